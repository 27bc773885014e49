/*
 * Device presenter that syncs time given as a long millisecond value.
 */
package com.melbeVo.app.contract;

public interface TimePresenter extends DevicePresenter {
    void syncTime(long millis);
}
