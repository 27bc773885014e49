/*
 * Robolectric tests of the same device screens against a Type2Watch, reusing DeviceTabTest's
 * service start, bind and screen helpers. setUp binds the watch before every test and checks that
 * WATCH is stored as 2. Each later step waits with settle, which keeps idling until the count of
 * frames the watch has received stops changing, because this link writes frames one at a time. The
 * tests then check bytes of the records the watch keeps per command, or its flags.
 */
package com.melbeVo.app.mvp.view.activity;

import static com.melbeVo.app.mvp.view.activity.DeviceTabTest.bind;
import static com.melbeVo.app.mvp.view.activity.DeviceTabTest.idle;
import static com.melbeVo.app.mvp.view.activity.DeviceTabTest.open;
import static com.melbeVo.app.mvp.view.activity.DeviceTabTest.pick;
import static com.melbeVo.app.mvp.view.activity.DeviceTabTest.repeatOn;
import static com.melbeVo.app.mvp.view.activity.DeviceTabTest.returnTo;
import static com.melbeVo.app.mvp.view.activity.DeviceTabTest.row;
import static com.melbeVo.app.mvp.view.activity.DeviceTabTest.startedBy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.melbeVo.app.R;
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

import watch.ShadowWatchGatt;
import standin.Type2Watch;

/**
 * The device tab's jobs on a type-2 watch (the framed protocol), driven through its screens with
 * the stand-in watch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWatchGatt.class)
public class DeviceTabType2Test {
    /**
     * Address the Type2Watch advertises; bind expects it on the first scan row.
     */
    static final String MAC = "C0:00:00:00:00:22";
    private Context context;
    private Type2Watch watch;
    private ServiceController<MaxTopService> service;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        service = DeviceTabTest.startService(context);
        watch = new Type2Watch(MAC, "Band");
        bind(watch::advertise, MAC);
        // Lets the frames sent after connecting drain before WATCH is checked.
        settle();
        assertEquals(2, SpUtils.getPreference(context, "WATCH", 0));
    }

    @After
    public void tearDown() {
        service.destroy();
    }

    /** Idles until the watch has taken every frame queued for it (the link writes one at a time). */
    private void settle() {
        // Ends after three idle calls in a row with no new frame, or after 100 calls. Each idle
        // covers two seconds of looper time, so the cap is 200 s; any new frame resets the count
        // to zero.
        int stable = 0;
        for (int round = 0; round < 100 && stable < 3; round++) {
            int before = watch.received.size();
            idle();
            stable = watch.received.size() == before ? stable + 1 : 0;
        }
    }

    private byte[] alarms() {
        // The watch's record for command 0x0221; it is null until that command arrives.
        return watch.reminders.get(0x0221);
    }

    @Test
    public void alarmsGoToTheWatchInTheirFiveSlotsAndASixthIsRefused() throws Exception {
        Activity alarms = open(AlarmClockReminderActivity.class);
        // Five alarms are added, and only the first gets repeat days 0 and 2.
        for (int n = 1; n <= 5; n++) {
            alarms.findViewById(R.id.toolbar_right).performClick();
            Activity editor = startedBy(alarms);
            if (n == 1) repeatOn(editor, 0, 2);
            editor.findViewById(R.id.toolbar_right).performClick();
            settle();
            returnTo(alarms, editor);
            settle();
            // Each alarm takes five bytes of the record, so alarm n has its byte at 5(n - 1) + 4,
            // e.g. bytes 4, 9, 14, 19 and 24; each must be 1.
            assertEquals(1, alarms()[5 * (n - 1) + 4]);
        }
        // Byte 2, inside the first slot, must be non-zero once days 0 and 2 are ticked.
        byte repeat = alarms()[2];
        assertTrue(repeat != 0);
        alarms.findViewById(R.id.toolbar_right).performClick();
        // With five alarms stored, toolbar_right must start no editor for a sixth.
        assertNull(shadowOf(alarms).peekNextStartedActivityForResult());

        ((SwitchButton) row(alarms, R.id.recyclerView, 0).findViewById(R.id.alarm_clock_reminder_item_switch)).setChecked(false);
        // Switching the first row off must clear byte 4.
        settle();
        assertEquals(0, alarms()[4]);

        // Editing the first alarm with days 0, 2 and 6 must change byte 2.
        row(alarms, R.id.recyclerView, 0).performClick();
        Activity editor = startedBy(alarms);
        repeatOn(editor, 0, 2, 6);
        editor.findViewById(R.id.toolbar_right).performClick();
        settle();
        returnTo(alarms, editor);
        settle();
        assertTrue(alarms()[2] != repeat);

        // After deleting the first alarm, byte 20 (the start of the fifth slot) must read 0, and
        // byte 4 (0 since the switch-off) must read 1.
        row(alarms, R.id.recyclerView, 0).findViewById(R.id.txt_delete).performClick();
        settle();
        assertEquals(0, alarms()[20]);
        assertEquals(1, alarms()[4]);
    }

    @Test
    public void eachReminderIsSavedAndSentToTheWatch() {
        // The command whose record each mode writes, indexed by the type extra 0 to 4.
        int[] commands = {0x0225, 0x0228, 0x0992, 0x0665, 0x0664};
        for (int mode = 0; mode <= 4; mode++) {
            Intent intent = new Intent(context, ReminderSettingActivity.class).putExtra("type", mode);
            // Each mode's screen gets its switch on and its start wheel at position 2, then saves.
            // Byte 0 of the record must be 3 for mode 3 and 1 for the others.
            Activity screen = Robolectric.buildActivity(ReminderSettingActivity.class, intent).setup().get();
            ((SwitchButton) screen.findViewById(R.id.open_switch)).setChecked(true);
            ((WheelView<?>) screen.findViewById(R.id.start_wheelView)).setSelection(2);
            screen.findViewById(R.id.toolbar_right).performClick();
            settle();
            assertTrue("mode " + mode, screen.isFinishing());
            assertEquals("mode " + mode, mode == 3 ? 3 : 1, watch.reminders.get(commands[mode])[0]);
        }
    }

    @Test
    public void hourFormatRaiseToWakeAndFindTheWatch() {
        Activity screen = open(OtherSettingActivity.class);
        // Picking wheel position 1 in the time system picker stores time_system as false and sets
        // hourFormat to 1 on the watch.
        screen.findViewById(R.id.setting_time_system_layout).performClick();
        pick(1);
        settle();
        assertEquals(false, SpUtils.getPreference(context, "time_system", true));
        assertEquals(1, watch.hourFormat);
        ((SwitchButton) screen.findViewById(R.id.raise_hand_switch)).setChecked(true);
        settle();
        assertTrue(watch.raiseToWake);
        screen.findViewById(R.id.setting_find_device_layout).performClick();
        settle();
        assertTrue(watch.ringing);
    }
}
