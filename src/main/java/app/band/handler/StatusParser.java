/*
 * Parses device detection-status notifications into FatigueData and passes them to a
 * StatusCallback4. onNotifyDataWithCallback stores the listener and parses only while
 * DeviceSettings reports fatigue detection as active. onNotifyData parses and calls the stored
 * listener, so it depends on a listener having been set first.
 */
package app.band.handler;

import ble.device.ops.BaseOperate;
import app.callback.ResponseCallback;
import app.listener.StatusCallback4;
import app.device.data.FatigueData;
import app.types.MeasureState;
import app.types.SwitchState;
import app.prefs.DeviceSettings;
import app.util.ByteUtils;

public class StatusParser extends BaseOperate {
    StatusCallback4 listener;

    /**
     * Maps 0 to NOT_SUPPORT, 1 to OPEN and 2 to CLOSE. Anything else becomes UNKONW.
     */
    public SwitchState toSwitchState(final int value) {
        return switch (value) {
            case 0x0 -> SwitchState.NOT_SUPPORT;
            case 0x01 -> SwitchState.OPEN;
            case 0x02 -> SwitchState.CLOSE;
            default -> SwitchState.UNKONW;
        };
    }

    @Override
    public void onNotifyData(final byte[] datas) {
        super.onNotifyData(datas);
        FatigueData result = parseStatus(datas);
        listener.onStatus(result);
    }

    @Override
    public void onNotifyDataWithCallback(final byte[] values,
                                         final ResponseCallback listener) {
        // The cast requires a StatusCallback4; any other callback type throws ClassCastException.
        this.listener = (StatusCallback4) listener;

        DeviceSettings deviceSetting = DeviceSettings.getInstance(context);
        if (deviceSetting.isDetectingFtg()) {//疲劳检测
            onNotifyData(values);
        }
    }

    /**
     * Byte 1 is the switch state, byte 2 the detection type, byte 3 the progress and byte 4 the
     * value. Input shorter than five bytes yields an unfilled FatigueData.
     */
    public FatigueData parseStatus(final byte[] values) {
        //设备检测状态通知
        FatigueData result = new FatigueData();
        if (values.length >= 5) {
            int[] datas = ByteUtils.toIntArray(values);
            SwitchState connected = toSwitchState(datas[1]);
            MeasureState status = toDetectType(datas[2]);
            int power = datas[3];
            int percent = datas[4];

            result.setFatigueState(connected);
            result.setDeviceState(status);
            result.setProgress(power);
            result.setValue(percent);
        }

        return result;
    }

    /**
     * Codes 0 to 5 map to FREE, BP, heart, auto-five, SP and FTG detection. Unknown codes fall
     * back to FREE.
     */
    public MeasureState toDetectType(final int value) {
        return switch (value) {
            case 0x00 -> MeasureState.FREE;
            case 0x01 -> MeasureState.DETECT_BP;
            case 0x02 -> MeasureState.DETECT_HEART;
            case 0x03 -> MeasureState.DETECT_AUTO_FIVE;
            case 0x04 -> MeasureState.DETECT_SP;
            case 0x05 -> MeasureState.DETECT_FTG;
            default -> MeasureState.FREE;
        };
    }
}
