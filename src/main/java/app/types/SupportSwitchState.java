package app.types;

/**
 * Same order as SwitchState, yet a separate type. NOT_SUPPORT is ordinal 0.
 */
public enum SupportSwitchState {

    NOT_SUPPORT,//不支持
    CLOSE,       // 关闭
    OPEN,       // 打开
    UNKONW
}
