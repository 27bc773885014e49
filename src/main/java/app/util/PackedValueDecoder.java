/*
 * Static helpers that turn 3-byte hex triplets into signed ints. decodeValues reads five triplets
 * from bytes 1 to 15 of the payload, so it needs at least 16 bytes, and it decodes each one with
 * decodeFlaggedValue.
 */
package app.util;

public class PackedValueDecoder {
    public static int signExtend18(int value) {
        int signBit = (value >> 17) & 1;
        if (signBit == 0) {
            return value & 0x0003FFFF;
        }
        if (1 == signBit) {
            return value | 0xFFFC0000;
        }
        return 0x00020000;
    }

    public static int[] decodeValues(byte[] payload) {
        int[] results = new int[5];
        String[] hex = ByteUtils.toHexStrings(payload);
        for (int i = 0; i < results.length; i++) {
            int index = i * 3;
            // The three byte strings are joined in order, so the first byte becomes the most
            // significant.
            int triplet = Integer.valueOf(hex[index + 1] + hex[index + 2] + hex[index + 3], 16);
            results[i] = decodeFlaggedValue(triplet);
        }
        return results;
    }

    // Bits 21..23 decide: 0 keeps the low 21 bits, 7 sign-extends,
    // 1 and 6 yield 0x200000, anything else yields 0.
    public static int decodeFlaggedValue(int value) {
        // For example, 0xE00001 has top bits 7 and becomes 0xFFE00001, which is -2097151.
        int signBit = (value >> 21) & 7;
        int result = 0x200000;
        if (signBit == 0) {
            result = value & 0x001FFFFF;
        } else if (7 == signBit) {
            result = value | 0xFF000000;
        } else if (1 != signBit && 6 != signBit) {
            result = 0;
        }
        return result;
    }
}
