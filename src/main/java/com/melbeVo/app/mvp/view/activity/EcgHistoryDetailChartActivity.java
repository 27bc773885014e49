/*
 * Shows one stored ECG recording as a vertical list of chart rows. start puts the record's
 * timestamp in the intent, and initViews hands it to the presenter. showEcgData turns the
 * comma-separated ADC sample string into int frames of at most 500 values each. The frames go into
 * chartData, which is the same list the adapter was given in initData, and the adapter is then
 * told to redraw.
 */
package com.melbeVo.app.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melbeVo.app.R;
import com.melbeVo.app.adapter.EcgHistoryAdapter;
import com.melbeVo.app.base.BaseBluetoothDataActivity;
import com.melbeVo.app.bean.EcgData;
import com.melbeVo.app.contract.EcgPresenter;
import com.melbeVo.app.contract.EcgView;
import com.melbeVo.app.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class EcgHistoryDetailChartActivity extends BaseBluetoothDataActivity<EcgPresenter> implements EcgView {

    /**
     * Rows of the list, one int array per frame. The adapter holds this same list object, and this
     * class never reassigns it, so frames are only appended to it.
     */
    private List<int[]> chartData = new ArrayList<>();
    private EcgHistoryAdapter adapter;

    public static void start(Context context, long timeStamp){
        Intent intent = new Intent(context, EcgHistoryDetailChartActivity.class);
        intent.putExtra("timeStamp",timeStamp);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        super.initData();
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        adapter = new EcgHistoryAdapter(this,chartData);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected EcgPresenter createPresenter() {
        return new com.melbeVo.app.mvp.presenter.EcgPresenter(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setTitle2(getString(R.string.string_ecg_chart));

        // Falls back to 0 when the extra is absent, for instance when the screen is opened without
        // going through start.
        long timeStamp = getIntent().getLongExtra("timeStamp",0);
        presenter.onEcgRemoved(timeStamp);
    }

    @Override
    public void showEcgData(EcgData ecgData) {
        super.showEcgData(ecgData);
        LogUtils.infoWithTag(EcgHistoryDetailChartActivity.class.getSimpleName(),"ecg = "+ecgData.toString());

        // A sample string without any comma, including one that holds a single value, is ignored
        // and the list is left unchanged.
        if (!TextUtils.isEmpty(ecgData.getAdcDetail()) && ecgData.getAdcDetail().contains(",")){
            String[] ecgString = ecgData.getAdcDetail().split(",");
            int[] ecgFrame;
            if (ecgString.length>0){
                // split the samples into frames of 500, the last frame holds the rest
                int count = ecgString.length/500;
                int remainder = ecgString.length%500;

                // Worked example: 1234 samples give count 2 and remainder 234, so the loop runs
                // three times with start indexes 0, 500 and 1000. On the third pass the check 1000
                // + 500 > 1234 makes the last frame 234 long.
                for (int i = 0; i < count+(remainder==0?0:1); i++) {
                    int startIndex = (i)*500;
                    if (startIndex + 500 > ecgString.length){
                        ecgFrame = new int[ecgString.length-startIndex];
                    }else{
                        ecgFrame = new int[500];
                    }

                    // Copies this frame's slice of the split strings. parseInt throws
                    // NumberFormatException for any token that is not a plain integer, such as one
                    // with spaces around it.
                    for (int j = startIndex; j < ecgFrame.length+startIndex; j++) {
                        ecgFrame[j-startIndex] = Integer.parseInt(ecgString[j]);
                    }
                    // Frames are appended to what is already there, so a second call adds its
                    // frames after those of the first call.
                    chartData.add(ecgFrame);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ecg_history_detail_chart;
    }

    @Override
    public void showEcgEmpty() {

    }

    @Override
    public void showEcgDetail(EcgData data) {

    }
}
