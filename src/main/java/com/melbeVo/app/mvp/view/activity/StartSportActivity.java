/*
 * Entry screen for starting a workout. It shows the total distance supplied by the presenter,
 * requests location permissions and gates the start button on GPS. Pressing start with GPS off
 * opens the system location settings with request code 1023, and onActivityResult continues the
 * flow if GPS is then on. With GPS on, startCountdownWithTip may first show a
 * background-notification prompt before opening SportCountdownActivity. initData finds views and
 * click targets; initViews then fills them, registers bootReceiver and calls startPairing.
 */
package com.melbeVo.app.mvp.view.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.melbeVo.app.R;
import com.melbeVo.app.base.BaseBluetoothDataActivity;
import com.melbeVo.app.bean.SportDetailData;
import com.melbeVo.app.contract.DistanceView;
import com.melbeVo.app.contract.ModeSwitchPresenter;
import com.melbeVo.app.mvp.presenter.SportStatisticsPresenter;
import com.melbeVo.app.util.LogUtils;
import com.melbeVo.app.util.NetworkUtil;
import com.melbeVo.app.util.SpUtils;
import com.melbeVo.app.util.UnitConverter;
import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * 开始运动
 */
public class StartSportActivity extends BaseBluetoothDataActivity<ModeSwitchPresenter>
                                implements DistanceView {

    private TextView distanceText;

    private TextView distanceUnitText;

    private TextView titleText;

    private ConstraintLayout toolbarView;

    /**
     * 是否使用公制单位
     */
    private boolean metricUnit;

    public static void start(Context context) {
        context.startActivity(new Intent(context, StartSportActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start_sport;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar statusBar = ImmersionBar.with(this);
        // titleBar pads toolbarView for the status bar height, so toolbarView must already have
        // been found by initData for this to take effect.
        statusBar.titleBar(toolbarView);
        statusBar.statusBarDarkFont(true);
        statusBar.init();
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initData() {
        distanceText = findViewById(R.id.distance);
        titleText = findViewById(R.id.title);
        toolbarView = findViewById(R.id.sport_toolbar_view);
        distanceUnitText = findViewById(R.id.distance_unit);
        // 关闭
        findViewById(R.id.close).setOnClickListener(this);
        // 历史
        findViewById(R.id.sport_history_iv).setOnClickListener(this);
        // 开始运动按钮
        findViewById(R.id.sport_start).setOnClickListener(this);

        // Denying the permissions only shows a toast; the start button still works and relies on
        // the GPS check alone.
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission.request(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(granted -> {
                    if (!granted) {
                        Toast.makeText(context, R.string.need_open_location_permission, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void startCountdownWithTip() {
        // When tb_background_notify is false or unset, a dialog appears first. Its go-to button
        // opens NotificationListActivity without starting the countdown, and its other button
        // dismisses the dialog and starts it. When the setting is true, the countdown starts at
        // once.
        if (!(boolean) SpUtils.getPreference(context, "tb_background_notify", false)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(getString(R.string.prompt))
                    .setMessage(getString(R.string.sport_background_tip_message))
                    .setPositiveButton(getText(R.string.go_to), (di, i) -> {
                        // 后台弹窗信息推送开关设置
                        NotificationListActivity.start(context);
                        di.dismiss();
                    })
                    .setNegativeButton(getText(R.string.i_know), (di, i) -> {
                        di.dismiss();
                        SportCountdownActivity.start(getContext2());
                    });
            builder.create().show();
        } else {
            SportCountdownActivity.start(getContext2());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1023 matches the settings request made from the start button. Returning with GPS still
        // off does nothing, so the user must press start again.
        if (requestCode == 1023 && NetworkUtil.isGpsEnabled(context)) {
            startCountdownWithTip();
        }
    }

    @Override
    public void onClickView(View v) {
        super.onClickView(v);
        int i = v.getId();
        if (i == R.id.sport_history_iv) {
            SportHistoryListActivity.start(getContext2());
        } else if (i == R.id.close) {
            finish();
        } else if (i == R.id.sport_start) {
            if (NetworkUtil.isGpsEnabled(this)){
                startCountdownWithTip();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(getString(R.string.prompt))
                        .setMessage(getString(R.string.please_open_gps_switch))
                        .setPositiveButton(getText(R.string.go_to), (di, which) -> {
                            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1023);
                            di.dismiss();
                        })
                        .setNegativeButton(getText(R.string.cancel), (dialog, which) -> {

                        });
                builder.create().show();
            }
        }
    }

    /**
     * Only logs the action of each broadcast it receives. It is registered for a single action in
     * initViews and unregistered in onDestroy.
     */
    private BroadcastReceiver bootReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtils.debugByClass(getClass(), "action = " + action);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, so this relies on initViews having run.
        unregisterReceiver(bootReceiver);
    }

    private void registerBootReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("huawei.intent.action.HSM_BOOTAPP_MANAGER");
        registerReceiver(bootReceiver, intentFilter);
    }

    @Override
    protected ModeSwitchPresenter createPresenter() {
        return new SportStatisticsPresenter(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        titleText.setText(getText(R.string.sport));

        registerBootReceiver();

        // unit_setting defaults to false, so without a saved choice the total is labelled in
        // miles.
        metricUnit = (boolean) SpUtils.getPreference(context, "unit_setting", false);
        distanceUnitText.setText(metricUnit?getString(R.string.sum_kilometer):getString(R.string.string_total_mile));

        if (presenter!=null) presenter.startPairing();
    }

    @Override
    public void showDistance(double distance) {
        // distance is a double, so distance/1000 keeps the fraction: 12345 becomes 12.345 before
        // round or kmToMile is applied with 2 as the second argument.
        distanceText.setText(String.valueOf(metricUnit ? UnitConverter.round(distance/1000, 2): UnitConverter.kmToMile(distance/1000, 2)));
    }

    @Override
    public void showSportDetailItem(SportDetailData sportDetail) {
        super.showSportDetailItem(sportDetail);
        // Each arriving record calls startPairing again, as initViews does once at startup.
        if (presenter!=null) presenter.startPairing();
    }

    @Override
    public boolean showToolbar() {
        return false;
    }
}
