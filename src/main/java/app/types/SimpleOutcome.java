/*
 * Generic outcome with three values: success, failure, or unknown.
 */
package app.types;

public enum SimpleOutcome {
    SUCCESS,
    FAIL,
    UNKONW;
}
