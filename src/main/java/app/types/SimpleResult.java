/*
 * One shared failure value, separate setting and reading successes, and unknown.
 */
package app.types;

public enum SimpleResult {
    FAIL,
    SETTING_SUCCESS,
    READ_SUCCESS,
    UNKNOW
}
