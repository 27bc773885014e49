/*
 * Exercises the settings tab of MainActivity and the screens it opens: the step-goal wheel, the
 * unit and map pickers, the about screen, the user profile editor and the women's health chooser.
 * Each test starts from a real click, builds the next activity from the intent that click started,
 * and checks both the stored preference and the text shown back on the calling screen. Picks in
 * dialogs and the main-looper drain come from AccountScreensTest. One test also links a watch
 * through MaxTopService and reads the profile bytes the watch received.
 */
package com.melbeVo.app.mvp.view.activity;

import static com.melbeVo.app.mvp.view.activity.AccountScreensTest.idle;
import static com.melbeVo.app.mvp.view.activity.AccountScreensTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.melbeVo.app.R;
import app.vep.ble.VepBleManager;
import ble.device.ops.WatchManager;
import com.melbeVo.app.device.DeviceConnector;
import com.melbeVo.app.mvp.view.service.MaxTopService;
import com.melbeVo.app.util.SpUtils;
import com.melbeVo.app.util.UnitConverter;
import com.wx.wheelview.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;

import watch.ShadowWatchGatt;
import watch.StandInWatch;

/** The settings tab's own jobs: step goal, unit and map pickers, about. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWatchGatt.class)
public class SettingsScreensTest {

    /**
     * Page 2 of the main pager is the settings tab. idle() runs after switching so the page is
     * built before any lookup.
     */
    private static View settingsTab(MainActivity main) {
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2);
        idle();
        // The window root is returned, so later lookups search the whole hierarchy, including
        // views on the other pages of the pager.
        return main.findViewById(R.id.goal_setting_layout).getRootView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void stepGoalIsSetAndTheTabFollows() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = settingsTab(main);
        // With no goal stored, the tab shows a goal of 10000.
        assertEquals(main.getString(R.string.string_step_goal, 10000), text(tab, R.id.goal_setting_tv));
        tab.findViewById(R.id.goal_setting_layout).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        GoalSettingActivity goal = Robolectric.buildActivity(GoalSettingActivity.class, next).setup().get();
        WheelView<?> wheel = goal.findViewById(R.id.goal_setting_wheelView);
        // Half the wheel's height is its middle row, so a quarter of the height lands on a row
        // above it, which selects a smaller goal.
        float y = wheel.getHeight() / 4f; // a tap on a row above the middle one
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, wheel.getWidth() / 2f, y, 0));
        // Wheel rows are read as steps of 1000 starting at 1000, so selection 0 is 1000 and
        // selection 8 is 9000. The assertion below that picked is under 10000 shows the tap moved
        // the wheel off the default.
        int picked = (wheel.getSelection() + 1) * 1000;
        goal.findViewById(R.id.toolbar_right).performClick();
        idle();
        assertTrue(picked < 10000);
        // The goal is stored under "step_goal". The default of 0 can never equal picked, which is
        // at least 1000, so this passes only if the value was written.
        assertEquals(picked, SpUtils.getPreference(goal, "step_goal", 0));
        assertEquals(main.getString(R.string.string_step_goal, picked), text(tab, R.id.goal_setting_tv));
        // The goal also reaches item_step_goal, a view on another page, which shows the change
        // spreads beyond the settings tab.
        assertEquals(main.getString(R.string.string_step_goal, picked), text(main.findViewById(R.id.item_step_goal).getRootView(), R.id.item_step_goal));
    }

    @Test
    public void unitAndMapPickersStoreTheChoice() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = settingsTab(main);
        tab.findViewById(R.id.unit_setting_layout).performClick();
        // For units, index 0 is metric (true) and index 1 imperial (false). Each check uses the
        // opposite default, so a preference that was never written fails it.
        pick(0);
        assertEquals(true, SpUtils.getPreference(main, "unit_setting", false));
        assertEquals(main.getString(R.string.string_metric), text(tab, R.id.unit_setting_tv));
        tab.findViewById(R.id.unit_setting_layout).performClick();
        pick(1);
        assertEquals(false, SpUtils.getPreference(main, "unit_setting", true));
        assertEquals(main.getString(R.string.string_imperial), text(tab, R.id.unit_setting_tv));

        tab.findViewById(R.id.map_setting_layout).performClick();
        // Index 1 of the map picker stores 1 under "map_setting" and shows the Google map label.
        pick(1);
        assertEquals(1, SpUtils.getPreference(main, "map_setting", 0));
        assertEquals(main.getString(R.string.string_google_map), text(tab, R.id.map_setting_tv));
    }

    @Test
    public void aboutShowsTheVersionAndOpensItsLinks() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settingsTab(main).findViewById(R.id.about_layout).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The about screen is read through its decor view, since text() searches from the root
        // view it is given.
        assertEquals("1.3.1", text(about.getWindow().getDecorView(), R.id.app_version));
        about.findViewById(R.id.about_contact_us_layout).performClick();
        Intent contact = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, contact.getAction());
        // The contact row opens a VIEW intent on a fixed web address.
        assertEquals("https://www.vendor.example/contact416/", contact.getDataString());
    }

    private static UserCenterActivity editProfile(int sex, int birthIndex, int[] height, int[] weight) {
        // The extra type 11 opens the profile editor in the mode this test needs; its meaning lies
        // in UserCenterActivity.
        UserCenterActivity user = Robolectric.buildActivity(UserCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserCenterActivity.class).putExtra("type", 11)).setup().get();
        user.findViewById(R.id.user_center_sex_layout).performClick();
        pick(sex);
        user.findViewById(R.id.user_center_birth_layout).performClick();
        pick(birthIndex);
        user.findViewById(R.id.user_center_height_layout).performClick();
        // Height and weight take several wheel indexes, one per wheel, so the int[] form of pick
        // is used.
        pick(height);
        user.findViewById(R.id.user_center_weight_layout).performClick();
        pick(weight);
        // The toolbar's right button saves all four picks at once.
        user.findViewById(R.id.toolbar_right).performClick();
        return user;
    }

    @Test
    public void profileEditedInMetricAndImperialGoesToTheWatch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SpUtils.putPreference(context, "unit_setting", true); // metric
        // Metric picks: sex index 1 stores false under "sex", birth index 45 shows 1995, height
        // {110} stores 160, and weight {30, 5} stores 55.5 under "weight_new".
        UserCenterActivity user = editProfile(1, 45, new int[]{110}, new int[]{30, 5});
        // Non-digits are stripped so the check holds whatever text surrounds the year.
        assertEquals("1995", text(user.getWindow().getDecorView(), R.id.user_center_birth_tv).replaceAll("\\D", ""));
        assertEquals(160, SpUtils.getPreference(context, "height", 0));
        assertEquals(55.5f, SpUtils.getPreference(context, "weight_new", 0f));
        assertEquals(false, SpUtils.getPreference(context, "sex", true));

        SpUtils.putPreference(context, "unit_setting", false); // imperial
        // Imperial picks: {4, 7} shows 5'7" and {125, 0} stores 150 lb.
        user = editProfile(1, 45, new int[]{4, 7}, new int[]{125, 0});
        assertEquals("5'7\"", text(user.getWindow().getDecorView(), R.id.user_center_height_tv));
        // Height is stored in centimetres even in imperial mode, converted from feet and inches;
        // the pounds go to a separate "weight_unit" key.
        assertEquals(UnitConverter.feetInchToCm(5, 7), SpUtils.getPreference(context, "height", 0));
        assertEquals(150f, SpUtils.getPreference(context, "weight_unit", 0f));
        assertTrue(user.isFinishing());

        // the watch bound earlier gets the profile when the app links it
        for (Class<?> type : new Class<?>[]{WatchManager.class, DeviceConnector.class}) {
            // The two singletons are set to null so the next getInstance builds new ones for this
            // test's context, instead of reusing instances left by earlier tests.
            Field instance = type.getDeclaredField(type == WatchManager.class ? "mInstance" : "instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Setting no active network lets the service run without network work.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        VepBleManager.getInstance(context).init(context);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // A fake watch answers on this address, and the address is the "mac" preference written
        // below, so the service connects to it.
        StandInWatch watch = new StandInWatch("D0:00:00:00:00:24", "Watch", "0000");
        shadowOf(watch.device()).setName(watch.name);
        SpUtils.putPreference(context, "bind_device", true);
        // Binding flag, watch type 4 and address together make MaxTopService treat this watch as
        // bound when it starts.
        SpUtils.putPreference(context, "WATCH", 4);
        SpUtils.putPreference(context, "mac", watch.address);
        ServiceController<MaxTopService> service = Robolectric.buildService(MaxTopService.class).create();
        // Three seconds of main-looper time let the connection complete and the profile be written
        // before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The test reads back the bytes the watch received with its first byte 0xA3.
        byte[] profile = watch.setting(0xA3);
        // Height is masked with 0xFF because a height above 127 cm reads negative as a signed
        // byte.
        assertEquals(UnitConverter.feetInchToCm(5, 7), profile[1] & 0xFF);
        // Weight goes to the watch in kilograms, 150 lb rounded, which is about 68.
        assertEquals(Math.round(UnitConverter.lbToKg(150f)), profile[2] & 0xFF);
        // Byte 3 is the age: the current year minus the 1995 birth year. Being below 128, it needs
        // no mask.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 1995, profile[3]);
        service.destroy();
        // Resets the schedulers so the trampoline set above does not carry into later tests.
        RxJavaPlugins.reset();
    }

    @Test
    public void womenHealthModeIsChosenAndShown() {
        UserCenterActivity user = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        user.findViewById(R.id.user_center_women_health_layout).performClick();
        ShadowActivity.IntentForResult chooserStart = shadowOf(user).getNextStartedActivityForResult();
        WomenSettingActivity chooser = Robolectric.buildActivity(WomenSettingActivity.class, chooserStart.intent).setup().get();
        chooser.findViewById(R.id.women_setting_pregnancy).performClick();
        ShadowActivity.IntentForResult detailStart = shadowOf(chooser).getNextStartedActivityForResult();
        // Pregnancy is passed to the detail screen as type 3.
        assertEquals(3, detailStart.intent.getIntExtra("type", 0));
        WomenSettingDetailActivity detail = Robolectric.buildActivity(WomenSettingDetailActivity.class, detailStart.intent).setup().get();
        detail.findViewById(R.id.women_setting_detail_save).performClick();
        // Results are handed back by hand at each of the two levels. Only result codes travel, no
        // result intent, and the chooser must finish once the detail is saved.
        shadowOf(chooser).receiveResult(detailStart.intent, shadowOf(detail).getResultCode(), null);
        assertTrue(chooser.isFinishing());
        shadowOf(user).receiveResult(chooserStart.intent, shadowOf(chooser).getResultCode(), null);
        assertEquals(user.getString(R.string.string_women_pregnancy), text(user.getWindow().getDecorView(), R.id.user_center_women_health_tv));
    }
}
