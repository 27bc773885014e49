/*
 * Turns an array of channel bytes into two-digit codes. Each byte is split into four 2-bit groups.
 * Each nonzero group yields (channel index + 1) * 10 + (group position + 1), and that code is kept
 * only if validCodes lists it. decode runs buildCodes and extractBits for each channel and filters
 * through isValid, so output keeps channel order and then group order.
 */
package app.band.handler;

import java.util.ArrayList;
import java.util.List;

class ChannelDecoder {

    /**
     * No entry ends in 0, so an all-zero group (code divided by ten is a multiple of ten) is
     * always dropped.
     */
    private int[] validCodes = new int[]{11, 12, 13, 14, 21, 22, 23, 33, 34, 42, 52, 63, 64};

    public ChannelDecoder() {
    }

    private boolean isValid(int code) {
        boolean flag = false;
        for (int i = 0; i < validCodes.length; i++) {
            // Dividing by ten drops the group's bit value, leaving only the channel and position
            // digits.
            if (validCodes[i] == code / 10) {
                flag = true;
            }
        }
        return flag;
    }

    private int[] buildCodes(int value, int offset) {
        int[] codes = new int[4];
        int base = (offset + 1)* 100;
        for (int i = 0; i < codes.length; i++) {
            int sub = extractBits(value, i);
            // Example: value 0xE4 at index 0 gives groups 3, 2, 1, 0 and codes 113, 122, 131, 100,
            // of which decode keeps 11, 12 and 13.
            codes[i] = base + ((sub == 0) ? 0 : (i + 1)) * 10 + sub;
        }
        return codes;
    }

    // Returns the 2-bit group at the given position, position 0 being the highest bits
    private int extractBits(int src, int offset) {
        int mask = 0x03;
        if (offset == 0) {
            mask = (byte) 0xc0; // 1100 0000
        } else if (offset == 1) {
            mask = 0x30; // 0011 0000
        } else if (offset == 2) {
            mask = 0x0c; // 0000 1100
        } else if (offset == 3) {
            mask = 0x03;
        } else{
            mask = 0x00;
        }
        // The shift brings the group down to the range 0–3: 6 bits for position 0, down to none
        // for position 3.
        return (src & mask) >> (6 - offset * 2);
    }

    public int[] decode(int[] channels) {
        // Null or empty input returns an empty array rather than null.
        if ((channels == null || channels.length == 0)) {
            return new int[0];
        }
        List<Integer> results = new ArrayList<>();
        for (int i = 0; i < channels.length; i++) {
            int[] codes = buildCodes(channels[i], i);
            for (int k = 0; k < codes.length; k++) {
                if (isValid(codes[k])) {
                    results.add(codes[k] / 10);
                }
            }
        }
        if (results.isEmpty()) {
            return new int[0];
        }
        int[] finalResults = new int[results.size()];
        for (int i = 0; i < results.size(); i++) {
            finalResults[i] = results.get(i);
        }
        return finalResults;
    }

}
