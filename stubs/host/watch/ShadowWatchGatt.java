package watch;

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

import standin.Type2Watch;

/**
 * Stands in for the radio link between the phone and a stand-in watch, a {@link StandInWatch}
 * (type 4) or a {@link Type2Watch}: a Robolectric shadow of BluetoothGatt (register it with
 * {@code @Config(shadows = ShadowWatchGatt.class)}) that connects a GATT client to the watch at
 * the device's address and hands the watch each characteristic write.
 */
@Implements(BluetoothGatt.class)
public class ShadowWatchGatt extends ShadowBluetoothGatt {
    @RealObject
    private BluetoothGatt realGatt;

    private StandInWatch watch() {
        return StandInWatch.at(realGatt.getDevice().getAddress());
    }

    private Type2Watch type2() {
        return Type2Watch.at(realGatt.getDevice().getAddress());
    }

    @Override
    public void setGattCallback(BluetoothGattCallback callback) {
        super.setGattCallback(callback);
        StandInWatch watch = watch();
        if (watch != null) watch.attach(realGatt, this);
        Type2Watch type2 = type2();
        if (type2 != null) type2.attach(realGatt, this);
    }

    @Implementation
    @Override
    protected boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (inBootloader()) return writeToBootloader(characteristic, characteristic.getValue());
        handType2(characteristic.getValue());
        boolean written = super.writeCharacteristic(characteristic);
        hand(written, characteristic.getValue());
        return written;
    }

    @Implementation
    @Override
    protected int writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] value, int writeType) {
        if (inBootloader()) return writeToBootloader(characteristic, value) ? BluetoothGatt.GATT_SUCCESS : BluetoothGatt.GATT_FAILURE;
        handType2(value);
        int status = super.writeCharacteristic(characteristic, value, writeType);
        hand(status == BluetoothGatt.GATT_SUCCESS, value);
        return status;
    }

    private boolean inBootloader() {
        Type2Watch type2 = type2();
        return type2 != null && type2.dfuMode && type2.linked;
    }

    /**
     * A type-2 watch's bootloader confirms each write from the radio's side, after the write call
     * has returned, as the DFU library expects.
     */
    private boolean writeToBootloader(BluetoothGattCharacteristic characteristic, byte[] value) {
        type2().takeDfu(characteristic.getUuid(), value.clone());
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
        StandInWatch watch = watch();
        if (watch != null) watch.detach();
        Type2Watch type2 = type2();
        if (type2 != null) type2.detach();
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

    /**
     * A type-2 watch takes each chunk before the write completes: the write's callback may already
     * write the next chunk of a split frame into the same characteristic.
     */
    private void handType2(byte[] value) {
        Type2Watch type2 = type2();
        if (type2 != null && type2.linked) type2.take(value);
    }
}
