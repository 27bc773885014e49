/*
 * Saves a sport record into the local database and emits it with its database id. fetchSportDetail
 * loads records with the same mid and sport type for the stored device MAC. It reuses the id of
 * one whose sport time matches, so insertOrReplace overwrites that row rather than adding a
 * duplicate.
 */
package com.melbeVo.app.repository.impl;

import android.content.Context;

import com.melbeVo.app.bean.SportDetailData;
import com.melbeVo.app.db.SportDetailDataDao;
import com.melbeVo.app.contract.SportDetailModel;
import com.melbeVo.app.util.SpUtils;

import io.reactivex.Flowable;

import java.util.List;

public class SportDetailRepository extends HealthDataRepositoryBase implements SportDetailModel {

    public SportDetailRepository(Context context) {
        super(context);
    }

    @Override
    public Flowable<SportDetailData> fetchSportDetail(SportDetailData sportDetailData) {
        String mac = (String) SpUtils.getPreference(context, "mac", "");
        // The query and the write both run when fetchSportDetail is called, before the Flowable is
        // returned, so they happen on the caller's thread; forCurrentThread binds the built query
        // to that thread.
        List<SportDetailData> sportDetailDataList = getDatabase().getSportDetailDataDao()
                .queryBuilder()
                .where(SportDetailDataDao.Properties.Mid.eq(sportDetailData.getMid()))
                .where(SportDetailDataDao.Properties.SportType.eq(sportDetailData.getSportType()))
                .where(SportDetailDataDao.Properties.Mac.eq(mac))
                .build()
                .forCurrentThread()
                .list();
        // Reuse the id of an existing record with the same sport time so it gets replaced
        if (sportDetailDataList != null && sportDetailDataList.size() > 0) {
            for (int i = 0; i < sportDetailDataList.size(); i++) {
                SportDetailData sportDetailData1 = sportDetailDataList.get(i);
                // Only the first record with an equal sport time gives its id. With no match,
                // whatever id the argument already carries is kept.
                if (sportDetailData.getSportTimes() == sportDetailData1.getSportTimes()) {
                    sportDetailData.setId(sportDetailData1.getId());
                    break;
                }
            }
        }
        // insertOrReplace returns the row id, which is written back so the emitted object carries
        // it.
        sportDetailData.setId(getDatabase().getSportDetailDataDao().insertOrReplace(sportDetailData));
        return Flowable.just(sportDetailData);
    }
}
