package app.types;

/**
 * Request results (set, private, read, cancel) come first, then the adjustment's own progress and
 * device-busy state.
 */
public enum AngioAdjusterResult {
    //正常校准发送成功
    SETTING_NORMAL_SUCCESS,
    //正常校准发送发生错误
    SETTING_NORMAL_FAIL,
    //正在进入私有协议
    SETTING_PRIVATE_SUCCESS,
    //进入私有协议错误
    SETTING_PRIVATE_FAIL,
    //读取当前血管调整状态
    READ_SUCCESS,
    //读取血管调整状态发生错误
    READ_FAIL,
    //取消血管调整成功
    CANCLE_ANGIO_ADJUSTER_SUCCESS,
    //取消血管调整错误
    CANCLE_ANGIO_ADJUSTER_FAIL,
    //正在配置过程中
    ANGIO_ADJUSTER_ING,
    //配置失败
    ANGIO_ADJUSTER_FAIL,
    //配置成功
    ANGIO_ADJUSTER_SUCCESS,
    //设备忙
    ANGIO_ADJUSTER_DEVICE_BUSY,
    UNKONW;
}
