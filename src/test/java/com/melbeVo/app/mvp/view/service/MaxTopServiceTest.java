/*
 * Tests MaxTopService with a type-4 watch bound through preferences. setUp trampolines RxJava io
 * work, clears the WatchManager and DeviceConnector singletons, reinitialises VepBleManager,
 * enables Bluetooth and writes the bind preferences. start() creates the service and idles three
 * seconds so it can link and sync. Each test then acts through the StandInWatch, broadcasts or
 * EventBus posts, and checks the watch's recorded frames, the database, preferences or the alarm
 * player. tearDown destroys the service and resets RxJava, so every test must call start().
 */
package com.melbeVo.app.mvp.view.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import com.melbeVo.app.MaxTopApp;
import com.melbeVo.app.alert.AlarmPlayer;
import com.melbeVo.app.device.EventMessage;
import com.melbeVo.app.mvp.view.activity.CameraActivity;
import com.melbeVo.app.db.DaoSession;
import com.melbeVo.app.util.DatabaseManager;
import com.melbeVo.app.util.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTelecomManager;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.types.SupportState;
import app.vep.ble.VepBleManager;
import ble.device.ops.WatchManager;
import com.melbeVo.app.device.DeviceConnector;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import watch.ShadowWatchGatt;
import watch.StandInWatch;

/**
 * The type-4 watch's jobs as the app runs them from its start: MaxTopService links the bound
 * watch (the stand-in), syncs its day into the database and relays the watch's own events.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWatchGatt.class, application = MaxTopApp.class)
public class MaxTopServiceTest {
    /**
     * The address the bind preferences point the service at; it must match the watch built in
     * setUp.
     */
    private static final String MAC = "D0:00:00:00:00:14";
    private Context context;
    private StandInWatch watch;
    private ServiceController<MaxTopService> service;
    /**
     * Names of the EventMessages received while this instance is registered; only the camera test
     * registers.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Records each posted EventMessage's name, which EventBus delivers only between register and
     * unregister.
     */
    @Subscribe
    public void onMessageEvent(EventMessage message) {
        events.add(message.getName());
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // no network: the SDK-info upload after the password check is skipped
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // singletons of an earlier test's app
        for (Class<?> type : new Class<?>[]{WatchManager.class, DeviceConnector.class}) {
            // WatchManager keeps its singleton in mInstance and DeviceConnector in instance;
            // nulling both makes the next getInstance build them on this test's application.
            Field instance = type.getDeclaredField(type == WatchManager.class ? "mInstance" : "instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Must follow the reset so the manager is initialised against the current context.
        VepBleManager.getInstance(context).init(context);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        watch = new StandInWatch(MAC, "Watch", "0000");
        // Names the shadow BluetoothDevice at this address after the watch.
        shadowOf(watch.device()).setName(watch.name);
        // the watch bound earlier (as ScanDeviceActivity leaves it)
        SpUtils.putPreference(context, "bind_device", true);
        // Selects the type-4 watch handling in the service.
        SpUtils.putPreference(context, "WATCH", 4);
        SpUtils.putPreference(context, "mac", MAC);
    }

    @After
    public void tearDown() {
        // Throws if start() was never called, because service is only assigned there.
        service.destroy();
        RxJavaPlugins.reset();
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Creates the service without a start command and gives it three seconds of looper time to
     * link, pass the password check and sync; every test relies on this before it acts.
     */
    private void start() {
        service = Robolectric.buildService(MaxTopService.class).create();
        idle(3);
    }

    @Test
    public void boundWatchConnectsAndItsDayIsStored() {
        start();
        assertTrue(watch.linked);
        assertEquals(4, VepBleManager.getInstance().getConnectState());
        // the settings read after the password check
        assertEquals(watch.deviceNumber, SpUtils.getPreferenceFrom(context, "vep_user", "vep_device_number", 0));
        // Each data type from the day's sync lands in its own DAO. The step row's total must equal
        // the sum of watch.steps, and the other types are checked by row count or by the oxygen
        // value.
        DaoSession db = DatabaseManager.getInstance().getSession();
        int steps = 0;
        for (int s : watch.steps) steps += s;
        assertEquals(steps, db.getStepDataDao().loadAll().get(0).getTotalStep());
        assertEquals(1, db.getSleepDataDao().loadAll().size());
        assertEquals(1, db.getHeartDataDao().loadAll().size());
        assertEquals(1, db.getBloodDataDao().loadAll().size());
        assertEquals(watch.oxygen, db.getOxygenDataDao().loadAll().get(0).getOxygen());
        assertEquals(1, db.getSportDetailDataDao().loadAll().size());
    }

    @Test
    public void watchFindsThePhoneAndTheAlarmRingsUntilItAsksAgain() {
        // Returns default media info for any data source, so the shadow MediaPlayer can prepare
        // the alarm sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        start();
        // The first request starts the alarm and the second stops it, so the app toggles on each
        // request.
        watch.findPhone();
        idle(1);
        assertTrue(AlarmPlayer.getInstance().isPlaying());
        watch.findPhone();
        idle(1);
        assertFalse(AlarmPlayer.getInstance().isPlaying());
    }

    @Test
    public void watchShutterReachesTheCameraScreen() {
        start();
        // Registers only after start(), so events from linking and syncing are not collected.
        EventBus.getDefault().register(this);
        // as the device screen asks once the camera may be used
        EventBus.getDefault().post(new EventMessage("open_camera"));
        idle(1);
        // open_camera must put the watch in photo mode and start CameraActivity from the
        // application context.
        assertTrue(watch.photoMode);
        assertEquals(CameraActivity.class.getName(),
                shadowOf((Application) context).getNextStartedActivity().getComponent().getClassName());
        // The watch's shutter key must reach EventBus as take_photo, which this instance sees
        // while it is still registered.
        watch.shutter();
        idle(1);
        // Unregisters before asserting, so a failure does not leave this instance subscribed for
        // later tests.
        EventBus.getDefault().unregister(this);
        assertTrue(events.contains("take_photo"));
        // the camera screen closed
        EventBus.getDefault().post(new EventMessage("request_exit_camera"));
        idle(1);
        // After request_exit_camera, the watch must have left photo mode.
        assertFalse(watch.photoMode);
    }

    @Test
    public void stepsWalkedAfterTheSyncArePolled() {
        start();
        // Steps walked after the sync reach the app only through the periodic step poll.
        watch.walked = 250;
        // 25 seconds must cover at least one poll. The stored total is the synced steps plus those
        // walked since: if watch.steps summed to 1000, the row would hold 1250.
        idle(25);
        int steps = watch.walked;
        for (int s : watch.steps) steps += s;
        assertEquals(steps, DatabaseManager.getInstance().getSession().getStepDataDao().loadAll().get(0).getTotalStep());
    }

    @Test
    public void lostLinkIsRelinkedAndSyncedAgain() {
        start();
        // Cuts the link from the watch's side.
        watch.dropLink();
        idle(1);
        assertFalse(watch.linked);
        // Five more seconds for the service to notice the drop and link again.
        idle(5);
        assertTrue(watch.linked);
        int passwordChecks = 0;
        for (byte[] frame : watch.received) {
            // Counts frames whose first byte is 0xA1. Two means one check for the first link and
            // one for the relink, so the full connect sequence ran again.
            if ((frame[0] & 0xFF) == 0xA1) passwordChecks++;
        }
        assertEquals(2, passwordChecks);
    }

    @Test
    public void timeChangeSendsTheSettingsAgain() {
        start();
        // the user turned the five-minute blood pressure on and the heart rate off
        SpUtils.putPreferenceTo(context, "vep_user", "vep_auto_heart", SupportState.SUPPORT_CLOSE.ordinal());
        SpUtils.putPreferenceTo(context, "vep_user", "vep_auto_blood", SupportState.SUPPORT_OPEN.ordinal());
        // A system broadcast, which the service's receiver picks up within the one-second idle.
        context.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        idle(1);
        // as the watch confirms what it now holds
        assertEquals(SupportState.SUPPORT_OPEN.ordinal(), SpUtils.getPreferenceFrom(context, "vep_user", "vep_auto_blood", 0));
        assertEquals(SupportState.SUPPORT_CLOSE.ordinal(), SpUtils.getPreferenceFrom(context, "vep_user", "vep_auto_heart", 0));
    }

    @Test
    public void phoneLanguageChangeReachesTheWatch() {
        start();
        // The default Locale is shared by the whole JVM, so the finally block restores it even if
        // handling the broadcast throws.
        Locale phone = Locale.getDefault();
        Locale.setDefault(Locale.GERMAN);
        try {
            context.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
            idle(1);
        } finally {
            Locale.setDefault(phone);
        }
        // The last 0xF4 settings frame the watch received must carry 5 at index 1 once the default
        // locale is German.
        assertEquals(5, watch.setting(0xF4)[1]);
    }

    @Test
    public void incomingCallIsRelayedAndClearedWhenAnswered() {
        // Granted before start(), together with the tb_notification_use switch, so the service
        // goes on to relay calls.
        shadowOf((Application) context).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG);
        SpUtils.putPreference(context, "tb_notification_use", true);
        start();
        context.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "10086"));
        idle(1);
        // The newest frame must start with 0xCD and carry the caller's five digits, decoded as
        // UTF-8 from offsets 5 to 9.
        byte[] call = watch.received.get(watch.received.size() - 1);
        assertEquals(0xCD, call[0] & 0xFF);
        assertEquals("10086", new String(call, 5, 5, StandardCharsets.UTF_8));
        // Going off-hook means the call was answered, and the next frame must start with 0xF6.
        context.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "10086"));
        idle(1);
        assertEquals(0xF6, watch.received.get(watch.received.size() - 1)[0] & 0xFF);
    }

    /** Robolectric's telecom leaves the call ringing when it is ended: this one stops it. */
    @Implements(TelecomManager.class)
    public static class EndingTelecom extends ShadowTelecomManager {
        /**
         * Silences the ringer so isRinging turns false, then reports the call ended.
         */
        @Implementation
        @Override
        public boolean endCall() {
            silenceRinger();
            return true;
        }
    }

    @Test
    @Config(shadows = EndingTelecom.class)
    public void watchRejectsTheRingingCall() {
        // TelecomManager.endCall requires ANSWER_PHONE_CALLS.
        shadowOf((Application) context).grantPermissions(Manifest.permission.ANSWER_PHONE_CALLS);
        TelecomManager telecom = context.getSystemService(TelecomManager.class);
        // Makes the shadow report a ringing call before the service starts; the account handle
        // only has to name a component of this app.
        telecom.addNewIncomingCall(new PhoneAccountHandle(new ComponentName(context, MaxTopService.class), "sim"), new Bundle());
        // a watch that sends its music and call keys as custom-protocol frames
        watch.musicType = 1;
        start();
        assertTrue(telecom.isRinging());
        watch.rejectCall();
        idle(1);
        assertFalse(telecom.isRinging());
    }
}
