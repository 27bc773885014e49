/*
 * Health view that also shows a distance given in kilometres.
 */
package com.melbeVo.app.contract;

public interface DistanceView extends HealthDataView {
    void showDistance(double km);
}
