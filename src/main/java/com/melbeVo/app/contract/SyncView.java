/*
 * Health view adding sync start and end states.
 */
package com.melbeVo.app.contract;

public interface SyncView extends HealthDataView {
    void showSyncStart();

    void showSyncEnd();
}
