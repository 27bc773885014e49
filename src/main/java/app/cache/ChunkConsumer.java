package app.cache;

/**
 * Takes one chunk of a byte stream; returns whether it accepted the chunk.
 */
public interface ChunkConsumer {
    boolean write(byte[] chunk);
}
