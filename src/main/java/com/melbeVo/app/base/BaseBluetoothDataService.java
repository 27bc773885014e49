/*
 * Base service that receives health data lists from its presenter and hands step, heart and sleep
 * lists to the shared DataSyncManager; all other view callbacks are empty. It registers itself as
 * the manager's sync listener when created. Each sync completion is posted on EventBus as a named
 * event for screens to pick up. After heart sync finishes, it posts three more completion events
 * one second apart, tied to the service's disposables.
 */
package com.melbeVo.app.base;

import com.melbeVo.app.bean.BloodData;
import com.melbeVo.app.bean.EcgData;
import com.melbeVo.app.bean.HeartData;
import com.melbeVo.app.bean.OxygenData;
import com.melbeVo.app.bean.SleepData;
import com.melbeVo.app.bean.SportDetailData;
import com.melbeVo.app.bean.StepData;
import com.melbeVo.app.contract.DevicePresenter;
import com.melbeVo.app.contract.HealthDataView;
import com.melbeVo.app.device.DataSyncManager;
import com.melbeVo.app.device.EventMessage;
import com.melbeVo.app.util.LogUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseBluetoothDataService<P extends DevicePresenter> extends BaseService<P>
        implements HealthDataView, DataSyncManager.SyncListener {

    /**
     * A service has no screen, so toasts and loading or status callbacks are ignored.
     */
    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showLoading2() {

    }

    @Override
    public void hideLoading2() {

    }

    @Override
    public void showSuccess() {

    }

    @Override
    public void showError() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showRefreshing() {

    }

    @Override
    public void hideRefreshing() {

    }

    @Override
    public void showNetworkError() {

    }

    @Override
    public void showRetry() {

    }

    @Override
    public void showStepList(List<StepData> stepDataList) {
        // List results are forwarded for syncing; the single-item callbacks below do nothing.
        DataSyncManager.getInstance().syncStepData(stepDataList);
    }

    @Override
    public void showStepData(StepData stepData) {

    }

    @Override
    public void showHeartList(List<HeartData> heartDataList) {
        DataSyncManager.getInstance().syncHeartData(heartDataList);
    }

    @Override
    public void showHeartData(HeartData heartData) {

    }

    @Override
    public void showSleepList(List<SleepData> sleepDataList) {
        DataSyncManager.getInstance().syncSleepData(sleepDataList);
    }

    @Override
    public void showSleepData(SleepData sleepData) {

    }

    @Override
    public void showBloodData(BloodData bloodData) {

    }

    @Override
    public void showOxygenData(OxygenData oxygenData) {

    }

    @Override
    public void showEcgList(List<EcgData> ecgDataList) {

    }

    @Override
    public void showEcgData(EcgData ecgData) {

    }

    @Override
    public void showSportDetailItem(SportDetailData sportDetailData) {

    }

    @Override
    public void showSportList(List<SportDetailData> sportDetailDataList) {

    }

    @Override
    public void onCreate() {
        // super.onCreate creates and attaches the presenter before this registration.
        super.onCreate();
        DataSyncManager.getInstance().setOnSynDataListener(this);
    }

    @Override
    public void onStepSyncDone() {
        LogUtils.infoByClass(getClass(), "onSynStepSuccess");
        // Screens subscribe by these names; the event carries no payload.
        EventBus.getDefault().post(new EventMessage("receive_step_data_success"));
    }

    @Override
    public void onHeartSyncDone() {
        LogUtils.infoByClass(getClass(), "onSynHeartSuccess");
        EventBus.getDefault().post(new EventMessage("receive_heart_data_success"));
    }

    @Override
    public void onSleepSyncDone() {
        LogUtils.infoByClass(getClass(), "onSynSleepSuccess");
        EventBus.getDefault().post(new EventMessage("receive_sleep_data_success"));
    }

    @Override
    public void onHeartSyncFinished() {
        // Adding the subscription to disposables means onDestroy cancels any events not yet
        // posted.
        LogUtils.infoByClass(getClass(), "onSynHealthSuccess");
        // post the remaining sync events one second apart
        addDisposable(Flowable.intervalRange(0, 3, 0, 1,
                TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(second -> {
                    // intervalRange(0, 3, 0, 1 s) emits 0 at once, 1 after one second and 2 after
                    // two, observed on the main thread. These map to the four, five and final
                    // data-success events in that order.
                    if (second == 0) {
                        EventBus.getDefault().post(new EventMessage("receive_four_data_success"));
                    } else if (second == 1) {
                        EventBus.getDefault().post(new EventMessage("receive_five_data_success"));
                    } else {
                        // Reached for the last value, 2, and ends the sequence with
                        // receive_data_success.
                        EventBus.getDefault().post(new EventMessage("receive_data_success"));
                    }
                }).doOnComplete(() -> {
                }).subscribe());
    }
}
