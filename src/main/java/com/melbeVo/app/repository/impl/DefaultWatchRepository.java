/*
 * Binds WatchModel to the shared health-data and server calls of HealthDataRepositoryBase, and
 * adds no methods of its own.
 */
package com.melbeVo.app.repository.impl;

import android.content.Context;

import com.melbeVo.app.contract.WatchModel;

public class DefaultWatchRepository extends HealthDataRepositoryBase implements WatchModel {

    public DefaultWatchRepository(Context context) {
        super(context);
    }
}
