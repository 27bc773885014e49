/*
 * startServer runs once, before run, and puts the server's URL under two system properties. run
 * enables the shadowed adapter and seeds preferences that mark a type-4 device as bound at the
 * watch's address. It then creates the service the app asked for, and visits up to five
 * activities, each taken from the previous one's next started intent. The watch object is shared
 * across the loop, and its linked flag is read after every screen.
 */
package com.melbeVo.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.melbeVo.app.mvp.view.activity.SplashActivity;
import com.melbeVo.app.util.SpUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import standin.StandInServer;
import watch.ShadowWatchGatt;
import watch.StandInWatch;

/**
 * The README's start, the host's part only (not a test): runs the app in Robolectric with the
 * stand-in server and a bound stand-in type-4 watch, opens SplashActivity, lets the clock run,
 * agrees to the privacy policy on a first start, and follows each screen the app opens, printing
 * its name and saving a PNG of it under target/start/. Run with {@code mvn -B test -Dtest=AppStart}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWatchGatt.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @BeforeClass
    public static void startServer() throws Exception {
        String url = new StandInServer().start();
        System.setProperty("api.base.url", url);
        System.setProperty("sdk.base.url", url);
    }

    @Test
    public void run() throws Exception {
        MaxTopApp app = (MaxTopApp) RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        StandInWatch watch = new StandInWatch("D0:00:00:00:00:04", "Watch", "0000");
        shadowOf(watch.device()).setName(watch.name);
        SpUtils.putPreference(app, "bind_device", true);
        SpUtils.putPreference(app, "WATCH", 4);
        SpUtils.putPreference(app, "mac", watch.address);
        // Assumes the application has already asked for a service during startup; otherwise
        // service is null.
        Intent service = shadowOf(app).getNextStartedService();
        // Robolectric only records started services, so the class named in the intent is loaded
        // and created here by hand.
        Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(android.app.Service.class), service).create();

        Intent next = new Intent(app, SplashActivity.class);
        // The loop ends when a screen starts no activity, or after five screens.
        for (int screen = 1; next != null && screen <= 5; screen++) {
            Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // Runs main-looper tasks scheduled up to 5 seconds ahead before the screen is
            // captured.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            String name = activity.getClass().getSimpleName();
            System.out.println("screen " + screen + ": " + name + (watch.linked ? " (watch linked)" : ""));
            save(activity, new File("target/start/" + screen + "-" + name + ".png"));
            // findViewById returns null on screens without the privacy button, so the click
            // happens only where it exists.
            View agree = activity.findViewById(R.id.privacy_policy_sure);
            if (agree != null) {
                agree.performClick();
            }
            next = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Math.max keeps the bitmap at least 1x1, because createBitmap rejects zero width or
        // height when the view has not been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
