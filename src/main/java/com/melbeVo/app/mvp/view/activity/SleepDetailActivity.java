/*
 * Shows one day's sleep for a selected date next to a seven-day histogram. refreshData derives two
 * date lists from selectedDate: the Sunday-to-Saturday week and the seven days ending on it. It
 * passes the week range, the seven-day range and the selected day to the presenter. The view
 * callbacks then fill the screen: showSleepList builds the histogram from sevenDayDates,
 * showSleepData fills totals, quality, chart and stage rows, and showSuccess switches to the
 * no-data state. Because the callbacks read the shared date lists and selectedDate, refreshData
 * must rebuild them before any results are shown.
 */
package com.melbeVo.app.mvp.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.gyf.immersionbar.ImmersionBar;

import com.melbeVo.app.R;
import com.melbeVo.app.base.BaseBluetoothDataActivity;
import com.melbeVo.app.bean.SleepData;
import com.melbeVo.app.bean.SleepDetailData;
import com.melbeVo.app.contract.DeviceNamePresenter;
import com.melbeVo.app.contract.SleepView;
import com.melbeVo.app.mvp.presenter.SportListPresenter;
import com.melbeVo.app.util.DateUtils;
import com.melbeVo.app.util.ImageUtils;
import com.melbeVo.app.util.LogUtils;
import com.melbeVo.app.util.SpUtils;
import com.melbeVo.app.widgets.ColumnHistogramView;
import com.melbeVo.app.widgets.ColumnProgressView;
import com.melbeVo.app.widgets.SleepChartView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SleepDetailActivity extends BaseBluetoothDataActivity<DeviceNamePresenter> implements SleepView {

    /**
     * Passes no extras; the screen always opens on today's date, which initViews sets.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, SleepDetailActivity.class));
    }

    /**
     * Seven yyyy-MM-dd strings for the Sunday-first week holding selectedDate; the first and last
     * entries bound the week request in refreshData.
     */
    private List<String> weekDates = new ArrayList<>();
    /**
     * Seven yyyy-MM-dd strings ending on selectedDate, oldest first; showSleepList uses each index
     * as the histogram x position.
     */
    private List<String> sevenDayDates = new ArrayList<>();

    private TextView dateText;
    private TextView hourText;
    private TextView minuteText;
    private SleepChartView sleepChartView;
    private TextView periodText;
    private TextView qualityText;
    private ColumnProgressView progressView;
    private LinearLayout noDataLayout;
    private NestedScrollView scrollView;

    private ConstraintLayout deepLayout, lightLayout, awakeLayout;

    private TextView deepHourText, lightHourText, awakeHourText;
    private TextView deepMinuteText, lightMinuteText, awakeMinuteText;

    /**
     * Pattern used by both date-list builders to parse selectedDate and format each derived day,
     * so selectedDate must be in yyyy-MM-dd form.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private ColumnHistogramView weekHistogramView;
    //当前选中的日期
    private String selectedDate;

    /**
     * 获取七天的日期
     */
    private void loadSevenDayDates(String date) {
        // Clearing first keeps a repeated refresh from appending a second set of seven dates.
        if (sevenDayDates.size() > 0) {
            sevenDayDates.clear();
        }

        // Counting i down from 6 to 0 puts the list oldest to newest, ending on the date itself.
        // Setting DATE to day minus i relies on the lenient Calendar: on the 3rd of a month, i = 6
        // gives DATE = -3, which rolls back into the previous month.
        for (int i = 6; i >= 0; i--) {
            try {
                // A fresh Calendar parsed from the same string on each pass makes every offset
                // relative to the selected day, not to the previous result.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(sdf.parse(date));
                int day = calendar.get(Calendar.DATE);
                calendar.set(Calendar.DATE, day - i);
                String sevenDayDate = sdf.format(calendar.getTime());
                LogUtils.debugByClass(getClass(), "sevenDayDate = " + sevenDayDate);
                sevenDayDates.add(sevenDayDate);
            } catch (ParseException e) {
                // 处理异常
                e.printStackTrace();
                // The same string is parsed on every pass, so a failure happens on the first one
                // and leaves the list empty; refreshData then skips the seven-day request because
                // it needs more than one entry.
                break;
            }
        }
    }

    /**
     * 获取当前周的日期
     *
     * @param selectedDate 选中的日期
     */
    private void loadWeekDates(String selectedDate) {
        if (weekDates.size() > 0) {
            weekDates.clear();
        }

        // Indices 1..7 are Calendar.SUNDAY..SATURDAY of the Sunday-first week holding the date.
        for (int i = 1; i < 8; i++) {
            try {
                Calendar calendar = Calendar.getInstance();
                // Fixing Sunday as the first day before setTime keeps the week Sunday-first
                // whatever the default locale's week start is.
                calendar.setFirstDayOfWeek(Calendar.SUNDAY);
                calendar.setTime(sdf.parse(selectedDate));
                // 设置星期
                calendar.set(Calendar.DAY_OF_WEEK, i);
                // 获取这一周的每一天日期
                String weekDay = sdf.format(calendar.getTime());
                LogUtils.debugByClass(getClass(), "weekDate = " + weekDay);
                weekDates.add(weekDay);
            } catch (ParseException e) {
                // 处理异常
                e.printStackTrace();
                // As in loadSevenDayDates, a parse failure leaves the list empty and refreshData
                // skips the week request.
                break;
            }
        }
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // 重置汇总数据
        resetSummaryText();
        //加载当前周的日期
        loadWeekDates(selectedDate);
        //加载七天的日期
        loadSevenDayDates(selectedDate);

        // With no presenter nothing is requested, and only the reset summary text stays on screen.
        if (presenter != null) {
            //加载当前周的数据
            if (weekDates.size() > 1) {
                // Each request spans the first to the last string of its list, and each requires
                // at least two entries.
                presenter.onDeviceNameChanged(weekDates.get(0), weekDates.get(weekDates.size() - 1));
            }
            //加载七天的数据
            if (sevenDayDates.size() > 1) {
                presenter.onFieldsChanged(sevenDayDates.get(0), sevenDayDates.get(sevenDayDates.size() - 1));
            }
            //获取选中日期的数据
            presenter.onRemoveRequested(selectedDate);
        }
    }

    //重置汇总数据
    private void resetSummaryText() {
        // Only the date and the total duration are reset here. Quality, chart and stage rows keep
        // their old values until showSleepData or showSuccess replaces them. This writes to views,
        // so initData must already have found them.
        dateText.setText(selectedDate);
        hourText.setText("--");
        minuteText.setText("--");
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor(R.color.color_write);
        immersionBar.statusBarDarkFont(true);
        immersionBar.fitsSystemWindows(true);
        immersionBar.init();
    }

    @Override
    protected void initData() {
        // shareButton is inherited; making it visible enables onShareClick, which captures the
        // scroll view.
        shareButton.setVisibility(View.VISIBLE);
        weekHistogramView = findViewById(R.id.detail_sleep_week_histogram_view);

        scrollView = findViewById(R.id.sleep_scrollView);

        deepLayout = findViewById(R.id.detail_sleep_title_deep);
        deepHourText = findViewById(R.id.detail_item_sleep_deep_sleep_hour_tv);
        deepMinuteText = findViewById(R.id.detail_item_sleep_deep_sleep_minute_tv);

        lightLayout = findViewById(R.id.detail_sleep_title_light);
        lightHourText = findViewById(R.id.detail_item_sleep_light_sleep_hour_tv);
        lightMinuteText = findViewById(R.id.detail_item_sleep_light_sleep_minute_tv);

        awakeLayout = findViewById(R.id.detail_sleep_title_awake);
        awakeHourText = findViewById(R.id.detail_item_sleep_awake_hour_tv);
        awakeMinuteText = findViewById(R.id.detail_item_sleep_awake_minute_tv);

        periodText = findViewById(R.id.sleep_time_period);
        dateText = findViewById(R.id.item_sleep_date);
        hourText = findViewById(R.id.item_sleep_hour);
        minuteText = findViewById(R.id.item_sleep_minute);
        TextView goalText = findViewById(R.id.item_sleep_goal);
        sleepChartView = findViewById(R.id.sleep_chart_view);
        noDataLayout = findViewById(R.id.no_data_layout);
        progressView = findViewById(R.id.item_sleep_progress_view);
        qualityText = findViewById(R.id.sleep_quality_number);

        // The right toolbar button opens the calendar; see onRightButtonClick.
        rightButton.setImageResource(R.mipmap.running_icon_history);

        //初始化进度条
        progressView.setValue(0);
    }

    @Override
    public void showSleepList(List<SleepData> sleepDataList) {
        super.showSleepList(sleepDataList);
        LogUtils.infoByClass(SleepDetailActivity.class, "sleepDataList = " + sleepDataList.toString());
        //七天的深睡
        List<ColumnHistogramView.DataPoint> sevenDayDeepSleepList = new ArrayList<>();
        //七天的清醒数据
        List<ColumnHistogramView.DataPoint> sevenDayAwakeSleepList = new ArrayList<>();
        //七天的浅睡
        List<ColumnHistogramView.DataPoint> sevenDayLightSleepList = new ArrayList<>();
        //显示的日期
        List<String> xLableList = new ArrayList<>();

        //处理数据
        for (int i = 0; i < sevenDayDates.size(); i++) {
            // For each of the seven dates, the first record whose timestamp formats to the same
            // yyyy-MM-dd string supplies the deep, awake and light durations. The break ignores
            // any later record for that day. A day with no record adds no points but still gets an
            // x label, so the three point lists can be shorter than the label list, which matches
            // sevenDayDates one to one.
            String string = sevenDayDates.get(i);
            //判断当前日期是否有数据
            if (sleepDataList.size() > 0) {
                for (int d = 0; d < sleepDataList.size(); d++) {
                    SleepData sleepData = sleepDataList.get(d);
                    String timeString = DateUtils.formatTimestamp(sleepData.getTimestamp(), "yyyy-MM-dd");
                    if (timeString.equals(string)) {
                        ColumnHistogramView.DataPoint dataPoint = new ColumnHistogramView.DataPoint();
                        // The x position is the list index i, from 0 for the oldest day to 6 for
                        // selectedDate, not the record's timestamp.
                        dataPoint.setTime(i);
                        dataPoint.setData(sleepData.getDeepSleepDuration());
                        sevenDayDeepSleepList.add(dataPoint);

                        ColumnHistogramView.DataPoint dataPoint1 = new ColumnHistogramView.DataPoint();
                        dataPoint1.setTime(i);
                        dataPoint1.setData(sleepData.getAwakeDuration());
                        sevenDayAwakeSleepList.add(dataPoint1);

                        ColumnHistogramView.DataPoint dataPoint2 = new ColumnHistogramView.DataPoint();
                        dataPoint2.setTime(i);
                        dataPoint2.setData(sleepData.getLightSleepDuration());
                        sevenDayLightSleepList.add(dataPoint2);
                        break;
                    }

                }
            }

            // The label is made by parsing the yyyy-MM-dd string back to a timestamp and
            // reformatting it as month and day only.
            String timeStr = DateUtils.formatTimestamp(DateUtils.parseDate(string), "MM/dd");
            xLableList.add(timeStr);
        }

        weekHistogramView.setFirstHistogramData(sevenDayDeepSleepList);
        weekHistogramView.setSecondHistogramData(sevenDayAwakeSleepList);
        weekHistogramView.setThirdHistogramData(sevenDayLightSleepList);

        weekHistogramView.setxLable(xLableList);
        // The y-axis maximum is 12 × 60 × 60 = 43200, the same hour-to-second scaling that the
        // quality formula in showSleepData uses.
        weekHistogramView.setMaxValue(12 * 60 * 60);
        weekHistogramView.refresh();
    }

    @Override
    public void showSleepHistory(List<SleepData> sleepDataList) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sleep_detail;
    }

    @Override
    public boolean useImmersionBar() {
        return true;
    }

    @Override
    protected DeviceNamePresenter createPresenter() {
        // The presenter returned here receives all three requests that refreshData makes.
        return new SportListPresenter(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle2(getString(R.string.string_sleep));
        // Starts on today; DateUtils.formatDate must produce yyyy-MM-dd, or a parse failure leaves
        // both date lists empty.
        selectedDate = DateUtils.formatDate(new Date());
        // refreshData writes to dateText, so it relies on initData having found the views before
        // this runs.
        refreshData();
    }

    @Override
    public void showSleepData(SleepData sleepData) {
        super.showSleepData(sleepData);
        // Only a record whose timestamp equals DateUtils.parseDate(selectedDate) exactly is shown;
        // any other record leaves the screen unchanged.
        LogUtils.debugByClass(SleepDetailActivity.class, "SleepData = " + sleepData.toString());
        //当前显示日期的数据
        if (sleepData.getTimestamp() == DateUtils.parseDate(selectedDate)) {
            //总睡眠时长
            int totalSleepDuration = sleepData.getTotalSleepDuration();
            //睡眠质量(睡眠时长/9小时)
            int sleepQuality = (int) (totalSleepDuration * 1.0 / (9 * 60 * 60) * 100);
            // Quality is total sleep over nine hours as a truncated percentage. For example, 7 h =
            // 25200 s gives 25200 / 32400 × 100 = 77.7, shown as 77; 10 h gives 111, which is
            // capped to 100 so the bar stays within its max.
            if (sleepQuality > 100) {
                sleepQuality = 100;
            }
            //设置进度条
            progressView.setValueAndMax(sleepQuality, 100);
            qualityText.setText(String.valueOf(sleepQuality));
            //设置时间
            hourText.setText(String.valueOf(Integer.parseInt(DateUtils.formatDuration(totalSleepDuration).split(":")[0])));
            // Hours and minutes come from splitting DateUtils.formatDuration on ':' and parsing
            // fields 0 and 1 as integers, which drops any leading zero; each stage row below uses
            // the same split.
            minuteText.setText(String.valueOf(Integer.parseInt(DateUtils.formatDuration(totalSleepDuration).split(":")[1])));

            /**是否有睡眠数据*/
            List<SleepDetailData> sleepDetailList = sleepData.getSleepDetails();
            // A null or empty detail list switches to the no-data layout, but the total, quality
            // and bar set above stay on screen.
            if (sleepDetailList != null && sleepDetailList.size() > 0) {
                noDataLayout.setVisibility(View.GONE);
                sleepChartView.setVisibility(View.VISIBLE);

                deepLayout.setVisibility(View.VISIBLE);
                lightLayout.setVisibility(View.VISIBLE);
                awakeLayout.setVisibility(View.VISIBLE);

                periodText.setVisibility(View.VISIBLE);

                // The period runs from the first detail's begin time to the last detail's end
                // time, so the list is taken in its given order.
                String startTime = DateUtils.formatTimestamp(sleepDetailList.get(0).getBeginTime(), "HH:mm");
                String endTime = DateUtils.formatTimestamp(sleepDetailList.get(sleepDetailList.size() - 1).getEndTime(), "HH:mm");
                periodText.setText(getString(R.string.string_sleep_period, startTime, endTime));

                /*睡眠曲线图数据*/
                //睡眠数据
                List<SleepChartView.SleepSegment> sleepSegmentList = new ArrayList<>();
                //清醒时间
                int awakeDuration = 0;
                //深睡时间
                int deepDuration = 0;
                //浅睡时间
                int lightDuration = 0;

                //处理睡眠数据
                for (int i = 0; i < sleepDetailList.size(); i++) {
                    // Each detail becomes one chart segment. The int cast binds before the
                    // division, so the minutes are truncated: 150 s gives 2.
                    SleepDetailData detailData = sleepDetailList.get(i);
                    //封装睡眠数据
                    SleepChartView.SleepSegment segment = new SleepChartView.SleepSegment();
                    // 将秒转换为分钟
                    segment.setDuration((int) detailData.getSleepDuration() / 60);
                    //睡眠类型
                    segment.setSleepType(detailData.getSleepBeginMode());
                    //时间
                    segment.setTime(DateUtils.formatTimestamp(detailData.getBeginTime(), "HH:mm"));
                    sleepSegmentList.add(segment);

                    //计算清醒，深睡，浅睡时间
                    //清醒时间
                    if (detailData.getSleepBeginMode() == 0) {
                        // Mode 0 counts as awake and 1 as light; every other value, not only 2, is
                        // added to deep. These sums are the untruncated durations, unlike the
                        // chart minutes.
                        awakeDuration += detailData.getSleepDuration();
                    } else if (detailData.getSleepBeginMode() == 1) {
                        //浅睡
                        lightDuration += detailData.getSleepDuration();
                    } else {
                        //深睡
                        deepDuration += detailData.getSleepDuration();
                    }
                }
                // When the stored WATCH preference is 4, light and deep come from the summary
                // record instead of the segment sums; awake always comes from the segments.
                if (sleepSegmentList.size() > 0) {
                    //手表类型为4时使用汇总数据中的浅睡和深睡
                    if ((int) SpUtils.getPreference(context, "WATCH", 0) == 4) {
                        //汇总数据中的浅睡
                        lightDuration = sleepData.getLightSleepDuration();
                        //汇总数据中的深睡
                        deepDuration = sleepData.getDeepSleepDuration();
                    }
                    sleepChartView.setValue(sleepSegmentList);
                    //清醒时间
                    String formattedDuration = DateUtils.formatDuration(awakeDuration);
                    awakeHourText.setText(String.valueOf(Integer.parseInt(formattedDuration.split(":")[0])));
                    awakeMinuteText.setText(String.valueOf(Integer.parseInt(formattedDuration.split(":")[1])));

                    //浅睡时间
                    String formattedDuration1 = DateUtils.formatDuration(lightDuration);
                    lightHourText.setText(String.valueOf(Integer.parseInt(formattedDuration1.split(":")[0])));
                    lightMinuteText.setText(String.valueOf(Integer.parseInt(formattedDuration1.split(":")[1])));

                    //深睡时间
                    String formattedDuration2 = DateUtils.formatDuration(deepDuration);
                    deepHourText.setText(String.valueOf(Integer.parseInt(formattedDuration2.split(":")[0])));
                    deepMinuteText.setText(String.valueOf(Integer.parseInt(formattedDuration2.split(":")[1])));
                }
            } else {
                noDataLayout.setVisibility(View.VISIBLE);
                sleepChartView.setVisibility(View.GONE);
                deepLayout.setVisibility(View.GONE);
                lightLayout.setVisibility(View.GONE);
                awakeLayout.setVisibility(View.GONE);
                periodText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean showRightButton() {
        return true;
    }

    @Override
    protected void onRightButtonClick() {
        super.onRightButtonClick();
        // Opens the calendar on the current selection; onActivityResult reloads only for request
        // code 1010.
        CalendarActivity.start(this, selectedDate);
    }

    @Override
    protected void onShareClick() {
        super.onShareClick();
        // Captures the whole scroll view, writes it to the inherited sharePhotoFile, and then
        // shares that file, so the save must finish before shareImage reads it.
        Bitmap bitmap = ImageUtils.captureView(scrollView);
        ImageUtils.saveBitmap(bitmap, sharePhotoFile);
        ImageUtils.shareImage(this, sharePhotoFile);
    }

    @Override
    public boolean showToolbar() {
        return true;
    }

    @Override
    public void showSuccess() {
        super.showSuccess();
        // Handles the empty-data response: resets quality and bar, clears the chart and shows the
        // no-data layout. The total hours and minutes keep whatever resetSummaryText last set.
        LogUtils.debugByClass(SleepDetailActivity.class, "onResponseSleepEmptyData");
        //初始化进度
        qualityText.setText("--");
        progressView.setValue(0);
        //睡眠数据
        sleepChartView.clear();

        noDataLayout.setVisibility(View.VISIBLE);
        sleepChartView.setVisibility(View.GONE);
        deepLayout.setVisibility(View.GONE);
        lightLayout.setVisibility(View.GONE);
        awakeLayout.setVisibility(View.GONE);
        periodText.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with request code 1010, RESULT_OK and a non-empty "date" extra is acted
        // on; that string must be yyyy-MM-dd for the date lists to build.
        if (requestCode == 1010 && resultCode == Activity.RESULT_OK) {
            if (data != null && !TextUtils.isEmpty(data.getStringExtra("date"))) {
                selectedDate = data.getStringExtra("date");
                //刷新数据
                refreshData();
            }
        }
    }
}
