/*
 * Loads sleep records for a device MAC and name through its LogStore model and passes the list to
 * showSleepHistory, or calls showError when the query errors. An empty list is still passed on as
 * history.
 */
package com.melbeVo.app.mvp.presenter;

import com.melbeVo.app.contract.BloodModel;
import com.melbeVo.app.contract.DeviceNamePresenter;
import com.melbeVo.app.contract.SleepView;
import com.melbeVo.app.repository.impl.LogStore;
import com.melbeVo.app.util.SchedulerUtils;

public class SportListPresenter extends BaseHealthPresenter<BloodModel, SleepView> implements DeviceNamePresenter {

    public SportListPresenter(SleepView view) {
        super(view);
    }

    @Override
    protected BloodModel createModel() {
        return new LogStore(context);
    }

    @Override
    public void onDeviceNameChanged(String mac, String deviceName) {
        // The MAC and name arrive as parameters rather than from preferences, so the caller
        // decides which device's records are listed.
        addDisposable(model.fetchSleepRecordsInRange(mac, deviceName)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(sleepDataList -> {
                    if (view != null) {
                        view.showSleepHistory(sleepDataList);
                    }
                }, (throwable)-> {
                    if (view != null) {
                        view.showError();
                    }
                }));
    }
}
