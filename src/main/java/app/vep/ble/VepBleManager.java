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
import app.vep.ble.protocol.DeviceFoundEvent;
import app.vep.ble.protocol.VepUuids;
import app.vep.ble.task.ResponseChecker;
import app.vep.ble.task.TimeoutTask;
import app.vep.ble.task.WriteThread;
import app.vep.ble.util.HexUtils;
import app.vep.ble.util.PacketValidator;
import app.vep.ble.util.VepLogger;

import ble.device.ops.WatchManager;
import ble.device.ops.callback.response.ChannelCallback;
import ble.device.ops.callback.response.CommandListener;
import ble.device.ops.callback.response.ConnectCallback;
import ble.device.ops.callback.response.DisconnectCallback;

import com.inuker.bluetooth.library.model.BleGattProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import no.nordicsemi.android.ble.a0;
import no.nordicsemi.android.ble.c0;
import no.nordicsemi.android.ble.data.Data;
import no.nordicsemi.android.ble.s0;
import no.nordicsemi.android.ble.y;
import no.nordicsemi.android.support.v18.scanner.ScanFilter;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;
import no.nordicsemi.android.support.v18.scanner.j;
import no.nordicsemi.android.support.v18.scanner.k;

/**
 * Single BLE entry point with two connection paths. When connectState is 4, connect, disconnect
 * and state queries go through WatchManager; other states use the inherited request methods.
 * Events from either path are passed to every registered VepDeviceListener.
 */
public class VepBleManager extends y<VepConnectListener> implements VepConnectListener, VepBleApi {
    private static final String TAG = "a";

    private int connectState;

    private TimeSyncer packetSender;

    private static Context appContext;

    /**
     * Copy-on-write, so a listener can add or remove itself during a dispatch loop without a
     * ConcurrentModificationException.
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
     * GattCallback sets this after service discovery. It is true only when both characteristics
     * were found and the write one supports PROPERTY_WRITE.
     */
    boolean ready;

    private boolean scanning;

    private BluetoothAdapter bluetoothAdapter;

    private ConnectStatusListener connectStatusListener;

    private BluetoothDevice connectedDevice;

    private int linkState;

    /**
     * 接收数据回调
     */
    final DataReceiveCallback dataReceivedCallback = new DataReceiveCallback() {
        // Every frame is logged and offered to responseChecker. Only an accepted frame cancels the
        // pending timeout, marks the current write as answered and resets the retry count. Other
        // frames change no state here.
        @Override
        public void a(BluetoothDevice device, Data data) {
            super.a(device, data);
            VepLogger.debug(TAG, "onDataReceived = " + HexUtils.toHexString(data.a()));
            boolean res = responseChecker.check(data.a());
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
     * Runs on the main looper, so writes, listener dispatch and timeout bookkeeping all happen on
     * one thread. Message codes: 1 writes msg.obj, 2 delivers msg.obj to listeners, 3 advances
     * responseChecker, 4 cancels the timeout, 5 arms it for 5000 ms, 6 counts a retry.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (what == 1) {
                byte[] data = (byte[]) msg.obj;
                writeData(data);
            } else if (what == 2) {
                byte[] data = (byte[]) msg.obj;
                if (listeners.size() > 0) {
                    for (VepDeviceListener l : listeners) {
                        l.onDataReceived(data);
                    }
                }
            } else if (what == 3) {
                if (responseChecker != null) {
                    responseChecker.checkNext();
                }
            } else if (what == 4) {
                if (timeoutTask != null) {
                    handler.removeCallbacks(timeoutTask);
                }
            } else if (what == 5) {
                if (timeoutTask != null) {
                    handler.postDelayed(timeoutTask, 5000L);
                }
            } else if (what == 6) {
                // The count is reset only here or by an accepted response. Two code-6 messages
                // with no accepted frame between them force a disconnect: 0 → 1, then 1 → 2, which
                // disconnects and resets to 0.
                retryCount++;
                if (retryCount >= 2) {
                    disconnect();
                    retryCount = 0;
                }
            }
        }
    };
    private int retryCount;


    /**
     * Both scan callbacks sort a record by its advertised service UUIDs. A secondary UUID gives
     * type 3. A primary or service UUID gives type 4 when PacketValidator.isLatestFormat accepts
     * the raw bytes, and type 2 otherwise. Only the first matching UUID produces an event. Records
     * with no UUID list, or no matching UUID, are dropped.
     */
    private final j scanCallback = new j() {

        @Override
        public void a(int callbackType, ScanResult result) {
            super.a(callbackType, result);
            if (scanListener != null) {
                if (result.c() != null) {
                    k scanRecord = result.c();
                    byte[] b = scanRecord.a();
                    final List<ParcelUuid> uuids = scanRecord.c();
                    if (uuids != null && uuids.size() > 0) {
                        for (ParcelUuid uuid : uuids) {
                            if (uuid != null && !TextUtils.isEmpty(uuid.toString())) {
                                if (VepUuids.SECONDARY_ADVERT_1.toString().equals(uuid.toString()) || VepUuids.SECONDARY_ADVERT_2.toString().equals(uuid.toString()) || VepUuids.SECONDARY_ADVERT_3.toString().equals(uuid.toString())) {
                                    scanListener.onDeviceFound(new DeviceFoundEvent(result.a(), result.b(), b, 3));
                                    break;
                                } else if (VepUuids.PRIMARY_ADVERT_1.toString().equals(uuid.toString()) || VepUuids.PRIMARY_ADVERT_2.toString().equals(uuid.toString()) || VepUuids.SERVICE.toString().equals(uuid.toString())) {
                                    boolean is_4 = false;
                                    try {
                                        is_4 = PacketValidator.isLatestFormat(b);
                                    } catch (Exception ignored) {

                                    }
                                    if (is_4) {
                                        scanListener.onDeviceFound(new DeviceFoundEvent(result.a(), result.b(), b, 4));
                                    } else {
                                        scanListener.onDeviceFound(new DeviceFoundEvent(result.a(), result.b(), b, 2));
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void a(List<ScanResult> results) {
            super.a(results);
            for (ScanResult result : results) {
                if (scanListener != null) {
                    if (result.c() != null) {
                        k scanRecord = result.c();
                        byte[] b = scanRecord.a();
                        final List<ParcelUuid> uuids = scanRecord.c();
                        if (uuids != null && uuids.size() > 0) {
                            for (ParcelUuid uuid : uuids) {
                                if (uuid != null && !TextUtils.isEmpty(uuid.toString())) {
                                    if (VepUuids.SECONDARY_ADVERT_1.toString().equals(uuid.toString()) || VepUuids.SECONDARY_ADVERT_2.toString().equals(uuid.toString()) || VepUuids.SECONDARY_ADVERT_3.toString().equals(uuid.toString())) {
                                        scanListener.onDeviceFound(new DeviceFoundEvent(result.a(), result.b(), b, 3));
                                        break;
                                    } else if (VepUuids.PRIMARY_ADVERT_1.toString().equals(uuid.toString()) || VepUuids.PRIMARY_ADVERT_2.toString().equals(uuid.toString()) || VepUuids.SERVICE.toString().equals(uuid.toString())) {
                                        boolean is_4 = false;
                                        try {
                                            is_4 = PacketValidator.isLatestFormat(b);
                                        } catch (Exception ignored) {

                                        }
                                        if (is_4) {
                                            scanListener.onDeviceFound(new DeviceFoundEvent(result.a(), result.b(), b, 4));
                                        } else {
                                            scanListener.onDeviceFound(new DeviceFoundEvent(result.a(), result.b(), b, 2));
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
        public void a(int errorCode) {
            super.a(errorCode);
            if (scanListener != null) {
                scanListener.onScanFailed();
            }
        }
    };
    final DataSendCallback dataSentCallback = new DataSendCallback() {

        @Override
        public void b(BluetoothDevice device, Data data) {
            super.b(device, data);
            VepLogger.debug(TAG, "onDataSent = " + HexUtils.toHexString(data.a()));
        }
    };

    /**
     * Keeps the application context rather than the caller's, so the static field does not hold an
     * Activity. Also registers this instance as its own connection listener.
     */
    private VepBleManager(Context context) {
        super(context);
        appContext = context.getApplicationContext();
        a(this);
    }

    /**
     * Builds on the context stored by an earlier constructor or init call.
     */
    private VepBleManager() {
        super(appContext);
    }

    private static volatile VepBleApi instance;

    /**
     * Double-checked locking on the volatile field. Whichever overload runs first decides which
     * constructor builds the single instance.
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
        if (writeCharacteristic == null) {
            VepLogger.info(TAG, "the bluetooth is not connected");
            return;
        }
        writeThread.write(data);
    }

    @Override
    public void connect(BluetoothDevice device) {
        // ConnectStatusListener sets state 4. Once WatchManager has reported any status, later
        // connects go through WatchManager instead of the inherited request.
        if (connectState == 4) {
            WatchManager.getInstance(appContext).connect(device.getAddress(), device.getName(), new ConnectCallback() {
                @Override
                public void onResponse(int code, BleGattProfile profile, boolean readRealTimeStatus) {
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
                public void onResponse(int code) {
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
            a0 request = m(device);
            request.a(3, 3000);
            request.a_8(15000L);
            request.a(true);
            request.a_11(new no.nordicsemi.android.ble.t0.a_2() {
                @Override
                public void a(BluetoothDevice device) {
                    VepLogger.info(TAG, "connect before = " + device.getName());
                }
            });
            request.a_9(new no.nordicsemi.android.ble.t0.k() {
                @Override
                public void a(BluetoothDevice device) {
                    VepLogger.info(TAG, "connect done = " + device.getName());
                }
            });
            request.a_10(new no.nordicsemi.android.ble.t0.e_2() {
                @Override
                public void a(BluetoothDevice device, int status) {
                    VepLogger.info(TAG, "connect fail = " + device.getName());
                }
            });
            request.a();
        }

    }

    @Override
    public void connectAddress(String address) {
        WatchManager.getInstance(appContext).registerConnectStatusListener(address, connectStatusListener);
    }

    /**
     * 连接状态回调
     */
    private class ConnectStatusListener extends CommandListener {

        @Override
        public void onConnectStatusChanged(String address, int code) {
            VepLogger.debug(TAG, "onConnectStatusChanged = " + address + " ; " + code);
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
        no.nordicsemi.android.support.v18.scanner.a_2.a().a(scanCallback);
    }

    @Override
    public void addListener(VepDeviceListener listener) {
        // A repeated registration is ignored, so each listener is called once per event.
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
        if (this.packetSender == null) {
            this.packetSender = new TimeSyncCommand();
        }
        return packetSender;
    }

    @Override
    protected boolean o() {
        return !ready;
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
        if (connectState == 2) {
            return j();
        } else if (connectState == 4) {
            return connectedDevice;
        }
        return null;
    }

    @Override
    public int getLinkState() {
        if (connectState == 2) {
            return k();
        } else if (connectState == 4) {
            return linkState;
        } else {
            return 0;
        }
    }

    /**
     * Reached from the handler on message 1. Checks the characteristic again because the link may
     * have dropped after the data was queued.
     */
    private void writeData(byte[] data) {
        if (writeCharacteristic == null) {
            VepLogger.info(TAG, "the bluetooth is not connected");
            return;
        }
        s0 request = a(writeCharacteristic, data);
        request.a(dataSentCallback);
        request.i();
        request.a();

    }

    @Override
    public void c(BluetoothDevice device) {
        if (listeners.size() > 0) {
            for (VepDeviceListener l : listeners) {
                l.onDeviceConnecting(device);
            }
        }
    }

    @Override
    public void b(BluetoothDevice device) {
        if (listeners.size() > 0) {
            for (VepDeviceListener l : listeners) {
                l.onDeviceConnected(device);
            }
        }
    }

    @Override
    public void j(BluetoothDevice device) {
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
    public void d(BluetoothDevice device) {
        if (listeners.size() > 0) {
            for (VepDeviceListener l : listeners) {
                l.onDeviceReady(device);
            }
        }
    }

    @Override
    public void e(BluetoothDevice device) {
        if (listeners.size() > 0) {
            for (VepDeviceListener l : listeners) {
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
    public void f(BluetoothDevice device) {

    }

    @Override
    public void g(BluetoothDevice device) {

    }

    @Override
    public void a(BluetoothDevice device, String errorMessage, int errorCode) {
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
    public void a(BluetoothDevice device, boolean isConnected) {
        if (listeners.size() > 0) {
            for (VepDeviceListener l : listeners) {
                l.onDeviceStateChanged(device);
            }
        }
    }

    @Override
    public void i(BluetoothDevice device) {

    }

    @Override
    public void a(BluetoothDevice device) {
        if (listeners.size() > 0) {
            for (VepDeviceListener l : listeners) {
                l.onDeviceConnectFailed(device);
            }
        }
    }

    @Override
    public void a(BluetoothDevice device, int batteryLevel) {
        VepLogger.debug(TAG, "onBatteryValueReceived = " + batteryLevel);
    }

    @Override
    public boolean k(BluetoothDevice device) {
        return true;
    }

    @Override
    public void h(BluetoothDevice device) {
        if (listeners.size() > 0) {
            for (VepDeviceListener l : listeners) {
                l.onDeviceFound(device);
            }
        }
    }

    @Override
    protected y<VepConnectListener>.e_2 l() {
        return connectionCallback;
    }

    private final y<VepConnectListener>.e_2 connectionCallback = new GattCallback(this);

    public void a(VepConnectListener listener) {
        super.a(listener);
    }

    @Override
    public void startScan(ScanListener scanListener) {
        //这个蓝牙已经在扫描中
        if (scanning) {
            VepLogger.info(TAG, "The bluetooth is already scan");
            scanListener.onAlreadyScanning();
            return;
        }
        this.scanListener = scanListener;

        scanning = true;

        ScanSettings.b_2 builder = new ScanSettings.b_2();
        builder.e(2);
        builder.a(300L);
        builder.b(false);

        ScanSettings settings = builder.a();

        no.nordicsemi.android.support.v18.scanner.a_2 scanner = no.nordicsemi.android.support.v18.scanner.a_2.a();

        // One filter per UUID. A device matching any of the six is delivered, and scanCallback
        // then sorts it into type 2, 3 or 4.
        List<ScanFilter> filters = new ArrayList<>();

        ScanFilter.b_2 filterBuilder = new ScanFilter.b_2();
        filterBuilder.a(ParcelUuid.fromString(VepUuids.SERVICE.toString()));
        filters.add(filterBuilder.a());

        filterBuilder = new ScanFilter.b_2();
        filterBuilder.a(ParcelUuid.fromString(VepUuids.PRIMARY_ADVERT_1.toString()));
        filters.add(filterBuilder.a());

        filterBuilder = new ScanFilter.b_2();
        filterBuilder.a(ParcelUuid.fromString(VepUuids.PRIMARY_ADVERT_2.toString()));
        filters.add(filterBuilder.a());

        filterBuilder = new ScanFilter.b_2();
        filterBuilder.a(ParcelUuid.fromString(VepUuids.SECONDARY_ADVERT_1.toString()));
        filters.add(filterBuilder.a());

        filterBuilder = new ScanFilter.b_2();
        filterBuilder.a(ParcelUuid.fromString(VepUuids.SECONDARY_ADVERT_2.toString()));
        filters.add(filterBuilder.a());

        filterBuilder = new ScanFilter.b_2();
        filterBuilder.a(ParcelUuid.fromString(VepUuids.SECONDARY_ADVERT_3.toString()));
        filters.add(filterBuilder.a());

        scanner.a(filters, settings, scanCallback);
    }

    @Override
    public void disconnect() {
        if (connectState == 4) {
            WatchManager.getInstance(appContext).disconnect(new DisconnectCallback() {
                @Override
                public void onResponse(int code) {
                    VepLogger.debug(TAG, "vep disconnect onResponse = " + code);
                }
            });

        } else {
            c0 request = h();
            request.a_8(15000L);
            request.a_11(new no.nordicsemi.android.ble.t0.a_2() {
                @Override
                public void a(BluetoothDevice device) {
                    VepLogger.info(TAG, "disconnect before = " + device.getName());
                }
            });
            request.a_9(new no.nordicsemi.android.ble.t0.k() {
                @Override
                public void a(BluetoothDevice device) {
                    VepLogger.info(TAG, "disconnect before = " + device.getName());
                }
            });
            request.a_10(new no.nordicsemi.android.ble.t0.e_2() {
                @Override
                public void a(BluetoothDevice device, int status) {
                    VepLogger.info(TAG, "disconnect before = " + device.getName());
                }
            });
            request.a();
        }
    }
}
