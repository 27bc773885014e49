/*
 * Callbacks a presenter uses to show alarm loading state, saved or deleted entries, and the full
 * alarm list.
 */
package com.melbeVo.app.contract;

import com.melbeVo.app.base.MvpView;
import com.melbeVo.app.bean.AlarmClockData;

import java.util.List;

public interface AlarmClockView extends MvpView {
    void showAlarmsLoading();
    void hideAlarmsLoading();
    void showAlarmSaved(AlarmClockData data);
    void showAlarmDeleted(AlarmClockData data);
    void showAlarmList(List<AlarmClockData> alarmClockDataList);
}
