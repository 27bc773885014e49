/*
 * Reads the night bits of the current configuration to tell whether the dark theme is active.
 */
package com.melbeVo.app.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Whether the system shows the dark theme.
 */
public class ThemeUtil {

    public static boolean isDarkMode(Context context) {
        // The mask keeps only the night field, so an undefined night mode counts as light.
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }
}
