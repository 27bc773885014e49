package standin;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.Handler;
import android.os.Looper;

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
        if (inBootloader()) return writeToBootloader(characteristic, characteristic.getValue());
        boolean written = super.writeCharacteristic(characteristic);
        hand(written, characteristic.getValue());
        return written;
    }

    @Implementation
    @Override
    protected int writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] value, int writeType) {
        if (inBootloader()) return writeToBootloader(characteristic, value) ? BluetoothGatt.GATT_SUCCESS : BluetoothGatt.GATT_FAILURE;
        int status = super.writeCharacteristic(characteristic, value, writeType);
        hand(status == BluetoothGatt.GATT_SUCCESS, value);
        return status;
    }

    private boolean inBootloader() {
        Type2Watch watch = watch();
        return watch != null && watch.dfuMode && watch.linked;
    }

    /**
     * The bootloader confirms each write from the radio's side, after the write call has returned,
     * as the DFU library expects.
     */
    private boolean writeToBootloader(BluetoothGattCharacteristic characteristic, byte[] value) {
        watch().takeDfu(characteristic.getUuid(), value.clone());
        new Handler(Looper.getMainLooper()).post(() -> getGattCallback().onCharacteristicWrite(realGatt, characteristic, BluetoothGatt.GATT_SUCCESS));
        return true;
    }

    @Implementation
    @Override
    protected boolean writeDescriptor(BluetoothGattDescriptor descriptor) {
        if (!inBootloader()) return super.writeDescriptor(descriptor);
        new Handler(Looper.getMainLooper()).post(() -> getGattCallback().onDescriptorWrite(realGatt, descriptor, BluetoothGatt.GATT_SUCCESS));
        return true;
    }

    @Implementation
    @Override
    protected int writeDescriptor(BluetoothGattDescriptor descriptor, byte[] value) {
        if (!inBootloader()) return super.writeDescriptor(descriptor, value);
        descriptor.setValue(value);
        return writeDescriptor(descriptor) ? BluetoothGatt.GATT_SUCCESS : BluetoothGatt.GATT_FAILURE;
    }

    @Implementation
    @Override
    protected void disconnect() {
        Type2Watch watch = watch();
        if (watch != null) watch.detach();
        super.disconnect();
    }

    private void hand(boolean written, byte[] value) {
        Type2Watch watch = watch();
        if (written && watch != null && watch.linked) watch.take(value);
    }
}
