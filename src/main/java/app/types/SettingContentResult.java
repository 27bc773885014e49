/*
 * Outcomes for setting a status, setting content, and reading, plus unknown.
 */
package app.types;

public enum SettingContentResult {
    SETTING_STATUS_SUCCESS,
    SETTING_STATUS_FAIL,
    SETTING_CONTENT_SUCCESS,
    SETTING_CONTENT_FAIL,
    READ_SUCCESS,
    READ_FAIL,
    UNKONW;
}
