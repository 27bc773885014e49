/*
 * Presenter for alarm clocks. It adds, deletes, refreshes and clears entries, and turns device
 * alarm payloads of two types, AlarmData and AlarmData2, into lists of AlarmClockData.
 */
package com.melbeVo.app.contract;

import com.melbeVo.app.base.Presenter;
import com.melbeVo.app.bean.AlarmClockData;

import java.util.List;

import app.device.data.AlarmData;
import app.device.data.AlarmData2;

public interface AlarmClockPresenter extends Presenter {
    void addAlarmClock(AlarmClockData entity);

    List<AlarmClockData> loadAlarmClockList(AlarmData2 alarmData2);

    List<AlarmClockData> loadAlarmClockSettings(AlarmData alarmData);

    void deleteAlarmClock(AlarmClockData alarmClockData);

    void refreshAlarmClocks();

    void clearAlarmClocks();
}
