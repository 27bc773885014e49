/*
 * Shows a full-screen camera preview while a remote camera session is active, coordinating with
 * RemoteCameraService through its static flags and a callback. onCreate closes at once unless the
 * service has marked the camera available; otherwise it registers as the callback and starts an
 * accelerometer listener whose readings are snapped to a display angle on the main thread.
 * onResume opens the camera, with one retry, hands it to the preview and sets the service flags.
 * onPause finishes the activity and detaches from the service, and finish() releases the camera
 * and unregisters the sensor listener.
 */
package com.melbeVo.app.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.melbeVo.app.MaxTopApp;
import com.melbeVo.app.device.PedometerCommand;
import com.mediatek.wearable.w;
import app.vep.ble.VepBleManager;

public class RemoteCamera extends Activity implements RemoteCameraService.CameraCallback{
    /**
     * Message code for raw orientation readings posted from OrientationListener to
     * orientationHandler.
     */
    private static final int SENSOR_EVENT = 123;
    /**
     * Last snapped display angle (0, 90, 180 or 270). It is passed to the preview's autofocus when
     * the service reports an orientation change.
     */
    static int displayOrientation;
    public static Context activity;
    public static boolean sessionReady;
    private int cameraCount;
    private CameraPreview preview;
    private Camera camera;
    private com.mediatek.camera.service.b_2 cameraService = com.mediatek.camera.service.b_2.f();
    /**
     * Set when the service asks the activity to close. onPause reads it to skip cameraService.e()
     * and then resets it.
     */
    private boolean notifiedToClose = false;
    /**
     * Set by finish() so that onPause does not finish a second time.
     */
    private boolean finished = false;

    private void notifyCameraReady() {
        // Marks the session ready only when both connection states equal 3.
        if (VepBleManager.getInstance().getConnectState() ==3 && w.o().c() == 3){
            PedometerCommand.getInstance().setFlag14Off();
            sessionReady = true;
        }
    }

    @Override
    public void onCloseByDialer() {
        // Set before finish() so that the following onPause sees the close request and skips
        // cameraService.e().
        notifiedToClose = true;
        RemoteCameraService.closeRequested = true;
        finish();
    }

    @Override
    public void onOrientationChanged() {
        if(preview != null)
            preview.startAutoFocus(displayOrientation);
    }


    @Override
    public void finish(){

        finished = true;
        if(camera != null){
            // The preview callback is cleared and the camera detached from the preview before
            // stopping and releasing it, so the preview no longer uses a released camera.
            camera.setPreviewCallback(null);
            preview.setCamera(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }

        // Uses the same application-context SensorManager that registered the listener in
        // onCreate.
        SensorManager sm = (SensorManager)MaxTopApp.getInstance().getApplicationContext().getSystemService(SENSOR_SERVICE);
        sm.unregisterListener(sensorListener);
        RemoteCameraService.closeRequested = false;
        super.finish();

    }
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        if (!RemoteCameraService.cameraAvailable && !finished){
            finish();
            return;
        }
        finished = false;
        this.activity = this;
        RemoteCameraService.setCallback(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        SensorManager sm = (SensorManager)MaxTopApp.getInstance().getApplicationContext().getSystemService(SENSOR_SERVICE);
        // Passing orientationHandler makes sensor events arrive on that handler's thread, the
        // thread that created the activity.
        sm.registerListener(sensorListener, sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI, orientationHandler);

        // requestWindowFeature must run before setContentView, which follows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        preview = new CameraPreview(this);
        setContentView(preview);


        cameraCount = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, cameraInfo);

            int facing = cameraInfo.facing;
        }

    }

    @Override
    protected void onDestroy(){
        super.onDestroy();

        // Runs on every destroy path, including finishes triggered by the service.
        notifyCameraReady();
        String message = "onDestroy: isNotifiedToCloseByBTDialer is:" + notifiedToClose;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key press returns true, so the back key and all other keys are consumed here.
        boolean bLeaveOut = true;

        switch( keyCode )
        {
            case KeyEvent.KEYCODE_BACK:
            {
                notifyCameraReady();
                finish();
                return bLeaveOut;
            }
        }

        return bLeaveOut;
    }

    @Override
    protected void onPause(){
        super.onPause();

        String message = "onPause: isNotifiedToCloseByBTDialer is:" + notifiedToClose;

        // Leaving the screen always closes the activity, so the camera is never held while paused.
        if (!finished){
            finish();
        }

        if (notifiedToClose) {
            notifiedToClose = false;
        } else {
            cameraService.e();
        }
        // Detaches the callback and clears the service flags so the service stops calling into
        // this activity.
        RemoteCameraService.setCallback(null);
        RemoteCameraService.previewing = false;
        RemoteCameraService.closeRequested = false;
    }
    @Override
    protected void onResume(){
        super.onResume();

        int i;
        // Makes up to two attempts. An exception on the first attempt waits 1000 ms and retries,
        // and a second exception gives up. A null result, which Camera.open returns when there is
        // no back-facing camera, gives up immediately.
        for (i = 0; i < 2; i++) {
            try {
                camera = Camera.open();
                if (camera == null) {
                    notifiedToClose = false;
                    cameraService.a(false);
                    RemoteCameraService.cameraAvailable = false;
                    finish();
                    return;
                }
                break;
            } catch (Exception e) {
                String message = "onResume, i = " + i + ", e = " + e;
                try {
                    // retry once after a short wait, give up on the second failure
                    if (i == 0) {
                        Thread.sleep(1000);
                    } else {
                        notifiedToClose = false;
                        cameraService.a(false);
                        RemoteCameraService.cameraAvailable = false;
                        finish();
                        return;
                    }
                } catch (InterruptedException e2) {
                    // An interrupted sleep still falls through to the second attempt.
                    e2.printStackTrace();
                }
            }
        }
        if (preview != null) {
            preview.setCamera(camera);
            cameraService.a(true);
            RemoteCameraService.previewing = true;
            RemoteCameraService.closeRequested = false;
            RemoteCameraService.cameraAvailable = false;
        }
    }

    @SuppressLint("HandlerLeak")
    private final Handler orientationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SENSOR_EVENT:
                    int orientation = msg.arg1;
                    String message = "Sensor Change orientation:"
                            + String.valueOf(orientation);
                    // Snaps to the nearest quarter turn, for example 100 becomes 270 and 200
                    // becomes 180. Exact boundaries (0, 45, 135, 225, 315) and -1 match no branch,
                    // so the previous angle is kept.
                    if (orientation > 45 && orientation < 135) {
                        displayOrientation = 270;
                    } else if (orientation > 135 && orientation < 225) {
                        displayOrientation = 180;
                    } else if (orientation > 225 && orientation < 315) {
                        displayOrientation = 90;
                    } else if ((orientation > 315 && orientation < 360)
                            || (orientation > 0 && orientation < 45)) {
                        displayOrientation = 0;
                    }
                    break;
            }
        }
    };
    private final OrientationListener sensorListener = new OrientationListener(orientationHandler);

    class OrientationListener implements SensorEventListener {
        private final Handler handler;
        public OrientationListener(final Handler handler) {
            this.handler = handler;
        }
        @Override
        public void onSensorChanged(final SensorEvent event) {
            int orientation = -1;
            final float X = -event.values[0];
            final float Y = -event.values[1];
            final float Z = -event.values[2];
            // Squared in-plane component. The angle is used only when X²+Y² ≥ Z²/4; when the
            // device lies nearly flat, orientation stays -1.
            final float magnitude = X * X + Y * Y;
            // Don't trust the angle if the magnitude is small compared to the z value
            if (magnitude * 4 >= Z * Z) {
                final float oneEightyOverPi = 57.29577957855f;
                // For example, X = 9.8 and Y = 0 give angle 0, so orientation is 90 and the
                // handler maps it to 270. X = 0 and Y = -9.8 give angle 90, so orientation is 0.
                final float angle = (float) Math.atan2(-Y, X) * oneEightyOverPi;
                orientation = 90 - Math.round(angle);
                // normalize to 0 - 359 range
                while (orientation >= 360) {
                    orientation -= 360;
                }
                while (orientation < 0) {
                    orientation += 360;
                }
            }
            if (handler != null) {
                final Message m = handler.obtainMessage(SENSOR_EVENT, orientation, 0);
                m.sendToTarget();
            }
        }
        @Override
        public void onAccuracyChanged(final Sensor sensor, final int accuracy) {
        }
    }



}
