package com.melbeVo.app.util.keepalive;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

/**
 * Lets the user keep the app running in the background: opens the system's battery optimization
 * settings (the app's own settings page where there are none), with a hint naming what to allow.
 */
public class KeepAliveHelper {

    public static void keepAlive(Activity activity, String name) {
        Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
        }
        Toast.makeText(activity, name, Toast.LENGTH_LONG).show();
        activity.startActivity(intent);
    }
}
