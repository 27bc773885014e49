package wear.ctrl.sync;

import android.content.Context;

import com.mediatek.wearable.d_2;

/**
 * Stand-in for the wearable SDK's sync controller (WearSyncController), which no registry serves. The app only
 * registers it with the manager, where the watch's sync frames reach it.
 */
public class WearSyncController extends d_2 {
    private static WearSyncController instance;

    private WearSyncController() {
        super("WearSyncController", 11);
    }

    public static WearSyncController getInstance(Context context) {
        if (instance == null) {
            instance = new WearSyncController();
        }
        return instance;
    }
}
