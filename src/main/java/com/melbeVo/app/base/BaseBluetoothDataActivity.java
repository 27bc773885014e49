/*
 * Base screen for pages that show health data from the device. It supplies empty HealthDataView
 * methods and empty connection and data-cleared hooks, and turns EventBus messages into calls on
 * them. A subclass overrides only the methods it needs. Each incoming message first goes through
 * BaseActivity's handling and is then dispatched by its name.
 */
package com.melbeVo.app.base;

import android.os.Bundle;

import com.melbeVo.app.bean.BloodData;
import com.melbeVo.app.bean.EcgData;
import com.melbeVo.app.bean.HeartData;
import com.melbeVo.app.bean.OxygenData;
import com.melbeVo.app.bean.SleepData;
import com.melbeVo.app.bean.SportDetailData;
import com.melbeVo.app.bean.StepData;
import com.melbeVo.app.contract.DevicePresenter;
import com.melbeVo.app.contract.HealthDataView;
import com.melbeVo.app.device.EventMessage;

import java.util.List;

public abstract class BaseBluetoothDataActivity<P extends DevicePresenter> extends BaseActivity<P>
        implements HealthDataView {

    /**
     * Empty defaults, so subclasses need not implement initViews and initData.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected void initData() {
    }

    /**
     * Forced on, since the data hooks are only reached through EventBus messages.
     */
    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * 刷新数据
     */
    @Override
    public void onMessageEvent(EventMessage event) {
        // The parent's find-phone and one-pixel handling runs first and only on the top activity.
        // The dispatch below runs in every instance that receives the message.
        super.onMessageEvent(event);
        // The parent's early return on null does not end this method, so null is checked again.
        if (event == null) {
            return;
        }
        String eventName = event.getName();
        if (eventName.equals("receive_response_step_data")) {
            // Payloads are cast by event name: a message with a matching name but another data
            // type throws ClassCastException, while null payloads are skipped. For example,
            // 'receive_response_step_data' carrying StepData reaches showStepData.
            StepData stepData = (StepData) event.getData();
            if (stepData != null) {
                showStepData(stepData);
            }
        } else if (eventName.equals("receive_response_sleep_data")) {
            SleepData sleepData = (SleepData) event.getData();
            if (sleepData != null) {
                showSleepData(sleepData);
            }
        } else if (eventName.equals("receive_response_heart_data")) {
            HeartData heartData = (HeartData) event.getData();
            if (heartData != null) {
                showHeartData(heartData);
            }
        } else if (eventName.equals("receive_response_blood_data")) {
            BloodData bloodData = (BloodData) event.getData();
            if (bloodData != null) {
                showBloodData(bloodData);
            }
        } else if (eventName.equals("receive_response_oxygen_data")) {
            OxygenData oxygenData = (OxygenData) event.getData();
            if (oxygenData != null) {
                showOxygenData(oxygenData);
            }
        } else if (eventName.equals("receive_response_sport_data")) {
            SportDetailData data = (SportDetailData) event.getData();
            if (data != null) {
                showSportDetailItem(data);
            }
        } else if (eventName.equals("response_connect_success")) {
            onConnectSuccess();
        } else if (eventName.equals("response_connect_fail")) {
            onConnectFail();
        } else if (eventName.equals("connecting")) {
            onConnecting();
        } else if (eventName.equals("send_save_data_ok")) {
            // This event's payload is checked with instanceof, so other payload types are ignored
            // instead of failing a cast.
            if (event.getData() instanceof SportDetailData) {
                SportDetailData sportDetailData = (SportDetailData) event.getData();
                showSportDetailItem(sportDetailData);
            }
        } else if (eventName.equals("clear_data")) {
            onDataCleared();
        }
    }

    /**
     * Loading, status and list callbacks do nothing here; subclasses override the ones they show.
     */
    @Override
    public void hideLoading2() {

    }

    @Override
    public void showLoading2() {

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

    }

    @Override
    public void showStepData(StepData stepData) {

    }

    @Override
    public void showHeartList(List<HeartData> heartDataList) {

    }

    @Override
    public void showHeartData(HeartData heartData) {

    }

    @Override
    public void showSleepList(List<SleepData> sleepDataList) {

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
    public void showSportList(List<SportDetailData> sportDataList) {

    }

    @Override
    public void showSportDetailItem(SportDetailData sportDetailData) {

    }

    /**
     * Hooks for connection state and cleared data, called from onMessageEvent and empty unless
     * overridden.
     */
    public void onDataCleared() {

    }

    public void onConnectSuccess() {

    }

    public void onConnectFail() {

    }

    public void onConnecting() {

    }
}
