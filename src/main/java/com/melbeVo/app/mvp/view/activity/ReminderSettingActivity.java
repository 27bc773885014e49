/*
 * Edits one of five watch settings chosen by the "type" extra, which picks the SIT_ (0), DRINK_
 * (1), HEART_ (2), ALARM_MODE (3) or NO_ (4) preference group. handleIntent stores the mode and
 * initData hides the sections that mode does not use. initViews calls initToolbar to load saved
 * values into the list and index fields, then wires each visible wheel so that scrolling writes
 * its position back into the matching index field. The done button turns those indices into
 * values, saves them through SpUtils, sends a byte payload through WatchSender and closes. Repeat
 * days are edited in RepeatActivity and come back through onActivityResult.
 */
package com.melbeVo.app.mvp.view.activity;

import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import app.vep.ble.VepBleManager;
import com.melbeVo.app.R;
import com.melbeVo.app.base.BaseActivity;
import com.melbeVo.app.base.Presenter;
import com.melbeVo.app.device.WatchSender;
import com.melbeVo.app.util.SpUtils;
import com.melbeVo.app.util.RepeatUtil;
import com.melbeVo.app.util.UnitConverter;
import com.melbeVo.app.util.DensityUtil;
import com.melbeVo.app.widgets.SwitchButton;
import com.mediatek.wearable.w;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ReminderSettingActivity extends BaseActivity implements SwitchButton.OnCheckedChangeListener{
    private WheelView startWheel;
    private WheelView endWheel;
    private WheelView timeWheel;
    private WheelView intervalWheel;

    /**
     * Selected positions in timeList, sitDurationList and intervalList, kept up to date by the
     * wheel listeners and turned back into values only when the user saves; in mode 3 startIndex
     * is a position in the reminder mode array instead.
     */
    private int startIndex;
    private int stopIndex;
    private int sitDurationIndex;
    private int intervalIndex;

    private TextView repeatContent;
    private TextView startLabel;
    private TextView endLabel;
    private TextView timeLabel;
    private TextView intervalLabel;
    private TextView openLabel;
    private TextView tipLabel;

    private ConstraintLayout timeIntervalLayout;
    private ConstraintLayout repeatLayout;
    private ConstraintLayout openLayout;

    private SwitchButton openSwitch;

    /**
     * Reminder kind taken from the "type" extra; initToolbar, updateVisibility and
     * onRightButtonClick each switch on it.
     */
    private int mode;
    private boolean switchOn;

    /**
     * Saved values read in initToolbar, used only to find the starting wheel indices; the values
     * that are saved come from the indices, not these fields.
     */
    private int startHour;
    private int startMinute;
    private int stopHour;
    private int stopMinute;
    private int sitMinutes;
    private int frequency;

    /**
     * Wheel data for the current mode; a list left null for a mode makes initViews skip its wheel
     * and onRightButtonClick fall back to 0.
     */
    private List<String> timeList;
    private List<String> sitDurationList;
    private List<String> intervalList;
    /**
     * Seven-slot day list of "1"/"0" flags; initToolbar replaces it with the parsed saved cycle
     * for modes 0 to 2, and onActivityResult overwrites it in place.
     */
    private ArrayList<String> repeatWeek = new ArrayList<>(7);

    /**
     * Opens the screen with the mode in the "type" extra; handleIntent closes the screen when that
     * extra is missing.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, ReminderSettingActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_reminder_setting;
    }

    @Override
    protected Presenter createPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        rightButton.setImageResource(R.mipmap.ic_done);
        startWheel = findViewById(R.id.start_wheelView);
        endWheel = findViewById(R.id.end_wheelView);
        timeWheel = findViewById(R.id.time_wheelView);
        intervalWheel = findViewById(R.id.interval_wheelView);
        startLabel = findViewById(R.id.start);
        endLabel = findViewById(R.id.end);
        timeLabel = findViewById(R.id.time);
        intervalLabel = findViewById(R.id.interval);
        repeatContent = findViewById(R.id.repeat_setting_content);
        openLabel = findViewById(R.id.open_tv);
        tipLabel = findViewById(R.id.tip_tv);

        timeIntervalLayout = findViewById(R.id.time_interval_layout);
        repeatLayout = findViewById(R.id.repeat_setting_layout);
        openLayout = findViewById(R.id.open_layout);
        openSwitch = findViewById(R.id.open_switch);
        // This activity is both the switch listener, keeping switchOn in step, and the click
        // listener for the repeat row, handled in onClickView.
        openSwitch.setOnCheckedChangeListener(this);
        repeatLayout.setOnClickListener(this);
        updateVisibility();
    }

    /**
     * Saves and sends only while connected; otherwise it shows a toast and the screen stays open
     * with its edits.
     */
    @Override
    protected void onRightButtonClick() {
        super.onRightButtonClick();
        // the watch must be connected through either link before settings are sent
        if (w.o().c() == 3 ||
                VepBleManager.getInstance().getLinkState() == BluetoothProfile.STATE_CONNECTED) {

            // Modes 0, 1, 2 and 4 carry a time range; every other mode (3 in practice) takes the
            // else branch, which sends only the chosen list position.
            if (mode == 0 || mode == 1 || mode == 2 || mode == 4) {
                int startHour = 0;
                int startMin = 0;
                int stopHour = 0;
                int stopMin = 0;

                // Entries have the form "HH:MM", so splitting on the colon gives hour and minute,
                // for example "08:30" gives 8 and 30; an empty or null list leaves the zero
                // defaults.
                if (timeList != null && timeList.size() > 0) {
                    startHour = Integer.parseInt(timeList.get(startIndex).split(":")[0]);
                }
                if (timeList != null && timeList.size() > 0) {
                    startMin = Integer.parseInt(timeList.get(startIndex).split(":")[1]);
                }
                if (timeList != null && timeList.size() > 0) {
                    stopHour = Integer.parseInt(timeList.get(stopIndex).split(":")[0]);
                }
                if (timeList != null && timeList.size() > 0) {
                    stopMin = Integer.parseInt(timeList.get(stopIndex).split(":")[1]);
                }
                // Flattens the day flags into the stored cycle string, which is saved as is and
                // turned into a single day-mask byte for the payload.
                String repeat = RepeatUtil.toCycle(repeatWeek);
                int sitDuration = 0;
                int interval = 0;
                // List entries are plain decimal numbers such as "30", so they parse straight to
                // minutes or counts.
                if (sitDurationList != null && sitDurationList.size() > 0) {
                    sitDuration = Integer.parseInt(sitDurationList.get(sitDurationIndex));
                }
                if (intervalList != null && intervalList.size() > 0) {
                    interval = Integer.parseInt(intervalList.get(intervalIndex));
                }

                byte[] value;
                switch (mode) {
                    case 0:
                        value = new byte[8];
                        // Byte 0 is the on/off flag; mode 0 sends whole hours only, so bytes 1 and
                        // 2 hold the start and stop hour.
                        value[0] = (byte) (switchOn ? 1 : 0);
                        value[1] = (byte) startHour;
                        value[2] = (byte) stopHour;
                        value[3] = UnitConverter.cycleToByte(repeat);
                        // Two-byte values go low byte first: a duration of 300 (0x012C) becomes
                        // 0x2C then 0x01, and 30 becomes 30 then 0.
                        value[4] = (byte) sitDuration;
                        value[5] = (byte) (sitDuration >> 8);
                        value[6] = (byte) interval;
                        value[7] = (byte) (interval >> 8);

                        // The same values are kept under SIT_ keys so that initToolbar can restore
                        // the wheels next time.
                        SpUtils.putPreference(context, "SIT_SWITCH", switchOn);
                        SpUtils.putPreference(context, "SIT_REPEAT_WEEK", repeat);

                        SpUtils.putPreference(context, "SIT_START_TIME", startHour);
                        SpUtils.putPreference(context, "SIT_STOP_TIME", stopHour);
                        SpUtils.putPreference(context, "SIT_TIME", sitDuration);
                        SpUtils.putPreference(context, "SIT_STEP", interval);
                        // Mode 0 goes out through sendTypedPayload with type 0x25, while modes 2
                        // and 4 use sendRawCommand with a two-byte header.
                        WatchSender.sendTypedPayload((byte) 0x25, value);
                        break;
                    case 1:
                        // Modes 1 and 2 share one layout: flag, start hour and minute, stop hour
                        // and minute, day mask, then the interval low byte first.
                        value = new byte[8];
                        value[0] = (byte) (switchOn ? 1 : 0);
                        value[1] = (byte) startHour;
                        value[2] = (byte) startMin;
                        value[3] = (byte) stopHour;
                        value[4] = (byte) stopMin;
                        value[5] = UnitConverter.cycleToByte(repeat);
                        value[6] = (byte) interval;
                        value[7] = (byte) (interval >> 8);

                        SpUtils.putPreference(context, "DRINK_SWITCH", switchOn);
                        SpUtils.putPreference(context, "DRINK_REPEAT_WEEK", repeat);
                        SpUtils.putPreference(context, "DRINK_START_TIME", startHour);
                        SpUtils.putPreference(context, "DRINK_START_TIME_MIN", startMin);
                        SpUtils.putPreference(context, "DRINK_STOP_TIME", stopHour);
                        SpUtils.putPreference(context, "DRINK_STOP_TIME_MIN", stopMin);
                        SpUtils.putPreference(context, "DRINK_FREQUENCY", interval);
                        // Type 40 is written in decimal, unlike the hex literal used for mode 0.
                        WatchSender.sendTypedPayload((byte) 40, value);
                        break;
                    case 2:
                        value = new byte[8];
                        value[0] = (byte) (switchOn ? 1 : 0);
                        value[1] = (byte) startHour;
                        value[2] = (byte) startMin;
                        value[3] = (byte) stopHour;
                        value[4] = (byte) stopMin;
                        value[5] = UnitConverter.cycleToByte(repeat);
                        value[6] = (byte) interval;
                        value[7] = (byte) (interval >> 8);

                        SpUtils.putPreference(context, "HEART_SWITCH", switchOn);
                        SpUtils.putPreference(context, "HEART_REPEAT_WEEK", repeat);
                        SpUtils.putPreference(context, "HEART_START_TIME", startHour);
                        SpUtils.putPreference(context, "HEART_START_TIME_MIN", startMin);
                        SpUtils.putPreference(context, "HEART_STOP_TIME", stopHour);
                        SpUtils.putPreference(context, "HEART_STOP_TIME_MIN", stopMin);
                        SpUtils.putPreference(context, "HEART_FREQUENCY", interval);
                        // The heart payload matches the water one byte for byte; only the
                        // preference keys and the send call differ.
                        WatchSender.sendRawCommand((byte) 9, (byte) -110, value);
                        break;
                    case 4:
                        // Do-not-disturb has no repeat or interval, so its payload is five bytes:
                        // flag and the two times.
                        value = new byte[5];
                        value[0] = (byte) (switchOn ? 1 : 0);
                        value[1] = (byte) startHour;
                        value[2] = (byte) startMin;
                        value[3] = (byte) stopHour;
                        value[4] = (byte) stopMin;

                        SpUtils.putPreference(context, "NO_SWITCH", switchOn);
                        SpUtils.putPreference(context, "NO_START_TIME", startHour);
                        SpUtils.putPreference(context, "NO_START_TIME_MIN", startMin);
                        SpUtils.putPreference(context, "NO_STOP_TIME", stopHour);
                        SpUtils.putPreference(context, "NO_STOP_TIME_MIN", stopMin);
                        WatchSender.sendRawCommand((byte) 0x06, (byte) 0x64, value);
                        break;
                }
            } else {
                // Positions start at 0 but the stored mode starts at 1, so picking the third entry
                // (index 2) saves and sends 3.
                SpUtils.putPreference(context, "ALARM_MODE", startIndex + 1);
                byte[] value = new byte[1];
                value[0] = (byte) (startIndex + 1);
                WatchSender.sendRawCommand((byte) 0x06, (byte) 0x65, value);
            }
            // Success and finish happen after any mode's send, so the screen closes once the
            // payload is handed over.
            Toast.makeText(context, R.string.save_success, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(context, R.string.please_connect_device_first, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Takes the day list back from RepeatActivity; 1001 matches the request code used in
     * onClickView.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            ArrayList<String> repeatWeek = data.getStringArrayListExtra("data");
            // An empty or null result keeps the current days; clear then addAll updates the
            // existing list object rather than replacing it.
            if (repeatWeek != null && repeatWeek.size() > 0) {
                this.repeatWeek.clear();
                this.repeatWeek.addAll(repeatWeek);
                repeatContent.setText(RepeatUtil.getRepeatText(context, this.repeatWeek));
            }
        }
    }

    @Override
    public void onClickView(View v) {
        super.onClickView(v);
        // Passes the current day flags so RepeatActivity opens with them already ticked.
        if (v.getId() == R.id.repeat_setting_layout) {
            RepeatActivity.start(this, repeatWeek, 1001);
        }
    }

    /**
     * Despite the name, this loads the mode's wheel lists, labels, title and saved preferences,
     * then turns the saved values into wheel indices.
     */
    private void initToolbar() {
        switch (mode) {
            case 0:
                timeList = UnitConverter.getTimeList(false);
                sitDurationList = UnitConverter.getSitTimeList();
                intervalList = UnitConverter.getIntervalList();

                tipLabel.setText(getString(R.string.sedentary_reminder_tips));
                setTitle2(getString(R.string.sedentary_reminder));

                switchOn = (boolean) SpUtils.getPreference(context, "SIT_SWITCH", false);
                // An empty saved string is handed to parseCycle, which supplies the day list shown
                // and edited for this mode.
                repeatWeek = RepeatUtil.parseCycle((String) SpUtils.getPreference(context, "SIT_REPEAT_WEEK", ""));

                startHour = (int) SpUtils.getPreference(context, "SIT_START_TIME", 0);
                stopHour = (int) SpUtils.getPreference(context, "SIT_STOP_TIME", 0);
                sitMinutes = (int) SpUtils.getPreference(context, "SIT_TIME", 30);
                frequency = (int) SpUtils.getPreference(context, "SIT_STEP", 100);

                repeatContent.setText(RepeatUtil.getRepeatText(context, repeatWeek));
                openSwitch.setChecked(switchOn);

                // Mode 0 stores hours only, so the lookup builds "HH:00", for example hour 9
                // becomes "09:00"; indexOf gives the position in timeList.
                startIndex = timeList.indexOf(String.format(Locale.getDefault(), "%02d", startHour) + ":" + "00");
                stopIndex = timeList.indexOf(String.format(Locale.getDefault(), "%02d", stopHour) + ":" + "00");
                // Sit and interval values are looked up as plain numbers, for example the defaults
                // 30 and 100 as "30" and "100".
                sitDurationIndex = sitDurationList.indexOf(String.valueOf(sitMinutes));
                intervalIndex = intervalList.indexOf(String.valueOf(frequency));
                break;
            case 1:
                timeList = UnitConverter.getTimeList(true);
                intervalList = UnitConverter.getIntervalList();

                intervalLabel.setText(getText(R.string.interval_of_minute));
                openLabel.setText(getText(R.string.water_reminder));
                setTitle2(getString(R.string.water_reminder));

                switchOn = (boolean) SpUtils.getPreference(context, "DRINK_SWITCH", false);
                repeatWeek = RepeatUtil.parseCycle((String) SpUtils.getPreference(context, "DRINK_REPEAT_WEEK", ""));

                startHour = (int) SpUtils.getPreference(context, "DRINK_START_TIME", 0);
                startMinute = (int) SpUtils.getPreference(context, "DRINK_START_TIME_MIN", 0);
                stopHour = (int) SpUtils.getPreference(context, "DRINK_STOP_TIME", 0);
                stopMinute = (int) SpUtils.getPreference(context, "DRINK_STOP_TIME_MIN", 0);
                frequency = (int) SpUtils.getPreference(context, "DRINK_FREQUENCY", 30);

                repeatContent.setText(RepeatUtil.getRepeatText(context, repeatWeek));
                openSwitch.setChecked(switchOn);

                // Water, heart and do-not-disturb store hour and minute, so the lookup key is
                // "HH:MM", for example 22 and 0 give "22:00".
                startIndex = timeList.indexOf(String.format(Locale.getDefault(), "%02d", startHour) + ":"
                        + String.format(Locale.getDefault(), "%02d", startMinute));
                stopIndex = timeList.indexOf(String.format(Locale.getDefault(), "%02d", stopHour) + ":"
                        + String.format(Locale.getDefault(), "%02d", stopMinute));
                intervalIndex = intervalList.indexOf(String.valueOf(frequency));
                break;
            case 2:
                timeList = UnitConverter.getTimeList(true);
                intervalList = UnitConverter.getHeartIntervalList();

                intervalLabel.setText(getText(R.string.interval_of_minute));
                openLabel.setText(getText(R.string.heart_detection));
                tipLabel.setText(getString(R.string.heart_rate_detection_tips));
                setTitle2(getString(R.string.heart_detection));

                switchOn = (boolean) SpUtils.getPreference(context, "HEART_SWITCH", false);
                repeatWeek = RepeatUtil.parseCycle((String) SpUtils.getPreference(context, "HEART_REPEAT_WEEK", ""));

                startHour = (int) SpUtils.getPreference(context, "HEART_START_TIME", 0);
                startMinute = (int) SpUtils.getPreference(context, "HEART_START_TIME_MIN", 0);
                stopHour = (int) SpUtils.getPreference(context, "HEART_STOP_TIME", 0);
                stopMinute = (int) SpUtils.getPreference(context, "HEART_STOP_TIME_MIN", 0);
                frequency = (int) SpUtils.getPreference(context, "HEART_FREQUENCY", 10);

                openSwitch.setChecked(switchOn);

                repeatContent.setText(RepeatUtil.getRepeatText(context, repeatWeek));

                startIndex = timeList.indexOf(String.format(Locale.getDefault(), "%02d", startHour) + ":"
                        + String.format(Locale.getDefault(), "%02d", startMinute));
                stopIndex = timeList.indexOf(String.format(Locale.getDefault(), "%02d", stopHour) + ":"
                        + String.format(Locale.getDefault(), "%02d", stopMinute));
                intervalIndex = intervalList.indexOf(String.valueOf(frequency));
                break;
            case 3:
                // In mode 3 timeList holds the reminder mode names, not times, and only the start
                // wheel stays visible to pick one.
                timeList = Arrays.asList(getResources().getStringArray(R.array.reminder_mode_array));

                setTitle2(getString(R.string.reminder_mode));

                // The stored mode starts at 1, so subtracting 1 gives the wheel position; the
                // default 3 selects index 2.
                int alarmMode = (int) SpUtils.getPreference(context, "ALARM_MODE", 3);
                startIndex = alarmMode - 1;
                break;
            case 4:
                timeList = UnitConverter.getTimeList(true);

                openLabel.setText(getText(R.string.disturb_mode));
                tipLabel.setText(getString(R.string.quiet_mode_tips));
                setTitle2(getString(R.string.disturb_mode));

                switchOn = (boolean) SpUtils.getPreference(context, "NO_SWITCH", false);
                startHour = (int) SpUtils.getPreference(context, "NO_START_TIME", 0);
                startMinute = (int) SpUtils.getPreference(context, "NO_START_TIME_MIN", 0);
                stopHour = (int) SpUtils.getPreference(context, "NO_STOP_TIME", 0);
                stopMinute = (int) SpUtils.getPreference(context, "NO_STOP_TIME_MIN", 0);

                openSwitch.setChecked(switchOn);

                startIndex = timeList.indexOf(String.format(Locale.getDefault(), "%02d", startHour) + ":"
                        + String.format(Locale.getDefault(), "%02d", startMinute));
                stopIndex = timeList.indexOf(String.format(Locale.getDefault(), "%02d", stopHour) + ":"
                        + String.format(Locale.getDefault(), "%02d", stopMinute));
                break;
        }
    }

    /**
     * Hides the sections a mode does not use; initViews checks wheel visibility, so a hidden wheel
     * never gets data or a listener.
     */
    private void updateVisibility() {
        switch (mode) {
            case 0:
                timeIntervalLayout.setVisibility(View.VISIBLE);
                repeatLayout.setVisibility(View.VISIBLE);
                openLayout.setVisibility(View.VISIBLE);
                tipLabel.setVisibility(View.VISIBLE);
                break;
            case 1:
            case 2:
                timeIntervalLayout.setVisibility(View.VISIBLE);
                repeatLayout.setVisibility(View.VISIBLE);
                openLayout.setVisibility(View.VISIBLE);
                // Modes 1 and 2 have no sit duration, so that wheel and its label are hidden and
                // only the interval wheel remains.
                timeWheel.setVisibility(View.GONE);
                timeLabel.setVisibility(View.GONE);
                break;
            // Mode 3 keeps only the start wheel, which then acts as the single mode picker.
            case 3:
                timeIntervalLayout.setVisibility(View.GONE);
                repeatLayout.setVisibility(View.GONE);
                openLayout.setVisibility(View.GONE);
                startLabel.setVisibility(View.GONE);
                endLabel.setVisibility(View.GONE);
                endWheel.setVisibility(View.GONE);
                break;
            case 4:
                timeIntervalLayout.setVisibility(View.GONE);
                repeatLayout.setVisibility(View.GONE);
                openLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Reads the mode before the screen is set up; without a "type" extra the mode stays -1 and the
     * activity finishes.
     */
    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if (intent != null) {
            mode = intent.getIntExtra("type", -1);
            if (mode == -1) {
                finish();
            }
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // One shared style gives every wheel the same grey text with a larger, darker selected
        // item.
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.textColor = ContextCompat.getColor(context, R.color.color_808080);
        style.textSize = DensityUtil.dpToPx(context, 9.0F);
        style.selectedTextColor = ContextCompat.getColor(context, R.color.color_323232);
        style.selectedTextSize = DensityUtil.dpToPx(context, 10.0F);

        // Must run before the wheel setup below, because it fills the lists and starting indices
        // that the wheels use.
        initToolbar();

        if (timeList != null && timeList.size() > 0 && startWheel.getVisibility() == View.VISIBLE) {
            startWheel.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
            startWheel.setWheelData(timeList);  // 数据集合
            startWheel.setSelection(startIndex);
            startWheel.setStyle(style); // 修改主题
            startWheel.setSkin(WheelView.Skin.None); // 皮肤
            // The listener keeps startIndex in step with the wheel; onRightButtonClick reads only
            // these index fields.
            startWheel.setOnWheelItemSelectedListener((position, item) -> startIndex = position);
        }

        if (timeList != null && timeList.size() > 0 && endWheel.getVisibility() == View.VISIBLE) {
            endWheel.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
            endWheel.setWheelData(timeList);  // 数据集合
            endWheel.setSelection(stopIndex);
            endWheel.setStyle(style); // 修改主题
            endWheel.setSkin(WheelView.Skin.None); // 皮肤
            endWheel.setOnWheelItemSelectedListener((position, item) -> stopIndex = position);
        }

        if (sitDurationList != null && sitDurationList.size() > 0 && timeWheel.getVisibility() == View.VISIBLE) {
            timeWheel.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
            timeWheel.setWheelData(sitDurationList);  // 数据集合
            timeWheel.setSelection(sitDurationIndex);
            timeWheel.setStyle(style); // 修改主题
            timeWheel.setSkin(WheelView.Skin.None); // 皮肤
            timeWheel.setOnWheelItemSelectedListener((position, item) -> sitDurationIndex = position);
        }

        if (intervalList != null && intervalList.size() > 0 && intervalWheel.getVisibility() == View.VISIBLE) {
            intervalWheel.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
            intervalWheel.setWheelData(intervalList);  // 数据集合
            intervalWheel.setSelection(intervalIndex);
            intervalWheel.setStyle(style); // 修改主题
            intervalWheel.setSkin(WheelView.Skin.None); // 皮肤
            intervalWheel.setOnWheelItemSelectedListener((position, item) -> intervalIndex = position);
        }
    }

    @Override
    public boolean showRightButton() {
        return true;
    }


    /**
     * Records the switch state; nothing is saved until the done button is pressed.
     */
    @Override
    public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
        switchOn = isChecked;
    }
}
