/*
 * Step view using only inherited HealthDataView callbacks.
 */
package com.melbeVo.app.contract;

public interface StepView extends HealthDataView {
}
