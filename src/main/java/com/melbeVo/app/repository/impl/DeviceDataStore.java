/*
 * Ties the ConfigModel contract to the shared repository base; it adds no behaviour beyond passing
 * the context up.
 */
package com.melbeVo.app.repository.impl;

import android.content.Context;

import com.melbeVo.app.contract.ConfigModel;

public class DeviceDataStore extends HealthDataRepositoryBase implements ConfigModel {

    public DeviceDataStore(Context context) {
        super(context);
    }

}
