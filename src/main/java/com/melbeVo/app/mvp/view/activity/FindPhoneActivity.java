/*
 * Raises a find-phone alert: it shows a dialog with a Cancel button and starts the alarm sound
 * through AlarmPlayer. Cancel stops the alarm and finishes the activity. onDestroy dismisses the
 * dialog if it is still up.
 */
package com.melbeVo.app.mvp.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import com.melbeVo.app.R;
import com.melbeVo.app.alert.AlarmPlayer;
import com.melbeVo.app.dialog.AlertDialogBuilder;

public class FindPhoneActivity extends Activity {

    private AlertDialogBuilder findPhoneDialog;

    public static void start(Context context){
        Intent intent = new Intent(context,FindPhoneActivity.class);
        // The flag lets this call succeed from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // When the alarm is already playing, no new dialog is built and the alarm is not started
        // again, so a repeated trigger does not add a second alert.
        if (!AlarmPlayer.getInstance().isPlaying() && findPhoneDialog == null){
            findPhoneDialog = new AlertDialogBuilder(this);
            findPhoneDialog.build();

            findPhoneDialog.setMessage(getString(R.string.string_find_my_find));
            findPhoneDialog.compactContent();
            // Stops the sound before closing, so the alarm does not outlive the screen when the
            // user dismisses it this way.
            findPhoneDialog.setNegativeButton(getString(R.string.cancel), view -> {
                AlarmPlayer.getInstance().stopAlarm();
                finish();
                findPhoneDialog.dismiss();
                findPhoneDialog = null;
            });

            Dialog dialog = findPhoneDialog.getDialog();
            // The window type is only changed when a dialog with a window exists.
            if (dialog!=null && dialog.getWindow() != null){
                // Window type depends on the API level. From API 26 the overlay type needs
                // draw-over-apps permission; without it the dialog keeps its default type. API
                // 24–25 uses SYSTEM_ALERT under the same permission rule and older versions use TOAST.
                if (Build.VERSION.SDK_INT >= 26) {
                    if (Settings.canDrawOverlays(this)) {
                        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                    }
                } else if (Build.VERSION.SDK_INT >= 24) {
                    if (Settings.canDrawOverlays(this)) {
                        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    }
                } else {
                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
                }
            }

            findPhoneDialog.setCancelable(false);
            findPhoneDialog.show();
            // The alarm starts only after the dialog is shown, so the Cancel button is on screen
            // whenever the sound plays.
            AlarmPlayer.getInstance().startAlarm();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers destruction without the Cancel button, so the dialog does not outlive the
        // activity; the alarm itself is not stopped here.
        if (findPhoneDialog != null){
            findPhoneDialog.dismiss();
            findPhoneDialog = null;
        }
    }
}
