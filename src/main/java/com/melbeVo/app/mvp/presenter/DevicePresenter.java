/*
 * Supplies a SettingsRepositoryImpl, built from the inherited context, as the HeartRateModel for a
 * presenter that serves a ScreenView; it adds nothing else to BaseHealthPresenter.
 */
package com.melbeVo.app.mvp.presenter;

import com.melbeVo.app.contract.GoalPresenter;
import com.melbeVo.app.contract.HeartRateModel;
import com.melbeVo.app.contract.ScreenView;
import com.melbeVo.app.repository.impl.SettingsRepositoryImpl;

public class DevicePresenter extends BaseHealthPresenter<HeartRateModel, ScreenView> implements GoalPresenter {


    public DevicePresenter(ScreenView view) {
        super(view);
    }

    @Override
    protected HeartRateModel createModel() {

        return new SettingsRepositoryImpl(context);
    }
}
