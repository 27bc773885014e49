/*
 * Handles the result of a BLE connection attempt started by WatchManager.connectDevice. On success
 * it records on the manager whether the GATT profile is an OAD profile and which channel type it
 * has, and saves both with the device identity. It then schedules notification binding one second
 * later through ConnectDelayTask and requests a 247-byte MTU. Every outcome, failed or not, is
 * then reported to the ConnectListener.
 */
package ble.device.ops;

import android.os.Handler;

import ble.device.ops.callback.listener.MtuListener;
import ble.device.ops.callback.operate.ChannelCallback;
import ble.device.ops.callback.operate.ConnectListener;
import app.util.ByteUtils;
import app.util.Logger;

import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;

/**
 * 连接设备的回调
 */
class ConnectCallback implements BleConnectResponse {

    final WatchManager watchManager;
    final String deviceName;
    final String macAddress;
    final ChannelCallback channelCallback;
    final ConnectListener connectCallback;

    ConnectCallback(WatchManager watchManager, String deviceName, String macAddress, ChannelCallback channelCallback, ConnectListener connectCallback) {
        this.watchManager = watchManager;
        this.deviceName = deviceName;
        this.macAddress = macAddress;
        this.channelCallback = channelCallback;
        this.connectCallback = connectCallback;
    }

    @Override
    public void onResponse(int code, BleGattProfile data) {
        Logger.info("connectDevice,connect Response");
        if (code == 0) {
            boolean oadModel = ByteUtils.isOadProfile(data);
            watchManager.oadModel = oadModel;
            watchManager.channelType = ByteUtils.parseChannelType(data);
            WatchManager.preferenceWriter.saveDeviceIdentity(watchManager.macAddress, deviceName, oadModel, watchManager.channelType.getLabel());

            // The binding waits one second on a Handler tied to the calling thread's Looper, while
            // the MTU request below goes out at once.
            new Handler().postDelayed(new ConnectDelayTask(this), 1000L);
            //设置MTU
            watchManager.requestMtu(247, new MtuListener() {

                @Override
                public void onMtu(int mtu) {
                    Logger.info("The default MTU value is = " + mtu);
                }
            });
        }
        // This also runs for failed codes; in that case oadModel still holds whatever an earlier
        // successful connection left, initially false.
        connectCallback.onConnected(code, data, watchManager.oadModel);
    }
}
