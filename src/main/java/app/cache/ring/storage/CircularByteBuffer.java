package app.cache.ring.storage;

/**
 * storage buffer.
 * <p/>
 * can be read as regular ring-buffer or peeked without commit
 * <p/>
 * (for putting multiple objects on FIFO queue with fixed capacity)
 *
 */
public class CircularByteBuffer implements RingBuffer {

    /**
     * Equal read and write indexes mean empty. One slot always stays unused so that full differs
     * from empty. An array of 8 holds at most 7 bytes.
     */
    private int writeIndex;

    private int readIndex;

    private byte[] data;

    public CircularByteBuffer(int size) {
        data = new byte[size];
    }

    /**
     * @return count of bytes written
     */
    public int writeBytes(byte[] value, int from, int length) {
        if (value == null) {
            return 0;
        }

        // free space
        int space = data.length - getSize() - 1;

        if (space <= 0) {
            return 0;
        }

        // auto length
        if (length <= 0) {
            length = value.length;
        }

        // positive length, but value's to big?
        if (length > space) {
            length = space;
        }

        for (int i = 0; i < length; i++, from++) {

            putByte(value[from]);
        }
        return length;
    }

    /**
     * @return count of bytes that can still be written
     */
    public int freeSpace() {
        int space = data.length - getSize() - 1;
        if (space < 0)
            return 0;

        return space;
    }

    /**
     * @param index index starting at read-index, not 0
     *
     * @return positive integer
     */
    @Override
    public int get(int index) {
        // boundary of array
        int position = readIndex + index;

        if (position >= data.length) {
            // Returns 0..255 because the byte is masked. The index is counted from readIndex.
            position = position % data.length;
        }
        return (data[position] & 0xFF);
    }

    /**
     * @return get the count of elements in this buffer.
     */
    @Override
    public int getSize() {
        // write index is before reachIndex because ring-buffer
        int distance = writeIndex - readIndex;

        // The write index has wrapped. With an array of 8, write 2 and read 6 give 2 - 6 + 8 = 4
        // bytes.
        if (distance < 0) {
            // fill gap to write-index
            distance += data.length;
        }

        return distance;
    }

    /**
     * invokes peek & commit using offset & length
     *
     * @return count of bytes read
     */
    public int consume(int offset, byte[] result) {
        int length = peek(offset, result);

        // Commits offset + length, so bytes before the offset are dropped as well.
        commitRead(offset + length);

        return length;
    }

    /**
     * insert value at write-index, insertion fails at maximum capacity
     *
     * @return boolean
     */
    public boolean putByte(byte value) {
        // boundary of array
        int nextIndex = writeIndex + 1;
        // The index only ever moves by one, so one subtraction wraps it without a modulo.
        nextIndex = nextIndex >= data.length ? nextIndex - data.length : nextIndex;

        // buffer full?
        if (nextIndex == readIndex) {
            // Full: the byte is dropped and the indexes stay unchanged.
            return false;
        }

        // write (no growth)
        data[writeIndex] = value;

        writeIndex = nextIndex;

        return true;
    }

    /**
     * @param index    0 index is bound to read-index.
     * @param peekData receives the bytes read (without commit).
     *
     * @return (int) count of bytes read.
     */
    public int peek(int index, byte[] peekData) {
        // invalid input ?
        if (peekData == null) {
            return 0;
        }

        // maximum available length to read
        int length = getSize();

        if (length <= 0) {
            return 0;
        }

        // starting position always bound to read index
        int position = readIndex;

        // fast forward index?
        index = index > length ? index % length : index;

        // cut to peek at correct position
        position += index;
        length -= index;

        // restrict read size to peek-data
        length = length > peekData.length ? peekData.length : length;

        // For offset 0 one subtraction is enough, since position stays below twice the array
        // length.
        for (int i = 0; i < length; position++, i++) {
            // buffer bounds reached?
            int positionNumber = position >= data.length ? position - data.length : position;

            peekData[i] = data[positionNumber];
        }

        return length;
    }

    /**
     * drops bytes at read-index
     */
    public void commitRead(int count) {
        // read overflow
        if (writeIndex - readIndex < 0) {
            // Wrapped case: data.length + (write - read) bytes are available. A count at or above
            // that empties the buffer.
            if ((count < (data.length + (writeIndex - readIndex)))) {
                readIndex = (readIndex + count) % data.length;
            } else {
                readIndex = writeIndex;
            }
        } else {
            // A count at or above the content size just empties the buffer. Read never passes
            // write.
            if (count < (writeIndex - readIndex)) {
                readIndex += count;
            } else {
                // sync indexes
                readIndex = writeIndex;
            }
        }
    }

    /**
     * clear content (adjust indexes)
     */
    public void clear() {
        // Only the index moves; old bytes stay in the array and are overwritten later.
        readIndex = writeIndex;
    }
}
