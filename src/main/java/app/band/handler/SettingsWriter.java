/*
 * Sets up a band mode with a time window and two thresholds, and decodes the band's reply.
 * onSetLowPower chooses a 20-byte start or stop command from the HrvSetting operation and writes
 * it. Replies arrive through onNotifyDataWithCallback, which stores the LowPowerListener, reads
 * bytes 2–9 into a LowPowerData and delivers it.
 */
package app.band.handler;

import com.inuker.bluetooth.library.a_2;
import com.inuker.bluetooth.library.j.j.h_2;

import app.device.data.LowPowerData;
import ble.device.ops.callback.listener.LowPowerListener;
import app.util.ByteUtils;
import ble.device.ops.model.setting.HrvSetting;
import ble.device.ops.BaseOperate;
import app.callback.ResponseCallback;

/**
 * 手环配置
 */
public class SettingsWriter extends BaseOperate {

    //命令标识
    byte commandType = 0x02;
    //开始
    byte startCode = (byte) 0x01;
    //停止
    byte stopCode = 0x02;

    //回调
    LowPowerListener callback;

    private byte toLowByte(int value) {
        // Each value is cast to short and then reduced to one byte with ByteUtils.lowByte.
        return ByteUtils.lowByte((short) value);
    }

    /**
     * 停止
     */
    private byte[] buildStopCommand() {
        // The stop command sets only bytes 0–2; the rest stay zero.
        byte[] cmd = new byte[20];
        cmd[0] = 0x03;
        cmd[1] = commandType;
        cmd[2] = stopCode;
        return cmd;
    }

    /**
     * 开始
     */
    private byte[] buildStartCommand(HrvSetting lowPowerData) {
        // Bytes 3–6 hold the window (start hour and minute, end hour and minute), byte 7 the low
        // threshold and byte 8 the high threshold.
        byte[] cmd = new byte[20];
        cmd[0] = 0x03;
        cmd[1] = commandType;
        cmd[2] = startCode;
        cmd[3] = toLowByte(lowPowerData.getStartHour());
        cmd[4] = toLowByte(lowPowerData.getStartMinute());
        cmd[5] = toLowByte(lowPowerData.getEndHour());
        cmd[6] = toLowByte(lowPowerData.getEndMinute());
        cmd[7] = toLowByte(lowPowerData.getLowThreshold());
        cmd[8] = toLowByte(lowPowerData.getHighThreshold());
        return cmd;
    }

    /**
     * 解析配置
     */
    private LowPowerData parseConfig(byte[] value) {
        // A reply needs at least ten entries, since indexes 2–9 are read.
        int[] values = ByteUtils.toIntArray(value);
        int startByte = values[2];
        int rebootByte = values[3];
        int startHour = values[4];
        int startMinute = values[5];
        int endHour = values[6];
        int endMinute = values[7];
        int lowThreshold = values[8];
        int highThreshold = values[9];
        // The constructor gets byte 3 before byte 2, so the argument order differs from the byte
        // order.
        return new LowPowerData(rebootByte, startByte, startHour, startMinute, endHour, endMinute, lowThreshold, highThreshold);
    }

    @Override
    public void onNotifyData(byte[] value) {
        LowPowerData lowPowerData = parseConfig(value);
        // The null check lets a reply that arrives before any callback is set be parsed and
        // dropped.
        if(callback != null) {
            callback.onLowPowerData(lowPowerData);
        }
    }

    @Override
    public void onNotifyDataWithCallback(byte[] value, ResponseCallback response) {
        callback = (LowPowerListener) response;
        onNotifyData(value);
    }


    //1:开始 2:停止
    @Override
    public void onSetLowPower(a_2 client, String mac, h_2 response, HrvSetting data) {
        super.onSetLowPower(client, mac, response, data);
        // An operation other than 1 or 2 leaves cmd null, and that null is still passed to write.
        int op = data.getOperation();
        byte[] cmd = null;
        switch (op) {
            case 1:
                cmd = buildStartCommand(data);
                break;
            case 2:
                cmd = buildStopCommand();
                break;
        }
        super.write(cmd, client, mac, response);
    }

}
