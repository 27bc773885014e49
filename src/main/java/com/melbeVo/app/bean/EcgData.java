/*
 * Plain holder for one ECG measurement from a device: summary numbers, recording settings, a
 * result code and several large text payloads. It has an empty and an all-fields constructor,
 * getters, setters and toString. Unlike BloodData it has no DAO links, so nothing here loads or
 * saves it. No setter validates, converts or keeps fields consistent with each other.
 */
package com.melbeVo.app.bean;

public class EcgData {
    /**
     * Boxed, so it is null on an instance built with the empty constructor.
     */
    private Long id;
    private int mid;
    private String macAddress;
    /**
     * timestamp (a long) and dateTimes (a String) are stored independently. No method derives one
     * from the other, so a caller that changes one must also set the other.
     */
    private long timestamp;
    private String dateTimes;
    private int avgHeart;//心率值
    private int aveResRate;//呼吸率
    private int aveHrv;
    private int aveQT;
    private int drawfrequency;//心电图频率
    private int frequency;//心电图滤波频率
    private int leadSign; //导联信息
    private int duration;//测量时间
    /**
     * resultType is a bare int, and nothing in this class maps its values to meanings.
     */
    private int resultType;
    private String originSign;//心电图
    /**
     * filterSignals, result8, detectDetail and adcDetail are opaque strings held as given, with no
     * parsing or length limit here.
     */
    private String filterSignals;
    private String result8;
    private String detectDetail;
    private String adcDetail;

    /**
     * Nineteen positional arguments in field order, many sharing int or String types. A swapped
     * pair compiles and lands in the wrong fields, so every caller must follow this order when a
     * field is added.
     */
    public EcgData(Long id, int mid, String macAddress, long timestamp, String dateTimes, int avgHeart, int aveResRate, int aveHrv, int aveQT, int drawfrequency, int frequency, int leadSign, int duration, int resultType, String originSign, String filterSignals, String result8, String detectDetail, String adcDetail) {
        this.id = id;
        this.mid = mid;
        this.macAddress = macAddress;
        this.timestamp = timestamp;
        this.dateTimes = dateTimes;
        this.avgHeart = avgHeart;
        this.aveResRate = aveResRate;
        this.aveHrv = aveHrv;
        this.aveQT = aveQT;
        this.drawfrequency = drawfrequency;
        this.frequency = frequency;
        this.leadSign = leadSign;
        this.duration = duration;
        this.resultType = resultType;
        this.originSign = originSign;
        this.filterSignals = filterSignals;
        this.result8 = result8;
        this.detectDetail = detectDetail;
        this.adcDetail = adcDetail;
    }

    /**
     * Leaves id and all Strings null and all ints at 0.
     */
    public EcgData() {
    }

    public String getAdcDetail() {
        return adcDetail;
    }

    public int getAveHrv() {
        return aveHrv;
    }

    public int getAveQT() {
        return aveQT;
    }

    public int getAveResRate() {
        return aveResRate;
    }

    public int getAvgHeart() {
        return avgHeart;
    }

    public String getDateTimes() {
        return dateTimes;
    }

    public String getDetectDetail() {
        return detectDetail;
    }

    public int getDrawfrequency() {
        return drawfrequency;
    }

    public int getDuration() {
        return duration;
    }

    public String getFilterSignals() {
        return filterSignals;
    }

    public int getFrequency() {
        return frequency;
    }

    /**
     * May return null; see id.
     */
    public Long getId() {
        return id;
    }

    public int getLeadSign() {
        return leadSign;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public int getMid() {
        return mid;
    }

    public String getOriginSign() {
        return originSign;
    }

    public String getResult8() {
        return result8;
    }

    public int getResultType() {
        return resultType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setAdcDetail(String adcDetail) {
        this.adcDetail = adcDetail;
    }

    public void setAveHrv(int aveHrv) {
        this.aveHrv = aveHrv;
    }

    public void setAveQT(int aveQT) {
        this.aveQT = aveQT;
    }

    public void setAveResRate(int aveResRate) {
        this.aveResRate = aveResRate;
    }

    public void setAvgHeart(int avgHeart) {
        this.avgHeart = avgHeart;
    }

    /**
     * Does not change timestamp.
     */
    public void setDateTimes(String dateTimes) {
        this.dateTimes = dateTimes;
    }

    public void setDetectDetail(String detectDetail) {
        this.detectDetail = detectDetail;
    }

    /**
     * drawfrequency and frequency are separate fields with separate setters; neither is derived
     * from the other.
     */
    public void setDrawfrequency(int drawfrequency) {
        this.drawfrequency = drawfrequency;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFilterSignals(String filterSignals) {
        this.filterSignals = filterSignals;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLeadSign(int leadSign) {
        this.leadSign = leadSign;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public void setOriginSign(String originSign) {
        this.originSign = originSign;
    }

    public void setResult8(String result8) {
        this.result8 = result8;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    /**
     * Does not change dateTimes.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        // Prints all 19 fields with every String in full, so the output grows with originSign and
        // the other text payloads.
        return "EcgData{" +
                "id=" + id +
                ", mid=" + mid +
                ", macAddress='" + macAddress + '\'' +
                ", timestamp=" + timestamp +
                ", dateTimes='" + dateTimes + '\'' +
                ", avgHeart=" + avgHeart +
                ", aveResRate=" + aveResRate +
                ", aveHrv=" + aveHrv +
                ", aveQT=" + aveQT +
                ", drawfrequency=" + drawfrequency +
                ", frequency=" + frequency +
                ", leadSign=" + leadSign +
                ", duration=" + duration +
                ", resultType=" + resultType +
                ", originSign='" + originSign + '\'' +
                ", filterSignals='" + filterSignals + '\'' +
                ", result8='" + result8 + '\'' +
                ", detectDetail='" + detectDetail + '\'' +
                ", adcDetail='" + adcDetail + '\'' +
                '}';
    }
}
