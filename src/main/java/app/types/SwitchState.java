/*
 * Switch state: not supported, closed, open, or unknown.
 */
package app.types;

public enum SwitchState {

    NOT_SUPPORT,
    CLOSE,       // 关闭
    OPEN,       // 打开
    UNKONW
}
