/*
 * Builds a Flowable transformer that subscribes on RxJava's io scheduler and delivers results on
 * the Android main thread, for use with compose().
 */
package com.melbeVo.app.util;

import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SchedulerUtils {

    public static <T> FlowableTransformer<T, T> ioToMainTransformer() {

        return flowable -> flowable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
