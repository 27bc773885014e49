/*
 * Drives a Type3Watch through the running app and checks what reaches each side. setUp clears the
 * DeviceConnector singleton, enables Bluetooth, grants permissions and stores preferences that
 * mark the watch as bound, seeds eight hours of walking, then creates MaxTopService and idles so
 * the first connection and sync finish before each test body. Tests then inject phone events
 * (call-state and SMS broadcasts, call-log changes, posted notifications) or watch commands
 * through watch.send. They idle the main looper, then read the watch's notices, alert level and
 * settings, or the phone's preferences, database, player and started activities.
 */
package com.melbeVo.app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.UserHandle;
import android.provider.CallLog;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.melbeVo.app.MaxTopApp;
import com.melbeVo.app.R;
import com.melbeVo.app.alert.AlarmPlayer;
import com.melbeVo.app.db.DaoSession;
import com.melbeVo.app.mvp.view.activity.CameraActivity;
import com.melbeVo.app.mvp.view.activity.OtherSettingActivity;
import com.melbeVo.app.mvp.view.service.MaxTopService;
import com.melbeVo.app.notification.NotificationReceiver;
import com.melbeVo.app.util.DatabaseManager;
import com.melbeVo.app.util.SpUtils;
import com.mediatek.wearable.Type3Watch;
import com.mediatek.wearable.w;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import app.vep.ble.VepBleManager;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The type-3 watch (the MediaTek stand-in) as the app runs it from its start: MaxTopService links
 * the bound watch and syncs its day, and the phone's calls, SMS and notifications are relayed.
 */
@RunWith(RobolectricTestRunner.class)
public class Type3WatchTest {
    private static final String ADDRESS = "C0:11:22:33:44:55";
    private final Application app = RuntimeEnvironment.getApplication();
    private Type3Watch watch;
    private ServiceController<MaxTopService> service;

    @Before
    public void setUp() throws Exception {
        // Trampoline runs io work at once on the subscribing thread, so idling the main looper is
        // enough to finish each chain; tearDown resets the hook.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // the connector of an earlier test's app
        Field instance = DeviceConnector.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Reflection nulls the private static field so DeviceConnector is built afresh for this
        // application; it has to happen before the service is created below.
        instance.set(null, null);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The name is set on the device at the same address that the stored mac preference points
        // to.
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS)).setName("W3");
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_SMS);
        watch = Type3Watch.place(ADDRESS);
        // Hours 6 through 13 each log 100 times the hour: 600, 700 up to 1300, which add up to
        // 7600.
        for (int hour = 6; hour < 14; hour++) watch.walk(hour, 100 * hour);
        // the watch bound earlier, the relays switched on
        SpUtils.putPreference(app, "bind_device", true);
        SpUtils.putPreference(app, "WATCH", 3);
        SpUtils.putPreference(app, "mac", ADDRESS);
        SpUtils.putPreference(app, "tb_notification_use", true);
        // create runs only onCreate; the idle after it lets the connection and the first status
        // and step sync finish.
        service = Robolectric.buildService(MaxTopService.class).create();
        idle();
    }

    @After
    public void tearDown() {
        service.destroy();
        w.o().b();
        // Resetting the plugins keeps the trampoline io scheduler from reaching other test
        // classes.
        RxJavaPlugins.reset();
    }

    /** A call from 10086 rings. */
    private void ring() {
        // The ringing broadcast carries the incoming number; a later test expects the number to be
        // remembered when the idle broadcast leaves it out.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "10086"));
    }

    /** The call log now counts one missed call, and says so. */
    private void logMissedCall() {
        // A one-row, one-column cursor holding 1 is returned for queries on
        // CallLog.Calls.CONTENT_URI, and notifyChange wakes any content observer registered on
        // that URI.
        RoboCursor missed = new RoboCursor();
        missed.setResults(new Object[][]{{1}});
        shadowOf(app.getContentResolver()).setCursor(CallLog.Calls.CONTENT_URI, missed);
        app.getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null);
    }

    private static void idle() {
        // idleFor moves the main looper's clock three seconds ahead, running pending messages and
        // any delayed ones due in that window; longer delays stay queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void boundWatchConnectsAndItsStepsAreStored() {
        assertEquals(3, w.o().c());
        assertEquals(3, VepBleManager.getInstance().getConnectState());
        // the status reply's wearer and battery, then both step pages
        assertEquals(175, SpUtils.getPreference(app, "height", 0));
        assertEquals(80, SpUtils.getPreference(app, "battery", 0));
        assertEquals("1", watch.setting("15"));
        DaoSession db = DatabaseManager.getInstance().getSession();
        int steps = 0;
        // The expected total is the seeded 7600; only the first stored row is read, so all eight
        // hours must land in one day's record.
        for (int hour = 6; hour < 14; hour++) steps += 100 * hour;

        assertEquals(steps, db.getStepDataDao().loadAll().get(0).getTotalStep());
    }

    @Test
    public void incomingCallReachesTheWatch() {
        ring();
        idle();
        // Only the last notice is checked, so earlier ones are ignored; an empty list throws
        // IndexOutOfBoundsException rather than failing an assertion.
        String notice = watch.notices().get(watch.notices().size() - 1);
        // The expected notice is bar-separated: the kind, an empty field, the in-call UI package
        // and id 1, an unchecked middle, then the number, the ring text twice, and the
        // unknown-caller label joined to the number.
        assertTrue(notice, notice.startsWith("notification||com.android.incallui|1|"));
        assertTrue(notice, notice.endsWith("|10086|" + app.getString(R.string.ring_call) + "|" + app.getString(R.string.ring_call)
                + "|" + app.getString(R.string.unknown) + " : 10086"));
    }

    @Test
    public void missedCallFollowsTheCallSwitchNotTheSmsOne() {
        // The SMS switch is off, yet a missed_call record must still go out, so that record
        // follows only the call switch.
        SpUtils.putPreference(app, "tb_sms_notify", false);
        ring();
        logMissedCall();
        idle();
        assertTrue(watch.notices().get(watch.notices().size() - 1).startsWith("missed_call|10086|"));
    }

    @Test
    public void missedCallKeepsTheNumberThroughABroadcastWithoutIt() {
        ring();
        // the end of the call, first told without its number
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        // The call-log change is queued after the idle broadcast, so the number has to survive
        // from the ringing broadcast.
        logMissedCall();
        idle();
        assertTrue(watch.notices().get(watch.notices().size() - 1).startsWith("missed_call|10086|"));
    }

    @Test
    public void incomingCallStaysOffTheWatchWithTheCallSwitchOff() {
        SpUtils.putPreference(app, "tb_call_notify", false);
        ring();
        idle();
        // With the call switch off, the list stays empty even after the ringing broadcast is
        // delivered.
        assertEquals(0, watch.notices().size());
    }

    @Test
    public void watchFindsThePhoneAndTheAlarmPlaysUntilItStops() {
        // Robolectric's MediaPlayer accepts only data sources registered this way; here the alarm
        // sound gets a 60-second length and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.alarm_beep_03),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The test expects SET,40,1 from the watch to start the alarm and SET,40,0 to stop it.
        watch.send("SET,40,1");
        idle();
        assertTrue(AlarmPlayer.getInstance().isPlaying());
        watch.send("SET,40,0");
        idle();
        assertFalse(AlarmPlayer.getInstance().isPlaying());
    }

    @Test
    public void watchsMusicKeysDriveThePhonesPlayerAndVolume() {
        AudioManager audio = app.getSystemService(AudioManager.class);
        // Music volume starts at 3 so one step up reads 4; SET,43,8 is expected to dispatch a
        // media-next key and SET,43,5 to raise the volume.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        watch.send("SET,43,8");
        watch.send("SET,43,5");
        idle();
        assertEquals(KeyEvent.KEYCODE_MEDIA_NEXT, shadowOf(audio).getDispatchedMediaKeyEvents().get(0).getKeyCode());
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void watchsShutterReachesTheCameraScreen() {
        // With the camera switch on, SET,14,1 is expected to open CameraActivity, SET,14,2 to save
        // one picture to the app's external Pictures folder, and SET,14,0 to finish the screen.
        SpUtils.putPreference(app, "tb_camera_notify", true);
        watch.send("SET,14,1");
        idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), opened.getComponent().getClassName());
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, opened).setup().get();
        watch.send("SET,14,2");
        idle();
        // list returns null if the folder was never created, which fails here with a
        // NullPointerException.
        assertEquals(1, camera.getExternalFilesDir(Environment.DIRECTORY_PICTURES).list().length);
        watch.send("SET,14,0");
        idle();
        assertTrue(camera.isFinishing());
    }

    @Test
    public void smsReachesTheWatch() {
        // The pdus extra holds raw PDUs from deliverPdu; the newline in the body checks that line
        // breaks reach the watch unchanged.
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{deliverPdu("10086", "See you\nat 8")}));
        idle();
        assertEquals("sms|10086|See you\nat 8", watch.notices().get(watch.notices().size() - 1));
    }

    @Test
    public void appNotificationIsRelayedUnlessItsSwitchIsOff() {
        // The listener service is created directly and handed notifications, so the system
        // notification manager plays no part.
        NotificationReceiver receiver = Robolectric.buildService(NotificationReceiver.class).create().get();
        Notification chat = new Notification.Builder(app, "chat").setContentTitle("Ann").setContentText("Lunch?")
                .setTicker("Ann: Lunch?").build();
        StatusBarNotification posted = new StatusBarNotification("com.whatsapp", "com.whatsapp", 7, null,
                Process.myUid(), 0, chat, UserHandle.getUserHandleForUid(Process.myUid()), null, 0);
        receiver.onNotificationPosted(posted);
        // The app's relay switch is still off here, so nothing reaches the watch.
        assertEquals(0, watch.notices().size());

        SpUtils.putPreference(app, "tb_whats_notify", true);
        receiver.onNotificationPosted(posted);
        // Once the switch is on, the same posting gives exactly one notice, ending in title,
        // ticker, title and text.
        assertEquals(1, watch.notices().size());
        assertTrue(watch.notices().get(0), watch.notices().get(0).startsWith("notification|com.whatsapp|com.whatsapp|7|"));
        assertTrue(watch.notices().get(0), watch.notices().get(0).endsWith("|Ann|Ann: Lunch?|Ann|Lunch?"));
    }

    @Test
    public void findDeviceRaisesTheWatchsAlert() {
        ActivityController<OtherSettingActivity> settings = Robolectric.buildActivity(OtherSettingActivity.class).setup();
        settings.get().findViewById(R.id.setting_find_device_layout).performClick();
        // No idle follows the click, so the alert level must already be 2 when the click returns.
        assertEquals(2, watch.alertLevel());
        settings.destroy();
    }

    @Test
    public void malformedStatusReplyIsSkipped() {
        // Battery is zeroed first so any update would show; the malformed GET reply is expected to
        // leave it at 0.
        SpUtils.putPreference(app, "battery", 0);
        watch.send("GET,0,0,0,0");
        idle();
        assertEquals(0, SpUtils.getPreference(app, "battery", 0));
    }

    /** An SMS-DELIVER PDU with no service centre, a national sender and a UCS-2 body. */
    public static byte[] deliverPdu(String sender, String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // A zero first byte leaves the service-centre address empty.
        pdu.write(0x00);
        pdu.write(0x04);
        // The length counts digits, not bytes: 5 for a five-digit number.
        pdu.write(sender.length());
        pdu.write(0x81);
        // An odd-length number is padded with F so the digits pair up; each pair is written low
        // digit first, so 10086 becomes 10086F and the bytes 0x01, 0x80 and 0xF6. A digit that
        // isn't hex would throw NumberFormatException.
        String digits = sender.length() % 2 == 0 ? sender : sender + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        // The protocol identifier 0 comes before the data coding byte, and 8 there marks UCS-2.
        pdu.write(0x00);
        pdu.write(0x08);
        // The seven timestamp bytes are fixed.
        pdu.write(new byte[]{0x52, 0x21, 0x71, 0x21, 0x43, 0x00, 0x00}, 0, 7);
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        // UTF-16BE gives two bytes per character, so this is the byte count: 24 for the 12
        // characters of the test's body; write keeps only the low 8 bits, so a body over 127
        // characters would not fit.
        pdu.write(text.length);
        pdu.write(text, 0, text.length);
        return pdu.toByteArray();
    }
}
