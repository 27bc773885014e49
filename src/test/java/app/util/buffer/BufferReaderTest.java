/*
 * Round-trips values through BufferWriter and BufferReader, where the boolean argument picks the
 * byte order. Also checks that IntCodec.readInt treats bytes as unsigned and reads no further than
 * the array holds.
 */
package app.util.buffer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BufferReaderTest {

    @Test
    public void valuesWrittenInEitherOrderReadBack() {
        BufferWriter writer = new BufferWriter(7);
        // 0x0102 with true is written high byte first as 1, 2. 0x0304 with false comes out low
        // byte first as 4, 3.
        writer.putValueOrdered(0x0102, 2, true).putValueOrdered(0x0304, 2, false).putBytes(new byte[] {9, 8, 7});
        assertArrayEquals(new byte[] {1, 2, 4, 3, 9, 8, 7}, writer.getData());

        BufferReader reader = new BufferReader(writer.getData());
        assertEquals(0x0102, reader.readValueOrdered(2, true));
        assertEquals(0x0304, reader.readValueOrdered(2, false));
        byte[] rest = new byte[3];
        reader.readBytes(rest, 0, 3);
        assertArrayEquals(new byte[] {9, 8, 7}, rest);
        assertEquals(0, reader.remaining());
    }

    @Test
    public void intCodecReadsUnsignedBytesAndStopsAtTheArrayEnd() {
        // 0xFF and 0x80 give 0xFF80 with true and 0x80FF with false, and neither result is
        // negative, so the bytes are not sign-extended.
        assertEquals(0xFF80, IntCodec.readInt(new byte[] {(byte) 0xFF, (byte) 0x80}, 0, 2, true));
        assertEquals(0x80FF, IntCodec.readInt(new byte[] {(byte) 0xFF, (byte) 0x80}, 0, 2, false));
        // Asking for four bytes from a one-byte array yields just that byte's value instead of
        // failing.
        assertEquals(0x01, IntCodec.readInt(new byte[] {0x01}, 0, 4, true));
    }
}
