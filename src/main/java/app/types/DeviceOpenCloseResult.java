/*
 * Result codes for opening, closing, setting and reading a device feature.
 */
package app.types;

public enum DeviceOpenCloseResult {
    OPEN_SUCCESS,
    OPEN_FAIL,
    CLOSE_SUCCESS,
    CLOSE_FAIL,
    SETTING_SUCCESS,
    SETTING_FAIL,
    READ_SUCCESS,
    READ_FAIL,
    UNSUPPORT,
    UNKONW
}
