/*
 * Shows one day's heart-rate summary: the current rate, a progress bar, max, min and average, and
 * a list of detail entries. selectedDate starts as today. The first window focus asks the
 * presenter for that day, and a calendar result can switch to another day and ask again.
 * showHeartData fills the screen only for data whose timestamp matches the selected day, showError
 * zeroes it, and the share button sends a picture of the scroll view.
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

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melbeVo.app.R;
import com.melbeVo.app.adapter.HeartDetailAdapter;
import com.melbeVo.app.base.BaseBluetoothDataActivity;
import com.melbeVo.app.bean.HeartData;
import com.melbeVo.app.bean.HeartDetailData;
import com.melbeVo.app.contract.GoalPresenter;
import com.melbeVo.app.contract.ScreenView;
import com.melbeVo.app.mvp.presenter.DevicePresenter;
import com.melbeVo.app.util.DateUtils;
import com.melbeVo.app.util.ImageUtils;
import com.melbeVo.app.widgets.ColumnProgressView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HeartDetailActivity extends BaseBluetoothDataActivity<GoalPresenter> implements ScreenView {

    private TextView dateText,heartRateText,maxText,minText,avgText;
    private ColumnProgressView progressView;
    private LinearLayout listLayout;
    private RecyclerView detailRecyclerView;
    /**
     * The day shown, in the text form DateUtils.formatDate produces. It is both displayed and
     * parsed back to match incoming data.
     */
    private String selectedDate;
    private List<HeartDetailData> details = new ArrayList<>();
    private HeartDetailAdapter detailAdapter;
    private NestedScrollView scrollView;
    /**
     * Guards the first request, so later focus changes, such as returning from the calendar, do
     * not ask again.
     */
    private boolean dataRequested;

    public static void start(Context context){
        context.startActivity(new Intent(context,HeartDetailActivity.class));
    }

    @Override
    protected GoalPresenter createPresenter() {
        return new DevicePresenter(this);
    }

    @Override
    protected void initData() {
        // shareButton and rightButton come from the base activity. initViews relies on the views
        // found here, so this must run first.
        shareButton.setVisibility(View.VISIBLE);
        dateText = findViewById(R.id.item_heart_date);
        heartRateText = findViewById(R.id.item_heart);
        progressView = findViewById(R.id.detail_heart_title_progress_view);
        scrollView = findViewById(R.id.heart_scrollView);

        rightButton.setImageResource(R.mipmap.running_icon_history);
        detailRecyclerView = findViewById(R.id.detail_heart_recyclerView);
        maxText = findViewById(R.id.detail_heart_max);
        minText = findViewById(R.id.detail_heart_min);
        avgText = findViewById(R.id.detail_heart_avg);
        listLayout = findViewById(R.id.detail_heart_list_layout);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        titleView.setText(R.string.string_heart);
        selectedDate= DateUtils.formatDate(new Date());
        // Fills in the date and placeholder values before any data arrives.
        refreshSummary();

        detailAdapter = new HeartDetailAdapter(this,details);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        detailRecyclerView.setLayoutManager(layoutManager);
        detailRecyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        detailRecyclerView.setAdapter(detailAdapter);
    }

    @Override
    public void showError() {
        super.showError();

        // The summary figures fall to 0 and the list is hidden and emptied; the date and rate text
        // stay as they were.
        maxText.setText(getString(R.string.string_heart_max,0));
        minText.setText(getString(R.string.string_heart_min,0));
        avgText.setText(getString(R.string.string_heart_avg,0));

        listLayout.setVisibility(View.GONE);
        details.clear();
        detailAdapter.notifyDataSetChanged();
        progressView.setValue(0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_heart_detail;
    }

    @Override
    public boolean showRightButton() {
        return true;
    }

    @Override
    protected void onRightButtonClick() {
        super.onRightButtonClick();
        CalendarActivity.start(this,selectedDate);
    }

    @Override
    protected void onShareClick() {
        super.onShareClick();
        // Captures the whole scroll view into a bitmap, writes it to sharePhotoFile and then
        // shares that file. The order matters because the share reads the saved file.
        Bitmap bitmap = ImageUtils.captureView(scrollView);
        ImageUtils.saveBitmap(bitmap,sharePhotoFile);
        ImageUtils.shareImage(this,sharePhotoFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result under request code 1010 that carries a non-empty date changes
        // the day; anything else keeps the current one.
        if (requestCode == 1010 && resultCode == Activity.RESULT_OK
                && data != null && !TextUtils.isEmpty(data.getStringExtra("date"))){

            selectedDate = data.getStringExtra("date");
            // The text fields show placeholders while the new day's data is requested.
            refreshSummary();
            if (presenter != null){
                presenter.onItemSelected(selectedDate);
            }
        }
    }

    @Override
    public void showHeartData(HeartData heartData) {
        super.showHeartData(heartData);
        // Data for any other day is ignored, which drops replies that arrive after the user has
        // picked a different date.
        if (heartData.getTimestamp() == DateUtils.parseDate(selectedDate)){

            heartRateText.setText(String.valueOf(heartData.getHeartRate()));
            progressView.setValue(heartData.getHeartRate());

            maxText.setText(getString(R.string.string_heart_max,heartData.getMaxHeart()));
            minText.setText(getString(R.string.string_heart_min,heartData.getMinHeart()));
            avgText.setText(getString(R.string.string_heart_avg,heartData.getAvgHeart()));

            List<HeartDetailData> heartDetails = heartData.getHeartDetails();
            // The old entries are cleared and announced before the new ones are added, so the
            // adapter never sees a list that changed without notice.
            details.clear();
            detailAdapter.notifyDataSetChanged();

            details.addAll(heartDetails);
            // An empty detail list hides the list section instead of showing an empty frame.
            if (details.size()>0){
                listLayout.setVisibility(View.VISIBLE);
                detailAdapter.notifyItemRangeChanged(0,heartDetails.size());
            }else{
                listLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !dataRequested){
            dataRequested = true;
            if (presenter != null){
                presenter.onItemSelected(selectedDate);
            }
        }
    }

    private void refreshSummary(){
        // Only the text fields are reset; the progress bar and detail list keep their contents
        // until showHeartData or showError replaces them.
        dateText.setText(selectedDate);
        heartRateText.setText("--");
        maxText.setText(getString(R.string.string_heart_max,0));
        minText.setText(getString(R.string.string_heart_min,0));
        avgText.setText(getString(R.string.string_heart_avg,0));
    }
}
