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
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.melbeVo.app.R;
import com.melbeVo.app.fragment.today.DeviceFragment;
import com.melbeVo.app.mvp.view.service.MaxTopService;
import com.melbeVo.app.util.SpUtils;
import com.melbeVo.app.widgets.SwitchButton;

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
import java.util.Arrays;

import watch.ShadowWatchGatt;
import watch.StandInWatch;

/**
 * The device tab's jobs on a type-4 watch, driven through its screens with the stand-in watch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWatchGatt.class)
public class DeviceTabTest {
    static final String MAC = "D0:00:00:00:00:14";
    private Context context;
    private StandInWatch watch;

    private ServiceController<MaxTopService> service;

    @Before
    public void setUp() throws Exception {
        for (String[] single : new String[][]{{"ble.device.ops.WatchManager", "mInstance"}, {"com.melbeVo.app.device.DeviceConnector", "instance"}}) {
            Field field = Class.forName(single[0]).getDeclaredField(single[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        service = Robolectric.buildService(MaxTopService.class).create();
        watch = new StandInWatch(MAC, "Watch", "0000");
    }

    @After
    public void tearDown() {
        service.destroy();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Binds the watch as the user does: the scan screen lists it, a tap connects it. */
    private Activity bind() {
        Activity scan = Robolectric.buildActivity(ScanDeviceActivity.class).setup().get();
        watch.advertise();
        idle();
        View row = row(scan, R.id.recyclerView, 0);
        assertEquals(MAC, ((TextView) row.findViewById(R.id.text_address)).getText().toString());
        row.performClick();
        idle();
        idle();
        return scan;
    }

    @Test
    public void scanListsTheWatchAndATapBindsIt() {
        Activity scan = bind();
        assertTrue(scan.isFinishing());
        assertTrue(watch.linked);
        assertEquals(4, SpUtils.getPreference(context, "WATCH", 0));
        assertEquals(MAC, SpUtils.getPreference(context, "mac", ""));
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Presses the confirm button of the dialog on screen. */
    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        idle();
    }

    @Test
    public void theDeviceTabShowsTheWatchSyncsAndUnbindsAfterTheConfirm() {
        bind();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).select();
        idle();
        View tab = null;
        for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DeviceFragment) tab = fragment.getView();
        }
        assertEquals("Watch", text(tab, R.id.item_device_name));
        assertEquals(MAC, text(tab, R.id.item_device_address));
        assertEquals("75%", text(tab, R.id.item_device_battery_value));
        assertEquals(main.getString(R.string.string_connected), text(tab, R.id.item_device_connect_state));
        int written = watch.received.size();
        tab.findViewById(R.id.item_syn_data).performClick();
        idle();
        assertTrue(watch.received.size() > written);
        tab.findViewById(R.id.item_unbind_device).performClick();
        confirm();
        assertFalse(watch.linked);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.item_not_bind_device).getVisibility());
        assertEquals(0, SpUtils.getPreference(context, "WATCH", -1));
    }

    static <T extends Activity> T open(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        idle();
        return activity;
    }

    @Test
    public void notificationSwitchesPerAppReachTheWatch() {
        bind();
        Settings.Secure.putString(context.getContentResolver(), "enabled_notification_listeners",
                context.getPackageName() + "/com.melbeVo.app.notification.NotificationReceiver");
        Activity screen = open(NotificationListActivity.class);
        byte[] before = watch.setting(0xAD).clone();
        screen.findViewById(R.id.notification_switch).performClick();
        screen.findViewById(R.id.notification_instagram_switch).performClick();
        idle();
        assertFalse(Arrays.equals(before, watch.setting(0xAD)));
        assertEquals(true, SpUtils.getPreference(context, "tb_instagram_notify", false));
        screen.findViewById(R.id.notification_instagram_switch).performClick();
        idle();
        assertArrayEquals(before, watch.setting(0xAD));
    }

    /** The row at position of the list with this id, laid out as on screen. */
    static View row(Activity screen, int list, int position) {
        RecyclerView view = screen.findViewById(list);
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 2000);
        return view.getLayoutManager().findViewByPosition(position);
    }

    /** The screen that parent just started for a result, opened. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T startedBy(Activity parent) throws ClassNotFoundException {
        Intent intent = shadowOf(parent).peekNextStartedActivityForResult().intent;
        T child = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        idle();
        return child;
    }

    /** Hands the finished child's result back to the parent that started it. */
    static void returnTo(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        ShadowActivity.IntentForResult request = shadowOf(parent).getNextStartedActivityForResult();
        shadowOf(parent).receiveResult(request.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /** Opens the repeat days from the alarm editor, ticks the given rows and comes back. */
    static void repeatOn(Activity editor, int... days) throws ClassNotFoundException {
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
        alarms.findViewById(R.id.toolbar_right).performClick();
        Activity editor = startedBy(alarms);
        repeatOn(editor, 0, 2);
        editor.findViewById(R.id.toolbar_right).performClick();
        idle();
        returnTo(alarms, editor);
        assertEquals(1, watch.alarms.size());
        byte[] alarm = watch.alarms.values().iterator().next();
        assertEquals(1, alarm[3]);
        byte repeat = alarm[4];

        row(alarms, R.id.recyclerView, 0).performClick();
        editor = startedBy(alarms);
        repeatOn(editor, 4);
        editor.findViewById(R.id.toolbar_right).performClick();
        idle();
        returnTo(alarms, editor);
        assertEquals(1, watch.alarms.size());
        assertTrue(watch.alarms.values().iterator().next()[4] != repeat);

        ((SwitchButton) row(alarms, R.id.recyclerView, 0).findViewById(R.id.alarm_clock_reminder_item_switch)).setChecked(false);
        idle();
        assertEquals(0, watch.alarms.values().iterator().next()[3]);

        row(alarms, R.id.recyclerView, 0).findViewById(R.id.txt_delete).performClick();
        idle();
        assertTrue(watch.alarms.isEmpty());
    }
}
