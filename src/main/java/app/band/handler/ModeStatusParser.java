/*
 * Decodes a mode-status notification into ModeStatus, mapping byte 1 to a switch state and byte 2
 * to a measure state, and passes it to the ModeStatusCallback. Parsing happens only while
 * DeviceSettings reports SpO2 detection; otherwise the packet is dropped after the callback is
 * stored.
 */
package app.band.handler;

import app.callback.ResponseCallback;
import app.device.data.ModeStatus;
import app.listener.ModeStatusCallback;
import app.prefs.DeviceSettings;
import app.types.MeasureState;
import app.types.SupportSwitchState;
import app.util.ByteUtils;
import ble.device.ops.BaseOperate;

/**
 * 功能状态
 */

public class ModeStatusParser extends BaseOperate {

    ModeStatusCallback callback;

    public ModeStatusParser() {
    }

    /**
     * 0 means not supported, 1 open and 2 closed; any other value maps to UNKONW.
     */
    private SupportSwitchState toSwitchState(int state) {
        if (state == 0) {
            return SupportSwitchState.NOT_SUPPORT;
        }
        if (state == 1) {
            return SupportSwitchState.OPEN;
        }
        if (state == 2) {
            return SupportSwitchState.CLOSE;
        }
        return SupportSwitchState.UNKONW;
    }

    private ModeStatus parseStatus(byte[] data) {
        ModeStatus status = new ModeStatus();
        // Packets under 4 bytes yield a ModeStatus with no fields set.
        if (data.length >= 4) {
            int[] rev = ByteUtils.toIntArray(data);
            SupportSwitchState switchState = toSwitchState(rev[1]);
            status.setSwitchState(switchState);
            status.setMeasureState(toDetectMode(rev[2]));
            status.setStateValue(rev[3]);
            boolean flag = false;
            // The extra value at byte 5 is read only when the packet holds at least 6 bytes and
            // byte 4 is 1 or 2.
            if (data.length >= 6 && (rev[4] == 1 || rev[4] == 2)) {
                flag = true;
            }
            status.setHasExtraValue(flag);
            if (flag) {
                status.setExtraValue(rev[5]);
            }
        }
        if (data.length < 20) {
            return status;
        }
        int[] rev = ByteUtils.toIntArray(data);
        // A full 20-byte packet with byte 6 equal to 6 also carries a typed value at byte 7.
        if (data[6] == 6) {
            status.setTypedValue(rev[7]);
        }
        return status;
    }

    /**
     * Codes 0 to 5 map to their modes; unknown codes fall back to FREE, the same as 0.
     */
    private MeasureState toDetectMode(int mode) {
        if (mode == 0) {
            return MeasureState.FREE;
        }
        if (mode == 1) {
            return MeasureState.DETECT_BP;
        }
        if (mode == 2) {
            return MeasureState.DETECT_HEART;
        }
        if (mode == 3) {
            return MeasureState.DETECT_AUTO_FIVE;
        }
        if (mode == 4) {
            return MeasureState.DETECT_SP;
        }
        if (mode == 5) {
            return MeasureState.DETECT_FTG;
        }
        return MeasureState.FREE;
    }

    @Override
    public void onNotifyData(byte[] data) {
        super.onNotifyData(data);
        ModeStatus status = parseStatus(data);
        callback.onModeStatusChange(status);
    }

    @Override
    public void onNotifyDataWithCallback(byte[] data, ResponseCallback callback) {
        this.callback = (ModeStatusCallback) callback;
        if (DeviceSettings.getInstance(context).isDetectingSpo2h()) {
            onNotifyData(data);
        }
    }
}
