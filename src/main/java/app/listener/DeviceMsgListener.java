package app.listener;

import app.callback.ResponseCallback;
import app.device.data.FunctionSocialMsgData;

/**
 * Which notification sources the watch supports and has on.
 */
public interface DeviceMsgListener extends ResponseCallback {
    void onMessageSettings(FunctionSocialMsgData data);
    void onExtraMessageSettings(FunctionSocialMsgData data);
}
