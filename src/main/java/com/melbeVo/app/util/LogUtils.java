package com.melbeVo.app.util;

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
        b.e.a.e_2.a(activity.getSimpleName()).c(msg);
    }

    /**
     * 使用指定标签打印日志
     *
     * @param tag 标签
     * @param msg  日志
     */
    public static void errorWithTag(String tag, String msg) {
        // The tagged logger is obtained again on each call; nothing is cached here.
        b.e.a.e_2.a(tag).e(msg);
    }

    /**
     * 使用指定标签打印日志
     *
     * @param tag 标签
     * @param msg  日志
     */
    public static void verboseWithTag(String tag, String msg) {
        b.e.a.e_2.a(tag).f(msg);
    }

    /**
     * 使用指定标签打印日志
     *
     * @param tag 标签
     * @param msg  日志
     */
    public static void infoWithTag(String tag, String msg) {
        b.e.a.e_2.a(tag).b(msg);
    }

    /**
     * 使用指定标签打印日志
     *
     * @param tag 标签
     * @param msg  日志
     */
    public static void debugWithTag(String tag, String msg) {
        b.e.a.e_2.a(tag).a(msg);
    }

    /**
     * 使用指定标签打印日志
     *
     * @param tag 标签
     * @param msg  日志
     */
    public static void warnWithTag(String tag, String msg) {
        b.e.a.e_2.a(tag).c(msg);
    }

    /**
     * 使用Class名打印日志
     *
     * @param activity Activity
     * @param msg  日志
     */
    public static void debugByClass(Class activity, String msg) {
        b.e.a.e_2.a(activity.getSimpleName()).a(msg);
    }

    /**
     * 使用Class名打印日志
     *
     * @param activity Activity
     * @param msg  日志
     */
    public static void infoByClass(Class activity, String msg) {
        b.e.a.e_2.a(activity.getSimpleName()).b(msg);
    }

    /**
     * 使用默认标签打印日志
     *
     * @param msg 日志信息
     */
    public static void log(String msg) {
        // Unlike the other methods, this passes "LogUtils" again as an argument before msg.
        b.e.a.e_2.a("LogUtils").a("LogUtils", msg);
    }

    /**
     * 使用默认标签打印日志
     *
     * @param msg 日志信息
     */
    public static void debug(String msg) {
        b.e.a.e_2.a("LogUtils").b(msg);
    }

    /**
     * 使用默认标签打印日志
     *
     * @param msg 日志信息
     */
    public static void info(String msg) {
        b.e.a.e_2.a("LogUtils").c(msg);
    }

}
