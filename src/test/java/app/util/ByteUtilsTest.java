/*
 * Pins down ByteUtils: bytes read as unsigned, numbers written highest byte first, and hex written
 * as two upper-case digits per byte.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ByteUtilsTest {

    @Test
    public void bytesReadUnsignedAndNumbersGoOutBigEndian() {
        // 0xC8 reads as 200, not as the signed -56.
        assertArrayEquals(new int[]{200, 0, 255}, ByteUtils.toIntArray(new byte[]{(byte) 0xC8, 0, (byte) 0xFF}));
        assertEquals(0xFF01, ByteUtils.bytesToInt((byte) 0xFF, (byte) 0x01));
        assertArrayEquals(new byte[]{0x12, 0x34, 0x56, (byte) 0x9A}, ByteUtils.intToBytes(0x1234569A));
        // 0x07E8 splits into the low byte 0xE8 and the high byte 0x07.
        assertEquals((byte) 0xE8, ByteUtils.lowByte((short) 0x07E8));
        assertEquals((byte) 0x07, ByteUtils.highByte((short) 0x07E8));
    }

    @Test
    public void hexIsTwoUpperCaseDigitsAByte() {
        byte[] frame = {0x2C, 0x01, (byte) 0xAB, 0x0F};
        String[] hex = ByteUtils.toHexStrings(frame);
        assertArrayEquals(new String[]{"2C", "01", "AB", "0F"}, hex);
        // Callers read little-endian fields by joining the high byte's text first.
        assertEquals(300, (int) Integer.valueOf(hex[1] + hex[0], 16));
        assertEquals("2C01AB0F", ByteUtils.toHex(frame));
        // Parsing accepts lower-case digits, as "ab" shows.
        assertArrayEquals(frame, ByteUtils.hexToBytes("2C01ab0F"));
        // "07E8" parses to 2024.
        assertEquals(0x07E8, ByteUtils.hexToNumber("07E8"));
    }
}
