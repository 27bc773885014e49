package com.melbeVo.app.mvp.view.service;

import android.app.Activity;

import com.melbeVo.app.mvp.view.activity.NotificationActivity;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * DFU service whose only override hands the base service NotificationActivity.
 */
public class DfuService extends DfuBaseService {
    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return NotificationActivity.class; // or a subclass
    }
}
