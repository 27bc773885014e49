/*
 * Names the operate of a type-4 frame by looking up its first byte in a static table; only frames
 * from the watch's notify or write characteristic are looked up. A second static set marks which
 * of those names belong to the band handlers. Both tables are filled once in the static
 * initializer: band adds a head to both, while the direct puts add it to the map only.
 * parseOperate reads the head as an unsigned value before the lookup, and isBandOperate tests set
 * membership.
 */
package ble.device.ops.command;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Names the operate a frame belongs to from its head byte. The names are the keys of
 * OperateFactory and of WatchManager's dispatch. Frames on any other characteristic, and heads
 * that no operate uses, give an empty name.
 */
public class CommandParser {
    /**
     * Keys are unsigned head values from 0 to 255. For example, 0xA5 maps to read_battery_oprate,
     * which is the head byte of CommandCodes.BATTERY_READ.
     */
    private static final Map<Integer, String> OPERATES = new HashMap<>();
    /**
     * Operates handled by a factory handler through the listener hub. The rest are read by the
     * stateful handlers that WatchManager holds.
     */
    private static final Set<String> BAND_OPERATES = new HashSet<>();

    static {
        // Each band call records the head-to-name pair and also marks the name as a band operate.
        band(0xA1, "pwd_comfirm_oprate");
        band(0xA2, "pwd_modify_oprate");
        band(0xA3, "person_info_oprate");
        band(0xA5, "read_battery_oprate");
        band(0xA6, "find_watch_by_phon_oprate");
        band(0xA7, "read_current_sport_oprate");
        band(0xA8, "read_current_sport_sportmodel_oprate");
        band(0xA9, "take_photo_oprate");
        band(0xAA, "night_turn_opeate");
        band(0xAB, "alarm_oprate");
        band(0xAC, "heart_waring_oprate");
        band(0xAD, "device_msg_oprate");
        band(0xAE, "device_function");
        band(0xAF, "heart_read_oprate");
        band(0xB0, "bp_oprate");
        band(0xB2, "bp_model_setting_oprate");
        band(0xB3, "all_setting_oprate");
        band(0xB4, "screen_ligth_time_oprate");
        band(0xB5, "screen_ligth_oprate");
        band(0xB6, "screen_style_oprate");
        band(0xB7, "sos_oprate");
        band(0xB8, "custom_setting_oprate");
        band(0xBA, "check_wear_oprate");
        band(0xBB, "find_phone_by_watch_operate");
        band(0xBC, "breath_read_oprate");
        band(0xBD, "spo2h_read_oprate");
        band(0xBE, "fatigue_read_oprate");
        band(0xBF, "count_down_oprate");
        band(0xC0, "drink_oprate");
        band(0xC1, "spo2h_breath_break_remind_oprate");
        band(0xC2, "function_bp_oprate");
        band(0xC3, "custom_protocol_setting_oprate");
        band(0xC4, "sync_time_oprate");
        band(0xC5, "function_big_data_tarn");
        band(0xC6, "gps_lat_lon_oprate");
        band(0xC7, "tempture_detect_oprate");
        band(0xC8, "music_oprate");
        band(0xC9, "weather_oprate");
        band(0xCA, "knock_notify_oprate");
        band(0xCB, "auto_callback_oprate");
        band(0xCC, "pnone_message");
        band(0xD3, "sport_model_crc_oprate");
        band(0xD5, "sport_model_openclose_oprate");
        band(0xE1, "long_seat_oprate");
        band(0xF4, "change_watch_language_oprate");
        // Heads below 0x80, such as 0x03, map the same way; only the byte's value matters.
        band(0x03, "battery_lowpower_oprate");
        band(0x85, "women_mense_setting_oprate");
        // Heads 0xB1 and 0xB9 share one name. 0xB1 is the head of CommandCodes.TEXT_ALARM_READ.
        // The names put directly from here on are not band operates, so isBandOperate gives false
        // for them.
        OPERATES.put(0xB1, "multi_alarm_oprate");
        OPERATES.put(0xB9, "multi_alarm_oprate");
        OPERATES.put(0xCD, "send_content_to_watch_oprate");
        OPERATES.put(0xCE, "custom_protocol_data_oprate");
        OPERATES.put(0xCF, "rr_interval_oprate");
        OPERATES.put(0xD1, "read_battery_original");
        OPERATES.put(0xD2, "read_battery_spo2h_original");
        OPERATES.put(0xD4, "sport_model_origin_oprate");
        OPERATES.put(0xD9, "hrv_origan_oprate");
        OPERATES.put(0xDF, "origal_df_oprate");
        OPERATES.put(0xE0, "read_battery_sleep");
        OPERATES.put(0x88, "tempture_origal_oprate");
        OPERATES.put(0x93, "ecg_data_app_detect_oprate");
        OPERATES.put(0x96, "ecg_data_get_id_oprate");
        OPERATES.put(0x97, "ecg_data_use_id_oprate");
    }

    /**
     * A later call with the same head would overwrite the map entry, while the earlier name would
     * stay in the set.
     */
    private static void band(int head, String operate) {
        OPERATES.put(head, operate);
        BAND_OPERATES.add(operate);
    }

    public static String parseOperate(UUID characteristic, byte[] value) {
        // The check accepts frames from both the notify and the write characteristic; a frame from
        // any other characteristic gives "" even if its head is known.
        if (value == null || value.length == 0
                || !(CommandCodes.CHARACTERISTIC_UUID.equals(characteristic) || CommandCodes.WRITE_UUID.equals(characteristic))) {
            return "";
        }
        // Masking with 0xff turns the signed byte into 0-255 to match the int keys. For example,
        // the byte 0xA5 is -91 as a Java byte, and masking gives 165, which is 0xA5. Without the
        // mask, no head at 0x80 or above would ever match.
        String operate = OPERATES.get(value[0] & 0xff);
        return operate == null ? "" : operate;
    }

    public static boolean isBandOperate(String operate) {
        // Gives false for "" and for any name added without band, such as multi_alarm_oprate.
        return BAND_OPERATES.contains(operate);
    }
}
