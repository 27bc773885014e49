/*
 * Items a custom watch face can show; the constructor keeps no code, so fromValue alone links
 * device codes to items.
 */
package app.types;

/*
 * 自定义表盘内容
 */
public enum DisplayItem {
    NONE(0x00), // 不显示
    DATE_STYLE_1(0x01), // 日期 type 1
    DATE_STYLE_2(0x02), // 日期 type 2
    STEP(0x03), // 步数
    SLEEP(0x04), // 睡眠时间
    HEART(0x05), // 心率
    KCAL(0x06), // 卡路里
    DISTANCE(0x07), // 距离
    BLUETOOTH_BATTERY(0x08), // 蓝牙和电池电量
    TIME(99); //时间

    DisplayItem(int value) {
    }

    /**
     * Codes 0x00 to 0x08 map one to one, and any other code, 99 included, returns NONE, so TIME
     * never comes from here and the result is never null.
     */
    public static DisplayItem fromValue(int value) {
        switch (value) {
            case 0x00:
                return NONE;
            case 0x01:
                return DATE_STYLE_1;
            case 0x02:
                return DATE_STYLE_2;
            case 0x03:
                return STEP;
            case 0x04:
                return SLEEP;
            case 0x05:
                return HEART;
            case 0x06:
                return KCAL;
            case 0x07:
                return DISTANCE;
            case 0x08:
                return BLUETOOTH_BATTERY;
            default:
                return NONE;
        }
    }
}
