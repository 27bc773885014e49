package ble.device.ops.command;

import java.util.UUID;

/**
 * GATT UUIDs of the type-4 watch and the fixed command frames the handlers write. Each frame
 * starts with the head byte that CommandParser maps to its operate name; the watch answers with
 * the same head byte.
 */
public class CommandCodes {
    public static final UUID SERVICE_UUID = UUID.fromString("5a1e0001-4c3b-4d2a-9e10-7d3f0b6c2a01");
    /**
     * The watch notifies on this characteristic.
     */
    public static final UUID CHARACTERISTIC_UUID = UUID.fromString("5a1e0003-4c3b-4d2a-9e10-7d3f0b6c2a01");
    /**
     * Commands are written to this characteristic.
     */
    public static final UUID WRITE_UUID = UUID.fromString("5a1e0002-4c3b-4d2a-9e10-7d3f0b6c2a01");
    /**
     * The ECG light (ADC) channel.
     */
    public static final UUID ADC_SERVICE = UUID.fromString("5a1e0010-4c3b-4d2a-9e10-7d3f0b6c2a01");
    public static final UUID ADC_CHARACTERISTIC = UUID.fromString("5a1e0011-4c3b-4d2a-9e10-7d3f0b6c2a01");

    public static final byte[] BATTERY_READ = frame(0xA5, 0x01);
    /**
     * Switches the watch to its firmware-upgrade (OAD) mode.
     */
    public static final byte[] SETUP = frame(0xF7, 0x01);
    public static final byte[] READ_ALARMS = frame(0xAB, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0x06);
    public static final byte[] BP_DETECT_START = frame(0xB0, 0x01);
    public static final byte[] SPO2H_DETECT_START = frame(0xBD, 0x01);
    public static final byte[] FATIGUE_DETECT_START = frame(0xBE, 0x01);
    public static final byte[] TEXT_ALARM_READ = frame(0xB1, 0x03);
    public static final byte[] LONG_SEAT_READ = frame(0xE1, 0, 0, 0, 0, 0, 0x02);
    public static final byte[] PULSE_ALARM = frame(0xAA, 0x02);
    public static final byte[] READ_HEART_WARNING = frame(0xAC, 0, 0, 0x02);
    public static final byte[] READ_CUSTOM_SETTINGS = frame(0xB8, 0x02);
    public static final byte[] READ_SOCIAL_MSG_SETTINGS = frame(0xAD, 0x02);
    public static final byte[] STEP_REALTIME_READ = frame(0xA7, 0x01);
    public static final byte[] STEP_REALTIME_SPORT_MODE = frame(0xA8, 0x01);
    public static final byte[] TAKE_PHOTO_ENTER = frame(0xA9, 0x01);
    public static final byte[] TAKE_PHOTO_EXIT = frame(0xA9, 0x00);
    public static final byte[] HEAD_GSENSOR_OPEN = frame(0xBA, 0x01);
    public static final byte[] HEAD_GSENSOR_CLOSE = frame(0xBA, 0x00);
    /**
     * Tells the watch that the phone ends the link.
     */
    public static final byte[] STATUS_CODE = frame(0xF5, 0x01);
    /**
     * Answers or hangs up the incoming call on the phone's side.
     */
    public static final byte[] SYNC_CODE = frame(0xF6, 0x01);

    private static byte[] frame(int... values) {
        byte[] frame = new byte[20];
        for (int i = 0; i < values.length; i++) {
            frame[i] = (byte) values[i];
        }
        return frame;
    }
}
