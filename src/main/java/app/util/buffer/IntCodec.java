/*
 * Converts between an int and size bytes of an array in either byte order. The end index is
 * clamped to the array length. With a null array, a negative start or a negative size, readInt
 * returns 0 and writeInt leaves the array unchanged.
 */
package app.util.buffer;

public class IntCodec {

    /**
     * read integer from array
     *
     * @return int
     */
    public static int readInt(byte[] data, int start, int size, boolean bigEndian) {
        int end = start + size;

        int result = 0;

        if (data != null && (start >= 0) && (size >= 0)) {

            end = end > data.length ? data.length : end;

            if (bigEndian) {
                for (; start < end; start++) {

                    // Big-endian folds bytes first to last: {0x12, 0x34} reads as 0x1234.
                    result = (result << 8) | (int) (data[start] & 0xFF);
                }
            } else {
                // Little-endian folds bytes last to first, so the same two bytes read as 0x3412.
                // With more than four bytes, only the last four folded in remain.
                for (end = end - 1; end >= start; end--) {

                    result = (result << 8) | (int) (data[end] & 0xFF);
                }
            }
        }
        return result;
    }

    /**
     * write integer as byte array
     *
     * @return byte[]
     */
    public static byte[] writeInt(int value, byte[] data, int start, int size, boolean bigEndian) {
        int end = start + size;

        if (data != null && (start >= 0) && (size >= 0)) {

            end = end > data.length ? data.length : end;

            if (bigEndian) {
                for (end = end - 1; end >= start; end--) {
                    // The lowest byte goes into the last slot; the loop then works back toward
                    // start.
                    data[end] = (byte) (value & 0xFF);

                    // The signed shift fills with sign bits, so a negative value writes 0xFF into
                    // any slots beyond four bytes.
                    value = value >> 8;
                }
            } else {
                for (; start < end; start++) {
                    data[start] = (byte) (value & 0xFF);

                    value = value >> 8;
                }
            }
        }
        return data;
    }
}
