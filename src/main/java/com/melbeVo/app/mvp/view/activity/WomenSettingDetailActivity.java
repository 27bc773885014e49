/*
 * Lets the user edit one of four women's-health modes, selected by the integer "type" extra, and
 * pushes the values to a connected watch. initViews reads the mode, restores each value from
 * preferences with a computed default, and shows, hides or relabels the layout rows for that mode.
 * Clicks open pickers that are built lazily; each picker callback writes the chosen value into a
 * field and its TextView. save splits the date strings and sends a PeriodQuery shaped by the mode
 * when the BLE manager reports the required states. It then writes every value to preferences and
 * returns RESULT_OK.
 */
package com.melbeVo.app.mvp.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ble.device.ops.listener.callback.DisconnectCallback;
import app.device.data.TimeData;
import app.types.Gender;
import app.types.CycleStage;
import app.request.PeriodQuery;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import app.vep.ble.VepBleManager;
import ble.device.ops.WatchManager;
import com.melbeVo.app.R;
import com.melbeVo.app.base.BaseBluetoothDataActivity;
import com.melbeVo.app.base.Presenter;
import com.melbeVo.app.util.LogUtils;
import com.melbeVo.app.util.SpUtils;
import com.melbeVo.app.util.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 女性部分设置
 */
public class WomenSettingDetailActivity extends BaseBluetoothDataActivity {
    private static final String TAG = WomenSettingDetailActivity.class.getSimpleName();

    /**
     * Mode from the "type" extra: 1 period, 2 pre-pregnancy, 3 pregnancy, 4 post-baby. It decides
     * which rows are visible, which field the interval and last-time rows edit, and which
     * PeriodQuery save builds.
     */
    private int settingType;
    /**
     * Period length in days, chosen from 2 to 14 and restored with a default of 7.
     */
    private int menstruationDay;
    /**
     * Cycle length in days, chosen from 15 to 100 and restored with a default of 28.
     */
    private int menstruationInterval;
    /**
     * The date fields are split on '-' into year, month and day wherever a Calendar or TimeData is
     * needed, so each must hold at least three numeric parts. dueDate is used only in mode 3.
     */
    private String dueDate;
    /**
     * Start of the last period before the pregnancy; it is read and edited only in mode 3.
     */
    private String lastTimeDate;
    /**
     * Most recent period start, edited in modes 1, 2 and 4. save parses it in every mode before
     * anything else, so it must be well-formed even in mode 3.
     */
    private String nearTime;
    private String babyBirth;
    /**
     * Drives the sex picker's starting argument (0 when true, 1 otherwise) and becomes Gender.MAN
     * or Gender.WOMEN in save.
     */
    private boolean babySex; // true 男 false 女

    private TextView lastTimeTv;
    private TextView lastTimeTitle;
    private TextView intervalPeriodTitle;
    private TextView intervalPeriodContent;
    private TextView lastTimeContent;
    private LinearLayout babyInfoLayout;
    private LinearLayout lengthLayout;
    private LinearLayout intervalPeriodLayout;
    private LinearLayout lastTimeLayout;
    private TextView babySexTv;
    private TextView babyBirthTv;
    private TextView intervalPeriodTv;
    private TextView lengthTv;
    /**
     * Any pending callbacks posted to this handler are removed in onDestroy.
     */
    private Handler handler = new Handler();
    /**
     * One instance is shared as the disconnect callback by every setWomenMense call in save.
     */
    private ResultListener resultListener = new ResultListener();


    /**
     * Each picker is created on first use and then reused. Its starting selection and range are
     * fixed from the field values at that first opening, not at later openings.
     */
    private TimePickerView birthPicker;
    private TimePickerView lastTimePicker;
    private TimePickerView dueDatePicker;
    private OptionsPickerView lengthPicker;
    private OptionsPickerView intervalPicker;
    private OptionsPickerView sexPicker;


    /**
     * Launches with request code 1; the caller receives RESULT_OK only when save completes. A
     * missing extra falls back to mode 1 in initViews.
     */
    public static void start(Activity activity, int settingType) {
        Intent intent = new Intent(activity, WomenSettingDetailActivity.class);
        intent.putExtra("type", settingType);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * 生日
     */
    private void showBabyBirthPicker() {
        // The picker is built once, so the selected date below comes from babyBirth as it was on
        // the first click.
        if (birthPicker == null) {
            Calendar selectedDate = Calendar.getInstance();
            Calendar startDate = Calendar.getInstance();  //起始日期
            Calendar endDate = Calendar.getInstance();  // 终止日期
            // Month is converted from the stored 1-based value to Calendar's 0-based one, e.g. a
            // month part of 3 becomes Calendar month 2. A string without three numeric parts
            // throws here.
            selectedDate.set(Integer.parseInt(babyBirth.split("-")[0]), Integer.parseInt(babyBirth.split("-")[1]) - 1, Integer.parseInt(babyBirth.split("-")[2]));   //设置选中时间
            // The range runs from January 1 to December 31 of the current year.
            startDate.set(startDate.get(Calendar.YEAR), 0, 1);   //时间从今年的 1月1日开始
            endDate.set(endDate.get(Calendar.YEAR), 11, 31);  //时间到今年的 12月31日结束
            // On confirm, the chosen Date is formatted back into babyBirth so that save can split
            // it again.
            TimePickerBuilder birthPickerBuilder = new TimePickerBuilder(this, (date, v) -> {
                babyBirth = DateUtils.formatDate(date);
                babyBirthTv.setText(babyBirth);
            });
            birthPickerBuilder.a(new boolean[]{true, true, true, false, false, false});
            birthPickerBuilder.a(getString(R.string.cancel));
            birthPickerBuilder.b(getString(R.string.sure));
            birthPickerBuilder.c(getString(R.string.string_birth));
            birthPickerBuilder.d(true);
            birthPickerBuilder.b(false);
            birthPickerBuilder.a(-1);
            birthPickerBuilder.g(-1);
            birthPickerBuilder.h(getResources().getColor(R.color.color_888888));
            birthPickerBuilder.b(getResources().getColor(R.color.color_ED3131));
            birthPickerBuilder.e(getResources().getColor(R.color.color_2C7AFF));
            birthPickerBuilder.f(getResources().getColor(R.color.color_2A2A2A));
            birthPickerBuilder.a(selectedDate);
            birthPickerBuilder.a(startDate, endDate);
            birthPickerBuilder.a("", "", "", "", "", "");
            birthPickerBuilder.a(false);
            birthPickerBuilder.c(false);
            birthPicker = birthPickerBuilder.a();
        }
        birthPicker.l();
    }

    /**
     * 性别选择
     */
    private void showBabySexPicker() {
        if (sexPicker == null) {
            // List order defines the mapping: index 0 is male and index 1 is female.
            final List<String> list = new ArrayList<>(2);
            list.add(getString(R.string.male));
            list.add(getString(R.string.Female));
            OptionsPickerBuilder sexPickerBuilder = new OptionsPickerBuilder(this, (options1, options2, options3, v) -> {
                // Index 0 sets babySex to true; any other index sets it to false, matching the
                // list built above.
                babySex = options1 == 0;
                babySexTv.setText(getString(options1 == 0 ? R.string.male : R.string.Female));
            });
            sexPickerBuilder.c(getString(R.string.string_set_sex));
            sexPickerBuilder.c(20);
            sexPickerBuilder.b(getString(R.string.sure));
            sexPickerBuilder.a(getString(R.string.cancel));
            sexPickerBuilder.d(getResources().getColor(R.color.color_EBEBEB));
            // The argument follows the list order: 0 when babySex is true, 1 when false.
            sexPickerBuilder.f(babySex ? 0 : 1);
            sexPickerBuilder.a(-1);
            sexPickerBuilder.i(-1);
            sexPickerBuilder.j(getResources().getColor(R.color.color_888888));
            sexPickerBuilder.b(getResources().getColor(R.color.color_ED3131));
            sexPickerBuilder.g(getResources().getColor(R.color.color_2C7AFF));
            sexPickerBuilder.h(getResources().getColor(R.color.color_2A2A2A));
            sexPickerBuilder.b(true);
            sexPickerBuilder.a(false);
            sexPickerBuilder.e(0);
            sexPicker = sexPickerBuilder.a();
            sexPicker.a(list);
        }
        sexPicker.l();
    }

    /**
     * 预产期
     */
    private void showDueDatePicker() {
        // Used only in mode 3, where the interval row is reused for the due date.
        if (dueDatePicker == null) {
            Calendar selectedDate = Calendar.getInstance();
            Calendar startDate = Calendar.getInstance();  //起始日期
            Calendar endDate = Calendar.getInstance();  // 终止日期
            // Same parsing as the birthday picker, with the stored 1-based month reduced by one
            // for Calendar.
            selectedDate.set(Integer.parseInt(dueDate.split("-")[0]), Integer.parseInt(dueDate.split("-")[1]) - 1, Integer.parseInt(dueDate.split("-")[2]));   //设置选中时间
            startDate.set(startDate.get(Calendar.YEAR), 0, 1);   //时间从今年的 1月1日开始
            // The range ends on December 31 of next year, so a due date later than the current
            // year can still be picked.
            endDate.set(endDate.get(Calendar.YEAR) + 1, 11, 31);  //时间到明年的 12月31日结束
            TimePickerBuilder dueDatePickerBuilder = new TimePickerBuilder(this, (date, v) -> {
                dueDate = DateUtils.formatDate(date);
                // The due date is written into intervalPeriodTv because mode 3 relabels the
                // interval row as the due-date row.
                intervalPeriodTv.setText(dueDate);
            });
            dueDatePickerBuilder.a(new boolean[]{true, true, true, false, false, false});
            dueDatePickerBuilder.a(getString(R.string.cancel));
            dueDatePickerBuilder.b(getString(R.string.sure));
            dueDatePickerBuilder.c(getString(R.string.string_women_due_date));
            dueDatePickerBuilder.d(true);
            dueDatePickerBuilder.b(false);
            dueDatePickerBuilder.a(-1);
            dueDatePickerBuilder.g(-1);
            dueDatePickerBuilder.h(getResources().getColor(R.color.color_888888));
            dueDatePickerBuilder.b(getResources().getColor(R.color.color_ED3131));
            dueDatePickerBuilder.e(getResources().getColor(R.color.color_2C7AFF));
            dueDatePickerBuilder.f(getResources().getColor(R.color.color_2A2A2A));
            dueDatePickerBuilder.a(selectedDate);
            dueDatePickerBuilder.a(startDate, endDate);
            dueDatePickerBuilder.a("", "", "", "", "", "");
            dueDatePickerBuilder.a(false);
            dueDatePickerBuilder.c(false);
            dueDatePicker = dueDatePickerBuilder.a();
        }
        dueDatePicker.l();
    }


    /**
     * 月经周期范围
     */
    private void showIntervalPicker() {
        if (intervalPicker == null) {
            // Values 15 through 100 inclusive give 86 entries, where index i holds i + 15.
            final List<Integer> intervalList = new ArrayList<>();
            //设置月经周期范围
            for (int i = 15; i < 101; i++) {
                intervalList.add(i);
            }
            OptionsPickerBuilder intervalPickerBuilder = new OptionsPickerBuilder(this, (options1, options2, options3, v) -> {
                // options1 indexes the list directly, e.g. index 13 yields a 28-day cycle.
                menstruationInterval = intervalList.get(options1);
                intervalPeriodTv.setText(String.valueOf(menstruationInterval));
            });
            intervalPickerBuilder.c(getString(R.string.string_women_menstruation_interval_length));
            intervalPickerBuilder.c(20);
            intervalPickerBuilder.b(getString(R.string.sure));
            intervalPickerBuilder.a(getString(R.string.cancel));
            intervalPickerBuilder.d(getResources().getColor(R.color.color_EBEBEB));
            // indexOf of the current cycle: 28 gives 13. A stored value outside 15–100 gives -1.
            intervalPickerBuilder.f(intervalList.indexOf(menstruationInterval));
            intervalPickerBuilder.a(-1);
            intervalPickerBuilder.i(-1);
            intervalPickerBuilder.j(getResources().getColor(R.color.color_888888));
            intervalPickerBuilder.b(getResources().getColor(R.color.color_ED3131));
            intervalPickerBuilder.g(getResources().getColor(R.color.color_2C7AFF));
            intervalPickerBuilder.h(getResources().getColor(R.color.color_2A2A2A));
            intervalPickerBuilder.b(true);
            intervalPickerBuilder.a(false);
            intervalPickerBuilder.e(0);
            intervalPicker = intervalPickerBuilder.a();
            intervalPicker.a(intervalList);
        }
        intervalPicker.l();
    }


    /**
     * 最后一次来的时间
     */
    private void showLastTimePicker() {
        // One picker serves two fields: lastTimeDate in mode 3 and nearTime in every other mode.
        // Because the mode never changes during the activity, the cached picker stays bound to the
        // same field.
        if (lastTimePicker == null) {
            Calendar selectedDate = Calendar.getInstance();
            Calendar startDate = Calendar.getInstance();  //起始日期
            Calendar endDate = Calendar.getInstance();  // 终止日期
            // The ternaries pick the source string by mode. Each part is parsed, and the month
            // part is reduced by one for Calendar.
            selectedDate.set(Integer.parseInt(settingType == 3 ? lastTimeDate.split("-")[0] : nearTime.split("-")[0]), Integer.parseInt(settingType == 3 ? lastTimeDate.split("-")[1] : nearTime.split("-")[1]) - 1, Integer.parseInt(settingType == 3 ? lastTimeDate.split("-")[2] : nearTime.split("-")[2]));   //设置选中时间
            // The lower bound is a fixed January 1, 2000; the upper bound is the end of the
            // current year, so future years cannot be chosen.
            startDate.set(2000, 0, 1);   //时间从2000年 1月1日开始
            endDate.set(endDate.get(Calendar.YEAR), 11, 31);  //时间到今年的 12月31日结束
            TimePickerBuilder lastTimePickerBuilder = new TimePickerBuilder(this, (date, v) -> {
                // This branch must test the same condition as the initial selection so the picker
                // edits the field it was opened with.
                if (settingType == 3) {
                    lastTimeDate = DateUtils.formatDate(date);
                    lastTimeTv.setText(lastTimeDate);
                } else {
                    nearTime = DateUtils.formatDate(date);
                    lastTimeTv.setText(nearTime);
                }
            });
            lastTimePickerBuilder.a(new boolean[]{true, true, true, false, false, false});
            lastTimePickerBuilder.a(getString(R.string.cancel));
            lastTimePickerBuilder.b(getString(R.string.sure));
            lastTimePickerBuilder.d(true);
            lastTimePickerBuilder.b(false);
            lastTimePickerBuilder.a(-1);
            lastTimePickerBuilder.g(-1);
            lastTimePickerBuilder.h(getResources().getColor(R.color.color_888888));
            lastTimePickerBuilder.b(getResources().getColor(R.color.color_ED3131));
            lastTimePickerBuilder.e(getResources().getColor(R.color.color_2C7AFF));
            lastTimePickerBuilder.f(getResources().getColor(R.color.color_2A2A2A));
            lastTimePickerBuilder.a(selectedDate);
            lastTimePickerBuilder.a(startDate, endDate);
            lastTimePickerBuilder.a("", "", "", "", "", "");
            lastTimePickerBuilder.a(false);
            lastTimePickerBuilder.c(false);
            lastTimePicker = lastTimePickerBuilder.a();
        }
        lastTimePicker.l();
    }


    /**
     * 月经天数范围
     */
    private void showLengthPicker() {
        if (lengthPicker == null) {
            // Values 2 through 14 inclusive give 13 entries, where index i holds i + 2.
            final List<Integer> lengthList = new ArrayList<>();
            //设置月经天数范围
            for (int i = 2; i < 15; i++) {
                lengthList.add(i);
            }
            OptionsPickerBuilder intervalPickerBuilder = new OptionsPickerBuilder(this, (options1, options2, options3, v) -> {
                // Index 5 yields 7 days, the default length.
                menstruationDay = lengthList.get(options1);
                lengthTv.setText(String.valueOf(menstruationDay));
            });
            intervalPickerBuilder.c(getString(R.string.string_women_menstruation_length));
            intervalPickerBuilder.c(20);
            intervalPickerBuilder.b(getString(R.string.sure));
            intervalPickerBuilder.a(getString(R.string.cancel));
            intervalPickerBuilder.d(getResources().getColor(R.color.color_EBEBEB));
            // indexOf of the current length: 7 gives 5. A value outside 2–14 gives -1.
            intervalPickerBuilder.f(lengthList.indexOf(menstruationDay));
            intervalPickerBuilder.a(-1);
            intervalPickerBuilder.i(-1);
            intervalPickerBuilder.j(getResources().getColor(R.color.color_888888));
            intervalPickerBuilder.b(getResources().getColor(R.color.color_ED3131));
            intervalPickerBuilder.g(getResources().getColor(R.color.color_2C7AFF));
            intervalPickerBuilder.h(getResources().getColor(R.color.color_2A2A2A));
            intervalPickerBuilder.b(true);
            intervalPickerBuilder.a(false);
            intervalPickerBuilder.e(0);
            lengthPicker = intervalPickerBuilder.a();
            lengthPicker.a(lengthList);
        }
        lengthPicker.l();
    }


    /**
     * Its only method, a(int), has an empty body, so any code passed to it is ignored.
     */
    private class ResultListener implements DisconnectCallback {
        @Override
        public void a(int code) {
        }
    }


    /**
     * 保存设置信息
     */
    private void save() {
        // These three parses run before the connection check and in every mode, so a malformed
        // nearTime stops save before anything is sent or stored.
        int nearYear = Integer.parseInt(nearTime.split("-")[0]);
        int nearMonth = Integer.parseInt(nearTime.split("-")[1]);
        int nearDay = Integer.parseInt(nearTime.split("-")[2]);

        // 连接状态满足时才同步到设备
        if (VepBleManager.getInstance().getLinkState() == 2 && VepBleManager.getInstance().getConnectState() == 4) {
            // Each group of these is assigned only inside the branch for its mode.
            int babyBirthYear;
            int babyBirthMonth;
            int babyBirthDay;
            int preingDueYear;
            int preingDueMonth;
            int preingDueDay;
            int preingLastYear;
            int preingLastMonth;
            int preingLastDay;
            // Month values go to TimeData as stored (1-based), with no Calendar adjustment. Period mode
            // sends day count, cycle length and the most recent start date.
            if (settingType == 1) { // 经期
                // Period mode. The result lambda only logs; nothing else in save waits for or
                // reacts to it.
                WatchManager.getInstance(this).setWomenMense(this.resultListener, ret -> LogUtils.infoWithTag(TAG, "经期或者备孕期 = " + ret.toString()),
                        new PeriodQuery(CycleStage.MENES, menstruationDay, menstruationInterval, new TimeData(nearYear, nearMonth, nearDay)));
            } else if (settingType == 3) { // 怀孕期
                // Pregnancy mode parses two dates, and PeriodQuery receives the last period start
                // before the due date.
                preingDueYear = Integer.parseInt(dueDate.split("-")[0]);
                preingDueMonth = Integer.parseInt(dueDate.split("-")[1]);
                preingDueDay = Integer.parseInt(dueDate.split("-")[2]);
                preingLastYear = Integer.parseInt(lastTimeDate.split("-")[0]);
                preingLastMonth = Integer.parseInt(lastTimeDate.split("-")[1]);
                preingLastDay = Integer.parseInt(lastTimeDate.split("-")[2]);
                WatchManager.getInstance(this).setWomenMense(this.resultListener, ret -> LogUtils.infoWithTag(TAG, "怀孕期 = " + ret.toString()),
                        new PeriodQuery(CycleStage.PREING, new TimeData(preingLastYear, preingLastMonth, preingLastDay), new TimeData(preingDueYear, preingDueMonth, preingDueDay)));
            } else if (settingType == 4 || settingType == 2) {  // 宝妈期或者备孕期
                // Modes 2 and 4 send the same query shape: length, cycle, recent start, baby sex
                // and baby birth. Only the stage differs (MAMAMI for 4, PREREADY for 2), so mode 2
                // also sends the stored baby fields.
                babyBirthYear = Integer.parseInt(babyBirth.split("-")[0]);
                babyBirthMonth = Integer.parseInt(babyBirth.split("-")[1]);
                babyBirthDay = Integer.parseInt(babyBirth.split("-")[2]);
                WatchManager.getInstance(this).setWomenMense(this.resultListener, ret -> LogUtils.infoWithTag(TAG, "宝妈期 = " + ret.toString()),
                        new PeriodQuery(settingType == 4 ? CycleStage.MAMAMI : CycleStage.PREREADY, menstruationDay, menstruationInterval, new TimeData(nearYear, nearMonth, nearDay),
                                babySex ? Gender.MAN : Gender.WOMEN, new TimeData(babyBirthYear, babyBirthMonth, babyBirthDay)));
            }
        }
        // Preferences are written whether or not the device branch ran. All eight keys are written
        // in every mode, so values belonging to other modes are rewritten unchanged.
        SpUtils.putPreference(this, "vep_women_setting", settingType);
        SpUtils.putPreference(this, "vep_women_menstruation_day", menstruationDay);
        SpUtils.putPreference(this, "vep_women_menstruation_interval", menstruationInterval);
        SpUtils.putPreference(this, "vep_women_due_date", dueDate);  //预产期
        SpUtils.putPreference(this, "vep_women_menstruation_last_time", lastTimeDate); //上一次来潮时间
        SpUtils.putPreference(this, "vep_women_menstruation_near_time", nearTime);//最近一次来潮时间
        SpUtils.putPreference(this, "vep_women_baby_sex", babySex);//宝宝性别
        SpUtils.putPreference(this, "vep_women_baby_birth", babyBirth);//宝宝生日
        // Reports success to the caller that launched with request code 1, then closes the screen.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected Presenter createPresenter() {
        // No presenter is created for this screen.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_women_setting_detail;
    }

    @Override
    protected void initData() {
        // Binds the views and registers this activity for clicks on six views. initViews
        // dereferences these fields, so it depends on this binding having run first.
        super.initData();
        babyInfoLayout = findViewById(R.id.women_setting_detail_baby_info_layout);
        lengthLayout = findViewById(R.id.women_setting_detail_length_layout);
        intervalPeriodLayout = findViewById(R.id.women_setting_detail_interval_period_layout);
        lastTimeLayout = findViewById(R.id.women_setting_detail_last_time_layout);
        babySexTv = findViewById(R.id.women_setting_detail_baby_sex_tv);
        babyBirthTv = findViewById(R.id.women_setting_detail_baby_birth_tv);
        intervalPeriodTv = findViewById(R.id.women_setting_detail_interval_period_tv);
        lengthTv = findViewById(R.id.women_setting_detail_length_tv);
        intervalPeriodTitle = findViewById(R.id.women_setting_detail_interval_period_title);
        intervalPeriodContent = findViewById(R.id.women_setting_detail_interval_period_content);
        lastTimeTitle = findViewById(R.id.women_setting_detail_last_time_title);
        lastTimeContent = findViewById(R.id.women_setting_detail_last_time_content);
        ImageView lastTimeIv = findViewById(R.id.women_setting_detail_last_time_iv);
        lastTimeTv = findViewById(R.id.women_setting_detail_last_time_tv);
        findViewById(R.id.women_setting_detail_baby_sex_layout).setOnClickListener(this);
        findViewById(R.id.women_setting_detail_baby_birth_layout).setOnClickListener(this);
        findViewById(R.id.women_setting_detail_length).setOnClickListener(this);
        findViewById(R.id.women_setting_detail_interval_period).setOnClickListener(this);
        findViewById(R.id.women_setting_detail_last_time).setOnClickListener(this);
        findViewById(R.id.women_setting_detail_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each case opens the picker for one row or saves. Any other id falls through the switch
        // without effect here.
        switch (v.getId()) {
            case R.id.women_setting_detail_baby_sex_layout:
                //宝宝性别
                showBabySexPicker();
                break;
            case R.id.women_setting_detail_baby_birth_layout:
                //宝宝生日
                showBabyBirthPicker();
                break;
            case R.id.women_setting_detail_length:
                //月经长度选择
                showLengthPicker();
                break;
            // In mode 3 the interval row opens the due-date picker instead, matching the
            // relabelling done in initViews.
            case R.id.women_setting_detail_interval_period:
                //月经周期选择
                if (settingType != 3) {
                    //月经周期范围
                    showIntervalPicker();
                } else {
                    //显示预产期
                    showDueDatePicker();
                }
                break;
            case R.id.women_setting_detail_last_time:
                // 最后一次来潮时间
                showLastTimePicker();
                break;
            case R.id.women_setting_detail_save:
                //保存设置信息
                save();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every callback and message still queued on this handler.
        handler.removeCallbacksAndMessages(null);
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Falls back to mode 1 when the launching intent carries no "type" extra.
        settingType = getIntent().getIntExtra("type", 1);
        // The casts assume each preference comes back with the same type as its default, an int
        // here.
        menstruationDay = (int) SpUtils.getPreference(context, "vep_women_menstruation_day", 7);//天数
        menstruationInterval = (int) SpUtils.getPreference(context, "vep_women_menstruation_interval", 28);//周期

        babyBirth = (String) SpUtils.getPreference(context, "vep_women_baby_birth", DateUtils.formatDate(new Date()));//宝宝生日
        // The default due date is tomorrow: today plus one day of year.
        Calendar calendarFuture = Calendar.getInstance();
        calendarFuture.setTime(new Date());
        calendarFuture.add(Calendar.DAY_OF_YEAR, 1);//日期加1
        dueDate = (String) SpUtils.getPreference(context, "vep_women_due_date", DateUtils.formatDate(calendarFuture.getTime()));  //预产期

        babySex = (boolean) SpUtils.getPreference(context, "vep_women_baby_sex", true);//宝宝性别 true 男 false 女
        // The default last-period date is computed as today minus 9 months, then minus 7 more
        // days.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.MONTH, -9);//月份减9
        calendar.add(Calendar.DAY_OF_YEAR, -7);//日期减7
        lastTimeDate = (String) SpUtils.getPreference(context, "vep_women_menstruation_last_time",
                DateUtils.formatDate(calendar.getTime()));  //上一次那个时间
        // The default most-recent start is today.
        nearTime = (String) SpUtils.getPreference(context, "vep_women_menstruation_near_time", DateUtils.formatDate(new Date()));//最近一次那个时间
        // Both rows are made visible before the switch, so each mode only needs to hide what it
        // doesn't use.
        intervalPeriodLayout.setVisibility(View.VISIBLE);
        lastTimeLayout.setVisibility(View.VISIBLE);

        // A type outside 1–4 matches no case, leaving the title and row texts as the layout
        // defines them.
        switch (settingType) {
            case 1:
                //经期
                setTitle2(getString(R.string.string_women_menstruation));
                babyInfoLayout.setVisibility(View.GONE);
                lengthLayout.setVisibility(View.VISIBLE);
                lengthTv.setText(String.valueOf(menstruationDay));//天数
                intervalPeriodTv.setText(String.valueOf(menstruationInterval)); //周期
                lastTimeTv.setText(nearTime);
                lastTimeContent.setText(getString(R.string.string_women_menstruation_near_time));
                break;
            // Identical to mode 1 apart from the title.
            case 2:
                //备孕期
                setTitle2(getString(R.string.string_women_reparation_period));//备孕期
                babyInfoLayout.setVisibility(View.GONE);
                lengthLayout.setVisibility(View.VISIBLE);
                lengthTv.setText(String.valueOf(menstruationDay));
                intervalPeriodTv.setText(String.valueOf(menstruationInterval));
                lastTimeTv.setText(nearTime);
                lastTimeContent.setText(getString(R.string.string_women_menstruation_near_time));
                break;
            // Hides the length row and relabels the interval and last-time rows as due date and
            // last period, filling them from dueDate and lastTimeDate.
            case 3:
                //怀孕期
                setTitle2(getString(R.string.string_women_pregnancy));
                babyInfoLayout.setVisibility(View.GONE);
                lengthLayout.setVisibility(View.GONE);
                intervalPeriodTitle.setText(getString(R.string.string_women_fill_due_date));
                intervalPeriodContent.setText(getString(R.string.string_women_due_date));
                lastTimeTitle.setText(getString(R.string.string_women_due_date_not_know));
                lastTimeContent.setText(getString(R.string.string_women_menstruation_last_time_date));
                intervalPeriodTv.setText(dueDate); //预产期
                lastTimeTv.setText(lastTimeDate);
                break;
            // The only mode that shows the baby row, filled from babySex and babyBirth.
            case 4:
                //宝妈期
                setTitle2(getString(R.string.string_women_baoma_period));
                babyInfoLayout.setVisibility(View.VISIBLE);
                lengthLayout.setVisibility(View.VISIBLE);
                babySexTv.setText(getString(babySex ? R.string.male : R.string.Female));
                babyBirthTv.setText(babyBirth);
                lengthTv.setText(String.valueOf(menstruationDay));
                intervalPeriodTv.setText(String.valueOf(menstruationInterval));
                lastTimeTv.setText(nearTime);
                lastTimeContent.setText(getString(R.string.string_women_menstruation_near_time));
                break;
        }
    }
}
