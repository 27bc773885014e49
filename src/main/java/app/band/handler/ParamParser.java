/*
 * Copies bytes 1 to 4 of a notification frame into a StatusData (status code, operate type, value,
 * extra value) and reports it to the ParamListener passed as the callback.
 */
package app.band.handler;

import ble.device.ops.BaseOperate;
import app.callback.ResponseCallback;
import app.listener.ParamListener;
import app.device.data.StatusData;
import app.util.ByteUtils;

public class ParamParser extends BaseOperate {
    ParamListener listener;

    private StatusData parseParams(byte[] data) {
        StatusData sampleData = new StatusData();
        // Frames under 5 bytes yield a StatusData with nothing set.
        if (data.length >= 5) {
            int[] result = ByteUtils.toIntArray(data);
            sampleData.setStatusCode(result[1]);
            sampleData.setOperateType(result[2]);
            sampleData.setValue(result[3]);
            sampleData.setExtraValue(result[4]);
        }
        return sampleData;
    }

    @Override
    public void onNotifyDataWithCallback(byte[] data, ResponseCallback callback) {
        listener = (ParamListener) callback;
        StatusData param = parseParams(data);
        // A null callback casts to null, so this check skips reporting.
        if (listener != null) {
            listener.onParamChange(param);
        }
    }


}
