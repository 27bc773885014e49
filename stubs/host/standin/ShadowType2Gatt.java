package standin;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * Stands in for the radio link between the phone and a {@link Type2Watch}: a Robolectric shadow of
 * BluetoothGatt (register it with {@code @Config(shadows = ShadowType2Gatt.class)}) that connects
 * a GATT client to the watch at the device's address and hands the watch each frame written.
 */
@Implements(BluetoothGatt.class)
public class ShadowType2Gatt extends ShadowBluetoothGatt {
    @RealObject
    private BluetoothGatt realGatt;

    private Type2Watch watch() {
        return Type2Watch.at(realGatt.getDevice().getAddress());
    }

    @Override
    public void setGattCallback(BluetoothGattCallback callback) {
        super.setGattCallback(callback);
        Type2Watch watch = watch();
        if (watch != null) watch.attach(realGatt, this);
    }

    @Implementation
    @Override
    protected boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        // The write's callback may already write the next chunk of a split frame (into the same
        // characteristic), so this chunk is handed over first.
        hand(characteristic.getValue());
        return super.writeCharacteristic(characteristic);
    }

    @Implementation
    @Override
    protected int writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] value, int writeType) {
        hand(value);
        return super.writeCharacteristic(characteristic, value, writeType);
    }

    @Implementation
    @Override
    protected void disconnect() {
        Type2Watch watch = watch();
        if (watch != null) watch.detach();
        super.disconnect();
    }

    private void hand(byte[] value) {
        Type2Watch watch = watch();
        if (watch != null && watch.linked) watch.take(value);
    }
}
