/*
 * Health view that also shows a sleep history list.
 */
package com.melbeVo.app.contract;

import com.melbeVo.app.bean.SleepData;

import java.util.List;

public interface SleepView extends HealthDataView {
    void showSleepHistory(List<SleepData> sleepDataList);
}
