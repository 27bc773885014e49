/*
 * Stores and loads alarm clock entries, mixing Flowable calls with synchronous ones.
 */
package com.melbeVo.app.contract;

import com.melbeVo.app.base.Model;
import com.melbeVo.app.bean.AlarmClockData;

import io.reactivex.Flowable;

import java.util.List;

public interface AlarmClockModel extends Model {
    Flowable<AlarmClockData> insertAlarmClock(AlarmClockData entity);

    /**
     * Runs synchronously, unlike insert, remove and fetch, and is keyed by a time-zone value and a
     * device name.
     */
    List<AlarmClockData> queryAlarmClocks(int targetTimeMillisZone, String bleName, List<AlarmClockData> oldData);

    void deleteAlarmClock(int targetTimeMillisZone, String bleName);

    Flowable<Boolean> removeAlarmClock(AlarmClockData entity);

    Flowable<List<AlarmClockData>> fetchAlarmClocks(String bleName);
}
