/*
 * Sends long-sit reminder settings and read requests to the band, and turns the band's reply into
 * a LongSeatData. onLongSeat encodes a LongSeatSetting into a seven-byte command through
 * buildSettingsCommand and writes it, while onLongSeatRead writes the fixed
 * CommandCodes.LONG_SEAT_READ request. Replies come in through onNotifyDataWithCallback, which
 * takes the given callback as the LongSeatListener, decodes the bytes with parseSwitchStatus and
 * hands the result to onLongSeatResult.
 */
package app.band.handler;

import com.inuker.bluetooth.library.a_2;
import com.inuker.bluetooth.library.j.j.h_2;

import app.device.data.LongSeatData;
import ble.device.ops.model.setting.LongSeatSetting;
import app.types.OpenCloseResultType;
import app.util.ByteUtils;
import app.listener.LongSeatListener;
import ble.device.ops.BaseOperate;
import ble.device.ops.command.CommandCodes;
import app.callback.ResponseCallback;

/**
 * 处理表带响应
 */
public class ControlResponseHandler extends BaseOperate {

    //回调
    LongSeatListener callback;

    /**
     * 解析设置久坐结果
     */
    private LongSeatData parseSwitchStatus(byte[] value) {
        LongSeatData longSeatData = new LongSeatData();
        // A reply shorter than eight bytes cannot hold the time window and the result byte, so it
        // yields UNKONW with every other field left unset.
        if (value.length < 8) {
            longSeatData.setStatus(OpenCloseResultType.UNKONW);
            return longSeatData;
        }
        byte switchSetResult = 0;
        // In an eight-byte reply the result byte is at index 7 and the open flag is not set. In a
        // longer reply the result byte moves to index 8 and index 7 becomes the open flag, where 1
        // means open.
        if (value.length < 9) {
            switchSetResult = value[7];
        } else {
            switchSetResult = value[8];
            longSeatData.setOpen(value[7] == 1);
        }
        byte originalSwitchStatus = value[1];//开关状态
        // The 0x10 marker in byte 1 or byte 3 is checked before the result byte is validated, so
        // an unsupported reply never reports UNKONW.
        if (value[1] == 0x10 || value[3] == 0x10) {
            longSeatData.setStatus(OpenCloseResultType.UNSUPPORT);
            return longSeatData;
        }
        // Only result codes 0, 1 and 2 and switch states 0 and 1 get past these checks; any other
        // byte ends parsing with UNKONW.
        if (switchSetResult != 0x01 && switchSetResult != 0x00 && switchSetResult != 0x02) {
            longSeatData.setStatus(OpenCloseResultType.UNKONW);
            return longSeatData;
        }
        if (originalSwitchStatus != 0x01 && originalSwitchStatus != 0x00) {
            longSeatData.setStatus(OpenCloseResultType.UNKONW);
            return longSeatData;
        }
        //设置状态
        OpenCloseResultType openCloseResultType = switchSetResult == 0x01 //开
                ? (originalSwitchStatus == 0x01
                ? OpenCloseResultType.OPEN_SUCCESS : OpenCloseResultType.OPEN_FAIL)
                : (switchSetResult == 0x00 //关
                ? (originalSwitchStatus == 0x01
                ? OpenCloseResultType.CLOSE_SUCCESS : OpenCloseResultType.CLOSE_FAIL)
                : (switchSetResult == 0x02 //读取
                ? (originalSwitchStatus == 0x01
                ? OpenCloseResultType.READ_SUCCESS : OpenCloseResultType.READ_FAIL)
                : OpenCloseResultType.UNKONW));
        // The result byte picks the operation (1 open, 0 close, 2 read), and byte 1 equal to 1
        // makes it a success. For example, result 0x02 with byte 1 = 0x00 gives READ_FAIL.
        longSeatData.setStatus(openCloseResultType);

        // The window and threshold are filled in for failed results too. Only the early returns
        // above leave them unset.
        int[] items = ByteUtils.toIntArray(value);
        longSeatData.setStartHour(items[2]);
        longSeatData.setStartMinute(items[3]);
        longSeatData.setEndHour(items[4]);
        longSeatData.setEndMinute(items[5]);
        longSeatData.setThreshold(items[6]);
        return longSeatData;
    }

    //打开久坐
    @Override
    public void onLongSeat(a_2 client, String mac, h_2 response, LongSeatSetting longSeatData) {
        super.onLongSeat(client, mac, response, longSeatData);
        // The command is built from the setting and then written with the same client, mac and
        // response that the base call received.
        byte[] cmdSetting = buildSettingsCommand(longSeatData);
        super.write(cmdSetting, client, mac, response);
    }

    //读取久坐
    @Override
    public void onLongSeatRead(a_2 client, String mac, h_2 response) {
        super.onLongSeatRead(client, mac, response);
        super.write(CommandCodes.LONG_SEAT_READ, client, mac, response);
    }

    /**
     * 根据久坐设置构建命令字节数组
     *
     * @param longSeatData 久坐设置
     * @return 命令字节数组，包含具体的命令信息
     */
    public byte[] buildSettingsCommand(LongSeatSetting longSeatData) {
        // Layout: byte 0 is the fixed 0xE1 marker, bytes 1–5 are start hour, start minute, end
        // hour, end minute and threshold, and byte 6 is 1 when open, otherwise 0.
        byte[] cmd = new byte[7];//命令长度7
        byte commandCode = (byte) 0xE1;//命令标识

        // 命令中包含的数据：起始小时，起始分钟，结束小时，结束分钟，阈值，开关
        int startHour = longSeatData.getStartHour();
        int startMinute = longSeatData.getStartMinute();
        int endHour = longSeatData.getEndHour();
        int endMinute = longSeatData.getEndMinute();
        int threshold = longSeatData.getThreshold();
        boolean open = longSeatData.isOpen();

        // Each field uses element 3 of ByteUtils.intToBytes, so each value takes exactly one byte
        // of the command.
        cmd[0] = (byte) commandCode;
        // 将相应的数据转化为字节并存储到命令数组中
        cmd[1] = ByteUtils.intToBytes(startHour)[3];
        cmd[2] = ByteUtils.intToBytes(startMinute)[3];
        cmd[3] = ByteUtils.intToBytes(endHour)[3];
        cmd[4] = ByteUtils.intToBytes(endMinute)[3];
        cmd[5] = ByteUtils.intToBytes(threshold)[3];
        cmd[6] = ByteUtils.intToBytes(open ? 1 : 0)[3];

        return cmd;
    }

    @Override
    public void onNotifyDataWithCallback(byte[] value, ResponseCallback response) {
        LongSeatData longSeatData = null;
        // The response must be a LongSeatListener; any other type throws ClassCastException here,
        // before any parsing happens.
        callback = (LongSeatListener) response;
        longSeatData = parseSwitchStatus(value);
        callback.onLongSeatResult(longSeatData);
    }


}
