/*
 * Reads device capabilities, detection flags and stored counts from the shared preference store
 * through SharedPrefs, each getter pairing a fixed key with a fallback default. A lazily created
 * singleton holds the application context that every read passes on. Three capability getters
 * first gate their flag through isLevelSupported on a static level. getDeviceCpu and
 * hasSportOrV4Protocol each combine two stored values. Every read goes through getInt, getString
 * or getBoolean, which catch any exception and return a fixed fallback instead of throwing.
 */
package app.prefs;

import android.content.Context;

import app.types.ChannelType;

public class DeviceSettings {
    /**
     * Set once, inside the lock, by the first getInstance call; contexts passed to later calls are
     * ignored.
     */
    private static Context appContext;
    /**
     * volatile lets the unlocked null check in getInstance see a fully built instance without
     * taking the lock.
     */
    private static volatile DeviceSettings instance;
    /**
     * Levels fed to isLevelSupported; womenLevel starts at 0. Nothing in this class assigns these
     * private fields, so they keep the values 0, 1 and 2, and all three gates pass.
     */
    private static int womenLevel;
    private static int spo2Level = 1;
    private static int hrvLevel = 2;

    /**
     * On any exception, such as a key stored with another type, the key and stack trace are
     * printed and -2 is returned instead of defaultValue.
     */
    private int getInt(String key, int defaultValue) {
        int value;
        try {
            value = SharedPrefs.getInt(appContext, key, defaultValue);
        } catch (Exception e) {
            System.out.println("sp int->" + key);
            e.printStackTrace();
            value = -2;
        }
        return value;
    }

    /**
     * Double-checked locking: the first check skips the lock once the instance exists, and the
     * second stops two racing first callers from both creating one.
     */
    public static DeviceSettings getInstance(Context context) {
        if (instance != null) {
            return instance;
        }
        synchronized (DeviceSettings.class) {
            if (instance == null) {
                appContext = context.getApplicationContext();
                instance = new DeviceSettings();
            }
            return instance;
        }
    }

    /**
     * On failure returns "none-null" rather than defaultValue, so callers like getDeviceCpu
     * receive that text instead of "".
     */
    private String getString(String key, String defaultValue) {
        String value;
        try {
            value = SharedPrefs.getString(appContext, key, defaultValue);
        } catch (Exception e) {
            System.out.println("sp string->" + key);
            e.printStackTrace();
            value = "none-null";
        }
        return value;
    }

    /**
     * On failure returns false, which equals every default this class passes, so a failed read
     * looks the same as an unset key.
     */
    private boolean getBoolean(String key, boolean defaultValue) {
        boolean value;
        try {
            value = SharedPrefs.getBoolean(appContext, key, defaultValue);
        } catch (Exception e) {
            System.out.println("sp boolean->" + key);
            e.printStackTrace();
            value = false;
        }
        return value;
    }

    public boolean hasScreenTime() {
        return getBoolean("is_have_fuction_screen_time", false);
    }

    public boolean hasSpo2h() {
        // spo2Level is 1: 15 >> 1 is 7, and 7 & 1 is 1, so the stored flag is read.
        if (isLevelSupported(spo2Level)) {
            return getBoolean("is_have_fuction_spo2h", false);
        }
        return false;
    }

    public boolean hasSportModel() {
        return getBoolean("is_have_fuction_sport_model", false);
    }

    public boolean hasTextAlarm() {
        return getBoolean("is_have_function_text_alarm", false);
    }

    public boolean hasWomenSetting() {
        if (isLevelSupported(womenLevel)) {
            return getBoolean("is_have_fuction_women_setting", false);
        }
        return false;
    }

    public int getMessagePostCount() {
        return getInt("count_message_post_number", 4);
    }

    public String getUpdateDateInfo(String deviceNumber) {
        return getString("info_update_dateinfo_" + deviceNumber, "");
    }

    // Tests bit i of the fixed mask 0b1111
    boolean isLevelSupported(int i) {
        // Shift binds tighter than &, so this is (15 >> i) & 1; i = 2 gives 3 & 1 = 1 and i = 4
        // gives 0. Java uses only the low five bits of the shift count, so i = -1 shifts by 31 and
        // also gives 0.
        return (15 >> i & 1) != 0;
    }

    public ChannelType getDeviceCpu() {
        // The stored CPU string is read first but used only for OAD models; otherwise UNKONW is
        // returned whatever is stored.
        String deviceCpu = getString("info_device_cpu", "");
        if (isOadModel()) {
            return ChannelType.fromString(deviceCpu);
        }
        return ChannelType.UNKONW;
    }

    public String getDeviceNumber() {
        return getString("info_device_number", "");
    }

    public int getMtuValue() {
        // -1 means no MTU was saved; PreferenceWriter.saveMtuValue stores values clamped to
        // 20..512.
        return getInt("device_mtu_value", -1);
    }

    public int getMusicStyleType() {
        return getInt("count_music_style_type", 0);
    }

    public int getNicknamePostCount() {
        return getInt("count_nickname_post_number", 0);
    }

    public int getOriginProtocolVersion() {
        return getInt("count_origin_protocol_version", 0);
    }

    public int getPersonHeight() {
        // 175 matches the value PreferenceWriter.saveHeight substitutes for non-positive heights.
        return getInt("count_person_height", 175);
    }

    public int getSportModelDay() {
        return getInt("count_sport_model_day", 3);
    }

    public String getUseDateInfo() {
        return getString("info_use_dateinfo", "");
    }

    public boolean isDetectingBp() {
        return getBoolean("is_detecting_bp", false);
    }

    public boolean isDetectingFtg() {
        return getBoolean("is_detecting_ftg", false);
    }

    public boolean isDetectingRate() {
        return getBoolean("is_detecting_rate", false);
    }

    public boolean isDetectingSpo2h() {
        return getBoolean("is_detecting_spo2h", false);
    }

    public boolean isOadModel() {
        return getBoolean("is_oad_model", false);
    }

    public boolean hasSportOrV4Protocol() {
        boolean sportModel = hasSportModel();
        // A failed read gives -2, which never equals 4, leaving the result to the sport model flag
        // alone.
        int protocolVersion = getOriginProtocolVersion();
        return sportModel || protocolVersion == 4;
    }

    public boolean hasCalcStepNew() {
        return getBoolean("is_have_fuction_calc_step_new", false);
    }

    public boolean hasCamera() {
        return getBoolean("is_have_fuction_camera", false);
    }

    public boolean hasCheckWear() {
        return getBoolean("is_have_fuction_check_wear", false);
    }

    public boolean hasHrv() {
        if (isLevelSupported(hrvLevel)) {
            return getBoolean("is_have_fuction_hrv", false);
        }
        return false;
    }

    public boolean hasHeartWarning() {
        return getBoolean("is_have_fuction_heartwaring", false);
    }

    public boolean hasLongSeat() {
        return getBoolean("is_have_fuction_longseat", false);
    }

    public boolean hasLowPower() {
        return getBoolean("is_have_fuction_low_power", false);
    }

    public boolean hasMultiAlarm() {
        return getBoolean("is_have_fuction_multi_alarm", false);
    }

    public boolean hasNightTurnSetting() {
        return getBoolean("is_have_fuction_nightturn_setting", false);
    }

    public boolean hasPrecisionSleep() {
        return getBoolean("is_have_fuction_precisionsleep", false);
    }
}
