/*
 * Binds UserModel to HealthDataRepositoryBase's shared database and server calls, without adding
 * members.
 */
package com.melbeVo.app.repository.impl;

import android.content.Context;

import com.melbeVo.app.contract.UserModel;

public class DeviceRepositoryImpl extends HealthDataRepositoryBase implements UserModel {
    public DeviceRepositoryImpl(Context context) {
        super(context);
    }
}
