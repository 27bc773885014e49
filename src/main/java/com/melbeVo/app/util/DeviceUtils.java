/*
 * Reports whether Build.MANUFACTURER equals "Sony", ignoring case; null or any other maker gives
 * false.
 */
package com.melbeVo.app.util;

import android.os.Build;

/**
 * des: 设备类型工具
 */
public class DeviceUtils {

    /*判断是否是索尼设备*/
    public static boolean isSonyDevice(){
        if("Sony".equalsIgnoreCase(Build.MANUFACTURER)){
            return true;
        }
        return false;
    }
}
