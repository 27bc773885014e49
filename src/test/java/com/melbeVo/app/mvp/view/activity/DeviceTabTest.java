/*
 * Robolectric tests that drive the app's device screens against a StandInWatch, with
 * ShadowWatchGatt replacing the platform's GATT layer. Each test starts the app's service with
 * startService and binds the watch through the scan screen with bind. It then opens a screen,
 * clicks its views, and checks what the watch received or what was stored through SpUtils. idle
 * advances the main looper one second at a time, with short real sleeps in between, so work on the
 * looper and on other threads both get to run. The screen helpers (row, startedBy, returnTo,
 * repeatOn, pick, confirm) are static so other test classes can reuse them.
 */
package com.melbeVo.app.mvp.view.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.app.Dialog;
import android.view.ViewGroup;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import app.vep.ble.VepBleManager;
import com.melbeVo.app.R;
import com.melbeVo.app.alert.NotificationAppRegistry;
import com.melbeVo.app.fragment.today.DeviceFragment;
import com.melbeVo.app.mvp.view.service.MaxTopService;
import com.melbeVo.app.util.SpUtils;
import com.melbeVo.app.widgets.SwitchButton;
import com.wx.wheelview.widget.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import watch.ShadowWatchGatt;
import watch.StandInWatch;

/**
 * The device tab's jobs on a type-4 watch, driven through its screens with the stand-in watch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWatchGatt.class)
public class DeviceTabTest {
    /**
     * Address the watch advertises; bind checks that the first scan row shows it, and the stored
     * mac preference must equal it.
     */
    static final String MAC = "D0:00:00:00:00:14";
    private Context context;
    private StandInWatch watch;

    /**
     * Created in setUp and destroyed in tearDown, so each test works with a service of its own.
     */
    private ServiceController<MaxTopService> service;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // startService clears the SDK singletons and prepares the phone before creating the
        // service.
        service = startService(context);
        watch = new StandInWatch(MAC, "Watch", "0000");
    }

    /**
     * The phone as the user has it (location and Bluetooth on, permissions granted, no network)
     * with the app's service running; the SDK singletons of an earlier test are dropped.
     */
    static ServiceController<MaxTopService> startService(Context context) throws Exception {
        // Each pair names a class and its static instance field; setting the field to null makes
        // the next getInstance build a new object instead of reusing one from an earlier test. If
        // a name stops matching, Class.forName or getDeclaredField throws and setUp fails.
        for (String[] single : new String[][]{{"ble.device.ops.WatchManager", "mInstance"},
                {"com.melbeVo.app.device.DeviceConnector", "instance"}, {"app.vep.ble.VepBleManager", "instance"}}) {
            Field field = Class.forName(single[0]).getDeclaredField(single[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        // The VepBleManager built after the reset is initialised with the application context.
        VepBleManager.getInstance(context).init(context);
        // With no active network, any connectivity check in the app sees the phone offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The GPS provider, the Bluetooth adapter and the three location permissions are all set,
        // so checks for them pass before scanning.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        // Work scheduled on RxJava's io scheduler runs on the calling thread instead, so its
        // results are in place before the next assertion.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // The service is only created, not started or bound; tearDown destroys it.
        return Robolectric.buildService(MaxTopService.class).create();
    }

    @After
    public void tearDown() {
        // Destroying it lets the next test's startService create a fresh service.
        service.destroy();
    }

    /** Lets two seconds pass, giving the type-2 link's writer thread time between them. */
    static void idle() {
        // Two rounds of one second on the looper's clock; the 20 ms real sleep after each lets
        // threads outside the looper run before the looper is idled again.
        for (int second = 0; second < 2; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // Runs whatever those threads posted back, without moving the clock further.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Binds the watch as the user does: the scan screen lists it, a tap connects it. */
    private Activity bind() {
        // Uses the watch made in setUp and the address it advertises.
        return bind(watch::advertise, MAC);
    }

    /**
     * Shared with the type-2 tests: advertise makes any watch visible, and address is what the
     * first scan row must show. The scan screen is returned so callers can check that it finished.
     */
    static Activity bind(Runnable advertise, String address) {
        Activity scan = Robolectric.buildActivity(ScanDeviceActivity.class).setup().get();
        // Advertising starts only after the scan screen has been fully set up.
        advertise.run();
        idle();
        // Only the first row is taken, so the assertion fails if another device is listed ahead of
        // the watch.
        View row = row(scan, R.id.recyclerView, 0);
        assertEquals(address, ((TextView) row.findViewById(R.id.text_address)).getText().toString());
        // The tap starts the connection; two idle calls (four seconds of looper time) let the link
        // and the exchanges after it complete.
        row.performClick();
        idle();
        idle();
        return scan;
    }

    @Test
    public void scanListsTheWatchAndATapBindsIt() {
        Activity scan = bind();
        // A successful bind leaves the scan screen finishing, the watch linked, WATCH stored as 4
        // and mac as the watch's address.
        assertTrue(scan.isFinishing());
        assertTrue(watch.linked);
        assertEquals(4, SpUtils.getPreference(context, "WATCH", 0));
        assertEquals(MAC, SpUtils.getPreference(context, "mac", ""));
    }

    /**
     * Throws NullPointerException if no view has this id, and ClassCastException if the view is
     * not a TextView.
     */
    static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Presses the confirm button of the dialog on screen. */
    static void confirm() {
        // Uses the most recently shown dialog, so it must be called right after the action that
        // opened it; idle lets the confirmed action reach the watch.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        idle();
    }

    @Test
    public void theDeviceTabShowsTheWatchSyncsAndUnbindsAfterTheConfirm() {
        bind();
        // The main screen is opened after binding; selecting tab 1 is what attaches
        // DeviceFragment.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).select();
        idle();
        View tab = null;
        // The tab's view is found through the fragment manager; if no DeviceFragment is attached,
        // tab stays null and the next assertion throws.
        for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DeviceFragment) tab = fragment.getView();
        }
        // Name, address, battery and connection state must all come from the linked watch.
        assertEquals("Watch", text(tab, R.id.item_device_name));
        assertEquals(MAC, text(tab, R.id.item_device_address));
        assertEquals("75%", text(tab, R.id.item_device_battery_value));
        assertEquals(main.getString(R.string.string_connected), text(tab, R.id.item_device_connect_state));
        // Counts the messages the watch has taken so far, so the sync check only counts what the
        // click sent.
        int written = watch.received.size();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.item_syn_data).getVisibility());
        tab.findViewById(R.id.item_syn_data).performClick();
        idle();
        assertTrue(watch.received.size() > written);
        // Unbinding waits for the confirm dialog; after it, the watch is unlinked, the not-bound
        // view shows and WATCH is reset to 0.
        tab.findViewById(R.id.item_unbind_device).performClick();
        confirm();
        assertFalse(watch.linked);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.item_not_bind_device).getVisibility());
        assertEquals(0, SpUtils.getPreference(context, "WATCH", -1));
    }

    /**
     * setup() runs create, start and resume; the idle afterwards lets the screen's first requests
     * to the watch finish.
     */
    static <T extends Activity> T open(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        idle();
        return activity;
    }

    @Test
    public void notificationSwitchesPerAppReachTheWatch() {
        bind();
        // Lists the app's NotificationReceiver among the enabled notification listeners, so the
        // screen finds listener access granted.
        Settings.Secure.putString(context.getContentResolver(), "enabled_notification_listeners",
                context.getPackageName() + "/com.melbeVo.app.notification.NotificationReceiver");
        Activity screen = open(NotificationListActivity.class);
        // Cloned, so the later comparisons use the value as it was before the clicks.
        byte[] before = watch.setting(0xAD).clone();
        // The master switch goes on first, then Instagram's. The 0xAD setting must change and
        // tb_instagram_notify must turn true; switching Instagram off again must restore the
        // setting byte for byte.
        screen.findViewById(R.id.notification_switch).performClick();
        screen.findViewById(R.id.notification_instagram_switch).performClick();
        idle();
        assertFalse(Arrays.equals(before, watch.setting(0xAD)));
        assertEquals(true, SpUtils.getPreference(context, "tb_instagram_notify", false));
        screen.findViewById(R.id.notification_instagram_switch).performClick();
        idle();
        assertArrayEquals(before, watch.setting(0xAD));
    }

    @Test
    public void openingTheNotificationScreenKeepsTheWatchsCallAndSmsAlertsOn() {
        bind();
        open(NotificationListActivity.class);
        // Just opening the screen must leave bytes 2 and 3 of the 0xAD setting at 1 and
        // tb_sms_notify true.
        assertEquals(1, watch.setting(0xAD)[2]);
        assertEquals(1, watch.setting(0xAD)[3]);
        assertEquals(true, SpUtils.getPreference(context, "tb_sms_notify", false));
    }

    /** The row at position of the list with this id, laid out as on screen. */
    static View row(Activity screen, int list, int position) {
        // RecyclerView creates row views only during layout, so the list is measured and laid out
        // at 1000 by 2000 px first.
        RecyclerView view = screen.findViewById(list);
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 2000);
        // Returns null for a position past the end of the list or outside the laid-out area.
        return view.getLayoutManager().findViewByPosition(position);
    }

    /** The screen that parent just started for a result, opened. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T startedBy(Activity parent) throws ClassNotFoundException {
        // Peeks without removing, so that returnTo can later take the same request off the queue.
        Intent intent = shadowOf(parent).peekNextStartedActivityForResult().intent;
        // Builds the child from the very intent that was sent, so its extras arrive; an implicit
        // intent has no component and would fail here.
        T child = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        idle();
        return child;
    }

    /** Hands the finished child's result back to the parent that started it. */
    static void returnTo(Activity parent, Activity child) {
        // Fails unless the child called finish.
        assertTrue(child.isFinishing());
        // getNextStartedActivityForResult removes the request, so each startedBy must be paired
        // with exactly one returnTo. receiveResult uses the request's intent to find the request
        // code and delivers the child's result code and data.
        ShadowActivity.IntentForResult request = shadowOf(parent).getNextStartedActivityForResult();
        shadowOf(parent).receiveResult(request.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /** Opens the repeat days from the alarm editor, ticks the given rows and comes back. */
    static void repeatOn(Activity editor, int... days) throws ClassNotFoundException {
        // Days are positions in the repeat list, so days 0 and 2 tick the first and third rows.
        // toolbar_right confirms and must finish the screen, or returnTo fails.
        editor.findViewById(R.id.repeat_setting_layout).performClick();
        Activity repeat = startedBy(editor);
        for (int day : days) row(repeat, R.id.recyclerView, day).performClick();
        repeat.findViewById(R.id.toolbar_right).performClick();
        returnTo(editor, repeat);
    }

    @Test
    public void alarmsAreAddedEditedSwitchedOffAndDeletedOnTheWatch() throws Exception {
        bind();
        Activity alarms = open(AlarmClockReminderActivity.class);
        // Adding an alarm: toolbar_right on the list opens the editor, repeat days 0 and 2 are
        // ticked, and the editor's save sends one alarm.
        alarms.findViewById(R.id.toolbar_right).performClick();
        Activity editor = startedBy(alarms);
        repeatOn(editor, 0, 2);
        editor.findViewById(R.id.toolbar_right).performClick();
        idle();
        returnTo(alarms, editor);
        assertEquals(1, watch.alarms.size());
        // The watch keeps one record per alarm; its byte 3 must be 1, and byte 4 is kept for
        // comparison after the edit.
        byte[] alarm = watch.alarms.values().iterator().next();
        assertEquals(1, alarm[3]);
        byte repeat = alarm[4];

        // Tapping the first row reopens the editor on that alarm. After ticking day 4, the watch
        // must still hold exactly one alarm with a different byte 4, so the edit replaced the
        // alarm rather than adding one.
        row(alarms, R.id.recyclerView, 0).performClick();
        editor = startedBy(alarms);
        repeatOn(editor, 4);
        editor.findViewById(R.id.toolbar_right).performClick();
        idle();
        returnTo(alarms, editor);
        assertEquals(1, watch.alarms.size());
        assertTrue(watch.alarms.values().iterator().next()[4] != repeat);

        ((SwitchButton) row(alarms, R.id.recyclerView, 0).findViewById(R.id.alarm_clock_reminder_item_switch)).setChecked(false);
        // Unchecking the row's switch alone must write byte 3 as 0.
        idle();
        assertEquals(0, watch.alarms.values().iterator().next()[3]);

        // The row's delete control must remove the alarm from the watch.
        row(alarms, R.id.recyclerView, 0).findViewById(R.id.txt_delete).performClick();
        idle();
        assertTrue(watch.alarms.isEmpty());
    }

    /** Turns the wheels of the picker on screen to these positions and presses its submit. */
    static void pick(int... positions) {
        // Follows a fixed view path: the dialog's content, its first child, the picker, then the
        // picker's second child, which holds the wheels.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup picker = (ViewGroup) root.getChildAt(0);
        ViewGroup wheels = (ViewGroup) picker.getChildAt(1);
        // Positions go to the WheelView children in order, so pick(9, 30) sets the first wheel to
        // 9 and the second to 30. Extra wheels keep their positions and extra positions are
        // ignored.
        int next = 0;
        for (int i = 0; i < wheels.getChildCount() && next < positions.length; i++) {
            if (wheels.getChildAt(i) instanceof WheelView) ((WheelView<?>) wheels.getChildAt(i)).setSelection(positions[next++]);
        }
        ((ViewGroup) picker.getChildAt(0)).getChildAt(2).performClick();
        idle();
    }

    /**
     * The type extra selects which reminder the screen edits; the tests use types 0 to 5.
     */
    static Activity reminder(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VepReminderSettingActivity.class).putExtra("type", type);
        Activity screen = Robolectric.buildActivity(VepReminderSettingActivity.class, intent).setup().get();
        idle();
        return screen;
    }

    @Test
    public void sedentaryReminderRefusesAWindowShorterThanItsIntervalThenIsSavedOnTheWatch() {
        bind();
        Activity screen = reminder(0);
        // Type 0 starts at 09:00.
        assertEquals("09:00", text(screen.getWindow().getDecorView(), R.id.vep_reminder_setting_start_time_content));
        byte[] before = watch.setting(0xE1).clone();
        screen.findViewById(R.id.vep_reminder_setting_start_time_layout).performClick();
        // Wheels at 9 and 30 give a window the screen refuses: it stays open and the 0xE1 setting
        // is unchanged.
        pick(9, 30);
        screen.findViewById(R.id.toolbar_right).performClick();
        idle();
        assertFalse(screen.isFinishing());
        assertArrayEquals(before, watch.setting(0xE1));
        screen.findViewById(R.id.vep_reminder_setting_start_time_layout).performClick();
        // Wheels at 2 and 0 are accepted: the screen finishes and byte 1 of the 0xE1 setting
        // becomes 10.
        pick(2, 0);
        screen.findViewById(R.id.toolbar_right).performClick();
        idle();
        assertTrue(screen.isFinishing());
        assertEquals(10, watch.setting(0xE1)[1]);
    }

    @Test
    public void heartAlarmWristTurnLowPowerSwitchesAndNightSpo2AreSavedOnTheWatch() {
        bind();
        // For each of types 1 to 5, the main switch is flipped from whatever it shows and saved.
        // The screen must finish and send at least one message; the failure message names the
        // type.
        for (int type = 1; type <= 5; type++) {
            Activity screen = reminder(type);
            int written = watch.received.size();
            SwitchButton main = screen.findViewById(R.id.vep_reminder_setting_switch);
            main.setChecked(!main.isChecked());
            screen.findViewById(R.id.toolbar_right).performClick();
            idle();
            assertTrue("type " + type, screen.isFinishing());
            assertTrue("type " + type, watch.received.size() > written);
        }
    }

    @Test
    public void womensHealthIsSavedOnTheWatchInEachMode() throws Exception {
        bind();
        // Rows are in mode order, so mode n clicks rows[n - 1]; only mode 3's detail title is
        // checked.
        int[] rows = {R.id.women_setting_menstruation, R.id.women_setting_reparation, R.id.women_setting_pregnancy, R.id.women_setting_baoma};
        List<Byte> modes = new ArrayList<>();
        for (int mode = 1; mode <= 4; mode++) {
            Activity chooser = open(WomenSettingActivity.class);
            chooser.findViewById(rows[mode - 1]).performClick();
            Activity detail = startedBy(chooser);
            if (mode == 3) assertEquals(detail.getString(R.string.string_women_pregnancy), text(detail.getWindow().getDecorView(), R.id.toolbar_title));
            detail.findViewById(R.id.women_setting_detail_save).performClick();
            idle();
            returnTo(chooser, detail);
            assertTrue(chooser.isFinishing());
            // Each save stores the mode number under vep_women_setting. Byte 1 of the 0x85 setting
            // is collected, and four distinct values mean each mode sent a different byte.
            assertEquals(mode, SpUtils.getPreference(context, "vep_women_setting", 0));
            modes.add(watch.setting(0x85)[1]);
        }
        assertEquals(4, new HashSet<>(modes).size());
    }

    @Test
    public void theFirmwareScreenRunsTheUpgradeUntilTheWatchIsFoundInItsUpgradeMode() throws InterruptedException {
        bind();
        Activity screen = open(VepOtaActivity.class);
        // The upgrade starts at once; the status text stays empty until the run reports its
        // outcome.
        screen.findViewById(R.id.vep_ota_upgrade).performClick();
        TextView status = screen.findViewById(R.id.vep_ota_status);
        // the watch switches, is searched for after 6 s and reported 3 s after it is found
        for (int wait = 0; wait < 150 && status.getText().length() == 0; wait++) {
            idle();
            if (watch.upgraded != null) watch.upgraded.advertise();
            Thread.sleep(100);
        }
        assertEquals(screen.getString(R.string.string_set_success), status.getText().toString());
        assertTrue(watch.upgraded.upgradeMode);
    }

    @Test
    public void clearingTheWatchDataEmptiesItAfterTheConfirm() {
        bind();
        // A stored last-read sleep day for this address; clearing must reduce it to the empty
        // string, and the "?" default makes a removed key fail too.
        SpUtils.putPreference(context, "vep_read_sleepDay" + MAC, "2026-12-16");
        Activity screen = open(OtherSettingActivity.class);
        screen.findViewById(R.id.setting_clear_data_vep_layout).performClick();
        confirm();
        // Confirming the clear must also leave the watch with no sleep data.
        assertEquals(null, watch.sleep);
        assertEquals("", SpUtils.getPreference(context, "vep_read_sleepDay" + MAC, "?"));
    }

    @Test
    public void theScreenOnDurationPickedIsSetOnTheWatch() {
        bind();
        Activity screen = open(OtherSettingActivity.class);
        screen.findViewById(R.id.setting_bright_screen_duration_vep_layout).performClick();
        // Wheel position 7 must show 10s on screen and set 10 seconds on the watch.
        pick(7);
        assertEquals("10s", text(screen.getWindow().getDecorView(), R.id.setting_bright_screen_duration_vep_tv));
        assertEquals(10, watch.screenOnSeconds);
    }

    @Test
    public void anotherAppsNotificationsAreSwitchedOnAndOff() {
        // Installs a package labelled Chat, so the other-apps list has a row for it.
        PackageInfo app = new PackageInfo();
        app.packageName = "org.example.chat";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        app.applicationInfo.name = "Chat";
        shadowOf(context.getPackageManager()).installPackage(app);
        Settings.Secure.putString(context.getContentResolver(), "enabled_notification_listeners",
                context.getPackageName() + "/com.melbeVo.app.notification.NotificationReceiver");
        Activity screen = open(NotificationOtherAppListActivity.class);
        RecyclerView list = screen.findViewById(R.id.notification_other_app_list_recyclerView);
        View chat = null;
        // Lays out each position to read its name; if no row reads Chat, chat stays null and the
        // click below throws.
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            View row = row(screen, R.id.notification_other_app_list_recyclerView, position);
            if (text(row, R.id.adapter_notification_item_name).equals("Chat")) chat = row;
        }
        // Each tap toggles the package in NotificationAppRegistry's set of open apps.
        chat.performClick();
        assertTrue(NotificationAppRegistry.getInstance().getOpenApps().contains("org.example.chat"));
        chat.performClick();
        assertFalse(NotificationAppRegistry.getInstance().getOpenApps().contains("org.example.chat"));
    }
}
