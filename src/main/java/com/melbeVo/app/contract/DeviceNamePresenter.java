/*
 * Device presenter that also receives a two-string device name change.
 */
package com.melbeVo.app.contract;

public interface DeviceNamePresenter extends DevicePresenter {
    void onDeviceNameChanged(String first, String second);
}
