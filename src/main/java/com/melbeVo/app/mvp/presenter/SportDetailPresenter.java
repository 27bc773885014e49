/*
 * Looks up sport records for a start timestamp and the stored device MAC through
 * SportDetailByTimeStore. It shows the first record in the view, or asks the view to refresh its
 * sport list when nothing comes back or the query fails.
 */
package com.melbeVo.app.mvp.presenter;

import com.melbeVo.app.contract.SportDetailView;
import com.melbeVo.app.contract.SportRecordModel;
import com.melbeVo.app.contract.TimePresenter;
import com.melbeVo.app.repository.impl.SportDetailByTimeStore;
import com.melbeVo.app.util.SchedulerUtils;
import com.melbeVo.app.util.SpUtils;

public class SportDetailPresenter extends BaseHealthPresenter<SportRecordModel, SportDetailView> implements TimePresenter {

    public SportDetailPresenter(SportDetailView view) {
        super(view);
    }

    @Override
    protected SportRecordModel createModel() {
        return new SportDetailByTimeStore(context);
    }

    @Override
    public void syncTime(long startTimestamp) {
        String mac = (String) SpUtils.getPreference(context, "mac", "");
        // An empty "mac" preference is passed through as "" rather than skipping the query, unlike
        // ClearDataPresenter, which checks the MAC first.
        addDisposable(model.fetchSportRecordPage(startTimestamp, mac)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(list -> {
                    if (list != null && list.size() > 0) {
                        if (view != null) {
                            // Only the first element is shown; any further records returned for
                            // the same timestamp are ignored.
                            view.showSportDetail(list.get(0));
                        }
                    } else {
                        if (view != null) {
                            view.refreshSportList();
                        }
                    }
                }, (throwable) -> {
                    if (view != null) {
                        view.refreshSportList();
                    }
                }));
    }
}
