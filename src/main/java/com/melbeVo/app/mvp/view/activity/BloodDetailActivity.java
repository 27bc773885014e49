/*
 * Shows one day's blood pressure summary and its list of readings. A history button opens
 * CalendarActivity to pick another day, and a share button captures the scroll view as an image.
 * The selected day is kept as a string in date: initViews sets it to today, and a calendar result
 * replaces it. Each change resets the header and passes the date to the presenter's
 * onExportRequested. showBloodData fills the averages, progress bars and the list shared with the
 * adapter, and showNetworkError clears them.
 */
package com.melbeVo.app.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melbeVo.app.R;
import com.melbeVo.app.adapter.BloodDetailAdapter;
import com.melbeVo.app.base.BaseBluetoothDataActivity;
import com.melbeVo.app.bean.BloodData;
import com.melbeVo.app.bean.BloodDetailData;
import com.melbeVo.app.contract.BloodView;
import com.melbeVo.app.contract.ConfigPresenter;
import com.melbeVo.app.mvp.presenter.DataPresenter;
import com.melbeVo.app.util.DateUtils;
import com.melbeVo.app.util.ImageUtils;
import com.melbeVo.app.widgets.ColumnProgressView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BloodDetailActivity extends BaseBluetoothDataActivity<ConfigPresenter> implements BloodView {
  private TextView dateTextView;
  private TextView bloodTextView;
  private ColumnProgressView sbpProgressView;
  private ColumnProgressView dbpProgressView;
  
  private RecyclerView recyclerView;
  private LinearLayout listLayout;
  private NestedScrollView scrollView;
  private BloodDetailAdapter adapter;

  public static void start(Context context) {
    Intent starter = new Intent(context, BloodDetailActivity.class);
    context.startActivity(starter);
  }
  
  /**
   * Selected day as a string from DateUtils.formatDate or from CalendarActivity's result;
   * showBloodData parses it back with DateUtils.parseDate to match incoming data.
   */
  private String date;
  /**
   * Backing list handed to the adapter, so it is cleared and refilled in place rather than
   * replaced.
   */
  private List<BloodDetailData> bloodDetailList = new ArrayList<>();
  
  /**
   * Shows the selected day with a placeholder reading until matching data arrives; the progress
   * bars keep their current values.
   */
  private void refreshHeader() {
    dateTextView.setText(date);
    bloodTextView.setText("--");
  }
  
  @Override
  protected void initData() {
    shareButton.setVisibility(View.VISIBLE);
    dateTextView = findViewById(R.id.detail_blood_title_item_date);
    bloodTextView = findViewById(R.id.detail_blood_title_item_blood);
    sbpProgressView = findViewById(R.id.detail_blood_title_sbp_progress_view);
    dbpProgressView = findViewById(R.id.detail_blood_title_dbp_progress_view);
    rightButton.setImageResource(R.mipmap.running_icon_history);
    recyclerView = findViewById(R.id.detail_blood_recyclerView);
    // The views found here are used by initViews and showBloodData, so they must be looked up
    // before either runs.
    listLayout = findViewById(R.id.detail_blood_list_layout);
    scrollView = findViewById(R.id.blood_scrollView);
  }
  
  @Override
  protected void onRightButtonClick() {
    super.onRightButtonClick();
    // Passes the current date so the calendar opens on it; the picked day comes back through
    // onActivityResult.
    CalendarActivity.start(this, date);
  }
  
  @Override
  protected void onShareClick() {
    super.onShareClick();
    // The capture is saved to sharePhotoFile before sharing, so the shared file holds this screen.
    ImageUtils.saveBitmap(ImageUtils.captureView(scrollView), sharePhotoFile);
    ImageUtils.shareImage(this, sharePhotoFile);
  }
  
  @Override
  public void showNetworkError() {
    super.showNetworkError();
    // Resets the reading and empties the list so no earlier day's values stay on screen.
    bloodTextView.setText("--");
    sbpProgressView.setValue(0);
    dbpProgressView.setValue(0);
    bloodDetailList.clear();
    adapter.notifyDataSetChanged();
    listLayout.setVisibility(View.GONE);
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 1010 is the request code used by CalendarActivity.start
    if (requestCode == 1010 && resultCode == RESULT_OK) {
      if (data != null) {
        // A missing or empty date extra leaves the current day and data unchanged.
        if (!TextUtils.isEmpty(data.getStringExtra("date"))) {
          date = data.getStringExtra("date");
          refreshHeader();
          if (presenter != null) {
            presenter.onExportRequested(date);
          }
        }
      }
    }
  }
  
  @Override
  protected ConfigPresenter createPresenter() {
    // The presenter is given this activity as its view.
    return new DataPresenter(this);
  }
  
  @Override
  protected void initViews(Bundle savedInstanceState) {
    titleView.setText(R.string.string_blood);
    // Starts on today, so the first request covers the current day.
    date = DateUtils.formatDate(new Date());
    refreshHeader();
    adapter = new BloodDetailAdapter(this, bloodDetailList);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(linearLayoutManager);
    recyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
    recyclerView.setAdapter(adapter);
    if (presenter != null) {
      presenter.onExportRequested(date);
    }
  }
  
  @Override
  protected int getLayoutId() {
    return R.layout.activity_blood_detail;
  }
  
  @Override
  public boolean showRightButton() {
    return true;
  }
  
  @Override
  public void showBloodData(BloodData data) {
    super.showBloodData(data);
    long dataDate = DateUtils.parseDate(date);
    // Data for any other day, such as a reply for a previously selected date, is ignored; the
    // timestamp must equal exactly what DateUtils.parseDate returns for date.
    if (data.getTimestamp() == dataDate) {
      // Averages are shown as systolic over diastolic, so 120 and 80 give "120/80".
      String bloodText = data.getAvgSBP() + "/" + data.getAvgDBP();
      bloodTextView.setText(bloodText);
      sbpProgressView.setValue(data.getAvgSBP());
      dbpProgressView.setValue(data.getAvgDBP());
      List<BloodDetailData> bloodDetails = data.getBloodDetails();
      // The list is emptied and the adapter notified before the new readings are added. The range
      // refresh then covers the new rows, and an empty result hides the list section.
      bloodDetailList.clear();
      adapter.notifyDataSetChanged();
      bloodDetailList.addAll(bloodDetails);
      if (bloodDetailList.size() > 0) {
        listLayout.setVisibility(View.VISIBLE);
        adapter.notifyItemRangeChanged(0, bloodDetails.size());
      } else {
        listLayout.setVisibility(View.GONE);
      }
    }
  }
}
