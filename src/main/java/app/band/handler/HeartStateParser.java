/*
 * Turns a heart-rate notification into a HeartData2 holding the reading and a state, and passes it
 * to the HeartStateCallback. This happens only while DeviceSettings reports that heart rate
 * detection is on.
 */
package app.band.handler;

import app.callback.ResponseCallback;
import app.device.data.HeartData2;
import app.listener.HeartStateCallback;
import app.prefs.DeviceSettings;
import app.types.HeartState;
import app.util.ByteUtils;
import ble.device.ops.BaseOperate;

/**
 * 心率初始化判断
 */

public class HeartStateParser extends BaseOperate {
    HeartStateCallback callback;

    public HeartStateParser() {
    }

    private HeartData2 parseHeartState(byte[] data) {
        HeartData2 heartData = new HeartData2();
        int[] rev = ByteUtils.toIntArray(data);
        heartData.setHeartStatus(HeartState.STATE_INIT);
        // Missing bytes count as 0, so a packet too short for both fields stays STATE_INIT.
        int heartValue = (rev.length >= 2) ? rev[1] : 0;
        heartData.setData(heartValue);
        int status2 = rev.length >= 6 ? rev[5] : 0;
        // A busy code of 1, 4 or 5 wins over the heart value. Otherwise 1 or 2 means a wear error,
        // 30 to 200 means a normal reading, and anything else, such as 0 or 250, stays STATE_INIT.
        if (status2 == 1 || status2 == 4 || status2 == 5) {
            heartData.setHeartStatus(HeartState.STATE_HEART_BUSY);
        } else {
            if (heartValue == 1 || heartValue == 2) {
                heartData.setHeartStatus(HeartState.STATE_HEART_WEAR_ERROR);
            } else if (30 <= heartValue && heartValue <= 200) {
                heartData.setHeartStatus(HeartState.STATE_HEART_NORMAL);
            }
        }
        return heartData;
    }

    @Override
    public void onNotifyData(byte[] data) {
        super.onNotifyData(data);
        HeartData2 heartData = parseHeartState(data);
        callback.onHeartStateChange(heartData);
    }

    @Override
    public void onNotifyDataWithCallback(byte[] data, ResponseCallback callback) {
        // The callback is kept even when detection is off and the packet is ignored.
        this.callback = (HeartStateCallback) callback;
        if (DeviceSettings.getInstance(context).isDetectingRate()) {
            onNotifyData(data);
        }
    }
}
