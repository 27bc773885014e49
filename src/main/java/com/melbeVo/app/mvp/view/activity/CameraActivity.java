/*
 * Ties the phone camera's lifetime to this screen's foreground time and to watch events from the
 * EventBus. The camera is opened in onResume and released in onPause, events are handled on the
 * main thread, and each shutter event saves one JPEG. The exitedByWatch flag decides in onDestroy
 * whether the watch still has to be told to leave camera mode.
 */
package com.melbeVo.app.mvp.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.view.WindowManager;

import com.melbeVo.app.camera.CameraPreview;
import com.melbeVo.app.device.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The phone's camera while the watch is in camera mode: the watch's shutter ("take_photo") takes a
 * picture into the app's pictures folder, the watch's exit ("exit_camera") closes the screen, and
 * closing it here asks the watch to leave camera mode ("request_exit_camera").
 */
public class CameraActivity extends Activity {
    private CameraPreview preview;
    private Camera camera;
    /**
     * Set when the watch ended camera mode itself, so onDestroy does not send the exit request
     * back to it.
     */
    private boolean exitedByWatch;

    public static void start(Context context) {
        Intent intent = new Intent(context, CameraActivity.class);
        // NEW_TASK lets a non-activity context start it; SINGLE_TOP reuses an instance already on
        // top instead of stacking another.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        preview = new CameraPreview(this);
        setContentView(preview);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The camera is held only while resumed; when opening throws or yields null, the
            // screen closes.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            finish();
            return;
        }
        preview.setCamera(camera);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // Detached from the preview before release, and the field nulled so shutter events
            // while paused are ignored.
            preview.setCamera(null);
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Closed from the phone side, for example by Back: the watch is asked to leave camera
        // mode.
        if (!exitedByWatch) {
            EventBus.getDefault().post(new EventMessage("request_exit_camera"));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        if ("take_photo".equals(event.getName()) && camera != null) {
            // The JPEG callback saves the image; the camera stops its preview after a picture, so
            // it is restarted for the next shot.
            camera.takePicture(null, null, (data, shot) -> {
                savePicture(data);
                shot.startPreview();
            });
        } else if ("exit_camera".equals(event.getName())) {
            exitedByWatch = true;
            finish();
        }
    }

    private void savePicture(byte[] data) {
        if (data == null) return;
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
