/*
 * Connects the alarm screen to the alarm repository. Adding, refreshing and deleting each run one
 * model request through SchedulerUtils.ioToMainTransformer and register it with addDisposable.
 * Each then reports the outcome to the view, checking for a null view every time. The two load
 * methods turn alarm settings read from a watch into AlarmClockData rows. They pass those rows,
 * with the stored mac and mid preferences, to model.queryAlarmClocks. The model comes from
 * createModel and is built on the presenter's context.
 */
package com.melbeVo.app.mvp.presenter;

import com.melbeVo.app.base.BasePresenter;
import com.melbeVo.app.bean.AlarmClockData;
import com.melbeVo.app.contract.AlarmClockModel;
import com.melbeVo.app.contract.AlarmClockPresenter;
import com.melbeVo.app.contract.AlarmClockView;
import com.melbeVo.app.repository.impl.AlarmClockRepositoryImpl;
import com.melbeVo.app.util.DateUtils;
import com.melbeVo.app.util.SchedulerUtils;
import com.melbeVo.app.util.SpUtils;
import app.device.data.AlarmData;
import app.device.data.AlarmData2;
import app.settings.Alarm2Setting;
import app.settings.AlarmSetting;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * <p>闹钟列表</p>
 *
 */
public class AlarmPresenter extends BasePresenter<AlarmClockModel, AlarmClockView> implements AlarmClockPresenter {

    /**
     * The model, view and context fields used in this class are not declared here; they are
     * inherited from BasePresenter.
     */
    public AlarmPresenter(AlarmClockView view) {
        super(view);
    }

    @Override
    public void addAlarmClock(AlarmClockData data) {
        // A null result from insertAlarmClock produces no view callback. Only a non-null saved
        // item reaches showAlarmSaved, and a failure calls hideAlarmsLoading.
        addDisposable(model.insertAlarmClock(data)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(t -> {
                    if (t != null) {
                        if (view != null) {
                            view.showAlarmSaved(t);
                        }
                    }
                }, throwable -> {
                    if (view != null) {
                        view.hideAlarmsLoading();
                    }
                }));
    }

    @Override
    public void clearAlarmClocks() {
        // Reads the stored mac and mid preferences, which default to an empty string and 0. It
        // then calls deleteAlarmClock directly, with no subscription and no view callback.
        String mac = (String) SpUtils.getPreference(context, "mac", "");
        int mid = (int) SpUtils.getPreference(context, "mid", 0);
        model.deleteAlarmClock(mid, mac);
    }

    @Override
    public void refreshAlarmClocks() {
        String mac = (String) SpUtils.getPreference(context, "mac", "");
        // Lists alarms for the stored mac, passing an empty string as is when none is stored. A
        // failure produces no view callback.
        addDisposable(model.fetchAlarmClocks(mac)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(data -> {
                    if (view != null) {
                        view.showAlarmList(data);
                    }
                }, throwable -> {
                }));
    }

    @Override
    protected AlarmClockModel createModel() {
        // Supplies the repository behind every model call in this presenter, built on the
        // presenter's context.
        return new AlarmClockRepositoryImpl(context);
    }

    @Override
    public void deleteAlarmClock(AlarmClockData data) {
        // On success the view receives the data object that was passed in, not the stream result.
        // On failure showAlarmsLoading is called.
        addDisposable(model.removeAlarmClock(data)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(t -> {
                    if (view != null) {
                        view.showAlarmDeleted(data);
                    }
                }, throwable -> {
                    if (view != null) {
                        view.showAlarmsLoading();
                    }
                }));
    }

    @Override
    public List<AlarmClockData> loadAlarmClockList(AlarmData2 alarmData2) {
        // Returns null rather than an empty list when the watch reports no settings or a null
        // list, so callers must check for null.
        List<Alarm2Setting> alarm2SettingList = alarmData2.getAlarm2SettingList();
        if (alarm2SettingList != null && alarm2SettingList.size() > 0) {
            String mac = (String) SpUtils.getPreference(context, "mac", "");
            int mid = (int) SpUtils.getPreference(context, "mid", 0);
            List<AlarmClockData> clockDataList = new ArrayList<>();
            // Each setting becomes one row with alarmType 2 and remind and upload set to "0". Its
            // type is "1" when the setting is open and "0" otherwise.
            for (Alarm2Setting alarm2Setting : alarm2SettingList) {
                AlarmClockData clockData = new AlarmClockData();
                // The row's mac comes from the setting itself, while the query below is made with
                // the stored mac preference.
                clockData.setMac(alarm2Setting.getMac());
                clockData.setMid(mid);
                clockData.setCycle(alarm2Setting.getCycle());
                clockData.setRemind("0");
                clockData.setUpload("0");
                clockData.setVepAlarmFlag(alarm2Setting.getKey());
                clockData.setVepAlarmId(alarm2Setting.getIndex());
                clockData.setType(alarm2Setting.isOpen() ? "1" : "0");
                // Hour and minute are zero-padded to two digits, so hour 7 and minute 5 give
                // "07:05".
                String h = String.format(Locale.getDefault(), "%02d", alarm2Setting.getHour());
                String m = String.format(Locale.getDefault(), "%02d", alarm2Setting.getMinute());
                clockData.setTime(h + ":" + m);
                clockData.setAlarm_time(alarm2Setting.getDate());
                clockData.setAlarmType(2);
                clockDataList.add(clockData);
            }
            // The caller gets whatever queryAlarmClocks returns for the converted rows, not
            // clockDataList itself.
            return model.queryAlarmClocks(mid, mac, clockDataList);
        }
        return null;
    }

    @Override
    public List<AlarmClockData> loadAlarmClockSettings(AlarmData alarmData) {
        // Returns null for a null or empty settings list, the same as the method above.
        List<AlarmSetting> alarmSettingList = alarmData.getAlarmSettingList();
        if (alarmSettingList != null && alarmSettingList.size() > 0) {
            String mac = (String) SpUtils.getPreference(context, "mac", "");
            int mid = (int) SpUtils.getPreference(context, "mid", 0);
            List<AlarmClockData> clockDataList = new ArrayList<>();
            // These settings carry no cycle, key or index. Each row therefore gets cycle
            // "0000000", an empty flag, id 0 and alarmType 1, which sets these rows apart from the
            // type 2 rows above.
            for (AlarmSetting alarmSetting : alarmSettingList) {
                AlarmClockData clockData = new AlarmClockData();
                clockData.setMac(mac);
                clockData.setMid(mid);
                clockData.setCycle("0000000");
                clockData.setRemind("0");
                clockData.setUpload("0");
                clockData.setVepAlarmFlag("");
                clockData.setVepAlarmId(0);
                clockData.setType(alarmSetting.isEnabled() ? "1" : "0");
                String h = String.format(Locale.getDefault(), "%02d", alarmSetting.getHour());
                String m = String.format(Locale.getDefault(), "%02d", alarmSetting.getMinute());
                clockData.setTime(h + ":" + m);
                // The alarm time is stamped with the current date via DateUtils.formatDate, so it
                // records when the list was loaded rather than a value from the watch.
                clockData.setAlarm_time(DateUtils.formatDate(new Date()));
                clockData.setAlarmType(1);
                clockDataList.add(clockData);
            }
            return model.queryAlarmClocks(mid, mac, clockDataList);
        }
        return null;
    }

}
