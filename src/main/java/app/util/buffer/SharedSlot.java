package app.util.buffer;

import app.util.event.ObjectPool;
import app.util.event.ResourceEventSink;
import java.util.ArrayList;

/**
 * a synchronized access point for objects.
 * <p/>
 */
public class SharedSlot {
    /**
     * Each new owner is posted here, and null is posted when the slot becomes free.
     */
    private ObjectPool<Object> pool = new ObjectPool<Object>(this, 970);

    /**
     * current owner
     */
    private Object owner;

    /**
     * waiting owners, that are also informed if ownership changes.
     */
    private ArrayList<Object> waiters = new ArrayList<Object>();

    /**
     * acquire ownership.
     * <p/>
     * either gets owner or is inserted into waiters
     *
     * @return boolean
     */
    private boolean tryOwn(Object owner) {
        boolean success = false;

        // A null owner neither owns nor waits, and the call returns false.
        if (owner != null) {
            // synchronize owner-access
            synchronized (this) {
                // somebody else there?
                if (this.owner != null) {
                    // The caller is queued and returns false. It is told later, from release, when
                    // its turn comes. Calling twice queues it twice.
                    waiters.add(owner);
                } else {
                    this.owner = owner;

                    success = true;
                }
            }
        }
        // The callback runs after the lock is left. An object that is both an OwnerListener and a
        // ResourceEventSink gets only onAcquired.
        if (success) {
            Object callback = owner;

            if (callback instanceof OwnerListener) {
                ((OwnerListener) callback).onAcquired(this);

            } else if (callback instanceof ResourceEventSink) {
                ((ResourceEventSink) callback).onEvent(this, 355, null);
            }

            // current owner may decide to forward the ownership
            pool.post(owner);
        }
        return success;
    }

    /**
     * try to get ownership from point in time.
     * signature says boolean return but results
     * of acquiring objects just are put into
     * waiters list and later retrieve ownership,
     * if its their turn.
     *
     * @param ol the acquiring listener
     *
     * @return boolean
     */
    public boolean acquire(OwnerListener ol) {
        return tryOwn(ol);
    }

    /**
     * release ownership of owner.
     * gives it to first of the waiters.
     */
    public void release(Object owner) {
        // synchronize owner-access completely
        synchronized (this) {
            // Waiters take over in FIFO order. A non-owner releasing only removes its first queued
            // entry. Here the new owner is told while the lock is still held.
            boolean comeBack = false;

            // variable for owner
            Object targetOwner = null;

            // given a current owner?
            if (owner != null) {
                // synchronized owner-access
                synchronized (this) {
                    // right owner?
                    if (this.owner == owner) {
                        this.owner = null;

                        // somebody else there?
                        if (!waiters.isEmpty()) {
                            targetOwner = waiters.remove(0);

                            this.owner = targetOwner;
                        } else {
                            // time to clean up
                            comeBack = true;
                        }
                    } else {
                        waiters.remove(owner);
                    }
                }
            }
            // informing new owner
            if (targetOwner != null) {
                Object listener = targetOwner;

                if (listener instanceof OwnerListener) {
                    ((OwnerListener) listener).onAcquired(this);

                } else if (listener instanceof ResourceEventSink) {
                    ((ResourceEventSink) listener).onEvent(this, 355, null);
                }

                // new owner may decide to forward the ownership
                pool.post(targetOwner);
            }
            if (comeBack) {
                pool.post(null);
            }
        }
    }

    public <T> T getOwner() {
        // Unchecked cast: a wrong T fails with ClassCastException at the caller.
        return (T) owner;
    }

    public interface OwnerListener {
        public void onAcquired(SharedSlot slot);
    }
}
