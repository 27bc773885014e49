package com.melbeVo.app.camera;

import android.content.Context;

/**
 * The phone's side of the type-3 watch's remote camera, installed into the wearable SDK's camera
 * controller. The flags it shares with RemoteCamera tell whether a camera screen may open, whether
 * it previews, and whether the watch asked it to close.
 */
public class RemoteCameraService {
    public static boolean closeRequested;
    public static boolean cameraAvailable;
    public static boolean previewing;
    private static CameraCallback callback;
    private final Context context;

    public RemoteCameraService(Context context) {
        this.context = context;
    }

    public static void setCallback(CameraCallback cameraCallback) {
        callback = cameraCallback;
    }

    /**
     * What the open camera screen is told.
     */
    public interface CameraCallback {
        void onCloseByDialer();

        void onOrientationChanged();
    }
}
