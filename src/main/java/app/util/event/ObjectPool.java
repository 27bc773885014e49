package app.util.event;

/**
 * Channel on which a source announces the object it now holds (null when it holds none);
 * it keeps the last one announced.
 */
public class ObjectPool<T> {
    private final Object source;
    private final int code;
    private T current;

    public ObjectPool(Object source, int code) {
        this.source = source;
        this.code = code;
    }

    public synchronized void post(T value) {
        current = value;
    }
}
