/*
 * Shared model contract for health data, extended by many of the model interfaces in this package.
 * Save methods run synchronously and return a record of the type they receive. Fetch methods
 * return Flowables keyed either by one date string or by a start and end date. Only downloadFile
 * and fetchWatchServerInfo return Retrofit Responses.
 */
package com.melbeVo.app.contract;

import com.melbeVo.app.bean.BloodData;
import com.melbeVo.app.bean.EcgData;
import com.melbeVo.app.bean.HeartData;
import com.melbeVo.app.bean.OxygenData;
import com.melbeVo.app.bean.SleepData;
import com.melbeVo.app.bean.SportDetailData;
import com.melbeVo.app.bean.StepData;
import com.melbeVo.app.http.bean.ClientKeyEntity;
import com.melbeVo.app.http.bean.ServerWatchInfo;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

public interface HealthApiModel extends com.melbeVo.app.base.Model {
    /**
     * Each save method returns the record type it is given, so callers can use the returned object
     * directly.
     */
    BloodData saveBloodData(BloodData bloodData);

    HeartData saveHeartData(HeartData heartData);

    OxygenData saveOxygenData(OxygenData oxygenData);

    SleepData saveSleepData(SleepData sleepData);

    StepData saveStepData(StepData stepData);

    /**
     * Returns the key entity directly, unlike AccountModel.login, which wraps it in Response and
     * BaseEntity.
     */
    Flowable<ClientKeyEntity> fetchClientKey();

    Flowable<List<EcgData>> fetchEcgRecords(String date);

    /**
     * Range fetches exist for sleep, step, ECG and heart. Oxygen, blood and sport have only
     * single-date fetches.
     */
    Flowable<List<SleepData>> fetchSleepRecordsInRange(String startDate, String endDate);

    /**
     * Takes a URL, a directory and a file name, plus a boolean flag, and returns the raw response
     * body.
     */
    Flowable<Response<ResponseBody>> downloadFile(String url, String dir, String fileName, boolean flag);

    Flowable<List<HeartData>> fetchHeartRecords(String date);

    Flowable<Response<ServerWatchInfo>> fetchWatchServerInfo(String token, String name);

    Flowable<List<SportDetailData>> fetchSportRecords(String date);

    Flowable<List<StepData>> fetchStepRecordsInRange(String startDate, String endDate);

    Flowable<List<StepData>> fetchStepRecords(String date);

    Flowable<List<EcgData>> fetchEcgRecordsInRange(String startDate, String endDate);

    Flowable<List<SleepData>> fetchSleepRecords(String date);

    Flowable<List<HeartData>> fetchHeartRecordsInRange(String startDate, String endDate);

    Flowable<List<OxygenData>> fetchOxygenRecords(String date);

    Flowable<List<BloodData>> fetchBloodRecords(String date);
}
