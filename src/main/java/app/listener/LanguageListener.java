package app.listener;

import app.callback.ResponseCallback;
import app.device.data.LanguageData;

/**
 * Result of setting the watch's language.
 */
public interface LanguageListener extends ResponseCallback {
    void onResult(LanguageData languageData);
}
