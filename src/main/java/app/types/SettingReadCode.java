/*
 * Setting and reading result codes: success, failure, or unknown.
 */
package app.types;

public enum SettingReadCode {
    SETTING_SUCCESS,
    SETTING_FAIL,
    READ_SUCCESS,
    READ_FAIL,
    UNKONW;
}
