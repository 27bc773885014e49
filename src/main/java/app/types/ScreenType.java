package app.types;

/**
 * Codes run 0x01 to 0x08, except ROUND_360_360, whose 0xFF01 (65281) needs two bytes.
 */
public enum ScreenType {

    /*
     *  圆
     */
    ROUND_240_240(0x01),

    /*
     * 方
     * */
    RECT_240_240(0x02),

    /*
     * 方 长
     * */
    RECT_240_280(0x03),

    /*
     * 方 长 +  QFN封装
     * */
    RECT_240_280_QFN(0x04),

    /*
     * 圆形 +  QFN封装
     * */
    ROUND_240_240_QFN(0x05),
    /*
     * 圆角(长)
     *
     */
    RECT_240_295(0x06),

    /*
     * 圆角 (长)(QFN)
     *
     */
    RECT_240_295_QFN(0x07),

    /*
     * 圆(360*360)(QFN)
     *
     */
    ROUND_360_360_QFN(0x08),

    /*
     * 圆(360*360)
     *
     */
    ROUND_360_360(0xFF01);


    /**
     * The code argument is not stored. fromValue alone maps codes to screen types.
     */
    ScreenType(int code) {
    }

    /**
     * Cases cover 0x01 to 0x08 and 0xFF01. Any other code returns ROUND_240_240, never null.
     */
    public static ScreenType fromValue(int code) {
        switch (code) {
            case 0x01:
                return ROUND_240_240;
            case 0x02:
                return RECT_240_240;
            case 0x03:
                return RECT_240_280;
            case 0x04:
                return RECT_240_280_QFN;
            case 0x05:
                return ROUND_240_240_QFN;
            case 0x06:
                return RECT_240_295;
            case 0x07:
                return RECT_240_295_QFN;
            case 0x08:
                return ROUND_360_360_QFN;
            case 0xFF01:
                return ROUND_360_360;

            default:
                return ROUND_240_240;
        }
    }

}
