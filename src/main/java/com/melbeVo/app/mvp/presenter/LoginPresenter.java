/*
 * Drives account flows for a MonitorView: verifying a code, requesting a code with a 60-second
 * resend countdown, registration, login, and the agreement and profile fetches that follow login.
 * Each network call first takes a token from getAuthToken and chains the AccountModel request on
 * it. The result is delivered through ioToMainTransformer, and the Disposable is registered with
 * addDisposable. Login runs as a chain: onTimeSelected stores the returned client key,
 * goToLoginSuccess fetches the agreement, and getUserInfo saves the user fields and marks the
 * session logged in. Registration and login retry after an HTTP 401 by clearing "client_key" and
 * calling themselves with times + 1. The countDownTimer field is shared by the code request and
 * detachView.
 */
package com.melbeVo.app.mvp.presenter;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.melbeVo.app.R;
import com.melbeVo.app.device.DeviceConnector;
import com.melbeVo.app.device.EventMessage;
import com.melbeVo.app.http.bean.BaseEntity;
import com.melbeVo.app.http.bean.ClientKeyEntity;
import com.melbeVo.app.http.bean.ServerUserBean;
import com.melbeVo.app.contract.AccountModel;
import com.melbeVo.app.contract.MonitorView;
import com.melbeVo.app.contract.SettingsPresenter;
import com.melbeVo.app.repository.impl.AccountRepositoryImpl;
import com.melbeVo.app.util.LogUtils;
import com.melbeVo.app.util.NetworkUtil;
import com.melbeVo.app.util.SchedulerUtils;
import com.melbeVo.app.util.SpUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import retrofit2.HttpException;

public class LoginPresenter extends BaseHealthPresenter<AccountModel, MonitorView> implements SettingsPresenter {

    /**
     * The single resend countdown. It is replaced on each successful code request and cancelled on
     * a 409 response or when the view detaches.
     */
    private CountDownTimer countDownTimer;

    public LoginPresenter(MonitorView view) {
        super(view);
    }

    /**
     * Verifies an emailed code. Success goes to showMonitorReset and any error to showSleepMode.
     * Loading is hidden in doFinally, so it is dismissed on success, error or disposal alike.
     */
    @Override
    public void onDateRangeSelected(String email, String code) {
        // Without a network no request is made and only a toast asks the user to turn the network
        // on.
        if (NetworkUtil.isNetworkAvailable(context)) {
            if ( view != null ) {
                view.showLoading();
            }
            addDisposable(getAuthToken().flatMap(authToken -> model.verifyCode(authToken, email, code))
                    .compose(SchedulerUtils.ioToMainTransformer())
                    .doFinally(() -> {
                        if ( view != null ) {
                            view.hideLoading();
                        }
                    })
                    .subscribe(baseEntity -> {
                        // Any emitted entity counts as success; its contents are only logged,
                        // never inspected.
                        LogUtils.infoWithTag(LoginPresenter.class.getSimpleName(), "checkVerificationCode baseEntity = " + baseEntity.toString());
                        if ( view != null ) {
                            view.showMonitorReset();
                        }
                    }, throwable -> {
                        if ( view != null ) {
                            view.showSleepMode();
                        }
                    }));
        } else {
            view.showToast(context.getString(R.string.string_please_open_network));
        }
    }

    /**
     * Requests a verification code for the email. A 200 response calls showHeartOn, starts the
     * countdown and calls showMonitorStop. Any other status is passed to showHeartRate, and a
     * thrown error is reported as showHeartRate(0).
     */
    @Override
    public void onDateSelected(String email) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            if ( view != null ) {
                view.showLoading();
            }
            addDisposable(getAuthToken().flatMap(authToken -> model.changePassword(authToken, email))
                    .compose(SchedulerUtils.ioToMainTransformer())
                    .doFinally(() -> {
                        if ( view != null ) {
                            view.hideLoading();
                        }
                    })
                    .subscribe(response -> {
                        if ( view != null ) {
                            if ( response.code() == 200 ) {
                                view.showHeartOn();
                                // Cancel any earlier countdown before starting a new one, so two
                                // timers never tick into the view at the same time.
                                if ( countDownTimer != null ) {
                                    countDownTimer.cancel();
                                    countDownTimer = null;
                                }
                                // A 60 * 1000 ms total with a 1000 ms interval sends the remaining
                                // time in whole seconds about once a second for a minute, then
                                // calls showHeartOff.
                                countDownTimer = new VerificationCountDownTimer(this, 60 * 1000, 1000);
                                countDownTimer.start();
                                view.showMonitorStop();
                            } else {
                                // On 409 the running countdown is cancelled and no new one is
                                // started, so ticks stop. The status still reaches showHeartRate.
                                if ( response.code() == 409 ) {
                                    if ( countDownTimer != null ) {
                                        countDownTimer.cancel();
                                        countDownTimer = null;
                                    }
                                }
                                view.showHeartRate(response.code());
                            }
                        }
                    }, throwable -> {
                        if ( view != null ) {
                            // Every thrown error, HttpException included, is reported with status
                            // 0.
                            view.showHeartRate(0);
                        }
                        LogUtils.infoWithTag(LoginPresenter.class.getSimpleName(), "throwable = " + throwable.getMessage());
                    }));
        } else {
            view.showToast(context.getString(R.string.string_please_open_network));
        }
    }

    @Override
    protected AccountModel createModel() {
        return new AccountRepositoryImpl(context);
    }

    /**
     * Second step of login: fetches the agreement with a fresh token. On 200 it continues to
     * getUserInfo and leaves the loading indicator up for that call to hide. On any other status
     * or an error it hides loading and shows showSwitchOff.
     */
    public void goToLoginSuccess() {
        addDisposable(getAuthToken().flatMap(authToken -> model.fetchAgreement(authToken))
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(response -> {
                    LogUtils.infoWithTag(LoginPresenter.class.getSimpleName(), "goToLoginSuccess response = " + response.toString());
                    // With the view detached the chain stops here, so getUserInfo is never called
                    // and no login state is saved.
                    if ( view != null ) {
                        if ( response.code() == 200 ) {
                            getUserInfo();
                        } else {
                            view.hideLoading();
                            view.showSwitchOff();
                        }
                    }
                }, throwable -> {
                    LogUtils.infoWithTag(LoginPresenter.class.getSimpleName(), "goToLoginSuccess error = " + throwable.getMessage());
                    if ( view != null ) {
                        view.hideLoading();
                        view.showSwitchOff();
                    }
                }));
    }

    /**
     * Final login step. On 200 it saves the server user's id as "mid", the username, and the MAC
     * as "server_mac" when that is non-empty. It then sets "is_login", posts "login_success",
     * calls DeviceConnector's connect and shows showStepsReset.
     */
    public void getUserInfo() {
        addDisposable(getAuthToken().flatMap(authToken -> model.fetchUserInfo(authToken))
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(response -> {
                    LogUtils.infoWithTag(LoginPresenter.class.getSimpleName(), "getUserInfo response = " + response.toString());
                    if ( view != null ) {
                        // Loading is hidden first because goToLoginSuccess left it showing for
                        // this call.
                        view.hideLoading();
                        if ( response.code() == 200 ) {
                            ServerUserBean serverUserBean = response.body();
                            if (serverUserBean != null) {
                                LogUtils.infoWithTag(LoginPresenter.class.getSimpleName(), "body = " + serverUserBean.toString());
                                SpUtils.putPreference(context, "mid", serverUserBean.getUserId());
                                SpUtils.putPreference(context, "username", serverUserBean.getUsername());
                                // An empty server MAC leaves any previously stored "server_mac" in
                                // place rather than overwriting it with "".
                                if (!TextUtils.isEmpty(serverUserBean.getMac())) {
                                    SpUtils.putPreference(context, "server_mac", serverUserBean.getMac());
                                }
                            }
                            // These steps also run when a 200 response has a null body; the
                            // session is then marked logged in without refreshing the stored user
                            // fields.
                            SpUtils.putPreference(context, "is_login", true);
                            EventBus.getDefault().post(new EventMessage("login_success"));
                            DeviceConnector.getInstance().connect();
                            view.showStepsReset();
                        } else {
                            view.showSwitchOff();
                        }
                    }
                }, (throwable) -> {
                    LogUtils.infoWithTag(LoginPresenter.class.getSimpleName(), "getUserInfo error = " + throwable.getMessage());
                    if ( view != null ) {
                        view.hideLoading();
                        view.showSwitchOff();
                    }
                }));
    }

    /**
     * Registers an account. times counts 401 retries: it is 0 on the first call, and at 2 or more
     * the method gives up with showMonitorStart without contacting the server. A first call
     * therefore makes at most three requests.
     */
    @Override
    public void onTimeRangeSelected(String email, String username, String password, int times) {
        if (times >= 2) {
            if(view != null) {
                view.hideLoading();
                view.showMonitorStart();
            }
            return;
        }

        if (NetworkUtil.isNetworkAvailable(context)) {
            if ( view != null ) {
                view.showLoading();
            }
            addDisposable(getAuthToken()
                    .flatMap(authToken -> {
                        // Every registration sends sex 0 and roleId 2 alongside the user-supplied
                        // email, username and password.
                        HashMap<String, Object> registerData = new HashMap<>();
                        registerData.put("email", email);
                        registerData.put("username", username);
                        registerData.put("password", password);
                        registerData.put("sex", 0);
                        registerData.put("roleId", 2);
                        return model.submitUserInfo(authToken, registerData);
                    })
                    .compose(SchedulerUtils.ioToMainTransformer())
                    .subscribe(response -> {
                        LogUtils.infoWithTag(LoginPresenter.class.getSimpleName(), "goToRegister response = " + response.toString());
                        if ( view != null ) {
                            // A 200 reply with a data payload stores the returned client key as
                            // JSON under "client_key", stamped with the current time. A 200 reply
                            // without data still reaches showSwitchOn.
                            if ( response.code() == 200 ) {
                                BaseEntity baseEntity = response.body();
                                if (baseEntity != null && baseEntity.getData() != null) {
                                    ClientKeyEntity clientKeyEntity = (ClientKeyEntity) baseEntity.getData();
                                    LogUtils.infoWithTag(LoginPresenter.class.getSimpleName(), "mClientKeyEntity received");
                                    // The token time is in whole seconds, e.g. 12,345,678 ms
                                    // becomes 12,345.
                                    clientKeyEntity.setToken_time(System.currentTimeMillis() / 1000);
                                    SpUtils.putPreference(context, "client_key", new Gson().toJson(clientKeyEntity));
                                }
                                view.showSwitchOn();
                            } else {
                                view.hideLoading();
                                view.showMonitorStart();
                            }
                        }
                    }, (throwable) -> {
                        LogUtils.infoWithTag(LoginPresenter.class.getSimpleName(), "goToRegister error = " + throwable.getMessage());
                        if ( throwable instanceof HttpException) {
                            int errorCode = ((HttpException) throwable).response().code();
                            LogUtils.infoWithTag(LoginPresenter.class.getSimpleName(), "error code = " + errorCode);
                            // Trace from times = 0: a 401 clears the key and retries with times 1,
                            // and a second 401 retries with times 2. A third 401 retries with
                            // times 3, which returns at the guard and shows showMonitorStart.
                            if (errorCode == 401) {
                                // Drop the stored client key and retry with a fresh one
                                SpUtils.putPreference(context, "client_key", "");
                                onTimeRangeSelected(email, username, password,times+1);
                            } else {
                                if ( view != null ) {
                                    view.hideLoading();
                                    view.showMonitorStart();
                                }
                            }
                        } else {
                            if ( view != null ) {
                                view.hideLoading();
                                view.showMonitorStart();
                            }
                        }
                    }));
        } else {
            view.showToast(context.getString(R.string.string_please_open_network));
        }
    }

    /**
     * Logs in with email and password under the same times guard as registration; at 2 or more
     * retries it shows showSwitchOff without making a request.
     */
    @Override
    public void onTimeSelected(String email, String password, int times) {
        if (times >= 2) {
            if(view != null) {
                view.hideLoading();
                view.showSwitchOff();
            }
            return;
        }

        if (NetworkUtil.isNetworkAvailable(context)) {
            if ( view != null ) {
                view.showLoading();
            }
            addDisposable(getAuthToken()
                    .flatMap(authToken -> model.login(authToken, email, password))
                    .compose(SchedulerUtils.ioToMainTransformer())
                    .subscribe(response -> {
                        LogUtils.infoWithTag(LoginPresenter.class.getSimpleName(), "goToLogin response = " + response.toString());
                        if ( view != null ) {
                            if ( response.code() == 200 ) {
                                BaseEntity baseEntity = response.body();
                                // Only a 200 reply with a data payload continues the chain, and
                                // the client key is saved before goToLoginSuccess starts the next
                                // request. A 200 reply without data ends in showSwitchOff like any
                                // other status.
                                if (baseEntity != null && baseEntity.getData() != null) {
                                    ClientKeyEntity clientKeyEntity = (ClientKeyEntity) baseEntity.getData();
                                    LogUtils.infoWithTag(LoginPresenter.class.getSimpleName(), "mClientKeyEntity received");
                                    clientKeyEntity.setToken_time(System.currentTimeMillis() / 1000);
                                    SpUtils.putPreference(context, "client_key", new Gson().toJson(clientKeyEntity));
                                    goToLoginSuccess();
                                } else {
                                    view.hideLoading();
                                    view.showSwitchOff();
                                }
                            } else {
                                view.hideLoading();
                                view.showSwitchOff();
                            }
                        }
                    }, (throwable) -> {
                        LogUtils.infoWithTag(LoginPresenter.class.getSimpleName(), "goToLogin error = " + throwable.getMessage());
                        if ( throwable instanceof HttpException) {
                            int errorCode = ((HttpException) throwable).response().code();
                            LogUtils.infoWithTag(LoginPresenter.class.getSimpleName(), "error code = " + errorCode);
                            // Same 401 handling as registration: clear the key and recurse with
                            // times + 1, ending in showSwitchOff once the guard is reached.
                            if (errorCode == 401) {
                                // Drop the stored client key and retry with a fresh one
                                SpUtils.putPreference(context, "client_key", "");
                                onTimeSelected(email, password, times + 1);
                            } else {
                                if ( view != null ) {
                                    view.hideLoading();
                                    view.showSwitchOff();
                                }
                            }
                        } else {
                            if ( view != null ) {
                                view.hideLoading();
                                view.showSwitchOff();
                            }
                        }
                    }));
        } else {
            view.showToast(context.getString(R.string.string_please_open_network));
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
