/*
 * Setting and reading outcomes, each success or fail, plus unknown.
 */
package app.types;

public enum SettingOutcome {
    SETTING_SUCCESS,
    SETTING_FAIL,
    READ_SUCCESS,
    READ_FAIL,
    UNKONW;
}
