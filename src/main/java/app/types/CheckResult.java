package app.types;

/**
 * CHECK_AND_TIME_SUCCESS is a single constant, apart from CHECK_SUCCESS and SETTING_SUCCESS.
 */
public enum CheckResult {
    CHECK_FAIL,//CRC校验失败
    CHECK_SUCCESS,//CRC校验成功
    SETTING_FAIL,//设置时间失败
    SETTING_SUCCESS,//设置时间成功
    READ_FAIL,//读取时间失败
    READ_SUCCESS,//读取时间成功
    CHECK_AND_TIME_SUCCESS,
    UNKNOW;
}
