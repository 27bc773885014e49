package app.callback;

/**
 * Marker of every listener that a handler is given with a device reply; the handler casts it to
 * the listener it reports to.
 */
public interface ResponseCallback {
}
