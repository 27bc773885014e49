/*
 * Checks, as a Flowable of Boolean, whether a named device of an int type is bound.
 */
package com.melbeVo.app.contract;

import io.reactivex.Flowable;

public interface DeviceBindModel extends HealthApiModel {
    Flowable<Boolean> checkDeviceBinding(String name, int type);
}
