/*
 * Four stages of a count operation: read, set, in progress, ended.
 */
package app.types;

public enum CountType {
    COUNT_READ,
    COUNT_SETTING,
    COUNT_ING,
    COUNT_END
}
