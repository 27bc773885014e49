/*
 * Lets the user create or edit one alarm and passes it to AlarmPresenter for saving. start puts an
 * existing alarm under the alarmClock key, handleIntent picks it up, and initViews then chooses
 * edit or add mode and fills the hour and minute wheels and the repeat and date rows. The repeat
 * row goes through RepeatActivity and back using request code 1001, and the date row opens a date
 * picker that is built on first use. The done button checks the input, fills alarmClockData and
 * calls addAlarmClock. On success, showAlarmSaved returns the saved alarm to the caller as
 * RESULT_OK.
 */
package com.melbeVo.app.mvp.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import app.vep.ble.VepBleManager;
import com.melbeVo.app.R;
import com.melbeVo.app.base.BaseActivity;
import com.melbeVo.app.bean.AlarmClockData;
import com.melbeVo.app.contract.AlarmClockPresenter;
import com.melbeVo.app.contract.AlarmClockView;
import com.melbeVo.app.mvp.presenter.AlarmPresenter;
import com.melbeVo.app.util.DateUtils;
import com.melbeVo.app.util.DensityUtil;
import com.melbeVo.app.util.RepeatUtil;
import com.melbeVo.app.util.SpUtils;
import com.mediatek.wearable.w;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * @Description: 添加闹钟界面
 */
public class AddAlarmClockActivity extends BaseActivity<AlarmClockPresenter> implements AlarmClockView {
  /**
   * Two-digit strings 00–23 and 00–59, filled in initViews. Each entry's index equals its number,
   * so a list index doubles as the hour or minute value.
   */
  private List<String> hourList = new ArrayList<>();
  private List<String> minuteList = new ArrayList<>();
  /**
   * Null while adding a new alarm. It is set from the intent when editing, and built in
   * onRightButtonClick for a new alarm.
   */
  private AlarmClockData alarmClockData;
  private WheelView startWheelView;
  private WheelView endWheelView;
  /**
   * Positions in hourList and minuteList. The wheel listeners keep them current, and saving reads
   * them.
   */
  private int selectedHourIndex;
  private int selectedMinuteIndex;
  private TextView repeatContentView;
  private ConstraintLayout repeatSettingLayout;
  private ConstraintLayout repeatDaySettingLayout;
  /**
   * Read from the WATCH preference, default 0. The value 4 turns on date selection, alarm type 2
   * and the toGpsCycle encoding.
   */
  private int watchType;
  /**
   * Repeat selections returned by RepeatActivity. The list is replaced only when a non-empty list
   * comes back.
   */
  private ArrayList<String> repeatDays = new ArrayList<>();
  /**
   * Built by initToolbar on the first tap of the date row, so its range comes from the date shown
   * at that moment.
   */
  private TimePickerView pvCustomLunar;
  private TextView repeatDayView;

  /**
   * The alarm extra is added only when it is non-null, so a null argument opens the screen in add
   * mode. The caller receives the result in its onActivityResult under requestCode.
   */
  public static void start(Activity activity, AlarmClockData alarmClockData, int requestCode) {
    Intent intent = new Intent(activity, AddAlarmClockActivity.class);
    if (alarmClockData != null) {
      intent.putExtra("alarmClock", alarmClockData);
    }
    activity.startActivityForResult(intent, requestCode);
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_add_alarm_clock;
  }

  @Override protected void initData() {
    startWheelView = findViewById(R.id.start_wheelView);
    endWheelView = findViewById(R.id.end_wheelView);
    repeatContentView = findViewById(R.id.repeat_setting_content);
    rightButton.setImageResource(R.mipmap.ic_done);
    repeatSettingLayout = findViewById(R.id.repeat_setting_layout);
    repeatDaySettingLayout = findViewById(R.id.repeat_day_setting_layout);
    repeatDayView = findViewById(R.id.repeat_day_setting_content);
    findViewById(R.id.repeat_setting_layout).setOnClickListener(this);
    findViewById(R.id.repeat_day_setting_layout).setOnClickListener(this);
    // 获取当前手表类型
    watchType = (int) SpUtils.getPreference(context, "WATCH", 0);
  }

  /**
   * The connection check runs before anything is built. When neither condition holds, a toast asks
   * the user to connect, and alarmClockData is left untouched.
   */
  @Override protected void onRightButtonClick() {
    super.onRightButtonClick();
    if (!(w.o().c() == 3
        || VepBleManager.getInstance().getLinkState() == 2)) {
      // 请先连接设备
      Toast.makeText(context, R.string.please_connect_device_first, Toast.LENGTH_SHORT).show();
      return;
    }
    if (alarmClockData == null) {
      alarmClockData = new AlarmClockData();
      if (watchType == 4) {
        // For watch type 4 with no repeat days, the time must lie in the future when the chosen
        // date is today. Times are compared as hour*100+minute: at 14:05 the current value is
        // 1405, so a selection of 14:05 (1405) is rejected and 14:06 (1406) passes.
        if (RepeatUtil.toCycle(repeatDays).equals("0000000")) {
          Calendar instance = Calendar.getInstance();
          int hourOfDay = instance.get(Calendar.HOUR_OF_DAY);
          int minute = instance.get(Calendar.MINUTE);
          // 只有选择只响一次才需要校验当前时间
          // 如果当前日期是所选日期,就需要校验时间
          if (DateUtils.formatDate(new Date()).equals(repeatDayView.getText().toString())
              && (hourOfDay * 100 + minute) >= Integer.parseInt(hourList.get(selectedHourIndex))
              * 100 + Integer.parseInt(minuteList.get(selectedMinuteIndex))) {
            Toast.makeText(context, getString(R.string.time_is_not_height_to_current_time),
                Toast.LENGTH_SHORT).show();
            // Reset to null so the next tap takes the add branch again, rather than the edit
            // branch with a half-filled object.
            alarmClockData = null;
            return;
          }
        }
        alarmClockData.setAlarmType(2);
      } else {
        alarmClockData.setAlarmType(0);
      }
      alarmClockData.setRemind("0");
      // Time is stored as HH:mm text built from the two lists; indices 7 and 5 give 07:05.
      alarmClockData.setTime(hourList.get(selectedHourIndex) + ":" + minuteList.get(selectedMinuteIndex));
      // The cycle encoding depends on the watch type and pairs with the parser initViews uses when
      // editing: parseGpsCycle for type 4, parseCycle otherwise.
      alarmClockData.setCycle(watchType == 4 ? RepeatUtil.toGpsCycle(repeatDays) : RepeatUtil.toCycle(repeatDays));
      // The alarm is tied to the value stored under the mac preference, or an empty string if
      // there is none.
      alarmClockData.setMac((String) SpUtils.getPreference(context, "mac", ""));
      alarmClockData.setMid(0);
      alarmClockData.setType("1");
      alarmClockData.setAlarm_time(repeatDayView.getText().toString());
      alarmClockData.setUpload("0");
    } else {
      // Edit mode keeps the other fields of the loaded alarm and updates only the date, cycle and
      // time, after the same future-time check for type 4. No reset is needed on rejection,
      // because the object came from the intent.
      if (watchType == 4) {
        if (RepeatUtil.toCycle(repeatDays).equals("0000000")) {
          Calendar instance = Calendar.getInstance();
          int hourOfDay = instance.get(Calendar.HOUR_OF_DAY);
          int minute = instance.get(Calendar.MINUTE);
          // 只有选择只响一次才需要校验当前时间
          // 如果当前日期是所选日期,就需要校验时间
          if (DateUtils.formatDate(new Date()).equals(repeatDayView.getText().toString())
              && (hourOfDay * 100 + minute) >= Integer.parseInt(hourList.get(selectedHourIndex))
              * 100 + Integer.parseInt(minuteList.get(selectedMinuteIndex))) {
            Toast.makeText(context, getString(R.string.time_is_not_height_to_current_time),
                Toast.LENGTH_SHORT).show();
            return;
          }
        }
      }
      alarmClockData.setAlarm_time(repeatDayView.getText().toString());
      alarmClockData.setCycle(watchType == 4 ? RepeatUtil.toGpsCycle(repeatDays) : RepeatUtil.toCycle(repeatDays));
      alarmClockData.setTime(hourList.get(selectedHourIndex) + ":" + minuteList.get(selectedMinuteIndex));
    }
    // The outcome arrives later through showAlarmSaved on success or hideAlarmsLoading, which
    // shows the save-fail toast.
    if (presenter != null) {
      presenter.addAlarmClock(alarmClockData);
    }
  }

  @Override public void showAlarmList(List<AlarmClockData> list) {

  }

  /**
   * The saved alarm is returned under the same alarmClock key that start uses, so the caller reads
   * it the same way.
   */
  @Override public void showAlarmSaved(AlarmClockData alarmClockData) {
    Toast.makeText(context, R.string.save_success, Toast.LENGTH_SHORT).show();
    Intent intent = new Intent();
    intent.putExtra("alarmClock", alarmClockData);
    setResult(Activity.RESULT_OK, intent);
    finish();
  }

  @Override public void showAlarmDeleted(AlarmClockData alarmClockData) {

  }

  @Override public void showAlarmsLoading() {

  }

  @Override public void hideAlarmsLoading() {
    Toast.makeText(context, R.string.save_fail, Toast.LENGTH_SHORT).show();
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 1001 matches the request code onClickView passes to RepeatActivity. A cancelled, null or
    // empty result keeps the previous repeat days and text.
    if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
      if (data != null) {
        ArrayList<String> arrayList = data.getStringArrayListExtra("data");
        if (arrayList != null && arrayList.size() > 0) {
          repeatDays.clear();
          repeatDays.addAll(arrayList);
          repeatContentView.setText(RepeatUtil.getRepeatText(context, repeatDays));
        }
      }
    }
  }

  @Override public void onClickView(View v) {
    super.onClickView(v);
    if (v.getId() == R.id.repeat_setting_layout) {
      RepeatActivity.start(this, repeatDays, 1001);
    } else if (v.getId() == R.id.repeat_day_setting_layout) {
      // The picker is built once, from the date label at the time of the first tap. Later changes
      // to that label do not move its range.
      if (pvCustomLunar == null) {
        initToolbar();
      }
      pvCustomLunar.l();
    }
  }

  @Override protected AlarmClockPresenter createPresenter() {
    return new AlarmPresenter(this);
  }

  @Override public boolean showRightButton() {
    return true;
  }

  @Override protected void handleIntent(Intent intent) {
    super.handleIntent(intent);
    // Only a non-null alarm replaces the field, so without the extra the screen stays in add mode.
    if (intent != null) {
      AlarmClockData alarmClockData = (AlarmClockData) intent.getSerializableExtra("alarmClock");
      if (alarmClockData != null) {
        this.alarmClockData = alarmClockData;
      }
    }
  }

  @Override protected void initViews(Bundle savedInstanceState) {
    for (int i = 0; i < 24; i++) {
      hourList.add(String.format(Locale.getDefault(), "%02d", i));
    }
    for (int i = 0; i < 60; i++) {
      minuteList.add(String.format(Locale.getDefault(), "%02d", i));
    }
    if (alarmClockData != null) {
      setTitle2(getString(R.string.edit_alarm_clock));
      String time = alarmClockData.getTime();
      // The stored time is split on the colon into hour and minute text. indexOf returns -1 if a
      // part is not found in its list.
      selectedHourIndex = hourList.indexOf(time.split(":")[0]);
      selectedMinuteIndex = minuteList.indexOf(time.split(":")[1]);

      // The cycle is decoded with the parser that matches the encoder used on save for this watch
      // type.
      if (watchType == 4) {
        repeatDays = RepeatUtil.parseGpsCycle(alarmClockData.getCycle());
      } else {
        repeatDays = RepeatUtil.parseCycle(alarmClockData.getCycle());
      }
      // 闹钟类型为1时不显示重复选择和日期选择
      if (alarmClockData.getAlarmType() == 1) {
        repeatDaySettingLayout.setVisibility(View.GONE);
        repeatSettingLayout.setVisibility(View.GONE);
      } else {
        repeatSettingLayout.setVisibility(View.VISIBLE);
        repeatDaySettingLayout.setVisibility(View.VISIBLE);
        repeatContentView.setText(RepeatUtil.getRepeatText(context, repeatDays));
        // The 0000-00-00 value is replaced with today's date, so initToolbar can later parse a
        // real yyyy-MM-dd value.
        if (alarmClockData.getAlarm_time().equals("0000-00-00")) {
          repeatDayView.setText(DateUtils.formatDate(new Date()));
        } else {
          repeatDayView.setText(alarmClockData.getAlarm_time());
        }
      }
    } else {
      setTitle2(getString(R.string.add_alarm_clock));
      repeatDays = RepeatUtil.parseCycle("");
      repeatDayView.setText(DateUtils.formatDate(new Date()));
      repeatContentView.setText(getString(R.string.only_once));
      Calendar instance = Calendar.getInstance();
      // A new alarm defaults to one minute from now, which passes the future-time check. Because
      // list index equals value, the hour and minute serve directly as indices; at 23:59 this
      // rolls over to 00:00, giving indices 0 and 0.
      instance.add(Calendar.MINUTE, 1);
      selectedHourIndex = instance.get(Calendar.HOUR_OF_DAY);
      selectedMinuteIndex = instance.get(Calendar.MINUTE);
      // 手表类型为4时显示日期选择,否则不显示
      if (watchType == 4) {
        repeatDaySettingLayout.setVisibility(View.VISIBLE);
      } else {
        repeatDaySettingLayout.setVisibility(View.GONE);
      }
    }
    // One style object is shared by both wheels, with text sizes converted from dp to pixels.
    WheelView.WheelViewStyle whiteText = new WheelView.WheelViewStyle();
    whiteText.textColor = ContextCompat.getColor(context, R.color.color_808080);
    whiteText.textSize = DensityUtil.dpToPx(context, 9.0F);
    whiteText.selectedTextColor = ContextCompat.getColor(context, R.color.color_323232);
    whiteText.selectedTextSize = DensityUtil.dpToPx(context, 10.0F);
    startWheelView.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
    startWheelView.setWheelData(hourList);  // 数据集合
    startWheelView.setSelection(selectedHourIndex);
    startWheelView.setStyle(whiteText); // 主题样式设置
    startWheelView.setSkin(WheelView.Skin.None); // 皮肤设置
    // These listeners keep the selected indices in step with the wheels, since onRightButtonClick
    // reads only the index fields.
    startWheelView.setOnWheelItemSelectedListener((position, o) -> selectedHourIndex = position);

    endWheelView.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
    endWheelView.setWheelData(minuteList);  // 数据集合
    endWheelView.setSelection(selectedMinuteIndex);
    endWheelView.setStyle(whiteText); // 主题样式设置
    endWheelView.setSkin(WheelView.Skin.None); // 皮肤设置
    endWheelView.setOnWheelItemSelectedListener((position, o) -> selectedMinuteIndex = position);
  }

  /**
   * Builds the year-month-day picker from the yyyy-MM-dd label. Calendar months start at 0, so
   * month text 03 becomes 2. The range runs from January 1 of that year to December 31 (month
   * index 11) two years later.
   */
  private void initToolbar() {
    String repeatDay = repeatDayView.getText().toString();
    int year = Integer.parseInt(repeatDay.split("-")[0]);
    int month = Integer.parseInt(repeatDay.split("-")[1]) - 1;
    int day = Integer.parseInt(repeatDay.split("-")[2]);
    Calendar selectedDate = Calendar.getInstance();
    selectedDate.set(year, month, day);

    Calendar startDate = Calendar.getInstance();
    startDate.set(year, 0, 1);
    Calendar endDate = Calendar.getInstance();
    endDate.set(year + 2, 11, 31);

    TimePickerBuilder lunarPickerBuilder = new TimePickerBuilder(this, // 监听
        (date, v) -> {
          // The picked date, in seconds, is compared with today's date after DateUtils formats and
          // parses it back. A value at or below that shows the toast and leaves the label
          // unchanged; otherwise the label gets the new yyyy-MM-dd text.
          if (date.getTime() / 1000 <= DateUtils.parseDate(DateUtils.formatDate(new Date()))) {
            // 所选日期不能早于今天
            Toast.makeText(context, getString(R.string.time_is_not_height_to_current_time),
                Toast.LENGTH_SHORT).show();
          } else {
            repeatDayView.setText(DateUtils.formatTimestamp(date.getTime() / 1000,
                "yyyy-MM-dd"));
          }
        });
    lunarPickerBuilder.a(getString(R.string.cancel)); // 取消按钮文字
    lunarPickerBuilder.b(getString(R.string.sure)); // 确认按钮文字
    lunarPickerBuilder.a(-1);
    lunarPickerBuilder.g(-1);
    lunarPickerBuilder.h(getResources().getColor(R.color.color_888888));
    lunarPickerBuilder.b(getResources().getColor(R.color.color_ED3131));
    lunarPickerBuilder.e(getResources().getColor(R.color.color_2C7AFF));
    lunarPickerBuilder.f(getResources().getColor(R.color.color_2A2A2A));
    lunarPickerBuilder.a(selectedDate);
    lunarPickerBuilder.a(new boolean[]{true, true, true, false, false, false});// 选择器所控制的时间单位,分别是年月日时分秒
    lunarPickerBuilder.c(true);
    lunarPickerBuilder.c(18);
    lunarPickerBuilder.d(0xFF000000);
    lunarPickerBuilder.a(startDate, endDate);// 显示日期范围
    pvCustomLunar = lunarPickerBuilder.a();
    // When d() returns a dialog, the view from e() gets full-width, bottom-aligned layout params.
    // If the dialog has a window, it also gets the slide animation and a light dim.
    Dialog mDialog = pvCustomLunar.d();
    if (mDialog != null) {
      FrameLayout.LayoutParams params =
          new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.WRAP_CONTENT,
              Gravity.BOTTOM);
      params.leftMargin = 0;
      params.rightMargin = 0;
      pvCustomLunar.e().setLayoutParams(params);
      Window dialogWindow = mDialog.getWindow();
      if (dialogWindow != null) {
        dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);// 修改动画样式
        dialogWindow.setGravity(Gravity.BOTTOM);// 改成Bottom,底部显示
        dialogWindow.setDimAmount(0.1f);
      }
    }
  }
}
