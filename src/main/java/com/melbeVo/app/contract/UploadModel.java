/*
 * Uploads pictures and logs with a token and submits feedback made of five strings. Every call
 * returns a Retrofit Response, so callers see the HTTP status as well as the result body.
 */
package com.melbeVo.app.contract;

import com.melbeVo.app.bean.PictureBean;
import com.melbeVo.app.bean.UploadLogBean;
import com.melbeVo.app.http.bean.FeedbackResult;
import com.melbeVo.app.http.bean.UploadFileResult;

import io.reactivex.Flowable;

import retrofit2.Response;

public interface UploadModel extends HealthApiModel {
    Flowable<Response<UploadFileResult>> uploadPicture(String token, PictureBean pictureBean);

    Flowable<Response<UploadFileResult>> uploadLog(String token, UploadLogBean uploadLogBean);

    Flowable<Response<FeedbackResult>> submitFeedback(String first, String second, String third, String fourth, String fifth);
}
