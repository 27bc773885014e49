/*
 * Tracks a response that arrives over several notified packets and reports either completion or a
 * timeout to the listener cast from the caller's callback. Removing and re-posting the single
 * StopTask on a main-looper Handler means at most one timeout is pending at a time.
 */
package app.band.handler

import android.os.Handler
import android.os.Looper
import app.listener.IG15MessageListener
import app.callback.ResponseCallback
import ble.device.ops.BaseOperate

class G15ResponseHandler : BaseOperate() {
    private val handler: Handler = Handler(Looper.getMainLooper())
    private val stopTask = StopTask()
    lateinit var mG15MessageListener: IG15MessageListener

    override fun onNotifyDataWithCallback(bytes: ByteArray?, responseCallback: ResponseCallback?) {
        super.onNotifyDataWithCallback(bytes, responseCallback)
        if (null != responseCallback) {
            // The cast throws ClassCastException if the callback does not implement
            // IG15MessageListener.
            mG15MessageListener = responseCallback as IG15MessageListener

            // Response packet whose bytes 3 and 4 match: cancel the pending task and notify the listener;
            // an earlier packet of the content re-arms the timeout
            if (bytes != null && bytes.size > 10 && bytes[1] == 0xfe.toByte() && bytes[3] > 0) {
                handler.removeCallbacks(stopTask);
                if (bytes[3] == bytes[4]) mG15MessageListener.onResponseComplete()
                else handler.postDelayed(stopTask, 5000L)
            }
        }
    }


    internal inner class StopTask : Runnable {
        override fun run() {
            // Runs on the main thread, and the listener is always assigned before the task is
            // posted.
            mG15MessageListener.onResponseTimeout()
        }
    }
}
