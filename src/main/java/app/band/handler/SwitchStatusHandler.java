/*
 * Writes heart-rate warning settings to a band, reads them back, and reports each response as a
 * HeartWarningData to a RealtimeSportCallback. onHeartWarning sends a 4-byte set command built
 * from the high and low thresholds and the on/off flag; onHeartWarningRead sends the fixed read
 * command. Each reply arrives through onNotifyDataWithCallback, which stores the callback before
 * the status, thresholds and flag are decoded.
 */
package app.band.handler;

import app.callback.ResponseCallback;
import ble.device.ops.command.CommandCodes;
import app.device.data.HeartWarningData;
import app.device.request.HeartWarningSetting;
import app.listener.RealtimeSportCallback;
import app.types.OpenCloseReadStatus;
import app.util.ByteUtils;
import ble.device.ops.BaseOperate;

public class SwitchStatusHandler extends BaseOperate {

    RealtimeSportCallback realtimeHandler;

    /**
     * Only 0x01 is true; 0 and any other value read as false.
     */
    private boolean parseFlag(byte value) {

        if (value == 0x0) {
            return false;
        } else if (value == 0x01) {
            return true;
        }
        return false;
    }


    private byte[] buildCommand(HeartWarningSetting data) {
        // Layout: 0xAC (172), high threshold, low threshold, then 1 for on or 0 for off.
        byte[] command = new byte[4];
        command[0] = (byte) 172;
        // Element 3 of ByteUtils.intToBytes is taken for each threshold, so only one byte of each
        // value is sent.
        command[1] = ByteUtils.intToBytes(data.getHeartHigh())[3];
        command[2] = ByteUtils.intToBytes(data.getHeartLow())[3];
        // 一个字节, 开或关, 开啓1, 关闭0
        if (data.isOpen()) {
            command[3] = (byte) 0x01;
        } else {
            command[3] = (byte) 0x0;
        }
        return command;
    }


    private OpenCloseReadStatus parseState(byte[] value) {

        byte state = value[3];
        byte isOpen = value[4];

        // 0x10 in byte 3 means unsupported whatever byte 4 holds; otherwise byte 4 selects open
        // (1), close (0) or read (2), and byte 3 selects success (1) or failure (0); any other
        // pair gives UNKONW.
        if (state == 0x10) {
            return OpenCloseReadStatus.UNSUPPORT;
        } else if (isOpen == 0x01 && state == 0x01) {
            // 开启成功
            return OpenCloseReadStatus.OPEN_SUCCESS;
        } else if (isOpen == 0x01 && state == 0x00) {
            return OpenCloseReadStatus.OPEN_FAIL;
        } else if (isOpen == 0x00 && state == 0x01) {
            return OpenCloseReadStatus.CLOSE_SUCCESS;
        } else if (isOpen == 0x00 && state == 0x00) {
            return OpenCloseReadStatus.CLOSE_FAIL;
        } else if (isOpen == 0x02 && state == 0x01) {
            return OpenCloseReadStatus.READ_SUCCESS;
        } else if (isOpen == 0x02 && state == 0x00) {
            return OpenCloseReadStatus.READ_FAIL;
        } else {
            return OpenCloseReadStatus.UNKONW;
        }
    }

    private HeartWarningData parseResult(byte[] value) {
        HeartWarningData data = new HeartWarningData();
        // Six bytes are needed because the flag is byte 5; shorter replies carry only the UNKONW
        // status.
        if (value.length < 6) {
            data.setStatus( OpenCloseReadStatus.UNKONW);
            return data;
        }
        int[] values = ByteUtils.toIntArray(value);
        // The thresholds come back in bytes 1 and 2, the same places the set command uses.
        int heartHigh = values[1];
        int heartLow = values[2];




        OpenCloseReadStatus status = parseState(value);
        data.setStatus(status);
        data.setOpen(parseFlag(value[5]));
        data.setHeartHigh(heartHigh);
        data.setHeartLow(heartLow);
        return data;
    }


    @Override
    public void onHeartWarning(com.inuker.bluetooth.library.a_2 device, String address, com.inuker.bluetooth.library.j.j.h_2 bleResponse, HeartWarningSetting data) {
        super.onHeartWarning(device, address, bleResponse, data);
        byte[] command = buildCommand(data);
        super.write(command, device, address, bleResponse);
    }

    @Override
    public void onNotifyData(byte[] value) {
        super.onNotifyData(value);
        HeartWarningData data = parseResult(value);
        // The callback must already be set, as onNotifyDataWithCallback does before calling here.
        realtimeHandler.onHeartWarningResult(data);
    }

    @Override
    public void onNotifyDataWithCallback(byte[] value, ResponseCallback responseCallback) {
        // Replaced by every reply's callback.
        realtimeHandler = (RealtimeSportCallback) responseCallback;
        onNotifyData(value);
    }

    @Override
    public void onHeartWarningRead(com.inuker.bluetooth.library.a_2 device, String address, com.inuker.bluetooth.library.j.j.h_2 bleResponse) {
        super.onHeartWarningRead(device, address, bleResponse);
        // Read requests send the fixed READ_HEART_WARNING code, not a built command.
        super.write(CommandCodes.READ_HEART_WARNING, device, address, bleResponse);
    }
}
