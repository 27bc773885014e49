/*
 * Writes data reported by the watch, app and phone details, and detection flags into the shared
 * preference store that DeviceSettings reads back. A lazily created singleton keeps the
 * application context every write uses. saveSupportStates turns each SupportState from the device
 * models into one or two boolean keys: a supported key and, where given, an open key. All writes
 * go through saveBoolean, saveInt or writeString, which drop any call whose key is empty and
 * otherwise commit through SharedPrefs.
 */
package app.prefs;

import android.content.Context;
import android.text.TextUtils;

import app.device.data.DeviceInfo;
import app.device.data.FunctionList;
import app.device.data.FunctionSocialMsgData;
import app.device.settings.CustomSettings;
import app.types.SupportState;
import app.util.DateUtils;

public class PreferenceWriter {
    /**
     * Set once, inside the lock, by the first getInstance call; contexts passed to later calls are
     * ignored.
     */
    private static Context appContext;
    /**
     * volatile lets the unlocked check in getInstance see a fully built instance without locking.
     */
    private static volatile PreferenceWriter instance;

    private PreferenceWriter() {
    }

    /**
     * Double-checked locking: the second check inside the lock stops two racing first callers from
     * each creating an instance.
     */
    public static PreferenceWriter getInstance(Context context) {
        if (instance != null) {
            return instance;
        }
        synchronized (PreferenceWriter.class) {
            if (instance == null) {
                appContext = context.getApplicationContext();
                instance = new PreferenceWriter();
            }
            return instance;
        }
    }

    /**
     * Only forwards to saveInt, so the same empty-key check applies.
     */
    private void saveIntPref(int value, String key) {
        saveInt(value, key);
    }

    /**
     * Passes an empty open key, which saveBoolean skips, so only the supported key is ever
     * written.
     */
    private void saveSupportState(SupportState supportState, String supportKey) {
        saveSupportStates(supportState, supportKey, "");
    }

    // supportKey is the "supported" flag, openKey the "open" flag; empty keys are skipped
    private void saveSupportStates(SupportState supportState, String supportKey, String openKey) {
        // A missing state clears both keys, the same as UNSUPPORT.
        if (supportState == null) {
            saveBoolean(false, supportKey);
            saveBoolean(false, openKey);
            return;
        }
        switch (supportState) {
            // SUPPORT sets only the supported key and leaves any stored open flag as it was.
            case SUPPORT:
                saveBoolean(true, supportKey);
                return;
            // Example: hasFindDevice() returning SUPPORT_CLOSE writes is_have_fuction_find_device
            // = true and is_open_find_device = false.
            case SUPPORT_CLOSE:
                saveBoolean(true, supportKey);
                saveBoolean(false, openKey);
                return;
            case SUPPORT_OPEN:
                saveBoolean(true, supportKey);
                saveBoolean(true, openKey);
                return;
            case UNSUPPORT:
                saveBoolean(false, supportKey);
                saveBoolean(false, openKey);
                return;
            // Any other constant only clears the supported key; the open key keeps its old value.
            default:
                saveBoolean(false, supportKey);
                return;
        }
    }

    private void saveBoolean(boolean value, String key) {
        // TextUtils.isEmpty is true for both null and "", which is what makes the empty open key
        // from saveSupportState a no-op.
        if (!TextUtils.isEmpty(key)) {
            SharedPrefs.putBoolean(appContext, key, value);
        }
    }

    private void saveInt(int value, String key) {
        if (!TextUtils.isEmpty(key)) {
            SharedPrefs.putInt(appContext, key, value);
        }
    }

    /**
     * Only forwards to writeString; the empty-key check lives there.
     */
    private void saveString(String value, String key) {
        writeString(value, key);
    }

    private void writeString(String value, String key) {
        if (!TextUtils.isEmpty(key)) {
            SharedPrefs.putString(appContext, key, value);
        }
    }

    /**
     * Writes false instead of removing the keys; DeviceSettings reads the bp, spo2h, ftg and rate
     * flags with default false, so both give the same result there.
     */
    private void clearDetectingFlags() {
        saveBoolean(false, "is_detecting_rate");
        saveBoolean(false, "is_detecting_bp");
        saveBoolean(false, "is_detecting_spo2h");
        saveBoolean(false, "is_detecting_ftg");
        saveBoolean(false, "is_detecting_beath");
    }


    /**
     * Removes every key in the store, so DeviceSettings getters fall back to their defaults
     * afterwards, for example height 175, message post count 4 and MTU -1.
     */
    public void clearAll() {
        SharedPrefs.clear(appContext);
    }

    public void saveMtuValue(int mtu) {
        // Clamps into 20..512: 10 is stored as 20, 600 as 512, and 185 unchanged.
        saveInt(Math.min(512, Math.max(mtu, 20)), "device_mtu_value");
    }

    public void saveDeviceInfo(DeviceInfo deviceInfo) {
        // A null argument writes nothing and leaves all earlier values in place; the other save
        // methods that take a model object do the same.
        if (deviceInfo == null) {
            return;
        }

        saveString(deviceInfo.getFirmwareVersion(), "info_device_version_test");
        saveString(deviceInfo.getSoftwareVersion(), "info_device_version_release");
        // String concatenation stores the device number as text, which
        // DeviceSettings.getDeviceNumber reads back as a string.
        saveString("" + deviceInfo.getDeviceNumber(), "info_device_number");
        saveSupportState(deviceInfo.hasDrinkData(), "is_have_drink_data");
        saveSupportStates(deviceInfo.hasNightTurnWrist(), "is_night_trun_wrist", "is_open_nightturn_setting");
        saveSupportStates(deviceInfo.hasFindDevice(), "is_have_fuction_find_device", "is_open_find_device");
        saveSupportStates(deviceInfo.hasCheckWear(), "is_have_fuction_check_wear", "is_open_check_wear");

    }

    public void saveFunctionSupport(FunctionList functionList) {
        if (functionList == null) {
            return;
        }

        saveSupportState(functionList.getBloodPressure(), "is_have_fuction_bp");
        saveSupportState(functionList.getAlcohol(), "is_have_fuction_drink");
        saveSupportState(functionList.getSedentary(), "is_have_fuction_longseat");
        saveSupportState(functionList.getWechatSport(), "is_have_fuction_wechat_sport");
        saveSupportState(functionList.getShakePhoto(), "is_have_fuction_camera");
        saveSupportState(functionList.getFatigue(), "is_have_fuction_ftg");
        saveSupportState(functionList.getBloodOxygen(), "is_have_fuction_spo2h");
        saveSupportState(functionList.getSpareFunction(), "is_have_fuction_spo2h_adjuster");
        saveSupportState(functionList.getApneaPause(), "is_have_fuction_spo2h_breather_break");
        // Counts are stored as given, with no range check; DeviceSettings.getMessagePostCount
        // reads this key with default 4.
        saveInt(functionList.getPushTotalLength(), "count_message_post_number");
        saveSupportState(functionList.getHeartRateAlarm(), "is_have_fuction_heartwaring");
        saveSupportState(functionList.getNightWrist(), "is_have_fuction_nightturn_setting");
        saveSupportState(functionList.getFemaleReminder(), "is_have_fuction_women_setting");
        saveSupportState(functionList.getScreenBrightness(), "is_have_fuction_screenlight");
        saveSupportState(functionList.getCalorieAlgorithm(), "is_have_fuction_calc_step_new");
        saveSupportState(functionList.getBloodPressureDynamic(), "is_have_fuction_angio_adjuster");
        saveSupportState(functionList.getAlarmV2(), "is_have_fuction_multi_alarm");
        saveSupportState(functionList.getMusicFunction(), "is_have_function_text_alarm");
        saveSupportState(functionList.getHeartRateFunction(), "is_have_fuction_rate");
        saveSupportState(functionList.getCountdown(), "is_have_fuction_countdown");
        saveInt(functionList.getStoredDataDays(), "count_data_day");
        saveInt(functionList.getPushFirstPartLength(), "count_nickname_post_number");
        saveSupportState(functionList.getHid(), "is_have_fuction_hid");
        saveSupportState(functionList.getSportMode(), "is_have_fuction_sport_model");
        saveInt(functionList.getSportModeDays(), "count_sport_model_day");
        saveSupportState(functionList.getScreenStyle(), "is_have_fuction_screen_style");
        saveInt(functionList.getExtraFlag1(), "count_screen_style_type");
        // DeviceSettings.hasSportOrV4Protocol treats a stored value of 4 here as enough on its
        // own.
        saveInt(functionList.getProtocolVersion(), "count_origin_protocol_version");
        saveSupportState(functionList.getBreathRate(), "is_have_fuction_breath");
        saveSupportState(functionList.getHrv(), "is_have_fuction_hrv");
        saveSupportState(functionList.getWeather(), "is_have_fuction_weather");
        saveInt(functionList.getWeatherType(), "count_weather_style_type");
        saveSupportState(functionList.getScreenOnTime(), "is_have_fuction_screen_time");
        saveSupportState(functionList.getPreciseSleep(), "is_have_fuction_precisionsleep");//优睡眠
        saveSupportState(functionList.getEcg(), "is_have_fuction_ecg");
        saveSupportState(functionList.getMultiSportMode(), "is_have_fuction_multsportmodel");
        saveSupportState(functionList.getLowPower(), "is_have_fuction_low_power");
        saveInt(functionList.getExtraFlag2(), "count_bigdata_tran_type");
        saveInt(functionList.getExtraFlag3(), "count_watchui_coustom");
        saveInt(functionList.getExtraFlag4(), "count_watchui_server");
        saveInt(functionList.getMusicType(), "count_music_style_type");
        // Temperature type drives three flags: 2 or 3 marks app detection and data reading as
        // supported, and any non-zero type marks unit setting as supported. Example: type 1 writes
        // false, false, true; type 0 writes false to all three.
        int tempType = functionList.getTempType();
        saveInt(tempType, "count_tempture_style_type");
        boolean isTempByApp = tempType == 2 || tempType == 3;
        saveSupportState(isTempByApp ? SupportState.SUPPORT : SupportState.UNSUPPORT, "is_have_tempture_detect_by_app");
        saveSupportState(isTempByApp ? SupportState.SUPPORT : SupportState.UNSUPPORT, "is_support_read_tempturedata");
        saveSupportState(tempType != 0 ? SupportState.SUPPORT : SupportState.UNSUPPORT, "is_support_setting_temperature_unit");
        saveSupportState(functionList.getFindPhone(), "is_have_fuction_find_device_by_phone");
        saveSupportState(functionList.getAgps(), "is_have_fuction_agsp");
    }

    public void saveMessageSettings(FunctionSocialMsgData functionSocialMsgData) {
        if (functionSocialMsgData == null) {
            return;
        }
        // Phone and message calls store one key each, the open flag, which is false when closed.
        SupportState phoneState = functionSocialMsgData.getPhone();
        // A null, UNSUPPORT or SUPPORT_CLOSE state stores false here.
        saveBoolean(phoneState == SupportState.SUPPORT || phoneState == SupportState.SUPPORT_OPEN, "is_msg_open_phonecall");
        SupportState msgState = functionSocialMsgData.getMsg();
        saveBoolean(msgState == SupportState.SUPPORT || msgState == SupportState.SUPPORT_OPEN, "is_msg_open_phonenote");
        // Each app below uses the two-key form, so SUPPORT leaves its stored open flag unchanged.
        saveSupportStates(functionSocialMsgData.getWechat(), "is_msg_support_wechat", "is_msg_open_wechat");
        saveSupportStates(functionSocialMsgData.getQq(), "is_msg_support_qq", "is_msg_open_qq");
        saveSupportStates(functionSocialMsgData.getSina(), "is_msg_support_sina", "is_msg_open_sina");
        saveSupportStates(functionSocialMsgData.getFacebook(), "is_msg_support_facebook", "is_msg_open_facebook");
        saveSupportStates(functionSocialMsgData.getTwitter(), "is_msg_support_twitter", "is_msg_open_twitter");
        saveSupportStates(functionSocialMsgData.getFlickr(), "is_msg_support_flickr", "is_msg_open_flickr");
        saveSupportStates(functionSocialMsgData.getLinkin(), "is_msg_support_linkedin", "is_msg_open_linkedin");
        saveSupportStates(functionSocialMsgData.getWhats(), "is_msg_support_whatsapp", "is_msg_open_whatsapp");
        saveSupportStates(functionSocialMsgData.getLine(), "is_msg_support_line", "is_msg_open_line");
        saveSupportStates(functionSocialMsgData.getInstagram(), "is_msg_support_instagram", "is_msg_open_instagram");
        saveSupportStates(functionSocialMsgData.getSnapchat(), "is_msg_support_snapchat", "is_msg_open_snapchat");
        saveSupportStates(functionSocialMsgData.getSkype(), "is_msg_support_skype", "is_msg_open_skype");
        saveSupportStates(functionSocialMsgData.getGmail(), "is_msg_support_gmail", "is_msg_open_gmail");
        saveSupportStates(functionSocialMsgData.getOther(), "is_msg_support_other", "is_msg_open_other");
    }

    public void saveWatchSettings(CustomSettings customSettings) {
        if (customSettings == null) {
            return;
        }
        saveSupportStates(customSettings.hasMetricSystem(), "is_have_fuction_metricsystem", "is_metricsystem");
        // A plain boolean from the settings, stored directly without the supported/open pairing.
        saveBoolean(customSettings.isHourFormat24(), "is_state_hour_format_24");
        saveSupportStates(customSettings.hasFiveMinuteHeart(), "is_have_fuction_fivemiute_heart", "is_open_fivemiute_heart");
        saveSupportStates(customSettings.hasFiveMinuteBp(), "is_have_fuction_fivemiute_bp", "is_open_fiveminute_bp");
        saveSupportStates(customSettings.hasSportOverRemain(), "is_have_fuction_sport_over_remain", "is_open_sport_over_remain");
        saveSupportStates(customSettings.hasVoiceBpHeart(), "is_have_fuction_voice_bp_heart", "is_open_voice_bp_heart");
        saveSupportStates(customSettings.hasFindPhoneUi(), "is_have_fuction_find_phone_ui", "is_open_find_phone_ui");
        saveSupportStates(customSettings.hasSecondsWatch(), "is_have_fuction_seconds_watch", "is_open_seconds_watch");
        saveSupportStates(customSettings.hasSpo2LowRemain(), "is_have_fuction_spoh2_low_remain", "is_open_spoh2_low_remain");
        saveSupportState(customSettings.hasSkin(), "is_have_fuction_skin");
        // Stored as given; no range check is made on the level.
        saveIntPref(customSettings.getSkinLevel(), "count_skin_level");
        saveSupportStates(customSettings.hasAutoHrv(), "is_have_fuction_auto_hrv", "is_open_auto_hrv");
        saveSupportStates(customSettings.hasAutoInCall(), "is_have_fuction_autoincall", "is_open_autoincall");
        saveSupportStates(customSettings.hasDisconnectRemind(), "is_have_fuction_disconnect_remind", "is_open_disconnect_remind");
        saveSupportStates(customSettings.hasSos(), "is_have_fuction_sos", "is_open_sos");
        saveSupportStates(customSettings.hasPpg(), "is_have_fuction_ppg", "is_open_ppg");
        saveSupportStates(customSettings.hasMusicControl(), "is_have_fuction_music_control", "is_open_music_control");
        saveSupportStates(customSettings.hasTemperatureDetect(), "is_have_function_temperature_detect", "is_open_auto_temperature_detect");
        // The enum is stored by its int value, not its name.
        saveIntPref(customSettings.getTemperatureUnit().getValue(), "temperature_unit");
    }

    public void saveDevicePassword(String password) {
        // Uses writeString directly, so the password is committed under a fixed, non-empty key.
        writeString(password, "info_device_pwd");
    }

    /**
     * The key is built from deviceNumber, so even an empty deviceNumber yields a non-empty key and the value is
     * written. One entry is kept per deviceNumber.
     */
    public void saveUpdateDateInfo(String deviceNumber, String info) {
        // DeviceSettings.getUpdateDateInfo reads the same prefix plus device number, so both must
        // be given the same string to match.
        writeString(info, "info_update_dateinfo_" + deviceNumber);
    }

    public void saveAppInfo(String packageName, String appName, String appVersion) {
        saveString(packageName, "info_app_package_name");
        saveString(appName, "info_app_name");
        saveString(appVersion, "info_app_version");
    }

    public void saveDeviceIdentity(String mac, String name, boolean oadModel, String cpu) {
        // DeviceSettings.getDeviceCpu uses the stored CPU only while this OAD flag is true, so the
        // two are written together here.
        saveBoolean(oadModel, "is_oad_model");
        writeString(mac, "info_device_mac");
        writeString(name, "info_device_name");
        writeString(cpu, "info_device_cpu");
    }

    public void saveDetectingBp(boolean detecting) {
        saveBoolean(detecting, "is_detecting_bp");
    }

    public void saveDetectingSpo2h(boolean detecting) {
        saveBoolean(detecting, "is_detecting_spo2h");
    }

    public void saveDetectingFtg(boolean detecting) {
        saveBoolean(detecting, "is_detecting_ftg");
    }

    public void resetDetectingFlags() {
        // Resets every detecting flag at once, including the breath flag that has no single setter
        // in this class.
        clearDetectingFlags();
    }

    public void saveHeight(int height) {
        // Zero or negative heights become 175, the same default DeviceSettings.getPersonHeight
        // uses when none is stored.
        if (height <= 0) {
            height = 175;
        }
        saveInt(height, "count_person_height");
    }

    public void saveExtraMessageSettings(FunctionSocialMsgData functionSocialMsgData) {
        if (functionSocialMsgData == null) {
            return;
        }
        // Same two-key pattern as saveMessageSettings, for apps stored under a separate set of
        // keys.
        saveSupportStates(functionSocialMsgData.getTikTok(), "is_msg_tiktok", "is_msg_open_tiktok");
        saveSupportStates(functionSocialMsgData.getTelegram(), "is_msg_telegram", "is_msg_open_telegram");
        saveSupportStates(functionSocialMsgData.getConnected2Me(), "is_msg_connected2_me", "is_msg_open_connected2_me");
        saveSupportStates(functionSocialMsgData.getKakaoTalk(), "is_msg_kakao_talk", "is_msg_open_kakao_talk");
        saveSupportStates(functionSocialMsgData.getShieldPolice(), "is_msg_shield_police", "is_msg_open_shield_police");
    }

    public void saveUpdateUseSdkInfo(String info) {
        writeString(info, "info_updateuse_sdkinfo");
    }

    public void savePhoneInfo(String phoneModel, String phoneVersion, String apiLevel) {
        saveString(phoneModel, "info_phone_model");
        saveString(phoneVersion, "info_phone_version");
        saveString(apiLevel, "info_phone_google_api_level");
    }

    public void saveUseDateInfo() {
        // Stores today's date as text from DateUtils; DeviceSettings.getUseDateInfo reads it back
        // with default "".
        writeString(DateUtils.today(), "info_use_dateinfo");
    }

    public void saveSdkProtocolVersion(String version) {
        saveString(version, "info_sdk_protocol_version");
    }
}
