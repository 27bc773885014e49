/*
 * Read access: the byte at an offset and the stored count.
 */
package app.cache.ring.storage;

public interface RingReadable {
    int get(int offset);

    int getSize();
}
