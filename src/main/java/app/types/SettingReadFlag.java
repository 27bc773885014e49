/*
 * Flags for setting and reading success or failure, plus unknown.
 */
package app.types;

public enum SettingReadFlag {
    SETTING_SUCCESS,
    SETTING_FAIL,
    READ_SUCCESS,
    READ_FAIL,
    UNKONW;
}
