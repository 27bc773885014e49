/*
 * Turns a temperature notification into a TemperatureDetectBean and passes it to the supplied
 * listener, which must be a ResultCallback or the cast throws ClassCastException.
 */
package app.band.handler;

import ble.device.ops.BaseOperate;
import app.callback.ResponseCallback;
import app.listener.ResultCallback;
import app.device.data.TemperatureDetectBean;
import app.util.ByteUtils;
import app.util.FloatUtils;

public class MeasureResultParser extends BaseOperate {
    ResultCallback listener;

    @Override
    public void onNotifyDataWithCallback(final byte[] values,
                                         final ResponseCallback listener) {
        this.listener = (ResultCallback) listener;
        TemperatureDetectBean result = parseResult(values);
        if (this.listener != null) {
            this.listener.onResult(result);
        }
    }

    /**
     * Bytes 2, 3 and 4 are read directly. Bytes 5–6 and 7–8 are little-endian 16-bit values in
     * tenths, so a raw 365 becomes 36.5 after rounding to one decimal place. No length check is
     * made, so at least nine bytes are needed.
     */
    public TemperatureDetectBean parseResult(byte[] values) {
        String[] subDatas = ByteUtils.toHexStrings(values);
        int[] datas = ByteUtils.toIntArray(values);
        int rate = datas[2];
        int tempHeadResult = datas[3];
        int baseTempResult = datas[4];
        int calibrateTemp = Integer.valueOf(subDatas[6] + subDatas[5], 16);
        int calibrateTimes = Integer.valueOf(subDatas[8] + subDatas[7], 16);
        float temp = FloatUtils.round(String.valueOf(calibrateTemp * (1 * 1f) / 10), 1);
        float times = FloatUtils.round(String.valueOf(calibrateTimes * (1 * 1f) / 10), 1);

        TemperatureDetectBean result = new TemperatureDetectBean(rate, tempHeadResult, baseTempResult, temp, times);
        return result;
    }
}
