/*
 * Setting and reading status: success, failure, or unknown result.
 */
package app.types;

public enum SettingReadStatus {
    SETTING_SUCCESS,
    SETTING_FAIL,
    READ_SUCCESS,
    READ_FAIL,
    UNKONW;
}
