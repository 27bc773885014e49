/*
 * Shows today's health dashboard: step, sleep, sport, heart, blood, oxygen and ECG cards that
 * start as "--" placeholders and are filled by the show* overrides when matching data arrives from
 * the presenter built in createPresenter. lazyLoad and the day-rollover path in onResume reset
 * every card first. Those two paths and onConnectSuccess then issue the same seven presenter
 * requests for today's date. Card visibility follows the stored bind flag, WATCH type and link
 * state through updateBindView, while EventBus messages drive the pull-to-refresh spinner, unit
 * switches, goal changes and feature support. The bind prompt and the sport card put their
 * activities behind location permission dialogs, which are held in fields so they can be replaced
 * and dismissed.
 */
package com.melbeVo.app.fragment.today;

import app.vep.ble.VepBleManager;
import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothProfile;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gyf.immersionbar.ImmersionBar;
import app.types.SupportState;

import com.melbeVo.app.R;
import com.melbeVo.app.base.BaseDataFragment;
import com.melbeVo.app.bean.BloodData;
import com.melbeVo.app.bean.EcgData;
import com.melbeVo.app.bean.HeartData;
import com.melbeVo.app.bean.OxygenData;
import com.melbeVo.app.bean.SleepData;
import com.melbeVo.app.bean.SleepDetailData;
import com.melbeVo.app.bean.SportDetailData;
import com.melbeVo.app.bean.StepData;
import com.melbeVo.app.device.EventMessage;
import com.melbeVo.app.dialog.AlertDialogBuilder;
import com.melbeVo.app.contract.SleepPresenter;
import com.melbeVo.app.contract.OxygenView;
import com.melbeVo.app.mvp.presenter.ConfigPresenter;
import com.melbeVo.app.util.DateUtils;
import com.melbeVo.app.util.SpUtils;
import com.melbeVo.app.util.UnitConverter;
import com.melbeVo.app.util.LogUtils;
import com.melbeVo.app.mvp.view.activity.BloodDetailActivity;
import com.melbeVo.app.mvp.view.activity.EcgDetailActivity;
import com.melbeVo.app.mvp.view.activity.HeartDetailActivity;
import com.melbeVo.app.mvp.view.activity.OxygenDetailActivity;
import com.melbeVo.app.mvp.view.activity.ScanDeviceActivity;
import com.melbeVo.app.mvp.view.activity.SleepDetailActivity;
import com.melbeVo.app.mvp.view.activity.StartSportActivity;
import com.melbeVo.app.mvp.view.activity.StepDetailActivity;
import com.melbeVo.app.widgets.SleepChartView;
import com.melbeVo.app.device.DataSyncManager;
import com.melbeVo.app.alert.PermissionHelper;
import com.mediatek.wearable.w;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class TodayFragment extends BaseDataFragment<SleepPresenter> implements OxygenView {
  private TextView todayTitleDateTv;
  private TextView stepDateTv;
  private TextView sleepDateTv;
  private TextView heartDateTv;
  private TextView bloodDateTv;
  private TextView oxygenDateTv;
  private TextView ecgDateTv;
  private TextView stepTv;
  private TextView sleepHourTv;
  private TextView sleepMinuteTv;
  private TextView heartTv;
  private TextView bloodTv;
  private TextView oxygenTv;
  private TextView sportTv;
  private TextView sportFontTv;
  private TextView sportDateTv;
  private TextView sportGoalTv;
  private TextView ecgTimeTv;
  private TextView ecgHeartTv;
  private TextView ecgQtTv;
  private TextView ecgHrvTv;
  private TextView stepGoalTv;
  private LinearLayout noDataLayout;
  private ConstraintLayout deviceLayout;
  private ConstraintLayout heartLayout;
  private ConstraintLayout bloodLayout;
  private ConstraintLayout oxygenLayout;
  private ConstraintLayout ecgLayout;
  private ConstraintLayout sleepDeepTitleLayout;
  private TextView deepSleepHourTv;
  private TextView deepSleepMinuteTv;
  private ConstraintLayout sleepLightTitleLayout;
  private TextView lightSleepHourTv;
  private TextView lightSleepMinuteTv;
  private ConstraintLayout sleepAwakeTitleLayout;
  private TextView awakeHourTv;
  private TextView awakeMinuteTv;
  private SwipeRefreshLayout swipeRefreshLayout;
  private TextView stepKmTv, stepCalorieTv, stepTimeTv;
  /**
   * Distance unit flag read from the unit_setting preference, false when unset. True picks the km
   * string and false converts to miles. It is refreshed by refreshDateAndUnit and by the
   * unit_change event.
   */
  private boolean isKmUnit;
  /**
   * Last step distance from showStepData, kept unconverted so unit_change can redraw it in the
   * other unit without new data. It is passed to kmToMile as is.
   */
  private double totalDistance;
  /**
   * Last sport distance from showSportDetailItem, kept unconverted. Every render divides it by
   * 1000 before rounding or kmToMile.
   */
  private double sportDistance;
  /**
   * Formatted date of the last refreshDateAndUnit call. onResume compares it with today's date to
   * detect a day change.
   */
  private String       lastDate;
  /**
   * Bind-device permission prompt, kept so a second prompt replaces the first and onDestroyView
   * can dismiss it.
   */
  private AlertDialogBuilder locationDialog;
  /**
   * Same role as locationDialog, for the sport card prompt.
   */
  private AlertDialogBuilder sportLocationDialog;


  private void requestLocationPermission() {
    // The dialog path runs only when neither fine nor coarse location is granted. Either one alone
    // skips to the storage-only request below.
    if (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
      //需要授权
      if (locationDialog != null) {
        // Any prompt still showing is dismissed before a new one is built, so two never stack.
        locationDialog.dismiss();
        locationDialog = null;
      }
      locationDialog = new AlertDialogBuilder(context);
      locationDialog.build();
      locationDialog.setTitle(getString(R.string.string_tip));
      locationDialog.setMessage(getString(R.string.string_location_permission_allow_description_bluetooth));
      locationDialog.setPositiveButton(getString(R.string.go_to), view -> {
        // The scan screen opens from the PermissionHelper callback. On API 29 and up the set also
        // asks for background location.
        PermissionHelper.getInstance().requestPermissions(getActivity(), () -> ScanDeviceActivity.start(context),
            Build.VERSION.SDK_INT >= 29 ? new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_BACKGROUND_LOCATION
                , Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION} :
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
        locationDialog.dismiss();
        locationDialog = null;
      });
      locationDialog.setNegativeButton(getString(R.string.cancel), view -> {
        locationDialog.dismiss();
        locationDialog = null;
      });
      // Not cancelable, so only the two buttons close it, and both clear the field.
      locationDialog.setCancelable(false);
      locationDialog.show();
    } else {
      // Location is already granted, so only storage is asked before the scan screen opens.
      PermissionHelper.getInstance().requestPermissions(getActivity(), () -> ScanDeviceActivity.start(context),
          new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }
  }

  private void updateBindView() {
    // Both preferences come back as Object and are cast. Missing values give unbound and watch
    // type 0.
    boolean isBind = (boolean) SpUtils.getPreference(context, "bind_device", false);
    int watchType = (int) SpUtils.getPreference(context, "WATCH", 0);
    if (isBind) {
      deviceLayout.setVisibility(View.GONE);
      heartLayout.setVisibility(View.VISIBLE);
      // The blood card is revealed only for watch type 4. When bound, other types leave its
      // visibility unchanged.
      if (watchType == 4) {
        bloodLayout.setVisibility(View.VISIBLE);
      }
      // While bound, oxygen stays hidden until the receive_vep_function_device_support event
      // reports support.
      oxygenLayout.setVisibility(View.GONE);
      // Pull-to-refresh works only while the link is connected. A spinner left running is stopped
      // when it is not.
      swipeRefreshLayout.setEnabled(VepBleManager.getInstance().getLinkState() == BluetoothProfile.STATE_CONNECTED);
      if (VepBleManager.getInstance().getLinkState() != BluetoothProfile.STATE_CONNECTED) {
        swipeRefreshLayout.setRefreshing(false);
      }
    } else {
      deviceLayout.setVisibility(View.VISIBLE);
      heartLayout.setVisibility(View.GONE);
      bloodLayout.setVisibility(View.GONE);
      oxygenLayout.setVisibility(View.GONE);
      // Unbound means no refresh at all, and the bind prompt replaces the heart, blood and oxygen
      // cards.
      swipeRefreshLayout.setEnabled(false);
      swipeRefreshLayout.setRefreshing(false);
    }
  }

  private void resetBloodView() {
    // Each reset method puts today's date on its card and "--" in the value fields. unit_change
    // relies on that "--" in the step and sport fields to tell that no data has arrived.
    bloodDateTv.setText(DateUtils.formatDate(new Date()));
    bloodTv.setText("--");
  }

  private void resetEcgView() {
    ecgDateTv.setText(DateUtils.formatDate(new Date()));
    ecgTimeTv.setText("--");
    ecgHeartTv.setText("--");
    ecgQtTv.setText("--");
    ecgHrvTv.setText("--");
  }

  private void resetHeartView() {
    heartDateTv.setText(DateUtils.formatDate(new Date()));
    heartTv.setText("--");
  }

  private void resetOxygenView() {
    oxygenDateTv.setText(DateUtils.formatDate(new Date()));
    oxygenTv.setText("--");
  }

  private void resetSleepView() {
    sleepDateTv.setText(DateUtils.formatDate(new Date()));
    sleepHourTv.setText("--");
    sleepMinuteTv.setText("--");
    noDataLayout.setVisibility(View.VISIBLE);
  }

  private void resetSportView() {
    sportDateTv.setText(DateUtils.formatDate(new Date()));
    sportTv.setText("--");
  }

  private void resetStepView() {
    stepDateTv.setText(DateUtils.formatDate(new Date()));
    stepTv.setText("--");
    // The placeholder distance still carries the current unit label, km or mi.
    stepKmTv.setText(isKmUnit ? getString(R.string.string_step_km, "--") : getString(R.string.string_step_mi, "--"));
    stepCalorieTv.setText(getString(R.string.string_step_calorie, "--"));
    stepTimeTv.setText(getString(R.string.string_step_time, "--"));
    // The step goal is the one set on the settings tab (10000 until one is set).
    stepGoalTv.setText(getString(R.string.string_step_goal, SpUtils.getPreference(context, "step_goal", 10000)));
  }

  private void refreshDateAndUnit() {
    Calendar calendar = Calendar.getInstance();
    // Calendar.MONTH counts from 0, hence the +1. Both parts are zero-padded, so March 5 gives
    // "03" and "05".
    String mMonth = String.format(Locale.getDefault(), "%02d", calendar.get(Calendar.MONTH) + 1);
    String mDate = String.format(Locale.getDefault(), "%02d", calendar.get(Calendar.DATE));
    String week = DateUtils.formatWeekday(new Date());
    // Recorded here so onResume can tell when the day has changed since the last refresh.
    lastDate = DateUtils.formatDate(new Date());
    todayTitleDateTv.setText(getString(R.string.string_today_title_day, mMonth, mDate, week));
    isKmUnit = (boolean) SpUtils.getPreference(context, "unit_setting", false);
  }

  @Override
  public void initStatusBar() {
    super.initStatusBar();
    ImmersionBar statusBar = ImmersionBar.with(this);
    statusBar.statusBarColor(R.color.color_F5F9FA);
    statusBar.fitsSystemWindows(true);
    statusBar.init();
  }

  @Override
  protected void lazyLoad() {
    LogUtils.debugByClass(TodayFragment.class, "initData");
    // Unit and title date are refreshed before the resets, so the step placeholder picks up the
    // current unit.
    refreshDateAndUnit();
    // Every card goes back to placeholders first, so a request that delivers nothing leaves "--"
    // rather than stale values.
    resetStepView();
    resetSleepView();
    resetSportView();
    resetHeartView();
    resetBloodView();
    resetOxygenView();
    resetEcgView();
    // These are the same seven requests, in the same order, as in onConnectSuccess and the
    // rollover path of onResume. They are skipped entirely when no presenter exists.
    if (presenter != null) {
      String date = DateUtils.formatDate(new Date());
      presenter.onOpenRequested(date);
      presenter.onRemoveRequested(date);
      presenter.onFieldChanged(date);
      presenter.onItemSelected(date);
      presenter.onExportRequested(date);
      presenter.onShareRequested(date);
      presenter.onTextSubmitted(date);
    }
  }

  @Override
  protected void initView() {
    LogUtils.debugByClass(TodayFragment.class, "initPrepare");
  }

  @Override
  protected void onInvisible() {
    LogUtils.debugByClass(TodayFragment.class, "onInvisible");
  }

  @Override
  public void onClearData() {
    // Only the values are reset; card visibility is left as it was.
    super.onClearData();
    resetStepView();
    resetSleepView();
    resetSportView();
    resetHeartView();
    resetBloodView();
    resetOxygenView();
    resetEcgView();
  }

  @Override
  public void onConnectFail() {
    super.onConnectFail();
    // Recomputes visibility from preferences and link state. When the link is down this also
    // disables refresh and stops the spinner.
    updateBindView();
  }

  @Override
  public void onConnectSuccess() {
    super.onConnectSuccess();
    deviceLayout.setVisibility(View.GONE);
    heartLayout.setVisibility(View.VISIBLE);
    // The blood card is shown when VepBleManager reports connect state 4.
    if (VepBleManager.getInstance().getConnectState() == 4) {
      bloodLayout.setVisibility(View.VISIBLE);
    }
    // Reloads today's data without resetting the cards, so earlier values stay until new ones
    // arrive.
    if (presenter != null) {
      String date = DateUtils.formatDate(new Date());
      presenter.onOpenRequested(date);
      presenter.onRemoveRequested(date);
      presenter.onFieldChanged(date);
      presenter.onItemSelected(date);
      presenter.onExportRequested(date);
      presenter.onShareRequested(date);
      presenter.onTextSubmitted(date);
    }
    // Refresh is enabled unconditionally here, whereas updateBindView checks the link state.
    swipeRefreshLayout.setEnabled(true);
  }

  @Override
  public void onBindResponse() {
    super.onBindResponse();
    // updateBindView runs first and may show the heart or blood card. The GONE calls after it must
    // stay last so all four health cards end up hidden.
    updateBindView();
    resetHeartView();
    resetBloodView();
    resetOxygenView();
    resetEcgView();
    heartLayout.setVisibility(View.GONE);
    bloodLayout.setVisibility(View.GONE);
    oxygenLayout.setVisibility(View.GONE);
    ecgLayout.setVisibility(View.GONE);
  }

  @Override
  protected void initWidgets(Bundle savedInstanceState) {
    todayTitleDateTv = rootView.findViewById(R.id.today_title_date);
    stepDateTv = rootView.findViewById(R.id.item_step_date);
    sleepDateTv = rootView.findViewById(R.id.item_sleep_date);
    heartDateTv = rootView.findViewById(R.id.item_heart_date);
    bloodDateTv = rootView.findViewById(R.id.today_blood_title_item_date);
    oxygenDateTv = rootView.findViewById(R.id.item_oxygen_date);
    ecgDateTv = rootView.findViewById(R.id.item_ecg_date);
    stepTv = rootView.findViewById(R.id.item_step);
    sleepHourTv = rootView.findViewById(R.id.item_sleep_hour);
    sleepMinuteTv = rootView.findViewById(R.id.item_sleep_minute);
    heartTv = rootView.findViewById(R.id.item_heart);
    bloodTv = rootView.findViewById(R.id.today_blood_title_item_blood);
    oxygenTv = rootView.findViewById(R.id.item_oxygen);
    sportTv = rootView.findViewById(R.id.item_sport);
    sportFontTv = rootView.findViewById(R.id.item_sport_font);
    sportDateTv = rootView.findViewById(R.id.item_sport_date);
    sportGoalTv = rootView.findViewById(R.id.item_sport_goal);
    ecgTimeTv = rootView.findViewById(R.id.item_ecg_time);
    ecgHeartTv = rootView.findViewById(R.id.item_ecg_heart);
    ecgQtTv = rootView.findViewById(R.id.item_ecg_qt);
    ecgHrvTv = rootView.findViewById(R.id.item_ecg_hrv);
    stepGoalTv = rootView.findViewById(R.id.item_step_goal);
    stepKmTv = rootView.findViewById(R.id.item_step_km_tv);
    stepCalorieTv = rootView.findViewById(R.id.item_step_cal_tv);
    stepTimeTv = rootView.findViewById(R.id.item_step_time_tv);
    TextView sleepGoalTv = rootView.findViewById(R.id.item_sleep_goal);
    noDataLayout = rootView.findViewById(R.id.no_data_layout);
    deviceLayout = rootView.findViewById(R.id.today_device_layout);
    heartLayout = rootView.findViewById(R.id.today_heart_layout);
    bloodLayout = rootView.findViewById(R.id.today_blood_layout);
    oxygenLayout = rootView.findViewById(R.id.today_oxygen_layout);
    ecgLayout = rootView.findViewById(R.id.today_ecg_layout);
    sleepDeepTitleLayout = rootView.findViewById(R.id.detail_sleep_title_deep);
    deepSleepHourTv = rootView.findViewById(R.id.detail_item_sleep_deep_sleep_hour_tv);
    deepSleepMinuteTv = rootView.findViewById(R.id.detail_item_sleep_deep_sleep_minute_tv);
    sleepLightTitleLayout = rootView.findViewById(R.id.detail_sleep_title_light);
    lightSleepHourTv = rootView.findViewById(R.id.detail_item_sleep_light_sleep_hour_tv);
    lightSleepMinuteTv = rootView.findViewById(R.id.detail_item_sleep_light_sleep_minute_tv);
    sleepAwakeTitleLayout = rootView.findViewById(R.id.detail_sleep_title_awake);
    awakeHourTv = rootView.findViewById(R.id.detail_item_sleep_awake_hour_tv);
    awakeMinuteTv = rootView.findViewById(R.id.detail_item_sleep_awake_minute_tv);
    swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
    // The optional cards start hidden and are revealed later by updateBindView and by events. The
    // findViewById assignments above must come before updateBindView, which uses these fields.
    bloodLayout.setVisibility(View.GONE);
    oxygenLayout.setVisibility(View.GONE);
    ecgLayout.setVisibility(View.GONE);
    updateBindView();
    // The fragment itself is the listener for the bind button and the seven cards.
    View.OnClickListener clickListener = this;
    rootView.findViewById(R.id.go_to_bind_device).setOnClickListener(clickListener);
    rootView.findViewById(R.id.today_step_layout).setOnClickListener(clickListener);
    rootView.findViewById(R.id.today_sleep_layout).setOnClickListener(clickListener);
    rootView.findViewById(R.id.today_heart_layout).setOnClickListener(clickListener);
    rootView.findViewById(R.id.today_blood_layout).setOnClickListener(clickListener);
    rootView.findViewById(R.id.today_oxygen_layout).setOnClickListener(clickListener);
    rootView.findViewById(R.id.today_sport_layout).setOnClickListener(clickListener);
    rootView.findViewById(R.id.today_ecg_layout).setOnClickListener(clickListener);
    // The initial spinner mirrors a sync already in progress, so returning to the tab shows it
    // still running.
    swipeRefreshLayout.setRefreshing(DataSyncManager.getInstance().getSyncing());
    swipeRefreshLayout.setOnRefreshListener(() -> {
      // A pull during a running sync only shows a toast and stops the spinner. Otherwise
      // receive_step_data_start is posted before the sync event chosen by watch type.
      if (!DataSyncManager.getInstance().getSyncing()) {
        int watchType = (int) SpUtils.getPreference(context, "WATCH", 0);
        //单步用同步步数广播
        EventBus.getDefault().post(new EventMessage("receive_step_data_start"));
        // Types 3 and 4 have their own sync events. Every other value, 0 included, posts the BLE
        // one.
        if (watchType == 3) {
          //MTK
          EventBus.getDefault().post(new EventMessage("auto_syn_mtk_data"));
        } else if (watchType == 4) {
          //Vep的
          EventBus.getDefault().post(new EventMessage("auto_syn_vep_data"));
        } else {
          //Ble
          EventBus.getDefault().post(new EventMessage("auto_syn_ble_data"));
        }
        swipeRefreshLayout.setRefreshing(true);
      } else {
        showToast(getString(R.string.is_sya_data_wait_tip));
        swipeRefreshLayout.setRefreshing(false);
      }
    });
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Both dialogs are dismissed with the view so neither is left attached to a destroyed layout.
    if (sportLocationDialog != null) {
      sportLocationDialog.dismiss();
      sportLocationDialog = null;
    }
    if (locationDialog != null) {
      locationDialog.dismiss();
      locationDialog = null;
    }
  }

  @Override
  public void onMessageEvent(EventMessage eventMessage) {
    super.onMessageEvent(eventMessage);
    switch (eventMessage.getName()) {
      // Sync start forces the spinner on and re-enables pull, even if updateBindView had disabled
      // it.
      case "receive_step_data_start":
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setEnabled(true);
        break;
      // A timeout stops the spinner but leaves the enabled state untouched.
      case "receive_step_data_time_out":
        //取消刷新动作
        swipeRefreshLayout.setRefreshing(false);
        break;
      case "receive_data_success":
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setEnabled(true);
        break;
      case "receive_vep_function_device_support":
        // Support flags are stored as SupportState ordinals under vep_user, and a missing key
        // reads as 0. Each card is shown only when its flag equals the ordinal of SUPPORT.
        int ecgSupport = (int) SpUtils.getPreferenceFrom(context, "vep_user", "vep_ecg", 0);
        if (ecgSupport == SupportState.SUPPORT.ordinal()) {
          ecgLayout.setVisibility(View.VISIBLE);
        } else {
          ecgLayout.setVisibility(View.GONE);
        }
        int oxygenSupport = (int) SpUtils.getPreferenceFrom(context, "vep_user", "vep_oxygen", 0);
        if (oxygenSupport == SupportState.SUPPORT.ordinal()) {
          oxygenLayout.setVisibility(View.VISIBLE);
        } else {
          oxygenLayout.setVisibility(View.GONE);
        }
        break;
      case "receive_vep_save_ecg_data_success":
        // Only the last of the seven requests is re-issued after an ECG save.
        if (presenter != null) {
          String date = DateUtils.formatDate(new Date());
          presenter.onTextSubmitted(date);
        }
        break;
      case "receive_change_step_goal":
        // Same goal text as resetStepView, with the same 10000 default.
        stepGoalTv.setText(getString(R.string.string_step_goal, SpUtils.getPreference(context, "step_goal", 10000)));
        break;
      case "update_bind_status":
        updateBindView();
        break;
      case "unit_change":
        isKmUnit = (boolean) SpUtils.getPreference(context, "unit_setting", false);
        // A "--" in the step count means no step data yet, so only the unit label changes.
        // Otherwise the stored totalDistance is redrawn with one decimal.
        if (stepTv.getText().toString().contains("--")) {
          stepKmTv.setText(isKmUnit ? getString(R.string.string_step_km, "--") :
              getString(R.string.string_step_mi, "--"));
        } else {
          stepKmTv.setText(isKmUnit ? getString(R.string.string_step_km, String.valueOf(UnitConverter.round(totalDistance, 1))) :
              getString(R.string.string_step_mi, String.valueOf(UnitConverter.kmToMile(totalDistance, 1))));
        }
        // Sport distance works the same way: dashes stay dashes, and otherwise the raw
        // sportDistance is divided by 1000 and rendered to two places, so 5230 becomes 5.23 before
        // rounding.
        if (sportTv.getText().toString().contains("--")) {
          sportTv.setText("--");
        } else {
          sportTv.setText(isKmUnit ? getString(R.string.string_step_km, String.valueOf(UnitConverter.round(sportDistance / 1000, 2))) :
              getString(R.string.string_step_mi, String.valueOf(UnitConverter.kmToMile(sportDistance / 1000, 2))));
        }
        break;
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // lastDate is set only in refreshDateAndUnit, so while it is still null the comparison fails
    // and the full reload runs.
    String today = DateUtils.formatDate(new Date());
    if (!today.equals(lastDate)) {
      refreshDateAndUnit();
      resetStepView();
      resetSleepView();
      resetSportView();
      resetHeartView();
      resetBloodView();
      resetOxygenView();
      resetEcgView();
      if (presenter != null) {
        presenter.onOpenRequested(today);
        presenter.onRemoveRequested(today);
        presenter.onFieldChanged(today);
        presenter.onItemSelected(today);
        presenter.onExportRequested(today);
        presenter.onShareRequested(today);
        presenter.onTextSubmitted(today);
      }
      // Auto-sync after a rollover runs only when VepBleManager reports a connected link or
      // w.o().c() returns 3.
      if (VepBleManager.getInstance().getLinkState() == BluetoothProfile.STATE_CONNECTED || w.o().c() == 3) {
        int watchType = (int) SpUtils.getPreference(context, "WATCH", 0);
        // Unlike the pull-to-refresh path, type 0 or any unlisted type posts nothing here. Each
        // listed type posts receive_step_data_start before its sync event.
        if (watchType == 2) {
          //单步用同步步数广播
          EventBus.getDefault().post(new EventMessage("receive_step_data_start"));
          EventBus.getDefault().post(new EventMessage("auto_syn_ble_data"));
        } else if (watchType == 3) {
          //单步用同步步数广播
          EventBus.getDefault().post(new EventMessage("receive_step_data_start"));
          EventBus.getDefault().post(new EventMessage("auto_syn_mtk_data"));
        } else if (watchType == 4) {
          //单步用同步步数广播
          EventBus.getDefault().post(new EventMessage("receive_step_data_start"));
          EventBus.getDefault().post(new EventMessage("auto_syn_vep_data"));
        }
      }
    }
  }

  @Override
  protected SleepPresenter createPresenter() {
    // The presenter receives this fragment as its view.
    return new ConfigPresenter(this);
  }

  @SuppressLint({"NonConstantResourceId"})
  @Override
  public void onViewClicked(View view) {
    super.onViewClicked(view);
    switch (view.getId()) {
      case R.id.go_to_bind_device:
        // For type 2 with a connected link the button disconnects, and for type 3 with w.o().c()
        // equal to 3 it calls w.o().b(); both cases then reset WATCH to 0. Any other case starts
        // the permission flow toward the scan screen.
        int watchType = (int) SpUtils.getPreference(context, "WATCH", 0);
        if (watchType == 2) {
          if (VepBleManager.getInstance().getLinkState() == BluetoothProfile.STATE_CONNECTED) {
            VepBleManager.getInstance().disconnect();
            SpUtils.putPreference(context, "WATCH", 0);
          } else {
            requestLocationPermission();
          }
        } else if (watchType == 3) {
          if (w.o().c() == 3) {
            w.o().b();
            SpUtils.putPreference(context, "WATCH", 0);
          } else {
            requestLocationPermission();
          }
        } else {
          requestLocationPermission();
        }
        break;
      case R.id.today_step_layout:
        StepDetailActivity.start(getContext2());
        break;
      case R.id.today_sleep_layout:
        SleepDetailActivity.start(getContext2());
        break;
      case R.id.today_heart_layout:
        HeartDetailActivity.start(getContext2());
        break;
      case R.id.today_blood_layout:
        BloodDetailActivity.start(getContext2());
        break;
      case R.id.today_oxygen_layout:
        OxygenDetailActivity.launch(getContext2());
        break;
      case R.id.today_sport_layout:
        // The sport card needs a hosting activity for PermissionHelper; without one the click does
        // nothing.
        if (getActivity() != null) {
          if (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            //需要授权
            if (sportLocationDialog != null) {
              sportLocationDialog.dismiss();
              sportLocationDialog = null;
            }
            // Same replace-then-build pattern as requestLocationPermission, with the sport wording
            // and StartSportActivity as the callback.
            sportLocationDialog = new AlertDialogBuilder(context);
            sportLocationDialog.build();
            sportLocationDialog.setTitle(getString(R.string.string_tip));
            sportLocationDialog.setMessage(getString(R.string.string_location_permission_allow_description));
            sportLocationDialog.setPositiveButton(getString(R.string.go_to), view1 -> {
              // On API 29 and up, activity recognition is added to the background, fine and coarse
              // location set.
              PermissionHelper.getInstance().requestPermissions(getActivity(), () -> StartSportActivity.start(context),
                  Build.VERSION.SDK_INT >= 29 ? new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_BACKGROUND_LOCATION
                      , Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION} :
                      new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
              sportLocationDialog.dismiss();
              sportLocationDialog = null;
            });
            sportLocationDialog.setNegativeButton(getString(R.string.cancel), view1 -> {
              sportLocationDialog.dismiss();
              sportLocationDialog = null;
            });
            sportLocationDialog.setCancelable(false);
            sportLocationDialog.show();
          } else {
            // Location is already granted, so this asks for storage, plus activity recognition on
            // API 29 and up.
            PermissionHelper.getInstance().requestPermissions(getActivity(), () -> StartSportActivity.start(context),
                Build.VERSION.SDK_INT >= 29 ? new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACTIVITY_RECOGNITION} : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
          }
        }
        break;
      case R.id.today_ecg_layout:
        EcgDetailActivity.start(getContext2());
        break;
    }
  }

  @Override
  public void showStepData(StepData stepData) {
    // Data is shown only when its timestamp equals what DateUtils.parseDate returns for the
    // current formatted time; anything else is dropped and the placeholders stay. The same check
    // guards sleep, heart, blood and oxygen.
    if (stepData.getTimestamp() == DateUtils.parseDate(DateUtils.formatDateTime(new Date()))) {
      stepTv.setText(String.valueOf(stepData.getTotalStep()));
      // Kept raw so unit_change can redraw the distance later.
      totalDistance = stepData.getTotalDistance();
      stepKmTv.setText(isKmUnit ? getString(R.string.string_step_km, String.valueOf(UnitConverter.round(stepData.getTotalDistance(), 1))) :
          getString(R.string.string_step_mi, String.valueOf(UnitConverter.kmToMile(stepData.getTotalDistance(), 1))));
      stepCalorieTv.setText(getString(R.string.string_step_calorie, String.valueOf(UnitConverter.round(stepData.getTotalCalorie(), 1))));
      // Time is the one-decimal distance times 15, rounded to a whole number, so 2.0 gives 30.
      stepTimeTv.setText(getString(R.string.string_step_time, String.valueOf(Math.round(UnitConverter.round(stepData.getTotalDistance(), 1) * 15.0))));
    }
  }

  @Override
  public void showSleepData(SleepData sleepData) {
    if (sleepData.getTimestamp() == DateUtils.parseDate(DateUtils.formatDateTime(new Date()))) {
      int totalSleep = sleepData.getTotalSleepDuration();
      // The text from formatDuration is split on ":" into hours and minutes, and parseInt drops
      // leading zeros. If it yields "07:05" the fields show 7 and 5.
      sleepHourTv.setText(String.valueOf(Integer.parseInt(DateUtils.formatDuration(totalSleep).split(":")[0])));
      sleepMinuteTv.setText(String.valueOf(Integer.parseInt(DateUtils.formatDuration(totalSleep).split(":")[1])));
      List<SleepDetailData> sleepDetailDataList = sleepData.getSleepDetails();
      // A null or empty detail list shows the no-data layout and hides the three stage rows, while
      // the total above is still shown.
      if (sleepDetailDataList != null && sleepDetailDataList.size() > 0) {
        noDataLayout.setVisibility(View.GONE);
        sleepDeepTitleLayout.setVisibility(View.VISIBLE);
        sleepLightTitleLayout.setVisibility(View.VISIBLE);
        sleepAwakeTitleLayout.setVisibility(View.VISIBLE);
        List<SleepChartView.SleepSegment> mList = new ArrayList<>();
        int lightSleepTotal = 0;
        int deepSleepTotal = 0;
        int awakeTotal = 0;
        for (int i = 0; i < sleepDetailDataList.size(); i++) {
          SleepDetailData data = sleepDetailDataList.get(i);
          SleepChartView.SleepSegment sleepSegment = new SleepChartView.SleepSegment();
          // The cast applies before the division, so this is integer division: 150 gives 2.
          sleepSegment.setDuration((int) data.getSleepDuration() / 60);
          sleepSegment.setSleepType(data.getSleepBeginMode());
          sleepSegment.setTime(DateUtils.formatTimestamp(data.getBeginTime(), "HH:mm"));
          mList.add(sleepSegment);
          // Mode 0 counts as awake, 1 as light, and any other value as deep.
          int state = data.getSleepBeginMode();
          if (state == 0) awakeTotal += data.getSleepDuration();
          else if (state == 1) lightSleepTotal += data.getSleepDuration();
          else deepSleepTotal += data.getSleepDuration();
        }
        if (mList.size() > 0) {
          //Vep手表直接使用设备统计的浅睡和深睡时长
          int watchType = (int) SpUtils.getPreference(context, "WATCH", 0);
          // For watch type 4, light and deep come from the device totals instead of the segment
          // sums. Awake is always the segment sum.
          if(watchType == 4) {
            lightSleepTotal = sleepData.getLightSleepDuration();
            deepSleepTotal = sleepData.getDeepSleepDuration();
          }
          String awakeDuration = DateUtils.formatDuration(awakeTotal);
          awakeHourTv.setText(String.valueOf(Integer.parseInt(awakeDuration.split(":")[0])));
          awakeMinuteTv.setText(String.valueOf(Integer.parseInt(awakeDuration.split(":")[1])));
          String lightSleepDuration = DateUtils.formatDuration(lightSleepTotal);
          lightSleepHourTv.setText(String.valueOf(Integer.parseInt(lightSleepDuration.split(":")[0])));
          lightSleepMinuteTv.setText(String.valueOf(Integer.parseInt(lightSleepDuration.split(":")[1])));
          String deepSleepDuration = DateUtils.formatDuration(deepSleepTotal);
          deepSleepHourTv.setText(String.valueOf(Integer.parseInt(deepSleepDuration.split(":")[0])));
          deepSleepMinuteTv.setText(String.valueOf(Integer.parseInt(deepSleepDuration.split(":")[1])));
        }
        LogUtils.debugByClass(TodayFragment.class, "mList = " + mList.toString());
      } else {
        noDataLayout.setVisibility(View.VISIBLE);
        sleepDeepTitleLayout.setVisibility(View.GONE);
        sleepLightTitleLayout.setVisibility(View.GONE);
        sleepAwakeTitleLayout.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public void showHeartData(HeartData heartData) {
    if (heartData.getTimestamp() == DateUtils.parseDate(DateUtils.formatDateTime(new Date()))) {
      // A matching reading also makes the card visible, even if updateBindView or onBindResponse
      // had hidden it.
      heartLayout.setVisibility(View.VISIBLE);
      heartDateTv.setText(DateUtils.formatDate(new Date()));
      heartTv.setText(String.valueOf(heartData.getHeartRate()));
    }
  }

  @Override
  public void showBloodData(BloodData bloodData) {
    if (bloodData.getTimestamp() == DateUtils.parseDate(DateUtils.formatDateTime(new Date()))) {
      bloodLayout.setVisibility(View.VISIBLE);
      bloodDateTv.setText(DateUtils.formatDate(new Date()));
      // Rendered as average systolic over diastolic, for example 120/80.
      String bloodText = bloodData.getAvgSBP() + "/" + bloodData.getAvgDBP();
      bloodTv.setText(bloodText);
    }
  }

  @Override
  public void showOxygenData(OxygenData oxygenData) {
    if (oxygenData.getTimestamp() == DateUtils.parseDate(DateUtils.formatDateTime(new Date()))) {
      oxygenLayout.setVisibility(View.VISIBLE);
      oxygenDateTv.setText(DateUtils.formatDate(new Date()));
      oxygenTv.setText(String.valueOf(oxygenData.getOxygen()));
    }
  }

  @Override
  public void showSportDetailItem(SportDetailData sportDetailData) {
    //运动结果列表
    String[] sportTypes;
    // Device type 3 selects the alternate name array; any other value uses the default one.
    if (sportDetailData.getDeviceType() == 3) {
      //Vep的运动结果列表
      sportTypes = getResources().getStringArray(R.array.vep_sport_detail_type);
    } else {
      //单步的运动结果列表
      sportTypes = getResources().getStringArray(R.array.sport_detail_type);
    }
    // A type past the end of the array falls back to entry 0, so with five names, type 7 shows the
    // first.
    sportFontTv.setText(sportDetailData.getSportType() > sportTypes.length - 1 ? sportTypes[0] : sportTypes[sportDetailData.getSportType()]);
    sportDateTv.setText(DateUtils.formatTimestamp(sportDetailData.getSportTimes(), "yyyy-MM-dd HH:mm:ss"));
    sportGoalTv.setText(DateUtils.formatDuration(sportDetailData.getDuration()));
    // Stored raw for unit_change. The display divides by 1000 and rounds to two places, so 5230
    // shows as 5.23 in km mode.
    sportDistance = sportDetailData.getDistance();
    sportTv.setText(isKmUnit ? getString(R.string.string_step_km, String.valueOf(UnitConverter.round(sportDetailData.getDistance() / 1000.0, 2))) :
        getString(R.string.string_step_mi, String.valueOf(UnitConverter.kmToMile(sportDetailData.getDistance() / 1000.0, 2))));
  }

  @Override
  public void showEcgData(EcgData ecgData) {
    // Unlike the other show methods there is no today check, and the card is always made visible.
    super.showEcgData(ecgData);
    ecgLayout.setVisibility(View.VISIBLE);
    ecgTimeTv.setText(DateUtils.formatTimestamp(ecgData.getTimestamp(), "HH:mm:ss"));
    ecgHeartTv.setText(getString(R.string.string_ecg_heart_value, ecgData.getAvgHeart()));
    ecgQtTv.setText(getString(R.string.string_ecg_ms_value, ecgData.getAveQT()));
    ecgHrvTv.setText(getString(R.string.string_ecg_ms_value, ecgData.getAveHrv()));
  }

  @Override
  public boolean useEventBus() {
    return true;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_today;
  }
}
