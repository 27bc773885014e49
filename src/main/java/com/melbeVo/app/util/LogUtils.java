package com.melbeVo.app.util;

import com.elvishew.xlog.XLog;

/**
 * @description: 日志打印
 */
public class LogUtils {

    /**
     * 使用Class名打印日志
     *
     * @param activity Activity
     * @param msg  日志
     */
    public static void warnByClass(Class activity, String msg) {
        // The tag is the class's simple name. An anonymous class gives an empty tag.
        XLog.tag(activity.getSimpleName()).w(msg);
    }

    /**
     * 使用指定标签打印日志
     *
     * @param tag 标签
     * @param msg  日志
     */
    public static void errorWithTag(String tag, String msg) {
        // The tagged logger is obtained again on each call; nothing is cached here.
        XLog.tag(tag).e(msg);
    }

    /**
     * 使用指定标签打印日志
     *
     * @param tag 标签
     * @param msg  日志
     */
    public static void verboseWithTag(String tag, String msg) {
        XLog.tag(tag).v(msg);
    }

    /**
     * 使用指定标签打印日志
     *
     * @param tag 标签
     * @param msg  日志
     */
    public static void infoWithTag(String tag, String msg) {
        XLog.tag(tag).i(msg);
    }

    /**
     * 使用指定标签打印日志
     *
     * @param tag 标签
     * @param msg  日志
     */
    public static void debugWithTag(String tag, String msg) {
        XLog.tag(tag).d(msg);
    }

    /**
     * 使用指定标签打印日志
     *
     * @param tag 标签
     * @param msg  日志
     */
    public static void warnWithTag(String tag, String msg) {
        XLog.tag(tag).w(msg);
    }

    /**
     * 使用Class名打印日志
     *
     * @param activity Activity
     * @param msg  日志
     */
    public static void debugByClass(Class activity, String msg) {
        XLog.tag(activity.getSimpleName()).d(msg);
    }

    /**
     * 使用Class名打印日志
     *
     * @param activity Activity
     * @param msg  日志
     */
    public static void infoByClass(Class activity, String msg) {
        XLog.tag(activity.getSimpleName()).i(msg);
    }

    /**
     * 使用默认标签打印日志
     *
     * @param msg 日志信息
     */
    public static void log(String msg) {
        // Like the other methods, this passes msg as the only argument.
        XLog.tag("LogUtils").d(msg);
    }

    /**
     * 使用默认标签打印日志
     *
     * @param msg 日志信息
     */
    public static void debug(String msg) {
        XLog.tag("LogUtils").i(msg);
    }

    /**
     * 使用默认标签打印日志
     *
     * @param msg 日志信息
     */
    public static void info(String msg) {
        XLog.tag("LogUtils").w(msg);
    }

}
