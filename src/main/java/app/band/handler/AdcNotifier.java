/*
 * Manages notifications on the ADC service and characteristic for one device address. Enabling
 * first runs the disable path, and only from that callback issues the enabling call, so the two
 * calls happen in sequence. Each incoming value is logged. Values that start with 0x82 and are
 * longer than one byte are decoded into ints for the value listener, and every value is handed
 * unchanged to the raw listener. Both listeners are plain fields read on each notification, so
 * setting one later affects only later values.
 */
package app.band.handler;

import ble.device.ops.callback.operate.ChannelCallback;
import app.listener.EcgLightListener;
import app.listener.ValueListener;
import ble.device.ops.command.CommandCodes;
import app.util.ByteUtils;
import app.util.PackedValueDecoder;
import com.inuker.bluetooth.library.a_2;
import com.inuker.bluetooth.library.j.j.d_2;
import com.inuker.bluetooth.library.j.j.g_2;

import java.util.UUID;

public class AdcNotifier {
    String address;
    a_2 device;
    ValueListener valueListener;
    EcgLightListener rawListener;

    public AdcNotifier(a_2 device, String address) {
        this.device = device;
        this.address = address;
    }

    /**
     * The caller's callback receives only the code from the enabling call's result method. The
     * code passed to the inner disable callback is ignored, so the enable step runs whatever the
     * disable returned.
     */
    public void enableAdcNotify(final ChannelCallback callback) {
        disableAdcNotify(new ChannelCallback() {
            @Override
            public void onResult(int code) {
                device.a(address, CommandCodes.ADC_SERVICE, CommandCodes.ADC_CHARACTERISTIC, new d_2() {
                    @Override
                    public void a(UUID service, UUID character, byte[] value) {
                        com.inuker.bluetooth.library.k.a_2.b("onNotify ADC,value=" + ByteUtils.toHex(value));
                        // Only frames whose first byte is 0x82 and that hold at least two bytes
                        // are decoded. Other frames reach only the raw listener, which is called
                        // even for a null value because it checks only itself.
                        if (valueListener != null && value != null && value.length > 1 && value[0] == (byte) 0x82) {
                            int[] actualValues = PackedValueDecoder.decodeValues(value);
                            valueListener.onValue(actualValues);
                        }
                        if (rawListener != null) {
                            rawListener.onData(value);
                        }
                    }

                    @Override
                    public void a(int code) {
                        com.inuker.bluetooth.library.k.a_2.b("onNotify ADC,onResponse,success");
                        if (callback != null) {
                            callback.onResult(code);
                        }
                    }
                });
            }
        });
    }

    public void setRawListener(EcgLightListener rawListener) {
        this.rawListener = rawListener;
    }

    /**
     * The callback gets the result code unchanged. A null callback is allowed, and the result is
     * then only logged.
     */
    public void disableAdcNotify(final ChannelCallback callback) {
        device.a(address, CommandCodes.ADC_SERVICE, CommandCodes.ADC_CHARACTERISTIC, new g_2() {
            @Override
            public void a(int code) {
                com.inuker.bluetooth.library.k.a_2.b("unnotify ADC,onResponse,success");
                if (callback != null) {
                    callback.onResult(code);
                }
            }
        });
    }
}
