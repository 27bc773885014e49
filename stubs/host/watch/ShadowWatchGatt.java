package watch;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * Stands in for the radio link between the phone and a {@link StandInWatch}: a Robolectric shadow
 * of BluetoothGatt (register it with {@code @Config(shadows = ShadowWatchGatt.class)}) that
 * connects a GATT client to the watch at the device's address and hands the watch each
 * characteristic write.
 */
@Implements(BluetoothGatt.class)
public class ShadowWatchGatt extends ShadowBluetoothGatt {
    @RealObject
    private BluetoothGatt realGatt;

    private StandInWatch watch() {
        return StandInWatch.at(realGatt.getDevice().getAddress());
    }

    @Override
    public void setGattCallback(BluetoothGattCallback callback) {
        super.setGattCallback(callback);
        StandInWatch watch = watch();
        if (watch != null) watch.attach(realGatt, this);
    }

    @Implementation
    @Override
    protected boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        boolean written = super.writeCharacteristic(characteristic);
        hand(written, characteristic.getValue());
        return written;
    }

    @Implementation
    @Override
    protected int writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] value, int writeType) {
        int status = super.writeCharacteristic(characteristic, value, writeType);
        hand(status == BluetoothGatt.GATT_SUCCESS, value);
        return status;
    }

    @Implementation
    @Override
    protected void disconnect() {
        StandInWatch watch = watch();
        if (watch != null) watch.detach();
        super.disconnect();
    }

    @Implementation
    @Override
    protected void close() {
        StandInWatch watch = watch();
        if (watch != null) watch.detach();
        super.close();
    }

    private void hand(boolean written, byte[] value) {
        StandInWatch watch = watch();
        if (written && watch != null && watch.linked) watch.take(value);
    }
}
