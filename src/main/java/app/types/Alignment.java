package app.types;

/*
 * 位置信息
 */
public enum Alignment {
    CENTER_TOP(0x01), // 中间靠上
    CENTER_CENTER(0x02), // 中间居中
    CENTER_BOTTOM(0x03), // 中间靠下
    LEFT_TOP(0x04), // 靠左靠上
    RIGHT_TOP(0x05),// 靠右靠上
    LEFT_BOTTOM(0x06),// 靠左靠下
    RIGHT_BOTTOM(0x07);// 靠右靠下

    /**
     * The code argument is not kept. fromValue holds the code-to-constant mapping, so a new
     * constant needs a case there.
     */
    Alignment(int code) {
    }

    /**
     * Unknown codes, including out-of-range ones, return CENTER_CENTER. This method never
     * returns null.
     */
    public static Alignment fromValue(int code) {
        switch (code) {
            case 0x01:
                return CENTER_TOP;
            case 0x02:
                return CENTER_CENTER;
            case 0x03:
                return CENTER_BOTTOM;
            case 0x04:
                return LEFT_TOP;
            case 0x05:
                return RIGHT_TOP;
            case 0x06:
                return LEFT_BOTTOM;
            case 0x07:
                return RIGHT_BOTTOM;
            default:
                return CENTER_CENTER;
        }
    }

}
