/*
 * Binds SportModel to HealthDataRepositoryBase's shared calls, adding no methods of its own.
 */
package com.melbeVo.app.repository.impl;

import android.content.Context;

import com.melbeVo.app.contract.SportModel;

public class SummaryRepositoryImpl extends HealthDataRepositoryBase implements SportModel {


    public SummaryRepositoryImpl(Context context) {
        super(context);
    }
}
