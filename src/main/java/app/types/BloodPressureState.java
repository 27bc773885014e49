/*
 * Two blood-pressure test states: still busy, or compensation normal.
 */
package app.types;

public enum BloodPressureState {
    STATE_BP_BUSY , //正在测试血压中
    STATE_BP_NORMAL; // 血压测试LED补偿正常

}
