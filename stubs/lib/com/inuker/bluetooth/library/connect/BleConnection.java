/*
 * Connecting posts to the main handler, and open() starts connectGatt with a connect timer armed.
 * A link-up callback moves on to service discovery; a failed discovery is retried and, once its
 * retries are spent, counts as a failed connect attempt, which closes the link and reopens it
 * until connectRetry is used up. ready() stores the profile and tells the status listeners before
 * the connect response. Requests wait in a queue that next() drains one at a time under a
 * 10-second timer, and a GATT callback ends the current request only if its kind matches.
 * Callbacks from a closed link are dropped, and close() fails every pending request.
 */
package com.inuker.bluetooth.library.connect;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleMtuResponse;
import com.inuker.bluetooth.library.j.j.d_2;
import com.inuker.bluetooth.library.j.j.g_2;
import com.inuker.bluetooth.library.j.j.h_2;
import com.inuker.bluetooth.library.model.BleGattProfile;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the unserved BLE client library's connection to one device over android.bluetooth:
 * connects and discovers services with the options' retries and timeouts, then runs write, notify,
 * unnotify and MTU requests one at a time. Everything runs, and every response is told, on the
 * main thread. Codes: 0 success, -1 failure.
 */
public class BleConnection extends BluetoothGattCallback {

    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int SUCCESS = 0;
    private static final int FAILED = -1;
    private static final int STATUS_CONNECTED = 0x10;
    private static final int STATUS_DISCONNECTED = 0x20;
    private static final long REQUEST_TIMEOUT = 10000;
    /** What completes a request: a characteristic write, a descriptor write or an MTU change. */
    private static final int WRITE = 0, DESCRIPTOR = 1, MTU = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final BluetoothDevice device;
    private final List<BleConnectStatusListener> statusListeners = new CopyOnWriteArrayList<>();
    private final Map<String, d_2> notifyResponses = new HashMap<>();
    private final ArrayDeque<Request> requests = new ArrayDeque<>();
    private Request current;
    private BluetoothGatt gatt;
    private volatile int state = BluetoothProfile.STATE_DISCONNECTED;
    private volatile int mtu = 23;
    private BleGattProfile profile;
    private BleConnectOptions options;
    private BleConnectResponse connectResponse;
    private int connectTries;
    private int discoverTries;

    private final Runnable attemptFailed = new Runnable() {
        @Override
        public void run() {
            attemptFailed();
        }
    };
    private final Runnable discoverFailed = new Runnable() {
        @Override
        public void run() {
            discoverFailed();
        }
    };
    private final Runnable requestTimedOut = new Runnable() {
        @Override
        public void run() {
            done(FAILED);
        }
    };

    public BleConnection(Context context, BluetoothDevice device) {
        this.context = context;
        this.device = device;
    }

    /** A BluetoothProfile state: connected only once services are discovered. */
    public int getState() {
        return state;
    }

    public void addStatusListener(BleConnectStatusListener listener) {
        statusListeners.add(listener);
    }

    public void connect(final BleConnectOptions options, final BleConnectResponse response) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (device == null) {
                    response.onResponse(FAILED, null);
                    return;
                }
                if (state == BluetoothProfile.STATE_CONNECTED) {
                    response.onResponse(SUCCESS, profile);
                    return;
                }
                BleConnection.this.options = options;
                connectResponse = response;
                if (gatt == null) {
                    connectTries = 0;
                    open();
                }
            }
        });
    }

    public void disconnect() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                boolean wasConnected = state == BluetoothProfile.STATE_CONNECTED;
                if (gatt != null) {
                    gatt.disconnect();
                }
                close();
                if (wasConnected) {
                    statusChanged(STATUS_DISCONNECTED);
                } else {
                    failConnect();
                }
            }
        });
    }

    public void write(final UUID service, final UUID character, final byte[] value, final h_2 response) {
        run(new Request(WRITE) {
            @Override
            boolean start() {
                BluetoothGattCharacteristic c = find(service, character);
                return c != null && c.setValue(value) && gatt.writeCharacteristic(c);
            }

            @Override
            void finish(int code) {
                if (response != null) {
                    response.a(code);
                }
            }
        });
    }

    public void notify(final UUID service, final UUID character, final d_2 response) {
        run(new Request(DESCRIPTOR) {
            @Override
            boolean start() {
                BluetoothGattCharacteristic c = find(service, character);
                if (c == null || !gatt.setCharacteristicNotification(c, true)) {
                    return false;
                }
                notifyResponses.put(service + "/" + character, response);
                boolean indicate = (c.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0;
                return writeClientConfig(c, indicate ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                        : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            }

            @Override
            void finish(int code) {
                if (code != SUCCESS) {
                    notifyResponses.remove(service + "/" + character);
                }
                response.a(code);
            }
        });
    }

    public void unnotify(final UUID service, final UUID character, final g_2 response) {
        run(new Request(DESCRIPTOR) {
            @Override
            boolean start() {
                notifyResponses.remove(service + "/" + character);
                BluetoothGattCharacteristic c = find(service, character);
                return c != null && gatt.setCharacteristicNotification(c, false)
                        && writeClientConfig(c, BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            }

            @Override
            void finish(int code) {
                response.a(code);
            }
        });
    }

    public void requestMtu(final int size, final BleMtuResponse response) {
        run(new Request(MTU) {
            @Override
            boolean start() {
                return gatt.requestMtu(size);
            }

            @Override
            void finish(int code) {
                response.onResponse(code, mtu);
            }
        });
    }

    private void open() {
        state = BluetoothProfile.STATE_CONNECTING;
        discoverTries = 0;
        gatt = device.connectGatt(context, false, this);
        handler.postDelayed(attemptFailed, options.connectTimeout);
    }

    private void discover() {
        if (gatt.discoverServices()) {
            handler.postDelayed(discoverFailed, options.serviceDiscoverTimeout);
        } else {
            discoverFailed();
        }
    }

    private void discoverFailed() {
        handler.removeCallbacks(discoverFailed);
        if (discoverTries++ < options.serviceDiscoverRetry) {
            discover();
        } else {
            attemptFailed();
        }
    }

    private void attemptFailed() {
        close();
        if (connectTries++ < options.connectRetry) {
            open();
        } else {
            failConnect();
        }
    }

    private void failConnect() {
        BleConnectResponse response = connectResponse;
        connectResponse = null;
        if (response != null) {
            response.onResponse(FAILED, null);
        }
    }

    private void ready() {
        handler.removeCallbacks(discoverFailed);
        state = BluetoothProfile.STATE_CONNECTED;
        profile = new BleGattProfile(gatt.getServices());
        BleConnectResponse response = connectResponse;
        connectResponse = null;
        statusChanged(STATUS_CONNECTED);
        response.onResponse(SUCCESS, profile);
    }

    /** Drops the link, its subscriptions and its requests; the pending ones fail. */
    private void close() {
        handler.removeCallbacks(attemptFailed);
        handler.removeCallbacks(discoverFailed);
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
        state = BluetoothProfile.STATE_DISCONNECTED;
        notifyResponses.clear();
        Request request = current;
        current = null;
        handler.removeCallbacks(requestTimedOut);
        if (request != null) {
            request.finish(FAILED);
        }
        while ((request = requests.poll()) != null) {
            request.finish(FAILED);
        }
    }

    private void statusChanged(int status) {
        for (BleConnectStatusListener listener : statusListeners) {
            listener.onConnectStatusChanged(device.getAddress(), status);
        }
    }

    private BluetoothGattCharacteristic find(UUID service, UUID character) {
        BluetoothGattService s = gatt.getService(service);
        return s == null ? null : s.getCharacteristic(character);
    }

    private boolean writeClientConfig(BluetoothGattCharacteristic c, byte[] value) {
        BluetoothGattDescriptor descriptor = c.getDescriptor(CLIENT_CONFIG);
        return descriptor != null && descriptor.setValue(value) && gatt.writeDescriptor(descriptor);
    }

    private void run(final Request request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                requests.add(request);
                next();
            }
        });
    }

    private void next() {
        if (current != null || requests.isEmpty()) {
            return;
        }
        current = requests.poll();
        if (state != BluetoothProfile.STATE_CONNECTED || !current.start()) {
            done(FAILED);
            return;
        }
        handler.postDelayed(requestTimedOut, REQUEST_TIMEOUT);
    }

    private void done(int code) {
        handler.removeCallbacks(requestTimedOut);
        Request request = current;
        current = null;
        if (request != null) {
            request.finish(code);
        }
        next();
    }

    /** Runs {@code task} on the main thread if {@code from} is still this connection's link. */
    private void onMain(final BluetoothGatt from, final Runnable task) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (from == gatt) {
                    task.run();
                }
            }
        });
    }

    private void complete(BluetoothGatt from, final int kind, final int status) {
        onMain(from, new Runnable() {
            @Override
            public void run() {
                if (current != null && current.kind == kind) {
                    done(status == BluetoothGatt.GATT_SUCCESS ? SUCCESS : FAILED);
                }
            }
        });
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt g, final int status, final int newState) {
        onMain(g, new Runnable() {
            @Override
            public void run() {
                if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                    if (state == BluetoothProfile.STATE_CONNECTING) {
                        handler.removeCallbacks(attemptFailed);
                        discover();
                    }
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    if (state == BluetoothProfile.STATE_CONNECTED) {
                        close();
                        statusChanged(STATUS_DISCONNECTED);
                    } else {
                        attemptFailed();
                    }
                }
            }
        });
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt g, final int status) {
        onMain(g, new Runnable() {
            @Override
            public void run() {
                if (state != BluetoothProfile.STATE_CONNECTING) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    ready();
                } else {
                    discoverFailed();
                }
            }
        });
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
        complete(g, WRITE, status);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
        complete(g, DESCRIPTOR, status);
    }

    @Override
    public void onMtuChanged(BluetoothGatt g, final int size, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            mtu = size;
        }
        complete(g, MTU, status);
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
        final UUID service = c.getService().getUuid();
        final UUID character = c.getUuid();
        final byte[] value = c.getValue();
        onMain(g, new Runnable() {
            @Override
            public void run() {
                d_2 response = notifyResponses.get(service + "/" + character);
                if (response != null) {
                    response.a(service, character, value);
                }
            }
        });
    }

    private abstract static class Request {

        final int kind;

        Request(int kind) {
            this.kind = kind;
        }

        /** Starts the request on the link; false when it could not be started. */
        abstract boolean start();

        abstract void finish(int code);
    }
}
