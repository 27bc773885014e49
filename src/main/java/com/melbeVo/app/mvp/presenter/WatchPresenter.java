/*
 * Pairs the GoalView screen with a SummaryRepositoryImpl model; requests, token caching and watch
 * binding all come unchanged from BaseHealthPresenter.
 */
package com.melbeVo.app.mvp.presenter;

import com.melbeVo.app.contract.GoalView;
import com.melbeVo.app.contract.MainPresenter;
import com.melbeVo.app.contract.SportModel;
import com.melbeVo.app.repository.impl.SummaryRepositoryImpl;

public class WatchPresenter extends BaseHealthPresenter<SportModel, GoalView> implements MainPresenter {

    public WatchPresenter(GoalView view) {
        super(view);
    }

    @Override
    protected SportModel createModel() {
        return new SummaryRepositoryImpl(context);
    }
}
