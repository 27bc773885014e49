/*
 * Gathers the many values of one ECG result, filled field by field through setters after
 * construction with the implicit no-argument constructor. Several values come in parallel forms,
 * such as dataForm and formType, time and startTime, or heartRate, hr, heart and averageHeart.
 * Each has its own setter, and none is derived from or kept in step with another. Getters exist
 * for only part of the fields, so the rest are visible only through toString. Arrays are stored by
 * reference rather than copied.
 */
package app.device.data;

import app.types.DataFormType;

/**
 * Result of one ECG measurement (measured by the app, reported by the watch, or read from the
 * watch's store): when and how it was taken, the averages, the eight result items and the signals.
 */
public class EcgDetectResult {
    /**
     * Only dataForm has a getter; formType is written by its own setter and surfaces only in
     * toString.
     */
    private DataFormType dataForm;
    private DataFormType formType;
    /**
     * Independent of each other: setTime never touches startTime, and only startTime can be read
     * back.
     */
    private TimeData time;
    private TimeData startTime;
    private int duration;
    /**
     * Only success has a getter; complete and manual default to false and show only in toString.
     */
    private boolean success;
    private boolean complete;
    private boolean manual;
    private int type;
    private int frequency;
    private int sampleCount;
    private int packetCount;
    /**
     * Four separate heart values; setting one leaves the others unchanged, and only averageHeart
     * is readable.
     */
    private int heartRate;
    private int hr;
    private int heart;
    private int averageHeart;
    private int averageResp;
    private int averageQt;
    private int averageHrv;
    private int breath;
    private int qt;
    private int resultState;
    private int resultCode;
    /**
     * Null until their setters run; each setter keeps the caller's array itself, so later writes
     * to that array change this result.
     */
    private int[] results;
    private int[] hrvIndex;
    private int[] resultItems;
    private int[] filteredItems;
    private int[] rawValues;
    /**
     * rawValues and filteredValues sit beside values and filtered with their own setters; neither
     * pair is filled from the other.
     */
    private int[] filteredValues;
    private int[] values;
    private int[] filtered;
    private int[] waveData;
    private int[] ecgData;
    /**
     * Per-measure series for frequency, heart, breath, HRV and QT, each set whole by its setter
     * and read only by toString.
     */
    private int[] ecgFrequencies;
    private int[] heartRates;
    private int[] breathRates;
    private int[] hrvRates;
    private int[] qtRates;
    /**
     * Plain numbers defaulting to zero; of these only lead has a getter.
     */
    private int lead;
    private int rRInterval;
    private int peakValue;
    private int qrsWidth;
    /**
     * A byte, so toString prints it as a signed number: a stored bit pattern of 0xC8 appears as
     * -56.
     */
    private byte status;
    private int age;
    private int qrstWaveform;
    private int minute;
    private int second;
    private int progress;
    private int wear;
    private int endFlag;
    private int mid;

    public DataFormType getDataForm() {
        return this.dataForm;
    }

    public TimeData getStartTime() {
        return this.startTime;
    }

    /**
     * Returns the duration as stored; no unit is applied or converted here.
     */
    public int getDuration() {
        return this.duration;
    }

    public boolean isSuccess() {
        return this.success;
    }

    /**
     * Returns frequency as setFrequency stored it; sampleCount and packetCount are set beside it
     * but have no getters.
     */
    public int getFrequency() {
        return this.frequency;
    }

    public int getAverageHeart() {
        return this.averageHeart;
    }

    public int getAverageResp() {
        return this.averageResp;
    }

    public int getAverageQt() {
        return this.averageQt;
    }

    public int getAverageHrv() {
        return this.averageHrv;
    }

    /**
     * Returns the type exactly as setType stored it; no range is checked.
     */
    public int getType() {
        return type;
    }

    public int getLead() {
        return lead;
    }

    /**
     * Returns resultState, which only setResultState writes; resultCode is a separate field with
     * no getter.
     */
    public int getResultState() {
        return this.resultState;
    }

    /**
     * Returns the stored array itself, not a copy, so writing into it changes this result, and it
     * is null if setResults was never called.
     */
    public int[] getResults() {
        return this.results;
    }

    /**
     * Same as getResults: the live values array, or null.
     */
    public int[] getValues() {
        return this.values;
    }

    /**
     * Same for the filtered array; values and filtered are kept apart from rawValues and
     * filteredValues, which have no getters.
     */
    public int[] getFiltered() {
        return this.filtered;
    }

    /**
     * Sets only dataForm; formType keeps its own value.
     */
    public void setDataForm(DataFormType dataForm) {
        this.dataForm = dataForm;
    }

    public void setFormType(DataFormType formType) {
        this.formType = formType;
    }

    public void setTime(TimeData time) {
        this.time = time;
    }

    public void setStartTime(TimeData startTime) {
        this.startTime = startTime;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public void setManual(boolean manual) {
        this.manual = manual;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public void setSampleCount(int sampleCount) {
        this.sampleCount = sampleCount;
    }

    public void setPacketCount(int packetCount) {
        this.packetCount = packetCount;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public void setHr(int hr) {
        this.hr = hr;
    }

    public void setHeart(int heart) {
        this.heart = heart;
    }

    public void setAverageHeart(int averageHeart) {
        this.averageHeart = averageHeart;
    }

    public void setAverageResp(int averageResp) {
        this.averageResp = averageResp;
    }

    public void setAverageQt(int averageQt) {
        this.averageQt = averageQt;
    }

    public void setAverageHrv(int averageHrv) {
        this.averageHrv = averageHrv;
    }

    public void setBreath(int breath) {
        this.breath = breath;
    }

    public void setQt(int qt) {
        this.qt = qt;
    }

    public void setResultState(int resultState) {
        this.resultState = resultState;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * Keeps the reference given; passing null clears the results.
     */
    public void setResults(int[] results) {
        this.results = results;
    }

    public void setHrvIndex(int[] hrvIndex) {
        this.hrvIndex = hrvIndex;
    }

    /**
     * resultItems and filteredItems are separate from results; only results has a getter.
     */
    public void setResultItems(int[] resultItems) {
        this.resultItems = resultItems;
    }

    public void setFilteredItems(int[] filteredItems) {
        this.filteredItems = filteredItems;
    }

    public void setRawValues(int[] rawValues) {
        this.rawValues = rawValues;
    }

    public void setFilteredValues(int[] filteredValues) {
        this.filteredValues = filteredValues;
    }

    public void setValues(int[] values) {
        this.values = values;
    }

    public void setFiltered(int[] filtered) {
        this.filtered = filtered;
    }

    /**
     * waveData and ecgData, like the other signal arrays, are stored without any length check.
     */
    public void setWaveData(int[] waveData) {
        this.waveData = waveData;
    }

    public void setEcgData(int[] ecgData) {
        this.ecgData = ecgData;
    }

    public void setEcgFrequencies(int[] ecgFrequencies) {
        this.ecgFrequencies = ecgFrequencies;
    }

    public void setHeartRates(int[] heartRates) {
        this.heartRates = heartRates;
    }

    public void setBreathRates(int[] breathRates) {
        this.breathRates = breathRates;
    }

    public void setHrvRates(int[] hrvRates) {
        this.hrvRates = hrvRates;
    }

    public void setQtRates(int[] qtRates) {
        this.qtRates = qtRates;
    }

    public void setLead(int lead) {
        this.lead = lead;
    }

    public void setRRInterval(int rRInterval) {
        this.rRInterval = rRInterval;
    }

    public void setPeakValue(int peakValue) {
        this.peakValue = peakValue;
    }

    public void setQrsWidth(int qrsWidth) {
        this.qrsWidth = qrsWidth;
    }

    /**
     * Takes a byte, so a caller holding an int must cast it and keeps only its low eight bits:
     * (byte) 200 stores -56.
     */
    public void setStatus(byte status) {
        this.status = status;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setQrstWaveform(int qrstWaveform) {
        this.qrstWaveform = qrstWaveform;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setWear(int wear) {
        this.wear = wear;
    }

    public void setEndFlag(int endFlag) {
        this.endFlag = endFlag;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    @Override
    public String toString() {
        // Prints every field; arrays go through Arrays.toString, which writes null for an unset
        // array and every element otherwise, so a result holding long signals produces very long
        // text.
        return "EcgDetectResult{dataForm=" + this.dataForm
                + ", formType=" + this.formType
                + ", time=" + this.time
                + ", startTime=" + this.startTime
                + ", duration=" + this.duration
                + ", success=" + this.success
                + ", complete=" + this.complete
                + ", manual=" + this.manual
                + ", type=" + this.type
                + ", frequency=" + this.frequency
                + ", sampleCount=" + this.sampleCount
                + ", packetCount=" + this.packetCount
                + ", heartRate=" + this.heartRate
                + ", hr=" + this.hr
                + ", heart=" + this.heart
                + ", averageHeart=" + this.averageHeart
                + ", averageResp=" + this.averageResp
                + ", averageQt=" + this.averageQt
                + ", averageHrv=" + this.averageHrv
                + ", breath=" + this.breath
                + ", qt=" + this.qt
                + ", resultState=" + this.resultState
                + ", resultCode=" + this.resultCode
                + ", results=" + java.util.Arrays.toString(this.results)
                + ", hrvIndex=" + java.util.Arrays.toString(this.hrvIndex)
                + ", resultItems=" + java.util.Arrays.toString(this.resultItems)
                + ", filteredItems=" + java.util.Arrays.toString(this.filteredItems)
                + ", rawValues=" + java.util.Arrays.toString(this.rawValues)
                + ", filteredValues=" + java.util.Arrays.toString(this.filteredValues)
                + ", values=" + java.util.Arrays.toString(this.values)
                + ", filtered=" + java.util.Arrays.toString(this.filtered)
                + ", waveData=" + java.util.Arrays.toString(this.waveData)
                + ", ecgData=" + java.util.Arrays.toString(this.ecgData)
                + ", ecgFrequencies=" + java.util.Arrays.toString(this.ecgFrequencies)
                + ", heartRates=" + java.util.Arrays.toString(this.heartRates)
                + ", breathRates=" + java.util.Arrays.toString(this.breathRates)
                + ", hrvRates=" + java.util.Arrays.toString(this.hrvRates)
                + ", qtRates=" + java.util.Arrays.toString(this.qtRates)
                + ", lead=" + this.lead
                + ", rRInterval=" + this.rRInterval
                + ", peakValue=" + this.peakValue
                + ", qrsWidth=" + this.qrsWidth
                + ", status=" + this.status
                + ", age=" + this.age
                + ", qrstWaveform=" + this.qrstWaveform
                + ", minute=" + this.minute
                + ", second=" + this.second
                + ", progress=" + this.progress
                + ", wear=" + this.wear
                + ", endFlag=" + this.endFlag
                + ", mid=" + this.mid + '}';
    }
}
