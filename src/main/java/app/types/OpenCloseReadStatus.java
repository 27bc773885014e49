/*
 * Open, close and read outcomes, plus unsupported and unknown.
 */
package app.types;

public enum OpenCloseReadStatus {
    OPEN_SUCCESS,
    OPEN_FAIL,
    CLOSE_SUCCESS,
    CLOSE_FAIL,
    READ_SUCCESS,
    READ_FAIL,
    UNSUPPORT,
    UNKONW
}
