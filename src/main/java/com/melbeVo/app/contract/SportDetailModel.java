/*
 * Fetches full sport detail for a given SportDetailData as a Flowable.
 */
package com.melbeVo.app.contract;

import com.melbeVo.app.bean.SportDetailData;

import io.reactivex.Flowable;

public interface SportDetailModel extends HealthApiModel {
    Flowable<SportDetailData> fetchSportDetail(SportDetailData sportDetailData);
}
