/*
 * Extends HealthApiModel with several additions. These are watch info lookup by type, sport detail
 * conversion into lists, and synchronous alarm saving. There are also normalize methods, each
 * returning the same health record type it receives.
 */
package com.melbeVo.app.contract;

import com.melbeVo.app.bean.AlarmClockData;
import com.melbeVo.app.bean.BloodData;
import com.melbeVo.app.bean.HeartData;
import com.melbeVo.app.bean.OxygenData;
import com.melbeVo.app.bean.SleepData;
import com.melbeVo.app.bean.SportDetailData;
import com.melbeVo.app.bean.StepData;
import com.melbeVo.app.bean.WatchInfoData;

import io.reactivex.Flowable;

import java.util.List;

public interface HealthDataModel extends HealthApiModel {
    Flowable<WatchInfoData> fetchWatchInfo(int type);

    /**
     * Turns one SportDetailData into a list; convertSportDetails below takes a whole list instead.
     */
    List<SportDetailData> convertSportDetail(SportDetailData sportDetailData);

    List<SportDetailData> convertSportDetails(List<SportDetailData> sportDetailDataList);

    /**
     * Keyed by the same time-zone value and device name as AlarmClockModel.queryAlarmClocks and
     * deleteAlarmClock.
     */
    void saveAlarmClocks(int targetTimeMillisZone, String bleName, List<AlarmClockData> alarmClockDataList);

    BloodData normalizeBlood(BloodData data);

    HeartData normalizeHeart(HeartData data);

    OxygenData normalizeOxygen(OxygenData data);

    SleepData normalizeSleep(SleepData data);

    StepData normalizeStep(StepData data);
}
