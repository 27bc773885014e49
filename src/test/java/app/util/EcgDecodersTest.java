/*
 * Checks ECG decoding: merged packets split into ECG and pulse id lists, and packed values decode
 * with their sign kept.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;

import java.util.Arrays;

import org.junit.Test;

public class EcgDecodersTest {

    @Test
    public void mergedPacketsSplitIntoEcgAndPulseIds() {
        // 4-byte header, then tag, 16-bit little-endian length (item size byte included), item size, items.
        byte[] packet = {9, 9, 9, 9, (byte) 0xA2, 5, 0, 2, 1, 0, 0x2C, 1, (byte) 0xA3, 3, 0, 2, 7, 0, 0, 0};
        // Items under tag 0xA2 become ECG ids and items under 0xA3 become pulse ids; each item is
        // two bytes, low byte first, so 2C 01 gives 300.
        EcgPacketParser parser = new EcgPacketParser(Arrays.asList(packet));
        assertArrayEquals(new int[]{1, 300}, parser.getEcgIds());
        assertArrayEquals(new int[]{7}, parser.getPulseIds());
    }

    @Test
    public void packedValuesKeepSignAndFlags() {
        byte[] payload = {0x00, 0x00, 0x00, 0x05, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, 0x20, 0x00, 0x01,
                0x40, 0x00, 0x00, (byte) 0xC0, 0x00, 0x00, 0, 0, 0, 0};
        // Twenty bytes give five ints, and the second one shows that a negative value keeps its
        // sign.
        assertArrayEquals(new int[]{5, -1, 0x200000, 0, 0x200000}, PackedValueDecoder.decodeValues(payload));
    }
}
