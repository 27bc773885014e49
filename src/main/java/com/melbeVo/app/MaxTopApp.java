package com.melbeVo.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import b.e.a.a_2;
import b.e.a.c_2;
import b.e.a.e_2;

import com.bumptech.glide.Glide;
import com.melbeVo.app.api.RetrofitClient;
import com.melbeVo.app.base.ActivityStack;
import com.melbeVo.app.mvp.view.activity.OnePixelActivity;
import com.melbeVo.app.mvp.view.service.MaxTopService;
import com.melbeVo.app.util.DatabaseManager;
import com.melbeVo.app.util.DateUtils;
import com.melbeVo.app.util.LogUtils;
import com.mediatek.wearable.w;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;

/**
 * Application entry point. It also counts resumed activities and mirrors every created activity
 * into ActivityStack.
 */
public class MaxTopApp extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Set in onCreate, so getInstance() returns null before that.
     */
    private static MaxTopApp instance;
    /**
     * Incremented on resume and decremented on pause for every activity except OnePixelActivity.
     */
    private int resumedActivityCount;

    public static synchronized MaxTopApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Crash reporting starts first so failures in the later setup steps are reported.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
        initLogger();
        // From Android O a background app cannot call startService, so startForegroundService is
        // used. The service must then call startForeground within a few seconds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(new Intent(this, MaxTopService.class));
        } else {
            startService(new Intent(this, MaxTopService.class));
        }
        b.b.a.a_2.b(this).a(this);
        w.o().a(true, this, "we had", R.xml.wearable_config);
        b.i.c.f_2.a().a(this, 511);
        if (w.o().h() == 0)
            w.o().k();
        RetrofitClient.init(this);
        DatabaseManager.init(this);

        // Registered last, which still runs before any activity is created, so every activity
        // reaches ActivityStack.
        registerActivityLifecycleCallbacks(this);
    }

    private void initLogger() {
        // 配置构建器
        a_2.a_3 configBuilder = new a_2.a_3();
        // 日志等级 MIN
        configBuilder.a(Integer.MIN_VALUE);
        // 打印配置
        a_2 printConfig = configBuilder.a();
        // 打印机
        b.e.a.k.a_2 printer = new b.e.a.k.a_2();
        // 文件持久策略构建者
        b.e.a.k.d.a_2.b_2 fileSaveStrategyBuilder = new b.e.a.k.d.a_2.b_2(new File(getFilesDir().getPath(), "log").getPath());
        // One log file per calendar day. The name ignores the level, and timeMillis / 1000
        // converts to the seconds formatTimestamp expects.
        fileSaveStrategyBuilder.a(new b.e.a.k.d.d.b_2() {
            @Override
            public String a(int level, long timeMillis) {
                return DateUtils.formatTimestamp(timeMillis / 1000, "yyyy-MM-dd");
            }

            @Override
            public boolean a() {
                return false;
            }
        });
        fileSaveStrategyBuilder.a(new b.e.a.k.d.b.a_2() {
            @Override
            public int a() {
                // 2 * 1024 * 1024 = 2,097,152 bytes.
                return 2 * 1024 * 1024;
            }

            @Override
            public String a(String logFilePath, int index) {
                // The index is ignored and the path is returned unchanged.
                return logFilePath;
            }

            @Override
            public boolean a(File file) {
                return false;
            }
        });
        // Each line reads time|level|tag|content, with the time to the second.
        fileSaveStrategyBuilder.a((timeMillis, level, tag, content)
                -> DateUtils.formatTimestamp(timeMillis / 1000, "yyyy-MM-dd HH:mm:ss") + "|" + c_2.a(level) + "|" + tag + "|" + content); // 日志格式
        fileSaveStrategyBuilder.a(new b.e.a.k.d.e.a_2() {
            @Override
            public void b(File file) {
                super.b(file);
                // Written at the start of every new log file. The version fields are literal text
                // and do not follow the build.
                a("\n>>>>>>>>>>>>>>>> File Header >>>>>>>>>>>>>>>>\n"
                        + "Device Manufacturer: " + Build.MANUFACTURER + "\n"
                        + "Device Model       : " + Build.MODEL + "\n"
                        + "Android Version    : " + Build.VERSION.RELEASE + "\n"
                        + "Android SDK        : " + Build.VERSION.SDK_INT + "\n"
                        + "App VersionName    : 1.3.1\n"
                        + "App VersionCode    : 45\n"
                        + "<<<<<<<<<<<<<<<< File Header <<<<<<<<<<<<<<<<\n\n");
            }
        });
        b.e.a.k.d.a_2 fileSaveStrategy = fileSaveStrategyBuilder.a();
        e_2.a(printConfig,  printer, fileSaveStrategy);
        b.e.a.j.a_2.a(true, fileSaveStrategy);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        a.m.a_2.d(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ActivityStack.getInstance().pushActivity(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityStack.getInstance().removeActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Matched by simple class name, so any class with that simple name is also left out of the
        // count.
        if (!activity.getClass().getSimpleName().equals(OnePixelActivity.class.getSimpleName())) {
            resumedActivityCount--;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (!activity.getClass().getSimpleName().equals(OnePixelActivity.class.getSimpleName())) {
            resumedActivityCount++;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogUtils.warnByClass(MaxTopApp.class, "onLowMemory");
        // 清理内存缓存
        Glide.get(getApplicationContext()).clearMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        LogUtils.warnByClass(MaxTopApp.class, "onTrimMemory level:" + level);
        //UI不可见时清理内存缓存
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(getApplicationContext()).clearMemory();
        }
        Glide.get(getApplicationContext()).onTrimMemory(level);
    }
}
