/*
 * Fetches a page of sport records selected by a long time value and a name, returned as a Flowable
 * list.
 */
package com.melbeVo.app.contract;

import com.melbeVo.app.bean.SportDetailData;

import io.reactivex.Flowable;

import java.util.List;

public interface SportRecordModel extends HealthApiModel {
    Flowable<List<SportDetailData>> fetchSportRecordPage(long time, String name);
}
