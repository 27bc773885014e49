/*
 * Shows the camera's live image on a surface view. Both setCamera and the surface callbacks call
 * startPreview, which starts the preview only once a camera is set and the surface exists, so the
 * two may arrive in either order. Destroying the surface clears the ready flag and stops the
 * preview, and a later surfaceCreated starts it again with the held camera.
 */
package com.melbeVo.app.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * A surface showing the camera's preview, started once both the camera and the surface are there.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private Camera camera;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; setPreviewDisplay needs a live
     * surface, so startPreview waits for this flag.
     */
    private boolean surfaceReady;

    public CameraPreview(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
        startPreview();
    }

    /**
     * Turns the preview to the given display orientation (0, 90, 180, 270) and focuses again.
     */
    public void startAutoFocus(int displayOrientation) {
        if (camera == null) return;
        camera.setDisplayOrientation(displayOrientation);
        camera.autoFocus(null);
    }

    private void startPreview() {
        if (camera == null || !surfaceReady) return;
        try {
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (camera != null) camera.stopPreview();
    }
}
