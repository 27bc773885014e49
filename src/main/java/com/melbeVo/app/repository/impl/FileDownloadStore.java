/*
 * Implements FileDownloadModel by handing each call straight to the repository from
 * getRepository() and returning its Flowable of raw Retrofit responses unchanged.
 */
package com.melbeVo.app.repository.impl;

import android.content.Context;

import com.melbeVo.app.contract.FileDownloadModel;

import io.reactivex.Flowable;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class FileDownloadStore extends HealthDataRepositoryBase implements FileDownloadModel {

    public FileDownloadStore(Context context) {
        super(context);
    }

    @Override
    public Flowable<Response<ResponseBody>> downloadReport(String token, String id, String time) {
        // The three arguments go to updatePassword in the same order they arrive.
        return getRepository().updatePassword(token, id, time);
    }

    @Override
    public Flowable<Response<ResponseBody>> downloadLog(String fileName, String mac) {
        // Both arguments are forwarded unchanged to retrievePassword.
        return getRepository().retrievePassword(fileName, mac);
    }

}
