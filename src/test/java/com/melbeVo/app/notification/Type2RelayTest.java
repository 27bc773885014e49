/*
 * Checks the text a type-2 watch receives for an SMS, a phone call and an app notification. setUp
 * grants the contact, SMS and phone permissions, binds the Type2Watch through preferences with the
 * notification switch on, clears the VepBleManager and DeviceConnector singletons and creates
 * MaxTopService. It then waits until the watch's clock is set and DataSyncManager reports no sync
 * in progress. Each test triggers one source and waits for watch.notice.
 */
package com.melbeVo.app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.os.UserHandle;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;

import app.vep.ble.VepBleManager;

import com.melbeVo.app.MaxTopApp;
import com.melbeVo.app.device.DataSyncManager;
import com.melbeVo.app.device.DeviceConnector;
import com.melbeVo.app.device.Type3WatchTest;
import com.melbeVo.app.mvp.view.service.MaxTopService;
import com.melbeVo.app.util.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;

import standin.Type2Watch;
import watch.ShadowWatchGatt;

/** SMS and app notifications to a type-2 watch: one line of UTF-16 text in its 06/60 frame. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MaxTopApp.class, shadows = ShadowWatchGatt.class)
public class Type2RelayTest {
    private static final String ADDRESS = "C0:FF:EE:00:00:23";
    private final MaxTopApp app = (MaxTopApp) RuntimeEnvironment.getApplication();
    private Type2Watch watch;
    private ServiceController<MaxTopService> service;

    @Before
    public void setUp() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_SMS,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG);
        watch = new Type2Watch(ADDRESS, "Band 2");
        watch.device();
        SpUtils.putPreference(app, "bind_device", true);
        SpUtils.putPreference(app, "WATCH", 2);
        SpUtils.putPreference(app, "mac", ADDRESS);
        SpUtils.putPreference(app, "tb_notification_use", true);
        // singletons of an earlier test's app
        for (Class<?> type : new Class<?>[]{VepBleManager.class, DeviceConnector.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        VepBleManager.getInstance(app).init(app);
        // Created only; the wait below covers linking and the first sync.
        service = Robolectric.buildService(MaxTopService.class).create();
        // linked, and the day synced, before anything else is written
        idleUntilSent(() -> watch.clock != null && !DataSyncManager.getInstance().getSyncing());
    }

    @After
    public void tearDown() {
        service.destroy();
    }

    /**
     * Up to 400 rounds of 100 ms looper time plus a 5 ms real sleep, at most 40 s simulated,
     * stopping once done holds; on timeout it returns and the assertion shows what arrived.
     */
    private static void idleUntilSent(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }

    @Test
    public void smsGoesOnOneLine() throws Exception {
        // SMS_RECEIVED carrying one PDU built by Type3WatchTest.deliverPdu for this sender and a
        // body with a line break in it.
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{Type3WatchTest.deliverPdu("10086", "See you\n at 8")}));
        idleUntilSent(() -> watch.notice != null);
        // The sender and body are joined by ": ", and the line break is gone, so "See you\n at 8"
        // arrives as "See you at 8".
        assertEquals("10086: See you at 8", watch.notice);
    }

    @Test
    public void callRingsAndEnds() throws Exception {
        // Sends ringing, then idle; the notice is already set after ringing, so the second wait
        // returns at once, and the extra idle below gives the end of the call time to run.
        for (String state : new String[]{TelephonyManager.EXTRA_STATE_RINGING, TelephonyManager.EXTRA_STATE_IDLE}) {
            app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                    .putExtra(TelephonyManager.EXTRA_STATE, state)
                    .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "10086"));
            idleUntilSent(() -> watch.notice != null);
        }
        // the end of the call goes to the (unlinked) type-4 client, which fails it quietly
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The last notice must end with the caller's number, and the message argument shows the
        // actual notice if it does not.
        assertTrue(watch.notice, watch.notice.endsWith(" 10086"));
    }

    @Test
    public void appNotificationGoesWithItsTitle() throws Exception {
        // Turns on the relay switch that this test's WhatsApp-package notification depends on.
        SpUtils.putPreference(app, "tb_whats_notify", true);
        // The listener service is built directly and given a StatusBarNotification, without
        // posting through NotificationManager.
        NotificationReceiver receiver = Robolectric.buildService(NotificationReceiver.class).create().get();
        Notification chat = new Notification.Builder(app, "chat").setContentTitle("Ann").setContentText("Lunch?")
                .setTicker("Ann: Lunch?").build();
        receiver.onNotificationPosted(new StatusBarNotification("com.whatsapp", "com.whatsapp", 7, null,
                Process.myUid(), 0, chat, UserHandle.getUserHandleForUid(Process.myUid()), null, 0));
        idleUntilSent(() -> watch.notice != null);
        // The expected text equals both the ticker and the title joined to the content by ": ".
        assertEquals("Ann: Lunch?", watch.notice);
    }
}
