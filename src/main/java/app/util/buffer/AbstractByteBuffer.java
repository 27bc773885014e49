package app.util.buffer;

/**
 * Cursor over a byte array. Position is kept within [start, limit), and limit is exclusive.
 */
public abstract class AbstractByteBuffer {
    protected byte[] data;

    protected int position;

    /**
     * inclusive start index
     */
    protected int start;

    /**
     * exclusive limit index
     */
    protected int limit;

    /**
     * flag to determine the copying byte order
     */
    protected boolean bigEndian = false;

    public void skip(int length) {
        // Measured from start, not from the current position, then clamped into the range.
        position = start + length;
        if (position < start) {
            position = start;
        }
        if (position > limit) {
            position = limit;
        }
    }

    public int remaining() {
        //~: limit - position bytes available
        return limit - position;
    }

    public void setRange(int start, int length) {
        // Position is only moved forward to the new start. Limit is cut to the array length.
        if (position < start) {
            position = start;
        }
        this.start = start;
        this.limit = start + length;
        if (limit > data.length) {
            limit = data.length;
        }
    }

    public byte[] getData() {
        return data;
    }

    /**
     * set the byte array as data reference,
     * reset the position and limit
     */
    public void setData(byte[] value) {
        // The value must not be null, because value.length is read below.
        data = value;
        // reset position
        position = 0;
        // reset limit (covers whole byte-array)
        setRange(0, value.length);
    }
}
