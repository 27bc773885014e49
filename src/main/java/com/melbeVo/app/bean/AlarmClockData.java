/*
 * Serializable holder for one alarm entry tied to a device MAC address. It has an all-fields
 * constructor, an empty one, getters, setters and toString, and no method validates or converts
 * any value.
 */
package com.melbeVo.app.bean;

import java.io.Serializable;

public class AlarmClockData implements Serializable{
    /**
     * Fixed at 1, so Java serialization accepts older streams as long as the fields stay
     * compatible; changing it makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Boxed so it can be null, as it is on an instance built with the empty constructor.
     */
    private Long id;
    private String mac;
    private int mid;
    private String upload;
    /**
     * time, cycle, alarm_time and remind are kept as raw strings. Nothing in this class parses
     * them, so their format is set by whoever fills them.
     */
    private String time;
    private String type;
    private String cycle;
    private String alarm_time;
    private String remind;
    private int vepAlarmId;
    private String vepAlarmFlag;
    private int alarmType;

    /**
     * Arguments are positional and several share a type, so swapping two String or two int
     * arguments compiles but stores values in the wrong fields.
     */
    public AlarmClockData(Long id, String mac, int mid, String upload, String time, String type, String cycle, String alarm_time, String remind, int vepAlarmId, String vepAlarmFlag, int alarmType) {
        this.id = id;
        this.mac = mac;
        this.mid = mid;
        this.upload = upload;
        this.time = time;
        this.type = type;
        this.cycle = cycle;
        this.alarm_time = alarm_time;
        this.remind = remind;
        this.vepAlarmId = vepAlarmId;
        this.vepAlarmFlag = vepAlarmFlag;
        this.alarmType = alarmType;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public String getAlarm_time() {
        return alarm_time;
    }

    public String getCycle() {
        return cycle;
    }

    public Long getId() {
        return id;
    }

    public String getMac() {
        return mac;
    }

    public int getMid() {
        return mid;
    }

    public String getRemind() {
        return remind;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public String getUpload() {
        return upload;
    }

    public String getVepAlarmFlag() {
        return vepAlarmFlag;
    }

    public int getVepAlarmId() {
        return vepAlarmId;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public void setAlarm_time(String alarm_time) {
        this.alarm_time = alarm_time;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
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

    public void setRemind(String remind) {
        this.remind = remind;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpload(String upload) {
        this.upload = upload;
    }

    public void setVepAlarmFlag(String vepAlarmFlag) {
        this.vepAlarmFlag = vepAlarmFlag;
    }

    public void setVepAlarmId(int vepAlarmId) {
        this.vepAlarmId = vepAlarmId;
    }

    @Override
    public String toString() {
        // alarmType is printed in single quotes like the String fields even though it is an int,
        // e.g. alarmType='2'.
        return "AlarmClockData{" +
                "id=" + id +
                ", mac='" + mac + '\'' +
                ", mid=" + mid +
                ", upload='" + upload + '\'' +
                ", time='" + time + '\'' +
                ", type='" + type + '\'' +
                ", cycle='" + cycle + '\'' +
                ", alarm_time='" + alarm_time + '\'' +
                ", remind='" + remind + '\'' +
                ", vepAlarmId=" + vepAlarmId +
                ", vepAlarmFlag='" + vepAlarmFlag + '\'' +
                ", alarmType='" + alarmType + '\'' +
                '}';
    }

    /**
     * Leaves id and every String null and every int at 0.
     */
    public AlarmClockData() {
    }

    /**
     * Static accessor that always returns 1.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
