/*
 * Sends data through a queue. sendData hands bytes to WriteThread, and the main-thread handler,
 * which WriteThread, ResponseChecker and TimeoutTask all receive in init, performs the writes,
 * delivers received bytes, arms or cancels the timeout and counts retries. Scanning filters on six
 * service UUIDs and reports each device with type 2, 3 or 4, depending on the UUID it advertises.
 * GattCallback sets writeCharacteristic, notifyCharacteristic and ready, and this class reads
 * them. init must run before sendData, connectAddress or any status callback, since it creates
 * writeThread, the adapter and the status listener.
 */
package app.vep.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelUuid;
import android.text.TextUtils;

import app.vep.ble.callback.DataReceiveCallback;
import app.vep.ble.callback.DataSendCallback;
import app.vep.ble.callback.ScanListener;
import app.vep.ble.callback.VepConnectListener;
import app.vep.ble.callback.VepDeviceListener;
import app.vep.ble.event.DeviceFoundEvent;
import app.vep.ble.protocol.VepUuids;
import app.vep.ble.task.ResponseChecker;
import app.vep.ble.task.TimeoutTask;
import app.vep.ble.task.WriteThread;
import app.vep.ble.util.VepLogger;

import app.util.ByteUtils;

import ble.device.ops.WatchManager;
import ble.device.ops.callback.operate.ChannelCallback;
import ble.device.ops.callback.operate.ConnectListener;
import ble.device.ops.listener.callback.DisconnectCallback;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.model.BleGattProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import no.nordicsemi.android.ble.ConnectRequest;
import no.nordicsemi.android.ble.DisconnectRequest;
import no.nordicsemi.android.ble.LegacyBleManager;
import no.nordicsemi.android.ble.ReadRequest;
import no.nordicsemi.android.ble.ValueChangedCallback;
import no.nordicsemi.android.ble.WriteRequest;
import no.nordicsemi.android.ble.data.Data;
import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanFilter;
import no.nordicsemi.android.support.v18.scanner.ScanRecord;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

/**
 * Single BLE entry point with two connection paths. When connectState is 4, connect, disconnect
 * and state queries go through WatchManager; other states use the requests of the BLE library's
 * manager, {@link Link}.
 * Events from either path are passed to every registered VepDeviceListener.
 */
public class VepBleManager implements VepConnectListener, VepBleApi {
    private static final String TAG = "a";

    /**
     * Selects the path. 4 means WatchManager. 2 makes getConnectedDevice and getLinkState read the
     * library link. Any other value still uses the library for connect and disconnect, but reports
     * a null device and link state 0.
     */
    private int connectState;

    private TimeSyncer packetSender;

    /**
     * Static so the no-argument constructor can use a context stored earlier by
     * getInstance(Context) or init.
     */
    private static Context appContext;

    /**
     * A copy-on-write list lets callbacks iterate over a snapshot while listeners are added or
     * removed.
     */
    private final List<VepDeviceListener> listeners = new CopyOnWriteArrayList<>();

    private ScanListener scanListener;

    private WriteThread writeThread;

    private ResponseChecker responseChecker;

    private TimeoutTask timeoutTask;

    /**
     * 写特征值
     */
    BluetoothGattCharacteristic writeCharacteristic;

    /**
     * 通知的特征值
     */
    BluetoothGattCharacteristic notifyCharacteristic;

    /**
     * True only when both characteristics were found and the write one supports plain writes.
     */
    boolean ready;

    private boolean scanning;

    private BluetoothAdapter bluetoothAdapter;

    private ConnectStatusListener connectStatusListener;

    private BluetoothDevice connectedDevice;

    /**
     * Used only when connectState is 4. ConnectStatusListener sets it to 2 or 0, and getLinkState
     * returns it.
     */
    private int linkState;

    /**
     * 接收数据回调
     */
    final DataReceiveCallback dataReceivedCallback = new DataReceiveCallback() {
        // A reply that ResponseChecker accepts cancels the armed timeout, marks the current write
        // as answered and resets the retry count. Any other data is only logged here.
        @Override
        public void onDataReceived(BluetoothDevice device, Data data) {
            super.onDataReceived(device, data);
            VepLogger.debug(TAG, "onDataReceived = " + ByteUtils.toHex(data.getValue()));
            boolean res = responseChecker.check(data.getValue());
            if (res) {
                if (timeoutTask != null) {
                    handler.removeCallbacks(timeoutTask);
                }
                if (writeThread != null) {
                    writeThread.setResponded(true);
                }
                retryCount = 0;
            }
        }
    };

    /**
     * Runs on the main looper, and msg.what picks one of six actions.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (what == 1) {
                byte[] data = (byte[]) msg.obj;
                // Code 1 writes the bytes in msg.obj. writeData checks the characteristic again
                // because onServicesInvalidated may have cleared it after sendData queued the
                // bytes.
                writeData(data);
            } else if (what == 2) {
                byte[] data = (byte[]) msg.obj;
                // Code 2 passes the bytes to every listener on the main thread.
                if (listeners.size() > 0) {
                    for (VepDeviceListener l : listeners) {
                        l.onDataReceived(data);
                    }
                }
            } else if (what == 3) {
                if (responseChecker != null) {
                    // Code 3 asks ResponseChecker to move to its next item.
                    responseChecker.checkNext();
                }
            } else if (what == 4) {
                if (timeoutTask != null) {
                    handler.removeCallbacks(timeoutTask);
                }
            } else if (what == 5) {
                if (timeoutTask != null) {
                    // Code 5 arms the timeout 5000 ms ahead. Code 4 or an accepted reply cancels
                    // it.
                    handler.postDelayed(timeoutTask, 5000L);
                }
            } else if (what == 6) {
                // Code 6 counts a failed attempt. The first only raises retryCount to 1, and the
                // second reaches 2, disconnects and resets the count to 0.
                retryCount++;
                if (retryCount >= 2) {
                    disconnect();
                    retryCount = 0;
                }
            }
        }
    };
    /**
     * Reset to 0 by an accepted reply and after the forced disconnect.
     */
    private int retryCount;


    private final ScanCallback scanCallback = new ScanCallback() {

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            if (scanListener != null) {
                // Results with no scan record or no service UUIDs are skipped without any report.
                if (result.getScanRecord() != null) {
                    ScanRecord scanRecord = result.getScanRecord();
                    byte[] b = scanRecord.getBytes();
                    final List<ParcelUuid> uuids = scanRecord.getServiceUuids();
                    if (uuids != null && uuids.size() > 0) {
                        for (ParcelUuid uuid : uuids) {
                            if (uuid != null && !TextUtils.isEmpty(uuid.toString())) {
                                if (VepUuids.SECONDARY_ADVERT_1.toString().equals(uuid.toString()) || VepUuids.SECONDARY_ADVERT_2.toString().equals(uuid.toString()) || VepUuids.SECONDARY_ADVERT_3.toString().equals(uuid.toString())) {
                                    scanListener.onDeviceFound(new DeviceFoundEvent(result.getDevice(), result.getRssi(), b, 3));
                                    break;
                                } else if (VepUuids.PRIMARY_ADVERT_1.toString().equals(uuid.toString()) || VepUuids.PRIMARY_ADVERT_2.toString().equals(uuid.toString()) || VepUuids.SERVICE.toString().equals(uuid.toString())) {
                                    boolean is_4 = false;
                                    try {
                                        // An exception from the check is swallowed, so the device
                                        // is then reported as type 2.
                                        is_4 = ByteUtils.isWatchScan(b);
                                    } catch (Exception ignored) {

                                    }
                                    if (is_4) {
                                        scanListener.onDeviceFound(new DeviceFoundEvent(result.getDevice(), result.getRssi(), b, 4));
                                    } else {
                                        scanListener.onDeviceFound(new DeviceFoundEvent(result.getDevice(), result.getRssi(), b, 2));
                                    }
                                    // Stops at the first matching UUID, so a device that
                                    // advertises several known UUIDs is not reported twice.
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
            for (ScanResult result : results) {
                if (scanListener != null) {
                    if (result.getScanRecord() != null) {
                        ScanRecord scanRecord = result.getScanRecord();
                        byte[] b = scanRecord.getBytes();
                        final List<ParcelUuid> uuids = scanRecord.getServiceUuids();
                        if (uuids != null && uuids.size() > 0) {
                            for (ParcelUuid uuid : uuids) {
                                if (uuid != null && !TextUtils.isEmpty(uuid.toString())) {
                                    if (VepUuids.SECONDARY_ADVERT_1.toString().equals(uuid.toString()) || VepUuids.SECONDARY_ADVERT_2.toString().equals(uuid.toString()) || VepUuids.SECONDARY_ADVERT_3.toString().equals(uuid.toString())) {
                                        scanListener.onDeviceFound(new DeviceFoundEvent(result.getDevice(), result.getRssi(), b, 3));
                                        break;
                                    } else if (VepUuids.PRIMARY_ADVERT_1.toString().equals(uuid.toString()) || VepUuids.PRIMARY_ADVERT_2.toString().equals(uuid.toString()) || VepUuids.SERVICE.toString().equals(uuid.toString())) {
                                        boolean is_4 = false;
                                        try {
                                            is_4 = ByteUtils.isWatchScan(b);
                                        } catch (Exception ignored) {

                                        }
                                        if (is_4) {
                                            scanListener.onDeviceFound(new DeviceFoundEvent(result.getDevice(), result.getRssi(), b, 4));
                                        } else {
                                            scanListener.onDeviceFound(new DeviceFoundEvent(result.getDevice(), result.getRssi(), b, 2));
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            // Clearing the flag lets the next startScan run instead of answering
            // onAlreadyScanning.
            scanning = false;
            if (scanListener != null) {
                scanListener.onScanFailed();
            }
        }
    };
    final DataSendCallback dataSentCallback = new DataSendCallback() {

        @Override
        public void onDataSent(BluetoothDevice device, Data data) {
            super.onDataSent(device, data);
            // Sent data is only logged.
            VepLogger.debug(TAG, "onDataSent = " + ByteUtils.toHex(data.getValue()));
        }
    };

    /**
     * The link must exist before setConnectListener below registers this manager on it.
     */
    private VepBleManager(Context context) {
        link = new Link(context);
        appContext = context.getApplicationContext();
        setConnectListener(this);
    }

    private VepBleManager() {
        // appContext holds a value here only if getInstance(Context) or init ran earlier.
        link = new Link(appContext);
        setConnectListener(this);
    }

    private static volatile VepBleApi instance;

    /**
     * Double-checked locking on the volatile field creates one instance, built by whichever
     * overload runs first. A later getInstance(Context) returns that instance and ignores its
     * context.
     */
    public static VepBleApi getInstance() {
        if (instance == null) {
            synchronized (VepBleManager.class) {
                if (instance == null) {
                    instance = new VepBleManager();
                }
            }
        }
        return instance;
    }

    public static VepBleApi getInstance(Context context) {
        if (instance == null) {
            synchronized (VepBleManager.class) {
                if (instance == null) {
                    instance = new VepBleManager(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void init(Context context) {
        appContext = context.getApplicationContext();
        this.packetSender = new TimeSyncCommand();

        // The write thread and the response checker both get the handler and are started here.
        // TimeoutTask gets them both plus the handler.
        writeThread = new WriteThread(handler);
        writeThread.start();

        responseChecker = new ResponseChecker(handler);
        responseChecker.start();
        timeoutTask = new TimeoutTask(writeThread, responseChecker, handler);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        //连接状态监听回调
        connectStatusListener = new ConnectStatusListener();

    }

    @Override
    public void sendData(byte[] data) {
        // Only the library path's characteristic is checked. Accepted bytes are queued on
        // writeThread, not written here.
        if (writeCharacteristic == null) {
            VepLogger.info(TAG, "the bluetooth is not connected");
            return;
        }
        writeThread.write(data);
    }

    @Override
    public void connect(BluetoothDevice device) {
        // With connectState 4 the connection goes through WatchManager by address and name. Its
        // results reach listeners as link events, unlike the device events of the library path.
        if (connectState == 4) {
            WatchManager.getInstance(appContext).connectDevice(device.getAddress(), device.getName(), new ConnectListener() {
                @Override
                public void onConnected(int code, BleGattProfile profile, boolean readRealTimeStatus) {
                    // Code 0 is reported as connected. Any other code goes to listeners as a link
                    // disconnect.
                    if (code == 0) {
                        VepLogger.debug(TAG, "vep bluetooth connected");
                        if (listeners.size() > 0) {
                            for (VepDeviceListener l : listeners) {
                                l.onLinkConnected(device);
                            }
                        }
                    } else {
                        VepLogger.debug(TAG, "vep bluetooth disconnected");
                        if (listeners.size() > 0) {
                            for (VepDeviceListener l : listeners) {
                                l.onLinkDisconnected(device);
                            }
                        }
                    }
                }

            }, new ChannelCallback() {
                @Override
                public void onResult(int code) {
                    // A failed notification channel is reported to listeners as a disconnect, not
                    // as a separate failure.
                    if (code == 0) {
                        VepLogger.debug(TAG, "vep bluetooth notify success");
                        if (listeners.size() > 0) {
                            for (VepDeviceListener l : listeners) {
                                l.onLinkNotifyEnabled(device);
                            }
                        }
                    } else {
                        VepLogger.debug(TAG, "vep bluetooth notify failed");
                        if (listeners.size() > 0) {
                            for (VepDeviceListener l : listeners) {
                                l.onLinkDisconnected(device);
                            }
                        }
                    }
                }
            });

        } else {
            ConnectRequest request = link.connect(device);
            // Retries up to 3 times with 3000 ms between attempts and has a 15000 ms timeout. The
            // three callbacks below only log.
            request.retry(3, 3000);
            request.timeout(15000L);
            request.useAutoConnect(true);
            request.before(new no.nordicsemi.android.ble.callback.BeforeCallback() {
                @Override
                public void onRequestStarted(BluetoothDevice device) {
                    VepLogger.info(TAG, "connect before = " + device.getName());
                }
            });
            request.done(new no.nordicsemi.android.ble.callback.SuccessCallback() {
                @Override
                public void onRequestCompleted(BluetoothDevice device) {
                    VepLogger.info(TAG, "connect done = " + device.getName());
                }
            });
            request.fail(new no.nordicsemi.android.ble.callback.FailCallback() {
                @Override
                public void onRequestFailed(BluetoothDevice device, int status) {
                    VepLogger.info(TAG, "connect fail = " + device.getName());
                }
            });
            request.enqueue();
        }

    }

    @Override
    public void connectAddress(String address) {
        // Only registers connectStatusListener for the address. That listener then sets linkState,
        // connectedDevice and connectState as status codes arrive.
        WatchManager.getInstance(appContext).setCommandListener(address, connectStatusListener);
    }

    /**
     * 连接状态回调
     */
    private class ConnectStatusListener extends BleConnectStatusListener {

        /**
         * Code 16 sets linkState 2, stores the device and reports a link connection. Code 32 sets
         * linkState 0, clears the device and reports a link disconnect. Other codes are only
         * logged. Both handled codes set connectState 4, which moves later calls onto the
         * WatchManager path.
         */
        @Override
        public void onConnectStatusChanged(String address, int code) {
            VepLogger.debug(TAG, "onConnectStatusChanged = " + address + " ; " + code);
            // bluetoothAdapter is assigned in init.
            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
            if (code == 16) {
                linkState = 2;
                connectedDevice = device;
                connectState = 4;
                if (listeners.size() > 0) {
                    for (VepDeviceListener l : listeners) {
                        l.onLinkConnected(device);
                    }
                }
            } else if (code == 32) {
                linkState = 0;
                connectedDevice = null;
                connectState = 4;
                if (listeners.size() > 0) {
                    for (VepDeviceListener l : listeners) {
                        l.onLinkDisconnected(device);
                    }
                }
            }
        }
    }

    @Override
    public void stopScanning() {
        scanning = false;
        BluetoothLeScannerCompat.getScanner().stopScan(scanCallback);
    }

    @Override
    public void addListener(VepDeviceListener listener) {
        // Duplicates are ignored, so each listener gets each event once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(VepDeviceListener listener) {
        listeners.remove(listener);
    }

    @Override
    public TimeSyncer getPacketSender() {
        // Created lazily when init has not run. init replaces it with a new TimeSyncCommand, which
        // starts its count at 0 again.
        if (this.packetSender == null) {
            this.packetSender = new TimeSyncCommand();
        }
        return packetSender;
    }

    @Override
    public int getConnectState() {
        return connectState;
    }

    @Override
    public void setConnectState(int connectState) {
        this.connectState = connectState;
    }

    @Override
    public BluetoothDevice getConnectedDevice() {
        // Only states 2 and 4 report a device. Any other value gives null.
        if (connectState == 2) {
            return link.getBluetoothDevice();
        } else if (connectState == 4) {
            return connectedDevice;
        }
        return null;
    }

    @Override
    public int getLinkState() {
        if (connectState == 2) {
            return link.getConnectionState();
        } else if (connectState == 4) {
            return linkState;
        } else {
            return 0;
        }
    }

    private void writeData(byte[] data) {
        if (writeCharacteristic == null) {
            VepLogger.info(TAG, "the bluetooth is not connected");
            return;
        }
        // split() lets the library send data longer than one packet as several writes.
        // dataSentCallback logs each one.
        WriteRequest request = link.writeCharacteristic(writeCharacteristic, data);
        request.with(dataSentCallback);
        request.split();
        request.enqueue();

    }

    @Override
    public void onDeviceConnecting(BluetoothDevice device) {
        if (listeners.size() > 0) {
            for (VepDeviceListener l : listeners) {
                l.onDeviceConnecting(device);
            }
        }
    }

    @Override
    public void onDeviceConnected(BluetoothDevice device) {
        if (listeners.size() > 0) {
            for (VepDeviceListener l : listeners) {
                l.onDeviceConnected(device);
            }
        }
    }

    @Override
    public void onDeviceDisconnected(BluetoothDevice device) {
        if (listeners.size() > 0) {
            for (VepDeviceListener l : listeners) {
                l.onDeviceDisconnected(device);
            }
        }
        // Queued writes and pending checks are cleared and the timeout is cancelled, so none of
        // them acts on a later connection.
        if (writeThread != null) {
            writeThread.clear();
        }
        if (responseChecker != null) {
            responseChecker.clear();
        }
        if (timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
        }
    }

    @Override
    public void onDeviceReady(BluetoothDevice device) {
        if (listeners.size() > 0) {
            for (VepDeviceListener l : listeners) {
                l.onDeviceReady(device);
            }
        }
    }

    @Override
    public void onLinkLossOccurred(BluetoothDevice device) {
        if (listeners.size() > 0) {
            for (VepDeviceListener l : listeners) {
                // Listeners get onDeviceLost, then the same clean-up as a disconnect.
                l.onDeviceLost(device);
            }
        }
        if (writeThread != null) {
            writeThread.clear();
        }
        if (responseChecker != null) {
            responseChecker.clear();
        }
        if (timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
        }
    }

    @Override
    public void onDeviceDisconnecting(BluetoothDevice device) {

    }

    @Override
    public void onBondingRequired(BluetoothDevice device) {

    }

    @Override
    public void onError(BluetoothDevice device, String errorMessage, int errorCode) {
        // Errors reach listeners as a disconnect and clear the queues the same way.
        if (listeners.size() > 0) {
            for (VepDeviceListener l : listeners) {
                l.onDeviceDisconnected(device);
            }
        }
        if (writeThread != null) {
            writeThread.clear();
        }
        if (responseChecker != null) {
            responseChecker.clear();
        }
        if (timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothDevice device, boolean isConnected) {
        // Finished service discovery is passed on as onDeviceStateChanged.
        if (listeners.size() > 0) {
            for (VepDeviceListener l : listeners) {
                l.onDeviceStateChanged(device);
            }
        }
    }

    @Override
    public void onBondingFailed(BluetoothDevice device) {

    }

    @Override
    public void onDeviceNotSupported(BluetoothDevice device) {
        // A device that GattCallback judged unsupported is reported as a failed connection.
        if (listeners.size() > 0) {
            for (VepDeviceListener l : listeners) {
                l.onDeviceConnectFailed(device);
            }
        }
    }

    @Override
    public void onBatteryValueReceived(BluetoothDevice device, int batteryLevel) {
        VepLogger.debug(TAG, "onBatteryValueReceived = " + batteryLevel);
    }

    @Override
    public boolean shouldEnableBatteryLevelNotifications(BluetoothDevice device) {
        // Battery notifications are requested for every device, and the level is only logged.
        return true;
    }

    @Override
    public void onBonded(BluetoothDevice device) {
        // Completed bonding is passed to listeners as onDeviceFound.
        if (listeners.size() > 0) {
            for (VepDeviceListener l : listeners) {
                l.onDeviceFound(device);
            }
        }
    }

    /**
     * The BLE library's manager of the type-2 link. Its connect and disconnect requests are
     * final, so it is held here rather than inherited, beside this class's own connect and
     * disconnect. GattCallback and writeData reach its requests through the overrides below.
     */
    final Link link;

    class Link extends LegacyBleManager<VepConnectListener> {
        Link(Context context) {
            super(context);
        }

        /**
         * The library's callback type is visible to its subclasses only; this opens it to
         * GattCallback, which lives beside this class.
         */
        abstract static class ServiceCallback extends BleManagerGattCallback {
        }

        @Override
        protected boolean shouldClearCacheWhenDisconnected() {
            // While ready is false, cached services are cleared on disconnect, so the next
            // connection discovers them again instead of reusing a layout that failed the check.
            return !ready;
        }

        /**
         * Called from the library's constructor, so it builds the callback rather than reading a
         * field that is not set yet.
         */
        @Override
        protected BleManagerGattCallback getGattCallback() {
            return new GattCallback(VepBleManager.this);
        }

        @Override
        protected ValueChangedCallback setNotificationCallback(BluetoothGattCharacteristic characteristic) {
            return super.setNotificationCallback(characteristic);
        }

        @Override
        protected ReadRequest readCharacteristic(BluetoothGattCharacteristic characteristic) {
            return super.readCharacteristic(characteristic);
        }

        @Override
        protected WriteRequest enableNotifications(BluetoothGattCharacteristic characteristic) {
            return super.enableNotifications(characteristic);
        }

        @Override
        protected WriteRequest writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] data) {
            return super.writeCharacteristic(characteristic, data);
        }
    }

    public void setConnectListener(VepConnectListener listener) {
        // The constructors pass this manager, whose VepConnectListener methods forward library
        // events to the registered VepDeviceListeners.
        link.setGattCallbacks(listener);
    }

    @Override
    public void startScan(ScanListener scanListener) {
        //这个蓝牙已经在扫描中
        if (scanning) {
            // A call made while scanning keeps the first listener and only notifies the new one.
            VepLogger.info(TAG, "The bluetooth is already scan");
            scanListener.onAlreadyScanning();
            return;
        }
        this.scanListener = scanListener;

        scanning = true;

        ScanSettings.Builder builder = new ScanSettings.Builder();
        builder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
        // A 300 ms report delay makes the scanner deliver results through onBatchScanResults.
        // Hardware batching is off.
        builder.setReportDelay(300L);
        builder.setUseHardwareBatchingIfSupported(false);

        ScanSettings settings = builder.build();

        BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();

        // Builds one filter per UUID, six in all, and a device that advertises any one of them
        // passes.
        List<ScanFilter> filters = new ArrayList<>();

        ScanFilter.Builder filterBuilder = new ScanFilter.Builder();
        filterBuilder.setServiceUuid(ParcelUuid.fromString(VepUuids.SERVICE.toString()));
        filters.add(filterBuilder.build());

        filterBuilder = new ScanFilter.Builder();
        filterBuilder.setServiceUuid(ParcelUuid.fromString(VepUuids.PRIMARY_ADVERT_1.toString()));
        filters.add(filterBuilder.build());

        filterBuilder = new ScanFilter.Builder();
        filterBuilder.setServiceUuid(ParcelUuid.fromString(VepUuids.PRIMARY_ADVERT_2.toString()));
        filters.add(filterBuilder.build());

        filterBuilder = new ScanFilter.Builder();
        filterBuilder.setServiceUuid(ParcelUuid.fromString(VepUuids.SECONDARY_ADVERT_1.toString()));
        filters.add(filterBuilder.build());

        filterBuilder = new ScanFilter.Builder();
        filterBuilder.setServiceUuid(ParcelUuid.fromString(VepUuids.SECONDARY_ADVERT_2.toString()));
        filters.add(filterBuilder.build());

        filterBuilder = new ScanFilter.Builder();
        filterBuilder.setServiceUuid(ParcelUuid.fromString(VepUuids.SECONDARY_ADVERT_3.toString()));
        filters.add(filterBuilder.build());

        scanner.startScan(filters, settings, scanCallback);
    }

    @Override
    public void disconnect() {
        // Follows the same connectState split as connect. On the WatchManager path the result code
        // is only logged.
        if (connectState == 4) {
            WatchManager.getInstance(appContext).disconnect(new DisconnectCallback() {
                @Override
                public void a(int code) {
                    VepLogger.debug(TAG, "vep disconnect onResponse = " + code);
                }
            });

        } else {
            DisconnectRequest request = link.disconnect();
            // Uses a 15000 ms timeout, and the three callbacks below only log the device name.
            request.timeout(15000L);
            request.before(new no.nordicsemi.android.ble.callback.BeforeCallback() {
                @Override
                public void onRequestStarted(BluetoothDevice device) {
                    VepLogger.info(TAG, "disconnect before = " + device.getName());
                }
            });
            request.done(new no.nordicsemi.android.ble.callback.SuccessCallback() {
                @Override
                public void onRequestCompleted(BluetoothDevice device) {
                    VepLogger.info(TAG, "disconnect before = " + device.getName());
                }
            });
            request.fail(new no.nordicsemi.android.ble.callback.FailCallback() {
                @Override
                public void onRequestFailed(BluetoothDevice device, int status) {
                    VepLogger.info(TAG, "disconnect before = " + device.getName());
                }
            });
            request.enqueue();
        }
    }
}
