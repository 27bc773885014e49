/*
 * Screen listing the ECG records for one day, starting with today. The day is kept in a field and
 * reloaded through presenter.onRemoveItem(date, date) at start-up, after a date comes back from
 * the calendar screen, and after a save-success event. The records arrive in showEcgList, which
 * replaces the contents of the list the adapter shows. Tapping a record opens its history detail
 * by timestamp, and the start button opens a live ECG test only while the device link state is 2.
 */
package com.melbeVo.app.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.vep.ble.VepBleManager;
import com.gyf.immersionbar.ImmersionBar;

import com.melbeVo.app.R;
import com.melbeVo.app.adapter.EcgDetailAdapter;
import com.melbeVo.app.base.BaseBluetoothDataActivity;
import com.melbeVo.app.bean.EcgData;
import com.melbeVo.app.contract.EcgPresenter;
import com.melbeVo.app.contract.EcgView;
import com.melbeVo.app.device.EventMessage;
import com.melbeVo.app.util.DateUtils;
import com.melbeVo.app.util.LogUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EcgDetailActivity extends BaseBluetoothDataActivity<EcgPresenter> implements EcgView {

    private RecyclerView recyclerView;

    private TextView historyDescText;

    private TextView historyDateText;

    private EcgDetailAdapter adapter;

    /**
     * Backing list shared with the adapter. It is changed in place and never replaced, so the
     * adapter always sees the same instance.
     */
    private List<EcgData> ecgList = new ArrayList<>();

    /**
     * Day being shown, formatted by DateUtils.formatDate. It is also given to the calendar screen
     * as its starting date.
     */
    private String date;

    public static void start(Context context){
        context.startActivity(new Intent(context, EcgDetailActivity.class));
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Sets a status bar in the color_write colour, with dark icons and system-window fitting.
        ImmersionBar statusBarHelper = ImmersionBar.with(this);
        statusBarHelper.statusBarColor(R.color.color_write);
        statusBarHelper.statusBarDarkFont(true);
        statusBarHelper.fitsSystemWindows(true);
        statusBarHelper.init();
    }

    @Override
    public boolean showToolbar() {
        return true;
    }

    @Override
    protected void initData() {
        super.initData();
        recyclerView = findViewById(R.id.ecg_detail_recyclerView);
        historyDescText = findViewById(R.id.ecg_detail_history_desc);
        historyDateText = findViewById(R.id.ecg_detail_history_date);
        findViewById(R.id.ecg_detail_start_test).setOnClickListener(this);
        // The toolbar's right button gets the history icon and opens the calendar through
        // onRightButtonClick.
        rightButton.setImageResource(R.mipmap.running_icon_history);
    }

    @Override
    protected void onRightButtonClick() {
        super.onRightButtonClick();
        CalendarActivity.start(this, date);
    }

    @Override
    public void showEcgEmpty() {

    }

    @Override
    public void showEcgList(List<EcgData> data) {
        super.showEcgList(data);
        LogUtils.infoWithTag(EcgDetailActivity.class.getSimpleName(), "onResponseEcgListData = " + data.size());
        // Replaces rather than appends: old rows are removed and reported first, then the new
        // records are added. For example, 3 old records and 5 new ones remove positions 0 to 2,
        // and the header then shows a count of 5.
        if (ecgList.size() > 0){
            int listSize = ecgList.size();
            ecgList.clear();
            adapter.notifyItemRangeRemoved(0, listSize);
        }
        historyDescText.setText(getString(R.string.string_history_record, data.size()));
        ecgList.addAll(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showEcgDetail(EcgData ecgData) {

    }

    @Override
    public void showRefreshing() {
        super.showRefreshing();
        // Shows a count of 0 while refreshing; showEcgList later sets the real count.
        historyDescText.setText(getString(R.string.string_history_record, 0));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result under request code 1010 carries the picked day. A missing or empty date is
        // ignored, so the current day stays on screen.
        if (requestCode == 1010){
            if (resultCode == RESULT_OK){
                if (data != null){
                    if (!TextUtils.isEmpty(data.getStringExtra("date"))){
                        date = data.getStringExtra("date");
                        // Reloads for the picked day, passing it as both arguments as every load
                        // here does, and updates the date label.
                        presenter.onRemoveItem(date,date);
                        historyDateText.setText(date);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.ecg_detail_start_test) {
            // Only link state 2 lets a test start; any other state shows the not-connected toast.
            if (VepBleManager.getInstance().getLinkState() == 2){
                EcgDetectActivity.start(this);
            }else{
                showToast(getString(R.string.bluetooth_is_not_connect));
            }
        }
    }

    @Override
    public void onMessageEvent(EventMessage eventMessage) {
        super.onMessageEvent(eventMessage);
        // After a saved-ECG event, the current day is reloaded so the new record appears.
        if (eventMessage.getName().equals("receive_vep_save_ecg_data_success")){
            presenter.onRemoveItem(date,date);
        }
    }

    @Override
    protected EcgPresenter createPresenter() {
        return new com.melbeVo.app.mvp.presenter.EcgPresenter(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setTitle2(getString(R.string.string_ecg));
        // Today's date is the starting day, and both the date label and the first load use it.
        date = DateUtils.formatDate(new Date());
        historyDateText.setText(date);
        presenter.onRemoveItem(date, date);
        // The adapter wraps ecgList itself, so showEcgList only has to change that list and notify
        // the adapter.
        adapter = new EcgDetailAdapter(this, ecgList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Opens the history detail of the tapped record, looked up by position in the list the
        // adapter passes back and identified by its timestamp.
        adapter.setOnItemClickListener((data, position) -> {
            EcgHistoryDetailActivity.start(context, data.get(position).getTimestamp());
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ecg_detail;
    }

    @Override
    public boolean showRightButton() {
        return true;
    }

    @Override
    public boolean useImmersionBar() {
        return true;
    }
}
