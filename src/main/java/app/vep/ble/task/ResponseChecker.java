package app.vep.ble.task;

import android.os.Handler;

import app.util.Checksum;
import app.vep.ble.packet.PacketEncoder;

import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;

/**
 * Joins the notified chunks into whole frames and checks their header and CRC. Each whole frame
 * that carries a packet is handed to the handler (message 2, deliver it; message 3, go on), one
 * at a time: the next is taken after checkNext, once the listeners have had the last.
 */
public class ResponseChecker extends Thread {
    private static final int HEADER = PacketEncoder.HEADER_LENGTH;
    private final Handler handler;
    private final LinkedBlockingQueue<byte[]> frames = new LinkedBlockingQueue<>();
    private final Semaphore delivered = new Semaphore(0);
    private byte[] pending = new byte[0];

    public ResponseChecker(Handler handler) {
        super("vep-response");
        this.handler = handler;
        setDaemon(true);
    }

    /**
     * Takes one notified chunk.
     *
     * @return true when it completes a valid frame, which answers the last write
     */
    public synchronized boolean check(byte[] chunk) {
        byte[] buffer = Arrays.copyOf(pending, pending.length + chunk.length);
        System.arraycopy(chunk, 0, buffer, pending.length, chunk.length);
        pending = new byte[0];
        if (buffer.length == 0 || buffer[0] != PacketEncoder.MAGIC) {
            return false;
        }
        int length = buffer.length < HEADER ? Integer.MAX_VALUE : ((buffer[2] & 0xFF) << 8) | (buffer[3] & 0xFF);
        if (buffer.length < HEADER + (long) length) {
            pending = buffer;
            return false;
        }
        byte[] frame = Arrays.copyOf(buffer, HEADER + length);
        int crc = ((frame[4] & 0xFF) << 8) | (frame[5] & 0xFF);
        if (crc != Checksum.compute(Arrays.copyOfRange(frame, HEADER, frame.length))) {
            return false;
        }
        frames.add(frame);
        return true;
    }

    @Override
    public void run() {
        try {
            while (!isInterrupted()) {
                byte[] frame = frames.take();
                // A bare header only acknowledges a write; there is nothing to deliver.
                if (frame.length > HEADER) {
                    handler.obtainMessage(2, frame).sendToTarget();
                    handler.sendEmptyMessage(3);
                    delivered.acquire();
                }
            }
        } catch (InterruptedException ignored) {
        }
    }

    public void checkNext() {
        delivered.release();
    }

    /** Drops a half-joined frame and the frames not yet delivered. */
    public synchronized void clear() {
        pending = new byte[0];
        frames.clear();
    }
}
