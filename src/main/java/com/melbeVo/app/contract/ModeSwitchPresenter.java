/*
 * Device presenter adding start and cancel calls for pairing.
 */
package com.melbeVo.app.contract;

public interface ModeSwitchPresenter extends DevicePresenter {
    void startPairing();

    void cancelPairing();
}
