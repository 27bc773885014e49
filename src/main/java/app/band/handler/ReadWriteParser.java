/*
 * Builds and writes the read and set commands for screen-light time, and parses the device's reply
 * into a ScreenLightTime for the ReadListener passed as the callback. Both commands are 20-byte
 * frames from buildCommand. The reply's status comes from bytes 1 and 2, and its four durations
 * from bytes 3 to 6.
 */
package app.band.handler;

import ble.device.ops.BaseOperate;
import app.callback.ResponseCallback;
import app.listener.ReadListener;
import app.device.data.ScreenLightTime;
import app.types.SettingReadStatus;
import app.util.ByteUtils;
import com.inuker.bluetooth.library.a_2;

public class ReadWriteParser extends BaseOperate {
    ReadListener readListener;

    /**
     * Byte 0 is the 0xB4 header and byte 1 the operation. Only set commands carry time, and only
     * one byte of it, element 3 of ByteUtils.intToBytes. Every other byte stays zero.
     */
    private byte[] buildCommand(int time, byte state) {
        //构建亮屏参数
        byte[] data = new byte[20];
        data[0] = (byte) 0xB4;
        data[1] = state;  //读取:0x02  设置:0x01
        if (state != 0x02) {
            data[2] = ByteUtils.intToBytes(time)[3];
        }

        return data;
    }

    @Override
    public void onSetScreenLight(a_2 client, String address, com.inuker.bluetooth.library.j.j.h_2 response, int time) {
        super.onSetScreenLight(client, address, response, time);
        //构建设置数据
        byte[] data = buildCommand(time, (byte) 0x01);
        super.write(data, client, address, response);
    }

    @Override
    public void onNotifyDataWithCallback(byte[] data, ResponseCallback callback) {
        super.onNotifyDataWithCallback(data, callback);
        // The listener is stored before the length check, so even a short frame replaces the
        // previous one. Frames under 20 bytes then produce no callback.
        this.readListener = (ReadListener) callback;

        if (data.length < 20) {
            return;
        }

        ScreenLightTime setting = parseRead(data);
        readListener.onScreenLightTime(setting);

    }

    public ScreenLightTime parseRead(byte[] data) {

        SettingReadStatus status = parseResultCode(data);
        int[] dataBuff = ByteUtils.toIntArray(data);
        int dutyTime = dataBuff[3];
        int dutyTimeRcmd = dataBuff[4];
        int dutyTimeMax = dataBuff[5];
        int dutyTimeMin = dataBuff[6];

        ScreenLightTime mData = new ScreenLightTime(status, dutyTime, dutyTimeRcmd, dutyTimeMax, dutyTimeMin);
        return mData;
    }


    /**
     * Needs at least 3 bytes. Byte 2 chooses setting (1) or read (2), and byte 1 equal to 1 means
     * success. For example, {x,0,1,...} gives SETTING_FAIL, and any other byte-2 value gives
     * UNKONW.
     */
    public SettingReadStatus parseResultCode(byte[] data) {

        SettingReadStatus status = SettingReadStatus.UNKONW;

        int op = data[1];
        int result = data[2];

        if (result == 1) {
            if (op == 1) {
                status = SettingReadStatus.SETTING_SUCCESS;
            } else {
                status = SettingReadStatus.SETTING_FAIL;
            }
        } else if (result == 2) {
            if (op == 1) {
                status = SettingReadStatus.READ_SUCCESS;
            } else {
                status = SettingReadStatus.READ_FAIL;
            }
        }
        return status;
    }

    @Override
    public void onReadScreenLight(a_2 client, String address, com.inuker.bluetooth.library.j.j.h_2 response) {
        super.onReadScreenLight(client, address, response);
        byte[] data = buildCommand(0, (byte) 0x02);
        super.write(data, client, address, response);
    }

}
