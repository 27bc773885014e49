package com.melbeVo.app.notification;

/**
 * Text of an SMS as the watch shows it on one screen.
 */
public class MessageTextUtil {

    /**
     * Line breaks and runs of blanks become single spaces, and the ends are trimmed.
     */
    public static String formatBody(String body) {
        return body.replaceAll("\\s+", " ").trim();
    }
}
