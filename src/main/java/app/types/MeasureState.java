package app.types;

//测量状态
public enum MeasureState {
    /**
     * FREE and BUSY are general states. DETECT_* names the measurement running, and the last
     * states are charge or wear conditions.
     */
    FREE,//空闲中
    BUSY, // 正在测量中
    DETECT_BP, // 正则测试血压
    DETECT_HEART, // 正则测试心率
    DETECT_AUTO_FIVE, // 正则测试五合一
    DETECT_SP, // 正在测试血氧
    DETECT_FTG, //正在测试疲劳度
    DETECT_PPG, //正在测试健康指数
    CHARGING, //正在充电中
    CHARG_LOW, //低电量
    UNPASS_WEAR,//测量时手表未佩戴
    UNKONW;
}
