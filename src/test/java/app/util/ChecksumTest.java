/*
 * Checks Checksum.compute against the CRC-16/CCITT-FALSE check value 0x29B1 for "123456789", and
 * the initial 0xFFFF for empty input.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class ChecksumTest {

    @Test
    public void isCrc16Ccitt() {
        assertEquals(0x29B1, Checksum.compute("123456789".getBytes(StandardCharsets.US_ASCII)));
        assertEquals(0xFFFF, Checksum.compute(new byte[0]));
    }
}
