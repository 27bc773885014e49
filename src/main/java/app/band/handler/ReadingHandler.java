/*
 * Asks the band for its live step count and turns each notification into SportData. Calories and
 * distance are computed from the step count, the stored person height and the step formula flag.
 * onNotifyDataWithCallback stores the StepListener and then runs onNotifyData, which parses the
 * packet and forwards it. Packets of 14 bytes or more also yield three-axis values.
 */
package app.band.handler;

import com.inuker.bluetooth.library.a_2;
import com.inuker.bluetooth.library.j.j.h_2;

import app.device.data.SportData;
import ble.device.ops.callback.listener.StepListener;
import app.prefs.DeviceSettings;
import app.util.ByteUtils;
import app.util.MathUtil;
import ble.device.ops.BaseOperate;
import ble.device.ops.command.CommandCodes;
import app.callback.ResponseCallback;

/**
 * 读取实时步数
 */
public class ReadingHandler extends BaseOperate {
    //回调
    StepListener callback;

    private SportData parseReading(byte[] value) {
        SportData realtimeData = new SportData();
        // Steps are read only when the packet is longer than six bytes and byte 5 is "00";
        // otherwise step stays 0, and calories and distance are computed from 0.
        String[] hexValues = ByteUtils.toHexStrings(value);
        //步数
        int step = 0;
        //是否包含步数
        if (hexValues.length > 6 && hexValues[5].equals("00")) {
            step = parseHexField(value);
        }
        //身高
        int personHeight = DeviceSettings.getInstance(context).getPersonHeight();

        //步数计算方式，true-新，false-旧
        boolean isNewCali = DeviceSettings.getInstance(context).hasCalcStepNew();

        double calorie = MathUtil.calcCalorie(step, personHeight, 3, isNewCali);
        double sport = MathUtil.calcDistance(step, personHeight);

        realtimeData.setStep(step);
        realtimeData.setKcal(calorie);
        realtimeData.setDis(sport);

        if (isNewCali) {
            realtimeData.setCalcType(1);//标准步数
        } else {
            realtimeData.setCalcType(0);//老版本，步数
        }

        // A packet shorter than 14 bytes returns without axis values. Otherwise each axis masks
        // its low byte but keeps its high byte signed, so the cast to short gives a signed value:
        // low 0x10 with high 0xFF gives 0xFF10, which is -240.
        if (value.length < 14) {
            return realtimeData;
        }
        // 低字节需去掉符号位后再与高字节拼接
        short tri_axis_x = (short) ((value[6] & 0xFF) | value[11] << 8);
        short tri_axis_y = (short) ((value[7] & 0xFF) | value[12] << 8);
        short tri_axis_z = (short) ((value[8] & 0xFF) | value[13] << 8);
        realtimeData.setTriaxialX(tri_axis_x);
        realtimeData.setTriaxialY(tri_axis_y);
        realtimeData.setTriaxialZ(tri_axis_z);
        return realtimeData;
    }


    @Override
    public void onStepRealtimeRead(a_2 client, String mac, h_2 response) {
        super.onStepRealtimeRead(client, mac, response);
        super.write(CommandCodes.STEP_REALTIME_READ, client, mac, response);
    }

    private int parseHexField(byte[] list) {
        // Bytes 1–4 are joined as hex text with byte 1 most significant, and "FFFFFFFF" maps to 0.
        // Any other text above 7FFFFFFF makes Integer.valueOf throw NumberFormatException.
        if (list.length <= 4) return 0;
        String[] strings = ByteUtils.toHexStrings(list);
        String target = strings[1] + strings[2] + strings[3] + strings[4];
        return Integer.valueOf(target.equals("FFFFFFFF") ? "0" : target, 16);
    }

    @Override
    public void onNotifyData(byte[] value) {
        super.onNotifyData(value);
        SportData realtimeData = parseReading(value);
        // The callback must already be set through onNotifyDataWithCallback before onNotifyData is
        // called directly.
        callback.onStepData(realtimeData);
    }

    @Override
    public void onNotifyDataWithCallback(byte[] value, ResponseCallback response) {
        callback = (StepListener) response;
        onNotifyData(value);
    }
}
