/*
 * Fetches the whole sport list as a Flowable, taking no arguments.
 */
package com.melbeVo.app.contract;

import com.melbeVo.app.bean.SportDetailData;

import io.reactivex.Flowable;

import java.util.List;

public interface SportListModel extends HealthApiModel {
    Flowable<List<SportDetailData>> fetchSportList();
}
