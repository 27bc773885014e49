package ble.device.ops.callback.listener;

/**
 * The MTU in effect after a request.
 */
public interface MtuListener {
    void onMtu(int mtu);
}
