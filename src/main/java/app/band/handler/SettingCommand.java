/*
 * Encodes menstrual-cycle, pregnancy or baby settings from a PeriodQuery into a 20-byte packet and
 * writes it through onWomenMense. How many fields the packet carries depends on the stage. The
 * device's reply is mapped from its caption and status bytes to a SettingOutcome and delivered to
 * the OnPeriodResultCallback.
 */
package app.band.handler;

import app.callback.ResponseCallback;
import app.device.data.SettingResult;
import app.device.data.TimeData;
import app.listener.OnPeriodResultCallback;
import app.request.PeriodQuery;
import app.types.CycleStage;
import app.types.Gender;
import app.types.SettingOutcome;
import app.util.ByteUtils;
import app.util.DateUtils;
import ble.device.ops.BaseOperate;

import com.inuker.bluetooth.library.a_2;
import com.inuker.bluetooth.library.j.j.h_2;

/**
 * 月经周期设置（设置方式）
 */
public class SettingCommand extends BaseOperate {
    OnPeriodResultCallback listener;



    /**
     * 将性别转为相应的标志位
     */
    private byte genderCode(Gender gender) {
        // The codes are WOMEN 2 and MAN 1; any other gender gives 0.
        byte code = 0;
        switch (gender) {
            case WOMEN:
                code = 2;
                break;
            case MAN:
                code = 1;
                break;
            default:
                code = 0;
                break;
        }
        return code;
    }

    /**
     * 生理周期转为对应的字符
     */
    private byte stageCode(CycleStage stage) {
        // Stages not listed, such as NONE, encode as 0.
        byte code = 0;
        switch (stage) {
            case MENES:
                code = 1;
                break;
            case PREREADY:
                code = 2;
                break;
            case PREING:
                code = 3;
                break;
            case MAMAMI:
                code = 4;
                break;

        }
        return code;
    }

    /**
     * 由设备返回的高低位确定最终的结果
     */
    private SettingOutcome resultFrom(byte captionCode, byte resultCode) {
        // A caption of 1 means success and 0 means failure. A status of 5 marks a read, and 0 to 4
        // mark a setting. Examples: (1,5) gives READ_SUCCESS, (0,2) gives SETTING_FAIL, and a
        // caption of 2 gives UNKONW.
        if (captionCode != 0 && captionCode != 1) {
            return SettingOutcome.UNKONW;
        } else {
            if (isInvalidCode(resultCode)) {
                return SettingOutcome.UNKONW;
            }
        }

        if (captionCode == 1) {
            if (resultCode == 5) {
                return SettingOutcome.READ_SUCCESS;
            } else {
                return SettingOutcome.SETTING_SUCCESS;
            }
        } else {
            if (resultCode == 5) {
                return SettingOutcome.READ_FAIL;
            } else {
                return SettingOutcome.SETTING_FAIL;
            }
        }


    }

    /**
     * 返回的低位结果不在可识别的范围内时返回 true
     */
    private boolean isInvalidCode(byte resultCode) {
        byte[] set={0,1,3,2,4,5};
        for (byte code : set) {
           if (resultCode==code)return false;
        }

        return true;
    }

    /**
     * 此处对日期进行校验，校验要按照日期的规则进行
     */
    private byte[] dateBytes(TimeData data) {
        if (!DateUtils.isValid(data))
            throw new IllegalArgumentException("日期不合法！");
        byte[] bytes = new byte[4];
        int year = data.getYear();
        int month = data.getMonth();
        int day = data.getDay();
        // The year must have three hex digits (256 to 4095), so that the padded string is exactly
        // four characters. Example: 2024 is 0x7e8, which becomes "07e8" and then the bytes 0x07
        // and 0xe8.
        String src = "0" + Integer.toHexString(year);//添加一个零位，方便转换为字节数据
        bytes[0] = ByteUtils.hexToBytes(src.substring(0, 2))[0];
        bytes[1] = ByteUtils.hexToBytes(src.substring(2, 4))[0];
        bytes[2] = ByteUtils.lowByte((short) month);
        bytes[3] = ByteUtils.lowByte((short) day);
        return bytes;
    }


    /**
     * 对数据进行组装，并且对不同的模式进行解析
     */
    private byte[] buildSettingPacket(PeriodQuery query) {
        byte[] bytes = new byte[20];
        // Byte 0 is the header and byte 1 the stage. NONE stops here, and the remaining bytes stay
        // zero.
        bytes[0] = -123;
        int days = query.getPeriodLength();
        int interval = query.getCycleLength();
        TimeData periodDate = query.getLastPeriodDate();
        TimeData await_date = query.getPreDate();
        TimeData child_date = query.getBabyDate();
        CycleStage stage = query.getStage();

        Gender gender = query.getGender();
        bytes[1] = stageCode(stage);
        if (stage==CycleStage.NONE) {
            return bytes;
        }

        // In the pregnancy stage the due date takes the date slot in bytes 2 to 5, and the packet
        // ends after it.
        if (stage == CycleStage.PREING) {
            periodDate = await_date;
        }

        if (periodDate != null) {
            byte[] prePeriodDateByte = dateBytes(periodDate);
            bytes[2] = prePeriodDateByte[0];
            bytes[3] = prePeriodDateByte[1];
            bytes[4] = prePeriodDateByte[2];
            bytes[5] = prePeriodDateByte[3];
        } else {
            // Every stage other than NONE needs a date. A missing one throws before anything is
            // written.
            throw new NullPointerException("日期设置为空");
        }
        if (stage == CycleStage.PREING) {
            return bytes;
        }
        // Bytes 6 and 7 carry the period length and cycle length as single low bytes.
        bytes[6] = ByteUtils.lowByte((short) days);
        bytes[7] = ByteUtils.lowByte((short) interval);

        // MENES ends after the lengths. The remaining stages go on to the baby date and gender in
        // bytes 8 to 12.
        if (stage == CycleStage.MENES || stage == CycleStage.PREING) {
            return bytes;
        }
        if (child_date != null) {
            byte[] babyDateByte = dateBytes(child_date);
            bytes[8] = babyDateByte[0];
            bytes[9] = babyDateByte[1];
            bytes[10] = babyDateByte[2];
            bytes[11] = babyDateByte[3];
            bytes[12] = genderCode(gender);
        } else {
            throw new NullPointerException("baby日期设置为空");
        }
        return bytes;
    }


    /**
     * 设置完成后的结果
     */
    private SettingResult parseResponse(byte[] value) {
        SettingResult result = new SettingResult(SettingOutcome.UNKONW);
        // Only bytes 1 and 2 are used, but a reply shorter than 19 bytes is rejected with an
        // exception.
        if (value.length < 19)
            throw new IllegalArgumentException("返回的女性数据有误，不足20个字节 ");
        byte settingTypeCode = value[1];
        byte statusCode = value[2];
        result.setOutcome(resultFrom(settingTypeCode, statusCode));
        return result;
    }


    /**
     * 写数据到蓝牙设备
     */
    @Override
    public void onWomenMense(a_2 client, String address, h_2 config, PeriodQuery model) {
        super.onWomenMense(client, address, config, model);
        byte[] value = buildSettingPacket(model);
        super.write(value, client, address, config);
    }

    @Override
    public void onNotifyDataWithCallback(byte[] value, ResponseCallback callback) {
        super.onNotifyDataWithCallback(value, callback);
        // The cast throws ClassCastException for any other callback type.
        this.listener = (OnPeriodResultCallback) callback;
        SettingResult result = parseResponse(value);
        listener.onResult(result);
    }
}
