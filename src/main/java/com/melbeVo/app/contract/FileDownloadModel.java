/*
 * Downloads reports and logs as Retrofit responses whose body is a raw okhttp ResponseBody.
 */
package com.melbeVo.app.contract;

import io.reactivex.Flowable;

import okhttp3.ResponseBody;

import retrofit2.Response;

public interface FileDownloadModel extends HealthApiModel {
    Flowable<Response<ResponseBody>> downloadReport(String first, String second, String third);

    Flowable<Response<ResponseBody>> downloadLog(String first, String second);
}
