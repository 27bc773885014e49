/*
 * Base for fragments that show health readings from a connected device. It turns on EventBus
 * registration, receives device messages on the main thread and routes each one by its name to an
 * overridable hook. Every callback and hook defined here, apart from onMessageEvent, has an empty
 * body, so a subclass overrides only the readings and connection states it displays. BaseFragment
 * registers the instance in onCreateView and unregisters it in onDestroyView, so messages reach
 * these hooks only while the fragment's view exists.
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
import com.melbeVo.app.device.EventMessage;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseDataFragment<P extends DevicePresenter> extends BaseFragment<P> implements HealthDataView {

    /**
     * Returning true makes BaseFragment register this instance with the default EventBus; without
     * it onMessageEvent would never be called.
     */
    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * The single-reading callbacks are no-op defaults. onMessageEvent calls the step, sleep,
     * heart, blood and oxygen ones, each with a non-null bean of the matching type; it never calls
     * showEcgData.
     */
    @Override
    public void showStepData(StepData stepData) {
    }

    @Override
    public void showSleepData(SleepData sleepData) {
    }

    @Override
    public void showHeartData(HeartData heartData) {
    }

    @Override
    public void showEcgData(EcgData ecgData) {
    }

    @Override
    public void showBloodData(BloodData bloodData) {
    }

    @Override
    public void showOxygenData(OxygenData oxygenData) {
    }

    /**
     * The list callbacks are empty defaults, and onMessageEvent in this class calls none of them.
     */
    @Override
    public void showStepList(List<StepData> stepDataList) {
    }

    @Override
    public void showSleepList(List<SleepData> sleepDataList) {
    }

    @Override
    public void showHeartList(List<HeartData> heartDataList) {
    }

    @Override
    public void showEcgList(List<EcgData> ecgDataList) {
    }

    @Override
    public void showSportList(List<SportDetailData> sportDetailDataList) {
    }

    public void showBattery(int battery) {

    }

    @Override
    public void showSportDetailItem(SportDetailData sportDetailData) {

    }


    // 根据消息名称分发设备数据与连接状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage message) {
        // A null message is ignored, and so is any name that matches no branch. In each data
        // branch the payload is cast to the bean type the name implies, and the hook runs only
        // when that payload is non-null. For example, a message named receive_response_heart_data
        // carrying a HeartData leads to exactly one showHeartData call.
        if (message != null) {
            String name = message.getName();
            if (name.equals("receive_response_step_data")) {
                StepData stepData = (StepData) message.getData();
                if (stepData != null) {
                    showStepData(stepData);
                }
            } else if (name.equals("receive_response_sleep_data")) {
                SleepData sleepData = (SleepData) message.getData();
                if (sleepData != null) {
                    showSleepData(sleepData);
                }
            } else if (name.equals("receive_response_heart_data")) {
                HeartData heartData = (HeartData) message.getData();
                if (heartData != null) {
                    showHeartData(heartData);
                }
            } else if (name.equals("receive_response_blood_data")) {
                BloodData bloodData = (BloodData) message.getData();
                if (bloodData != null) {
                    showBloodData(bloodData);
                }
            } else if (name.equals("receive_response_oxygen_data")) {
                OxygenData o = (OxygenData) message.getData();
                if (o != null) {
                    showOxygenData(o);
                }
            } else if (name.equals("receive_response_sport_data")) {
                // Sport data goes to showSportDetailItem, one item at a time, not to
                // showSportList.
                SportDetailData sportDetailData = (SportDetailData) message.getData();

                if (sportDetailData != null) {
                    showSportDetailItem(sportDetailData);
                }
            } else if (name.equals("response_connect_success")) {
                onConnectSuccess();
            } else if (name.equals("response_connect_fail")) {
                onConnectFail();
            } else if (name.equals("connecting")) {
                onConnecting();
            } else if (name.equals("receive_battery")) {
                int battery = (int) message.getData();
                showBattery(battery);
            } else if (name.equals("response_bind")) {
                onBindResponse();
            } else if (name.equals("send_save_data_ok")) {
                // instanceof checks the type and also filters out null, so an acknowledgment with
                // any other payload is dropped. When it holds a SportDetailData, it takes the same
                // path as receive_response_sport_data.
                if (message.getData() instanceof SportDetailData) {
                    SportDetailData sportDetailData = (SportDetailData) message.getData();
                    showSportDetailItem(sportDetailData);
                }
            } else if (name.equals("clear_data")) {
                onClearData();
            }
        }
    }

    /**
     * These are the hooks for clear_data, response_bind and the three connection states. They run
     * on the main thread from onMessageEvent and do nothing by default.
     */
    public void onClearData() {

    }

    public void onBindResponse() {
    }

    public void onConnectFail() {
    }

    public void onConnecting() {

    }

    public void onConnectSuccess() {

    }

    /**
     * The remaining view-state callbacks are empty, so subclasses need not implement them.
     */
    @Override
    public void showLoading2() {

    }

    @Override
    public void hideLoading2() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    @Override
    public void showSuccess() {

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
}
