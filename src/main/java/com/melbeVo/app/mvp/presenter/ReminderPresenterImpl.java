/*
 * Presenter that only pairs a HeartRateView with a ProfileRepositoryImpl model created from the
 * presenter's context; it adds no methods of its own to BaseHealthPresenter.
 */
package com.melbeVo.app.mvp.presenter;

import com.melbeVo.app.contract.HeartRateView;
import com.melbeVo.app.contract.ReminderPresenter;
import com.melbeVo.app.contract.SyncModel;
import com.melbeVo.app.repository.impl.ProfileRepositoryImpl;

public class ReminderPresenterImpl extends BaseHealthPresenter<SyncModel, HeartRateView> implements ReminderPresenter {

    public ReminderPresenterImpl(HeartRateView view) {
        super(view);
    }

    @Override
    protected SyncModel createModel() {
        return new ProfileRepositoryImpl(context);
    }
}
