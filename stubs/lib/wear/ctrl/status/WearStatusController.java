package wear.ctrl.status;

import android.content.Context;

import com.mediatek.wearable.d_2;

/**
 * Stand-in for the wearable SDK's status controller (WearStatusController), which no registry serves. The app only
 * registers it with the manager, where the watch's status frames reach it.
 */
public class WearStatusController extends d_2 {
    private static WearStatusController instance;

    private WearStatusController() {
        super("WearStatusController", 12);
    }

    public static WearStatusController getInstance(Context context) {
        if (instance == null) {
            instance = new WearStatusController();
        }
        return instance;
    }
}
