/*
 * Plain holder for one timed pair of readings (SBP, DBP) tagged with bloodDetailTimestamp. It has
 * getters, setters and toString and no DAO access of its own.
 */
package com.melbeVo.app.bean;

public class BloodDetailData {

    /**
     * Boxed, so it is null on an instance built with the empty constructor.
     */
    private Long id;
    /**
     * BloodData.getBloodDetails queries the detail DAO with its own bloodDetailTimestamp, a
     * String; the timestamp field below is a separate long.
     */
    private String bloodDetailTimestamp;
    private long timestamp;
    private int SBP;
    private int DBP;
    /**
     * Arguments are positional; SBP and DBP are both int, so swapping them compiles but stores
     * each value in the other field.
     */
    public BloodDetailData(Long id, String bloodDetailTimestamp, long timestamp, int SBP, int DBP) {
        this.id = id;
        this.bloodDetailTimestamp = bloodDetailTimestamp;
        this.timestamp = timestamp;
        this.SBP = SBP;
        this.DBP = DBP;
    }
    public BloodDetailData() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getBloodDetailTimestamp() {
        return this.bloodDetailTimestamp;
    }
    public void setBloodDetailTimestamp(String bloodDetailTimestamp) {
        this.bloodDetailTimestamp = bloodDetailTimestamp;
    }
    public long getTimestamp() {
        return this.timestamp;
    }
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    public int getSBP() {
        return this.SBP;
    }
    public void setSBP(int SBP) {
        this.SBP = SBP;
    }
    public int getDBP() {
        return this.DBP;
    }
    public void setDBP(int DBP) {
        this.DBP = DBP;
    }
    @Override
    public String toString() {
        return "BloodDetailData{" +
                "id=" + id +
                ", bloodDetailTimestamp='" + bloodDetailTimestamp + '\'' +
                ", timestamp=" + timestamp +
                ", SBP=" + SBP +
                ", DBP=" + DBP +
                '}';
    }
}
