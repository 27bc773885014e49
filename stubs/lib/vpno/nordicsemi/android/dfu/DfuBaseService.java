package vpno.nordicsemi.android.dfu;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;

/**
 * Stand-in for the relocated Nordic DFU library's base service, which no registry serves. The app
 * subclasses it and names the screen its progress notification opens.
 */
public abstract class DfuBaseService extends IntentService {
    public DfuBaseService() {
        super("DfuBaseService");
    }

    /** The activity that the upgrade notification opens. */
    protected abstract Class<? extends Activity> a();

    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
