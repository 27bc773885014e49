/*
 * After BaseOperate's handler has run, passes byte 2 of the frame to the ValueListener2 callback,
 * but only when byte 1 is 5.
 */
package app.band.handler;

import ble.device.ops.BaseOperate;
import app.callback.ResponseCallback;
import app.listener.ValueListener2;

public class StatusHandler extends BaseOperate {
    ValueListener2 listener;

    @Override
    public void onNotifyDataWithCallback(byte[] value, ResponseCallback callback) {
        super.onNotifyDataWithCallback(value, callback);
        this.listener = (ValueListener2) callback;

        if(value[1]==5){
            listener.onValue(value[2]);
        }
    }
}
