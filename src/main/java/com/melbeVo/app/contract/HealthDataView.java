/*
 * Base view for health screens. It has single-record callbacks for blood, ECG, heart, oxygen,
 * sleep, sport and step data, and list callbacks for ECG, heart, sleep, sport and step. It also
 * has shared loading, refresh, empty, error, success, network error and retry states.
 */
package com.melbeVo.app.contract;

import com.melbeVo.app.base.MvpView;
import com.melbeVo.app.bean.BloodData;
import com.melbeVo.app.bean.EcgData;
import com.melbeVo.app.bean.HeartData;
import com.melbeVo.app.bean.OxygenData;
import com.melbeVo.app.bean.SleepData;
import com.melbeVo.app.bean.SportDetailData;
import com.melbeVo.app.bean.StepData;

import java.util.List;

public interface HealthDataView extends MvpView {
    void showBloodData(BloodData bloodData);

    void showEcgData(EcgData ecgData);

    void showHeartData(HeartData heartData);

    void showHeartList(List<HeartData> heartDataList);

    void showOxygenData(OxygenData oxygenData);

    void showSleepData(SleepData sleepData);

    void showSportDetailItem(SportDetailData sportDetailData);

    void showStepData(StepData stepData);

    void showStepList(List<StepData> stepDataList);

    void showSleepList(List<SleepData> sleepDataList);

    void showSportList(List<SportDetailData> sportDetailDataList);

    /**
     * Paired with hideLoading2 below; showRefreshing and hideRefreshing form a second
     * show-and-hide pair.
     */
    void showLoading2();

    void showEcgList(List<EcgData> ecgDataList);

    void hideLoading2();

    void showEmpty();

    void showError();

    void showSuccess();

    void showRefreshing();

    void hideRefreshing();

    void showNetworkError();

    void showRetry();
}
