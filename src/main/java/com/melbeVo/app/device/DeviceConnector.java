/*
 * Reconnects to the watch whose bind flag, type and address are stored in preferences. connect
 * checks, in order, the bind flag, the stored type (only 2, 3 or 4), whether that type is already
 * linking or linked, whether Bluetooth is on, and whether the stored address resolves to a named
 * device. Types 2 and 4 connect through VepBleManager with a 15-second timeout; type 3 goes
 * through the w singleton. A device with no name triggers a 15-second LE scan that either connects
 * on a match or stops and retries. One Handler carries all delayed work, and each timeout calls
 * connect again, so retries continue until cancelled.
 */
package com.melbeVo.app.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import app.vep.ble.VepBleManager;

import com.melbeVo.app.MaxTopApp;
import com.melbeVo.app.util.LogUtils;
import com.melbeVo.app.util.SpUtils;
import com.mediatek.wearable.w;

/**
 * 设备连接管理类
 * 负责扫描、连接和重连可穿戴设备
 */
public class DeviceConnector {
    private static final String TAG = "c";

    /** 单例实例 */
    private static volatile DeviceConnector instance;
    /** 蓝牙适配器 */
    private final BluetoothAdapter bluetoothAdapter;
    /** 待连接的设备MAC地址 */
    private String deviceMac;
    /** 应用上下文 */
    private final Context context;
    /** 是否正在连接中 */
    private boolean connecting;
    /** 是否通过VEP协议连接中 */
    private boolean vepConnecting;

    /** 蓝牙扫描回调 */
    private ScanCallback scanCallback;
    /** 扫描超时任务 */
    private final ScanRestarter scanRestarter = new ScanRestarter();
    /** 连接超时任务 */
    private final ConnectTimeout connectTimeout = new ConnectTimeout();
    /** 连接中状态超时任务 */
    private final ConnectingTimeout connectingTimeout = new ConnectingTimeout();
    /** 重连任务 */
    private final ReconnectTask reconnectTask = new ReconnectTask();
    /** 延迟任务调度器 */
    private final Handler handler = new Handler();

    /**
     * 获取单例实例
     */
    public static DeviceConnector getInstance() {
        if (instance == null) {
            synchronized (DeviceConnector.class) {
                if (instance == null) {
                    // As in the other singletons, the handler field binds to the Looper of the
                    // thread making the first call.
                    instance = new DeviceConnector();
                }
            }
        }
        return instance;
    }

    private DeviceConnector() {
        context = MaxTopApp.getInstance();
        final BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // Later methods use the adapter without null checks, so this class assumes hardware that
        // has Bluetooth.
        bluetoothAdapter = bluetoothManager.getAdapter();
        scanCallback = new ScanCallback();
    }

    /** 开始扫描蓝牙设备 */
    private void startScan() {
        if (scanCallback != null) {
            // startLeScan passes every nearby advertisement to ScanCallback, which filters by the
            // stored address.
            bluetoothAdapter.startLeScan(scanCallback);
        }
        if (scanRestarter != null) {
            // 5 * 3000 = 15000 ms. If no match stops the scan first, ScanRestarter ends it after
            // 15 seconds and retries connect.
            handler.postDelayed(scanRestarter, 5 * 3000);
        }
    }

    /** 取消连接中状态超时 */
    public void cancelConnectingTimeout() {
        if (connectingTimeout != null) {
            handler.removeCallbacks(connectingTimeout);
        }
    }

    /** 清除所有待处理的回调 */
    public void clearCallbacks() {
        if (handler != null) {
            // Removes every queued task on this handler, including the reconnect, scan and timeout
            // tasks and a pending connect posted by ScanRestarter. It does not stop a running
            // scan.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /** 连接设备 */
    public void connect() {
        // Without the bind flag nothing is attempted and no retry is scheduled.
        boolean isBande = (boolean) SpUtils.getPreference(context, "bind_device", false);
        if (!isBande) {
            LogUtils.infoWithTag(TAG, "the device is unbind");
            return;
        }
        SpUtils.getPreference(context, "is_login", false);
        // -1 is the default when no type is stored, and it falls out here along with every other
        // unhandled value.
        int watchType = (int) SpUtils.getPreference(context, "WATCH", -1);
        if (watchType != 2 && watchType != 3 && watchType != 4) {
            LogUtils.infoWithTag(TAG, "no connect device type");
            return;
        }
        // For type 2, a link that is in progress or already up is left alone, so repeated timeouts
        // or callers do not start a second connection.
        if (watchType == 2 && VepBleManager.getInstance().getLinkState() == BluetoothProfile.STATE_CONNECTING) {
            LogUtils.infoWithTag(TAG, "the ble device is connecting");
            return;
        }
        if (watchType == 2 && VepBleManager.getInstance().getLinkState() == BluetoothProfile.STATE_CONNECTED) {
            LogUtils.infoWithTag(TAG, "the ble device is connected");
            return;
        }
        if (watchType == 3 && w.o().c() == 3) {
            LogUtils.infoWithTag(TAG, "the mtk device is connected");
            return;
        }
        // vepConnecting is set when a type 4 attempt starts and is cleared only through
        // setVepConnecting. Until then, every call stops here.
        if (watchType == 4 && vepConnecting) {
            LogUtils.infoWithTag(TAG, "the vep device is connecting");
            return;
        }
        if (!bluetoothAdapter.isEnabled()) {
            LogUtils.infoWithTag(TAG, "the bluetooth is not enable");
            // With Bluetooth off, connect schedules itself again every 10 seconds through
            // reconnectTask. The removal below ends that loop once the adapter is on.
            handler.postDelayed(reconnectTask, 10 * 1000);
            return;
        }
        handler.removeCallbacks(reconnectTask);
        // The address is re-read on every attempt, and ScanCallback compares scan results against
        // this same field.
        deviceMac = (String) SpUtils.getPreference(context, "mac", "");
        if (TextUtils.isEmpty(deviceMac)) {
            LogUtils.infoWithTag(TAG, "the bluetooth mac is empty");
            return;
        }
        // An empty address has already been ruled out. getRemoteDevice throws
        // IllegalArgumentException for a malformed address.
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(deviceMac);
        if (device == null) {
            LogUtils.infoWithTag(TAG, "the device is null");
            startScan();
            return;
        }
        // An empty or missing name sends the flow to scanning instead of connecting directly.
        if (TextUtils.isEmpty(device.getName())) {
            LogUtils.infoWithTag(TAG, "the device name is null");
            startScan();
            return;
        }
        // The type is handed to VepBleManager before either path runs, type 3 included.
        VepBleManager.getInstance().setConnectState(watchType);
        if (watchType == 2 || watchType == 4) {
            if (watchType == 4) {
                // Type 4 registers the address with VepBleManager before connecting and sets
                // vepConnecting, which blocks later calls until it is cleared.
                VepBleManager.getInstance().connectAddress(device.getAddress());
                vepConnecting = true;
            }
            VepBleManager.getInstance().connect(device);
            // 启动连接超时定时器（15秒）
            handler.postDelayed(connectTimeout, 15 * 1000);
        } else {
            w.o().c(device);
            w.o().a();
        }
    }

    /** 启动连接超时定时器 */
    public void startConnectTimeout() {
        // Posting again without cancelling queues a second timeout; cancelConnectTimeout removes
        // every queued copy.
        handler.postDelayed(connectTimeout, 15 * 1000);
    }

    /** 取消连接超时定时器 */
    public void cancelConnectTimeout() {
        if (connectTimeout != null) {
            handler.removeCallbacks(connectTimeout);
        }
    }

    /** 停止所有扫描和定时任务 */
    public void stopAll() {
        if (scanCallback != null) {
            // reconnectTask is not removed here, so a pending Bluetooth-off retry can still run
            // afterwards.
            bluetoothAdapter.stopLeScan(scanCallback);
        }
        if (scanRestarter != null) {
            handler.removeCallbacks(scanRestarter);
        }
        if (connectingTimeout != null) {
            handler.removeCallbacks(connectingTimeout);
        }
        if (connectTimeout != null) {
            handler.removeCallbacks(connectTimeout);
        }
    }

    /** 设置VEP连接状态 */
    public void setVepConnecting(boolean vepConnecting) {
        this.vepConnecting = vepConnecting;
    }

    /** 扫描超时任务：停止扫描并稍后重新连接 */
    private class ScanRestarter implements Runnable {

        @Override public void run() {
            if (scanCallback != null) {
                bluetoothAdapter.stopLeScan(scanCallback);
            } else {
                scanCallback = new ScanCallback();
            }
            // connect runs again after 1000 ms, and it may start another 15-second scan if the
            // device name is still empty.
            connecting = false;
            handler.postDelayed(DeviceConnector.this::connect, 1000);
        }
    }

    /** 连接超时任务 */
    private class ConnectTimeout implements Runnable {

        @Override public void run() {
            // Fires 15 seconds after a VepBleManager connect unless cancelConnectTimeout ran
            // first. It disconnects and starts connect from the top, which can queue another
            // timeout.
            LogUtils.debugWithTag(TAG, "connect time out");
            VepBleManager.getInstance().disconnect();
            DeviceConnector.this.connect();
        }
    }

    /** 连接中状态超时任务 */
    private class ConnectingTimeout implements Runnable {

        @Override public void run() {
            // Same recovery as ConnectTimeout; cancelConnectingTimeout and stopAll remove it.
            LogUtils.debugWithTag(TAG, "connecting time out");
            VepBleManager.getInstance().disconnect();
            DeviceConnector.this.connect();
        }
    }

    /** 蓝牙扫描回调 */
    private class ScanCallback implements BluetoothAdapter.LeScanCallback {

        @Override public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (device == null) {
                return;
            }
            // Uses equals, so the scanned address must match the stored string exactly, letter
            // case included.
            if (device.getAddress().equals(deviceMac)) {
                // stopAll runs first: it ends the scan and cancels ScanRestarter, so the 15-second
                // retry does not run alongside this connection.
                stopAll();
                // The type is read from preferences again, and any value other than 2 or 4 takes
                // the w singleton path. Unlike connect, the type 4 branch here posts no connect
                // timeout.
                int type = (int) SpUtils.getPreference(context, "WATCH", -1);
                if (type == 2) {
                    VepBleManager.getInstance().connect(device);
                    handler.postDelayed(connectTimeout, 15 * 1000);
                } else if (type == 4) {
                    VepBleManager.getInstance().connectAddress(device.getAddress());
                    VepBleManager.getInstance().connect(device);
                    vepConnecting = true;
                } else {
                    w.o().c(device);
                    w.o().a();
                }
            }
        }

    }

    /** 重连任务 */
    private class ReconnectTask implements Runnable {

        @Override public void run() {
            // Posted only while Bluetooth was off; connect itself decides whether to schedule
            // another retry.
            connect();
        }
    }

}
