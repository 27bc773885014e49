package app.util.buffer;

/**
 * simple byte-buffer writer implementation.
 *
 */
public class BufferWriter extends AbstractByteBuffer {

    public BufferWriter(int size) {
        // A negative size becomes an empty buffer, so any later non-empty put throws.
        if (size < 0) {
            size = 0;
        }
        setData(new byte[size]);
    }

    /**
     * append value and make shure to
     * respect the writing order.
     *
     * @return this
     */
    public BufferWriter putValueOrdered(int value, int size, boolean bigEndianParam) {
        // Checked against limit, not the array length. Nothing is written when the value does not
        // fit.
        if ((position + size) > limit) {
            throw new IllegalStateException("buffer is to small. pos = [" + position + "], size = [" + size + "]");
        }
        IntCodec.writeInt(value, data, position, size, bigEndianParam);

        position += size;

        return this;
    }

    /**
     * append value at current position and adjust position accordingly
     *
     * @return this
     */
    public BufferWriter putValue(int value, int size) {
        // Uses the bigEndian field, which defaults to little-endian.
        putValueOrdered(value, size, bigEndian);

        return this;
    }

    /**
     * append bytes at current position and adjust position accordingly
     *
     * @return this
     */
    public BufferWriter putBytes(byte[] value) {
        if (value != null) {
            putBytesRange(value, 0, value.length);
        }

        return this;
    }

    /**
     * append bytes at current position and adjust position accordingly
     *
     * @return this
     */
    public BufferWriter putBytesRange(byte[] value, int start, int length) {
        if (value != null) {
            // The whole length is checked before copying, so a failing call writes nothing.
            if ((position + length) > limit) {
                throw new IllegalStateException("buffer is to small. pos = [" + start + "], size = [" + length + "]");
            }

            for (int i = 0; i < length; position++, i++, start++) {
                data[position] = value[start];
            }
        }
        return this;
    }
}
