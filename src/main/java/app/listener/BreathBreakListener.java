/*
 * A single-method callback that passes the breath-break reminder setting as one
 * BreathBreakRemindBean.
 */
package app.listener;

import app.callback.ResponseCallback;
import app.device.data.BreathBreakRemindBean;

/**
 * The breath-break reminder setting.
 */
public interface BreathBreakListener extends ResponseCallback {
    void onBreathBreak(BreathBreakRemindBean data);
}
