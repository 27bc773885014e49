/*
 * Provides the shared request handling for the health presenters, and each subclass supplies its
 * model through createModel. Every query method asks the model for one kind of record, runs it
 * through SchedulerUtils.ioToMainTransformer and registers the subscription with addDisposable.
 * Single-date queries take the first record, save it back through the model and show it, while
 * empty results and failures switch the view to a fallback state. getAuthToken keeps a client key
 * as JSON in the client_key preference and fetches a new one when it is missing or expired.
 * selectTab and bindWatch chain that token into server calls, and on a 401 they clear the cached
 * key and retry at most once.
 */
package com.melbeVo.app.mvp.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.melbeVo.app.base.BasePresenter;
import com.melbeVo.app.bean.BloodData;
import com.melbeVo.app.bean.HeartData;
import com.melbeVo.app.bean.OxygenData;
import com.melbeVo.app.bean.SleepData;
import com.melbeVo.app.bean.StepData;
import com.melbeVo.app.contract.DevicePresenter;
import com.melbeVo.app.contract.HealthApiModel;
import com.melbeVo.app.contract.HealthDataView;
import com.melbeVo.app.device.DeviceConnector;
import com.melbeVo.app.device.EventMessage;
import com.melbeVo.app.http.bean.ClientKeyEntity;
import com.melbeVo.app.http.bean.ServerWatchInfo;
import com.melbeVo.app.http.bean.WatchInfoDetail;
import com.melbeVo.app.util.LogUtils;
import com.melbeVo.app.util.NetworkUtil;
import com.melbeVo.app.util.SchedulerUtils;
import com.melbeVo.app.util.SpUtils;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Flowable;

import java.net.HttpURLConnection;

import retrofit2.HttpException;

/**
 * <p>公共mvp</p>
 *
 */
public abstract class BaseHealthPresenter<M extends HealthApiModel, V extends HealthDataView> extends BasePresenter<M, V> implements DevicePresenter {

    /**
     * The model, view and context fields used here are inherited from BasePresenter.
     */
    public BaseHealthPresenter(V view) {
        super(view);
    }

    @Override
    public void onPairSubmitted(String startTime, String endTime) {
        // Range query: the whole list goes to showStepList, even when empty, and a failure calls
        // showLoading2.
        addDisposable(model.fetchStepRecordsInRange(startTime, endTime)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(data -> {
                    if (view != null) {
                        view.showStepList(data);
                    }
                }, throwable -> {
                    if (view != null) {
                        view.showLoading2();
                    }
                }));
    }

    @Override
    public void onItemSelected(String time) {
        // Only the first heart record is used. It is saved through the model and then shown, but
        // the save sits inside the view null check, so nothing is saved while no view is attached.
        // An empty list and a failure both call showError.
        addDisposable(model.fetchHeartRecords(time)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(data -> {
                    if (data != null && data.size() > 0) {
                        if (view != null) {
                            HeartData heartData = data.get(0);
                            model.saveHeartData(heartData);
                            view.showHeartData(heartData);
                        }
                    } else {
                        if (view != null) {
                            view.showError();
                        }
                    }
                }, throwable -> {
                    if (view != null) {
                        view.showError();
                    }
                }));
    }

    @Override
    public void onFieldsChanged(String startTime, String endTime) {
        // The full sleep list for the range is shown, and a failure calls showSuccess.
        addDisposable(model.fetchSleepRecordsInRange(startTime, endTime)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(data -> {
                    if (view != null) {
                        view.showSleepList(data);
                    }
                }, throwable -> {
                    if (view != null) {
                        view.showSuccess();
                    }
                }));
    }

    @Override
    public void onRemoveRequested(String time) {
        // Only the first sleep record is saved and shown, again only while a view is attached. An
        // empty list and a failure both call showSuccess.
        addDisposable(model.fetchSleepRecords(time)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(data -> {
                    if (data != null && data.size() > 0) {
                        if (view != null) {
                            SleepData sleepData = data.get(0);
                            model.saveSleepData(sleepData);
                            view.showSleepData(sleepData);
                        }
                    } else {
                        if (view != null) {
                            view.showSuccess();
                        }
                    }
                }, throwable -> {
                    if (view != null) {
                        view.showSuccess();
                    }
                }));
    }

    @Override
    public void onOpenRequested(String time) {
        // Only the first step record is saved and shown. An empty list and a failure both fall
        // back to showLoading2.
        addDisposable(model.fetchStepRecords(time)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(data -> {
                    if (data != null && data.size() > 0) {
                        if (view != null) {
                            StepData stepData = data.get(0);
                            model.saveStepData(stepData);
                            view.showStepData(stepData);
                        }
                    } else {
                        if (view != null) {
                            view.showLoading2();
                        }
                    }
                }, throwable -> {
                    if (view != null) {
                        view.showLoading2();
                    }
                }));
    }

    @Override
    public void onShareRequested(String time) {
        // Only the first oxygen record is saved and shown. An empty list and a failure both call
        // hideLoading2.
        addDisposable(model.fetchOxygenRecords(time)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(data -> {
                    if (data != null && data.size() > 0) {
                        if (view != null) {
                            OxygenData oxygenData = data.get(0);
                            model.saveOxygenData(oxygenData);
                            view.showOxygenData(oxygenData);
                        }
                    } else {
                        if (view != null) {
                            view.hideLoading2();
                        }
                    }
                }, throwable -> {
                    if (view != null) {
                        view.hideLoading2();
                    }
                }));
    }

    @Override
    public void onExportRequested(String time) {
        // Only the first blood record is saved and shown. An empty list and a failure both call
        // showNetworkError.
        addDisposable(model.fetchBloodRecords(time)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(data -> {
                    if (data != null && data.size() > 0) {
                        if (view != null) {
                            BloodData bloodData = data.get(0);
                            model.saveBloodData(bloodData);
                            view.showBloodData(bloodData);
                        }
                    } else {
                        if (view != null) {
                            view.showNetworkError();
                        }
                    }
                }, throwable -> {
                    if (view != null) {
                        view.showNetworkError();
                    }
                }));
    }

    /**
     * Returns a single-item stream with the authorization value. It uses the cached key while it
     * is valid; otherwise it fetches, stamps and caches a new one.
     */
    public Flowable<String> getAuthToken() {
        Flowable<String> token;
        // An empty client_key, as written after a 401 in the methods below, skips parsing and
        // forces a refresh.
        String json = (String) SpUtils.getPreference(context, "client_key", "");
        boolean isRefreshed = false;
        ClientKeyEntity clientKeyEntity;
        if (!TextUtils.isEmpty(json)) {
            clientKeyEntity = new Gson().fromJson(json, ClientKeyEntity.class);
            // A key that parses to null or has an empty access token also forces a refresh.
            if (clientKeyEntity != null &&
                    !TextUtils.isEmpty(clientKeyEntity.getAccess_token())) {
                // Times are in seconds. With token_time 1000 and expires_in 7200, the cached token
                // counts as expired once the clock reaches 8200 seconds.
                if (clientKeyEntity.getToken_time() + clientKeyEntity.getExpires_in()
                        <= System.currentTimeMillis() / 1000) {
                    isRefreshed = true;
                }
            } else {
                isRefreshed = true;
            }
        } else {
            isRefreshed = true;
        }
        // get access token
        if (isRefreshed) {
            // The fetched key is stamped with the current time in seconds and written back as JSON
            // before the header value is built, so later calls reuse it until it expires.
            token = model.fetchClientKey()
                    .flatMap(clientKeyEntity1 -> {
                        clientKeyEntity1.setToken_time(System.currentTimeMillis() / 1000);
                        SpUtils.putPreference(context, "client_key",
                                new Gson().toJson(clientKeyEntity1));
                        // The value is token_type, a space, then access_token, so type T and token
                        // A give "T A".
                        return Flowable.just(clientKeyEntity1.getToken_type() + " " +
                                clientKeyEntity1.getAccess_token());
                    });
        } else {
            // Parses the cached JSON a second time. This branch is reached only when the first
            // parse gave a non-empty access token that has not expired.
            clientKeyEntity = new Gson().fromJson(json, ClientKeyEntity.class);
            token = Flowable.just(clientKeyEntity.getToken_type() + " " + clientKeyEntity.getAccess_token());
        }
        return token;
    }

    @Override
    public void onPairSelected(String startDate, String endDate) {
        // The full heart list for the range is shown, and a failure calls showError.
        addDisposable(model.fetchHeartRecordsInRange(startDate, endDate)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(data -> {
                    if (view != null) {
                        view.showHeartList(data);
                    }
                }, throwable -> {
                    if (view != null) {
                        view.showError();
                    }
                }));
    }

    @Override
    public void onFieldChanged(String date) {
        // Only the first sport record for the date is shown, with no save step. An empty list and
        // a failure both call showRefreshing.
        addDisposable(model.fetchSportRecords(date)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(data -> {
                    if (data != null && data.size() > 0) {
                        if (view != null) {
                            view.showSportDetailItem(data.get(0));
                        }
                    } else {
                        if (view != null) {
                            view.showRefreshing();
                        }
                    }
                }, throwable -> {
                    if (view != null) {
                        view.showRefreshing();
                    }
                }));
    }

    @Override
    public void onTextSubmitted(String date) {
        // Only the first ECG record is shown, with no save step. An empty list and a failure both
        // call hideRefreshing.
        addDisposable(model.fetchEcgRecords(date)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(data -> {
                    if (data != null && data.size() > 0) {
                        if (view != null) {
                            view.showEcgData(data.get(0));
                        }
                    } else {
                        if (view != null) {
                            view.hideRefreshing();
                        }
                    }
                }, throwable -> {
                    if (view != null) {
                        view.hideRefreshing();
                    }
                }));
    }

    @Override
    public void onRemoveItem(String startDate, String endDate) {
        // The full ECG list for the range is shown, and a failure calls showRefreshing.
        addDisposable(model.fetchEcgRecordsInRange(startDate, endDate)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(data -> {
                    if (view != null) {
                        view.showEcgList(data);
                    }
                }, throwable -> {
                    if (view != null) {
                        view.showRefreshing();
                    }
                }));
    }

    @Override
    public void selectTab(int retry) {
        // The retry argument caps the recursion. Starting from 0, one 401 triggers a call with 1,
        // and a second 401 calls with 2, which returns here, so at most two requests are made.
        if (retry >= 2) {
            return;
        }
        // Without a network or a stored server_mac nothing happens and the view is not notified.
        if (NetworkUtil.isNetworkAvailable(context)) {
            String serverMac = (String) SpUtils.getPreference(context, "server_mac", "");
            if (!TextUtils.isEmpty(serverMac)) {
                // flatMap feeds the token value into fetchWatchServerInfo, so any key refresh and
                // the info query run as one chain.
                addDisposable(getAuthToken()
                        .flatMap(token -> model.fetchWatchServerInfo(token, serverMac))
                        .compose(SchedulerUtils.ioToMainTransformer())
                        .subscribe(result -> {
                            // Only an HTTP 200 whose body has at least one row is acted on, and
                            // only the first row is read.
                            if (result.code() == HttpURLConnection.HTTP_OK) {
                                ServerWatchInfo info = result.body();
                                if (info != null && info.getData() != null) {
                                    if (info.getData().getRows() != null &&
                                            info.getData().getRows().size() > 0) {
                                        WatchInfoDetail detail = info.getData().getRows().get(0);
                                        String mac = (String) SpUtils.getPreference(context, "mac", "");
                                        String serverDeviceMac = detail.getMac();
                                        // A server record with an empty mac is ignored.
                                        if (!TextUtils.isEmpty(serverDeviceMac)) {
                                            if (!TextUtils.isEmpty(mac)) {
                                                String deviceName = (String) SpUtils.getPreference(context, "deviceName", "");
                                                // When a mac is stored locally and either it or the
                                                // stored name differs from the server record, the
                                                // local device is pushed to the server. The call
                                                // passes the stored bind_device flag and a fresh
                                                // retry count.
                                                if (!mac.equals(serverDeviceMac) || !deviceName.equals(detail.getName())) {
                                                    bindWatch(mac, deviceName,
                                                            (boolean) SpUtils.getPreference(context, "bind_device", false),
                                                            0);
                                                }
                                            } else {
                                                // With no local mac, the server's device is adopted
                                                // only when its bound value is 2. The mac, name,
                                                // bind_device and WATCH preferences are written
                                                // before connect and before the update_bind_status
                                                // event, so anything reacting to either sees the new
                                                // values.
                                                if (detail.getBound() == 2) {
                                                    SpUtils.putPreference(context, "mac", serverDeviceMac);
                                                    SpUtils.putPreference(context, "deviceName", detail.getName());
                                                    SpUtils.putPreference(context, "bind_device", true);
                                                    SpUtils.putPreference(context, "WATCH", 4);
                                                    DeviceConnector.getInstance().connect();
                                                    EventBus.getDefault()
                                                            .post(new EventMessage("update_bind_status"));
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }, throwable -> {
                            // Only HTTP errors are inspected. A 401 clears the cached key so the
                            // retried call fetches a new one, other HTTP codes are only logged,
                            // and non-HTTP failures are ignored.
                            if (throwable instanceof HttpException) {
                                int code = ((HttpException) throwable).response().code();
                                LogUtils.infoWithTag(getClass().getSimpleName(),
                                        "error code = " + code);
                                if (code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                                    SpUtils.putPreference(context, "client_key", "");
                                    selectTab(retry + 1);
                                }
                            }
                        }));
            }
        }
    }

    /**
     * 手环绑定/更换手环
     */
    public void bindWatch(String mac, String deviceName, boolean newBind, int retry) {
        // After two attempts the loading state is closed and the retry prompt is shown instead of
        // making another request.
        if (retry >= 2) {
            if (view != null) {
                view.hideLoading();
                view.showRetry();
            }
            return;
        }
        // With no network the method returns without showing loading or the retry prompt.
        if (NetworkUtil.isNetworkAvailable(context)) {
            if (view != null) {
                view.showLoading();
            }
            // downloadFile receives the token with the mac, name and newBind flag. A 200 response
            // shows the empty state, and any other code shows the retry prompt.
            addDisposable(getAuthToken()
                    .flatMap(token -> model.downloadFile(token, mac, deviceName, newBind))
                    .compose(SchedulerUtils.ioToMainTransformer())
                    .subscribe(data -> {
                        if (view != null) {
                            view.hideLoading();
                            if (data.code() == HttpURLConnection.HTTP_OK) {
                                view.showEmpty();
                            } else {
                                view.showRetry();
                            }
                        }
                    }, throwable -> {
                        if (throwable instanceof HttpException) {
                            int code = ((HttpException) throwable).response().code();
                            LogUtils.infoWithTag(getClass().getSimpleName(),
                                    "error code = " + code);
                            // A 401 clears the cached client_key and repeats with retry + 1,
                            // leaving the loading indicator up for the next attempt. Any other
                            // error hides loading and offers a retry.
                            if (code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                                SpUtils.putPreference(context, "client_key", "");
                                bindWatch(mac, deviceName, newBind, retry + 1);
                            } else {
                                if (view != null) {
                                    view.hideLoading();
                                    view.showRetry();
                                }
                            }
                        } else {
                            if (view != null) {
                                view.hideLoading();
                                view.showRetry();
                            }
                        }
                    }));
        }
    }
}
