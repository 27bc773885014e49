package app.vep.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import app.vep.ble.callback.VepConnectListener;
import app.vep.ble.protocol.VepUuids;

import no.nordicsemi.android.ble.g0;
import no.nordicsemi.android.ble.y;

/**
 * Subclass of the base class's inner callback type. The qualified vepBleManager.super() call binds
 * it to that outer instance.
 */
class GattCallback extends y<VepConnectListener>.e_2 {
    
    final VepBleManager manager;

    GattCallback(VepBleManager vepBleManager) {
        vepBleManager.super();
        this.manager = vepBleManager;
    }

    @Override
    protected void b() {
        super.b();
        manager.c(manager.notifyCharacteristic).a(manager.dataReceivedCallback);
        g0 request = manager.b(manager.writeCharacteristic);
        request.a(manager.dataSentCallback);
        request.a();
        //通知
        manager.a(manager.notifyCharacteristic).a();

    }

    @Override
    protected boolean c(BluetoothGatt gatt) {
        //处理服务，获取特征值
        final BluetoothGattService service = gatt.getService(VepUuids.SERVICE);
        if (service != null) {
            manager.notifyCharacteristic = service.getCharacteristic(VepUuids.NOTIFY_CHARACTERISTIC);
            manager.writeCharacteristic = service.getCharacteristic(VepUuids.WRITE_CHARACTERISTIC);
        }
        boolean writeRequest = false;
        if (manager.writeCharacteristic != null) {
            final int rxProperties = manager.writeCharacteristic.getProperties();
            writeRequest = (rxProperties & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0;
        }
        manager.ready = manager.notifyCharacteristic != null && manager.writeCharacteristic != null && writeRequest;
        return manager.ready;
    }

    @Override
    protected void c() {
        manager.writeCharacteristic = null;
        manager.notifyCharacteristic = null;
    }
}
