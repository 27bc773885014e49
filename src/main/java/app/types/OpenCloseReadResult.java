/*
 * Open, close and read outcomes, each success or fail, plus unknown.
 */
package app.types;

public enum OpenCloseReadResult {
    OPEN_SUCCESS,
    OPEN_FAIL,
    CLOSE_SUCCESS,
    CLOSE_FAIL,
    READ_SUCCESS,
    READ_FAIL,
    UNKONW
}
