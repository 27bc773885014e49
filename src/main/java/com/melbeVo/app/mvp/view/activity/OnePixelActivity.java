/*
 * Shows a 1×1-pixel window in the top-left corner and handles EventBus messages while it exists.
 * It registers with EventBus in onCreate and unregisters in onDestroy. While it is the top
 * activity in ActivityStack it opens FindPhoneActivity or CameraActivity, or closes itself,
 * depending on the event name. It also finishes whenever it resumes with the screen already on.
 */
package com.melbeVo.app.mvp.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.melbeVo.app.base.ActivityStack;
import com.melbeVo.app.device.EventMessage;
import com.melbeVo.app.dialog.AlertDialogBuilder;
import com.melbeVo.app.util.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class OnePixelActivity extends Activity {

    public static void start(Context context) {
        Intent intent = new Intent(context, OnePixelActivity.class);
        // NEW_TASK lets callers start it from a context that is not an activity. SINGLE_TOP reuses
        // an instance already on top instead of stacking another.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.warnWithTag(OnePixelActivity.class.getSimpleName(), "OnePixelActivity onCreate");
        EventBus.getDefault().register(this);
        Window window = getWindow();
        window.setGravity(Gravity.TOP | Gravity.START);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        // With gravity pinning it to the top-left corner, the window shrinks to 1 by 1 pixel at x
        // = 0, y = 0.
        params.height = 1;
        params.width = 1;
        window.setAttributes(params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (helper != null) {
            helper.dismiss();
            helper = null;
        }
    }

    private AlertDialogBuilder helper;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        if (event == null) return;
        // Events are acted on only while this instance is the top activity in ActivityStack; names
        // other than the three below are ignored.
        if (ActivityStack.getInstance().getTopActivity().equals(this)) {
            String name = event.getName();
            if (name.equals("receive_find_phone")) {
                FindPhoneActivity.start(this);
            } else if (name.equals("open_camera")) {
                CameraActivity.start(this);
            } else if (name.equals("close_onePixel")) {
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            PowerManager powerManager = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
            //如果屏幕已经点亮则直接关闭一像素页
            boolean screenOn = powerManager.isScreenOn();
            if (screenOn) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
