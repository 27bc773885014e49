/*
 * Binds HeartRateModel to HealthDataRepositoryBase's shared queries and server calls, with no
 * members added.
 */
package com.melbeVo.app.repository.impl;

import android.content.Context;

import com.melbeVo.app.contract.HeartRateModel;

public class SettingsRepositoryImpl extends HealthDataRepositoryBase implements HeartRateModel {

    public SettingsRepositoryImpl(Context context) {
        super(context);
    }
}
