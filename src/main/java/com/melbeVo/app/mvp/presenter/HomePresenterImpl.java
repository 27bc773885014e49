/*
 * Presenter for the main view that adds no behaviour of its own; it only binds the view to a
 * DeviceSettingsStore model built from the presenter's context.
 */
package com.melbeVo.app.mvp.presenter;

import com.melbeVo.app.base.BasePresenter;
import com.melbeVo.app.contract.HomePresenter;
import com.melbeVo.app.contract.MainView;
import com.melbeVo.app.contract.SettingModel;
import com.melbeVo.app.repository.impl.DeviceSettingsStore;

public class HomePresenterImpl extends BasePresenter<SettingModel, MainView> implements HomePresenter {

    public HomePresenterImpl(MainView view) {
        super(view);
    }

    @Override
    protected SettingModel createModel() {
        return new DeviceSettingsStore(context);
    }
}
