/*
 * Echoes raw data back to the device and passes the second byte of each notification to a
 * ValueListener2.
 */
package app.band.handler;

import com.inuker.bluetooth.library.a_2;
import com.inuker.bluetooth.library.j.j.h_2;

import app.listener.ValueListener2;
import app.util.ByteUtils;

import app.callback.ResponseCallback;

import ble.device.ops.BaseOperate;

public class DataResponseHandler extends BaseOperate {

    ValueListener2 valueListener;



    @Override
    public void onRawData(a_2 bleClient, String mac, h_2 gossClient, byte[] values) {
        super.onRawData(bleClient, mac, gossClient, values);
        super.write(values, bleClient, mac, gossClient);
    }

    @Override
    public void onNotifyData(byte[] values) {
        super.onNotifyData(values);
        // args[1] needs at least two bytes in values.
        int[] args = ByteUtils.toIntArray(values);
        if(valueListener!=null){
            valueListener.onValue(args[1]);
        }
    }

    @Override
    public void onNotifyDataWithCallback(byte[] value, ResponseCallback callback) {
        // The callback must be a ValueListener2 or the cast throws; it stays registered for later
        // notifications.
        valueListener=(ValueListener2) callback;
        this.onNotifyData(value);
    }

}
