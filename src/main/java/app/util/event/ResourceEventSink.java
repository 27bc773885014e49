package app.util.event;

/**
 * Told of an event on a shared resource: who sent it, its code, and an optional value.
 */
public interface ResourceEventSink {
    void onEvent(Object source, int code, Object value);
}
