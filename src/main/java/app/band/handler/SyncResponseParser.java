/*
 * Turns a 20-byte settings reply into a SettingResultData holding a status, a step total, a female
 * flag and a unit flag. onNotifyDataWithCallback reports null for null or short input, and the
 * parsed result otherwise.
 */
package app.band.handler;

import ble.device.ops.BaseOperate;
import app.band.handler.common.tasks.IdleHandler;
import app.callback.ResponseCallback;
import app.listener.ParseCallback;
import app.band.model.data.SettingResultData;
import app.types.SettingContentResult;
import app.types.UnitFlag;
import app.util.ByteUtils;

public class SyncResponseParser extends BaseOperate {
    ParseCallback resultCallback;
    byte contentCodeOne = 0x01;
    byte contentCodeFour = 0x04;
    byte readCode = 0x02;
    byte settingCode = 0x03;

    public SyncResponseParser() {
        new IdleHandler();
    }

    /**
     * Steps are the hex strings of byte 4 followed by byte 3, parsed in base 16, so byte 4 is the
     * high part. A non-zero byte 5 means female. A non-zero byte 6 selects unit 1, and zero
     * selects unit 0.
     */
    private SettingResultData buildParsedData(byte[] value) {
        SettingResultData data = new SettingResultData();

        SettingContentResult result = parseStatus(value);
        String[] values = ByteUtils.toHexStrings(value);
        String string = values[4] + values[3];
        int totalSteps = Integer.valueOf(string, 16);
        boolean isFemale = value[5] != 0;
        UnitFlag unit = UnitFlag.fromValue(value[6] != 0 ? 1 : 0);

        data.setResult(result);
        data.setTotalSteps(totalSteps);
        data.setFemale(isFemale);
        data.setUnit(unit);
        return data;
    }

    @Override
    public void onNotifyDataWithCallback(byte[] value, ResponseCallback callback) {
        super.onNotifyDataWithCallback(value, callback);
        resultCallback = (ParseCallback) callback;
        // The callback is stored before this check, so a null result still reaches the caller.
        if (value == null || value.length < 20) {
            resultCallback.onResult(null);
            return;
        }

        SettingResultData data = buildParsedData(value);
        resultCallback.onResult(data);
    }

    /**
     * Byte 1 selects the kind of reply (2 read, 3 setting, 1 or 4 content) and byte 2 its outcome:
     * 0 is failure and any other value success. Any other kind gives UNKONW.
     */
    public SettingContentResult parseStatus(byte[] data) {
        byte mCode = data[1];
        byte status = data[2];

        if (mCode == readCode) {
            if (status == 0x00)
                return SettingContentResult.READ_FAIL;
            else
                return SettingContentResult.READ_SUCCESS;
        } else if (mCode == settingCode) {
            if (status == 0x00) {
                return SettingContentResult.SETTING_STATUS_FAIL;
            } else {
                return SettingContentResult.SETTING_STATUS_SUCCESS;
            }

        } else if (mCode == contentCodeOne || mCode == contentCodeFour) {
            if (status == 0x00)
                return SettingContentResult.SETTING_CONTENT_FAIL;
            else
                return SettingContentResult.SETTING_CONTENT_SUCCESS;
        }
        return SettingContentResult.UNKONW;
    }

}
