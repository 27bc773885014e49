/*
 * Loads every sport record for the current user, newest sportTimes first, and emits them as one
 * list.
 */
package com.melbeVo.app.repository.impl;

import android.content.Context;

import com.melbeVo.app.bean.SportDetailData;
import com.melbeVo.app.db.SportDetailDataDao;
import com.melbeVo.app.contract.SportListModel;
import com.melbeVo.app.util.SpUtils;

import io.reactivex.Flowable;

import org.greenrobot.greendao.query.Query;

import java.util.List;

public class SportDetailListStore extends HealthDataRepositoryBase implements SportListModel {

    public SportDetailListStore(Context context) {
        super(context);
    }

    @Override
    public Flowable<List<SportDetailData>> fetchSportList() {
        // The "mid" preference, defaulting to 0, selects the user. The query runs when this method
        // is called, so subscribers receive that snapshot and not a live view.
        int mid = (int) SpUtils.getPreference(context, "mid", 0);
        Query<SportDetailData> query = getDatabase().getSportDetailDataDao().queryBuilder()
                .where(SportDetailDataDao.Properties.Mid.eq(mid))
                .orderDesc(SportDetailDataDao.Properties.SportTimes)
                .build();
        List<SportDetailData> list = query.forCurrentThread().list();
        return Flowable.just(list);
    }

}
