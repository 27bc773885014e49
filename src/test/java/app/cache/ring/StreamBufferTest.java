/*
 * Tests a byte ring buffer and a stream that hands buffered data to a sink in chunks. The first
 * test wraps writes across the end of an 8-byte ring. The others check that 45 bytes go out as 20,
 * 20 and 5 over one write and two flushes, that a write as large as the buffer is rejected, and
 * that a chunk the sink refuses is not offered again.
 */
package app.cache.ring;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.cache.ring.storage.CircularByteBuffer;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class StreamBufferTest {

    @Test
    public void circularBufferReadsBackAcrossTheWrap() {
        CircularByteBuffer ring = new CircularByteBuffer(8);
        assertEquals(6, ring.writeBytes(new byte[] {1, 2, 3, 4, 5, 6}, 0, 6));
        byte[] out = new byte[4];
        // Consuming four bytes leaves 5 and 6 at indexes 4 and 5, so the next write must wrap.
        assertEquals(4, ring.consume(0, out));
        assertArrayEquals(new byte[] {1, 2, 3, 4}, out);

        // the write index wraps past the end of the array
        assertEquals(5, ring.writeBytes(new byte[] {7, 8, 9, 10, 11}, 0, 5));
        // Seven bytes fill eight slots, so a full ring holds one byte less than its array.
        assertEquals(7, ring.getSize());
        assertEquals(0, ring.freeSpace());
        // A full ring refuses the byte with false instead of overwriting the oldest one.
        assertFalse(ring.putByte((byte) 12));

        byte[] all = new byte[7];
        assertEquals(7, ring.consume(0, all));
        // The bytes come back oldest first across the wrap.
        assertArrayEquals(new byte[] {5, 6, 7, 8, 9, 10, 11}, all);
        assertEquals(0, ring.getSize());
    }

    @Test
    public void streamHandsOutChunksOfTwentyUntilFlushed() {
        List<byte[]> chunks = new ArrayList<>();
        // The sink returns the result of add, which is true, so every chunk counts as accepted.
        StreamBuffer stream = new StreamBuffer(chunk -> chunks.add(chunk), 64);
        byte[] value = new byte[45];
        for (int i = 0; i < value.length; i++) {
            value[i] = (byte) i;
        }

        assertTrue(stream.write(value));
        // write hands out the first 20-byte chunk at once, and each flush sends at most one more,
        // so the third flush finds nothing left.
        assertEquals(1, chunks.size());
        stream.flush();
        stream.flush();
        stream.flush();

        assertEquals(3, chunks.size());
        assertEquals(20, chunks.get(0).length);
        assertEquals(5, chunks.get(2).length);
        ByteArrayOutputStream joined = new ByteArrayOutputStream();
        for (byte[] chunk : chunks) {
            joined.write(chunk, 0, chunk.length);
        }
        assertArrayEquals(value, joined.toByteArray());
    }

    @Test
    public void streamRejectsWhatDoesNotFitAndDropsWhatTheSinkRefuses() {
        StreamBuffer full = new StreamBuffer(chunk -> true, 8);
        // Eight bytes do not fit a buffer of eight, matching the slot the ring keeps free.
        assertFalse(full.write(new byte[8]));

        List<byte[]> refused = new ArrayList<>();
        StreamBuffer stream = new StreamBuffer(chunk -> refused.add(chunk) && false, 64);
        // write gives false once the sink refuses the first chunk, even though the data fit.
        assertFalse(stream.write(new byte[] {1, 2, 3}));
        stream.flush();
        // The refused chunk was offered only once, so flush does not retry it.
        assertEquals(1, refused.size());
    }
}
