package app.band.handler.common.tasks;

/**
 * A task holder the setting-content parser makes when it is built; it holds no task until one is
 * given, so making one has no effect on the watch.
 */
public class IdleHandler {
    public IdleHandler() {
    }
}
