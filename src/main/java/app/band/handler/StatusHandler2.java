/*
 * A notified device packet is turned into a FindDeviceData holding an open/close status and passed
 * to the SportListener. onNotifyDataWithCallback stores that listener before parsing, and the base
 * class's onNotifyData runs before the status is decoded.
 */
package app.band.handler;

import ble.device.ops.BaseOperate;
import app.callback.ResponseCallback;
import app.listener.SportListener;
import app.device.data.FindDeviceData;
import app.types.OpenCloseStatus;

public class StatusHandler2 extends BaseOperate {

    SportListener callback;

    @Override
    public void onNotifyData(byte[] value) {
        super.onNotifyData(value);
        FindDeviceData data = new FindDeviceData();
        OpenCloseStatus outcome = parseStatus(value);
        data.setStatus(outcome);
        callback.onSportData(data);
    }

    @Override
    public void onNotifyDataWithCallback(byte[] value, ResponseCallback listener) {
        callback = (SportListener) listener;
        this.onNotifyData(value);
    }

    /**
     * @param bytes byte
     * @return OpenCloseStatus
     * 解析开关状态
     */
    public OpenCloseStatus parseStatus(byte[] bytes) {
        // Byte 2 picks the operation (1 open, 0 close, any other value read) and byte 1 equal to 1
        // means success; for example {x, 0x01, 0x00, x} gives CLOSE_SUCCESS, and a packet under
        // four bytes gives UNKONW.
        if (bytes.length < 4) {
            return OpenCloseStatus.UNKONW;
        }
        byte s = bytes[1];
        byte sg = bytes[2];
        if (sg == 0x01) {
            return s == 0x01 ? OpenCloseStatus.OPEN_SUCCESS : OpenCloseStatus.OPEN_FAIL;
        } else if (sg == 0x00) {
            return s == 0x01 ? OpenCloseStatus.CLOSE_SUCCESS : OpenCloseStatus.CLOSE_FAIL;
        } else {
            return s == 0x01 ? OpenCloseStatus.READ_SUCCESS : OpenCloseStatus.READ_FAIL;
        }
    }

}
