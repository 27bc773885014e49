/*
 * Pairs the OxygenView screen with a DefaultWatchRepository model; request handling, token caching
 * and watch binding all come unchanged from BaseHealthPresenter.
 */
package com.melbeVo.app.mvp.presenter;

import com.melbeVo.app.contract.OxygenView;
import com.melbeVo.app.contract.SleepPresenter;
import com.melbeVo.app.contract.WatchModel;
import com.melbeVo.app.repository.impl.DefaultWatchRepository;

public class ConfigPresenter extends BaseHealthPresenter<WatchModel, OxygenView> implements SleepPresenter {

    public ConfigPresenter(OxygenView view) {
        super(view);
    }

    @Override
    protected WatchModel createModel() {
        return new DefaultWatchRepository(context);
    }
}
