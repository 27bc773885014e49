/*
 * Finds the device's two characteristics when the BLE library checks for support and stores them
 * on the shared VepBleManager. Once the device is supported, it queues the notification setup and
 * one read, and it clears both characteristics when the library invalidates services. The library
 * calls isRequiredServiceSupported before initialize, so initialize reads fields that are already
 * set.
 */
package app.vep.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import app.vep.ble.protocol.VepUuids;

import no.nordicsemi.android.ble.ReadRequest;

/**
 * The BLE library's service callback of the type-2 link: finds the two characteristics, then
 * sets up notifications through the manager's link.
 */
class GattCallback extends VepBleManager.Link.ServiceCallback {
    
    final VepBleManager manager;

    GattCallback(VepBleManager vepBleManager) {
        this.manager = vepBleManager;
    }

    @Override
    protected void initialize() {
        super.initialize();
        // Registers the receive callback before notifications are enabled below, so the first
        // notified packet already goes to dataReceivedCallback.
        manager.link.setNotificationCallback(manager.notifyCharacteristic).with(manager.dataReceivedCallback);
        ReadRequest request = manager.link.readCharacteristic(manager.writeCharacteristic);
        request.with(manager.dataSentCallback);
        request.enqueue();
        //通知
        manager.link.enableNotifications(manager.notifyCharacteristic).enqueue();

    }

    @Override
    protected boolean isRequiredServiceSupported(BluetoothGatt gatt) {
        //处理服务，获取特征值
        final BluetoothGattService service = gatt.getService(VepUuids.SERVICE);
        if (service != null) {
            manager.notifyCharacteristic = service.getCharacteristic(VepUuids.NOTIFY_CHARACTERISTIC);
            manager.writeCharacteristic = service.getCharacteristic(VepUuids.WRITE_CHARACTERISTIC);
        }
        boolean writeRequest = false;
        if (manager.writeCharacteristic != null) {
            final int rxProperties = manager.writeCharacteristic.getProperties();
            // Only a plain write property counts. A characteristic that offers only
            // write-without-response leaves the device unsupported.
            writeRequest = (rxProperties & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0;
        }
        // Link.shouldClearCacheWhenDisconnected also reads ready.
        manager.ready = manager.notifyCharacteristic != null && manager.writeCharacteristic != null && writeRequest;
        return manager.ready;
    }

    @Override
    protected void onServicesInvalidated() {
        // With the write characteristic gone, sendData and writeData drop data until services are
        // found again.
        manager.writeCharacteristic = null;
        manager.notifyCharacteristic = null;
    }
}
