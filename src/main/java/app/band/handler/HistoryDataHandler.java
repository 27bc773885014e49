/*
 * Collects blood-oxygen history from notification frames of at least 20 bytes whose byte 1 equals
 * cmd. Each data frame carries two 8-byte readings, at offsets 3 and 11. Readings with a valid
 * timestamp are added to items. A frame with byte 2 equal to 0 acts as an end marker: if a
 * listener is set, it receives the collected list. dispatchCustomSetting is separate: it maps
 * bytes 1 and 2 of a frame to CustomSettingListener callbacks and shares no state with the history
 * path.
 */
package app.band.handler;

import ble.device.ops.BaseOperate;
import app.device.data.AutoDetectOriginData;
import app.device.data.TimeData;
import app.listener.CustomSettingListener;
import app.listener.HistoryListener;
import app.util.ByteUtils;
import app.util.DateUtils;
import java.util.ArrayList;
import java.util.List;

public class HistoryDataHandler extends BaseOperate {
    /**
     * While this is null, end frames are not treated as markers and fall through to parseHistory
     * like data frames.
     */
    HistoryListener listener;
    /**
     * A new list is started after each end frame, so each reported list holds only the readings
     * kept since the previous one.
     */
    List<AutoDetectOriginData> items = new ArrayList<>();
    /**
     * onNotifyData ignores any frame whose byte 1 differs from this value.
     */
    byte cmd = 2;

    /**
     * Layout is year offset from 2000, month, day, hour, minute, second, blood oxygen, pulse; for
     * example a first value of 24 gives year 2024. Returns null when DateUtils rejects the
     * timestamp, so parseHistory drops that slot.
     */
    private AutoDetectOriginData parseReading(byte[] extractBytes) {
        int[] ints = ByteUtils.toIntArray(extractBytes);
        int year = 2000 + ints[0];
        int month = ints[1];
        int day = ints[2];
        int hour = ints[3];
        int minute = ints[4];
        int second = ints[5];

        TimeData timeData = new TimeData(year, month, day, hour, minute, second);
        int bloodOxygen = ints[6];
        int bloodPulse = ints[7];
        if (!DateUtils.isValid(timeData)) {
            return null;
        }
        return new AutoDetectOriginData(timeData, bloodOxygen, bloodPulse);
    }

    @Override
    public void onNotifyData(byte[] data) {
        // This length check also protects parseHistory, which reads up to byte 18 without
        // checking.
        if (data == null || data.length < 20 || data[1] != cmd) {
            return;
        }
        // 结束包：有监听者时回调已收集的数据，否则按普通数据包解析
        if (data[2] == 0) {
            if (this.listener != null) {
                this.listener.onHistory(items);
                // A fresh list is assigned instead of clearing, so the list already handed to the
                // listener is not changed by later frames.
                items = new ArrayList<>();
                return;
            }
        }
        parseHistory(data);
    }

    /**
     * The local cmd shadows the field; here byte 1 picks the command group and byte 2 the type,
     * and unmatched pairs call nothing.
     */
    public void dispatchCustomSetting(byte[] data, CustomSettingListener listener) {
        if (data == null || data.length < 20 || listener == null) {
            return;
        }
        byte cmd = data[1];
        byte type = data[2];
        switch (cmd) {
            case 0x01: {
                switch (type) {
                    // No break follows, so type 0 calls onCustomSync and then onCustomDone.
                    case 0: {
                        listener.onCustomSync();
                        // 继续执行 onStop
                    }
                    case 1: {
                        listener.onCustomDone();
                    }
                }
                break;
            }
            case 0x02: {
                switch (type) {
                    case 1: {
                        listener.onCustomWrite();
                        break;
                    }
                    case 2: {
                        listener.onCustomClear();
                        break;
                    }
                    case 3: {
                        listener.onCustomChanged();
                        break;
                    }
                    case 4: {
                        listener.onCustomReset();
                    }
                }
                break;
            }

            case 0x03: {
                switch (type) {
                    case 5: {
                        listener.onCustomSave();
                        break;
                    }
                    case 6: {
                        listener.onCustomError();
                        break;
                    }
                }
                break;
            }
        }

    }

    /**
     * A frame adds zero, one or two readings; byte 19 is not read.
     */
    public void parseHistory(byte[] data) {

        byte[] extractBytes = new byte[8];
        System.arraycopy(data, 3, extractBytes, 0, 8);
        AutoDetectOriginData reading = parseReading(extractBytes);
        if (reading != null) {
            items.add(reading);
        }

        extractBytes = new byte[8];

        System.arraycopy(data, 11, extractBytes, 0, 8);
        reading = parseReading(extractBytes);
        if (reading != null) {
            items.add(reading);
        }
    }
}
