/*
 * Backs the step list screen with a DefaultRepository model and adds one range query on top of
 * BaseHealthPresenter. Token handling, watch binding and the other queries are inherited.
 */
package com.melbeVo.app.mvp.presenter;

import com.melbeVo.app.contract.AuthModel;
import com.melbeVo.app.contract.PersonalInfoPresenter;
import com.melbeVo.app.contract.StepListView;
import com.melbeVo.app.repository.impl.DefaultRepository;
import com.melbeVo.app.util.SchedulerUtils;

/**
 * <p>计步列表</p>
 *
 */
public class RecordListPresenter extends BaseHealthPresenter<AuthModel, StepListView> implements PersonalInfoPresenter {

    public RecordListPresenter(StepListView view) {
        super(view);
    }

    @Override
    public void updatePersonalInfo(String startTime, String endTime) {
        // Sends the whole list for the range to showStepList2, even when it is empty. A failure
        // calls showLoading2, the same fallback as the inherited step range query.
        addDisposable(model.fetchStepRecordsInRange(startTime, endTime)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(data -> {
                    if (view != null) {
                        view.showStepList2(data);
                    }
                }, throwable -> {
                    if (view != null) {
                        view.showLoading2();
                    }
                }));
    }

    @Override
    protected AuthModel createModel() {
        return new DefaultRepository(context);
    }
}
