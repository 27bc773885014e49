/*
 * Checks the unit conversions and formats against fixed worked values.
 */
package com.melbeVo.app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The distances, heights, weights and paces the screens show, metric and imperial.
 */
public class UnitConverterTest {

    @Test
    public void metricValues() {
        assertEquals(5.27, UnitConverter.round(5.2651, 2), 0);
        // 1800 over 5000.0 gives 1800 / 5 = 360 per km, and formatPace shows 360 as 6'00".
        assertEquals(360, UnitConverter.calculatePace(1800, 5000.0));
        assertEquals("6'00\"", UnitConverter.formatPace(360));
        assertEquals(2.5, UnitConverter.calculateSpeed(5000, 2000), 0);
        // A zero distance gives a pace of 0 instead of a division error.
        assertEquals(0, UnitConverter.calculatePace(60, 0));
    }

    @Test
    public void imperialValues() {
        assertEquals(3.11, UnitConverter.kmToMile(5, 2), 0);
        // 180 cm is about 70.9 inches, which comes out as 5 feet 11. Converting back, 71 inches ×
        // 2.54 = 180.34, which gives 180.
        assertArrayEquals(new int[]{5, 11}, UnitConverter.cmToFeetInch(180));
        assertEquals(180, UnitConverter.feetInchToCm(5, 11));
        assertEquals(154.3f, UnitConverter.kgToLb(70), 0);
        assertEquals(70f, UnitConverter.lbToKg(154.3f), 0);
    }

    @Test
    public void repeatCycleBytesRoundTrip() {
        assertEquals("01000001", UnitConverter.byteToBinary((byte) 0x41));
        // The first seven characters of "01000001" are "0100000", which is 32; shifted left by one
        // bit that gives 0x40. Likewise "1111111" is 127, which gives 0xfe.
        assertEquals((byte) 0x40, UnitConverter.cycleToByte(UnitConverter.byteToBinary((byte) 0x41).substring(0, 7)));
        assertEquals((byte) 0xfe, UnitConverter.cycleToByte("1111111"));
    }
}
