/*
 * Turns a setting or read reply frame into a result code plus an optional sample and hands both,
 * wrapped in a ScreenLightSetting, to the ResultListener passed as the callback. The code comes
 * only from bytes 1 and 2, and the sample comes from bytes 3 onward of the same frame.
 */
package app.band.handler;

import ble.device.ops.BaseOperate;
import app.callback.ResponseCallback;
import app.listener.ResultListener;
import app.device.data.ScreenLightSetting;
import app.sample.SampleData;
import app.types.SettingReadResult;
import app.util.ByteUtils;

public class CommandResultParser extends BaseOperate {

    /**
     * Returns null for frames under 9 bytes. Frames of 9 or 10 bytes, or longer than 20, give a
     * sample without bpm and status.
     */
    private SampleData parseSample(byte[] data) {
        if (data.length < 9) {
            return null;
        }

        int[] dataBuff = ByteUtils.toIntArray(data);
        int freq = dataBuff[3];
        int cell = dataBuff[4];
        int fa = dataBuff[5];
        int fo = dataBuff[6];
        int rs = dataBuff[7];
        int la = dataBuff[8];
        SampleData gData = new SampleData(freq, cell, fa, fo, rs, la);
        if (data.length > 10 && data.length <= 20) {
            int bpm = dataBuff[9];
            int status = dataBuff[10];
            gData.setBpm(bpm);
            gData.setStatus(status);
        }
        return gData;
    }


    /**
     * Byte 2 picks setting (1) or read (2), and byte 1 equal to 1 means success. For example,
     * {x,1,2,...} gives READ_SUCCESS and {x,0,1,...} gives SETTING_FAIL. Any other byte-2 value,
     * or a frame under 9 bytes, gives UNKONW.
     */
    public static SettingReadResult parseResultCode(byte[] data) {
        if (data.length < 9) {
            return SettingReadResult.UNKONW;
        }

        SettingReadResult code = SettingReadResult.UNKONW;

        int op = data[1];
        int result = data[2];
        if (result == 1) {
            if (op == 1) {
                code = SettingReadResult.SETTING_SUCCESS;
            } else {
                code = SettingReadResult.SETTING_FAIL;
            }
        } else if (result == 2) {
            if (op == 1) {
                code = SettingReadResult.READ_SUCCESS;
            } else {
                code = SettingReadResult.READ_FAIL;
            }
        }
        return code;
    }

    @Override
    public void onNotifyDataWithCallback(byte[] data, ResponseCallback callback) {

        SettingReadResult code = parseResultCode(data);
        SampleData sampleData = parseSample(data);

        // The callback must be a ResultListener or this cast throws ClassCastException, and
        // sampleData is null for frames under 9 bytes.
        ResultListener resultListener = (ResultListener) callback;
        resultListener.onResult(new ScreenLightSetting(code, sampleData));

    }

}
