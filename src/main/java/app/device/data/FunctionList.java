/*
 * Records which device features are supported, together with several numeric capability values,
 * all held in mutable fields with plain getters and setters. Every SupportState flag starts as
 * UNSUPPORT except heartRateFunction, which starts as SUPPORT. The numeric fields start at 0
 * except pushTotalLength, which starts at 4. storedDataDays is the only field with logic: both its
 * getter and setter turn 0 into 3. toString prints most fields with Chinese labels across several
 * lines.
 */
package app.device.data;

import app.types.SupportState;

/**
 * 功能列表
 */
public class FunctionList {
    /**
     * Every setter below stores its argument as given, null included. After a setter call, a
     * getter can return null even though the field starts non-null.
     */
    private SupportState bloodPressure = SupportState.UNSUPPORT;//血压检测

    private SupportState alcohol = SupportState.UNSUPPORT;//饮酒检测

    private SupportState sedentary = SupportState.UNSUPPORT; //久坐提醒

    private SupportState heartRateAlarm = SupportState.UNSUPPORT; //心率警告

    private SupportState wechatSport = SupportState.UNSUPPORT; //微信运动

    private SupportState shakePhoto = SupportState.UNSUPPORT; //摇一摇拍照

    private SupportState fatigue = SupportState.UNSUPPORT; //疲劳度检测

    private SupportState bloodOxygen = SupportState.UNSUPPORT; //血氧检测

    /**
     * No comment names this flag. It starts as UNSUPPORT like the others.
     */
    private SupportState spareFunction = SupportState.UNSUPPORT;

    private SupportState apneaPause = SupportState.UNSUPPORT;//血氧呼吸暂停提醒

    private SupportState femaleReminder = SupportState.UNSUPPORT;//女性提醒

    private SupportState alarmV2 = SupportState.UNSUPPORT; //第二版的闹钟

    private SupportState calorieAlgorithm = SupportState.UNSUPPORT; //第2版本的路程/卡路里算法

    private SupportState countdown = SupportState.UNSUPPORT; //倒计时

    private SupportState bloodPressureDynamic = SupportState.UNSUPPORT; //血压动态调整

    private SupportState screenBrightness = SupportState.UNSUPPORT; //屏幕亮度调节

    /**
     * The only flag that defaults to SUPPORT. An instance no one has filled in still reports heart
     * rate as supported.
     */
    private SupportState heartRateFunction = SupportState.SUPPORT;//心率功能

    private SupportState sportMode = SupportState.UNSUPPORT;//运动模式功能

    private SupportState nightWrist = SupportState.UNSUPPORT; //夜间转腕

    private SupportState hid = SupportState.UNSUPPORT;//HID功能

    private SupportState screenStyle = SupportState.UNSUPPORT;//屏幕样式功能

    private SupportState breathRate = SupportState.UNSUPPORT;//呼吸率功能

    private SupportState hrv = SupportState.UNSUPPORT;//HRV功能

    private SupportState weather = SupportState.UNSUPPORT;//天气功能

    private SupportState screenOnTime = SupportState.UNSUPPORT;//亮屏时长

    private SupportState preciseSleep = SupportState.UNSUPPORT;//精准睡眠

    private SupportState ecg = SupportState.UNSUPPORT;//ECG

    private SupportState multiSportMode = SupportState.UNSUPPORT;//多运动模式

    private SupportState lowPower = SupportState.UNSUPPORT;//低功耗

    private SupportState findPhone = SupportState.UNSUPPORT;//手机查找设备

    /**
     * Starts as UNSUPPORT and is printed in toString under the label AGPS.
     */
    private SupportState agps = SupportState.UNSUPPORT;

    /**
     * Starts as UNSUPPORT. It has a getter and setter but is not printed by toString.
     */
    private SupportState musicFunction = SupportState.UNSUPPORT;

    /**
     * Starts at 0 and is printed in toString under the 音乐功能类型 label.
     */
    private int musicType = 0;

    /**
     * extraFlag1 through extraFlag4 all start at 0, each has its own getter and setter, and none
     * is printed by toString.
     */
    private int extraFlag1 = 0;

    private int weatherType = 0;  //天气功能类型

    private int protocolVersion = 0;   //协议版本

    private int extraFlag2 = 0;

    private int extraFlag3 = 0;

    private int extraFlag4 = 0;

    /**
     * Holds 0 only until the first getter or setter call. After that, both accessors turn 0 into
     * 3.
     */
    private int storedDataDays = 0;   //手表存储的数据天数

    private int sportModeDays = 0; //运动模式天数

    /**
     * Has no initializer, so it starts at 0 while pushTotalLength starts at 4.
     */
    private int pushFirstPartLength; //信息推送第一部分的长度

    /**
     * Starts at 4 rather than 0, so an instance that was never set reports a total length of 4.
     */
    private int pushTotalLength = 4; //信息推送总共的长度

    private int tempType = 0; //温度类型


    public SupportState getScreenBrightness() {
        return screenBrightness;
    }

    public void setApneaPause(SupportState apneaPause) {
        this.apneaPause = apneaPause;
    }

    public SupportState getScreenOnTime() {
        return screenOnTime;
    }

    public void setSportMode(SupportState sportMode) {
        this.sportMode = sportMode;
    }

    public SupportState getScreenStyle() {
        return screenStyle;
    }

    public void setMusicFunction(SupportState musicFunction) {
        this.musicFunction = musicFunction;
    }

    public int getExtraFlag1() {
        return extraFlag1;
    }

    public void setWechatSport(SupportState wechatSport) {
        this.wechatSport = wechatSport;
    }

    public SupportState getBloodOxygen() {
        return bloodOxygen;
    }

    public void setWeather(SupportState weather) {
        this.weather = weather;
    }

    public SupportState getSpareFunction() {
        return spareFunction;
    }

    public void setFemaleReminder(SupportState femaleReminder) {
        this.femaleReminder = femaleReminder;
    }

    public SupportState getApneaPause() {
        return apneaPause;
    }

    public SupportState getSportMode() {
        return sportMode;
    }

    public int getSportModeDays() {
        return sportModeDays;
    }

    public int getTempType() {
        return tempType;
    }

    public SupportState getMusicFunction() {
        return musicFunction;
    }

    public int getExtraFlag4() {
        return extraFlag4;
    }

    public int getExtraFlag3() {
        return extraFlag3;
    }

    // 未设置时默认为3天
    public int getStoredDataDays() {
        // Reading also writes: a stored 0 is replaced by 3 and kept. For example, a new instance
        // returns 3 and its field holds 3 from then on. A negative value passes through unchanged.
        if (storedDataDays == 0)
            this.storedDataDays = 3;
        return storedDataDays;
    }

    public SupportState getWechatSport() {
        return wechatSport;
    }

    public SupportState getWeather() {
        return weather;
    }

    public int getWeatherType() {
        return weatherType;
    }

    public SupportState getFemaleReminder() {
        return femaleReminder;
    }

    public SupportState getAgps() {
        return agps;
    }

    public void setPushTotalLength(int pushTotalLength) {
        this.pushTotalLength = pushTotalLength;
    }

    public void setAgps(SupportState agps) {
        this.agps = agps;
    }

    public SupportState getAlarmV2() {
        return alarmV2;
    }

    public void setExtraFlag2(int extraFlag2) {
        this.extraFlag2 = extraFlag2;
    }

    public void setAlarmV2(SupportState alarmV2) {
        this.alarmV2 = alarmV2;
    }

    public int getPushTotalLength() {
        return pushTotalLength;
    }

    public void setPushFirstPartLength(int pushFirstPartLength) {
        this.pushFirstPartLength = pushFirstPartLength;
    }

    public void setBloodPressureDynamic(SupportState bloodPressureDynamic) {
        this.bloodPressureDynamic = bloodPressureDynamic;
    }

    public SupportState getBloodPressureDynamic() {
        return bloodPressureDynamic;
    }

    public void setMusicType(int musicType) {
        this.musicType = musicType;
    }

    public void setBreathRate(SupportState breathRate) {
        this.breathRate = breathRate;
    }

    public SupportState getBreathRate() {
        return breathRate;
    }

    public void setProtocolVersion(int protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public void setBloodPressure(SupportState bloodPressure) {
        this.bloodPressure = bloodPressure;
    }

    public int getExtraFlag2() {
        return extraFlag2;
    }

    public void setExtraFlag1(int extraFlag1) {
        this.extraFlag1 = extraFlag1;
    }

    public void setShakePhoto(SupportState shakePhoto) {
        this.shakePhoto = shakePhoto;
    }

    public SupportState getBloodPressure() {
        return bloodPressure;
    }

    public void setSportModeDays(int sportModeDays) {
        this.sportModeDays = sportModeDays;
    }

    public void setCountdown(SupportState countdown) {
        this.countdown = countdown;
    }

    public SupportState getShakePhoto() {
        return shakePhoto;
    }

    public void setTempType(int tempType) {
        this.tempType = tempType;
    }

    public void setAlcohol(SupportState alcohol) {
        this.alcohol = alcohol;
    }

    public int getPushFirstPartLength() {
        return pushFirstPartLength;
    }

    public void setExtraFlag4(int extraFlag4) {
        this.extraFlag4 = extraFlag4;
    }

    public void setEcg(SupportState ecg) {
        this.ecg = ecg;
    }

    public SupportState getCountdown() {
        return countdown;
    }

    public void setExtraFlag3(int extraFlag3) {
        this.extraFlag3 = extraFlag3;
    }

    public void setFatigue(SupportState fatigue) {
        this.fatigue = fatigue;
    }

    public SupportState getAlcohol() {
        return alcohol;
    }

    public void setStoredDataDays(int storedDataDays) {
        this.storedDataDays = storedDataDays;
        // Stores the value first, then maps 0 to 3. So setStoredDataDays(0) leaves 3 and
        // setStoredDataDays(7) leaves 7. Negative values are kept as given.
        if (storedDataDays == 0)
            this.storedDataDays = 3;
    }

    public void setFindPhone(SupportState findPhone) {
        this.findPhone = findPhone;
    }

    public SupportState getEcg() {
        return ecg;
    }

    public void setWeatherType(int weatherType) {
        this.weatherType = weatherType;
    }

    public void setHeartRateFunction(SupportState heartRateFunction) {
        this.heartRateFunction = heartRateFunction;
    }

    public SupportState getFatigue() {
        return fatigue;
    }

    public void setHeartRateAlarm(SupportState heartRateAlarm) {
        this.heartRateAlarm = heartRateAlarm;
    }

    public SupportState getFindPhone() {
        return findPhone;
    }

    public void setHid(SupportState hid) {
        this.hid = hid;
    }

    public SupportState getHeartRateFunction() {
        return heartRateFunction;
    }

    public void setHrv(SupportState hrv) {
        this.hrv = hrv;
    }

    public SupportState getHeartRateAlarm() {
        return heartRateAlarm;
    }

    public void setSedentary(SupportState sedentary) {
        this.sedentary = sedentary;
    }

    public SupportState getHid() {
        return hid;
    }

    public void setLowPower(SupportState lowPower) {
        this.lowPower = lowPower;
    }

    public SupportState getHrv() {
        return hrv;
    }

    public void setMultiSportMode(SupportState multiSportMode) {
        this.multiSportMode = multiSportMode;
    }

    public SupportState getSedentary() {
        return sedentary;
    }

    public void setCalorieAlgorithm(SupportState calorieAlgorithm) {
        this.calorieAlgorithm = calorieAlgorithm;
    }

    public SupportState getLowPower() {
        return lowPower;
    }

    public void setNightWrist(SupportState nightWrist) {
        this.nightWrist = nightWrist;
    }

    public SupportState getMultiSportMode() {
        return multiSportMode;
    }

    public void setPreciseSleep(SupportState preciseSleep) {
        this.preciseSleep = preciseSleep;
    }

    public int getMusicType() {
        return musicType;
    }

    public void setScreenBrightness(SupportState screenBrightness) {
        this.screenBrightness = screenBrightness;
    }

    public SupportState getCalorieAlgorithm() {
        return calorieAlgorithm;
    }

    public void setScreenOnTime(SupportState screenOnTime) {
        this.screenOnTime = screenOnTime;
    }

    public SupportState getNightWrist() {
        return nightWrist;
    }

    public void setScreenStyle(SupportState screenStyle) {
        this.screenStyle = screenStyle;
    }

    public int getProtocolVersion() {
        return protocolVersion;
    }

    public void setBloodOxygen(SupportState bloodOxygen) {
        this.bloodOxygen = bloodOxygen;
    }

    public SupportState getPreciseSleep() {
        return preciseSleep;
    }

    public void setSpareFunction(SupportState spareFunction) {
        this.spareFunction = spareFunction;
    }

    @Override
    public String toString() {
        // Uses getStoredDataDays rather than the field, so printing a fresh instance shows 3 and
        // also stores 3. Embedded "\n" breaks split the text over several lines. Both ASCII and
        // full-width commas are used as separators, which matters to anything that parses this
        // output.
        return "功能列表{" +
            "血压检测=" + bloodPressure +
            ", 饮酒检测=" + alcohol +
            ", 久坐提醒=" + sedentary +
            ", 心率警告=" + heartRateAlarm +
            ", 微信运动=" + wechatSport +
            ", 摇一摇拍照=" + shakePhoto +
            ", 疲劳度检测=" + fatigue +
            ", 夜间转腕=" + nightWrist +
            ", \n 血氧检测=" + bloodOxygen +
            ", 女性提醒=" + femaleReminder +
            ", 第2版本的路程/卡路里算法=" + calorieAlgorithm +
            ", 血压动态调整=" + bloodPressureDynamic +
            ", 倒计时=" + countdown +
            ", 手表存储的数据天数=" + getStoredDataDays() +
            ",\n  第二版的闹钟=" + alarmV2 +
            ", 屏幕亮度调节=" + screenBrightness +
            ", 信息推送第一部分的长度=" + pushFirstPartLength +
            ", 信息推送总共的长度=" + pushTotalLength +
            ", 心率功能=" + heartRateFunction +
            ", \n 运动模式功能=" + sportMode +
            ", 运动模式功能【天数】=" + sportModeDays +
            ", HID功能=" + hid +
            "，屏幕样式功能=" + screenStyle +
            "，呼吸率功能=" + breathRate +
            "，HRV功能=" + hrv +
            "，\n 天气功能=" + weather +
            "，天气功能类型=" + weatherType +
            "，血氧呼吸暂停提醒=" + apneaPause +
            "，亮屏时长=" + screenOnTime +
            "，精准睡眠=" + preciseSleep +
            "，\n ECG=" + ecg +
            "，多运动模式=" + multiSportMode +
            "，低功耗=" + lowPower +
            "，协议版本=" + protocolVersion +
            "，音乐功能类型=" + musicType +
            "，手机查找设备=" + findPhone +
            "，AGPS=" + agps +
            "，temptureType=" + tempType +
            '}';
    }
}
