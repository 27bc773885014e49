/*
 * Outcome codes for setting, clearing, reading and reporting alarm records, with read variants
 * telling apart an empty result, an unchecked CRC and a CRC matching the one the software stored.
 */
package app.types;

public enum AlarmRecordResult {
    /*
     * 设置成功
     */
    SETTING_SUCCESS,
    /*
     *失败
     */
    SETTING_FAIL,
    /*
     * 清空成功
     */
    CLEAR_SUCCESS,
    /*
     * 清空失败
     */
    CLEAR_FAIL,
    /*
     * 成功读取到软件存储的内容和闹钟
     */
    READ_SUCCESS,
    /*
     * 读取状态错误
     */
    READ_FAIL,
    /*
     * 读取为空
     */
    READ_SUCCESS_NULL,
    /*
     * 读取成功，但是未对比CRC
     */
    READ_SUCCESS_SAVE,
    /*
     * 读取成功，并且由当前软件存储的CRC
     */
    READ_SUCCESS_SAME_CRC,

    ALARM_FULL,

    /*
     * 需要上报数据
     */
    ALARM_REPORT,
    /*
     * 上传日期包含未来的日期，解析失败
     */
    ALARM_REPORT_DATE_ERROR,

    UNKONW;
}
