package com.melbeVo.app.mvp.view.activity;

import static com.melbeVo.app.mvp.view.activity.AccountScreensTest.idle;
import static com.melbeVo.app.mvp.view.activity.AccountScreensTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.melbeVo.app.R;
import com.melbeVo.app.util.SpUtils;
import com.wx.wheelview.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The settings tab's own jobs: step goal, unit and map pickers, about. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    private static View settingsTab(MainActivity main) {
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2);
        idle();
        return main.findViewById(R.id.goal_setting_layout).getRootView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void stepGoalIsSetAndTheTabFollows() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = settingsTab(main);
        assertEquals(main.getString(R.string.string_step_goal, 10000), text(tab, R.id.goal_setting_tv));
        tab.findViewById(R.id.goal_setting_layout).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        GoalSettingActivity goal = Robolectric.buildActivity(GoalSettingActivity.class, next).setup().get();
        WheelView<?> wheel = goal.findViewById(R.id.goal_setting_wheelView);
        float y = wheel.getHeight() / 4f; // a tap on a row above the middle one
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, wheel.getWidth() / 2f, y, 0));
        int picked = (wheel.getSelection() + 1) * 1000;
        goal.findViewById(R.id.toolbar_right).performClick();
        idle();
        assertTrue(picked < 10000);
        assertEquals(picked, SpUtils.getPreference(goal, "step_goal", 0));
        assertEquals(main.getString(R.string.string_step_goal, picked), text(tab, R.id.goal_setting_tv));
    }

    @Test
    public void unitAndMapPickersStoreTheChoice() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = settingsTab(main);
        tab.findViewById(R.id.unit_setting_layout).performClick();
        pick(0);
        assertEquals(true, SpUtils.getPreference(main, "unit_setting", false));
        assertEquals(main.getString(R.string.string_metric), text(tab, R.id.unit_setting_tv));
        tab.findViewById(R.id.unit_setting_layout).performClick();
        pick(1);
        assertEquals(false, SpUtils.getPreference(main, "unit_setting", true));
        assertEquals(main.getString(R.string.string_imperial), text(tab, R.id.unit_setting_tv));

        tab.findViewById(R.id.map_setting_layout).performClick();
        pick(1);
        assertEquals(1, SpUtils.getPreference(main, "map_setting", 0));
        assertEquals(main.getString(R.string.string_google_map), text(tab, R.id.map_setting_tv));
    }

    @Test
    public void aboutShowsTheVersionAndOpensItsLinks() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settingsTab(main).findViewById(R.id.about_layout).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("1.3.1", text(about.getWindow().getDecorView(), R.id.app_version));
        about.findViewById(R.id.about_contact_us_layout).performClick();
        Intent contact = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, contact.getAction());
        assertEquals("https://www.vendor.example/contact416/", contact.getDataString());
    }
}
