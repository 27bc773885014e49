/*
 * Results of a setting or a read, success or fail, plus unknown.
 */
package app.types;

public enum SettingReadResult {
    SETTING_SUCCESS,
    SETTING_FAIL,
    READ_SUCCESS,
    READ_FAIL,
    UNKONW;
}
