package app.vep.ble.util;

import app.util.Logger;

/**
 * Tagged logging of the type-2 link, through the SDK's logger.
 */
public class VepLogger {
    public static void debug(String tag, String msg) {
        Logger.debug(tag + ": " + msg);
    }

    public static void info(String tag, String msg) {
        Logger.info(tag + ": " + msg);
    }
}
