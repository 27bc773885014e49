/*
 * Holds the live state of one GPS-tracked sport session as plain mutable fields that other code
 * reads and writes through getters and setters, and the class computes nothing itself. Flags
 * record whether the session has started, is paused, or was stopped and started again. Numeric
 * fields hold running totals, extremes, sums and entry counts for pace, cadence and stride, and
 * the per-minute and per-kilometre series are kept as strings that start empty. Nothing links a
 * derived value to its inputs, so a caller that changes a sum must also update its matching
 * average and length.
 */
package com.melbeVo.app.bean;

/**
 * There is no constructor beyond the default one, so each field starts at its declared initializer
 * or the Java default (false, 0, 0.0 or null); reusing one object for a new session means
 * resetting every field through its setter.
 */
public class TemporarilyGpsBean {

    /**
     * The three session flags all start false and are independent booleans, so a combination such
     * as started and paused at once is prevented only by the calling code.
     */
    private boolean isPause = false;
    private boolean isStart = false;
    private boolean isStopStart = false;
    /**
     * Unlike isFirstStep, this flag has no initializer and starts false, so a caller must set it
     * true before the first location point arrives if it wants that point handled as the first.
     */
    private boolean isFirstPoint;// 判断是否是第一个位置点
    private double altitude;//海拔
    private double mMile;// 距离
    private double calorie;//能量
    private double mKmMile;//每公里距离
    /**
     * Both time counters are longs that start at 0; no unit is fixed here, so every caller that
     * adds to them must use the same unit.
     */
    private long sportTimeCount;//运动计时时间 （总）
    private long pauceTimeCount;//运动暂停时间  （总）
    /**
     * The field name starts with a capital letter, and its accessors are getSatenum and
     * setSatenum.
     */
    private int Satenum;//GPS定位星数
    /**
     * The pace fields are ints, so any fractional pace is truncated or rounded by the caller
     * before it is stored.
     */
    private int mCurrentPace;//当前配速
    private int mMinPace;//最小配速
    private int mAvgPace;//平均配速
    private int mMaxPace;//最大配速
    private int mSumPace;//配速总和
    /**
     * Counts the entries the caller has put into arrKmPace; the string and the count are stored
     * separately and never compared, so they agree only if each append to the string also raises
     * this count.
     */
    private int arrKmPaceLength = 0;//每公里配速集合长度
    //步频
    private int mAvgCadence;//平均步频
    private int mSumCadence;//步频总和
    /**
     * Kept beside arrcadence in the same way as arrKmPaceLength beside arrKmPace, and nothing here
     * keeps the two in step.
     */
    private int arrCadenceLength = 0;//每分钟步频集合长度
    //步幅
    private int mSumStride;//步幅总和
    /**
     * Pairs with arrstride and mSumStride under the same rule: the caller updates the sum, the
     * string and this count together.
     */
    private int arrStrideLength = 0;//步幅集合长度
    private int mAvgStride;//平均步幅
    private double mCurrentSpeed;//当前速度
    /**
     * Every series string starts as "" rather than null, so the first Java concatenation onto it
     * does not begin with the text "null".
     */
    private String arrKmPace = "";//每公里配速集合
    //当前速度集合
    private String arrKmSpeed = "";//每公里速度集合
    //每分钟步频集合
    private String arrcadence = "";//每分钟步频集合
    //每分钟海拔高度集合
    private String arraltitude = "";//每分钟海拔高度集合
    //每分钟步幅集合
    private String arrstride = "";//每分钟步幅集合
    //能量
    private String arrMinCalorie = "";//每分钟能量集合
    //位置点
    private String arrSportLatLng = "";//位置点集合
    /**
     * sportMode defaults to 1 and deviceType to 0; no other values are defined here, so their
     * meaning comes from the code that sets them.
     */
    private int sportMode = 1;//运动模式
    private int deviceType = 0;//设备模式

    /**
     * Both counters start at 0 and are changed only through their setters, so advancing them once
     * per kilometre or minute is the caller's job.
     */
    private int mKmCurrentCount = 0;//位置点公里集合计数器

    private int mMinuteCurrentCount = 0;//运动开始到现在的分钟数
    private int mMinuteStep = 0;// 每分钟步数
    private double mMinuteMile = 0;// 每分钟的路程

    /**
     * city and province have no initializer and stay null until set, in which case toString prints
     * them as null inside the quotes.
     */
    private String city;
    private  String  province;
    /**
     * isFirstStep is the only flag that starts true, while previousStep, mAllStepCount and
     * mLastStep start at 0 beside it.
     */
    private  boolean isFirstStep = true;  //是否是第一次运行
    private  int previousStep = 0;//每分钟的步数记录
    private int mAllStepCount = 0;//总共的步数
    private int mLastStep = 0;//记录上一次分钟的步数
    /**
     * Each maximum is stored with an int index, and no setter updates both, so a caller that
     * records a new maximum must set its value and its index together.
     */
    private double mMaxAltitude;// 保存最高海拔
    private int mMaxAltitudeIndex;//保存海拔最高索引
    private double mMaxSpeed;// 保存最高速度
    private int mMaxSpeedIndex;//保存最快速度索引

    /**
     * Getters return fields directly; the String getters hand back immutable String objects, so
     * callers cannot change a stored series through the value they receive.
     */
    public double getAltitude() {
        return altitude;
    }

    public int getArrCadenceLength() {
        return arrCadenceLength;
    }

    public String getArrKmPace() {
        return arrKmPace;
    }

    public int getArrKmPaceLength() {
        return arrKmPaceLength;
    }

    public String getArrKmSpeed() {
        return arrKmSpeed;
    }

    public String getArrMinCalorie() {
        return arrMinCalorie;
    }

    public String getArrSportLatLng() {
        return arrSportLatLng;
    }

    public int getArrStrideLength() {
        return arrStrideLength;
    }

    public String getArraltitude() {
        return arraltitude;
    }

    public String getArrcadence() {
        return arrcadence;
    }

    public String getArrstride() {
        return arrstride;
    }

    public double getCalorie() {
        return calorie;
    }

    public String getCity() {
        return city;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public long getPauceTimeCount() {
        return pauceTimeCount;
    }

    public int getPreviousStep() {
        return previousStep;
    }

    public String getProvince() {
        return province;
    }

    public int getSatenum() {
        return Satenum;
    }

    public int getSportMode() {
        return sportMode;
    }

    public long getSportTimeCount() {
        return sportTimeCount;
    }

    /**
     * Accessors for m-prefixed fields keep the prefix in the form getmX and setmX, so any code
     * that looks them up by name must use that spelling.
     */
    public int getmAllStepCount() {
        return mAllStepCount;
    }

    public int getmAvgCadence() {
        return mAvgCadence;
    }

    public int getmAvgPace() {
        return mAvgPace;
    }

    public int getmAvgStride() {
        return mAvgStride;
    }

    public int getmCurrentPace() {
        return mCurrentPace;
    }

    public double getmCurrentSpeed() {
        return mCurrentSpeed;
    }

    public int getmKmCurrentCount() {
        return mKmCurrentCount;
    }

    public double getmKmMile() {
        return mKmMile;
    }

    public int getmLastStep() {
        return mLastStep;
    }

    public double getmMaxAltitude() {
        return mMaxAltitude;
    }

    public int getmMaxAltitudeIndex() {
        return mMaxAltitudeIndex;
    }

    public int getmMaxPace() {
        return mMaxPace;
    }

    public double getmMaxSpeed() {
        return mMaxSpeed;
    }

    public int getmMaxSpeedIndex() {
        return mMaxSpeedIndex;
    }

    public double getmMile() {
        return mMile;
    }

    public int getmMinPace() {
        return mMinPace;
    }

    public int getmMinuteCurrentCount() {
        return mMinuteCurrentCount;
    }

    public double getmMinuteMile() {
        return mMinuteMile;
    }

    public int getmMinuteStep() {
        return mMinuteStep;
    }

    public int getmSumCadence() {
        return mSumCadence;
    }

    public int getmSumPace() {
        return mSumPace;
    }

    public int getmSumStride() {
        return mSumStride;
    }

    /**
     * The boolean accessors use the isX form, and their setters (setFirstPoint, setPause and the
     * others) drop the is prefix while writing the is-named field.
     */
    public boolean isFirstPoint() {
        return isFirstPoint;
    }

    public boolean isFirstStep() {
        return isFirstStep;
    }

    public boolean isPause() {
        return isPause;
    }

    public boolean isStart() {
        return isStart;
    }

    public boolean isStopStart() {
        return isStopStart;
    }

    /**
     * Setters store the argument as given with no checks: negative counts, NaN doubles or null
     * strings are all accepted.
     */
    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public void setArrCadenceLength(int arrCadenceLength) {
        this.arrCadenceLength = arrCadenceLength;
    }

    public void setArrKmPace(String arrKmPace) {
        this.arrKmPace = arrKmPace;
    }

    public void setArrKmPaceLength(int arrKmPaceLength) {
        this.arrKmPaceLength = arrKmPaceLength;
    }

    public void setArrKmSpeed(String arrKmSpeed) {
        this.arrKmSpeed = arrKmSpeed;
    }

    public void setArrMinCalorie(String arrMinCalorie) {
        this.arrMinCalorie = arrMinCalorie;
    }

    public void setArrSportLatLng(String arrSportLatLng) {
        this.arrSportLatLng = arrSportLatLng;
    }

    public void setArrStrideLength(int arrStrideLength) {
        this.arrStrideLength = arrStrideLength;
    }

    /**
     * A null passed to a series setter replaces the empty default, and a later concatenation onto
     * that field would then begin with the text "null".
     */
    public void setArraltitude(String arraltitude) {
        this.arraltitude = arraltitude;
    }

    public void setArrcadence(String arrcadence) {
        this.arrcadence = arrcadence;
    }

    public void setArrstride(String arrstride) {
        this.arrstride = arrstride;
    }

    public void setCalorie(double calorie) {
        this.calorie = calorie;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setFirstPoint(boolean firstPoint) {
        isFirstPoint = firstPoint;
    }

    public void setFirstStep(boolean firstStep) {
        isFirstStep = firstStep;
    }

    public void setPauceTimeCount(long pauceTimeCount) {
        this.pauceTimeCount = pauceTimeCount;
    }

    public void setPause(boolean pause) {
        isPause = pause;
    }

    public void setPreviousStep(int previousStep) {
        this.previousStep = previousStep;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * Writes the capitalised field Satenum; the parameter is lower-case, so no this qualifier is
     * needed.
     */
    public void setSatenum(int satenum) {
        Satenum = satenum;
    }

    public void setSportMode(int sportMode) {
        this.sportMode = sportMode;
    }

    public void setSportTimeCount(long sportTimeCount) {
        this.sportTimeCount = sportTimeCount;
    }

    public void setStart(boolean start) {
        isStart = start;
    }

    public void setStopStart(boolean stopStart) {
        isStopStart = stopStart;
    }

    /**
     * The step counters accept any int, including values below earlier ones, and it is up to
     * callers to keep mAllStepCount, mLastStep and previousStep consistent.
     */
    public void setmAllStepCount(int mAllStepCount) {
        this.mAllStepCount = mAllStepCount;
    }

    public void setmAvgCadence(int mAvgCadence) {
        this.mAvgCadence = mAvgCadence;
    }

    public void setmAvgPace(int mAvgPace) {
        this.mAvgPace = mAvgPace;
    }

    public void setmAvgStride(int mAvgStride) {
        this.mAvgStride = mAvgStride;
    }

    public void setmCurrentPace(int mCurrentPace) {
        this.mCurrentPace = mCurrentPace;
    }

    public void setmCurrentSpeed(double mCurrentSpeed) {
        this.mCurrentSpeed = mCurrentSpeed;
    }

    public void setmKmCurrentCount(int mKmCurrentCount) {
        this.mKmCurrentCount = mKmCurrentCount;
    }

    public void setmKmMile(double mKmMile) {
        this.mKmMile = mKmMile;
    }

    public void setmLastStep(int mLastStep) {
        this.mLastStep = mLastStep;
    }

    public void setmMaxAltitude(double mMaxAltitude) {
        this.mMaxAltitude = mMaxAltitude;
    }

    public void setmMaxAltitudeIndex(int mMaxAltitudeIndex) {
        this.mMaxAltitudeIndex = mMaxAltitudeIndex;
    }

    public void setmMaxPace(int mMaxPace) {
        this.mMaxPace = mMaxPace;
    }

    public void setmMaxSpeed(double mMaxSpeed) {
        this.mMaxSpeed = mMaxSpeed;
    }

    public void setmMaxSpeedIndex(int mMaxSpeedIndex) {
        this.mMaxSpeedIndex = mMaxSpeedIndex;
    }

    public void setmMile(double mMile) {
        this.mMile = mMile;
    }

    public void setmMinPace(int mMinPace) {
        this.mMinPace = mMinPace;
    }

    public void setmMinuteCurrentCount(int mMinuteCurrentCount) {
        this.mMinuteCurrentCount = mMinuteCurrentCount;
    }

    public void setmMinuteMile(double mMinuteMile) {
        this.mMinuteMile = mMinuteMile;
    }

    public void setmMinuteStep(int mMinuteStep) {
        this.mMinuteStep = mMinuteStep;
    }

    public void setmSumCadence(int mSumCadence) {
        this.mSumCadence = mSumCadence;
    }

    public void setmSumPace(int mSumPace) {
        this.mSumPace = mSumPace;
    }

    public void setmSumStride(int mSumStride) {
        this.mSumStride = mSumStride;
    }

    /**
     * toString lists every field, including the full series strings, so its output grows with the
     * length of the session and can become very long for long workouts.
     */
    @Override
    public String toString() {
        return "TemporarilyGpsBean{" +
                "isPause=" + isPause +
                ", isStart=" + isStart +
                ", isStopStart=" + isStopStart +
                ", isFirstPoint=" + isFirstPoint +
                ", altitude=" + altitude +
                ", mMile=" + mMile +
                ", calorie=" + calorie +
                ", mKmMile=" + mKmMile +
                ", sportTimeCount=" + sportTimeCount +
                ", pauceTimeCount=" + pauceTimeCount +
                ", Satenum=" + Satenum +
                ", mCurrentPace=" + mCurrentPace +
                ", mMinPace=" + mMinPace +
                ", mAvgPace=" + mAvgPace +
                ", mMaxPace=" + mMaxPace +
                ", mSumPace=" + mSumPace +
                ", arrKmPaceLength=" + arrKmPaceLength +
                ", mAvgCadence=" + mAvgCadence +
                ", mSumCadence=" + mSumCadence +
                ", arrCadenceLength=" + arrCadenceLength +
                ", mSumStride=" + mSumStride +
                ", arrStrideLength=" + arrStrideLength +
                ", mAvgStride=" + mAvgStride +
                ", mCurrentSpeed=" + mCurrentSpeed +
                ", arrKmPace='" + arrKmPace + '\'' +
                ", arrKmSpeed='" + arrKmSpeed + '\'' +
                ", arrcadence='" + arrcadence + '\'' +
                ", arraltitude='" + arraltitude + '\'' +
                ", arrstride='" + arrstride + '\'' +
                ", arrMinCalorie='" + arrMinCalorie + '\'' +
                ", arrSportLatLng='" + arrSportLatLng + '\'' +
                ", sportMode=" + sportMode +
                ", deviceType=" + deviceType +
                ", mKmCurrentCount=" + mKmCurrentCount +
                ", mMinuteCurrentCount=" + mMinuteCurrentCount +
                ", mMinuteStep=" + mMinuteStep +
                ", mMinuteMile=" + mMinuteMile +
                ", city='" + city + '\'' +
                ", province='" + province + '\'' +
                ", isFirstStep=" + isFirstStep +
                ", previousStep=" + previousStep +
                ", mAllStepCount=" + mAllStepCount +
                ", mLastStep=" + mLastStep +
                ", mMaxAltitude=" + mMaxAltitude +
                ", mMaxAltitudeIndex=" + mMaxAltitudeIndex +
                ", mMaxSpeed=" + mMaxSpeed +
                ", mMaxSpeedIndex=" + mMaxSpeedIndex +
                '}';
    }
}
