package app.callback;

import app.types.ChannelType;

/**
 * onTargetReady pairs the upgrade target's address with the channel it came from; onFailed tells
 * that the upgrade could not go on.
 */
public interface ResultListener {
    void onTargetReady(String result, ChannelType channelType);
    void onFailed();
}
