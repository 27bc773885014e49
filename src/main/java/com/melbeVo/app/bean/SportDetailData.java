package com.melbeVo.app.bean;

import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Keep;

@Keep
public class SportDetailData {

    @Id(autoincrement = true)
    private Long id;
    private String mac;
    private int mid;
    private double distance;
    private long sportTimes;
    private int sportType;
    private int deviceType;
    private double speed;
    private double calorie;
    private int pace;
    private int duration;
    private int stepNumber;
    private int hasDetail;
    private String altitudeDetails;
    private String heartDetails;
    private String stepFrequencyDetails;
    private String strideDetails;
    private String paceDetails;
    private String calorieDetails;
    private String speedDetails;
    private String sportTrajectoryDetails;
    @Generated(hash = 1110160049)
    public SportDetailData(Long id, String mac, int mid, double distance,
            long sportTimes, int sportType, int deviceType, double speed,
            double calorie, int pace, int duration, int stepNumber, int hasDetail,
            String altitudeDetails, String heartDetails, String stepFrequencyDetails,
            String strideDetails, String paceDetails, String calorieDetails,
            String speedDetails, String sportTrajectoryDetails) {
        this.id = id;
        this.mac = mac;
        this.mid = mid;
        this.distance = distance;
        this.sportTimes = sportTimes;
        this.sportType = sportType;
        this.deviceType = deviceType;
        this.speed = speed;
        this.calorie = calorie;
        this.pace = pace;
        this.duration = duration;
        this.stepNumber = stepNumber;
        this.hasDetail = hasDetail;
        this.altitudeDetails = altitudeDetails;
        this.heartDetails = heartDetails;
        this.stepFrequencyDetails = stepFrequencyDetails;
        this.strideDetails = strideDetails;
        this.paceDetails = paceDetails;
        this.calorieDetails = calorieDetails;
        this.speedDetails = speedDetails;
        this.sportTrajectoryDetails = sportTrajectoryDetails;
    }
    @Generated(hash = 603867415)
    public SportDetailData() {
    }
    public String getAltitudeDetails() {
        return this.altitudeDetails;
    }
    public double getCalorie() {
        return this.calorie;
    }
    public String getCalorieDetails() {
        return this.calorieDetails;
    }
    public int getDeviceType() {
        return this.deviceType;
    }
    public double getDistance() {
        return this.distance;
    }
    public int getDuration() {
        return this.duration;
    }
    public int getHasDetail() {
        return this.hasDetail;
    }
    public String getHeartDetails() {
        return this.heartDetails;
    }
    public Long getId() {
        return this.id;
    }
    public String getMac() {
        return this.mac;
    }
    public int getMid() {
        return this.mid;
    }
    public int getPace() {
        return this.pace;
    }
    public String getPaceDetails() {
        return this.paceDetails;
    }
    public double getSpeed() {
        return this.speed;
    }
    public String getSpeedDetails() {
        return this.speedDetails;
    }
    public long getSportTimes() {
        return this.sportTimes;
    }
    public String getSportTrajectoryDetails() {
        return this.sportTrajectoryDetails;
    }
    public int getSportType() {
        return this.sportType;
    }
    public String getStepFrequencyDetails() {
        return this.stepFrequencyDetails;
    }
    public int getStepNumber() {
        return this.stepNumber;
    }
    public String getStrideDetails() {
        return this.strideDetails;
    }
    public void setAltitudeDetails(String altitudeDetails) {
        this.altitudeDetails = altitudeDetails;
    }
    public void setCalorie(double calorie) {
        this.calorie = calorie;
    }
    public void setCalorieDetails(String calorieDetails) {
        this.calorieDetails = calorieDetails;
    }
    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }
    public void setDistance(double distance) {this.distance = distance;
    }
    public void setDuration(int duration) {
        this.duration = duration;
    }
    public void setHasDetail(int hasDetail) {
        this.hasDetail = hasDetail;
    }
    public void setHeartDetails(String heartDetails) {
        this.heartDetails = heartDetails;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public void setMac(String mac) {
        this.mac = mac;
    }
    public void setMid(int mid) {
        this.mid = mid;
    }
    public void setPace(int pace) {
        this.pace = pace;
    }
    public void setPaceDetails(String paceDetails) {
        this.paceDetails = paceDetails;
    }
    public void setSpeed(double speed) {
        this.speed = speed;
    }
    public void setSpeedDetails(String speedDetails) {
        this.speedDetails = speedDetails;
    }
    public void setSportTimes(long sportTimes) {
        this.sportTimes = sportTimes;
    }
    public void setSportTrajectoryDetails(String sportTrajectoryDetails) {
        this.sportTrajectoryDetails = sportTrajectoryDetails;
    }
    public void setSportType(int sportType) {
        this.sportType = sportType;
    }
    public void setStepFrequencyDetails(String stepFrequencyDetails) {
        this.stepFrequencyDetails = stepFrequencyDetails;
    }
    public void setStepNumber(int stepNumber) {
        this.stepNumber = stepNumber;
    }
    public void setStrideDetails(String strideDetails) {
        this.strideDetails = strideDetails;
    }

    @Override
    public String toString() {
        return "SportDetailData{" +
                "id=" + id +
                ", mac='" + mac + '\'' +
                ", mid=" + mid +
                ", distance=" + distance +
                ", sportTimes=" + sportTimes +
                ", sportType=" + sportType +
                ", deviceType=" + deviceType +
                ", speed=" + speed +
                ", calorie=" + calorie +
                ", pace=" + pace +
                ", duration=" + duration +
                ", stepNumber=" + stepNumber +
                ", hasDetail=" + hasDetail +
                ", altitudeDetails='" + altitudeDetails + '\'' +
                ", heartDetails='" + heartDetails + '\'' +
                ", stepFrequencyDetails='" + stepFrequencyDetails + '\'' +
                ", strideDetails='" + strideDetails + '\'' +
                ", paceDetails='" + paceDetails + '\'' +
                ", calorieDetails='" + calorieDetails + '\'' +
                ", speedDetails='" + speedDetails + '\'' +
                ", sportTrajectoryDetails='" + sportTrajectoryDetails + '\'' +
                '}';
    }
}
