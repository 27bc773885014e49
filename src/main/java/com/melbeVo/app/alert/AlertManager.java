package com.melbeVo.app.alert;

import com.melbeVo.app.bean.WatchInfoData;

/**
 * Holds the feature info of the connected watch model, as WatchDataPresenter looked it up after
 * the watch sent its firmware info.
 */
public class AlertManager {

    private static volatile AlertManager instance;

    private volatile WatchInfoData watchInfo;

    public static AlertManager getInstance() {
        if (instance == null) {
            synchronized (AlertManager.class) {
                if (null == instance) {
                    instance = new AlertManager();
                }
            }
        }
        return instance;
    }

    public void setWatchInfo(WatchInfoData watchInfo) {
        this.watchInfo = watchInfo;
    }
}
