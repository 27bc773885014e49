/*
 * Drives the app's first screens under Robolectric. splash() builds SplashActivity, runs the main
 * looper four seconds and returns the Intent it started, and the "init_privacy_policy" and
 * "sport_save_temporarity" preferences decide which screen that is. The policy tests build
 * PrivacyPolicyActivity and click its button or links, and the tab test clicks MainActivity's
 * tabs. The last test binds a StandInWatch through preferences, clears two singletons, creates
 * MaxTopService and checks that Today shows the watch's steps and heart rate before and after a
 * refresh.
 */
package com.melbeVo.app.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melbeVo.app.R;
import com.melbeVo.app.device.DeviceConnector;
import com.melbeVo.app.mvp.view.service.MaxTopService;
import com.melbeVo.app.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;

import app.vep.ble.VepBleManager;
import ble.device.ops.WatchManager;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import watch.ShadowWatchGatt;
import watch.StandInWatch;

/** The app's start as a user meets it: the launcher, the privacy policy, the main tabs and Today. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWatchGatt.class)
public class StartScreensTest {
    /**
     * The Robolectric application, which SpUtils also writes to, so the preferences set here are
     * the ones the activities read.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Advances the main looper's clock and runs every task posted or delayed within that span; the
     * screens' timers and delayed posts only fire through this.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Opens the launcher, lets its clock run and gives the screen it starts. */
    private Intent splash() {
        // setup() runs create, start and resume, so the launcher's delayed hand-off is queued
        // before idle(4) lets it run.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Four seconds must cover the launcher's delay; if it takes longer, the isFinishing check
        // fails.
        idle(4);
        assertTrue(splash.isFinishing());
        // getNextStartedActivity pops the recorded Intent, so each call returns the next one
        // started, or null when none is left.
        return shadowOf(splash).getNextStartedActivity();
    }

    /**
     * Returns the class name of the next activity the given one started; it throws
     * NullPointerException if that activity started none.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstStartAgreesToThePolicyAndReachesTheMainScreen() {
        // With no preference written yet, the launcher must route to the policy screen.
        Intent policy = splash();
        assertEquals(PrivacyPolicyActivity.class.getName(), policy.getComponent().getClassName());
        // Built from the launcher's own Intent, so the policy screen gets whatever extras the
        // launcher set.
        PrivacyPolicyActivity agree = Robolectric.buildActivity(PrivacyPolicyActivity.class, policy).setup().get();
        agree.findViewById(R.id.privacy_policy_sure).performClick();
        assertEquals(MainActivity.class.getName(), started(agree));
        // Agreeing must persist the flag the launcher reads on later starts; the default of false
        // makes a missing write fail.
        assertEquals(true, SpUtils.getPreference(context, "init_privacy_policy", false));
        assertTrue(agree.isFinishing());
    }

    @Test
    public void laterStartGoesStraightToTheMainScreen() {
        // Writes the flag that agreeing leaves behind, so the launcher skips the policy screen.
        SpUtils.putPreference(context, "init_privacy_policy", true);
        assertEquals(MainActivity.class.getName(), splash().getComponent().getClassName());
    }

    @Test
    public void sportLeftRunningIsResumed() {
        SpUtils.putPreference(context, "init_privacy_policy", true);
        // With both flags set, a saved unfinished run takes precedence over the main screen.
        SpUtils.putPreference(context, "sport_save_temporarity", true);
        assertEquals(SportActivity.class.getName(), splash().getComponent().getClassName());
    }

    @Test
    public void policyLinksOpenTheirPages() {
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        TextView text = policy.findViewById(R.id.privacy_policy_html_desc);
        Spanned shown = (Spanned) text.getText();
        // Collects every ClickableSpan in the rendered text, and exactly two must exist.
        ClickableSpan[] links = shown.getSpans(0, shown.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        for (int i = 0; i < 2; i++) {
            // Calling onClick directly fires the span as a tap would, and each tap must start
            // WebActivity.
            links[i].onClick(text);
            Intent web = shadowOf(policy).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            // The spans are read in text order, so the first link carries type 2 and the second
            // type 1 (2 - i for i = 0, 1).
            assertEquals(2 - i, web.getIntExtra("type", 0));
        }
    }

    @Test
    public void theThreeTabsSwitch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        ViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals(3, tabs.getTabCount());
        // The order 1, 2, 0 moves off the starting tab first, so each assertion sees a real
        // change.
        for (int tab : new int[]{1, 2, 0}) {
            // Clicking the tab's view goes through TabLayout's own selection path rather than
            // calling setCurrentItem.
            tabs.getTabAt(tab).view.performClick();
            idle(1);
            assertEquals(tab, pager.getCurrentItem());
        }
        // each tab shows its own screen
        assertTrue(main.findViewById(R.id.swipeRefreshLayout).isShown());
        // After the loop the pager is back on tab 0, whose layout holds swipeRefreshLayout, and
        // moving to tab 2 must show goal_setting_layout.
        pager.setCurrentItem(2);
        idle(1);
        assertTrue(main.findViewById(R.id.goal_setting_layout).isShown());
    }

    @Test
    public void todayShowsTheSyncedDayAndPullToRefreshSyncsAgain() throws Exception {
        // The trampoline makes RxJava io work run on the calling thread, inside the looper idles
        // below; the finally block resets it.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // With no active network, the app skips its network uploads.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Nulls the static singleton fields (mInstance in WatchManager, instance in
        // DeviceConnector) so both are rebuilt on this test's application, not on an earlier one.
        for (Class<?> type : new Class<?>[]{WatchManager.class, DeviceConnector.class}) {
            Field instance = type.getDeclaredField(type == WatchManager.class ? "mInstance" : "instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Runs after the reset so the manager is initialised against the current context.
        VepBleManager.getInstance(context).init(context);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        StandInWatch watch = new StandInWatch("D0:00:00:00:00:34", "Watch", "0000");
        shadowOf(watch.device()).setName(watch.name);
        // Together with the next two lines, these preferences mark a type-4 watch at this address
        // as already bound, which MaxTopService reads when it is created.
        SpUtils.putPreference(context, "bind_device", true);
        SpUtils.putPreference(context, "WATCH", 4);
        SpUtils.putPreference(context, "mac", watch.address);
        // Only create() is called, and the finally block destroys the service.
        ServiceController<MaxTopService> service = Robolectric.buildService(MaxTopService.class).create();
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // the day's sync, then the step poll that follows it
            idle(25);
            // The expected count is the sum of the watch's step values; for example, 1000, 2000
            // and 500 would give "3500".
            int steps = 0;
            for (int s : watch.steps) steps += s;
            assertEquals(String.valueOf(steps), ((TextView) main.findViewById(R.id.item_step)).getText().toString());
            TextView heart = main.findViewById(R.id.item_heart);
            assertEquals(String.valueOf(watch.heartRate), heart.getText().toString());

            // The heart rate changes only after the first sync, so the field can show 80 only if
            // the refresh syncs again.
            watch.heartRate = 80;
            // the listener the pull gesture calls
            SwipeRefreshLayout refresh = main.findViewById(R.id.swipeRefreshLayout);
            // mListener is SwipeRefreshLayout's private listener field, and calling it runs the
            // app's refresh without simulating a drag.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
            // Three seconds lets the refresh sync finish.
            idle(3);
            assertEquals("80", heart.getText().toString());
        } finally {
            // Runs even when an assertion fails, so the running service and the trampoline
            // scheduler do not carry over into other tests.
            service.destroy();
            RxJavaPlugins.reset();
        }
    }
}
