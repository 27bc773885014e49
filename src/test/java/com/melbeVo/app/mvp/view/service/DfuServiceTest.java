/*
 * Runs a complete Nordic DFU upload to a Type2Watch that answers as a bootloader. A 1000-byte
 * image is written to the files directory, and DfuServiceInitiator records a service start. The
 * test then builds DfuService from that recorded Intent and pumps the main looper until the
 * registered listener reports completion or an error. The watch's received image must match the
 * file byte for byte and be marked active.
 */
package com.melbeVo.app.mvp.view.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import no.nordicsemi.android.dfu.DfuBaseService;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;
import standin.Type2Watch;
import watch.ShadowWatchGatt;

/** A firmware upgrade: DfuService sends the image to the watch's bootloader, which then runs it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWatchGatt.class)
public class DfuServiceTest {

    @Test
    public void firmwareUpgradeRunsToCompletion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Type2Watch watch = new Type2Watch("C0:FF:EE:00:00:D1", "Band 2");
        // With dfuMode set, the watch answers as a bootloader rather than as the running app.
        watch.dfuMode = true;
        byte[] firmware = new byte[1000];
        // A varying pattern (i * 7 cast to a byte, so it wraps) means a dropped, repeated or
        // reordered chunk changes the received bytes.
        for (int i = 0; i < firmware.length; i++) firmware[i] = (byte) (i * 7);
        File file = new File(app.getFilesDir(), "watch.bin");
        Files.write(file.toPath(), firmware);
        List<String> progress = new ArrayList<>();
        // Records "completed", or "error" plus the message, so a failed upload shows its reason in
        // the final assertion.
        DfuServiceListenerHelper.registerProgressListener(app, new DfuProgressListenerAdapter() {
            @Override public void onDfuCompleted(String address) { progress.add("completed"); }
            @Override public void onError(String address, int error, int type, String message) { progress.add("error " + message); }
        });

        // Under Robolectric, start() only records the service start; nothing transfers until the
        // service is built below.
        new DfuServiceInitiator(watch.address).setBinOrHex(DfuBaseService.TYPE_APPLICATION, file.getPath())
                .setKeepBond(true).start(app, DfuService.class);
        Intent started = shadowOf(app).getNextStartedService();
        // Robolectric keeps every started service in order, so earlier entries are skipped until
        // the DfuService one.
        while (!started.getComponent().getClassName().equals(DfuService.class.getName())) {
            started = shadowOf(app).getNextStartedService(); // the app's own start comes first
        }
        // startCommand delivers the Intent, and the upload then runs off the test thread, which is
        // why the loop below also sleeps.
        Robolectric.buildService(DfuService.class, started).create().startCommand(0, 1);
        // Up to 1500 rounds of idling plus a 10 ms sleep, about 15 s, ending at the first recorded
        // outcome.
        for (int i = 0; i < 1500 && progress.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // Exactly one entry is allowed, so an error before completion also fails.
        assertEquals(List.of("completed"), progress);
        assertArrayEquals(firmware, watch.image.toByteArray());
        assertTrue(watch.imageActivated);
    }
}
