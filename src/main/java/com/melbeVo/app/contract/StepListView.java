/*
 * Health view with a second step list callback, showStepList2.
 */
package com.melbeVo.app.contract;

import com.melbeVo.app.bean.StepData;

import java.util.List;

public interface StepListView extends HealthDataView {
    void showStepList2(List<StepData> stepDataList);
}
