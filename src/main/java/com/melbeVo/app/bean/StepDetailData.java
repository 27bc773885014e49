package com.melbeVo.app.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class StepDetailData {
    @Id(autoincrement = true)
    private Long id;
    private String stepDetailTimestamp;
    private long timestamp;
    private int hour;
    private int realStep;
    private double realCalorie;
    private double realDistance;
    @Generated(hash = 221321858)
    public StepDetailData(Long id, String stepDetailTimestamp, long timestamp,
            int hour, int realStep, double realCalorie, double realDistance) {
        this.id = id;
        this.stepDetailTimestamp = stepDetailTimestamp;
        this.timestamp = timestamp;
        this.hour = hour;
        this.realStep = realStep;
        this.realCalorie = realCalorie;
        this.realDistance = realDistance;
    }
    @Generated(hash = 662582507)
    public StepDetailData() {
    }
    public int getHour() {
        return this.hour;
    }
    public Long getId() {
        return this.id;
    }
    public double getRealCalorie() {
        return this.realCalorie;
    }
    public double getRealDistance() {
        return this.realDistance;
    }
    public int getRealStep() {
        return this.realStep;
    }
    public String getStepDetailTimestamp() {
        return this.stepDetailTimestamp;
    }
    public long getTimestamp() {
        return this.timestamp;
    }
    public void setHour(int hour) {
        this.hour = hour;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public void setRealCalorie(double realCalorie) {
        this.realCalorie = realCalorie;
    }
    public void setRealDistance(double realDistance) {
        this.realDistance = realDistance;
    }
    public void setRealStep(int realStep) {
        this.realStep = realStep;
    }
    public void setStepDetailTimestamp(String stepDetailTimestamp) {
        this.stepDetailTimestamp = stepDetailTimestamp;
    }
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "StepDetailData{" +
                "id=" + id +
                ", stepDetailTimestamp='" + stepDetailTimestamp + '\'' +
                ", timestamp=" + timestamp +
                ", hour=" + hour +
                ", realStep=" + realStep +
                ", realCalorie=" + realCalorie +
                ", realDistance=" + realDistance +
                '}';
    }
}
