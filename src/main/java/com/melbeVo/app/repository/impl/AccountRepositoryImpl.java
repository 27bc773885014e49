/*
 * Gives AccountModel's account operations (registration, code check, password, user info,
 * agreement text and login) by passing each call to the shared network service from
 * getRepository(). No method changes its arguments or results. Each returned Flowable is the
 * service's own, so the thread it runs on and how its errors are handled are left to whoever
 * subscribes.
 */
package com.melbeVo.app.repository.impl;

import android.content.Context;

import com.melbeVo.app.contract.AccountModel;
import com.melbeVo.app.http.bean.BaseEntity;
import com.melbeVo.app.http.bean.ClientKeyEntity;
import com.melbeVo.app.http.bean.ServerUserBean;

import io.reactivex.Flowable;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class AccountRepositoryImpl extends HealthDataRepositoryBase implements AccountModel {
    public AccountRepositoryImpl(Context context) {
        super(context);
    }

    /**
     * Registration parameters go through as the caller built them; the response body carries the
     * client key entity.
     */
    @Override
    public Flowable<Response<BaseEntity<ClientKeyEntity>>> submitUserInfo(String clientKey, HashMap<String, Object> params) {
        return getRepository().socialRegister(clientKey, params);
    }

    @Override
    public Flowable<BaseEntity> verifyCode(String clientKey, String account, String code) {
        return getRepository().checkCode(clientKey, account, code);
    }

    /**
     * Passes clientKey and password, in that order, to the service's getCode call and returns its
     * response.
     */
    @Override
    public Flowable<Response<BaseEntity>> changePassword(String clientKey, String password) {
        return getRepository().getCode(clientKey, password);
    }

    @Override
    public Flowable<Response<ServerUserBean>> fetchUserInfo(String clientKey) {
        return getRepository().getUserInfo(clientKey);
    }

    /**
     * Only the language is sent, and the raw ResponseBody comes back, so the caller must read and
     * close the body itself.
     */
    @Override
    public Flowable<Response<ResponseBody>> fetchAgreement(String language) {
        return getRepository().getUserSuccess(language);
    }

    @Override
    public Flowable<Response<BaseEntity<ClientKeyEntity>>> login(String clientKey, String account, String password) {
        return getRepository().socialLogin(clientKey, account, password);
    }
}
