/*
 * Reads the sport list from SportDetailListStore in two ways. startPairing sums the records'
 * distances for showDistance, and cancelPairing shows the list itself or showEmpty. Each call
 * subscribes to a fresh fetchSportList and delivers on the main thread. A null list, an empty list
 * and an error all end the same way, as zero distance or an empty view.
 */
package com.melbeVo.app.mvp.presenter;

import com.melbeVo.app.bean.SportDetailData;
import com.melbeVo.app.contract.DistanceView;
import com.melbeVo.app.contract.ModeSwitchPresenter;
import com.melbeVo.app.contract.SportListModel;
import com.melbeVo.app.repository.impl.SportDetailListStore;
import com.melbeVo.app.util.SchedulerUtils;

public class SportStatisticsPresenter extends BaseHealthPresenter<SportListModel, DistanceView> implements ModeSwitchPresenter {

    public SportStatisticsPresenter(DistanceView view) {
        super(view);
    }

    @Override
    protected SportListModel createModel() {
        return new SportDetailListStore(context);
    }

    @Override
    public void startPairing() {
        addDisposable(model.fetchSportList()
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(sportDetailDataList -> {
                    // Distances accumulate as a double, e.g. records of 1.2 and 0.8 give
                    // showDistance(2.0); getDistance's units pass through unchanged.
                    double distance = 0;
                    if (sportDetailDataList != null && sportDetailDataList.size() > 0) {
                        for (SportDetailData sportDetailData : sportDetailDataList) {
                            distance += sportDetailData.getDistance();
                        }
                        if (view != null) {
                            view.showDistance(distance);
                        }
                    } else {
                        // A null or empty list gives 0, the same as the error path, so the view
                        // cannot tell "no records" from a failed query.
                        if (view != null) {
                            view.showDistance(0);
                        }
                    }
                }, (throwable) -> {
                    if (view != null) {
                        view.showDistance(0);
                    }
                }));
    }

    @Override
    public void cancelPairing() {
        addDisposable(model.fetchSportList()
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(sportDetailDataList -> {
                    if (sportDetailDataList != null && sportDetailDataList.size() > 0) {
                        if (view != null) {
                            view.showSportList(sportDetailDataList);
                        }
                    } else {
                        if (view != null) {
                            view.showEmpty();
                        }
                    }
                }, (throwable) -> {
                    if (view != null) {
                        view.showEmpty();
                    }
                }));
    }
}
