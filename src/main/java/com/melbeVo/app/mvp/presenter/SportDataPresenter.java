/*
 * Connects a GPS sport screen to a SportDetailRepository. One method loads sport detail data as a
 * summary, one writes a string to a file, and one reads a file back as a TemporarilyGpsBean.
 * Reading ends in showGpsStart whenever the file content is empty, Gson returns null or the stream
 * fails.
 */
package com.melbeVo.app.mvp.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.melbeVo.app.bean.SportDetailData;
import com.melbeVo.app.bean.TemporarilyGpsBean;
import com.melbeVo.app.contract.GpsView;
import com.melbeVo.app.contract.SportDetailModel;
import com.melbeVo.app.contract.SportFilePresenter;
import com.melbeVo.app.repository.impl.SportDetailRepository;
import com.melbeVo.app.util.FileUtil;
import com.melbeVo.app.util.SchedulerUtils;

import io.reactivex.Flowable;

import java.io.File;

/**
 * <p>运动详情接口调用类</p>
 *
 */
public class SportDataPresenter extends BaseHealthPresenter<SportDetailModel, GpsView> implements SportFilePresenter {

    public SportDataPresenter(GpsView view) {
        super(view);
    }

    @Override
    public void saveSportDetail(SportDetailData sportDetailData) {
        // The view receives fetchSportDetail's result as a summary, and a failure calls
        // showGpsStop.
        addDisposable(model.fetchSportDetail(sportDetailData)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(data -> {
                    if (view != null) {
                        view.showSportSummary(data);
                    }
                }, throwable -> {
                    if (view != null) {
                        view.showGpsStop();
                    }
                }));
    }

    @Override
    protected SportDetailModel createModel() {
        return new SportDetailRepository(context);
    }

    @Override
    public void uploadSportFileWithName(File file, String sportName) {
        // Flowable.just takes an already computed value, so FileUtil.writeToFile runs at once on
        // the calling thread, outside the transformed stream. Its result and any stream error are
        // discarded.
        addDisposable(Flowable.just(FileUtil.writeToFile(file, sportName))
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(data -> {
                }, throwable -> {
                }));
    }

    @Override
    public void uploadSportFile(File file) {
        // readFile runs inside map, so it happens after subscription and any exception it throws
        // reaches the error handler below.
        addDisposable(Flowable.just(file)
                .map(FileUtil::readFile)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(data -> {
                    if (TextUtils.isEmpty(data)) {
                        if (view != null) {
                            view.showGpsStart();
                        }
                    } else {
                        // A null parse result falls back to showGpsStart, the same as an empty
                        // file.
                        TemporarilyGpsBean gpsBean = new Gson().fromJson(data, TemporarilyGpsBean.class);
                        if (gpsBean != null) {
                            if (view != null) {
                                view.showGpsTrack(gpsBean);
                            }
                        } else {
                            if (view != null) {
                                view.showGpsStart();
                            }
                        }
                    }
                }, throwable -> {
                    if (view != null) {
                        view.showGpsStart();
                    }
                }));
    }
}
