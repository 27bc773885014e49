/*
 * Device presenter adding a no-argument reconnectDevice request.
 */
package com.melbeVo.app.contract;

public interface FirmwarePresenter extends DevicePresenter {
    void reconnectDevice();
}
