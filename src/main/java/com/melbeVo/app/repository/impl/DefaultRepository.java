/*
 * Repository with no members of its own; it offers AuthModel through what HealthDataRepositoryBase
 * provides.
 */
package com.melbeVo.app.repository.impl;

import android.content.Context;

import com.melbeVo.app.contract.AuthModel;

public class DefaultRepository extends HealthDataRepositoryBase implements AuthModel {

    public DefaultRepository(Context appContext) {
        super(appContext);
    }
}
