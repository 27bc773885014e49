/*
 * Shows GPS track and sport summary data, plus GPS start and stop states.
 */
package com.melbeVo.app.contract;

import com.melbeVo.app.bean.SportDetailData;
import com.melbeVo.app.bean.TemporarilyGpsBean;

public interface GpsView extends HealthDataView {
    void showGpsTrack(TemporarilyGpsBean temporarilyGpsBean);

    void showSportSummary(SportDetailData sportDetailData);

    void showGpsStart();

    void showGpsStop();
}
