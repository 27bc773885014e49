/*
 * Turns frames whose byte 1 equals switchCmd into an AutoDetectStateData report and passes it to
 * the AutoDetectStateListener given as the callback. Byte 3 of the frame supplies both the result
 * code and the switch state.
 */
package app.band.handler;

import ble.device.ops.BaseOperate;
import app.callback.ResponseCallback;
import app.device.data.AutoDetectStateData;
import app.types.SimpleResult;
import app.types.SupportState;
import app.listener.AutoDetectStateListener;

public class ReadStatusHandler extends BaseOperate {
    /**
     * Replaced on every call by the callback passed in, so only the latest caller is stored.
     */
    AutoDetectStateListener listener;
    byte switchCmd = 2;

    byte settingSuccessCode = 1;
    byte readSuccessCode = 2;

    byte unsupportCode = 0;
    byte supportOpenCode = 1;
    byte supportCloseCode = 2;

    /**
     * Maps 2 to READ_SUCCESS and 1 to SETTING_SUCCESS; any other value gives UNKNOW.
     */
    private SimpleResult toReadResult(byte result) {
        if (result == readSuccessCode) {
            return SimpleResult.READ_SUCCESS;
        } else if (result == settingSuccessCode) {
            return SimpleResult.SETTING_SUCCESS;
        } else {
            return SimpleResult.UNKNOW;
        }
    }

    private AutoDetectStateData parseSwitchReport(byte[] data) {
        AutoDetectStateData report = new AutoDetectStateData();
        // The same byte feeds both fields: 1 yields SETTING_SUCCESS with SUPPORT_OPEN, and 2
        // yields READ_SUCCESS with SUPPORT_CLOSE.
        report.ignore(toReadResult(data[3]));
        report.setSpo2h24Hour(toSwitchState(data[3]));
        return report;
    }

    /**
     * Maps 0, 1 and 2 to the three support states; any other value gives UNKONW.
     */
    private SupportState toSwitchState(byte value) {
        if (value == supportOpenCode) {
            return SupportState.SUPPORT_OPEN;
        } else if (value == supportCloseCode) {
            return SupportState.SUPPORT_CLOSE;
        }else if (value == unsupportCode){
            return SupportState.UNSUPPORT;
        }
        return SupportState.UNKONW;
    }

    @Override
    public void onNotifyDataWithCallback(byte[] result, ResponseCallback callback) {
        if (callback == null || result == null || result.length < 20) {
            return;
        }
        // The cast runs before the command check and throws ClassCastException for any other
        // callback type.
        this.listener = (AutoDetectStateListener) callback;
        if (result[1] == switchCmd) {
            AutoDetectStateData data = parseSwitchReport(result);
            listener.onAutoDetectState(data);
        }

    }
}
