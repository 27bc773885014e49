/*
 * Sends feedback to the server in two steps. First a picture or log file is uploaded as a
 * multipart form part. Then a feedback form is submitted that can refer to the uploaded files
 * through url1 and url2. The user id comes from the stored "mid" preference, and the other
 * identifier fields of the form are fixed at zero.
 */
package com.melbeVo.app.repository.impl;

import android.content.Context;

import com.melbeVo.app.bean.PictureBean;
import com.melbeVo.app.bean.UploadLogBean;
import com.melbeVo.app.http.bean.FeedbackResult;
import com.melbeVo.app.http.bean.UploadFileResult;
import com.melbeVo.app.contract.UploadModel;
import com.melbeVo.app.util.SpUtils;

import io.reactivex.Flowable;

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

public class FeedbackRepositoryImpl extends HealthDataRepositoryBase implements UploadModel {
    public FeedbackRepositoryImpl(Context context) {
        super(context);
    }

    /**
     * Reads the file at bean's path into the body of a form part named "file", with bean's file
     * name. The server receives the part under that field name.
     */
    @Override
    public Flowable<Response<UploadFileResult>> uploadPicture(String token, PictureBean bean) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), new File(bean.getFilePath()));
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", bean.getFileName(), requestBody);
        return getRepository().uploadFeedback(token, part);
    }

    /**
     * Builds the same kind of "file" part as uploadPicture, from the log's path and name, and
     * sends it to the logs endpoint.
     */
    @Override
    public Flowable<Response<UploadFileResult>> uploadLog(String token, UploadLogBean uploadLogBean) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"),new File(uploadLogBean.getPath()));
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", uploadLogBean.getFileName(), requestBody);
        return getRepository().uploadLogs(token, part);
    }

    @Override
    public Flowable<Response<FeedbackResult>> submitFeedback(String token, String url1, String url2, String contact, String content) {
        // If no user id is stored, the preference falls back to 0 and the form is sent with userId
        // 0.
        int userId = (int) SpUtils.getPreference(context, "mid", 0);
        HashMap<String, Object> params = new HashMap<>();
        // parentId, watchId, logId, type and appId are always 0, and subject is always empty; only
        // contact, the two attachments, content and userId come from the caller or the
        // preferences.
        params.put("parentId", 0);
        params.put("subject", "");
        params.put("contact", contact);
        params.put("attachment1", url1);
        params.put("attachment2", url2);
        params.put("content", content);
        params.put("userId", userId);
        params.put("watchId", 0);
        params.put("logId", 0);
        params.put("type", 0);
        params.put("appId", 0);
        return getRepository().submitFeedback(token, params);
    }
}
