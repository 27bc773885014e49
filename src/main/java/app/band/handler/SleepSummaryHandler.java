/*
 * Parses a breath-break reminder frame into a BreathBreakRemindBean and hands it to the
 * BreathBreakListener taken from the callback. Frames shorter than 20 bytes are reported as an
 * empty bean. Otherwise bytes 1–2 give the status and bytes 3–11 the settings.
 * onNotifyDataWithCallback must run first, because onNotifyData calls the stored listener without
 * a null check.
 */
package app.band.handler;

import ble.device.ops.BaseOperate;
import app.callback.ResponseCallback;
import app.device.data.BreathBreakRemindBean;
import app.types.SettingReadFlag;
import app.listener.BreathBreakListener;
import app.util.ByteUtils;

public class SleepSummaryHandler extends BaseOperate {
    BreathBreakListener listener;

    @Override
    public void onNotifyData(byte[] bytes) {

        BreathBreakRemindBean data = new BreathBreakRemindBean();
        // A null array throws NullPointerException here; a short frame still notifies the
        // listener, with no status set.
        if (bytes.length < 20) {
            listener.onBreathBreak(data);
            return;
        }

        SettingReadFlag status = parseSummaryResult(bytes);
        data.setStatus(status);

        // Fields come from bytes 3–11.
        int[] ints = ByteUtils.toIntArray(bytes);
        data.setStartHour(ints[3]);
        data.setStartMinute(ints[4]);
        data.setEndHour(ints[5]);
        data.setEndMinute(ints[6]);
        data.setOprateSetting(ints[7]);
        data.setRemindTime(ints[8]);
        data.setMinOxygen(ints[9]);
        data.setRemindTimeDefault(ints[10]);
        data.setOpenStatus(ints[11]);
        listener.onBreathBreak(data);
    }

    @Override
    public void onNotifyDataWithCallback(byte[] value, ResponseCallback callback) {
        // The cast throws ClassCastException unless the callback is a BreathBreakListener.
        this.listener = (BreathBreakListener) callback;
        onNotifyData(value);
    }


    /**
     * Byte 2 selects the operation (1 for setting, 2 for read) and byte 1 the outcome (1 for
     * success, 0 for failure). For example, byte 1 = 0 with byte 2 = 2 gives READ_FAIL, and any
     * other pair gives UNKONW.
     */
    public SettingReadFlag parseSummaryResult(byte[] data) {
        byte result = data[1];
        byte operate = data[2];

        if (operate == 0x01 && result == 0x01) {
            return SettingReadFlag.SETTING_SUCCESS;
        }

        if (operate == 0x01 && result == 0x00) {
            return SettingReadFlag.SETTING_FAIL;
        }

        if (operate == 0x02 && result == 0x01) {
            return SettingReadFlag.READ_SUCCESS;
        }

        if (operate == 0x02 && result == 0x00) {
            return SettingReadFlag.READ_FAIL;

        }

        return SettingReadFlag.UNKONW;
    }
}
