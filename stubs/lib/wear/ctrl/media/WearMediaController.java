package wear.ctrl.media;

import com.mediatek.wearable.d_2;

/**
 * Stand-in for the wearable SDK's media controller (WearMediaController), which no registry serves. The app only
 * registers it with the manager, where the watch's media frames reach it.
 */
public class WearMediaController extends d_2 {
    private static WearMediaController instance;

    private WearMediaController() {
        super("WearMediaController", 13);
    }

    public static WearMediaController getInstance() {
        if (instance == null) {
            instance = new WearMediaController();
        }
        return instance;
    }
}
