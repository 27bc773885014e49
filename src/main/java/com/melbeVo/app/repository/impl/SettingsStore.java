/*
 * Ties StepModel to the shared repository base; it adds nothing beyond passing the context up.
 */
package com.melbeVo.app.repository.impl;

import android.content.Context;

import com.melbeVo.app.contract.StepModel;

public class SettingsStore extends HealthDataRepositoryBase implements StepModel {

    public SettingsStore(Context context) {
        super(context);
    }

}
