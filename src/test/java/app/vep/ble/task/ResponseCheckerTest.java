/*
 * Feeds ResponseChecker notified chunks, then checks its return values and what reaches the
 * main-looper handler. check returns false while a frame is incomplete or fails its CRC, and true
 * once a whole valid frame has been taken. Whole frames arrive at the handler as message 2, and
 * the handler answers message 3 with checkNext so the checker moves on.
 */
package app.vep.ble.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import app.vep.ble.packet.PacketBuilder;
import app.vep.ble.packet.PacketEncoder;
import app.vep.ble.util.PacketUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Joining notified chunks into frames: a frame counts as an answer only once whole and with its
 * CRC right, and a bare acknowledgement is not delivered.
 */
@RunWith(RobolectricTestRunner.class)
public class ResponseCheckerTest {

    @Test
    public void deliversOnlyWholeValidFramesThatCarryAPacket() throws Exception {
        List<byte[]> delivered = new ArrayList<>();
        // A one-element array lets the handler lambda, which is created before the checker, call
        // the checker once it exists.
        ResponseChecker[] checker = new ResponseChecker[1];
        Handler handler = new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what == 2) delivered.add((byte[]) msg.obj);
            if (msg.what == 3) checker[0].checkNext();
            return true;
        });
        checker[0] = new ResponseChecker(handler);
        checker[0].start();
        // A packet with a 30-byte payload, encoded and wrapped, gives a frame long enough to split
        // at byte 20.
        byte[] packet = new PacketBuilder().build((byte) 0x02, (byte) 0x2F, new byte[30]);
        byte[] frame = PacketUtils.wrapPacket(new PacketEncoder().encode(7, packet), packet);

        // The first 20 bytes alone are not yet a frame. The rest completes it, so the second call
        // returns true.
        assertFalse(checker[0].check(Arrays.copyOfRange(frame, 0, 20)));
        assertTrue(checker[0].check(Arrays.copyOfRange(frame, 20, frame.length)));

        byte[] corrupt = frame.clone();
        // Flipping one bit at index 30 breaks the CRC, so the whole frame is refused.
        corrupt[30] ^= 1;
        assertFalse(checker[0].check(corrupt));

        byte[] ack = new PacketEncoder().encode(8, new byte[0]);
        // An encoded empty packet with the ack flag in byte 1 is accepted by check, but it must
        // not be delivered.
        ack[1] = PacketEncoder.FLAG_ACK;
        assertTrue(checker[0].check(ack));

        // Delivery passes through other threads and the main looper, so the loop polls up to 100
        // times. The extra 50 ms and idle give any further delivery time to show up before the
        // count of one is checked.
        for (int i = 0; i < 100 && delivered.isEmpty(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, delivered.size());
        assertArrayEquals(frame, delivered.get(0));
    }
}
