/*
 * Receives a sync result made of a success flag, two strings and an int code.
 */
package com.melbeVo.app.contract;

public interface SyncResultPresenter extends DevicePresenter {
    void onSyncFinished(boolean success, String first, String second, int code);
}
