/*
 * Handles selecting an ECG record and removing one by its long id.
 */
package com.melbeVo.app.contract;

import com.melbeVo.app.bean.EcgData;

public interface EcgPresenter extends DevicePresenter {
    void onEcgSelected(EcgData ecgData);

    void onEcgRemoved(long id);
}
