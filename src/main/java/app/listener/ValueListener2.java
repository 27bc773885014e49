/*
 * Response callback that also receives a single integer through onValue.
 */
package app.listener;

import app.callback.ResponseCallback;

public interface ValueListener2 extends ResponseCallback {
       void onValue(int delay);
}
