/*
 * Declares what VepBleManager offers callers: setup, scanning, two ways to connect, sending bytes,
 * listener registration and state queries.
 */
package app.vep.ble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import app.vep.ble.callback.ScanListener;
import app.vep.ble.callback.VepDeviceListener;

public interface VepBleApi {
    void init(Context context);
    void sendData(byte[] bytes);
    void connect(BluetoothDevice device);
    void connectAddress(String address);
    void startScan(ScanListener scanListener);
    void stopScanning();
    void addListener(VepDeviceListener listener);
    void removeListener(VepDeviceListener listener);
    TimeSyncer getPacketSender();

    int getConnectState();



    void disconnect();

    BluetoothDevice getConnectedDevice();

    /**
     * In VepBleManager this value picks the path, and 4 routes connect, disconnect and the state
     * queries through WatchManager.
     */
    void setConnectState(int connectState);

    int getLinkState();
}
