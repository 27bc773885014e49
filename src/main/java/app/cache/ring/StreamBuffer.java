/*
 * Queues written bytes in a fixed-size ring and forwards them to a downstream ChunkConsumer in
 * copies of at most chunkSize bytes. The first write that finds no chunk in flight sends one chunk
 * at once and sets pending. Further writes then only queue, and flush sends the next chunk per
 * call until the ring is empty. Whenever the sink refuses a chunk, all queued bytes are dropped.
 * All state is guarded by synchronizing on this instance.
 */
package app.cache.ring;

import app.cache.ChunkConsumer;
import app.cache.ring.storage.CircularByteBuffer;

public class StreamBuffer implements BufferSink {
    /**
     * Maximum bytes handed to the sink per call; it also sets the length of the reusable chunk
     * array.
     */
    private int chunkSize = 20;

    private ChunkConsumer sink;

    private byte[] chunk;

    private CircularByteBuffer ring;

    /**
     * True while chunks are being handed out. It is cleared when flush finds the ring empty, on
     * any refusal, or by reset.
     */
    private boolean pending = false;

    public StreamBuffer(ChunkConsumer sink, int ringSize) {
        this.sink = sink;
        ring = new CircularByteBuffer(ringSize);
        chunk = new byte[chunkSize];
    }

    /**
     * Changes stream-chunk size. Invocation triggers new byte[chunkSize] allocation
     * <p/>
     * Default value = 20 bytes;
     */
    public void setChunkSize(int chunkSize) {
        // Replacing the array under the same lock keeps a concurrent write or flush from peeking
        // into a half-swapped buffer. Bytes already queued are only split differently.
        synchronized (this) {
            this.chunkSize = chunkSize;
            this.chunk = new byte[this.chunkSize];
        }
    }

    public void flush() {
        synchronized (this) {
            // Peek copies without moving the read index, so bytes leave the ring only after the
            // sink accepts them.
            int peek = ring.peek(0, chunk);

            if (peek > 0) {
                // The chunk array is reused and may hold stale bytes past peek, so only the bytes
                // actually read are copied: 7 queued bytes with chunkSize 20 give a 7-byte ticket.
                byte[] ticket = new byte[peek];

                System.arraycopy(chunk, 0, ticket, 0, peek);

                if (sink.write(ticket)) {
                    ring.commitRead(peek);
                } else {
                    // A refusal discards everything still queued, not just this chunk.
                    pending = false;
                    ring.clear();
                }

            } else {
                pending = false;
            }
        }
    }

    public void reset() {
        synchronized (this) {
            pending = false;
            ring.clear();
        }
    }

    @Override
    public boolean write(byte[] value) {
        boolean accepted = false;

        if (value != null) {
            synchronized (this) {
                // All-or-nothing: the ring keeps one slot empty, so a ring of size 100 holds at
                // most 99 bytes, and a larger value stores nothing and returns false.
                if (value.length <= ring.freeSpace()) {
                    ring.writeBytes(value, 0, value.length);

                    // has started processing items?
                    if (pending) {
                        // Reports success although the bytes are only queued for a later flush.
                        return true;
                    }

                    int peek = ring.peek(0, chunk);

                    if (peek > 0) {
                        byte[] ticket = new byte[peek];

                        System.arraycopy(chunk, 0, ticket, 0, peek);

                        if (sink.write(ticket)) {
                            pending = true;
                            ring.commitRead(peek);
                            accepted = true;
                        } else {
                            // The refused chunk and everything behind it are dropped; accepted
                            // stays false.
                            ring.clear();
                        }
                    }
                }
            }
        }
        // False for null, for too little room, for a refusal, and for an empty array written while
        // nothing was pending.
        return accepted;
    }
}
