/*
 * Pairs the BloodView screen with a DeviceRepositoryImpl model; all queries, token caching and
 * watch binding come unchanged from BaseHealthPresenter.
 */
package com.melbeVo.app.mvp.presenter;

import com.melbeVo.app.contract.BloodView;
import com.melbeVo.app.contract.UserModel;
import com.melbeVo.app.repository.impl.DeviceRepositoryImpl;

public class DataPresenter extends BaseHealthPresenter<UserModel, BloodView> implements com.melbeVo.app.contract.ConfigPresenter {

    public DataPresenter(BloodView view) {
        super(view);
    }

    @Override
    protected UserModel createModel() {
        return new DeviceRepositoryImpl(context);
    }
}
