/*
 * Sends every WatchSender command to a Type2Watch over the shadowed GATT and checks both ends. On
 * the watch it reads what was received and which state changed; on the phone it reads the reply
 * frames captured by VepBleManagerTest.Recorder. Fourteen commands are sent and nine replies are
 * awaited, and replies are matched to commands only by their order in recorder.frames. Each reply
 * is cut past its 8-byte header, and assertCommand checks its group, command and length before
 * individual payload bytes.
 */
package com.melbeVo.app.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import app.vep.ble.VepBleApi;
import app.vep.ble.VepBleManager;
import app.vep.ble.VepBleManagerTest;

import com.melbeVo.app.util.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import standin.Type2Watch;
import watch.ShadowWatchGatt;

/**
 * Each WatchSender command against the stand-in type-2 watch: the watch takes it, and the reply
 * frame reaches VepDeviceListener.onDataReceived in the layout its parser reads (8-byte header,
 * then group, version, command, length, payload).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWatchGatt.class)
public class WatchSenderTest {

    /** The frame as the parser reads it: without its 8-byte header. */
    private static byte[] packet(byte[] frame) {
        // A frame shorter than 8 bytes makes copyOfRange throw; in the result, index 0 is the
        // group.
        return Arrays.copyOfRange(frame, 8, frame.length);
    }

    private static void assertCommand(int group, int command, byte[] packet) {
        // Byte 1, the version, is not checked; bytes 3 and 4 are a big-endian length that must
        // equal everything after the 5-byte head, so a 10-byte packet needs 0x00 then 0x05.
        assertEquals(group, packet[0] & 0xFF);
        assertEquals(command, packet[2] & 0xFF);
        assertEquals(packet.length - 5, ((packet[3] & 0xFF) << 8) | (packet[4] & 0xFF));
    }

    @Test
    public void everyCommandGetsTheReplyItsParserReads() throws Exception {
        Field instance = VepBleManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Nulling the singleton makes getInstance(context) below build a fresh manager for this
        // test's application.
        instance.set(null, null);
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Type2Watch watch = new Type2Watch("C0:FF:EE:00:00:03", "Band 2");
        watch.battery = 64;
        int[] hours = new int[24];
        // Only hours 8 and 23 carry steps, 1200 and 5400; the step reply is later read at hour 23.
        hours[8] = 1200;
        hours[23] = 5400;
        watch.steps.put("25-03-14", hours);
        watch.hearts.put("25-03-14", List.of(new int[]{9, 30, 72}, new int[]{10, 0, 80}));
        watch.sleeps.put("25-03-13", List.of(new int[]{1, 23, 10}, new int[]{2, 2, 0}, new int[]{0, 7, 15}));
        VepBleApi manager = VepBleManager.getInstance(context);
        manager.init(context);
        VepBleManagerTest.Recorder recorder = new VepBleManagerTest.Recorder();
        manager.addListener(recorder);
        VepBleManagerTest.connect(manager, watch, recorder);
        long day = DateUtils.parseDate("2025-03-14");

        // Fourteen commands go out in this order; five are answered with only an acknowledgement,
        // which the recorder does not keep as a frame, so nine frames are awaited.
        WatchSender.syncTimeAndFormat(context);
        WatchSender.sendLanguage(context);
        WatchSender.sendWristSwitch(true);
        WatchSender.sendPayload96(new byte[]{1, 'H', 0, 'i', 0});
        WatchSender.sendSettingsRequest();
        WatchSender.sendBasicInfoRequest();
        WatchSender.sendFunctionSwitch();
        WatchSender.sendFeatureQuery();
        WatchSender.sendFeatureOn();
        WatchSender.sendFeatureOff();
        WatchSender.sendDateRecordType1(DateUtils.parseDate("2025-03-13"));
        WatchSender.sendDateRecordType2(day);
        WatchSender.sendDateRecordType3(day);
        WatchSender.sendDateSync();
        // Blocks until the recorder holds nine frames, one per data reply.
        VepBleManagerTest.await(() -> recorder.frames.size() == 9);

        // the commands answered with a bare acknowledgement changed the watch's state
        assertEquals(14, watch.received.size());
        assertEquals(1, watch.language);
        assertTrue(watch.raiseToWake);
        // The payload of sendPayload96 holds a leading 1 and then two-byte characters, which the
        // watch stores as the notice Hi.
        assertEquals("Hi", watch.notice);
        assertTrue(watch.ringing);

        byte[] info = packet(recorder.frames.get(0));
        assertCommand(0x01, 0x13, info);
        assertArrayEquals(new byte[]{1, 4, 2, 2, 1, 2, 3}, Arrays.copyOfRange(info, 5, 12));

        byte[] settings = packet(recorder.frames.get(1));
        assertCommand(0x02, 0x2F, settings);
        assertTrue(settings.length >= 79);
        // Indexes are written as 5 plus a payload offset, so settings[5 + 53] is payload byte 53.
        assertEquals(1, settings[5 + 53]);
        assertEquals(1, settings[5 + 72]);

        byte[] battery = packet(recorder.frames.get(2));
        assertCommand(0x04, 0x41, battery);
        assertEquals(64, battery[5]);

        assertCommand(0x04, 0x46, packet(recorder.frames.get(3)));
        assertCommand(0x04, 0x48, packet(recorder.frames.get(4)));

        byte[] sleep = packet(recorder.frames.get(5));
        assertCommand(0x0A, 0xA2, sleep);
        // The sleep payload is a 3-byte day prefix plus three 3-byte entries, 12 bytes, beginning
        // with the day's three numbers and then the first entry.
        assertEquals(3 + 3 * 3, sleep.length - 5);
        assertArrayEquals(new byte[]{25, 3, 13, 1, 23, 10}, Arrays.copyOfRange(sleep, 5, 11));

        byte[] heart = packet(recorder.frames.get(6));
        assertCommand(0x0A, 0xA4, heart);
        // Two 7-byte heart entries; each one's rate is its last byte, at payload offsets 6 and 13.
        assertEquals(2 * 7, heart.length - 5);
        assertEquals(72, heart[5 + 6]);
        assertEquals(80, heart[5 + 13]);

        byte[] steps = packet(recorder.frames.get(7));
        assertCommand(0x0A, 0xA3, steps);
        assertEquals(100, steps.length - 5);
        // Read as a big-endian 32-bit number, packet bytes 101 to 104, payload offset 96, must
        // hold 5400; with 24 four-byte hours in 100 bytes, that leaves 4 bytes ahead of them.
        assertEquals(5400, ((steps[101] & 0xFF) << 24) | ((steps[102] & 0xFF) << 16) | ((steps[103] & 0xFF) << 8) | (steps[104] & 0xFF));

        assertCommand(0x0A, 0xA5, packet(recorder.frames.get(8)));
    }
}
