/*
 * Turns a screen-info notification frame into a ScreenLightInfo holding a screen index, an
 * image-source type and a status, then passes it to the ModeListener given as the callback.
 * parseData reads the index from byte 3 and the source from byte 4, and takes the status from
 * parseResultCode.
 */
package app.band.handler;

import ble.device.ops.BaseOperate;
import app.callback.ResponseCallback;
import app.listener.ModeListener;
import app.device.data.ScreenLightInfo;
import app.types.ImageSourceType;
import app.types.SettingReadCode;
import app.util.ByteUtils;

public class ModeParser extends BaseOperate {

    /**
     * Maps 0, 1 and 2 to DEFAULT, SERVER and CUSTOM. Any other value falls back to DEFAULT,
     * including a byte above 0x7F, which arrives here as a negative int.
     */
    private ImageSourceType toWorkMode(int mode) {
        if (mode == 0) {
            return ImageSourceType.DEFAULT;
        } else if (mode == 1) {
            return ImageSourceType.SERVER;
        } else if (mode == 2) {
            return ImageSourceType.CUSTOM;
        }
        return ImageSourceType.DEFAULT;
    }


    private ScreenLightInfo parseData(byte[] data) {
        ScreenLightInfo gData = new ScreenLightInfo();
        // Frames under 5 bytes return an info object with nothing set.
        if (data.length < 5) {
            return gData;
        }

        // Frames of 5 to 8 bytes still get an index and a mode, but their status is UNKONW.
        SettingReadCode status = parseResultCode(data);

        ImageSourceType workType = toWorkMode(data[4]);
        int[] dataBuff = ByteUtils.toIntArray(data);
        int index = dataBuff[3];
        gData.setScreenIndex(index);
        gData.setStatus(status);
        gData.setScreenType(workType);
        return gData;
    }


    /**
     * Unlike CommandResultParser, byte 1 is the operation (1 set, 2 read) and byte 2 equal to 1
     * means success. For example, a 9-byte {x,2,0,...} gives READ_FAIL. Any other operation byte
     * leaves UNKONW.
     */
    private SettingReadCode parseResultCode(byte[] data) {
        if (data.length < 9) {
            return SettingReadCode.UNKONW;
        }
        SettingReadCode status = SettingReadCode.UNKONW;

        int op = data[1];
        int result = data[2];
        if (op == 1) {  //设置
            if (result == 1) {
                status = SettingReadCode.SETTING_SUCCESS;
            } else {
                status = SettingReadCode.SETTING_FAIL;
            }
        } else if (op == 2) {  //读取状态
            if (result == 1) {
                status = SettingReadCode.READ_SUCCESS;
            } else {
                status = SettingReadCode.READ_FAIL;
            }
        }
        return status;
    }


    @Override
    public void onNotifyDataWithCallback(byte[] data, ResponseCallback callback) {
        ScreenLightInfo gData = parseData(data);
        // The callback must be a ModeListener, otherwise the cast throws ClassCastException.
        ModeListener modeListener = (ModeListener) callback;
        modeListener.onScreenInfo(gData);

    }

}
