/*
 * Operation outcome: success, failure, or unknown.
 */
package app.types;

public enum OperateResult {
    OPRATE_SUCCESS,
    OPRATE_FAIL,
    UNKNOW
}
