package app.vep.ble.task;

import android.os.Handler;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stop-and-wait sender: hands one frame at a time to the handler (message 1, write it; message 5,
 * arm the reply timeout) and takes the next only once the watch has answered the last.
 */
public class WriteThread extends Thread {
    private final Handler handler;
    private final LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<>();
    private byte[] current;
    private boolean responded = true;

    public WriteThread(Handler handler) {
        super("vep-write");
        this.handler = handler;
        setDaemon(true);
    }

    public void write(byte[] data) {
        queue.add(data);
    }

    @Override
    public void run() {
        try {
            while (!isInterrupted()) {
                byte[] data = queue.take();
                synchronized (this) {
                    current = data;
                    responded = false;
                    send();
                    while (!responded) {
                        wait();
                    }
                }
            }
        } catch (InterruptedException ignored) {
        }
    }

    /** Writes the unanswered frame once more (the reply timed out). */
    synchronized void resend() {
        if (!responded && current != null) {
            send();
        }
    }

    private void send() {
        handler.obtainMessage(1, current).sendToTarget();
        handler.sendEmptyMessage(5);
    }

    public synchronized void setResponded(boolean responded) {
        this.responded = responded;
        notifyAll();
    }

    /** Drops the queued frames and stops waiting for an answer (the link went down). */
    public synchronized void clear() {
        queue.clear();
        setResponded(true);
    }
}
