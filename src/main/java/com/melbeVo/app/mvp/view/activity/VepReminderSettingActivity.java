/*
 * Runs one watch settings screen whose rows change meaning with the integer `type` passed through
 * `launch`: 0 sedentary reminder, 1 heart alarm, 2 wrist-turn screen, 3 low power, 4 a list of
 * feature switches, 5 automatic oxygen monitoring. `initData` reads `type` and binds the views.
 * `initViews` then shows or hides the generic rows and fills them from the "vep_user" preferences.
 * Tapping a row opens a picker whose callback writes both a shared value string and the row's
 * text. The done button parses that text into a `WatchManager` request, and the reply callback
 * writes the confirmed values back to "vep_user" and finishes. Event-bus messages update the
 * switches while the screen is open.
 */
package com.melbeVo.app.mvp.view.activity;

import app.types.DeviceOpenCloseResult;
import app.types.Spo2hNightMode;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import ble.device.ops.callback.listener.LowPowerListener;
import app.device.data.HeartWarningData;
import app.device.data.LongSeatData;
import app.device.data.TimeData;
import app.device.data.PulseData;
import app.types.SupportState;
import app.types.OpenCloseReadStatus;
import app.types.OpenCloseResultType;
import app.types.SimpleOutcome;
import ble.device.ops.model.setting.DeviceSettingData;
import ble.device.ops.model.setting.ConnectStatus;
import app.device.settings.CustomSettings;
import app.device.request.HeartWarningSetting;
import ble.device.ops.model.setting.LongSeatSetting;
import ble.device.ops.model.setting.PulseRequest;
import ble.device.ops.model.setting.CustomSettingData;
import ble.device.ops.listener.callback.DisconnectCallback;
import ble.device.ops.WatchManager;
import app.vep.ble.VepBleManager;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.melbeVo.app.R;
import com.melbeVo.app.base.BaseActivity;
import com.melbeVo.app.base.Presenter;
import com.melbeVo.app.device.EventMessage;
import com.melbeVo.app.util.LogUtils;
import com.melbeVo.app.util.SpUtils;
import com.melbeVo.app.widgets.SwitchButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 健康监测提醒设置界面
 */
public class VepReminderSettingActivity extends BaseActivity
implements SwitchButton.OnCheckedChangeListener {
    /**
     * Puts the screen kind in the "type" extra, which `initData` reads back. `onClick` also uses
     * this to open the oxygen screen (type 5) on top of the type-4 switch list.
     */
    public static void launch(Context context, int type) {
        Intent intent = new Intent(context, VepReminderSettingActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Selects the layout, the pickers and the save request. It is 0 when the extra is missing, and
     * 0 to 5 are handled. Any other value leaves the rows as the layout file declares them, and
     * the done button then sends nothing.
     */
    private int type;

    private TextView switchTitle;

    /**
     * The start, end and interval rows are generic. Each type relabels them, so the same
     * `TextView` can hold a time, a bpm value, a sensitivity level or just a switch title.
     */
    private ConstraintLayout startTimeLayout;
    private TextView startTimeContent;
    private TextView startTimeTitle;
    private ConstraintLayout endTimeLayout;
    private TextView endTimeContent;
    private TextView endTimeTitle;
    private ConstraintLayout intervalReminderLayout;
    private TextView intervalReminderContent;
    private TextView intervalReminderTitle;

    /**
     * `mainSwitch` sits in `switchLayout` and carries the on/off flag for every type. For type 4
     * it instead stands for wear monitoring and is hidden when that feature is unsupported.
     */
    private ConstraintLayout switchLayout;
    private SwitchButton mainSwitch;
    private SwitchButton startTimeSwitch;
    private SwitchButton endTimeSwitch;
    private SwitchButton intervalReminderSwitch;
    private ImageView startTimeArrow;
    private ImageView endTimeArrow;
    private ImageView intervalReminderArrow;

    private TextView descText;

    /**
     * Two extra rows used only by type 4. `layout1` is a navigation row to the oxygen screen, and
     * `layout2` holds a switch whose state is saved under "vep_ppg".
     */
    private ConstraintLayout layout1;
    private TextView title1;
    private TextView content1;
    private SwitchButton switch1;
    private ImageView arrow1;
    private ConstraintLayout layout2;
    private SwitchButton switch2;

    /**
     * Row separators. For type 4, `initViews` hides a row's divider when every row above it is
     * unsupported, so no line is drawn at the top of the visible list.
     */
    private View startTimeDivider;
    private View endTimeDivider;
    private View intervalReminderDivider;
    private View divider1;
    private View divider2;

    /**
     * Text currently shown in the three rows, shared by `initViews`, the picker callbacks and
     * `isDurationTooShort`. The format depends on `type`: "HH:mm" times, "NNbpm", "NNmin", or
     * plain sensitivity digits.
     */
    private String startTimeValue;
    private String endTimeValue;
    private String intervalReminderValue;

    // 定义选择器
    private OptionsPickerView startTimePicker;
    /**
     * Each picker is created on its first `show*` call and kept in its field. Its initial
     * selection is therefore taken from the row text only once per activity instance.
     */
    private OptionsPickerView endTimePicker;
    private OptionsPickerView sedentaryStartPicker;
    private OptionsPickerView sedentaryEndPicker;
    private OptionsPickerView intervalReminderPicker;
    private OptionsPickerView heartCeilingPicker;
    private OptionsPickerView heartLowPicker;
    private OptionsPickerView startTimeOnlyPicker;
    private OptionsPickerView endTimeOnlyPicker;
    private OptionsPickerView sensitivityPicker;

    /**
     * Passed as the first argument of every `WatchManager` call in `onRightButtonClick`. Its
     * single method ignores the value it receives.
     */
    private IntCallbackStub emptyCallback = new IntCallbackStub();

    /**
     * Reads `type` and the view fields, so it depends on `initData` having run first. Each branch
     * sets every visibility it needs explicitly instead of relying on layout defaults, then loads
     * saved values into the rows.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Sedentary reminder: start time, end time and interval rows, each with an arrow that
        // opens a picker. The per-row switches are hidden.
        if (type == 0) {
            setTitle2(getString(R.string.sedentary_reminder));
            switchLayout.setVisibility(View.VISIBLE);
            startTimeLayout.setVisibility(View.VISIBLE);
            endTimeLayout.setVisibility(View.VISIBLE);
            intervalReminderLayout.setVisibility(View.VISIBLE);
            descText.setVisibility(View.GONE);
            startTimeSwitch.setVisibility(View.GONE);
            startTimeTitle.setVisibility(View.VISIBLE);
            startTimeArrow.setVisibility(View.VISIBLE);
            startTimeContent.setVisibility(View.VISIBLE);
            endTimeSwitch.setVisibility(View.GONE);
            endTimeTitle.setVisibility(View.VISIBLE);
            endTimeArrow.setVisibility(View.VISIBLE);
            endTimeContent.setVisibility(View.VISIBLE);
            intervalReminderSwitch.setVisibility(View.GONE);
            intervalReminderTitle.setVisibility(View.VISIBLE);
            intervalReminderArrow.setVisibility(View.VISIBLE);
            intervalReminderContent.setVisibility(View.VISIBLE);
            // Hour and minute are stored as separate ints and zero-padded here. With the defaults
            // 9 and 0 this yields "09:00", which `showSedentaryStartPicker` and the save code
            // later split on ':'.
            startTimeValue = String.format(Locale.getDefault(), "%02d", (Integer) SpUtils.getPreferenceFrom(context, "vep_user", "vep_sit_start_hour", 9)) + ":" + String.format(Locale.getDefault(), "%02d", (Integer) SpUtils.getPreferenceFrom(context, "vep_user", "vep_sit_start_minute", 0));
            // The end time also defaults to 9:00. An untouched first setup therefore gives a
            // zero-length window, which `isDurationTooShort` rejects against the 30-minute default
            // interval.
            endTimeValue = String.format(Locale.getDefault(), "%02d", (Integer) SpUtils.getPreferenceFrom(context, "vep_user", "vep_sit_end_hour", 9)) + ":" + String.format(Locale.getDefault(), "%02d", (Integer) SpUtils.getPreferenceFrom(context, "vep_user", "vep_sit_end_minute", 0));
            // The "min" suffix is stripped again by `replace("min", "")` before any parsing. With
            // the default 30 the row reads "30min".
            intervalReminderValue = (Integer) SpUtils.getPreferenceFrom(context, "vep_user", "vep_sit_time", 30) + "min";
            mainSwitch.setChecked((Boolean)SpUtils.getPreferenceFrom(context, "vep_user", "vep_sit_switch", false));
            startTimeTitle.setText(getString(R.string.start_time));
            endTimeTitle.setText(getString(R.string.end_time));
            intervalReminderTitle.setText(getString(R.string.interval_reminder));
            startTimeContent.setText(startTimeValue);
            endTimeContent.setText(endTimeValue);
            intervalReminderContent.setText(intervalReminderValue);
        } else if (type == 1) {
            setTitle2(getString(R.string.heart_alarm));
            switchLayout.setVisibility(View.VISIBLE);
            startTimeLayout.setVisibility(View.VISIBLE);
            endTimeLayout.setVisibility(View.GONE);
            intervalReminderLayout.setVisibility(View.GONE);
            descText.setVisibility(View.GONE);
            startTimeSwitch.setVisibility(View.GONE);
            startTimeTitle.setVisibility(View.VISIBLE);
            startTimeArrow.setVisibility(View.VISIBLE);
            startTimeContent.setVisibility(View.VISIBLE);
            endTimeSwitch.setVisibility(View.GONE);
            endTimeTitle.setVisibility(View.GONE);
            endTimeArrow.setVisibility(View.GONE);
            endTimeContent.setVisibility(View.INVISIBLE);
            intervalReminderSwitch.setVisibility(View.GONE);
            intervalReminderTitle.setVisibility(View.GONE);
            intervalReminderArrow.setVisibility(View.GONE);
            intervalReminderContent.setVisibility(View.INVISIBLE);
            // Values carry a "bpm" suffix that `showHeartCeilingPicker` and the save code strip
            // before `parseInt`. The ceiling defaults to 70, the first entry of the ceiling
            // picker's 70–179 range.
            startTimeValue = (Integer) SpUtils.getPreferenceFrom(context, "vep_user", "vep_heart_waring_height", 70) + "bpm";
            // The low limit is still loaded into the end row's text even though that row is hidden
            // for this type.
            endTimeValue = (Integer) SpUtils.getPreferenceFrom(context, "vep_user", "vep_heart_waring_low", 30) + "bpm";
            mainSwitch.setChecked((Boolean)SpUtils.getPreferenceFrom(context, "vep_user", "vep_heart_waring_switch", false));
            startTimeTitle.setText(getString(R.string.resting_heart_rate_ceiling));
            endTimeTitle.setText(getString(R.string.resting_heart_rate_low));
            startTimeContent.setText(startTimeValue);
            endTimeContent.setText(endTimeValue);
        } else if (type == 2) {
            // Wrist-turn screen: a start/end time window plus a sensitivity level in the interval
            // row, all opened through pickers.
            setTitle2(getString(R.string.turn_wrist_bright_screen));
            switchLayout.setVisibility(View.VISIBLE);
            startTimeLayout.setVisibility(View.VISIBLE);
            endTimeLayout.setVisibility(View.VISIBLE);
            intervalReminderLayout.setVisibility(View.VISIBLE);
            descText.setVisibility(View.GONE);
            startTimeSwitch.setVisibility(View.GONE);
            startTimeTitle.setVisibility(View.VISIBLE);
            startTimeArrow.setVisibility(View.VISIBLE);
            startTimeContent.setVisibility(View.VISIBLE);
            endTimeSwitch.setVisibility(View.GONE);
            endTimeTitle.setVisibility(View.VISIBLE);
            endTimeArrow.setVisibility(View.VISIBLE);
            endTimeContent.setVisibility(View.VISIBLE);
            intervalReminderSwitch.setVisibility(View.GONE);
            intervalReminderTitle.setVisibility(View.VISIBLE);
            intervalReminderArrow.setVisibility(View.VISIBLE);
            intervalReminderContent.setVisibility(View.VISIBLE);
            startTimeTitle.setText(getString(R.string.start_time));
            endTimeTitle.setText(getString(R.string.end_time));
            intervalReminderTitle.setText(getString(R.string.turn_wrist_sensitivity));
            mainSwitch.setChecked((Boolean)SpUtils.getPreferenceFrom(context, "vep_user", "vep_turn_wrist_switch", false));
            // Unlike types 0 and 5, these times are stored as ready-made "HH:mm" strings, the same
            // form the save callback writes back with `formatHourMinute()`.
            startTimeValue = (String)SpUtils.getPreferenceFrom(context, "vep_user", "vep_turn_wrist_start_time", "08:00");
            endTimeValue = (String)SpUtils.getPreferenceFrom(context, "vep_user", "vep_turn_wrist_end_time", "22:00");
            // Stored as an int and shown as bare digits with no suffix, since
            // `showSensitivityPicker` and the save code call `Integer.parseInt` on the text
            // directly. The default 5 sits at index 4 of the 1–9 picker.
            intervalReminderValue = "" + (Integer) SpUtils.getPreferenceFrom(context, "vep_user", "vep_turn_wrist_level", 5);
            startTimeContent.setText(startTimeValue);
            endTimeContent.setText(endTimeValue);
            intervalReminderContent.setText(intervalReminderValue);
        } else if (type == 3) {
            // Low power mode: only the main switch and the description text are shown.
            setTitle2(getString(R.string.low_power_mode));
            switchLayout.setVisibility(View.VISIBLE);
            startTimeLayout.setVisibility(View.GONE);
            endTimeLayout.setVisibility(View.GONE);
            intervalReminderLayout.setVisibility(View.GONE);
            descText.setVisibility(View.VISIBLE);
            // This flag is stored as a `SupportState` ordinal rather than a boolean. The switch is
            // on only when the stored int equals `SUPPORT_OPEN`'s ordinal, and 0 (the default)
            // leaves it off.
            mainSwitch.setChecked((Integer)SpUtils.getPreferenceFrom(context, "vep_user", "vep_lowPower", 0) == SupportState.SUPPORT_OPEN.ordinal());
        } else if (type == 4) {
            setTitle2(getString(R.string.switch_setting));
            descText.setVisibility(View.GONE);
            // Each feature here is stored as a `SupportState` ordinal. `UNSUPPORT` hides the whole
            // row; otherwise the row shows its own switch, which is on only for `SUPPORT_OPEN`.
            int wearDetect = (int)SpUtils.getPreferenceFrom(context, "vep_user", "vep_wear_detect", 0);
            if (wearDetect == SupportState.UNSUPPORT.ordinal()) {
                switchLayout.setVisibility(View.GONE);
            } else {
                switchLayout.setVisibility(View.VISIBLE);
                switchTitle.setText(getString(R.string.wear_monitoring));
                mainSwitch.setChecked(wearDetect == SupportState.SUPPORT_OPEN.ordinal());
            }
            int autoHeart = (int)SpUtils.getPreferenceFrom(context, "vep_user", "vep_auto_heart", 0);
            if (autoHeart == SupportState.UNSUPPORT.ordinal()) {
                startTimeLayout.setVisibility(View.GONE);
            } else {
                // The start row is turned into a plain switch row: the arrow is removed and the
                // content is made `INVISIBLE` rather than `GONE`, so the title keeps its layout
                // position.
                startTimeLayout.setVisibility(View.VISIBLE);
                startTimeSwitch.setVisibility(View.VISIBLE);
                startTimeTitle.setVisibility(View.VISIBLE);
                startTimeArrow.setVisibility(View.GONE);
                startTimeContent.setVisibility(View.INVISIBLE);
                startTimeTitle.setText(getString(R.string.heart_automatic_monitoring));
                startTimeSwitch.setChecked(autoHeart == SupportState.SUPPORT_OPEN.ordinal());
                // The divider is shown unless every row above it is unsupported. For example, with
                // wear detection unsupported and auto heart supported, this first visible row gets
                // no divider.
                startTimeDivider.setVisibility(wearDetect == SupportState.UNSUPPORT.ordinal() ? View.GONE : View.VISIBLE);
            }
            int autoBlood = (int)SpUtils.getPreferenceFrom(context, "vep_user", "vep_auto_blood", 0);
            if (autoBlood == SupportState.UNSUPPORT.ordinal()) {
                endTimeLayout.setVisibility(View.GONE);
            } else {
                endTimeLayout.setVisibility(View.VISIBLE);
                endTimeSwitch.setVisibility(View.VISIBLE);
                endTimeTitle.setVisibility(View.VISIBLE);
                endTimeArrow.setVisibility(View.GONE);
                endTimeContent.setVisibility(View.INVISIBLE);
                endTimeTitle.setText(getString(R.string.blood_automatic_monitoring));
                endTimeSwitch.setChecked(autoBlood == SupportState.SUPPORT_OPEN.ordinal());
                // The same rule applied one row further down: the blood row's divider hides only
                // when both wear detection and auto heart are unsupported.
                endTimeDivider.setVisibility(wearDetect == SupportState.UNSUPPORT.ordinal() &&
                        autoHeart == SupportState.UNSUPPORT.ordinal() ? View.GONE : View.VISIBLE);
            }
            int disconnectRemain = (int)SpUtils.getPreferenceFrom(context, "vep_user", "vep_disconnect_remain", 0);
            if (disconnectRemain == SupportState.UNSUPPORT.ordinal()) {
                intervalReminderLayout.setVisibility(View.GONE);
            } else {
                intervalReminderLayout.setVisibility(View.VISIBLE);
                intervalReminderSwitch.setVisibility(View.VISIBLE);
                intervalReminderTitle.setVisibility(View.VISIBLE);
                intervalReminderArrow.setVisibility(View.GONE);
                intervalReminderContent.setVisibility(View.INVISIBLE);
                intervalReminderTitle.setText(getString(R.string.disconnect_reminder));
                intervalReminderSwitch.setChecked(disconnectRemain == SupportState.SUPPORT_OPEN.ordinal());
                // Hidden only when all three rows above are unsupported. Otherwise this row has a
                // visible neighbour above it and keeps its separator.
                intervalReminderDivider.setVisibility(wearDetect == SupportState.UNSUPPORT.ordinal() &&
                        autoHeart == SupportState.UNSUPPORT.ordinal() && autoBlood == SupportState.UNSUPPORT.ordinal() ? View.GONE : View.VISIBLE);
            }
            int oxygenState = (int)SpUtils.getPreferenceFrom(context, "vep_user", "vep_oxygen", 0);
            // The oxygen row appears only for plain `SUPPORT`, not for the open or closed states.
            // It has an arrow and no switch, because tapping it opens the type-5 screen instead of
            // toggling anything.
            if (oxygenState == SupportState.SUPPORT.ordinal()) {
                layout1.setVisibility(View.VISIBLE);
                title1.setVisibility(View.VISIBLE);
                arrow1.setVisibility(View.VISIBLE);
                content1.setVisibility(View.GONE);
                switch1.setVisibility(View.GONE);
                title1.setText(getText(R.string.oxygen_automatic_monitoring));
                divider1.setVisibility(wearDetect == SupportState.UNSUPPORT.ordinal() &&
                        autoHeart == SupportState.UNSUPPORT.ordinal() && autoBlood == SupportState.UNSUPPORT.ordinal() &&
                        disconnectRemain == SupportState.UNSUPPORT.ordinal() ? View.GONE : View.VISIBLE);
            }
            int ppgState = (int)SpUtils.getPreferenceFrom(context, "vep_user", "vep_ppg", 0);
            // The extra switch row is shown for any supported state, and checked only for
            // `SUPPORT_OPEN`. An unset value of 0 shows the row only if 0 is one of those
            // ordinals.
            if (ppgState == SupportState.SUPPORT.ordinal() ||ppgState == SupportState.SUPPORT_OPEN.ordinal() ||
                    ppgState == SupportState.SUPPORT_CLOSE.ordinal()) {
                layout2.setVisibility(View.VISIBLE);
                switch2.setChecked(ppgState == SupportState.SUPPORT_OPEN.ordinal());
                divider2.setVisibility(wearDetect == SupportState.UNSUPPORT.ordinal() &&
                        autoHeart == SupportState.UNSUPPORT.ordinal() && autoBlood == SupportState.UNSUPPORT.ordinal() &&
                        disconnectRemain == SupportState.UNSUPPORT.ordinal() && oxygenState == SupportState.UNSUPPORT.ordinal() ?
                        View.GONE : View.VISIBLE);
            }
        } else if (type == 5) {
            // Automatic oxygen monitoring: a start/end window over the full 24 hours plus the main
            // switch. The interval row is hidden.
            setTitle2(getString(R.string.oxygen_automatic_monitoring));
            switchLayout.setVisibility(View.VISIBLE);
            startTimeLayout.setVisibility(View.VISIBLE);
            endTimeLayout.setVisibility(View.VISIBLE);
            intervalReminderLayout.setVisibility(View.GONE);
            descText.setVisibility(View.GONE);
            startTimeSwitch.setVisibility(View.GONE);
            startTimeTitle.setVisibility(View.VISIBLE);
            startTimeArrow.setVisibility(View.VISIBLE);
            startTimeContent.setVisibility(View.VISIBLE);
            endTimeSwitch.setVisibility(View.GONE);
            endTimeTitle.setVisibility(View.VISIBLE);
            endTimeArrow.setVisibility(View.VISIBLE);
            endTimeContent.setVisibility(View.VISIBLE);
            // Hour and minute are kept under separate keys, just like type 0, and both times
            // default to 9:00, which formats as "09:00".
            startTimeValue = String.format(Locale.getDefault(), "%02d", (Integer) SpUtils.getPreferenceFrom(context, "vep_user", "vep_auto_oxygen_start_hour", 9)) + ":" + String.format(Locale.getDefault(), "%02d", (Integer) SpUtils.getPreferenceFrom(context, "vep_user", "vep_auto_oxygen_start_minute", 0));
            endTimeValue = String.format(Locale.getDefault(), "%02d", (Integer) SpUtils.getPreferenceFrom(context, "vep_user", "vep_auto_oxygen_end_hour", 9)) + ":" + String.format(Locale.getDefault(), "%02d", (Integer) SpUtils.getPreferenceFrom(context, "vep_user", "vep_auto_oxygen_end_minute", 0));
            mainSwitch.setChecked((Boolean)SpUtils.getPreferenceFrom(context, "vep_user", "vep_auto_oxygen_switch", false));
            startTimeTitle.setText(getString(R.string.start_time));
            endTimeTitle.setText(getString(R.string.end_time));
            startTimeContent.setText(startTimeValue);
            endTimeContent.setText(endTimeValue);
        }
    }

    /**
     * Must run before `initViews`, which reads `type` and all of these fields. A null intent
     * leaves `type` at its field default of 0.
     */
    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", 0);
        }
        switchTitle = (TextView) findViewById(R.id.vep_reminder_setting_switch_title);
        startTimeLayout = (ConstraintLayout) findViewById(R.id.vep_reminder_setting_start_time_layout);
        startTimeContent = (TextView) findViewById(R.id.vep_reminder_setting_start_time_content);
        startTimeTitle = (TextView) findViewById(R.id.vep_reminder_setting_start_time_title);
        endTimeLayout = (ConstraintLayout) findViewById(R.id.vep_reminder_setting_end_time_layout);
        endTimeContent = (TextView) findViewById(R.id.vep_reminder_setting_end_time_content);
        endTimeTitle = (TextView) findViewById(R.id.vep_reminder_setting_end_time_title);
        intervalReminderLayout = (ConstraintLayout) findViewById(R.id.vep_reminder_setting_interval_reminder_layout);
        intervalReminderContent = (TextView) findViewById(R.id.vep_reminder_setting_interval_reminder_content);
        intervalReminderTitle = (TextView) findViewById(R.id.vep_reminder_setting_interval_reminder_title);
        switchLayout = (ConstraintLayout) findViewById(R.id.vep_reminder_setting_switch_layout);
        mainSwitch = (SwitchButton) findViewById(R.id.vep_reminder_setting_switch);
        startTimeSwitch = (SwitchButton) findViewById(R.id.vep_reminder_setting_start_time_switch);
        endTimeSwitch = (SwitchButton) findViewById(R.id.vep_reminder_setting_end_time_switch);
        intervalReminderSwitch = (SwitchButton) findViewById(R.id.vep_reminder_setting_interval_reminder_switch);
        startTimeArrow = (ImageView) findViewById(R.id.vep_reminder_setting_start_time_right);
        endTimeArrow = (ImageView) findViewById(R.id.vep_reminder_setting_end_time_right);
        intervalReminderArrow = (ImageView) findViewById(R.id.vep_reminder_setting_interval_reminder_right);
        descText = (TextView) findViewById(R.id.vep_reminder_setting_desc);

        layout1 = (ConstraintLayout) findViewById(R.id.vep_reminder_setting_1_layout);
        title1 = (TextView) findViewById(R.id.vep_reminder_setting_1_title);
        content1 = (TextView) findViewById(R.id.vep_reminder_setting_1_content);
        switch1 = (SwitchButton) findViewById(R.id.vep_reminder_setting_1_switch);
        arrow1 = (ImageView) findViewById(R.id.vep_reminder_setting_1_right);
        layout2 = (ConstraintLayout) findViewById(R.id.vep_reminder_setting_2_layout);
        switch2 = (SwitchButton) findViewById(R.id.vep_reminder_setting_2_switch);

        startTimeDivider = findViewById(R.id.vep_reminder_setting_start_time_view);
        endTimeDivider = findViewById(R.id.vep_reminder_setting_end_time_view);
        intervalReminderDivider = findViewById(R.id.vep_reminder_setting_interval_reminder_view);
        divider1 = findViewById(R.id.vep_reminder_setting_1_view);
        divider2 = findViewById(R.id.vep_reminder_setting_2_view);

        // Switch toggles reach `onCheckedChanged`, which does nothing. The save path reads
        // `isChecked()` directly instead.
        mainSwitch.setOnCheckedChangeListener(this);
        startTimeSwitch.setOnCheckedChangeListener(this);
        endTimeSwitch.setOnCheckedChangeListener(this);
        intervalReminderSwitch.setOnCheckedChangeListener(this);

        // Row taps are routed to `onClick` below. `layout2` is registered too, but `onClick` has
        // no branch for it.
        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        intervalReminderLayout.setOnClickListener(this);
        layout1.setOnClickListener(this);
        layout2.setOnClickListener(this);

        rightButton.setImageResource(R.mipmap.ic_done);
    }

    /**
     * Returns no presenter: this screen calls `WatchManager` and `SpUtils` directly.
     */
    @Override
    protected Presenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vep_reminder_setting;
    }

    /**
     * Kept empty, so toggling a switch changes nothing until the done button builds the request
     * from the current checked states.
     */
    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {

    }

    @Override
    public boolean showRightButton() {
        return true;
    }

    /**
     * Converts both "HH:mm" strings to minutes since midnight and compares the window with the
     * interval. For example, 09:00 to 18:00 is 1080 − 540 = 540 minutes, which is not below 30, so
     * it returns false. An end earlier than the start gives a negative span and returns true. It
     * expects the type-0 formats, so `intervalReminderValue` must hold "NNmin".
     */
    private boolean isDurationTooShort() {
        int start = Integer.parseInt(startTimeValue.split(":")[0]) * 60 + Integer.parseInt(startTimeValue.split(":")[1]);
        int end = Integer.parseInt(endTimeValue.split(":")[0]) * 60 + Integer.parseInt(endTimeValue.split(":")[1]);
        int interval = Integer.parseInt(intervalReminderValue.replace("min", ""));
        return (end - start) < interval;
    }

    /**
     * True only for the `SUPPORT_OPEN` ordinal, so `SUPPORT`, `SUPPORT_CLOSE`, `UNSUPPORT` and
     * unknown ints all map to false.
     */
    private boolean isSupportOpen(int value) {
        return value == SupportState.SUPPORT_OPEN.ordinal();
    }

    /**
     * Builds one request per `type` from the current row text and switches. Preferences are
     * written only inside the reply callback, so a screen that gets no reply keeps the old saved
     * values.
     */
    @Override
    protected void onRightButtonClick() {
        super.onRightButtonClick();
        // Any link state other than 2 stops here with a toast, before any parsing or request is
        // built.
        if (VepBleManager.getInstance().getLinkState() != 2) {
            Toast.makeText(context, getString(R.string.please_connect_device_first), Toast.LENGTH_SHORT).show();
            return;
        }
        if (type == 0) {
            // Parses the row text instead of `startTimeValue`. Both are set together by
            // `initViews` and the pickers, so they hold the same string.
            int startHour = Integer.parseInt(startTimeContent.getText().toString().split(":")[0]);
            int startMinute = Integer.parseInt(startTimeContent.getText().toString().split(":")[1]);
            int endHour = Integer.parseInt(endTimeContent.getText().toString().split(":")[0]);
            int endMinute = Integer.parseInt(endTimeContent.getText().toString().split(":")[1]);
            int sitTime = Integer.parseInt(intervalReminderContent.getText().toString().replace("min", ""));
            // Rejects a window shorter than the interval before anything is sent. The pickers only
            // warn, so this is the check that actually blocks saving.
            if (isDurationTooShort()) {
                showToast(getString(R.string.string_set_time_fail));
                return;
            }
            LongSeatSetting longSeatData = new LongSeatSetting(startHour, startMinute, endHour, endMinute, sitTime, mainSwitch.isChecked());
            // The switch state and the parsed ints are captured before the call. On `OPEN_SUCCESS`
            // or `CLOSE_SUCCESS` exactly those local values are saved, so the next `initViews`
            // shows what was sent.
            WatchManager.getInstance(context).setLongSeat(emptyCallback, longSeatData, result -> {
                if (result.getStatus() == OpenCloseResultType.OPEN_SUCCESS ||
                        result.getStatus() == OpenCloseResultType.CLOSE_SUCCESS) {
                    LogUtils.infoWithTag(VepReminderSettingActivity.class.getSimpleName(), "longSeat = " + result.toString());
                    SharedPreferences vepModel = context.getSharedPreferences("vep_user", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = vepModel.edit();
                    editor.putBoolean("vep_sit_switch", mainSwitch.isChecked());
                    editor.putInt("vep_sit_start_hour", startHour);
                    editor.putInt("vep_sit_start_minute", startMinute);
                    editor.putInt("vep_sit_end_hour", endHour);
                    editor.putInt("vep_sit_end_minute", endMinute);
                    editor.putInt("vep_sit_time", sitTime);
                    editor.apply();
                    Toast.makeText(context, getString(R.string.string_set_success), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(context, getString(R.string.string_set_fail), Toast.LENGTH_SHORT).show();
                }
            });
        } else if (type == 1) {
            // Only the ceiling is read from the screen; the low limit is sent as a fixed 30. The
            // callback saves the switch and both limits from the device's reply, not from the UI.
            int heartHigh = Integer.parseInt(startTimeContent.getText().toString().replace("bpm", ""));
            HeartWarningSetting heartWarningData = new HeartWarningSetting(heartHigh, 30, mainSwitch.isChecked());
            WatchManager.getInstance(context).setHeartWarning(emptyCallback, heartWarning -> {
                if (heartWarning.getStatus() == OpenCloseReadStatus.OPEN_SUCCESS ||
                        heartWarning.getStatus() == OpenCloseReadStatus.CLOSE_SUCCESS) {
                    SharedPreferences vepModel = context.getSharedPreferences("vep_user", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = vepModel.edit();
                    editor.putBoolean("vep_heart_waring_switch", heartWarning.isOpen());
                    editor.putInt("vep_heart_waring_height", heartWarning.getHeartHigh());
                    editor.putInt("vep_heart_waring_low", heartWarning.getHeartLow());
                    editor.apply();
                    Toast.makeText(context, getString(R.string.string_set_success), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(context, getString(R.string.string_set_fail), Toast.LENGTH_SHORT).show();
                }
            }, heartWarningData);
        } else if (type == 2) {
            // The level is the bare digit string from the interval row. The request pairs the
            // switch with two `TimeData` values and that level.
            int startHour = Integer.parseInt(startTimeContent.getText().toString().split(":")[0]);
            int startMinute = Integer.parseInt(startTimeContent.getText().toString().split(":")[1]);
            int endHour = Integer.parseInt(endTimeContent.getText().toString().split(":")[0]);
            int endMinute = Integer.parseInt(endTimeContent.getText().toString().split(":")[1]);
            int level = Integer.parseInt(intervalReminderContent.getText().toString());
            TimeData timeData1 = new TimeData(startHour,startMinute);
            TimeData timeData2 = new TimeData(endHour,endMinute);
            PulseRequest pulseRequest = new PulseRequest(mainSwitch.isChecked(),timeData1,timeData2,level);
            WatchManager.getInstance(context).setNightTurn(emptyCallback, result -> {
                // On `SUCCESS` every stored field is taken from the reply. The times are
                // re-formatted to "HH:mm", the same form `initViews` reads for type 2.
                if (result.getOutcome() == SimpleOutcome.SUCCESS) {
                    SharedPreferences vepModel = context.getSharedPreferences("vep_user", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = vepModel.edit();
                    editor.putBoolean("vep_turn_wrist_switch", result.isEnabled());
                    editor.putString("vep_turn_wrist_start_time", result.getStartTime().formatHourMinute());
                    editor.putString("vep_turn_wrist_end_time", result.getEndTime().formatHourMinute());
                    editor.putInt("vep_turn_wrist_level", result.getUpperLimit());
                    editor.putInt("vep_turn_wrist_default_level", result.getLowerLimit());
                    editor.apply();
                    Toast.makeText(context, getString(R.string.string_set_success), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(context, getString(R.string.string_set_fail), Toast.LENGTH_SHORT).show();
                }
            }, pulseRequest);
        } else if (type == 3) {
            // The cast sets the lambda's target type to LowPowerListener, which decides the a(...) overload that
            // gets called.
            WatchManager.getInstance(context).setLowPower(emptyCallback, (LowPowerListener) result -> {
                SpUtils.putPreferenceTo(context, "vep_user", "vep_lowPower", mainSwitch.isChecked() ? SupportState.SUPPORT_OPEN.ordinal() : SupportState.SUPPORT_CLOSE.ordinal());
                finish();
            }, mainSwitch.isChecked());
        } else if (type == 4) {
            // The custom-setting request carries every feature flag at once. Values not editable
            // on this screen are therefore read back from "vep_user" and sent unchanged, so the
            // device does not receive defaults for them.
            SharedPreferences spModel = context.getSharedPreferences("vep_user", Context.MODE_PRIVATE);
            boolean usCustom = isSupportOpen(spModel.getInt("vep_metric_system", 0));
            boolean metricSys = isSupportOpen(spModel.getInt("vep_metric_system", 0));
            // The time-format flag defaults to true when "time_system" has never been written.
            boolean hour24Time = spModel.getBoolean("time_system", true);

            boolean autoHeartSwitch = false;
            boolean autoPressureSwitch = false;
            // A hidden row means the feature was unsupported, so false is sent for it instead of
            // the hidden switch's state.
            if (startTimeLayout.getVisibility() == View.VISIBLE) {
                autoHeartSwitch = startTimeSwitch.isChecked();
            }
            if (endTimeLayout.getVisibility() == View.VISIBLE) {
                autoPressureSwitch = endTimeSwitch.isChecked();
            }

            // `parseSupportState` turns each stored ordinal back into an enum. A missing key reads
            // as 0, and an int that matches none of the four handled states becomes `UNKONW`.
            SupportState exMode = parseSupportState(spModel.getInt("vep_sport_mode_remain", 0));
            SupportState voiceBloodHeart = parseSupportState(spModel.getInt("vep_voice_blood_heart", 0));
            SupportState findPhoneUi = parseSupportState(spModel.getInt("vep_find_phone_ui", 0));
            SupportState dialSw = parseSupportState(spModel.getInt("vep_second_watch", 0));
            SupportState o2Remain = parseSupportState(spModel.getInt("vep_low_spo2_remain", 0));
            SupportState body = parseSupportState(spModel.getInt("vep_skin", 0));
            SupportState ppg = parseSupportState(spModel.getInt("vep_auto_in_call", 0));
            SupportState hrv = parseSupportState(spModel.getInt("vep_auto_hrv", 0));
            SupportState lowRemain;
            // A visible row sends the user's switch state. A hidden row resends the stored value,
            // which `initViews` only hides when it is `UNSUPPORT`.
            if (intervalReminderLayout.getVisibility() == View.VISIBLE) {
                lowRemain = intervalReminderSwitch.isChecked() ? SupportState.SUPPORT_OPEN : SupportState.SUPPORT_CLOSE;
            } else {
                lowRemain = parseSupportState(spModel.getInt("vep_disconnect_remain", 0));
            }
            SupportState crampSw;
            // Same pattern for the extra switch row: `initViews` shows `layout2` only for
            // supported states, and otherwise the stored "vep_ppg" ordinal is passed through.
            if (layout2.getVisibility() == View.VISIBLE) {
                crampSw = switch2.isChecked() ? SupportState.SUPPORT_OPEN : SupportState.SUPPORT_CLOSE;
            } else {
                crampSw = parseSupportState(spModel.getInt("vep_ppg", 0));
            }
            SupportState displayGrid = parseSupportState(spModel.getInt("vep_long_click_lock_screen", 0));
            CustomSettingData devData =
                new CustomSettingData(usCustom, metricSys, hour24Time,
                                      autoHeartSwitch, autoPressureSwitch,
                                      exMode, voiceBloodHeart,
                                      findPhoneUi, dialSw, o2Remain,
                                      body, ppg, hrv, lowRemain);
            // These two values are applied through setters after construction rather than through
            // constructor arguments.
            devData.setPpg(crampSw);
            devData.setLongClickLockScreen(displayGrid);
            WatchManager.getInstance(context).setCustomSetting(emptyCallback, result -> {
                // In the reply callback each visible row stores its `SUPPORT_OPEN` or
                // `SUPPORT_CLOSE` ordinal. Hidden rows store `SupportState.UNSUPPORT` itself
                // rather than its `.ordinal()`.
                SpUtils.putPreferenceTo(context, "vep_user", "vep_auto_heart", startTimeLayout.getVisibility() == View.VISIBLE ? (startTimeSwitch.isChecked() ? SupportState.SUPPORT_OPEN : SupportState.SUPPORT_CLOSE).ordinal() : SupportState.UNSUPPORT);
                SpUtils.putPreferenceTo(context, "vep_user", "vep_auto_blood", endTimeLayout.getVisibility() == View.VISIBLE ? (endTimeSwitch.isChecked() ? SupportState.SUPPORT_OPEN : SupportState.SUPPORT_CLOSE).ordinal() : SupportState.UNSUPPORT);
                SpUtils.putPreferenceTo(context, "vep_user", "vep_disconnect_remain", intervalReminderLayout.getVisibility() == View.VISIBLE ? (intervalReminderSwitch.isChecked() ? SupportState.SUPPORT_OPEN : SupportState.SUPPORT_CLOSE).ordinal() : SupportState.UNSUPPORT);
                SpUtils.putPreferenceTo(context, "vep_user", "vep_ppg", layout2.getVisibility() == View.VISIBLE ? (switch2.isChecked() ? SupportState.SUPPORT_OPEN : SupportState.SUPPORT_CLOSE).ordinal() : SupportState.UNSUPPORT);
                // Wear monitoring goes in a second request, sent only after the custom-setting
                // reply arrives, and the screen finishes inside that nested callback. When the
                // main row is hidden there is nothing more to send, so it finishes straight away.
                if (switchLayout.getVisibility() == View.VISIBLE) {
                    ConnectStatus status = new ConnectStatus();
                    status.setOpen(mainSwitch.isChecked());
                    WatchManager.getInstance(context).setCheckWear(emptyCallback, response -> {
                        SpUtils.putPreferenceTo(context, "vep_user", "vep_wear_detect", mainSwitch.isChecked() ? SupportState.SUPPORT_OPEN.ordinal() : SupportState.SUPPORT_CLOSE.ordinal());
                        finish();
                    }, status);
                } else {
                    finish();
                }
            }, devData);
        } else if (type == 5) {
            // Times are parsed from the row text. Both pickers for this type allow any of the
            // 24×60 values.
            int startHour = Integer.parseInt(startTimeContent.getText().toString().split(":")[0]);
            int startMinute = Integer.parseInt(startTimeContent.getText().toString().split(":")[1]);
            int endHour = Integer.parseInt(endTimeContent.getText().toString().split(":")[0]);
            int endMinute = Integer.parseInt(endTimeContent.getText().toString().split(":")[1]);
            // The switch is sent as 1 or 0, and the saved switch is read back as result.isOpen() == 1.
            DeviceSettingData settingData = new DeviceSettingData(Spo2hNightMode.SPO2H_NIGHT_AUTO_DETECT, startHour, startMinute, endHour, endMinute, 0, mainSwitch.isChecked() ? 1 : 0);
            // Three result codes count as success, and the saved values come from the reply. Any
            // other result leaves the screen open with no toast and the preferences unchanged.
            WatchManager.getInstance(context).setSpo2hAutoDetect(emptyCallback, result -> {
                if (result.getOprateResult() == DeviceOpenCloseResult.OPEN_SUCCESS ||
                    result.getOprateResult() == DeviceOpenCloseResult.CLOSE_SUCCESS ||
                    result.getOprateResult() == DeviceOpenCloseResult.SETTING_SUCCESS) {
                    LogUtils.infoWithTag(VepReminderSettingActivity.class.getSimpleName(), "allSetData = " + result.toString());
                    SharedPreferences vepModel = context.getSharedPreferences("vep_user", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = vepModel.edit();
                    editor.putBoolean("vep_auto_oxygen_switch", result.isOpen() == 1);
                    editor.putInt("vep_auto_oxygen_start_hour", result.getStartHour());
                    editor.putInt("vep_auto_oxygen_start_minute", result.getStartMinute());
                    editor.putInt("vep_auto_oxygen_end_hour", result.getEndHour());
                    editor.putInt("vep_auto_oxygen_end_minute", result.getEndMinute());
                    editor.apply();
                    Toast.makeText(context, getString(R.string.string_set_success), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }, settingData);
        }
    }

    /**
     * Routes each row tap to the picker for the current `type`. Types 3 and 4 match none of the
     * picker branches, and for type 4 only `layout1` leads anywhere, by opening the oxygen screen.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == startTimeLayout) {
            if (type == 0) {
                showSedentaryStartPicker();
            } else if (type == 1) {
                showHeartCeilingPicker();
            } else if (type == 2) {
                showStartTimeOnlyPicker();
            } else if (type == 5) {
                showStartTimePicker();
            }
        } else if (view == endTimeLayout) {
            if (type == 0) {
                showSedentaryEndPicker();
            } else if (type == 1) {
                showHeartLowPicker();
            } else if (type == 2) {
                showEndTimeOnlyPicker();
            } else if (type == 5) {
                showEndTimePicker();
            }
        } else if (view == intervalReminderLayout) {
            if (type == 0) {
                showIntervalPicker();
            } else if (type == 2) {
                showSensitivityPicker();
            }
        } else if (view == layout1) {
            VepReminderSettingActivity.launch(context, 5);
        }
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * Updates a switch from a device report only when the report matches the kind of screen open.
     * For example, a long-sitting report changes `mainSwitch` only when `type` is 0.
     */
    @Override
    public void onMessageEvent(EventMessage event) {
        super.onMessageEvent(event);
        // Event names not listed below keep `actionType` at -1, which no case of the second switch
        // handles, so those events only reach `super`.
        int actionType = -1;
        switch (event.getName()) {
            case "receive_vep_customer_setting":
                actionType = 0;
                break;
            case "receive_vep_long_sitting":
                actionType = 1;
                break;
            case "receive_vep_turn_wriste":
                actionType = 2;
                break;
            case "receive_vep_heart_warn":
                actionType = 3;
                break;
        }
        switch (actionType) {
            case 0: {
                CustomSettings customSettings = (CustomSettings) event.getData();
                if (type == 4) {
                    // Compares the report's enum ordinals with `SupportState`'s, so only the
                    // `SUPPORT_OPEN` position checks a row. The rows' visibility is left as
                    // `initViews` set it.
                    startTimeSwitch.setChecked(customSettings.hasFiveMinuteHeart().ordinal() == SupportState.SUPPORT_OPEN.ordinal());
                    endTimeSwitch.setChecked(customSettings.hasFiveMinuteBp().ordinal() == SupportState.SUPPORT_OPEN.ordinal());
                    intervalReminderSwitch.setChecked(customSettings.hasDisconnectRemind().ordinal() == SupportState.SUPPORT_OPEN.ordinal());
                }
                break;
            }
            case 1: {
                LongSeatData longSeatData = (LongSeatData) event.getData();
                if (type == 0) {
                    mainSwitch.setChecked(longSeatData.isOpen());
                }
                break;
            }
            case 2: {
                PulseData pulseData = (PulseData) event.getData();
                if (type == 2) {
                    mainSwitch.setChecked(pulseData.isEnabled());
                }
                break;
            }
            case 3: {
                HeartWarningData heartWarningData = (HeartWarningData) event.getData();
                if (type == 1) {
                    mainSwitch.setChecked(heartWarningData.isOpen());
                }
                break;
            }
        }
    }

    /**
     * Type-5 start time. The minute column is a separate 0–59 list per hour, and the nested shape
     * means both the initial position and the callback index `minutes` by the chosen hour first.
     */
    private void showStartTimePicker() {
        if (startTimePicker == null) {
            String startTime = startTimeContent.getText().toString();
            int startHour = Integer.parseInt(startTime.split(":")[0]);
            int startMinute = Integer.parseInt(startTime.split(":")[1]);
            List<Integer> hours = new ArrayList<>();
            List<List<Integer>> minutes = new ArrayList<>();
            for (int i=0; i<24; i++) {
                hours.add(i);
                List<Integer> minute = new ArrayList<>();
                for (int j=0; j<60; j++) {
                    minute.add(j);
                }
                minutes.add(minute);
            }
            OptionsPickerBuilder builder =
                    new OptionsPickerBuilder(VepReminderSettingActivity.this, (options1, options2, options3, view) -> {
                        // `options1` indexes `hours` and `options2` indexes that hour's minute
                        // list. Because `hours` starts at 0, index 7 and minute index 5 format as
                        // "07:05".
                        startTimeValue = String.format(Locale.getDefault(), "%02d", hours.get(options1)) + ":" + String.format(Locale.getDefault(),
                                "%02d", minutes.get(options1).get(options2));
                        startTimeContent.setText(startTimeValue);
                    });
            builder.c(getString(R.string.start_time));
            builder.c(20);
            builder.b(getString(R.string.sure));
            builder.a(getString(R.string.cancel));
            builder.d(getResources().getColor(R.color.color_EBEBEB));
            // The initial selection is the index of the current text's hour and minute in the
            // lists. For "09:00" that gives hour index 9 and minute index 0.
            builder.a(hours.indexOf(startHour), minutes.get(hours.indexOf(startHour)).indexOf(startMinute));
            builder.a(Color.WHITE);
            builder.i(Color.WHITE);
            builder.j(getResources().getColor(R.color.color_888888));
            builder.b(getResources().getColor(R.color.color_ED3131));
            builder.g(getResources().getColor(R.color.color_2C7AFF));
            builder.h(getResources().getColor(R.color.color_2A2A2A));
            builder.b(true);
            builder.a(false);
            builder.e(0);
            startTimePicker = builder.a();
            startTimePicker.a(hours, minutes);
        }
        startTimePicker.l();
    }

    /**
     * Type-5 end time, built exactly like the start picker but bound to `endTimeContent` and
     * `endTimeValue`.
     */
    private void showEndTimePicker() {
        if (endTimePicker == null) {
            String endTime = endTimeContent.getText().toString();
            int endHour = Integer.parseInt(endTime.split(":")[0]);
            int endMinute = Integer.parseInt(endTime.split(":")[1]);
            List<Integer> hours = new ArrayList<>();
            List<List<Integer>> minutes = new ArrayList<>();
            for (int i=0; i<24; i++) {
                hours.add(i);
                List<Integer> minute = new ArrayList<>();
                for (int j=0; j<60; j++) {
                    minute.add(j);
                }
                minutes.add(minute);
            }
            OptionsPickerBuilder builder =
                    new OptionsPickerBuilder(VepReminderSettingActivity.this, (options1, options2, options3, view) -> {
                        endTimeValue = String.format(Locale.getDefault(), "%02d", hours.get(options1)) + ":" + String.format(Locale.getDefault(),
                                "%02d", minutes.get(options1).get(options2));
                        endTimeContent.setText(endTimeValue);
                    });
            builder.c(getString(R.string.end_time));
            builder.c(20);
            builder.b(getString(R.string.sure));
            builder.a(getString(R.string.cancel));
            builder.d(getResources().getColor(R.color.color_EBEBEB));
            builder.a(hours.indexOf(endHour), minutes.get(hours.indexOf(endHour)).indexOf(endMinute));
            builder.a(Color.WHITE);
            builder.i(Color.WHITE);
            builder.j(getResources().getColor(R.color.color_888888));
            builder.b(getResources().getColor(R.color.color_ED3131));
            builder.g(getResources().getColor(R.color.color_2C7AFF));
            builder.h(getResources().getColor(R.color.color_2A2A2A));
            builder.b(true);
            builder.a(false);
            builder.e(0);
            endTimePicker = builder.a();
            endTimePicker.a(hours, minutes);
        }
        endTimePicker.l();
    }

    /**
     * Sedentary start time, limited to 08:00–18:00. Hours run from 8 to 18, and hour 18 offers
     * only minute 0, so 18:00 is the latest selectable time.
     */
    private void showSedentaryStartPicker() {
        if (sedentaryStartPicker == null) {
            String startTime = startTimeContent.getText().toString();
            int startHour = Integer.parseInt(startTime.split(":")[0]);
            int startMinute = Integer.parseInt(startTime.split(":")[1]);
            List<Integer> hours = new ArrayList<>();
            List<List<Integer>> minutes = new ArrayList<>();
            // The list index is offset from the hour: index 0 is 8 o'clock, so the stored default
            // 9 lands at index 1.
            for (int i=8; i<19; i++) {
                hours.add(i);
                List<Integer> minute = new ArrayList<>();
                if (i != 18) {
                    for (int j=0; j<60; j++) {
                        minute.add(j);
                    }
                } else {
                    minute.add(0);
                }
                minutes.add(minute);
            }
            OptionsPickerBuilder builder =
                    new OptionsPickerBuilder(VepReminderSettingActivity.this, (options1, options2, options3, view) -> {
                        startTimeValue = String.format(Locale.getDefault(), "%02d", hours.get(options1)) + ":" + String.format(Locale.getDefault(),
                                "%02d", minutes.get(options1).get(options2));
                        startTimeContent.setText(startTimeValue);
                        // The new time is kept even when the window becomes shorter than the
                        // interval. The toast only warns, and `onRightButtonClick` repeats the
                        // check and refuses to send.
                        if (isDurationTooShort()) {
                            showToast(getString(R.string.string_set_time_fail));
                        }
                    });
            builder.c(getString(R.string.start_time));
            builder.c(20);
            builder.b(getString(R.string.sure));
            builder.a(getString(R.string.cancel));
            builder.d(getResources().getColor(R.color.color_EBEBEB));
            // Uses `indexOf` on the restricted lists. For "09:00" that gives hour index 1 and
            // minute index 0, and a value outside 8–18 has no index in these lists.
            builder.a(hours.indexOf(startHour), minutes.get(hours.indexOf(startHour)).indexOf(startMinute));
            builder.a(Color.WHITE);
            builder.i(Color.WHITE);
            builder.j(getResources().getColor(R.color.color_888888));
            builder.b(getResources().getColor(R.color.color_ED3131));
            builder.g(getResources().getColor(R.color.color_2C7AFF));
            builder.h(getResources().getColor(R.color.color_2A2A2A));
            builder.b(true);
            builder.a(false);
            builder.e(0);
            sedentaryStartPicker = builder.a();
            sedentaryStartPicker.a(hours, minutes);
        }
        sedentaryStartPicker.l();
    }

    /**
     * Sedentary end time, with the same 08:00–18:00 range and the same duration warning as the
     * start picker.
     */
    private void showSedentaryEndPicker() {
        if (sedentaryEndPicker == null) {
            String endTime = endTimeContent.getText().toString();
            int endHour = Integer.parseInt(endTime.split(":")[0]);
            int endMinute = Integer.parseInt(endTime.split(":")[1]);
            List<Integer> hours = new ArrayList<>();
            List<List<Integer>> minutes = new ArrayList<>();
            for (int i=8; i<19; i++) {
                hours.add(i);
                List<Integer> minute = new ArrayList<>();
                if (i != 18) {
                    for (int j=0; j<60; j++) {
                        minute.add(j);
                    }
                } else {
                    minute.add(0);
                }
                minutes.add(minute);
            }
            OptionsPickerBuilder builder =
                    new OptionsPickerBuilder(VepReminderSettingActivity.this, (options1, options2, options3, view) -> {
                        endTimeValue = String.format(Locale.getDefault(), "%02d", hours.get(options1)) + ":" + String.format(Locale.getDefault(),
                                "%02d", minutes.get(options1).get(options2));
                        endTimeContent.setText(endTimeValue);
                        if (isDurationTooShort()) {
                            showToast(getString(R.string.string_set_time_fail));
                        }
                    });
            builder.c(getString(R.string.end_time));
            builder.c(20);
            builder.b(getString(R.string.sure));
            builder.a(getString(R.string.cancel));
            builder.d(getResources().getColor(R.color.color_EBEBEB));
            builder.a(hours.indexOf(endHour), minutes.get(hours.indexOf(endHour)).indexOf(endMinute));
            builder.a(Color.WHITE);
            builder.i(Color.WHITE);
            builder.j(getResources().getColor(R.color.color_888888));
            builder.b(getResources().getColor(R.color.color_ED3131));
            builder.g(getResources().getColor(R.color.color_2C7AFF));
            builder.h(getResources().getColor(R.color.color_2A2A2A));
            builder.b(true);
            builder.a(false);
            builder.e(0);
            sedentaryEndPicker = builder.a();
            sedentaryEndPicker.a(hours, minutes);
        }
        sedentaryEndPicker.l();
    }

    /**
     * Interval choices run from 30 to 240 minutes inclusive, giving 211 entries. Each choice is
     * shown back with the "min" suffix that `isDurationTooShort` strips.
     */
    private void showIntervalPicker() {
        if (intervalReminderPicker == null) {
            String interval = intervalReminderContent.getText().toString();
            int intervalMin = Integer.parseInt(interval.replace("min", ""));
            List<Integer> minutes = new ArrayList<>();
            for (int i=30; i<=240; i++) {
                minutes.add(i);
            }
            OptionsPickerBuilder builder =
                    new OptionsPickerBuilder(VepReminderSettingActivity.this, (options1, options2, options3, view) -> {
                        intervalReminderValue = minutes.get(options1) + "min";
                        intervalReminderContent.setText(intervalReminderValue);
                        // Re-checks the window against the new interval. For example, choosing 240
                        // with a 09:00–12:00 window (180 minutes) shows the warning.
                        if (isDurationTooShort()) {
                            showToast(getString(R.string.string_set_time_fail));
                        }
                    });
            builder.c(getString(R.string.interval_reminder));
            builder.c(20);
            builder.b(getString(R.string.sure));
            builder.a(getString(R.string.cancel));
            builder.d(getResources().getColor(R.color.color_EBEBEB));
            // Starts at the current interval's position. The default 30 is index 0, and 120 would
            // be index 90.
            builder.f(minutes.indexOf(intervalMin));
            builder.a(Color.WHITE);
            builder.i(Color.WHITE);
            builder.j(getResources().getColor(R.color.color_888888));
            builder.b(getResources().getColor(R.color.color_ED3131));
            builder.g(getResources().getColor(R.color.color_2C7AFF));
            builder.h(getResources().getColor(R.color.color_2A2A2A));
            builder.b(true);
            builder.a(false);
            builder.e(0);
            intervalReminderPicker = builder.a();
            intervalReminderPicker.a(minutes);
        }
        intervalReminderPicker.l();
    }

    /**
     * Ceiling choices are 70 to 179 bpm. The current value's position is its offset from 70, so
     * the default 70 is index 0.
     */
    private void showHeartCeilingPicker() {
        if (heartCeilingPicker == null) {
            String interval = startTimeContent.getText().toString();
            int heartMin = Integer.parseInt(interval.replace("bpm", ""));
            List<Integer> minutes = new ArrayList<>();
            for (int i=70; i<180; i++) {
                minutes.add(i);
            }
            OptionsPickerBuilder builder =
                    new OptionsPickerBuilder(VepReminderSettingActivity.this, (options1, options2, options3, view) -> {
                        startTimeValue = minutes.get(options1) + "bpm";
                        startTimeContent.setText(startTimeValue);
                    });
            builder.c(getString(R.string.resting_heart_rate_ceiling));
            builder.c(20);
            builder.b(getString(R.string.sure));
            builder.a(getString(R.string.cancel));
            builder.d(getResources().getColor(R.color.color_EBEBEB));
            builder.f(minutes.indexOf(heartMin));
            builder.a(Color.WHITE);
            builder.i(Color.WHITE);
            builder.j(getResources().getColor(R.color.color_888888));
            builder.b(getResources().getColor(R.color.color_ED3131));
            builder.g(getResources().getColor(R.color.color_2C7AFF));
            builder.h(getResources().getColor(R.color.color_2A2A2A));
            builder.b(true);
            builder.a(false);
            builder.e(0);
            heartCeilingPicker = builder.a();
            heartCeilingPicker.a(minutes);
        }
        heartCeilingPicker.l();
    }

    /**
     * Low-limit choices are 0 to 99 bpm, so each value is also its own index. It is reached from
     * the end row, which `initViews` hides for type 1.
     */
    private void showHeartLowPicker() {
        if (heartLowPicker == null) {
            String interval = endTimeContent.getText().toString();
            int heartMin = Integer.parseInt(interval.replace("bpm", ""));
            List<Integer> minutes = new ArrayList<>();
            for (int i=0; i<100; i++) {
                minutes.add(i);
            }
            OptionsPickerBuilder builder =
                    new OptionsPickerBuilder(VepReminderSettingActivity.this, (options1, options2, options3, view) -> {
                        endTimeValue = minutes.get(options1) + "bpm";
                        endTimeContent.setText(endTimeValue);
                    });
            builder.c(getString(R.string.resting_heart_rate_low));
            builder.c(20);
            builder.b(getString(R.string.sure));
            builder.a(getString(R.string.cancel));
            builder.d(getResources().getColor(R.color.color_EBEBEB));
            builder.f(minutes.indexOf(heartMin));
            builder.a(Color.WHITE);
            builder.i(Color.WHITE);
            builder.j(getResources().getColor(R.color.color_888888));
            builder.b(getResources().getColor(R.color.color_ED3131));
            builder.g(getResources().getColor(R.color.color_2C7AFF));
            builder.h(getResources().getColor(R.color.color_2A2A2A));
            builder.b(true);
            builder.a(false);
            builder.e(0);
            heartLowPicker = builder.a();
            heartLowPicker.a(minutes);
        }
        heartLowPicker.l();
    }

    /**
     * Wrist-turn start time. Unlike the type-5 pickers, the minutes are one flat 0–59 list shared
     * by every hour and passed as an independent column, with null for the third.
     */
    private void showStartTimeOnlyPicker() {
        if (startTimeOnlyPicker == null) {
            String startTime = startTimeContent.getText().toString();
            int startHour = Integer.parseInt(startTime.split(":")[0]);
            int startMinute = Integer.parseInt(startTime.split(":")[1]);
            List<Integer> hours = new ArrayList<>();
            List<Integer> minutes = new ArrayList<>();
            for (int i=0; i<24; i++) {
                hours.add(i);
            }
            for (int j=0; j<60; j++) {
                minutes.add(j);
            }
            OptionsPickerBuilder builder =
                    new OptionsPickerBuilder(VepReminderSettingActivity.this, (options1, options2, options3, view) -> {
                        // With flat lists, `options2` indexes `minutes` directly and does not
                        // depend on the chosen hour.
                        startTimeValue = String.format(Locale.getDefault(), "%02d", hours.get(options1)) + ":" + String.format(Locale.getDefault(),
                                "%02d", minutes.get(options2));
                        startTimeContent.setText(startTimeValue);
                    });
            builder.c(getString(R.string.start_time));
            builder.c(20);
            builder.b(getString(R.string.sure));
            builder.a(getString(R.string.cancel));
            builder.d(getResources().getColor(R.color.color_EBEBEB));
            // Both lists start at 0, so the indices equal the hour and minute: "08:00" selects
            // index 8 and index 0.
            builder.a(hours.indexOf(startHour), minutes.indexOf(startMinute));
            builder.a(Color.WHITE);
            builder.i(Color.WHITE);
            builder.j(getResources().getColor(R.color.color_888888));
            builder.b(getResources().getColor(R.color.color_ED3131));
            builder.g(getResources().getColor(R.color.color_2C7AFF));
            builder.h(getResources().getColor(R.color.color_2A2A2A));
            builder.b(true);
            builder.a(false);
            builder.e(0);
            startTimeOnlyPicker = builder.a();
            startTimeOnlyPicker.a(hours, minutes, null);
        }
        startTimeOnlyPicker.l();
    }

    /**
     * Wrist-turn end time, built the same way as the start-only picker but bound to the end row.
     */
    private void showEndTimeOnlyPicker() {
        if (endTimeOnlyPicker == null) {
            String endTime = endTimeContent.getText().toString();
            int endHour = Integer.parseInt(endTime.split(":")[0]);
            int endMinute = Integer.parseInt(endTime.split(":")[1]);
            List<Integer> hours = new ArrayList<>();
            List<Integer> minutes = new ArrayList<>();
            for (int i=0; i<24; i++) {
                hours.add(i);
            }
            for (int j=0; j<60; j++) {
                minutes.add(j);
            }
            OptionsPickerBuilder builder =
                    new OptionsPickerBuilder(VepReminderSettingActivity.this, (options1, options2, options3, view) -> {
                        endTimeValue = String.format(Locale.getDefault(), "%02d", hours.get(options1)) + ":" + String.format(Locale.getDefault(),
                                "%02d", minutes.get(options2));
                        endTimeContent.setText(endTimeValue);
                    });
            builder.c(getString(R.string.end_time));
            builder.c(20);
            builder.b(getString(R.string.sure));
            builder.a(getString(R.string.cancel));
            builder.d(getResources().getColor(R.color.color_EBEBEB));
            builder.a(hours.indexOf(endHour), minutes.indexOf(endMinute));
            builder.a(Color.WHITE);
            builder.i(Color.WHITE);
            builder.j(getResources().getColor(R.color.color_888888));
            builder.b(getResources().getColor(R.color.color_ED3131));
            builder.g(getResources().getColor(R.color.color_2C7AFF));
            builder.h(getResources().getColor(R.color.color_2A2A2A));
            builder.b(true);
            builder.a(false);
            builder.e(0);
            endTimeOnlyPicker = builder.a();
            endTimeOnlyPicker.a(hours, minutes, null);
        }
        endTimeOnlyPicker.l();
    }

    /**
     * Sensitivity levels 1 to 9. The selection is stored as bare digits because the save path
     * parses this text with `Integer.parseInt` and no suffix removal.
     */
    private void showSensitivityPicker() {
        if (sensitivityPicker == null) {
            String hz = intervalReminderContent.getText().toString();
            int level = Integer.parseInt(hz);
            List<Integer> Levels = new ArrayList<>();
            for (int i=1; i<10; i++) {
                Levels.add(i);
            }
            OptionsPickerBuilder builder =
                    new OptionsPickerBuilder(VepReminderSettingActivity.this, (options1, options2, options3, view) -> {
                        intervalReminderValue = "" + Levels.get(options1);
                        intervalReminderContent.setText(intervalReminderValue);
                    });
            builder.c(getString(R.string.turn_wrist_sensitivity));
            builder.c(20);
            builder.b(getString(R.string.sure));
            builder.a(getString(R.string.cancel));
            builder.d(getResources().getColor(R.color.color_EBEBEB));
            // Levels start at 1, so a level's index is one less than its value: the default 5 is
            // index 4.
            builder.f(Levels.indexOf(level));
            builder.a(Color.WHITE);
            builder.i(Color.WHITE);
            builder.j(getResources().getColor(R.color.color_888888));
            builder.b(getResources().getColor(R.color.color_ED3131));
            builder.g(getResources().getColor(R.color.color_2C7AFF));
            builder.h(getResources().getColor(R.color.color_2A2A2A));
            builder.b(true);
            builder.a(false);
            builder.e(0);
            sensitivityPicker = builder.a();
            sensitivityPicker.a(Levels);
        }
        sensitivityPicker.l();
    }

    /**
     * Maps a stored int back to the `SupportState` constant whose ordinal it equals, checking only
     * the four states this screen uses.
     */
    private SupportState parseSupportState(int value) {
        if (value == SupportState.UNSUPPORT.ordinal()) {
            return SupportState.UNSUPPORT;
        } else if (value == SupportState.SUPPORT.ordinal()) {
            return SupportState.SUPPORT;
        } else if (value == SupportState.SUPPORT_OPEN.ordinal()) {
            return SupportState.SUPPORT_OPEN;
        } else if (value == SupportState.SUPPORT_CLOSE.ordinal()) {
            return SupportState.SUPPORT_CLOSE;
        } else {
            // Any other int, including one written by another part of the app, becomes `UNKONW`
            // instead of throwing.
            return SupportState.UNKONW;
        }
    }

    /**
     * Fills the `DisconnectCallback` parameter that every `WatchManager` call here takes. Its
     * method discards the int it is given.
     */
    private class IntCallbackStub implements DisconnectCallback {
        @Override
        public void a(int value) {}
    }
}
