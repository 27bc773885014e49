/*
 * Settings screen for a paired watch that shows one of two option panels, chosen by the stored
 * "WATCH" type, and pushes the user's changes to the device. initData binds the views and click
 * listeners and picks the panel. initViews then fills the labels from preferences and reads views
 * that initData assigns, so initData must run first. onClickView either opens a sub-screen, opens
 * one of two lazily built pickers, or runs the clear-data confirmation. The screen-light label is
 * updated both by its picker, after the watch answers, and by "receive_vep_screen_light_time"
 * events arriving in onMessageEvent.
 */
package com.melbeVo.app.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import b.i.c.f_2;
import app.listener.ReadListener;
import app.device.data.ScreenLightTime;

import app.vep.ble.VepBleManager;
import ble.device.ops.WatchManager;
import com.melbeVo.app.R;
import com.melbeVo.app.base.BaseBluetoothDataActivity;
import com.melbeVo.app.contract.FirmwarePresenter;
import com.melbeVo.app.contract.HeartView;
import com.melbeVo.app.mvp.presenter.ClearDataPresenter;
import com.melbeVo.app.device.EventMessage;
import com.melbeVo.app.device.WatchSender;
import com.melbeVo.app.dialog.AlertDialogBuilder;
import com.melbeVo.app.util.SpUtils;
import com.melbeVo.app.widgets.SwitchButton;
import com.mediatek.wearable.w;

import java.util.ArrayList;
import java.util.List;

/**
 * 其他设置
 */
public class OtherSettingActivity extends BaseBluetoothDataActivity<FirmwarePresenter> implements HeartView {

    /**
     * Both pickers stay null until their row is first tapped, then are kept and reused, so their
     * option lists and initial selection are fixed at that first build.
     */
    private OptionsPickerView timeSystemPicker, brightScreenPicker;
    private TextView timeSystemTv, brightScreenDurationTv, firmwareUpgradeTv;
    private ConstraintLayout bleSettingLayout, vepSettingLayout;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, OtherSettingActivity.class));
    }

    /**
     * Builds the duration options from the range saved in the "vep_user" preferences, with
     * defaults min 3, max 30 and recommended 5. The current value falls back to the recommended
     * one when it was never saved.
     */
    private void showBrightScreenDurationPicker() {
        if (brightScreenPicker == null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("vep_user", Context.MODE_PRIVATE);
            int recommend = sharedPreferences.getInt("vep_screen_light_recommend_time", 5);
            int currentTime = sharedPreferences.getInt("vep_screen_light_current_time", recommend);
            int max = sharedPreferences.getInt("vep_screen_light_max_time", 30);
            int min = sharedPreferences.getInt("vep_screen_light_min_time", 3);
            List<Integer> timeList = new ArrayList<>();
            // The range is inclusive at both ends: with the defaults 3..30 this gives 28 entries,
            // and options1 later indexes straight into this list.
            for (int i = min; i < max + 1; i++) timeList.add(i);
            OptionsPickerBuilder optionsPickerBuilder = new OptionsPickerBuilder(
                    this, (options1, option2, options3, view) -> {
                // Confirming sends the chosen seconds to the watch. The label and the stored
                // "vep_screen_light_current_time" change only inside the read callback, so a watch
                // that never answers leaves both untouched.
                WatchManager.getInstance(context).setScreenLight(watchCallback -> {
                }, (ReadListener) screenLightTime -> {
                    String durationStr = timeList.get(options1) + "s";
                    brightScreenDurationTv.setText(durationStr);
                    SpUtils.putPreferenceTo(context, "vep_user", "vep_screen_light_current_time", timeList.get(options1));
                }, timeList.get(options1));
            });
            optionsPickerBuilder.c(getString(R.string.bright_screen_duration));
            optionsPickerBuilder.c(20);
            optionsPickerBuilder.b(getString(R.string.sure));//确认按钮文字
            optionsPickerBuilder.a(getString(R.string.cancel));
            optionsPickerBuilder.d(getResources().getColor(R.color.color_EBEBEB));
            // The start position is the current value's index in the list, e.g. current 5 with min
            // 3 gives index 2. A saved value outside [min, max] gives indexOf -1.
            optionsPickerBuilder.f(timeList.indexOf(currentTime));
            optionsPickerBuilder.a(Color.WHITE);
            optionsPickerBuilder.i(Color.WHITE);
            optionsPickerBuilder.j(getResources().getColor(R.color.color_888888));
            optionsPickerBuilder.b(getResources().getColor(R.color.color_ED3131));
            optionsPickerBuilder.g(getResources().getColor(R.color.color_2C7AFF));
            optionsPickerBuilder.h(getResources().getColor(R.color.color_2A2A2A));
            optionsPickerBuilder.b(true);
            optionsPickerBuilder.a(false);
            optionsPickerBuilder.e(0);
            brightScreenPicker = optionsPickerBuilder.a();
            brightScreenPicker.a(timeList);
        }
        // Reached on every tap, whether the picker was just built or reused.
        brightScreenPicker.l();
    }

    /**
     * Two fixed options: index 0 is the hour system, stored as "time_system" true, and index 1 is
     * the other system, stored as false.
     */
    private void showTimeSystemPicker() {
        if (timeSystemPicker == null) {
            List<String> timeSystemList = new ArrayList<>(2);
            timeSystemList.add(getString(R.string.an_hour_system));
            timeSystemList.add(getString(R.string.half_of_an_hour_system));
            OptionsPickerBuilder optionsPickerBuilder = new OptionsPickerBuilder(
                    this, (options1, option2, options3, view) -> {
                timeSystemTv.setText(options1 == 0 ? getString(R.string.an_hour_system) : getString(R.string.half_of_an_hour_system));
                SpUtils.putPreference(context, "time_system", options1 == 0);
                // The local preference is always saved. Time, format and language are pushed to
                // the watch only when the link state equals 2.
                if (VepBleManager.getInstance().getLinkState() == 2) {
                    WatchSender.syncTimeAndFormat(context);
                    WatchSender.sendLanguage(context);
                }
            });
            optionsPickerBuilder.c(getString(R.string.time_system));
            optionsPickerBuilder.c(20);
            optionsPickerBuilder.b(getString(R.string.sure));//确认按钮文字
            optionsPickerBuilder.a(getString(R.string.cancel));
            optionsPickerBuilder.d(getResources().getColor(R.color.color_EBEBEB));
            // Maps the stored flag back to a position: true, also the default, selects 0 and false
            // selects 1.
            optionsPickerBuilder.f(!(boolean) SpUtils.getPreference(context, "time_system", true) ? 1 : 0);
            optionsPickerBuilder.a(Color.WHITE);
            optionsPickerBuilder.i(Color.WHITE);
            optionsPickerBuilder.j(getResources().getColor(R.color.color_888888));
            optionsPickerBuilder.b(getResources().getColor(R.color.color_ED3131));
            optionsPickerBuilder.g(getResources().getColor(R.color.color_2C7AFF));
            optionsPickerBuilder.h(getResources().getColor(R.color.color_2A2A2A));
            optionsPickerBuilder.b(true);
            optionsPickerBuilder.a(false);
            optionsPickerBuilder.e(0);
            timeSystemPicker = optionsPickerBuilder.a();
            timeSystemPicker.a(timeSystemList);
        }
        timeSystemPicker.l();
    }

    @Override
    protected void initData() {
        // Called before initViews, which reads the text views assigned here.
        timeSystemTv = findViewById(R.id.setting_time_system_tv);
        brightScreenDurationTv = findViewById(R.id.setting_bright_screen_duration_vep_tv);
        firmwareUpgradeTv = findViewById(R.id.setting_firmware_upgrade_vep_tv);
        bleSettingLayout = findViewById(R.id.layout_ble_setting);
        vepSettingLayout = findViewById(R.id.layout_vep_setting);
        //其他设置
        findViewById(R.id.setting_find_device_layout).setOnClickListener(this);
        findViewById(R.id.setting_sedentary_reminder_layout).setOnClickListener(this);
        findViewById(R.id.setting_time_system_layout).setOnClickListener(this);
        findViewById(R.id.setting_water_layout).setOnClickListener(this);
        findViewById(R.id.setting_heart_detection_layout).setOnClickListener(this);
        findViewById(R.id.setting_disturb_mode_layout).setOnClickListener(this);
        findViewById(R.id.setting_reminder_mode_layout).setOnClickListener(this);

        findViewById(R.id.setting_sedentary_reminder_vep_layout).setOnClickListener(this);
        findViewById(R.id.setting_heart_alarm_vep_layout).setOnClickListener(this);
        findViewById(R.id.setting_turn_wrist_bright_screen_vep_layout).setOnClickListener(this);
        findViewById(R.id.setting_low_power_mode_vep_layout).setOnClickListener(this);
        findViewById(R.id.setting_bright_screen_duration_vep_layout).setOnClickListener(this);
        findViewById(R.id.setting_switch_setting_vep_layout).setOnClickListener(this);
        findViewById(R.id.setting_firmware_upgrade_vep_layout).setOnClickListener(this);
        findViewById(R.id.setting_clear_data_vep_layout).setOnClickListener(this);
        // The raise-hand switch starts from "RAISE_BRIGHT" (default false). Each toggle both
        // stores the new state and sends it to the watch.
        SwitchButton switchButton = findViewById(R.id.raise_hand_switch);
        switchButton.setChecked((boolean) SpUtils.getPreference(context, "RAISE_BRIGHT", false));
        switchButton.setOnCheckedChangeListener((view, isChecked) -> {
            SpUtils.putPreference(context, "RAISE_BRIGHT", isChecked);
            WatchSender.sendWristSwitch(isChecked);
        });
        // Type 4 shows only the vep panel. Every other type shows the ble panel, and type 3
        // additionally hides most of its rows.
        int watchType = (int) SpUtils.getPreference(context, "WATCH", 0);
        //先判断设备型号，vep面板显示vep功能
        if (watchType == 4) {
            vepSettingLayout.setVisibility(View.VISIBLE);
            bleSettingLayout.setVisibility(View.GONE);
        } else {
            vepSettingLayout.setVisibility(View.GONE);
            bleSettingLayout.setVisibility(View.VISIBLE);
            if (watchType == 3) {
                findViewById(R.id.setting_sedentary_reminder_layout).setVisibility(View.GONE);
                findViewById(R.id.setting_water_layout).setVisibility(View.GONE);
                findViewById(R.id.setting_heart_detection_layout).setVisibility(View.GONE);
                findViewById(R.id.setting_disturb_mode_layout).setVisibility(View.GONE);
                findViewById(R.id.setting_raise_hand_layout).setVisibility(View.GONE);
                findViewById(R.id.setting_reminder_mode_layout).setVisibility(View.GONE);
                findViewById(R.id.setting_time_system_layout).setVisibility(View.GONE);
                findViewById(R.id.find_device_line).setVisibility(View.GONE);
            } else {
                findViewById(R.id.setting_sedentary_reminder_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.setting_water_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.setting_heart_detection_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.setting_disturb_mode_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.setting_raise_hand_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.setting_reminder_mode_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.setting_time_system_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.find_device_line).setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onClickView(View v) {
        // The base handler runs first for every tap; the switch below only handles this screen's
        // row ids.
        super.onClickView(v);
        switch (v.getId()) {
            case R.id.setting_bright_screen_duration_vep_layout:
                //亮屏时长
                showBrightScreenDurationPicker();
                break;
            case R.id.setting_clear_data_vep_layout:
                //清除数据
                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(context);
                // build() is called before any setter, so the title, message and buttons are
                // applied to the built dialog.
                alertDialogBuilder.build();
                alertDialogBuilder.setTitle(getString(R.string.string_tip));
                alertDialogBuilder.setMessage(getString(R.string.clear_data_tip_message));
                alertDialogBuilder.setPositiveButton(getString(R.string.sure), v1 -> {
                    // The clearData callback is empty, so the local resets below run right away
                    // without waiting for the watch's result.
                    WatchManager.getInstance(context).clearData(watchCallback -> {
                    });
                    // The read markers are keyed by the stored MAC, so only the current device's
                    // health and sleep day markers are blanked.
                    String mac = (String) SpUtils.getPreference(context, "mac", "");
                    SpUtils.putPreference(context, "vep_read_healthDay" + mac, "");
                    SpUtils.putPreference(context, "vep_read_sleepDay" + mac, "");
                    // Reconnection goes through the ClearDataPresenter from createPresenter; the
                    // null check skips it when no presenter exists.
                    if (presenter != null) presenter.reconnectDevice();
                    alertDialogBuilder.dismiss();
                });
                alertDialogBuilder.setNegativeButton(getString(R.string.cancel), v1 -> alertDialogBuilder.dismiss());
                alertDialogBuilder.setCancelable(true);
                alertDialogBuilder.show();
                break;
            case R.id.setting_firmware_upgrade_vep_layout:
                //固件升级
                VepOtaActivity.start(context);
                break;
            case R.id.setting_switch_setting_vep_layout:
                // The integer picks which page VepReminderSettingActivity shows: 4 switches, 3 low
                // power, 2 turn-wrist, 1 heart alarm, 0 sedentary.
                VepReminderSettingActivity.launch(this, 4);
                break;
            case R.id.setting_low_power_mode_vep_layout:
                VepReminderSettingActivity.launch(this, 3);
                break;
            case R.id.setting_turn_wrist_bright_screen_vep_layout:
                VepReminderSettingActivity.launch(this, 2);
                break;
            case R.id.setting_heart_alarm_vep_layout:
                VepReminderSettingActivity.launch(this, 1);
                break;
            case R.id.setting_sedentary_reminder_vep_layout:
                VepReminderSettingActivity.launch(this, 0);
                break;
            case R.id.setting_find_device_layout:
                // Either connection check is enough to proceed; otherwise only a toast is shown.
                // Watch type 2 sends a settings request and every other type takes the other call.
                if (w.o().c() == 3 || VepBleManager.getInstance().getLinkState() == 2) {
                    int watchType = (int) SpUtils.getPreference(context, "WATCH", 0);
                    if (watchType == 2) {
                        WatchSender.sendSettingsRequest();
                    } else {
                        f_2.a().a(2);
                    }
                } else {
                    showToast(getString(R.string.please_connect_device_first));
                }
                break;
            case R.id.setting_sedentary_reminder_layout:
                // The ble-panel rows share one screen, selected by code: 0 sedentary, 1 water, 2
                // heart detection, 4 disturb mode, 3 reminder mode.
                ReminderSettingActivity.start(getContext2(), 0);
                break;
            case R.id.setting_time_system_layout:
                showTimeSystemPicker();
                break;
            case R.id.setting_water_layout:
                ReminderSettingActivity.start(getContext2(), 1);
                break;
            case R.id.setting_heart_detection_layout:
                ReminderSettingActivity.start(getContext2(), 2);
                break;
            case R.id.setting_disturb_mode_layout:
                ReminderSettingActivity.start(getContext2(), 4);
                break;
            case R.id.setting_reminder_mode_layout:
                ReminderSettingActivity.start(getContext2(), 3);
                break;
        }
    }

    @Override
    public void onMessageEvent(EventMessage event) {
        super.onMessageEvent(event);
        // Only this event name is handled. The label shows the watch-reported duration, but unlike
        // the picker this path does not write it back to preferences.
        if ("receive_vep_screen_light_time".equals(event.getName())) {
            ScreenLightTime screenLightTime = (ScreenLightTime) event.getData();
            String timeStr = screenLightTime.getCurrentDuration() + "s";
            brightScreenDurationTv.setText(timeStr);
        }
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    protected FirmwarePresenter createPresenter() {
        // The presenter is a ClearDataPresenter held as a FirmwarePresenter; the clear-data flow
        // uses its reconnectDevice.
        return new ClearDataPresenter(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle2(getString(R.string.other_settings));
        //时间制
        boolean is24 = (boolean) SpUtils.getPreference(context, "time_system", true);
        timeSystemTv.setText(is24 ? getString(R.string.an_hour_system) : getString(R.string.half_of_an_hour_system));
        // Falls back to 5 seconds here, while the picker falls back to the saved recommended time,
        // so the two can differ before a value is stored.
        int brightScreenDuration = (int) SpUtils.getPreferenceFrom(context, "vep_user", "vep_screen_light_current_time", 5);
        String durationStr = brightScreenDuration + "s";
        brightScreenDurationTv.setText(durationStr);
        //固件版本
        String version = (String) SpUtils.getPreferenceFrom(context, "vep_user", "vep_device_test_version", "");
        firmwareUpgradeTv.setText(version);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_other_setting;
    }
}
