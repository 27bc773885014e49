package com.melbeVo.app.mvp.view.service;

import android.app.Activity;

import com.melbeVo.app.mvp.view.activity.NotificationActivity;

import vpno.nordicsemi.android.dfu.DfuBaseService;

/**
 * DFU service whose only override hands the base service NotificationActivity through a().
 */
public class DfuService extends DfuBaseService {
    @Override
    protected Class<? extends Activity> a() {
        return NotificationActivity.class; // or a subclass
    }
}
