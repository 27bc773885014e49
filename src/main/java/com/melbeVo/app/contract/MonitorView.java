/*
 * Live monitor callbacks. They cover start, stop and reset, heart and switch on or off, a single
 * heart-rate value, a systolic pressure value, step reset and sleep mode.
 */
package com.melbeVo.app.contract;

public interface MonitorView extends HealthDataView {
    void showMonitorStart();
    void showMonitorStop();
    void showHeartOn();
    void showHeartOff();
    void showMonitorReset();
    void showHeartRate(int value);
    void showBloodPressure(int sbp);
    void showSwitchOn();
    void showSwitchOff();
    void showStepsReset();
    void showSleepMode();
}
