package ble.device.ops.callback.operate;

import java.util.UUID;

/**
 * Every value the watch notifies, before the SDK handles it.
 */
public interface ValueNotifyListener {
    void onValue(UUID service, UUID character, byte[] value);
}
