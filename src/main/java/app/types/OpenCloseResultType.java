/*
 * Success or failure of open, close and read, plus unsupported and unknown.
 */
package app.types;

public enum OpenCloseResultType {
    OPEN_SUCCESS,
    OPEN_FAIL,
    CLOSE_SUCCESS,
    CLOSE_FAIL,
    READ_SUCCESS,
    READ_FAIL,
    UNSUPPORT,
    UNKONW
}
