/*
 * Sets up the app process when it starts, in this order: crash reporting, logcat and file logging,
 * the foreground MaxTopService, VepBleManager and further library setup, then RetrofitClient and
 * DatabaseManager. It registers itself for activity lifecycle callbacks and mirrors every created
 * and destroyed activity into ActivityStack. It also counts resumed activities other than
 * OnePixelActivity. A refused foreground-service start is remembered in serviceStartRefused and
 * retried on the next activity resume. Memory-pressure callbacks clear or trim Glide's caches.
 */
package com.melbeVo.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.multidex.MultiDex;

import app.vep.ble.VepBleManager;

import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.libcat.LibCat;
import com.elvishew.xlog.printer.AndroidPrinter;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.elvishew.xlog.printer.file.backup.BackupStrategy2;
import com.elvishew.xlog.printer.file.naming.FileNameGenerator;
import com.elvishew.xlog.printer.file.writer.SimpleWriter;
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

public class MaxTopApp extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Assigned in onCreate, so getInstance returns null if called before the application has been
     * created.
     */
    private static MaxTopApp instance;
    private int resumedActivityCount;
    /** Set when the background start was refused; the next activity resume starts the service. */
    private boolean serviceStartRefused;

    public static synchronized MaxTopApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Crash reporting is set up first, so it is active during all later initialisation steps.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
        initLogger();
        // From API 26 a background start must go through startForegroundService. If the system
        // refuses with IllegalStateException, the exception is caught so app start continues, and
        // the start is retried on a later resume.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                startForegroundService(new Intent(this, MaxTopService.class));
            } catch (IllegalStateException e) {
                serviceStartRefused = true;
                LogUtils.warnByClass(MaxTopApp.class, "startForegroundService not allowed: " + e);
            }
        } else {
            startService(new Intent(this, MaxTopService.class));
        }
        VepBleManager.getInstance(this).init(this);
        w.o().a(true, this, "we had", R.xml.wearable_config);
        b.i.c.f_2.a().a(this, 511);
        if (w.o().h() == 0)
            w.o().k();
        RetrofitClient.init(this);
        DatabaseManager.init(this);

        registerActivityLifecycleCallbacks(this);
    }

    /**
     * Builds one FilePrinter writing under filesDir/log and sends logs both to logcat and to that
     * file. The minimum level is Integer.MIN_VALUE, so no level is filtered out.
     */
    private void initLogger() {
        // 配置构建器
        LogConfiguration.Builder configBuilder = new LogConfiguration.Builder();
        // 日志等级 MIN
        configBuilder.logLevel(Integer.MIN_VALUE);
        // 打印配置
        LogConfiguration printConfig = configBuilder.build();
        // 打印机
        AndroidPrinter printer = new AndroidPrinter();
        // 文件持久策略构建者
        FilePrinter.Builder fileSaveStrategyBuilder = new FilePrinter.Builder(new File(getFilesDir().getPath(), "log").getPath());
        // Names each file by the pattern yyyy-MM-dd. The timestamp is divided by 1000 because
        // formatTimestamp is given seconds here. A changeable name lets a new file start when the
        // date changes.
        fileSaveStrategyBuilder.fileNameGenerator(new FileNameGenerator() {
            @Override
            public String generateFileName(int level, long timeMillis) {
                return DateUtils.formatTimestamp(timeMillis / 1000, "yyyy-MM-dd");
            }

            @Override
            public boolean isFileNameChangeable() {
                return true;
            }
        });
        // shouldBackup always returns false, so a file is never backed up and a day's logs stay in
        // one file.
        fileSaveStrategyBuilder.backupStrategy(new BackupStrategy2() {
            @Override
            public int getMaxBackupIndex() {
                return 2 * 1024 * 1024;
            }

            @Override
            public String getBackupFileName(String logFilePath, int index) {
                return logFilePath;
            }

            @Override
            public boolean shouldBackup(File file) {
                return false;
            }
        });
        // Each line is written as date and time, level name, tag and message, separated by '|'.
        fileSaveStrategyBuilder.flattener((timeMillis, level, tag, content)
                -> DateUtils.formatTimestamp(timeMillis / 1000, "yyyy-MM-dd HH:mm:ss") + "|" + LogLevel.getLevelName(level) + "|" + tag + "|" + content); // 日志格式
        // Every newly created log file starts with a header giving device, Android and app version
        // details.
        fileSaveStrategyBuilder.writer(new SimpleWriter() {
            @Override
            public void onNewFileCreated(File file) {
                super.onNewFileCreated(file);
                appendLog("\n>>>>>>>>>>>>>>>> File Header >>>>>>>>>>>>>>>>\n"
                        + "Device Manufacturer: " + Build.MANUFACTURER + "\n"
                        + "Device Model       : " + Build.MODEL + "\n"
                        + "Android Version    : " + Build.VERSION.RELEASE + "\n"
                        + "Android SDK        : " + Build.VERSION.SDK_INT + "\n"
                        + "App VersionName    : 1.3.1\n"
                        + "App VersionCode    : 45\n"
                        + "<<<<<<<<<<<<<<<< File Header <<<<<<<<<<<<<<<<\n\n");
            }
        });
        FilePrinter fileSaveStrategy = fileSaveStrategyBuilder.build();
        XLog.init(printConfig,  printer, fileSaveStrategy);
        LibCat.config(true, fileSaveStrategy);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, before onCreate, so classes in secondary dex files can load.
        MultiDex.install(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // ActivityStack mirrors every activity from creation to destruction, newest last.
        ActivityStack.getInstance().pushActivity(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityStack.getInstance().removeActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Matching is by simple class name, so OnePixelActivity pauses and resumes never change
        // the count.
        if (!activity.getClass().getSimpleName().equals(OnePixelActivity.class.getSimpleName())) {
            resumedActivityCount--;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The flag is only set on the API 26+ branch of onCreate, so calling
        // startForegroundService here without a version check keeps to that rule. Clearing the
        // flag first limits the retry to one attempt per refusal.
        if (serviceStartRefused) {
            serviceStartRefused = false;
            startForegroundService(new Intent(this, MaxTopService.class));
        }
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
            // Under TRIM_MEMORY_UI_HIDDEN the whole Glide memory cache is dropped. Every level,
            // this one included, is still passed to Glide's own trimming below.
            Glide.get(getApplicationContext()).clearMemory();
        }
        Glide.get(getApplicationContext()).onTrimMemory(level);
    }
}
