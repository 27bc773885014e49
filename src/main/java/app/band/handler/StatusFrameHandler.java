/*
 * Sorts notified frames into acknowledgements and run-state changes and passes each to the
 * matching callback type.
 */
package app.band.handler;

import ble.device.ops.BaseOperate;

import app.listener.AckCallback;
import app.listener.StatusCallback;

import app.callback.ResponseCallback;

public final class StatusFrameHandler extends BaseOperate {
    /**
     * Only types 10 and 11 with more than three bytes carry a state; other frames are dropped.
     */
    private final void dispatchStatus(byte[] values, StatusCallback callback) {
        if (values != null && values.length > 3 && (values[1] == (byte) 10 || values[1] == (byte) 11)) {
            handleStatusCode(values, callback);
        }

    }

    private final void handleStatusCode(byte[] values, StatusCallback callback) {
        // Byte 2 codes 0 to 3 map to stopped, started, paused and resumed; other codes are
        // ignored.
        if (values[2] == (byte) 0) {
            callback.onStopped();
        } else if (values[2] == (byte) 1) {
            callback.onStarted();
        } else if (values[2] == (byte) 2) {
            callback.onPaused();
        } else if (values[2] == (byte) 3) {
            callback.onResumed();
        }
    }

    @Override
    public void onNotifyDataWithCallback(byte[] values, ResponseCallback listener) {
        super.onNotifyData(values);

        // A success frame never reaches the state path, even when the listener is only a
        // StatusCallback.
        if(this.isSuccessFrame(values)){
            if (listener instanceof AckCallback) {
                ((AckCallback) listener).onAck();
            }
        } else if (listener instanceof StatusCallback) {
            this.dispatchStatus(values, (StatusCallback) listener);
        }

    }

    public final boolean isSuccessFrame(byte[] values) {
        if (values != null && values.length > 2 && values[1] == (byte) 0) {
            return true;
        }
        return false;
    }
}
