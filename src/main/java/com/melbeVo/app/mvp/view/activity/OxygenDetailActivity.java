/*
 * Shows one day's blood-oxygen value, a column gauge and a list of detail entries. The date starts
 * as today and changes through CalendarActivity, whose picked date returns in onActivityResult.
 * Each date change resets the value to "--" and asks the presenter for that day. showOxygenData
 * applies data only when its timestamp equals the parsed current date, so results for any other
 * day are dropped. hideLoading2 empties and hides the list, and share captures the scroll view as
 * an image.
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
import com.melbeVo.app.adapter.OxygenDetailAdapter;
import com.melbeVo.app.base.BaseBluetoothDataActivity;
import com.melbeVo.app.bean.OxygenData;
import com.melbeVo.app.bean.OxygenDetailData;
import com.melbeVo.app.contract.ProfilePresenter;
import com.melbeVo.app.contract.StepView;
import com.melbeVo.app.mvp.presenter.ProfilePresenterImpl;
import com.melbeVo.app.util.DateUtils;
import com.melbeVo.app.util.ImageUtils;
import com.melbeVo.app.widgets.ColumnProgressView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 血氧详情
 */
public class OxygenDetailActivity extends BaseBluetoothDataActivity<ProfilePresenter> implements StepView {

    private TextView dateTv, oxygenValueTv;
    private ColumnProgressView oxygenProgressView;
    private RecyclerView detailRecyclerView;
    private OxygenDetailAdapter detailAdapter;
    private LinearLayout detailListLayout;
    /**
     * Backing list handed to the adapter in initViews; it is always changed in place so the
     * adapter keeps seeing the same instance.
     */
    private List<OxygenDetailData> detailDataList = new ArrayList<>();
    private String date;
    private NestedScrollView scrollView;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, OxygenDetailActivity.class));
    }

    /**
     * Shows "--" until showOxygenData supplies a value for this date.
     */
    private void refreshDateDisplay() {
        dateTv.setText(date);
        oxygenValueTv.setText("--");
    }

    @Override
    protected void initData() {
        shareButton.setVisibility(View.VISIBLE);
        dateTv = findViewById(R.id.detail_oxygen_title_item_date);
        oxygenValueTv = findViewById(R.id.detail_oxygen_title_item);
        oxygenProgressView = findViewById(R.id.detail_oxygen_title_progress_view);
        scrollView = findViewById(R.id.oxygen_scrollView);
        rightButton.setImageResource(R.mipmap.running_icon_history);
        detailRecyclerView = findViewById(R.id.detail_oxygen_recyclerView);
        detailListLayout = findViewById(R.id.detail_oxygen_list_layout);
    }

    @Override
    protected void onRightButtonClick() {
        super.onRightButtonClick();
        // Passes the current date so the calendar can start from it.
        CalendarActivity.start(this, date);
    }

    @Override
    protected void onShareClick() {
        super.onShareClick();
        // The capture is saved to sharePhotoFile before sharing, because shareImage sends that
        // same file.
        ImageUtils.saveBitmap(ImageUtils.captureView(scrollView), sharePhotoFile);
        ImageUtils.shareImage(this, sharePhotoFile);
    }

    @Override
    public void hideLoading2() {
        super.hideLoading2();
        // Empties the shared list and hides the detail section, so stale entries from a previous
        // day are not left on screen.
        detailDataList.clear();
        detailAdapter.notifyDataSetChanged();
        detailListLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1010 with RESULT_OK is handled. A missing or empty "date" extra leaves
        // the current day and data unchanged.
        if (requestCode == 1010 && resultCode == RESULT_OK) {
            //使用intent中的数据刷新图表数据
            if (data != null && !TextUtils.isEmpty(data.getStringExtra("date"))) {
                date = data.getStringExtra("date");
                refreshDateDisplay();
                //刷新数据
                if (presenter != null) presenter.onShareRequested(date);
            }
        }
    }

    @Override
    public boolean showRightButton() {
        return true;
    }

    @Override
    protected ProfilePresenter createPresenter() {
        return new ProfilePresenterImpl(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        titleView.setText(R.string.string_oxygen);
        // Today's date in DateUtils' format; showOxygenData later compares timestamps against
        // parseDate of this string.
        date = DateUtils.formatDate(new Date());
        refreshDateDisplay();
        //血氧详情
        detailAdapter = new OxygenDetailAdapter(this, detailDataList);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        detailRecyclerView.setLayoutManager(manager);
        detailRecyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        detailRecyclerView.setAdapter(detailAdapter);
        if (presenter != null) presenter.onShareRequested(date);
    }

    @Override
    public void showOxygenData(OxygenData data) {
        super.showOxygenData(data);
        // Exact equality: data whose timestamp does not match the parsed date, e.g. a late reply
        // for a previously shown day, changes nothing.
        if (data.getTimestamp() == DateUtils.parseDate(date)) {
            //如果是当日数据，显示血氧
            oxygenValueTv.setText(String.valueOf(data.getOxygen()));
            oxygenProgressView.setValue(data.getOxygen());
            //如果是当日，设置详情数据，显示详情列表布局
            List<OxygenDetailData> list = data.getOxygenDetailDataList();
            detailDataList.clear();
            detailAdapter.notifyDataSetChanged();
            // Copies the entries into the adapter's own list. When the list is empty the section
            // is hidden instead of showing a blank list.
            detailDataList.addAll(list);
            if (detailDataList.size() > 0) {
                detailListLayout.setVisibility(View.VISIBLE);
                detailAdapter.notifyItemRangeChanged(0, list.size());
            } else {
                detailListLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_oxygen_detail;
    }
}
