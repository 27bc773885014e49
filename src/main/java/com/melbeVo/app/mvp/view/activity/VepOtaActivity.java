/*
 * Shows a stored firmware version string and, on its button, asks the WatchManager SDK to read
 * device details for the saved MAC address. There is no presenter, and the activity itself is the
 * button's click listener. The request's outcome is written to the status line on the UI thread.
 */
package com.melbeVo.app.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.callback.DetailedListener;
import app.types.ChannelType;
import app.vep.ble.VepBleManager;
import ble.device.ops.model.request.DetailRequest;
import ble.device.ops.WatchManager;
import com.melbeVo.app.R;
import com.melbeVo.app.base.BaseActivity;
import com.melbeVo.app.base.Presenter;
import com.melbeVo.app.util.SpUtils;

/**
 * Firmware screen of the type-4 watch: shows the firmware version the watch reported and, on the
 * button, runs the SDK's upgrade: the watch switches to its upgrade mode and is found again there,
 * which the status line reports. The DFU notification opens it again.
 */
public class VepOtaActivity extends BaseActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, VepOtaActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vep_ota;
    }

    @Override
    protected Presenter createPresenter() {
        return null;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The version comes from the vep_user preference file, key vep_device_test_version; the
        // text stays empty when it was never stored.
        setTitle2(getString(R.string.label_firmware_upgrade));
        ((TextView) findViewById(R.id.vep_ota_version)).setText(
                (String) SpUtils.getPreferenceFrom(context, "vep_user", "vep_device_test_version", ""));
    }

    @Override
    protected void initData() {
        findViewById(R.id.vep_ota_upgrade).setOnClickListener(this);
    }

    @Override
    public void onClickView(View v) {
        if (v.getId() == R.id.vep_ota_upgrade) {
            // Link state 2 is the only one that starts the request; any other state shows a
            // please-connect toast instead.
            if (VepBleManager.getInstance().getLinkState() == 2) {
                TextView status = findViewById(R.id.vep_ota_status);
                // The MAC comes from the mac preference, empty when none is saved.
                String mac = (String) SpUtils.getPreference(context, "mac", "");
                // Only readiness and failure are shown; the count, detail, message and progress
                // callbacks do nothing. Both shown outcomes go through runOnUiThread so the
                // TextView is updated on the UI thread whatever thread calls back.
                WatchManager.getInstance(context).readDeviceInfo(new DetailRequest(mac, false), new DetailedListener() {
                    @Override
                    public void onTargetReady(String address, ChannelType channelType) {
                        // Reported as success; the address and channel type are not used.
                        runOnUiThread(() -> status.setText(R.string.string_set_success));
                    }

                    @Override
                    public void onFailed() {
                        runOnUiThread(() -> status.setText(R.string.string_set_fail));
                    }

                    @Override
                    public void onCount(int count) {
                    }

                    @Override
                    public void onDetail(int i, String text1, String text2) {
                    }

                    @Override
                    public void onMessage(String text) {
                    }

                    @Override
                    public void onScale(float progress) {
                    }
                });
            } else {
                Toast.makeText(context, R.string.please_connect_device_first, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
