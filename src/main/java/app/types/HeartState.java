package app.types;

/**
 * STATE_INIT is the starting state and ordinal 0. The other states follow from a test.
 */
public enum HeartState {
    STATE_INIT, // 测试心率的初始状态
    STATE_HEART_BUSY , //正在测试心率中
    STATE_HEART_DETECT,// 心率被封闭-->加锁
    STATE_HEART_WEAR_ERROR, // 佩戴异常-->心率佩戴异常
    STATE_HEART_NORMAL; // 心率测试IR补偿正常
    
}
