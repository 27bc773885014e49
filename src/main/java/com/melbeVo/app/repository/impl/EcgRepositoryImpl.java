/*
 * Saves and reads single ECG records in the local database, on top of the range and day queries
 * inherited from HealthDataRepositoryBase.
 */
package com.melbeVo.app.repository.impl;

import android.content.Context;

import com.melbeVo.app.bean.EcgData;
import com.melbeVo.app.contract.EcgModel;
import com.melbeVo.app.db.EcgDataDao;

import io.reactivex.Flowable;

import java.util.List;

public class EcgRepositoryImpl extends HealthDataRepositoryBase implements EcgModel {

    public EcgRepositoryImpl(Context context) {
        super(context);
    }


    /**
     * The row id returned by insertOrReplace is set on the record before it is emitted.
     */
    @Override
    public Flowable<EcgData> saveEcgRecord(EcgData ecgData) {
        ecgData.setId(getDatabase().getEcgDataDao().insertOrReplace(ecgData));
        return Flowable.just(ecgData);
    }

    /**
     * Matches the Timestamp column against id and emits the first match.
     */
    @Override
    public Flowable<EcgData> fetchEcgRecordById(long id) {
        List<EcgData> mList = getDatabase().getEcgDataDao().queryBuilder().where(EcgDataDao.Properties.Timestamp.eq(id)).build().list();
        if (mList != null && mList.size() > 0){
            return Flowable.just(mList.get(0));
        }
        // When nothing matches, a new empty EcgData is emitted rather than an empty stream, so
        // subscribers must check its fields to tell there was no record.
        return Flowable.just(new EcgData());
    }
}
