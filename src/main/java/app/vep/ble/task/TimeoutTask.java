package app.vep.ble.task;

import android.os.Handler;

/**
 * Runs when a written frame got no answer in time: drops what was half received, counts a retry
 * (message 6; the second in a row disconnects) and writes the frame again.
 */
public class TimeoutTask implements Runnable {
    private final WriteThread writeThread;
    private final ResponseChecker responseChecker;
    private final Handler handler;

    public TimeoutTask(WriteThread writeThread, ResponseChecker responseChecker, Handler handler) {
        this.writeThread = writeThread;
        this.responseChecker = responseChecker;
        this.handler = handler;
    }

    @Override
    public void run() {
        responseChecker.clear();
        handler.sendEmptyMessage(6);
        writeThread.resend();
    }
}
