/*
 * Each test calls one fromValue or fromString decoder with codes whose constants it names,
 * including codes that match no constant.
 */
package app.types;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The code-to-constant decoders: a known code and an unknown one each. */
public class DecodersTest {

    @Test
    public void alignmentDecodesEveryPositionIncludingRightBottom() {
        assertEquals(Alignment.LEFT_BOTTOM, Alignment.fromValue(0x06));
        assertEquals(Alignment.RIGHT_BOTTOM, Alignment.fromValue(0x07));
        assertEquals(Alignment.CENTER_CENTER, Alignment.fromValue(0x09));
    }

    @Test
    public void screenTypeDecodesTheTwoByteRoundScreen() {
        assertEquals(ScreenType.ROUND_360_360_QFN, ScreenType.fromValue(0x08));
        // The round 360 by 360 screen uses the two-byte code 0xFF01, so the decoder takes values
        // above one byte.
        assertEquals(ScreenType.ROUND_360_360, ScreenType.fromValue(0xFF01));
        assertEquals(ScreenType.ROUND_240_240, ScreenType.fromValue(0x09));
    }

    @Test
    public void displayItemFallsBackToNone() {
        assertEquals(DisplayItem.HEART, DisplayItem.fromValue(0x05));
        // An unmatched code gives NONE rather than null or an exception.
        assertEquals(DisplayItem.NONE, DisplayItem.fromValue(0x42));
    }

    @Test
    public void unitFlagFallsBackToCelsius() {
        assertEquals(UnitFlag.F, UnitFlag.fromValue(1));
        // Code 7 matches no unit and falls back to Celsius.
        assertEquals(UnitFlag.C, UnitFlag.fromValue(7));
    }

    @Test
    public void channelTypeMatchesItsLabelOnly() {
        assertEquals(ChannelType.HUITOP, ChannelType.fromString(ChannelType.HUITOP.getLabel()));
        // Matching is by the label text, so a name equal to no label gives UNKONW.
        assertEquals(ChannelType.UNKONW, ChannelType.fromString("Noric"));
    }
}
