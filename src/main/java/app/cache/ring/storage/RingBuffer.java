/*
 * Adds nothing to RingReadable; CircularByteBuffer implements this type.
 */
package app.cache.ring.storage;

public interface RingBuffer extends RingReadable {

}
