package com.melbeVo.app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Looper;

import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;
import com.mediatek.wearable.Type3Watch;
import com.mediatek.wearable.d_2;
import com.mediatek.wearable.v;
import com.mediatek.wearable.w;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import b.i.c.f_2;
import ble.notice.bridge.core.NotificationController;
import ble.notice.bridge.core.NotificationData;

/** The type-3 watch path: the MediaTek stand-in linked as the app links it, and the text protocol. */
@RunWith(RobolectricTestRunner.class)
public class Type3WatchTest {
    private static final String ADDRESS = "C0:11:22:33:44:55";
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> changes = new ArrayList<>();
    private final List<String[]> frames = new ArrayList<>();
    private final v listener = new v() {
        @Override public void a(int oldState, int newState) {
            changes.add(oldState + ">" + newState);
        }
        @Override public void b(android.bluetooth.BluetoothDevice device) {}
        @Override public void c(android.bluetooth.BluetoothDevice device) {}
        @Override public void d(int mode) {}
    };
    private Type3Watch watch;

    @Before
    public void setUp() {
        // As MaxTopApp.onCreate and MaxTopService.registerWearableListeners do.
        XLog.init(LogLevel.ALL);
        w.o().a(true, context, "we had", 0);
        f_2.a().a(context, 511);
        w.o().a(ExcdController.getInstance());
        w.o().a(NotificationController.getInstance(context));
        w.o().a(listener);
        EventBus.getDefault().register(this);
        watch = Type3Watch.place(ADDRESS);
    }

    @After
    public void tearDown() {
        w.o().b();
        w.o().b(listener);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onMessageEvent(EventMessage message) {
        if (message.getName().equals("syn_mtk_data")) frames.add((String[]) message.getData());
    }

    private void connect() {
        w.o().c(context.getSystemService(BluetoothManager.class).getAdapter().getRemoteDevice(ADDRESS));
        w.o().a();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last frame's fields, rejoined from index 4 and split on commas as MaxTopService.handleSyncData does. */
    private String[] lastReply() {
        shadowOf(Looper.getMainLooper()).idle();
        String[] s = frames.get(frames.size() - 1);
        return String.join(" ", Arrays.copyOfRange(s, 4, s.length)).split(",");
    }

    @Test
    public void connectChangeReachesTheListener() {
        connect();
        assertEquals(Arrays.asList("0>2", "2>3"), changes);
        assertEquals(3, w.o().c());
    }

    @Test
    public void statusAndStepPagesAreAnswered() {
        for (int hour = 6; hour < 14; hour++) watch.walk(hour, 100 * hour);
        connect();
        PedometerCommand.getInstance().setFlag15On();
        PedometerCommand.getInstance().requestStatus();
        String[] status = lastReply();
        assertEquals("GET", status[0]);
        assertEquals("0", status[1]);
        assertEquals(80, Integer.parseInt(status[12]));
        assertEquals("8000|1|175|68", status[9]);
        assertEquals("2", status[5].split("\\|")[1]); // eight hours make two pages
        assertEquals("1", watch.setting("15"));

        PedometerCommand.getInstance().getFlag11();
        String[] first = lastReply();
        assertEquals(Arrays.asList("GET", "11", "1", "2"), Arrays.asList(first).subList(0, 4));
        PedometerCommand.getInstance().replyGet11(first[2], first[3]);
        String[] last = lastReply();
        assertEquals(Arrays.asList("GET", "11", "2", "2"), Arrays.asList(last).subList(0, 4));
        String[] hour13 = last[last.length - 1].split("\\|");
        assertEquals(7, hour13.length);
        assertEquals("13:00", hour13[1]);
        assertEquals(1300, Integer.parseInt(hour13[3]));
        assertEquals(1300 * 175 * 0.415 / 10, Double.parseDouble(hour13[4]), 1);
        PedometerCommand.getInstance().replyGet11(last[2], last[3]);
        assertEquals(3, frames.size());
    }

    @Test
    public void notificationAndSmsReachTheWatch() {
        connect();
        NotificationData data = new NotificationData();
        data.setAppName("Chat");
        data.setSender("Ann");
        data.setContent(new String[]{"Lunch?"});
        NotificationController.getInstance(context).sendNotification(data);
        NotificationController.getInstance(context).sendSms("See you", "10086");
        assertTrue(watch.notices().get(0).startsWith("notification|Chat|"));
        assertTrue(watch.notices().get(0).endsWith("|Ann|null|Lunch?"));
        assertEquals("sms|10086|See you", watch.notices().get(1));
    }

    @Test
    public void findDeviceRaisesTheAlert() {
        connect();
        f_2.a().a(2);
        assertEquals(2, watch.alertLevel());
    }

    @Test
    public void frameOfAnotherSubModuleIsNotPosted() {
        d_2 other = new d_2("other", 9) {
            @Override public HashSet<String> c() {
                return new HashSet<>(Arrays.asList("kct_pedometer"));
            }
        };
        connect();
        w.o().a(other);
        PedometerCommand.getInstance().getFlag10();
        shadowOf(Looper.getMainLooper()).idle();
        w.o().b(other);
        assertTrue(frames.isEmpty());
    }
}
