/*
 * Describes the HTTP endpoints as a Retrofit interface in which each method returns an RxJava
 * Flowable. Most calls pass a token in the Authorization header. retrievePassword sends none, and
 * getToken puts a client key there instead. Methods typed Response<...> expose the status code and
 * headers along with the parsed body, while checkCode and getToken yield only the body.
 */
package com.melbeVo.app.api;

import com.melbeVo.app.http.bean.BaseEntity;
import com.melbeVo.app.http.bean.ClientKeyEntity;
import com.melbeVo.app.http.bean.FeedbackResult;
import com.melbeVo.app.http.bean.ServerUserBean;
import com.melbeVo.app.http.bean.ServerWatchInfo;
import com.melbeVo.app.http.bean.UploadFileResult;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ApiService {
    /**
     * Relative paths like this one resolve under the base URL's path, while paths beginning with
     * "/" resolve from the host root; the two agree only when the base URL has no path.
     */
    @GET("system/user/info")
    Flowable<Response<ServerUserBean>> getUserInfo(@Header("Authorization") String token);

    @GET("auth/getCode")
    Flowable<Response<BaseEntity>> getCode(@Header("Authorization") String token, @Query("key") String key);

    /**
     * Returns the body itself rather than a Response, so under the RxJava2 adapter a non-2xx reply
     * arrives as an error in the Flowable instead of as an item.
     */
    @GET("auth/checkCode")
    Flowable<BaseEntity> checkCode(@Header("Authorization") String token, @Query("key") String key, @Query("code") String code);

    @FormUrlEncoded
    @POST("/firmware/feedback")
    Flowable<Response<FeedbackResult>> submitFeedback(@Header("Authorization") String token, @FieldMap Map<String, Object> map);

    /**
     * Sends exactly one multipart part; the caller builds the MultipartBody.Part, including its
     * form name and file name.
     */
    @Multipart
    @POST("/firmware/ftp/upload/logs")
    Flowable<Response<UploadFileResult>> uploadLogs(@Header("Authorization") String token, @Part MultipartBody.Part file);

    @GET("/system/user/success")
    Flowable<Response<ResponseBody>> getUserSuccess(@Header("Authorization") String token);

    @GET("/firmware/watch")
    Flowable<Response<ServerWatchInfo>> getWatchInfo(@Header("Authorization") String token, @Query("mac") String mac);

    @PUT("/system/user/password")
    Flowable<Response<ResponseBody>> updatePassword(@Header("Authorization") String token, @Query("email") String email, @Query("password") String password);

    /**
     * Carries no Authorization header, so the email and new password travel only as query
     * parameters.
     */
    @PUT("/system/user/password/retrieve")
    Flowable<Response<ResponseBody>> retrievePassword(@Query("email") String email, @Query("password") String password);

    @FormUrlEncoded
    @PUT("/firmware/watch")
    Flowable<Response<ResponseBody>> updateWatch(@Header("Authorization") String token, @FieldMap Map<String, Object> map);

    @Multipart
    @POST("/firmware/ftp/upload/feedback")
    Flowable<Response<UploadFileResult>> uploadFeedback(@Header("Authorization") String token, @Part MultipartBody.Part file);

    @POST("auth/oauth/token")
    Flowable<ClientKeyEntity> getToken(@Header("Authorization") String clientKey, @Query("grant_type") String grantType, @Query("client") String source);

    @FormUrlEncoded
    @POST("/auth/social/register")
    Flowable<Response<BaseEntity<ClientKeyEntity>>> socialRegister(@Header("Authorization") String token, @FieldMap Map<String, Object> map);

    @POST("/auth/social/login")
    Flowable<Response<BaseEntity<ClientKeyEntity>>> socialLogin(@Header("Authorization") String token, @Query("username") String username, @Query("password") String password);
}
