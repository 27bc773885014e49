/*
 * Adds no methods; StreamBuffer implements it as a ChunkConsumer.
 */
package app.cache.ring;

import app.cache.ChunkConsumer;

public interface BufferSink extends ChunkConsumer{
}
