/*
 * Declares the one call that sends time settings, given a Context.
 */
package app.vep.ble;

import android.content.Context;

public interface TimeSyncer {
    void syncTime(Context context);
}
