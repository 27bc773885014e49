/*
 * Open, close and read outcomes, success or failure, plus unknown.
 */
package app.types;

public enum OpenCloseStatus {
    OPEN_SUCCESS,
    OPEN_FAIL,
    CLOSE_SUCCESS,
    CLOSE_FAIL,
    READ_SUCCESS,
    READ_FAIL,
    UNKONW
}
