/*
 * Pulse alarm settings are written to and read back from a device, and its replies are decoded
 * into PulseData for a NightTurnListener. onSetNightTurn encodes a PulseRequest into a seven-byte
 * packet and writes it. onReadNightTurn writes the fixed PULSE_ALARM command. Replies arrive
 * through onNotifyDataWithCallback, which stores the listener and then runs onNotifyData,
 * parseRecord and the listener's onPulseData. Replies of three bytes or fewer are treated as short
 * write acknowledgements, and longer ones as full read replies carrying the time window and
 * limits.
 */
package app.band.handler;

import ble.device.ops.BaseOperate;
import app.callback.ResponseCallback;
import app.listener.NightTurnListener;
import ble.device.ops.command.CommandCodes;
import app.device.data.PulseData;
import app.device.data.TimeData;
import ble.device.ops.model.setting.PulseRequest;
import app.types.SimpleOutcome;
import app.util.ByteUtils;
import com.inuker.bluetooth.library.a_2;
import com.inuker.bluetooth.library.j.j.h_2;

public class PulseHandler extends BaseOperate {

    /**
     * Set by onNotifyDataWithCallback, which must run before onNotifyData has a listener to
     * deliver to.
     */
    NightTurnListener callback;

    @Override
    public void onSetNightTurn(a_2 client, String mac, h_2 connect, PulseRequest pulseRequest) {
        super.onSetNightTurn(client, mac, connect, pulseRequest);
        byte[] v = buildSetRequest(pulseRequest);
        super.write(v, client, mac, connect);

    }

    /**
     * @param data PulseRequest
     * @return byte[]
     * 构建心率报警设置指令
     */
    private byte[] buildSetRequest(PulseRequest data) {
        // The packet is a fixed lead byte 0xAA, then the enabled flag (1 or 0), start hour, start
        // minute, end hour, end minute and threshold, each taken as element 3 of the array
        // ByteUtils.intToBytes returns.
        byte[] tmp = new byte[7];
        tmp[0] = (byte) 0xAA;
        if (data.isEnabled()) {
            tmp[1] = 0x01;
        } else {
            tmp[1] = 0x00;
        }
        tmp[2] = ByteUtils.intToBytes(data.getStartTime().getHour())[3];
        tmp[3] = ByteUtils.intToBytes(data.getStartTime().getMinute())[3];
        tmp[4] = ByteUtils.intToBytes(data.getEndTime().getHour())[3];
        tmp[5] = ByteUtils.intToBytes(data.getEndTime().getMinute())[3];
        tmp[6] = ByteUtils.intToBytes(data.getThreshold())[3];
        return tmp;
    }

    @Override
    public void onNotifyData(byte[] data) {
        PulseData pulseData = parseRecord(data);
        callback.onPulseData(pulseData);
    }

    @Override
    public void onNotifyDataWithCallback(byte[] data, ResponseCallback listener) {
        callback = (NightTurnListener) listener;
        onNotifyData(data);
    }


    /**
     * @param bytes byte[]
     * @return SimpleOutcome
     * 解析发送指令的响应结果
     */

    public SimpleOutcome parseResult(byte[] bytes) {
        // Byte 1 is the status: 1 gives SUCCESS and 0 gives FAIL, while any other value or a
        // packet under two bytes gives UNKONW; for example {0xAA, 0x01} is SUCCESS.
        if (bytes.length < 2) {
            return SimpleOutcome.UNKONW;
        }
        byte s = bytes[1];
        if (s != 1 && s != 0) {
            return SimpleOutcome.UNKONW;
        }
        return s == 1 ? SimpleOutcome.SUCCESS : SimpleOutcome.FAIL;
    }

    private boolean isEnabled(byte val) {
        // Returns true only for 1; 0 and every other value give false.
        if (val != 1 && val != 0)
            return false;
        return val == 1;
    }

    private boolean isActive(byte val) {
        // Returns true only for 1; 2 and every other value give false.
        if (val != 1 && val != 2)
            return false;
        return val == 1;
    }

    private PulseData parseRecord(byte[] data) {
        PulseData pulseData = new PulseData();
        // Packets longer than three bytes are read replies, so readResponse is true only for them;
        // the outcome always comes from byte 1.
        pulseData.setReadResponse(!isShortPacket(data));
        pulseData.setOutcome(parseResult(data));

        pulseData.setEnabled(isFlagSet(data));
        int[] tmp = extractRange(data);
        pulseData.setStartTime(new TimeData(tmp[0], tmp[1]));
        pulseData.setEndTime(new TimeData(tmp[2], tmp[3]));

        // 长包时才解析上下限值
        int[] usefulData = ByteUtils.toIntArray(data);
        // The limits sit at bytes 8 and 9, and are read from packets of at least 10 bytes.
        if (!isShortPacket(data) && usefulData.length >= 10) {
            pulseData.setUpperLimit(usefulData[8]);
            pulseData.setLowerLimit(usefulData[9]);
        }

        return pulseData;
    }

    private boolean isFlagSet(byte[] data) {
        // A short reply keeps the flag in byte 2, and a long one keeps it in byte 7.
        if (isShortPacket(data)) {
            return isEnabled(data[2]);
        } else {
            return isActive(data[7]);
        }
    }

    private boolean isShortPacket(byte[] data) {
        return data.length <= 3;
    }

    private int[] extractRange(byte[] data) {
        // 注:获取各值
        int[] valueArr = ByteUtils.toIntArray(data);

        int[] tmp = new int[4];
        // Short replies carry no time window, so start 8:00 and end 22:00 are filled in.
        if (isShortPacket(data)) {
            tmp[0] = 8;
            tmp[1] = 0;
            tmp[2] = 22;
            tmp[3] = 0;
        } else {
            // Long replies hold start hour, start minute, end hour and end minute in bytes 3 to 6.
            tmp[0] = valueArr[3];
            tmp[1] = valueArr[4];
            tmp[2] = valueArr[5];
            tmp[3] = valueArr[6];
        }
        return tmp;
    }


    @Override
    public void onReadNightTurn(a_2 client, String mac, h_2 connect) {
        super.onReadNightTurn(client, mac, connect);
        // The reply to this fixed read command comes back through onNotifyData as a long packet.
        super.write(CommandCodes.PULSE_ALARM, client, mac, connect);
    }

}
