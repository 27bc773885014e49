/*
 * Presenter that only binds a StepView to a SettingsStore model built from the presenter's
 * context; createModel is its one override.
 */
package com.melbeVo.app.mvp.presenter;

import com.melbeVo.app.contract.ProfilePresenter;
import com.melbeVo.app.contract.StepModel;
import com.melbeVo.app.contract.StepView;
import com.melbeVo.app.repository.impl.SettingsStore;

public class ProfilePresenterImpl extends BaseHealthPresenter<StepModel, StepView> implements ProfilePresenter {

    public ProfilePresenterImpl(StepView view) {
        super(view);
    }

    @Override
    protected StepModel createModel() {
        return new SettingsStore(context);
    }
}
