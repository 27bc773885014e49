package ble.device.ops.callback.operate;

/**
 * Result of enabling a notify channel (0 = success).
 */
public interface ChannelCallback {
    void onResult(int code);
}
