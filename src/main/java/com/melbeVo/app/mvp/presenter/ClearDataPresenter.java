/*
 * Presenter that, on a reconnect request, reads the stored "mac" and "mid" preferences, asks its
 * UserDataClearer model to check the device binding, and posts a "clear_data" EventMessage on the
 * EventBus each time that check emits.
 */
package com.melbeVo.app.mvp.presenter;

import android.text.TextUtils;

import com.melbeVo.app.device.EventMessage;
import com.melbeVo.app.contract.DeviceBindModel;
import com.melbeVo.app.contract.FirmwarePresenter;
import com.melbeVo.app.contract.HeartView;
import com.melbeVo.app.repository.impl.UserDataClearer;
import com.melbeVo.app.util.SchedulerUtils;
import com.melbeVo.app.util.SpUtils;

import org.greenrobot.eventbus.EventBus;

public class ClearDataPresenter extends BaseHealthPresenter<DeviceBindModel, HeartView> implements FirmwarePresenter {

    public ClearDataPresenter(HeartView view) {
        super(view);
    }

    @Override
    protected DeviceBindModel createModel() {
        return new UserDataClearer(context);
    }

    @Override
    public void reconnectDevice() {
        String mac = (String) SpUtils.getPreference(context, "mac", "");
        int mid = (int) SpUtils.getPreference(context, "mid", 0);
        // With no stored MAC (the default is "") no request is made. Errors from the check are
        // swallowed, so no event is posted when the check fails.
        if (!TextUtils.isEmpty(mac) && model != null) {
            addDisposable(model.checkDeviceBinding(mac, mid)
                    .compose(SchedulerUtils.ioToMainTransformer())
                    .subscribe(s -> EventBus.getDefault().post(new EventMessage("clear_data")), throwable -> {
                    })
            );
        }
    }
}
