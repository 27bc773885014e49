/*
 * Looks up the current user's sport records whose sportTimes equals the given time and emits them
 * as one list.
 */
package com.melbeVo.app.repository.impl;

import android.content.Context;

import com.melbeVo.app.bean.SportDetailData;
import com.melbeVo.app.db.SportDetailDataDao;
import com.melbeVo.app.contract.SportRecordModel;
import com.melbeVo.app.util.SpUtils;

import io.reactivex.Flowable;

import org.greenrobot.greendao.query.Query;

import java.util.List;

public class SportDetailByTimeStore extends HealthDataRepositoryBase implements SportRecordModel {

    public SportDetailByTimeStore(Context context) {
        super(context);
    }

    @Override
    public Flowable<List<SportDetailData>> fetchSportRecordPage(long time, String mac) {
        // The user id comes from the "mid" preference, defaulting to 0. The query runs now on the
        // calling thread, so the Flowable emits a snapshot, and an empty list when nothing
        // matches.
        int mid = (int) SpUtils.getPreference(context, "mid", 0);
        Query<SportDetailData> query = getDatabase().getSportDetailDataDao().queryBuilder()
                .where(SportDetailDataDao.Properties.Mid.eq(mid))
                .where(SportDetailDataDao.Properties.SportTimes.eq(time))
                .build();
        List<SportDetailData> list = query.forCurrentThread().list();
        return Flowable.just(list);
    }

}
