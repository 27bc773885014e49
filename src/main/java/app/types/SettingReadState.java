/*
 * Setting and reading states, each success or failure, plus unknown.
 */
package app.types;

public enum SettingReadState {
    SETTING_SUCCESS,
    SETTING_FAIL,
    READ_SUCCESS,
    READ_FAIL,
    UNKONW;
}
