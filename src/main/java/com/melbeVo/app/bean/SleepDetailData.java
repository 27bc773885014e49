/*
 * Holds one sleep segment as a plain row with no DAO session and no reference back to its
 * SleepData. It belongs to a summary only through the sleepDetailTimestamp string that SleepData
 * passes to its detail query.
 */
package com.melbeVo.app.bean;

public class SleepDetailData {

    private Long id;

    /**
     * Changing this key on a row does not affect a SleepData whose segment list is already cached;
     * that parent keeps the old list until resetSleepDetails.
     */
    private String sleepDetailTimestamp;

    /**
     * 开始入睡时间
     */
    private long beginTime;

    /**
     * 入睡状态
     */
    private int sleepBeginMode;

    /**
     * 唤醒的时间
     */
    private long endTime;

    /**
     * 睡眠持续时间
     */
    private long sleepDuration;

    /**
     * Stores each value as passed; sleepDuration is not computed from beginTime and endTime, so
     * the three can disagree if callers pass mismatched values.
     */
    public SleepDetailData(Long id, String sleepDetailTimestamp, long beginTime,
            int sleepBeginMode, long endTime, long sleepDuration) {
        this.id = id;
        this.sleepDetailTimestamp = sleepDetailTimestamp;
        this.beginTime = beginTime;
        this.sleepBeginMode = sleepBeginMode;
        this.endTime = endTime;
        this.sleepDuration = sleepDuration;
    }

    /**
     * Leaves id and the link key null and every number at 0.
     */
    public SleepDetailData() {
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public Long getId() {
        return id;
    }

    /**
     * Returned as the raw int stored.
     */
    public int getSleepBeginMode() {
        return sleepBeginMode;
    }

    public String getSleepDetailTimestamp() {
        return sleepDetailTimestamp;
    }

    /**
     * Returns the stored value, not endTime minus beginTime.
     */
    public long getSleepDuration() {
        return sleepDuration;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setSleepBeginMode(int sleepBeginMode) {
        this.sleepBeginMode = sleepBeginMode;
    }

    public void setSleepDetailTimestamp(String sleepDetailTimestamp) {
        this.sleepDetailTimestamp = sleepDetailTimestamp;
    }

    public void setSleepDuration(long sleepDuration) {
        this.sleepDuration = sleepDuration;
    }

    @Override
    public String toString() {
        return "SleepDetailData{" +
                "id=" + id +
                ", sleepDetailTimestamp='" + sleepDetailTimestamp + '\'' +
                ", beginTime=" + beginTime +
                ", sleepBeginMode=" + sleepBeginMode +
                ", endTime=" + endTime +
                ", sleepDuration=" + sleepDuration +
                '}';
    }
}
