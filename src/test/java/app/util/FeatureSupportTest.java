/*
 * Checks that FeatureSupport.supportsSpo2h answers from the server record cached in preferences
 * for device number 1234. The device number and the SpO2 flag are stored first, then cache()
 * writes a fresh serialized ServerInfo before each assertion. The same FeatureSupport object is
 * asked again after each write, so its answer must follow the latest record rather than one read
 * at construction.
 */
package app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.device.data.ServerInfo;
import app.prefs.DeviceSettings;
import app.prefs.PreferenceWriter;
import app.prefs.SharedPrefs;

@RunWith(RobolectricTestRunner.class)
public class FeatureSupportTest {

    @Test
    public void serverAuthorisationGatesSpo2hUntilItExpires() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The number stored here must match both the device number and the key that cache()
        // writes, or the cached record would not apply to this device.
        SharedPrefs.putString(context, "info_device_number", "1234");
        SharedPrefs.putBoolean(context, "is_have_fuction_spo2h", true);
        FeatureSupport featureSupport = new FeatureSupport(DeviceSettings.getInstance(context), context);
        // Nothing cached and the device not in the local list: no SpO2.
        assertFalse(featureSupport.supportsSpo2h(false));

        // A record with oxygen type "1" expiring one day ahead grants SpO2. The same type expiring
        // today does not. Type "0" does not grant it even with a future expiry.
        cache(context, "1", DateUtils.getDateByOffset(1));
        assertTrue(featureSupport.supportsSpo2h(false));
        cache(context, "1", DateUtils.today());
        assertFalse(featureSupport.supportsSpo2h(false));
        cache(context, "0", DateUtils.getDateByOffset(1));
        assertFalse(featureSupport.supportsSpo2h(false));
    }

    /**
     * Serializes a ServerInfo for device 1234 with ServerInfoCodec and stores it through
     * PreferenceWriter under "1234", so the next supportsSpo2h call sees this record.
     */
    private void cache(Context context, String oxygenType, String expire) throws Exception {
        ServerInfo info = new ServerInfo();
        info.setDeviceNumber(1234);
        info.setOxygenType(oxygenType);
        info.setExpire(expire);
        PreferenceWriter.getInstance(context).saveUpdateDateInfo("1234", ServerInfoCodec.serialize(info));
    }
}
