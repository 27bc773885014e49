/*
 * Fetches an ECG record by long id and saves one; both calls return Flowables of EcgData.
 */
package com.melbeVo.app.contract;

import com.melbeVo.app.bean.EcgData;

import io.reactivex.Flowable;

public interface EcgModel extends HealthApiModel {
    Flowable<EcgData> fetchEcgRecordById(long id);

    Flowable<EcgData> saveEcgRecord(EcgData ecgData);
}
