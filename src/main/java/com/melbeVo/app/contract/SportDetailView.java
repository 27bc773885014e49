/*
 * Shows one sport detail and can be told to refresh the sport list.
 */
package com.melbeVo.app.contract;

import com.melbeVo.app.bean.SportDetailData;

public interface SportDetailView extends HealthDataView {
    void showSportDetail(SportDetailData sportDetailData);

    void refreshSportList();
}
