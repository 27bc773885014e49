/*
 * Routes notification frames by byte 1 to five parsers: setting result (1), sport data (2),
 * all-set status (3), GPS position (4) and open flag (5). Each branch stores the callback in its
 * own listener field when the type matches. Because a field is never reset, a later frame of that
 * kind still reaches the stored listener even when the new callback has a different type or is
 * null.
 */
package app.band.handler;

import ble.device.ops.BaseOperate;
import app.callback.ResponseCallback;
import app.device.data.AllSetStatusData;
import app.device.data.GpsLatLongReport;
import app.device.data.OpenStateData;
import app.device.data.SettingResultData;
import app.device.data.SportData;
import app.types.DeviceOpenCloseResult;
import app.listener.AllSetStatusListener;
import app.listener.OpenStateListener;
import app.listener.RecordListener;
import app.listener.SettingResultListener;
import app.listener.SportDataListener;
import app.util.ByteUtils;
import app.util.Logger;

public class ResponseDispatcher extends BaseOperate {
    SettingResultListener settingListener;
    SportDataListener sportListener;
    AllSetStatusListener allSetListener;
    RecordListener gpsListener;
    OpenStateListener openListener;

    byte settingCmd = 1;
    byte sportCmd = 2;
    byte allSetCmd = 3;
    byte gpsCmd = 4;

    byte openCmd = 5;

    // 低位在前，组合四个字节为 int
    private int packBytesToInt(int a, int b, int c, int d) {
        // Little-endian: a is the lowest byte. Masks remove sign extension from negative bytes,
        // e.g. a = -1 contributes 255. With a = 0x10, b = 0x27 and c = d = 0, the result is 0x2710
        // = 10000. If d is 0x80 or higher, the int is negative.
        return (a & 0xff) | ((b << 8) & 0xff00) | ((c << 16) & 0xff0000) | ((d << 24) & 0xff000000);
    }

    private GpsLatLongReport parseDeviceReport(byte[] data) {
        boolean sign = data[2] == (byte) 0x01;
        // Longitude is taken from bytes 3–6 and latitude from bytes 7–10, both little-endian; byte
        // 2 equal to 1 sets sign.
        double longValue = packBytesToInt(data[3], data[4], data[5], data[6]);
        double latValue = packBytesToInt(data[7], data[8], data[9], data[10]);
        // Altitude is built by ByteUtils.bytesToInt from byte 12 and then byte 11.
        int altValue = ByteUtils.bytesToInt(data[12], data[11]);

        // The value is a double, so the division keeps fractions: 11350000 becomes 113.5.
        double longD = longValue / 100000;
        double latD = latValue / 100000;
        return new GpsLatLongReport(sign, longD, latD, altValue);
    }

    private OpenStateData parseFlagReport(byte[] data) {
        boolean sign = data[2] == (byte) 0x01;
        return new OpenStateData(sign);
    }

    private AllSetStatusData parseStatusResult(byte[] data) {
        AllSetStatusData report = new AllSetStatusData();
        report.setAllSetStatus(parseResultEnum(data));
        return report;
    }

    /**
     * Frames of three bytes or fewer give UNKONW. Otherwise byte 2 maps 0 to UNSUPPORT, 1 to
     * SETTING_SUCCESS and 2 to SETTING_FAIL.
     */
    private DeviceOpenCloseResult parseResultEnum(byte[] data) {
        if (data == null || data.length <= 3) {
            return DeviceOpenCloseResult.UNKONW;
        }
        if (data[2] == (byte) 0) {
            return DeviceOpenCloseResult.UNSUPPORT;
        }

        if (data[2] == (byte) 0x01) {
            return DeviceOpenCloseResult.SETTING_SUCCESS;
        }
        if (data[2] == (byte) 0x02) {
            return DeviceOpenCloseResult.SETTING_FAIL;
        }
        return DeviceOpenCloseResult.UNKONW;
    }

    /**
     * Bytes 2–4 give mode, status and speed. Distance, count and speedTotal are little-endian ints
     * from bytes 5–8, 9–12 and 13–16. calor joins the hex text of byte 18 and then byte 17 and
     * parses it as base 16. Bytes 1 and 19 are not used.
     */
    private SportData parseLongReport(byte[] data) {
        int[] ints = ByteUtils.toIntArray(data);
        String[] asciis = ByteUtils.toHexStrings(data);

        int mode = ints[2];
        int status = ints[3];
        int speed = ints[4];

        long distance = packBytesToInt(ints[5], ints[6], ints[7], ints[8]);
        long count = packBytesToInt(ints[9], ints[10], ints[11], ints[12]);
        long speedTotal = packBytesToInt(ints[13], ints[14], ints[15], ints[16]);
        int calor = Integer.valueOf(asciis[18] + asciis[17], 16);

        return new SportData(mode, status, count, speedTotal, speed, distance, calor);
    }

    /**
     * The dispatcher calls this only when byte 1 equals settingCmd (1); the result is read from
     * byte 2.
     */
    private SettingResultData parseSettingResult(byte[] data) {
        SettingResultData resultData = new SettingResultData();
        DeviceOpenCloseResult result;
        // Only 1 and 2 give a definite result; 0 and every other value give UNKONW.
        if (data[2] == 0x01) {
            result = DeviceOpenCloseResult.SETTING_SUCCESS;
        } else if (data[2] == 0x02) {
            result = DeviceOpenCloseResult.SETTING_FAIL;
        } else if (data[2] == 0x00) {
            result = DeviceOpenCloseResult.UNKONW;
        } else {
            result = DeviceOpenCloseResult.UNKONW;
        }
        resultData.setResult(result);
        return resultData;
    }

    @Override
    public void onNotifyDataWithCallback(byte[] data, ResponseCallback callback) {
        super.onNotifyDataWithCallback(data, callback);
        // data is not checked here, so a null array throws NullPointerException and a short one
        // can fail inside a parser.
        if (data[1] == settingCmd) {
            // instanceof is false for null, so a null callback keeps any listener stored earlier.
            if (callback instanceof SettingResultListener) {
                this.settingListener = (SettingResultListener) callback;
            }
            SettingResultData result = parseSettingResult(data);
            if (settingListener != null) {
                settingListener.onSettingResult(result);
            }
        } else if (data[1] == sportCmd) {
            if (callback instanceof SportDataListener) {
                this.sportListener = (SportDataListener) callback;
            }
            SportData result = parseLongReport(data);
            if (sportListener != null) {
                sportListener.onSportData(result);
            }
        } else if (data[1] == allSetCmd) {
            if (callback instanceof AllSetStatusListener) {
                this.allSetListener = (AllSetStatusListener) callback;
            }
            AllSetStatusData result = parseStatusResult(data);
            if (allSetListener != null) {
                allSetListener.onAllSetStatus(result);
            }
        } else if (data[1] == gpsCmd) {
            if (callback instanceof RecordListener) {
                this.gpsListener = (RecordListener) callback;
            }
            // Unlike the other branches, the GPS frame is parsed and logged only when a listener
            // exists.
            if (gpsListener != null) {
                GpsLatLongReport report = parseDeviceReport(data);
                gpsListener.onData(report);
                Logger.info("reportGpsLatLongData:" + report);
            }
        } else if (data[1] == openCmd) {
            if (callback instanceof OpenStateListener) {
                this.openListener = (OpenStateListener) callback;
            }
            OpenStateData report = parseFlagReport(data);

            if (openListener != null) {
                openListener.onOpenState(report);
            }
        }

    }

}
