package wear.ctrl.setting;

import android.content.Context;

import com.mediatek.wearable.d_2;

/**
 * Stand-in for the wearable SDK's setting controller (WearSettingController), which no registry serves. The app only
 * registers it with the manager, where the watch's setting frames reach it.
 */
public class WearSettingController extends d_2 {
    private static WearSettingController instance;

    private WearSettingController() {
        super("WearSettingController", 10);
    }

    public static WearSettingController getInstance(Context context) {
        if (instance == null) {
            instance = new WearSettingController();
        }
        return instance;
    }
}
