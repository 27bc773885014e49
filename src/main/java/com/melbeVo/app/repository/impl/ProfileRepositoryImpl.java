/*
 * Binds SyncModel to HealthDataRepositoryBase's shared calls and adds nothing of its own.
 */
package com.melbeVo.app.repository.impl;

import android.content.Context;

import com.melbeVo.app.contract.SyncModel;

public class ProfileRepositoryImpl extends HealthDataRepositoryBase implements SyncModel {

    public ProfileRepositoryImpl(Context context) {
        super(context);
    }
}
