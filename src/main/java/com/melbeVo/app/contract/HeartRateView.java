/*
 * Heart rate view using only inherited HealthDataView callbacks.
 */
package com.melbeVo.app.contract;

public interface HeartRateView extends HealthDataView {
}
