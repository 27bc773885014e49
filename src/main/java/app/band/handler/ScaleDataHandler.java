/*
 * Turns a measurement notification into SportData by reusing its fields: parseWeight goes into
 * step, parseRatio into dis and parseScaledValue into kcal. Calc type 2 marks these values. Each
 * value is four bytes with its last byte most significant, read through hex strings.
 */
package app.band.handler;

import com.inuker.bluetooth.library.a_2;
import com.inuker.bluetooth.library.j.j.h_2;

import app.device.data.SportData;
import ble.device.ops.callback.listener.StepListener;
import app.util.ByteUtils;
import app.util.MathUtil;
import ble.device.ops.BaseOperate;
import ble.device.ops.command.CommandCodes;
import app.callback.ResponseCallback;

public class ScaleDataHandler extends BaseOperate {
    //回调
    private StepListener callback;

    private SportData parseMeasurement(byte[] value) {
        SportData realtimeData = new SportData();
        // A packet under 20 bytes returns an empty SportData with no calc type set.
        if (value.length < 20) return realtimeData;
        String[] hexValues = ByteUtils.toHexStrings(value);
        int weight = parseWeight(hexValues);
        double bmi = parseRatio(hexValues);
        double fat = parseScaledValue(hexValues);
        realtimeData.setStep(weight);
        realtimeData.setDis(bmi);
        realtimeData.setKcal(fat);
        realtimeData.setCalcType(2);
        return realtimeData;
    }

    //设置运动监听
    @Override
    public void onStepRealtimeSportMode(a_2 client, String mac, h_2 response) {
        super.onStepRealtimeSportMode(client, mac, response);
        super.write(CommandCodes.STEP_REALTIME_SPORT_MODE, client, mac, response);

    }

    private int parseHexValue(String list) {
        // "FFFFFFFF" maps to 0; any other text above 7FFFFFFF makes Integer.valueOf throw
        // NumberFormatException.
        return Integer.valueOf(list.equals("FFFFFFFF") ? "0" : list, 16);
    }

    public int parseWeight(String[] hexValues) {
        // The value is built from bytes 5, 4, 3, 2 in that order, so byte 5 is the high byte.
        int weight = parseHexValue(hexValues[5] + hexValues[4] + hexValues[3] + hexValues[2]);
        return weight;
    }
    public double parseRatio(String[] hexValues) {
        double i = parseHexValue(hexValues[9] + hexValues[8] + hexValues[7] + hexValues[6]);
        // The raw value is divided by 1000 and rounded to three places, so raw 22500 gives 22.5.
        return MathUtil.round(i / 1000.0, 3);
    }
    public double parseScaledValue(String[] hexValues) {
        double bmi = parseHexValue(hexValues[13] + hexValues[12] + hexValues[11] + hexValues[10]);
        // The raw value is divided by 10 and rounded to one place, so raw 253 gives 25.3.
        return MathUtil.round(bmi / 10.0, 1);
    }


    @Override
    public void onNotifyData(byte[] value) {
        super.onNotifyData(value);
        SportData realtimeData = parseMeasurement(value);
        callback.onStepData(realtimeData);
    }

    @Override
    public void onNotifyDataWithCallback(byte[] value, ResponseCallback response) {
        callback = (StepListener) response;
        onNotifyData(value);
    }
}
