/*
 * Account calls for the health model layer, each returning an RxJava Flowable. Most wrap a
 * Retrofit Response, so callers can read the HTTP status as well as the body.
 */
package com.melbeVo.app.contract;

import com.melbeVo.app.http.bean.BaseEntity;
import com.melbeVo.app.http.bean.ClientKeyEntity;
import com.melbeVo.app.http.bean.ServerUserBean;

import io.reactivex.Flowable;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Response;

public interface AccountModel extends HealthApiModel {
    Flowable<Response<BaseEntity<ClientKeyEntity>>> login(String first, String second, String third);

    Flowable<Response<BaseEntity<ClientKeyEntity>>> submitUserInfo(String token, HashMap<String, Object> params);

    /**
     * Unlike the other calls here, this yields the BaseEntity body directly with no Response
     * wrapper, so the HTTP status is not visible to callers.
     */
    Flowable<BaseEntity> verifyCode(String first, String second, String third);

    Flowable<Response<BaseEntity>> changePassword(String first, String second);

    Flowable<Response<ServerUserBean>> fetchUserInfo(String token);

    Flowable<Response<ResponseBody>> fetchAgreement(String value);
}
