package app.types;

/**
 * SUPPORT carries no on or off state. SUPPORT_OPEN and SUPPORT_CLOSE do.
 */
public enum SupportState {

    UNSUPPORT,
    SUPPORT,//支持
    SUPPORT_OPEN,//支持并且打开
    SUPPORT_CLOSE,//支持但是关闭
    UNKONW
}
