/*
 * Builds a device function-support list from a series of 20-byte notification packets, where byte
 * 19 selects the layout. onNotifyData starts a fresh FunctionList when byte 19 is 1 and otherwise
 * adds to the current one, so a type-1 packet has to come before types 2 and 3 for them to form
 * one list. parsePacket sets flags on that shared list. After every packet the list goes to the
 * StatusCallback3 stored by onNotifyDataWithCallback and is saved through PreferenceWriter.
 */
package app.band.handler;

import app.callback.ResponseCallback;
import app.device.data.FunctionList;
import app.listener.StatusCallback3;
import app.prefs.PreferenceWriter;
import app.types.SupportState;
import app.util.ByteUtils;
import app.util.Logger;
import ble.device.ops.BaseOperate;
import java.util.Locale;

/**
 * 手环功能开关
 */

public class DeviceStatusParser extends BaseOperate {

    /**
     * Shared across packets; replaced only when a type-1 packet arrives or when none exists yet.
     */
    FunctionList status;
    StatusCallback3 statusCallback;

    public DeviceStatusParser() {
    }

    private void parsePacket(byte[] data) {
        // Shorter packets change nothing, but onNotifyData still reports and saves the current
        // list.
        if (data.length < 20) {
            return;
        }
        // Fields come either from rev or from the raw signed byte in data. Keep each field's
        // source as it is: checks such as bloodOxygen == -2 only work on the signed byte.
        int[] rev = ByteUtils.toIntArray(data);
        if (data[19] == 3) {
            int extraFlag2 = rev[1];
            // The shift binds before the mask, so this takes the high nibble; the 0x0f mask also
            // removes sign bits from a negative byte.
            int extraFlag3 = data[2] >> 4 & 0x0f;
            int extraFlag4 = data[2] & 0x0f;
            int musicType = rev[6];
            int tempType = rev[7];
            int findPhone = rev[8];
            int agps = rev[9];

            status.setExtraFlag2(extraFlag2);
            status.setExtraFlag3(extraFlag3);
            status.setExtraFlag4(extraFlag4);
            status.setMusicType(musicType);
            status.setTempType(tempType);
            status.setFindPhone(findPhone == 0 ? SupportState.UNSUPPORT : SupportState.SUPPORT);
            // A zero agps byte leaves the flag as it was instead of setting UNSUPPORT.
            if (agps != 0) {
                status.setAgps(SupportState.SUPPORT);
            }
        } else if (data[19] == 2) {
            int countdown = data[1]; //countdown
            int storedDays = data[2];
            int pushFirstPartLength = rev[3];//文件第一部分大小
            int hid = data[4];// HID
            int sportMode = data[5];// sport mode
            int breathRate = data[7]; //breath rate
            int hrv = data[8];
            int weather = data[9]; // weather
            int protocolVersion = rev[10];//协议版本 protocal version
            int screenOnTime = data[12];

            int preciseSleep = data[13];
            int ecg = data[15];
            int multiSportMode = data[16];// 多运动模式
            int lowPower = data[17];//低功耗模式
            
            Logger.log("originProtcolVersion:" + protocolVersion);
            status.setProtocolVersion(protocolVersion);
            status.setPushFirstPartLength(pushFirstPartLength);
            if (countdown == 1) {
                status.setCountdown(SupportState.SUPPORT);
            } else {
                status.setCountdown(SupportState.UNSUPPORT);
            }
            // The zero test uses the signed byte, while the stored day count comes from rev.
            if (storedDays != 0) {
                status.setStoredDataDays(rev[2]);
            }

            status.setHid(hid == 0 ? SupportState.UNSUPPORT : SupportState.SUPPORT);

            // The raw value is kept as extraFlag1, and values of 2 or more mark screen style as
            // supported: 1 gives UNSUPPORT, 3 gives SUPPORT.
            int screenStyle = rev[6];
            status.setExtraFlag1(screenStyle);
            if(screenStyle < 2) {
                status.setScreenStyle(SupportState.UNSUPPORT);
            } else {
                status.setScreenStyle(SupportState.SUPPORT);
            }

            status.setBreathRate(breathRate == 0 ? SupportState.UNSUPPORT : SupportState.SUPPORT);
            status.setWeatherType(rev[9]);
            // Values other than 0 to 3 leave the weather flag unchanged; the raw byte is stored
            // separately as weatherType.
            if(weather == 0) {
                status.setWeather(SupportState.UNSUPPORT);
            }else if(weather == 1 || weather == 3 || weather == 2){
                status.setWeather(SupportState.SUPPORT);
            }
            // Only 0 and 1 are mapped; any other value leaves hrv as it was.
            if(hrv == 0) {
                status.setHrv(SupportState.UNSUPPORT);
            }else if(hrv == 1 ){
                status.setHrv(SupportState.SUPPORT);
            }
            if (sportMode == 0) {
                status.setSportMode(SupportState.UNSUPPORT);
            } else {
                status.setSportMode(SupportState.SUPPORT);
                // The sport mode day count is stored only when sport mode is supported.
                status.setSportModeDays(rev[5]);
            }
            status.setScreenOnTime(screenOnTime == 0 ? SupportState.UNSUPPORT : SupportState.SUPPORT);
            status.setEcg(ecg == 0 ? SupportState.UNSUPPORT: SupportState.SUPPORT);
            status.setPreciseSleep(preciseSleep == 0 ? SupportState.UNSUPPORT : SupportState.SUPPORT);
            status.setMultiSportMode(multiSportMode == 0 ? SupportState.UNSUPPORT: SupportState.SUPPORT);
            status.setLowPower(lowPower == 0 ? SupportState.UNSUPPORT : SupportState.SUPPORT);

        } else {
            // Reached for byte-19 value 1 and for every value other than 2 or 3. Most flags here
            // count as supported only when their byte is exactly 1.
            int bloodPressure = data[1];//血压
            int alcohol = data[2];
            int sedentary = data[3];
            int wechatSport = data[5];//微信运动
            int shakePhoto = data[6];
            int fatigue = data[7];//fatigue
            int bloodOxygen = data[8];
            int pushTotalLength = rev[9];
            int heartRateAlarm = data[10];//心率报警  heartrate alarm
            int nightWrist = data[11];
            int femaleReminder = data[12];//提醒通知
            int screenBrightness = data[13];
            int calorieAlgorithm = data[15];
            int bloodPressureDynamic = data[16];
            int musicAlarm = data[17];
        
            int heartRateType = data[18]; // 心率类型
        
            // Unlike the other fields, a zero heart-rate type byte means the heart-rate function
            // is supported.
            if (heartRateType == 0) {
                status.setHeartRateFunction(SupportState.SUPPORT);
            }else {
                status.setHeartRateFunction(SupportState.UNSUPPORT);
            }

            // pushTotalLength is stored only when its byte is nonzero; otherwise the earlier value
            // stays.
            if (data[9] != 0) {
                status.setPushTotalLength(pushTotalLength);
            }

            status.setBloodPressure(bloodPressure == 1 ? SupportState.SUPPORT : SupportState.UNSUPPORT);
            status.setAlcohol(alcohol == 1 ? SupportState.SUPPORT : SupportState.UNSUPPORT);
            status.setSedentary(sedentary == 1 ? SupportState.SUPPORT : SupportState.UNSUPPORT);
            status.setHeartRateAlarm(heartRateAlarm == 1 ? SupportState.SUPPORT : SupportState.UNSUPPORT);
            status.setWechatSport(wechatSport == 1 ? SupportState.SUPPORT : SupportState.UNSUPPORT);
            status.setShakePhoto(shakePhoto == 1 || shakePhoto == 2 ? SupportState.SUPPORT : SupportState.UNSUPPORT);
            status.setFatigue(fatigue == 1 ? SupportState.SUPPORT : SupportState.UNSUPPORT);
            // Six codes mean blood oxygen is supported. Of these, 2, -2 and -3 also enable the
            // spare function, 4 enables apnea pause, and 1 or 3 leave both untouched. Any other
            // code marks blood oxygen and the spare function unsupported but leaves apnea pause as
            // it was.
            if(bloodOxygen == 2 || bloodOxygen == 1 || bloodOxygen == 3 || bloodOxygen == -2 || bloodOxygen == -3 || bloodOxygen == 4){
                status.setBloodOxygen(SupportState.SUPPORT);
                if(bloodOxygen == 2 || bloodOxygen == -2 || bloodOxygen == -3){
                    status.setSpareFunction(SupportState.SUPPORT);
                }else if(bloodOxygen == 4){
                    status.setApneaPause(SupportState.SUPPORT);
                }
            }else {
                status.setBloodOxygen(SupportState.UNSUPPORT);
                status.setSpareFunction(SupportState.UNSUPPORT);
            }
            status.setNightWrist(nightWrist == 1 ? SupportState.SUPPORT : SupportState.UNSUPPORT);
            String lang = Locale.getDefault().getLanguage();
            // 0 is unsupported, 1 and 3 are supported, 2 is supported only when the default locale
            // language is zh or en, and any other value is unsupported.
            status.setFemaleReminder(femaleReminder == 0 ? SupportState.UNSUPPORT : ((femaleReminder == 1 || femaleReminder == 3 || (femaleReminder == 2 && (lang.equals("zh") || lang.equals("en")))) ? SupportState.SUPPORT : SupportState.UNSUPPORT));
            status.setBloodPressureDynamic(bloodPressureDynamic == 1 ? SupportState.SUPPORT : SupportState.UNSUPPORT);
            // One byte feeds two flags: 5 enables both music and alarm V2, any other nonzero value
            // enables only alarm V2, and 0 enables neither.
            status.setMusicFunction(musicAlarm == 5 ? SupportState.SUPPORT : SupportState.UNSUPPORT);
            status.setAlarmV2(musicAlarm == 0 ? SupportState.UNSUPPORT : SupportState.SUPPORT);
            status.setScreenBrightness(screenBrightness == 1 ? SupportState.SUPPORT : SupportState.UNSUPPORT);
            status.setCalorieAlgorithm(calorieAlgorithm == 1 ? SupportState.SUPPORT : SupportState.UNSUPPORT);
        
        }
    }

    @Override
    public void onNotifyData(byte[] data) {
        // A packet with byte 19 equal to 1 discards the previous list, so its flags and those of
        // the packets after it form a new list.
        if (data.length >= 20 && data[19] == 1) {
            status = null;
        }
        if (status == null) {
            status = new FunctionList();
        }
        parsePacket(data);
        // Called after every packet, so listeners also see partial lists while a packet series is
        // still arriving.
        statusCallback.onFunctionListChanged(status);
        PreferenceWriter.getInstance(context).saveFunctionSupport(status);
    }

    @Override
    public void onNotifyDataWithCallback(byte[] data, ResponseCallback callback) {
        // The callback is stored before parsing because onNotifyData reports through it.
        statusCallback = (StatusCallback3) callback;
        onNotifyData(data);
    }
}
