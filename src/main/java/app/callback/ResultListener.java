package app.callback;

import app.types.ChannelType;

/**
 * onResult pairs the result text with the channel it came from.
 */
public interface ResultListener {
    void onResult(String result, ChannelType channelType);
    void onReady();
}
