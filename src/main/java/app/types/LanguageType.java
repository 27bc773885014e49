package app.types;

/**
 * UNKONW is last. The ordinal() of every entry depends on this order.
 */
public enum LanguageType {
    CHINA,
    CHINA_TRADITIONAL,
    ENGLISH,
    JAPAN,
    KOREA,
    DEUTSCH,
    RUSSIA,
    SPANISH,
    ITALIA,
    FRENCH,
    VIETNAM,//越南
    PORTUGUESA,//葡萄牙
    THAI,//泰语
    POLISH,//波兰
    SWEDISH,//瑞典
    TURKISH,
    DUTCH,//荷兰
    CZECH,//捷克
    UNKONW
}
