/*
 * Tracks history requests sent to the watch for heart rate, sleep and step records, and reports
 * when each kind has been answered. Each sync method builds a list of recent days and skips days
 * already held locally, except today, which is requested again. It sends one request per remaining
 * day through WatchSender and raises that kind's counter. The matching on...Received method lowers
 * the counter and calls the listener once it reaches zero. Finishing heart data also clears the
 * other two counters and shortens later windows from seven days to three. A separate pending
 * counter and a five-minute timeout report overall success or timeout on the EventBus.
 */
package com.melbeVo.app.device;

import android.os.Handler;

import com.melbeVo.app.bean.HeartData;
import com.melbeVo.app.bean.SleepData;
import com.melbeVo.app.bean.StepData;
import com.melbeVo.app.util.DateUtils;
import com.melbeVo.app.util.LogUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 手表数据同步管理类
 * 负责从设备同步步数、心率、睡眠等历史数据
 */
public class DataSyncManager {
    /**
     * getInstance uses double-checked locking, which relies on this field being volatile so that
     * another thread cannot see a partly built instance.
     */
    private static volatile DataSyncManager instance;
    /**
     * All three sync methods reuse this list, and each call clears and refills it, so it holds
     * only the window of the latest call.
     */
    private List<String> dates;

    /** 待接收的步数数据计数 */
    private int stepCount;
    /** 待接收的睡眠数据计数 */
    private int sleepCount;
    /** 待接收的心率数据计数 */
    private int heartCount;
    /** 是否已完成首次同步（完成后只同步3天而非7天） */
    private boolean initialSync;
    /** 未完成的数据同步查询计数 */
    private int pendingCount;
    /** 步长 */
    private float stepLength;
    /** 是否正在同步中 */
    private boolean syncing;

    /** 数据同步监听器 */
    private SyncListener listener;
    /** 同步超时处理 */
    private Handler handler = new Handler();
    /** 同步超时任务（5分钟） */
    private final Runnable syncTimeoutTask = () -> {
        // Runs on the handler five minutes after setSyncing(true) unless setSyncing(false) removed
        // it first. It clears the flag directly because the task has already left the queue.
        syncing = false;
        EventBus.getDefault().post(new EventMessage("receive_step_data_time_out"));
    };

    /**
     * 获取单例实例
     */
    public static DataSyncManager getInstance() {
        if (instance == null) {
            synchronized (DataSyncManager.class) {
                if (instance == null) {
                    // The constructor runs on whichever thread first calls getInstance, and a
                    // no-argument Handler binds to that thread's Looper. The first call must
                    // therefore come from a thread that has a Looper, such as the main thread.
                    instance = new DataSyncManager();
                }
            }
        }
        return instance;
    }

    private DataSyncManager() {
        dates = new ArrayList<>();
    }

    /**
     * 生成最近7天（首次同步完成后为3天）的日期列表
     */
    private void fillRecentDates() {
        // The list is shared between calls. Without this clear, earlier windows would pile up and
        // their days would be requested again.
        dates.clear();
        // Entries are compared as strings with stored timestamps formatted as yyyy-MM-dd, so
        // formatDate must produce that same pattern for today to match.
        dates.add(DateUtils.formatDate(new Date()));
        // Today plus six earlier days gives seven entries; once initialSync is set, today plus two
        // gives three. For example, after the first heart round the list is today, yesterday and
        // the day before.
        int days = 6;
        if (initialSync) {
            days = 2;
        }
        for (int i = 1; i <= days; i++) {
            dates.add(DateUtils.addDaysFromToday(-i, "yyyy-MM-dd"));
        }
    }

    /**
     * 同步心率数据
     * @param data 本地已有的心率数据列表
     */
    public void syncHeartData(List<HeartData> data) {
        // Counters are added to, not reset, so two calls before replies arrive wait for both
        // rounds; resetCounters clears them.
        fillRecentDates();
        String currentDate = DateUtils.formatDate(new Date());
        for (String date : dates) {
            boolean got = false;
            if (data != null && data.size() > 0) {
                for (int j = 0; j < data.size(); j++) {
                    long save = data.get(j).getTimestamp();
                    String saveDate = DateUtils.formatTimestamp(save, "yyyy-MM-dd");
                    // Today never counts as already held. Example: a seven-day window with local
                    // records on four earlier days sends three requests (today plus two gaps), and
                    // heartCount rises by three. Every stored record is formatted once per listed
                    // date.
                    if (date.equals(saveDate) && !date.equals(currentDate)) {
                        got = true;
                        break;
                    }
                }
            }
            // Each missing day becomes one request built from the time parseDate gives for that
            // date string. The counter goes up by one so that onHeartDataReceived knows how many
            // replies to wait for.
            if (!got) {
                long dayTime = DateUtils.parseDate(date);
                WatchSender.sendDateRecordType2(dayTime);
                heartCount++;
            }
        }
    }

    /**
     * 同步睡眠数据
     * @param data 本地已有的睡眠数据列表
     */
    public void syncSleepData(List<SleepData> data) {
        // Day matching works the same as in the heart sync; only the day sent and the counter
        // differ.
        fillRecentDates();
        String currentDate = DateUtils.formatDate(new Date());
        for (String date : dates) {
            boolean got = false;
            if (data != null && data.size() > 0) {
                for (int j = 0; j < data.size(); j++) {
                    long save = data.get(j).getTimestamp();
                    String saveDate = DateUtils.formatTimestamp(save, "yyyy-MM-dd");
                    if (date.equals(saveDate) && !date.equals(currentDate)) {
                        got = true;
                        break;
                    }
                }
            }
            if (!got) {
                // Sleep requests ask for the day before each missing date, while the local check
                // still uses the listed date. So a gap on a given day requests the previous day's
                // record.
                long dayTime = DateUtils.parseDate(DateUtils.addDaysFromDate(-1, date, "yyyy-MM-dd"));
                WatchSender.sendDateRecordType1(dayTime);
                sleepCount++;
            }
        }
    }

    /**
     * 同步步数数据
     * @param data 本地已有的步数数据列表
     */
    public void syncStepData(List<StepData> data) {
        // Same matching again; requests go through the record type 3 sender and count into
        // stepCount.
        fillRecentDates();
        String currentDate = DateUtils.formatDate(new Date());
        for (String date : dates) {
            boolean got = false;
            if (data != null && data.size() > 0) {
                for (int j = 0; j < data.size(); j++) {
                    long save = data.get(j).getTimestamp();
                    String saveDate = DateUtils.formatTimestamp(save, "yyyy-MM-dd");
                    if (date.equals(saveDate) && !date.equals(currentDate)) {
                        got = true;
                        break;
                    }
                }
            }
            if (!got) {
                long dayTime = DateUtils.parseDate(date);
                WatchSender.sendDateRecordType3(dayTime);
                stepCount++;
            }
        }

    }

    /**
     * Called once per heart reply. When the count reaches zero or below and a listener is set, it
     * reports done and then finished, and it zeroes all three per-kind counters. With no listener
     * set, nothing is reported and the count keeps falling.
     */
    public void onHeartDataReceived() {
        heartCount--;
        LogUtils.infoByClass(DataSyncManager.class, "receiveHeartData = " + heartCount);
        if (heartCount <= 0 && listener != null) {
            listener.onHeartSyncDone();
            heartCount = 0;
            listener.onHeartSyncFinished();
            // Because step and sleep counters are zeroed here, any later reply of those kinds
            // drops its counter below zero and reports done straight away.
            stepCount = 0;
            sleepCount = 0;
            // After the first completed heart round, later fillRecentDates calls cover three days
            // instead of seven, until resetInitialSync clears the flag.
            if (!initialSync) {
                initialSync = true;
            }
        }
    }

    /**
     * Pairs with addPendingData. Example: after two addPendingData calls, the first success leaves
     * one and posts nothing, and the second leaves zero and posts. A success with nothing pending
     * posts straight away.
     */
    public void onSyncSuccess() {
        if (pendingCount > 0) {
            pendingCount--;
        }
        if (pendingCount <= 0) {
            EventBus.getDefault().post(new EventMessage("receive_data_success"));
            pendingCount = 0;
        }
    }

    /**
     * Same countdown as heart replies, but it clears only its own counter and leaves initialSync
     * alone.
     */
    public void onSleepDataReceived() {
        sleepCount--;
        LogUtils.infoByClass(DataSyncManager.class, "receiveSleepData = " + sleepCount);
        if (sleepCount <= 0 && listener != null) {
            listener.onSleepSyncDone();
            sleepCount = 0;
        }
    }

    public void onStepDataReceived() {
        stepCount--;
        LogUtils.infoByClass(DataSyncManager.class, "receiveStepData = " + stepCount);
        if (stepCount <= 0 && listener != null) {
            listener.onStepSyncDone();
            stepCount = 0;
        }
    }

    public void addPendingData() {
        pendingCount++;
    }

    /**
     * The next sync windows cover seven days again.
     */
    public void resetInitialSync() {
        this.initialSync = false;
    }

    public void setOnSynDataListener(SyncListener listener) {
        this.listener = listener;
    }

    /**
     * initialSync and the syncing flag are left unchanged.
     */
    public void resetCounters() {
        stepCount = 0;
        sleepCount = 0;
        heartCount = 0;
        pendingCount = 0;
    }

    /**
     * Reply handlers call these callbacks. onHeartSyncDone and onHeartSyncFinished are called one
     * after the other from the same zero-count branch, done first.
     */
    public interface SyncListener {

        void onStepSyncDone();

        void onHeartSyncFinished();

        void onHeartSyncDone();

        void onSleepSyncDone();
    }

    public float getStepLength() {
        return stepLength;
    }

    public boolean getSyncing() {
        return syncing;
    }

    public void setStepLength(float stepLength) {
        this.stepLength = stepLength;
    }

    public void setSyncing(boolean syncing) {
        this.syncing = syncing;
        if (syncing) {
            // 5 * 60 * 1000 = 300000 ms. Each true call queues another copy without removing
            // earlier ones, while a false call removes every queued copy of the task.
            handler.postDelayed(syncTimeoutTask, 5 * 60 * 1000);
        } else {
            handler.removeCallbacks(syncTimeoutTask);
        }
    }
}
