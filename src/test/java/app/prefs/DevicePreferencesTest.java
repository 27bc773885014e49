/*
 * Checks under Robolectric that capabilities and message switches saved through PreferenceWriter
 * read back through DeviceSettings and SharedPrefs. setUp clears everything stored first, so each
 * test starts with no saved device.
 */
package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.device.data.FunctionList;
import app.device.data.FunctionSocialMsgData;
import app.types.ChannelType;
import app.types.SupportState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DevicePreferencesTest {
    private Context context;
    private PreferenceWriter writer;
    private DeviceSettings settings;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        writer = PreferenceWriter.getInstance(context);
        settings = DeviceSettings.getInstance(context);
        // The writer and the reader share the stored preferences, so clearing them keeps one
        // test's values out of the next.
        writer.clearAll();
    }

    @Test
    public void savedCapabilitiesReadBack() {
        FunctionList functions = new FunctionList();
        functions.setSedentary(SupportState.SUPPORT);
        functions.setFemaleReminder(SupportState.SUPPORT);
        functions.setProtocolVersion(4);
        writer.saveFunctionSupport(functions);
        writer.saveMtuValue(600);
        writer.saveDeviceIdentity("AA:BB", "watch", true, "huitop");

        assertTrue(settings.hasLongSeat());
        assertTrue(settings.hasWomenSetting());
        // Camera was never marked as supported, so it reads as absent.
        assertFalse(settings.hasCamera());
        // Sport is not set, so true here comes from protocol version 4.
        assertTrue(settings.hasSportOrV4Protocol());
        // The saved 600 reads back as 512, so the stored MTU is capped at 512.
        assertEquals(512, settings.getMtuValue());
        assertEquals(ChannelType.HUITOP, settings.getDeviceCpu());
    }

    @Test
    public void openAndClosedSwitchesAreStoredAsSuch() {
        FunctionSocialMsgData messages = new FunctionSocialMsgData();
        messages.setWechat(SupportState.SUPPORT_OPEN);
        messages.setQq(SupportState.SUPPORT_CLOSE);
        writer.saveMessageSettings(messages);

        // A switch that is supported sets its support flag whether it is open or closed; only
        // SUPPORT_OPEN sets the open flag.
        assertTrue(SharedPrefs.getBoolean(context, "is_msg_support_wechat", false));
        assertTrue(SharedPrefs.getBoolean(context, "is_msg_open_wechat", false));
        assertTrue(SharedPrefs.getBoolean(context, "is_msg_support_qq", false));
        // The default true makes this assert prove that false was stored, not that the key is
        // missing.
        assertFalse(SharedPrefs.getBoolean(context, "is_msg_open_qq", true));
    }
}
