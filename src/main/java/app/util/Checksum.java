package app.util;

import java.util.List;

import app.settings.Alarm2Setting;

/**
 * The checksum that the alarm frames carry: CRC-16/CCITT (polynomial 0x1021, start 0xFFFF) over
 * the encoded records; and the slots of the multi-alarm list the frames fill.
 */
public class Checksum {
    /** Alarm slots a watch keeps. */
    static final int MAX_ALARMS = 20;

    public static boolean isFull(List<Alarm2Setting> alarms) {
        return alarms != null && alarms.size() >= MAX_ALARMS;
    }

    /** The lowest index from 1 up that no stored alarm has. */
    public static int nextId(List<Alarm2Setting> alarms) {
        int id = 1;
        while (hasIndex(alarms, id)) id++;
        return id;
    }

    private static boolean hasIndex(List<Alarm2Setting> alarms, int index) {
        if (alarms != null) {
            for (Alarm2Setting alarm : alarms) {
                if (alarm.getIndex() == index) return true;
            }
        }
        return false;
    }

    public static int compute(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }
}
