/*
 * Ties BloodModel to the shared repository base; construction only forwards the context.
 */
package com.melbeVo.app.repository.impl;

import android.content.Context;

import com.melbeVo.app.contract.BloodModel;

public class LogStore extends HealthDataRepositoryBase implements BloodModel {

    public LogStore(Context context) {
        super(context);
    }

}
