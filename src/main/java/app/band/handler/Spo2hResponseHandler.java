/*
 * Handles blood-oxygen auto-detect settings in both directions. onDeviceSetting builds a 20-byte
 * command from DeviceSettingData and writes it through BaseOperate.write. Incoming frames of at
 * least 20 bytes are parsed into AllSetData and passed to the Spo2hListener stored by
 * onNotifyDataWithCallback. Calling onNotifyData before any callback has been stored throws
 * NullPointerException.
 */
package app.band.handler;

import ble.device.ops.BaseOperate;
import app.callback.ResponseCallback;
import app.device.data.AllSetData;
import ble.device.ops.model.setting.DeviceSettingData;
import app.types.DeviceOpenCloseResult;
import app.types.Spo2hNightMode;
import app.listener.Spo2hListener;
import app.util.ByteUtils;
import com.inuker.bluetooth.library.a_2;
import com.inuker.bluetooth.library.j.j.h_2;

/**
 * 血氧数据返回解析
 */
public class Spo2hResponseHandler extends BaseOperate {
    Spo2hListener listener;

    /**
     * Every mode maps to 0; a null mode throws NullPointerException in the switch.
     */
    private byte toModeByte(Spo2hNightMode mode) {
        switch (mode) {
            case SPO2H_NIGHT_AUTO_DETECT:
            default:
                return 0;
        }
    }

    /**
     * Returns SPO2H_NIGHT_AUTO_DETECT for every input byte.
     */
    private Spo2hNightMode fromModeByte(byte data) {
        if (data == 0) {
            return Spo2hNightMode.SPO2H_NIGHT_AUTO_DETECT;
        }
        //非正常
        return Spo2hNightMode.SPO2H_NIGHT_AUTO_DETECT;
    }

    /**
     * 组装自动血氧设置命令
     */
    private byte[] buildCommand(DeviceSettingData data) {
        // Bytes 8–19 stay zero.
        byte[] bytes = new byte[20];
        bytes[0] = (byte) 0xB3;//自动血氧数据设置
        // Each byte is element 3 of the array from ByteUtils.intToBytes; the array is reused for
        // each value.
        byte[] ints = ByteUtils.intToBytes(toModeByte(data.getNightMode()));
        bytes[1] = ints[3];
        ints = ByteUtils.intToBytes(data.getValue2());
        bytes[2] = ints[3];
        ints = ByteUtils.intToBytes(data.getValue3());
        bytes[3] = ints[3];
        ints = ByteUtils.intToBytes(data.getValue4());
        bytes[4] = ints[3];
        ints = ByteUtils.intToBytes(data.getValue5());
        bytes[5] = ints[3];
        ints = ByteUtils.intToBytes(data.getValue6());
        bytes[6] = ints[3];
        ints = ByteUtils.intToBytes(data.getValue7());
        bytes[7] = ints[3];
        return bytes;
    }

    private AllSetData parseSpo2hData(byte[] data) {
        if (data.length < 20)
            return null;

        int[] ints = ByteUtils.toIntArray(data);
        DeviceOpenCloseResult result = parseResultCode(data);

        // Byte 2 sets the mode, and byte 3 is read both as ctrlflag and as the flag in
        // parseResultCode.
        Spo2hNightMode nightMode = fromModeByte(data[2]);

        // Bytes 3–8 hold ctrlflag, start hour and minute, end hour and minute, then timeRange.
        int ctrlflag = ints[3];
        int startTimeHour = ints[4];
        int startTimeMin = ints[5];
        int endTimeHour = ints[6];
        int endTimeMin = ints[7];
        int timeRange = ints[8];
        return new AllSetData(nightMode, startTimeHour, startTimeMin, endTimeHour, endTimeMin, ctrlflag, result, timeRange);
    }

    /**
     * Byte 3 selects setting (0) or read (1), and byte 1 equal to 1 means success. For example,
     * byte 3 = 1 with byte 1 = 0 gives READ_FAIL. Any other byte 3 value gives UNKONW.
     */
    private static DeviceOpenCloseResult parseResultCode(byte[] data) {
        if (data.length < 9)
            return DeviceOpenCloseResult.UNKONW;

        byte result = data[1];
        byte flat = data[3];

        if (flat == 0x00) {
            return result == 0x01 ? DeviceOpenCloseResult.SETTING_SUCCESS : DeviceOpenCloseResult.SETTING_FAIL;
        } else if (flat == 0x01) {
            return result == 0x01 ? DeviceOpenCloseResult.READ_SUCCESS : DeviceOpenCloseResult.READ_FAIL;
        } else {
            return DeviceOpenCloseResult.UNKONW;
        }
    }

    @Override
    public void onDeviceSetting(a_2 client, String address, h_2 response, DeviceSettingData data) {
        byte[] buffer = buildCommand(data);
        super.write(buffer, client, address, response);
    }

    @Override
    public void onNotifyData(byte[] data) {
        AllSetData result = parseSpo2hData(data);
        // A frame under 20 bytes yields null and ends without a callback.
        if (result == null)
            return;
        listener.onSpo2hData(result);
    }

    @Override
    public void onNotifyDataWithCallback(byte[] data, ResponseCallback callback) {
        // The cast throws ClassCastException for any other callback type.
        listener = (Spo2hListener) callback;
        onNotifyData(data);
    }
}
