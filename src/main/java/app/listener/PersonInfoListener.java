package app.listener;

import app.callback.ResponseCallback;
import app.types.OperateResult;

/**
 * Result of sending the user's profile.
 */
public interface PersonInfoListener extends ResponseCallback {
    void onOperateResult(OperateResult result);
}
