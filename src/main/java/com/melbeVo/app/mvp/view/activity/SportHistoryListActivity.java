/*
 * Lists recorded workouts and opens one in SportDetailActivity when it is tapped. The records list
 * is shared with SportHistoryAdapter: showSportList appends presenter results to it and announces
 * them as an inserted range, while showEmpty swaps the list for a no-data label. initData must run
 * before initViews, because initViews configures the RecyclerView that initData finds.
 */
package com.melbeVo.app.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melbeVo.app.R;
import com.melbeVo.app.adapter.SportHistoryAdapter;
import com.melbeVo.app.base.BaseBluetoothDataActivity;
import com.melbeVo.app.bean.SportDetailData;
import com.melbeVo.app.contract.DistanceView;
import com.melbeVo.app.contract.ModeSwitchPresenter;
import com.melbeVo.app.mvp.presenter.SportStatisticsPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 运动历史记录
 */
public class SportHistoryListActivity extends BaseBluetoothDataActivity<ModeSwitchPresenter>
                                   implements DistanceView, SportHistoryAdapter.OnSportClickListener {

    private RecyclerView recyclerView;
    private TextView noDataText;
    private SportHistoryAdapter adapter;
    /**
     * Handed to the adapter in initViews and only appended to here, so rows already shown keep
     * their positions.
     */
    private List<SportDetailData> records = new ArrayList<>();

    public static void start(Context context) {
        context.startActivity(new Intent(context, SportHistoryListActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sport_history_list;
    }

    @Override
    protected ModeSwitchPresenter createPresenter() {
        return new SportStatisticsPresenter(this);
    }

    @Override
    protected void initViews(Bundle bundle) {
        setTitle2(getString(R.string.history_list_data));
        adapter = new SportHistoryAdapter(this, records);
        adapter.setOnItemClickListener(this);
        // recyclerView is used without a null check, so it must already have been found in
        // initData.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
        if (presenter!=null) presenter.cancelPairing();
    }

    @Override
    protected void initData() {
        recyclerView = findViewById(R.id.recyclerView);
        noDataText = findViewById(R.id.no_data_tv);
    }

    @Override
    public void showSportList(List<SportDetailData> sportDetails) {
        super.showSportList(sportDetails);
        recyclerView.setVisibility(View.VISIBLE);
        noDataText.setVisibility(View.GONE);
        // With 10 rows already shown and 5 new records, positionStart is 10 and rows 10 to 14 are
        // reported as inserted.
        int positionStart = records.size();
        records.addAll(sportDetails);
        // Notifies inserted positions positionStart to positionStart + sportDetails.size() - 1.
        adapter.notifyItemRangeInserted(positionStart, sportDetails.size());
    }

    @Override
    public void showDistance(double distance) {
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        recyclerView.setVisibility(View.GONE);
        noDataText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSportClick(List<SportDetailData> sportDetails, int position) {
        // The record's getSportTimes value becomes the timestamp that SportDetailActivity passes
        // to syncTime.
        SportDetailActivity.start(context, sportDetails.get(position).getSportTimes());
    }
}
