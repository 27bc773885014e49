package app.listener;

import app.callback.ResponseCallback;
import app.types.TakePhotoResult;

/**
 * The camera (take photo) mode on the watch.
 */
public interface ShutterListener extends ResponseCallback {
    void onTakePhotoResult(TakePhotoResult result);
}
