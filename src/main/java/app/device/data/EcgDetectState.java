/*
 * Holds one ECG detection status snapshot as fifteen values fixed at construction, with read-only
 * getters and a toString that lists every field. It has no setters, so a snapshot cannot change
 * after it is built. The no-argument constructor gives zeros and a null deviceState.
 */
package app.device.data;

import app.types.MeasureState;

/**
 * ECG检测状态
 */
public class EcgDetectState {

    private int ecgType;
    private int con;
    /**
     * dataType and mid have no getters. Outside this class they show up only in the toString
     * output.
     */
    private int dataType;
    private MeasureState deviceState;
    private int hr1;
    private int hr2;
    private int hrv;
    private int rr1;
    private int rr2;
    private int br1;
    private int br2;
    private int wear; // 佩戴状态
    private int mid;
    private int qtc;
    private int progress;

    /**
     * Leaves every int at 0 and deviceState null, so callers of getDeviceState must handle null on
     * an instance built this way.
     */
    public EcgDetectState() {
    }

    /**
     * Fourteen of the fifteen parameters are plain ints in a fixed order (ecgType, con, dataType,
     * then deviceState, hr1 through progress). The compiler will not catch two swapped int
     * arguments, so callers must follow this exact order.
     */
    public EcgDetectState(int ecgType, int con, int dataType, MeasureState deviceState, int hr1, int hr2, int hrv, int rr1, int rr2, int br1, int br2, int wear, int mid, int qtc, int progress) {
        this.ecgType = ecgType;
        this.con = con;
        this.dataType = dataType;
        this.deviceState = deviceState;
        this.hr1 = hr1;
        this.hr2 = hr2;
        this.hrv = hrv;
        this.rr1 = rr1;
        this.rr2 = rr2;
        this.br1 = br1;
        this.br2 = br2;
        this.wear = wear;
        this.mid = mid;
        this.qtc = qtc;
        this.progress = progress;
    }

    public int getEcgType() {
        return ecgType;
    }

    public int getCon() {
        return con;
    }

    public int getBr1() {
        return br1;
    }

    public int getBr2() {
        return br2;
    }

    public MeasureState getDeviceState() {
        return deviceState;
    }

    public int getHr1() {
        return hr1;
    }

    public int getHr2() {
        return hr2;
    }

    public int getHrv() {
        return hrv;
    }

    public int getProgress() {
        return progress;
    }

    public int getQtc() {
        return qtc;
    }

    public int getRr1() {
        return rr1;
    }

    public int getRr2() {
        return rr2;
    }

    public int getWear() {
        return wear;
    }

    @Override
    public String toString() {
        return "EcgDetectState{" +
            "ecgType=" + ecgType +
            ", con=" + con +
            ", dataType=" + dataType +
            ", deviceState=" + deviceState +
            ", hr1=" + hr1 +
            ", hr2=" + hr2 +
            ", hrv=" + hrv +
            ", rr1=" + rr1 +
            ", rr2=" + rr2 +
            ", br1=" + br1 +
            ", br2=" + br2 +
            ", wear=" + wear +
            ", mid=" + mid +
            ", qtc=" + qtc +
            ", progress=" + progress +
            '}';
    }
}
