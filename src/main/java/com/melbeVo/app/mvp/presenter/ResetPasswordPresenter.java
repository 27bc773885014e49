/*
 * Downloads either a report or a log through its FileDownloadStore model and tells the SyncView
 * whether it succeeded. onSyncFinished picks downloadReport, which takes the auth token, when
 * isType is true and downloadLog otherwise, both chained after getAuthToken. On a 401 it clears
 * "client_key" and calls itself again with times + 1, giving up once times reaches 2.
 */
package com.melbeVo.app.mvp.presenter;

import com.melbeVo.app.R;
import com.melbeVo.app.contract.FileDownloadModel;
import com.melbeVo.app.contract.SyncResultPresenter;
import com.melbeVo.app.contract.SyncView;
import com.melbeVo.app.repository.impl.FileDownloadStore;
import com.melbeVo.app.util.LogUtils;
import com.melbeVo.app.util.NetworkUtil;
import com.melbeVo.app.util.SchedulerUtils;
import com.melbeVo.app.util.SpUtils;

import io.reactivex.functions.Consumer;

import retrofit2.HttpException;

public class ResetPasswordPresenter extends BaseHealthPresenter<FileDownloadModel, SyncView> implements SyncResultPresenter {

    public ResetPasswordPresenter(SyncView view) {
        super(view);
    }

    @Override
    protected FileDownloadModel createModel() {
        return new FileDownloadStore(context);
    }

    @Override
    public void onSyncFinished(boolean isType, String dateRange, String typeFileName, int times) {
        if (times >= 2) {
            if (view != null) {
                view.hideLoading();
                view.showSyncEnd();
            }
            return;
        }
        if (NetworkUtil.isNetworkAvailable(context)) {
            if (view != null) {
                view.showLoading();
            }
            addDisposable(getAuthToken().flatMap(authToken -> {
                if (isType) {
                    return model.downloadReport(authToken, dateRange, typeFileName);
                } else {
                    // The log download is built inside the token flatMap even though it takes no
                    // token, so it still waits for getAuthToken to emit and fails if that fails.
                    return model.downloadLog(dateRange, typeFileName);
                }
            })
            .compose(SchedulerUtils.ioToMainTransformer())
            .doOnCancel(() -> {
                if (view != null) {
                    view.hideLoading();
                }
            })
            .subscribe(response -> {
                LogUtils.infoWithTag(ResetPasswordPresenter.class.getSimpleName(), "resetPassword response = " + response.toString());
                if (view != null) {
                    view.hideLoading();
                    if (response.code() == 200) {
                        view.showSyncStart();
                    } else {
                        view.showSyncEnd();
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    // getClass() here refers to the anonymous Consumer, not
                    // ResetPasswordPresenter, so these lines carry a different tag from the
                    // success log.
                    LogUtils.infoWithTag(getClass().getSimpleName(), "resetPassword throwable = " + throwable.getMessage());
                    if (throwable instanceof HttpException) {
                        int errorCode = ((HttpException) throwable).response().code();
                        LogUtils.infoWithTag(getClass().getSimpleName(), "error code = " + errorCode);
                        if (errorCode == 401) {
                            // Drop the stored client key and retry with a fresh one
                            SpUtils.putPreference(context, "client_key", "");
                            onSyncFinished(isType, dateRange, typeFileName, times + 1);
                        } else {
                            if (view != null) {
                                view.hideLoading();
                                view.showSyncEnd();
                            }
                        }
                    } else {
                        if (view != null) {
                            view.hideLoading();
                            view.showSyncEnd();
                        }
                    }
                }
            }));

        } else {
            view.showToast(context.getString(R.string.string_please_open_network));
        }
    }
}
