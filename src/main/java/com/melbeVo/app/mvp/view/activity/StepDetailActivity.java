/*
 * Shows one day's step totals together with a Sunday-to-Saturday bar chart and a seven-day ring
 * chart that ends on the chosen day. refreshData resets the header to placeholders, rebuilds both
 * date lists from currentDate and asks the presenter for three data sets. The presenter answers
 * through showStepList (rings), showStepList2 (bars) and showStepData (header, tabs and detail
 * list), and each matches records to the date lists by their yyyy-MM-dd text. Picking a day in the
 * calendar screen changes currentDate and repeats the whole cycle.
 */
package com.melbeVo.app.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;

import com.google.android.material.tabs.TabLayout;
import com.melbeVo.app.R;
import com.melbeVo.app.base.BaseBluetoothDataActivity;
import com.melbeVo.app.bean.StepData;
import com.melbeVo.app.bean.StepDetailData;
import com.melbeVo.app.adapter.StepDetailAdapter;
import com.melbeVo.app.contract.PersonalInfoPresenter;
import com.melbeVo.app.contract.StepListView;
import com.melbeVo.app.mvp.presenter.RecordListPresenter;
import com.melbeVo.app.util.DateUtils;
import com.melbeVo.app.util.ImageUtils;
import com.melbeVo.app.util.LogUtils;
import com.melbeVo.app.util.SpUtils;
import com.melbeVo.app.util.UnitConverter;
import com.melbeVo.app.widgets.ColumnHistogramView;
import com.melbeVo.app.widgets.ColumnRingView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class StepDetailActivity extends BaseBluetoothDataActivity<PersonalInfoPresenter> implements StepListView {

    private ConstraintLayout titleLayout; // 标题布局
    private TextView dateView, stepView, kmView, goalView, calorieView, timeView;
    private ColumnHistogramView histogramView; // 柱状图区域
    private ColumnRingView ringView; // 近7天的圆环
    private NestedScrollView scrollView;
    private LinearLayout stepListLayout; // 详细步数布局
    private TabLayout tabLayout;
    private StepDetailAdapter adapter;
    /**
     * Given to the adapter when it is created and refilled in place by showStepData, so the
     * adapter must be notified after each change.
     */
    private final List<StepDetailData> stepDetailList = new ArrayList<>();
    /**
     * Seven yyyy-MM-dd strings from Sunday to Saturday of the week that holds currentDate; the
     * list index is the bar's x position in showStepList2.
     */
    private final List<String> weekDates = new ArrayList<>();
    /**
     * Seven yyyy-MM-dd strings from six days before currentDate up to currentDate, oldest first;
     * the list index is the ring's position in showStepList.
     */
    private final List<String> sevenDayDates = new ArrayList<>();
    // 当前的日期
    private String currentDate;
    /**
     * Read from the "unit_setting" preference in initViews; false, the default, means distances
     * are shown in miles.
     */
    private boolean kmUnit;
    /**
     * Shared by both date generators and the header, so every date string this screen compares
     * uses the same yyyy-MM-dd pattern.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    // 上一次获取到的步数
    private int lastStep = -1;

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();

        // White status bar with dark icons so they stay readable on the white title layout.
        ImmersionBar statusBar = ImmersionBar.with(this);
        statusBar.statusBarColor(R.color.color_write);
        statusBar.statusBarDarkFont(true);
        statusBar.fitsSystemWindows(true);
        statusBar.init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_step_detail;
    }

    @Override
    protected void initData() {
        // The share button and the history icon on the right button are enabled here; their clicks
        // are handled in onShareClick and onRightButtonClick.
        shareButton.setVisibility(View.VISIBLE);
        dateView = findViewById(R.id.item_step_date);
        stepView = findViewById(R.id.item_step);
        goalView = findViewById(R.id.item_step_goal);
        kmView = findViewById(R.id.item_step_km_tv);
        calorieView = findViewById(R.id.item_step_cal_tv);
        timeView = findViewById(R.id.item_step_time_tv);
        scrollView = findViewById(R.id.step_scrollView);
        histogramView = findViewById(R.id.detail_step_histogram_view);
        ringView = findViewById(R.id.detail_step_ring_view);
        titleLayout = findViewById(R.id.item_step_title_layout);
        titleLayout.setBackgroundColor(Color.WHITE);
        rightButton.setImageResource(R.mipmap.running_icon_history);
        stepListLayout = findViewById(R.id.detail_step_list_layout);
        tabLayout = findViewById(R.id.detail_step_tabLayout);
        RecyclerView recyclerView = findViewById(R.id.detail_step_recyclerView);
        // Display mode 0 matches the step tab, which initTabs selects first.
        adapter = new StepDetailAdapter(this, stepDetailList, 0);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, RecyclerView.VERTICAL));
        recyclerView.setAdapter(adapter);
        initTabs();
    }

    @Override
    protected void onRightButtonClick() {
        super.onRightButtonClick();
        // Passes currentDate on to the calendar screen; the chosen day comes back through
        // onActivityResult.
        CalendarActivity.start(this, currentDate);
    }

    @Override
    protected void onShareClick() {
        super.onShareClick();
        // The whole scroll view is captured, then written to sharePhotoFile, then shared; sharing
        // reads the saved file, so the save has to come first.
        Bitmap shareBitmap = ImageUtils.captureView(scrollView);
        ImageUtils.saveBitmap(shareBitmap, sharePhotoFile);
        ImageUtils.shareImage(this, sharePhotoFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 去日历页面选择
        if (requestCode == 1010 && resultCode == RESULT_OK &&  data != null && !TextUtils.isEmpty(data.getStringExtra("date"))) {
            // 以防是同一天，重新获取的时候，上一次的步数与新的历史步数如果相等，会导致详细步数下面空白
            lastStep = -1;
            currentDate = data.getStringExtra("date");
            // Rebuilding both date lists from the new day also moves the bar chart's week and the
            // ring chart's seven-day window.
            refreshData();
        }
    }

    /**
     * 启动界面
     * @param context 上下文
     */
    public static void start(Context context) {
        // No date is passed in, so initViews always opens the screen on today.
        Intent starter = new Intent(context, StepDetailActivity.class);
        context.startActivity(starter);
    }

    /**
     * 显示tab布局
     */
    private void initTabs() {
        // 0 代表步数，1 代表距离，2 代表卡路里
        for (int i = 0; i < 3; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            // The tag holds the tab index (0 steps, 1 distance, 2 calories); onTabSelected casts
            // it back to int to choose the adapter mode and colour.
            tab.setTag(i);
            View customView = View.inflate(this, R.layout.step_detail_tab_customer_layout, null);
            TextView title = customView.findViewById(R.id.detail_step_tab_title);
            TextView content = customView.findViewById(R.id.detail_step_tab_content);
            ImageView image = customView.findViewById(R.id.detail_step_tab_iv);
            if (i == 0) { // 步数
                title.setText(getString(R.string.string_step));
                content.setText("0");
                tab.select();
                content.setTextColor(ContextCompat.getColor(context, R.color.color_5CB712));
                title.setTextColor(ContextCompat.getColor(context, R.color.color_5CB712));
                image.setImageResource(R.mipmap.ic_detail_step);
            } else if (i == 1) { // 距离
                title.setText(getString(R.string.string_distance));
                // The unit label follows kmUnit as it stands when the tabs are built; showStepData
                // later rewrites this text with real values.
                content.setText(kmUnit ? getString(R.string.string_step_km, "0")
                        : getString(R.string.string_step_mi, "0"));
                image.setImageResource(R.mipmap.ic_detail_distance);
            } else { // 卡路里
                title.setText(getString(R.string.string_calorie));
                content.setText(getString(R.string.string_step_calorie, "0"));
                image.setImageResource(R.mipmap.ic_detail_calorie);
            }
            tab.setCustomView(customView);
            tabLayout.addTab(tab);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Changing the mode redraws every row, because each row shows steps, distance or
                // calories depending on the adapter's display mode.
                runOnUiThread(() -> {
                    int tabPosition = (int) tab.getTag();
                    View customerView = tab.getCustomView();
                    if (adapter != null) {
                        adapter.setDisplayMode(tabPosition);
                        adapter.notifyDataSetChanged();
                        if (customerView != null) {
                            TextView contentView = customerView.findViewById(R.id.detail_step_tab_content);
                            TextView titleView = customerView.findViewById(R.id.detail_step_tab_title);
                            if (tabPosition == 0) {
                                contentView.setTextColor(ContextCompat.getColor(context, R.color.color_5CB712));
                                titleView.setTextColor(ContextCompat.getColor(context, R.color.color_5CB712));
                            } else if (tabPosition == 1) {
                                contentView.setTextColor(ContextCompat.getColor(context, R.color.color_75B3FF));
                                titleView.setTextColor(ContextCompat.getColor(context, R.color.color_75B3FF));
                            } else {
                                contentView.setTextColor(ContextCompat.getColor(context, R.color.color_ffb048));
                                titleView.setTextColor(ContextCompat.getColor(context, R.color.color_ffb048));
                            }
                        }
                    }
                });
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Resets the old tab to the neutral colour; the newly selected tab gets its own
                // colour in onTabSelected.
                View customerView = tab.getCustomView();
                if (customerView != null) {
                    TextView contentView = customerView.findViewById(R.id.detail_step_tab_content);
                    TextView titleView = customerView.findViewById(R.id.detail_step_tab_title);
                    contentView.setTextColor(ContextCompat.getColor(context, R.color.color_323232));
                    titleView.setTextColor(ContextCompat.getColor(context, R.color.color_323232));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * 生成7天的日期，从前第一个日期，到最后一个日期
     */
    private void generateSevenDayDates(String currentDate) {
        if (sevenDayDates.size() > 0) {
            sevenDayDates.clear();
        }
        // i runs from 6 down to 0, so the oldest day is added first and currentDate is added last.
        for (int i = 6; i >= 0; i--) {
            Calendar sundayCalendar = null;
            try {
                sundayCalendar = Calendar.getInstance();
                sundayCalendar.setTime(dateFormat.parse(currentDate));
                // 当前日期的最前面开始算前7天
                sundayCalendar.set(Calendar.DATE, sundayCalendar.get(Calendar.DATE) - i);
                String date = dateFormat.format(sundayCalendar.getTime());
                LogUtils.debugByClass(getClass(), "sevenDayDate = " + date);
                sevenDayDates.add(date);
            } catch (ParseException e) {
                e.printStackTrace();
                // A date that cannot be parsed stops the loop and leaves the list empty, and
                // refreshData then skips the seven-day request.
                break;
            }
        }
    }

    /**
     * 生成一个星期的日期
     * 即当前日期所在星期的第一天到最后一天
     */
    private void generateWeekDates(String currentDate) {
        if (weekDates.size() > 0) {
            weekDates.clear();
        }
        // week 的取值是从Calendar.SUNDAY到Calendar.SATURDAY之间，SUNDAY = 1，... SATURDAY = 7
        for (int i = Calendar.SUNDAY; i <= Calendar.SATURDAY; i++) {
            Calendar sundayCalendar = null;
            try {
                sundayCalendar = Calendar.getInstance();
                // With Sunday as the first day of the week, setting DAY_OF_WEEK from SUNDAY (1) to
                // SATURDAY (7) walks the week that holds currentDate from its Sunday to its
                // Saturday.
                sundayCalendar.setFirstDayOfWeek(Calendar.SUNDAY);
                sundayCalendar.setTime(dateFormat.parse(currentDate));
                // 设置为当前日期所在星期的第几天
                sundayCalendar.set(Calendar.DAY_OF_WEEK, i);
                String date = dateFormat.format(sundayCalendar.getTime());
                LogUtils.debugByClass(getClass(), "weekDate = " + date);
                weekDates.add(date);
            } catch (ParseException e) {
                e.printStackTrace();
                break;
            }
        }
    }

    private void updateHeaderText() {
        // Values show "--" until showStepData fills them, so a day without data never keeps the
        // numbers of the day viewed before.
        dateView.setText(currentDate);
        stepView.setText("--");
        kmView.setText(kmUnit ? getString(R.string.string_step_km, "--") : getString(R.string.string_step_mi, "--"));
        calorieView.setText(getString(R.string.string_step_calorie, "--"));
        timeView.setText(getString(R.string.string_step_time, "--"));
        // The header shows the step_goal preference, the same value the chart reads, which only
        // defaults to 10000.
        int goal = (int) SpUtils.getPreference(this, "step_goal", Integer.valueOf(10000));
        goalView.setText(getString(R.string.string_step_goal, Integer.valueOf(goal)));
    }

    private void refreshData() {
        updateHeaderText();
        generateWeekDates(currentDate);
        generateSevenDayDates(currentDate);
        // Without a presenter the header and date lists are still reset, but no data is requested.
        if (presenter == null) {
            return;
        }
        // Each request needs both a first and a last date; a list cut short by a parse error is
        // not sent.
        if (weekDates.size() > 1) {
            presenter.updatePersonalInfo(weekDates.get(0), weekDates.get(weekDates.size() - 1));
        }
        if (sevenDayDates.size() > 1) {
            // The range runs from the oldest of the seven days up to currentDate.
            presenter.onPairSubmitted(sevenDayDates.get(0), sevenDayDates.get(sevenDayDates.size() - 1));
        }
        // 获取选择那天的具体步数，并显示在选择日期上
        presenter.onOpenRequested(currentDate);
    }

    @Override
    protected PersonalInfoPresenter createPresenter() {
        return new RecordListPresenter(this);
    }

    @Override
    public void showStepList(List<StepData> list) {
        super.showStepList(list);
        List<ColumnRingView.ValueBean> valueBeanList = new ArrayList<>();
        StepData stepDataBean;
        // Every one of the seven days gets exactly one ring, so the ring chart always has as many
        // entries as sevenDayDates.
        for (int i = 0; i < sevenDayDates.size(); i++) {
            boolean find = false;
            String sevenDayDate = sevenDayDates.get(i);
            if (list != null && list.size() > 0) {
                for (int j = 0; j < list.size(); j++) {
                    stepDataBean = list.get(j);
                    String stepDate = DateUtils.formatTimestamp(stepDataBean.getTimestamp(), "yyyy-MM-dd");
                    // Only the first record whose date text matches is used; later records for the
                    // same day are ignored.
                    if (stepDate.equals(sevenDayDate)) {
                        ColumnRingView.ValueBean valueBean = new ColumnRingView.ValueBean();
                        valueBean.setData(stepDataBean.getTotalStep());
                        valueBean.setTime(i);
                        valueBean.setDate(DateUtils.formatTimestamp(stepDataBean.getTimestamp(), "MM/dd"));
                        valueBeanList.add(valueBean);
                        find = true;
                        break;
                    }
                }
            }
            // A day with no record gets a zero ring, and its label is built from the date string
            // itself, since there is no timestamp to format.
            if (!find) {
                ColumnRingView.ValueBean valueBean = new ColumnRingView.ValueBean();
                valueBean.setData(0);
                valueBean.setTime(i);
                valueBean.setDate(DateUtils.formatTimestamp(DateUtils.parseDate(sevenDayDate), "MM/dd"));
                valueBeanList.add(valueBean);
            }
        }
        // Each ring fills towards the step goal.
        ringView.setMaxValue((int) SpUtils.getPreference(this, "step_goal", Integer.valueOf(10000)));
        ringView.setArcData(valueBeanList);
        ringView.invalidate();
    }

    @Override
    public void showStepList2(List<StepData> list) {
        LogUtils.debugByClass(StepDetailActivity.class, "onResponseThisWeekStepData = " + list.toString());
        List<ColumnHistogramView.DataPoint> dataPoints = new ArrayList<>();
        StepData stepData;
        // The goal sets the lowest top of the y axis, so a week below the goal is drawn against
        // the goal: with a goal of 10000 and a best day of 12500, maxY becomes 12500; with a best
        // day of 8000 it stays 10000.
        int goal = (int) SpUtils.getPreference(this, "step_goal", Integer.valueOf(10000));
        int maxY = goal;
        if (list.size() > 0) {
            for (int i = 0; i < weekDates.size(); i++) {
                String weekDate = weekDates.get(i);
                for (int j = 0; j < list.size(); j++) {
                    stepData = list.get(j);
                    String stepDate = DateUtils.formatTimestamp(stepData.getTimestamp(), "yyyy-MM-dd");
                    if (stepDate.equals(weekDate)) {
                        // Days with zero steps add no point, so the chart gets fewer than seven
                        // points and a gap at that day's index i.
                        if (stepData.getTotalStep() > 0) {
                            if (stepData.getTotalStep() > maxY) {
                                maxY = stepData.getTotalStep();
                            }
                            ColumnHistogramView.DataPoint point = new ColumnHistogramView.DataPoint();
                            point.setData(stepData.getTotalStep());
                            point.setTime(i);
                            dataPoints.add(point);
                        }
                        // Stops at the first record for the day, whether or not it added a point.
                        break;
                    }
                }
            }
        }
        histogramView.setFirstHistogramData(dataPoints);
        histogramView.setMaxValue(maxY);
        histogramView.refresh();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        titleView.setText(R.string.string_step);
        // Read here, before refreshData, so the header's first placeholder already has the right
        // unit.
        kmUnit = (boolean) SpUtils.getPreference(context, "unit_setting", Boolean.valueOf(false));
        // currentDate starts as today and changes only when a calendar pick comes back.
        currentDate = DateUtils.formatDate(new Date());
        refreshData();
    }

    @Override
    public void showStepData(StepData stepData) {
        super.showStepData(stepData);
        // 只处理所选日期的步数数据，步数未变化时不重复刷新
        if (stepData.getTimestamp() == DateUtils.parseDate(currentDate) && lastStep != stepData.getTotalStep()) {
            lastStep = stepData.getTotalStep();
            stepView.setText(String.valueOf(stepData.getTotalStep())); // 步数
            // 距离
            kmView.setText(kmUnit
                    ? getString(R.string.string_step_km, String.valueOf(UnitConverter.round(stepData.getTotalDistance(), 1)))
                    : getString(R.string.string_step_mi, String.valueOf(UnitConverter.kmToMile(stepData.getTotalDistance(), 1))));
            calorieView.setText(getString(R.string.string_step_calorie, String.valueOf(UnitConverter.round(stepData.getTotalCalorie(), 1)))); // 卡路里
            // Duration is estimated as 15 times the distance rounded to one decimal: a distance
            // that rounds to 1.5 gives 22.5, which Math.round makes 23.
            long timeValue = Math.round(UnitConverter.round(stepData.getTotalDistance(), 1) * 15.0); // 运动时长
            timeView.setText(getString(R.string.string_step_time, String.valueOf(timeValue)));
            // 更新下面tab布局的内容
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null) {
                    View customView = tab.getCustomView();
                    if (customView != null) {
                        TextView contentView = customView.findViewById(R.id.detail_step_tab_content);
                        if (i == 0) {
                            contentView.setText(String.valueOf(stepData.getTotalStep())); // 步数
                        } else if (i == 1) { // 距离
                            contentView.setText(kmUnit
                                    ? getString(R.string.string_step_km, String.valueOf(UnitConverter.round(stepData.getTotalDistance(), 1)))
                                    : getString(R.string.string_step_mi, String.valueOf(UnitConverter.kmToMile(stepData.getTotalDistance(), 1))));
                        } else { // 卡路里
                            contentView.setText(getString(R.string.string_step_calorie, String.valueOf(UnitConverter.round(stepData.getTotalCalorie(), 1))));
                        }
                    }
                }
            }
            List<StepDetailData> stepDetails = stepData.getStepDetails();
            // The list is emptied and the adapter told before it is refilled, so the adapter never
            // sees a change to its list that it has not been told about.
            stepDetailList.clear();
            adapter.notifyDataSetChanged();
            for (StepDetailData stepDetailData : stepDetails) {
                // Only entries with real steps above zero are kept; if none are left, the detail
                // section is hidden rather than shown empty.
                if (stepDetailData.getRealStep() > 0) {
                    stepDetailList.add(stepDetailData);
                }
            }
            if (stepDetailList.size() > 0) {
                stepListLayout.setVisibility(View.VISIBLE);
                adapter.notifyItemRangeChanged(0, stepDetailList.size());
            } else {
                stepListLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean showRightButton() {
        return true;
    }

    @Override
    public boolean useImmersionBar() {
        return true;
    }

    @Override
    public void showLoading2() {
        super.showLoading2();
        // The detail list stays hidden while loading; showStepData shows it again only when the
        // chosen day has entries with steps.
        stepListLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean showToolbar() {
        return true;
    }
}
