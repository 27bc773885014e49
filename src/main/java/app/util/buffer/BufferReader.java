package app.util.buffer;

/**
 * simple byte buffer reader implementation.
 *
 */
public class BufferReader extends AbstractByteBuffer {

    public BufferReader(byte[] value) {
        setData(value);
    }

    /**
     * read given size, making shure to keep ordering
     *
     * @return int
     */
    public int readValueOrdered(int size, boolean bigEndianParam) {
        // Past limit it returns 0 without moving position, which looks the same as a stored 0.
        if ((position + size) > limit) {
            return 0;
        }
        int result = IntCodec.readInt(data, position, size, bigEndianParam);

        position += size;

        return result;
    }

    /**
     * read given size at current position,
     * move position accordingly
     *
     * @return int
     */
    public int readValue(int size) {
        // Uses the bigEndian field, which defaults to little-endian.
        return readValueOrdered(size, bigEndian);
    }

    /**
     * read bytes into given array,
     * move position accordingly
     */
    public void readBytes(byte[] value, int from, int amount) {
        if (value != null) {
            for (int i = 0; i < amount; i++) {
                // Checks limit and the target length. It stops early without notice.
                if (position >= limit || from >= value.length) {
                    return;
                }
                value[from] = data[position];

                position++;
                from++;
            }
        }
    }
}
