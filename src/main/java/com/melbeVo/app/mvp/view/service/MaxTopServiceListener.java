/*
 * Collects a watch's sport records, then chains two more reads off the same watch: sleep and
 * schedule data, then origin data. onHeader and onItems add to the service's bleDataList and
 * mtkDataList, and onComplete hands both to the presenter before starting readSleepData. That
 * read's onFinish pushes the batched schedules and starts readOriginData with a listener picked by
 * the stored protocol version. The origin listener's finish resets progress, posts a success event
 * and schedules the service's pollTask once. All state is shared through the MaxTopService fields,
 * and every presenter call is skipped while the presenter is null.
 */
package com.melbeVo.app.mvp.view.service;

import ble.device.ops.WatchManager;
import app.listener.ProgressSink;
import app.listener.OriginSportCallback;
import app.listener.OriginDataListener;
import app.listener.BatteryOriginListener;
import app.listener.OriginListener;
import app.device.data.SportOriginHeader;
import app.device.data.OriginSportItem;
import app.device.data.OriginData;
import app.device.data.BloodSettings;
import app.device.data.DayBundle;
import app.device.data.WatchFaceList;
import app.device.data.ScheduleItem;
import app.device.data.AlarmHrvData;
import app.device.data.HeartRateEntry;

import com.melbeVo.app.device.DataSyncManager;
import com.melbeVo.app.device.EventMessage;
import com.melbeVo.app.contract.DeviceSyncPresenter;
import com.melbeVo.app.util.LogUtils;
import com.melbeVo.app.util.SpUtils;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds no state of its own; every list, flag, handler and presenter it touches belongs to the
 * service passed in.
 */
class MaxTopServiceListener implements OriginSportCallback {

    final MaxTopService service;

    MaxTopServiceListener(MaxTopService maxTopService) {
        service = maxTopService;
    }

    @Override
    public void onProgress(float p) {
        LogUtils.infoWithTag(MaxTopService.TAG, "运动数据进度 = " + p);
    }

    @Override
    public void onItems(List<OriginSportItem> list) {
        LogUtils.infoWithTag(MaxTopService.TAG, "onItemChangeListListener = " + list.toString());
        // Items accumulate over repeated calls until onComplete hands both lists to the presenter.
        service.mtkDataList.addAll(list);
    }

    @Override
    public void onHeader(SportOriginHeader bleDay) {
        LogUtils.infoWithTag(MaxTopService.TAG, "onHeadChangeListListener = " + bleDay.toString());
        service.bleDataList.add(bleDay);
    }

    @Override
    public void onComplete() {
        // Skipped when both lists are empty, so an empty sport read sends nothing; with a null
        // presenter the collected records are not sent either.
        if (service.bleDataList.size() > 0 || service.mtkDataList.size() > 0) {
            if (service.presenter != null)
                ((DeviceSyncPresenter) service.presenter).syncSportRecords(service.bleDataList, service.mtkDataList);
        }

        int vepSleepDayNumber;
        // The vep_watch_day preference (default 3) is the day count; with a presenter it is passed
        // through readConnectionState, which may replace it, and the result bounds the sleep read
        // below.
        final int vepUserSex = (int) SpUtils.getPreferenceFrom(service.mContext, "vep_user", "vep_watch_day", 3);
        if (service.presenter == null) {
            vepSleepDayNumber = vepUserSex;
        } else {
            vepSleepDayNumber = ((DeviceSyncPresenter) service.presenter).readConnectionState(vepUserSex);
        }
        LogUtils.debugWithTag(MaxTopService.TAG, "vepSleepDayNumber = " + vepSleepDayNumber);

        // Cleared before the read so schedules from an earlier sync are not pushed a second time
        // in onFinish.
        service.pendingStepList.clear();
        service.pendingSleepList.clear();
        service.pendingHeartList.clear();

        // The origin-data read only starts from this callback's onFinish, so the three reads run
        // one after another rather than at once.
        WatchManager.getInstance(service.mContext).readSleepData(service.callbackListener, new ProgressSink() {

            @Override
            public void onSleepDataChange(final String key, final WatchFaceList cl) {
                LogUtils.debugWithTag(MaxTopService.TAG, "onSleepDataChange = " + cl.toString());
                if (cl instanceof ScheduleItem) {
                    ScheduleItem ci = (ScheduleItem) cl;
                    // Keys "0", "1" and "2" batch the item into the step, sleep or heart list; any
                    // other key drops it. Values that are not ScheduleItem go to the presenter at
                    // once, unbatched.
                    switch (key) {
                        case "0":
                            service.pendingStepList.add(ci);
                            break;
                        case "1":
                            service.pendingSleepList.add(ci);
                            break;
                        case "2":
                            service.pendingHeartList.add(ci);
                            break;
                        default:
                            break;
                    }
                } else {
                    if (service.presenter != null)
                        ((DeviceSyncPresenter) service.presenter).syncWatchFaces(cl);
                }
            }

            @Override
            public void onProgress(float p) {
                LogUtils.debugWithTag(MaxTopService.TAG, "onSleepProgress = " + p);
            }

            @Override
            public void onFinish() {
                LogUtils.debugWithTag(MaxTopService.TAG, "onReadSleepComplete");

                // Each non-empty list goes out in its own pushScheduleList call, in step, sleep,
                // heart order; with no presenter the batched schedules are dropped.
                if (service.presenter != null) {
                    if (service.pendingStepList.size() > 0)
                        ((DeviceSyncPresenter) service.presenter).pushScheduleList(service.pendingStepList);
                    if (service.pendingSleepList.size() > 0)
                        ((DeviceSyncPresenter) service.presenter).pushScheduleList(service.pendingSleepList);
                    if (service.pendingHeartList.size() > 0)
                        ((DeviceSyncPresenter) service.presenter).pushScheduleList(service.pendingHeartList);
                }

                int originVersion = (int) SpUtils.getPreferenceFrom(service.mContext, "vep_user",
                        "vep_originProtcolVersion", 0);

                LogUtils.debugWithTag(MaxTopService.TAG, "originVersion = " + originVersion);
                final OriginListener originListener;
                // Version 3 or higher (0 when unset) gets the detailed listener, anything lower
                // the battery-style one; both report progress and finish the same way.
                if (originVersion >= 3) {
                    originListener = new OriginDataListener() {
                        @Override
                        public void onProgress(final float p1) {
                            LogUtils.infoWithTag(MaxTopService.TAG, "onReadOriginProgress" + p1);
                            // Locale.ENGLISH keeps a dot as the decimal mark so parseFloat can
                            // read the text back. Example: 0.46 formats as "0.5", becomes 0.5f
                            // and, if above the stored value, posts "50%".
                            float progressString = Float.parseFloat(String.format(Locale.ENGLISH, "%.1f", p1));
                            // Progress only moves forward: a value not above the stored one posts
                            // no event, so repeats or lower values never make the shown percentage
                            // go back.
                            if (progressString > DataSyncManager.getInstance().getStepLength()) {
                                DataSyncManager.getInstance().setStepLength(progressString);
                                EventBus.getDefault().post(new EventMessage("receive_data_progress", (int) ((progressString * 100)) + "%"));
                            }
                        }

                        @Override
                        public void onReadOriginProgress(int dayIndex, String dateString, int allPackage, int currentPackage) {
                            LogUtils.warnWithTag(MaxTopService.TAG, "onReadOriginProgressDetail day = " + dayIndex +
                                    " ; date = " + dateString + " ; allPackage = " + allPackage + " ; currentPackage = " + currentPackage);
                        }

                        @Override
                        public void onHeartRateEntries(final List<HeartRateEntry> originSpO2List) {
                            LogUtils.debugWithTag(MaxTopService.TAG, "onOriginSpo2OriginListDataChange = " + originSpO2List.toString());
                            if (service.presenter != null)
                                ((DeviceSyncPresenter) service.presenter).syncReminders(originSpO2List);
                        }

                        @Override
                        public void onAlarmHrvData(final List<AlarmHrvData> originHRVOriginList) {
                            LogUtils.infoWithTag(MaxTopService.TAG, "onOriginHRVOriginListDataChange = " + originHRVOriginList.toString());
                        }

                        @Override
                        public void onOriginData(final List<OriginData> fiveMinDatas) {
                            LogUtils.debugWithTag(MaxTopService.TAG, "onOriginFiveMinuteListDataChange = " + fiveMinDatas.toString());
                            if (service.presenter != null)
                                ((DeviceSyncPresenter) service.presenter).pushSportGoals(fiveMinDatas);
                        }

                        @Override
                        public void onDayBundle(DayBundle day) {
                            LogUtils.debugWithTag(MaxTopService.TAG, "onOriginHalfHourDataChange = " + day.toString());
                            if (service.presenter != null)
                                ((DeviceSyncPresenter) service.presenter).syncOxygenSettings(day);
                        }

                        @Override
                        public void onFinished() {
                            LogUtils.infoWithTag(MaxTopService.TAG, "onReadOriginComplete");
                            // Back to 0 so the first progress value of the next sync is above the
                            // stored one and gets posted.
                            DataSyncManager.getInstance().setStepLength(0);
                            EventBus.getDefault().post(new EventMessage("receive_data_success"));
                            // The flag makes the 5-second delayed post of pollTask happen at
                            // most once. A disconnect (MaxTopService.m) sets it back to false.
                            if (!service.syncing) {
                                service.mainHandler.postDelayed(service.pollTask, 5000L);
                                service.syncing = true;
                            }
                        }
                    };
                } else {
                    originListener = new BatteryOriginListener() {
                        @Override
                        public void onItem(final BloodSettings o) {
                            LogUtils.debugWithTag(MaxTopService.TAG, "onOringinFiveMinuteDataChange = " + o.toString());
                            if (service.presenter != null)
                                ((DeviceSyncPresenter) service.presenter).syncBloodSettings(o);
                        }

                        @Override
                        public void onRatio(final float p) {
                            LogUtils.debugWithTag(MaxTopService.TAG, "onProgress = " + p);
                            // Same rounding and forward-only rule as the detailed listener, e.g.
                            // 0.73 posts "70%" once the stored value is below 0.7.
                            float progressString = Float.parseFloat(String.format(Locale.ENGLISH, "%.1f", p));
                            if (progressString > DataSyncManager.getInstance().getStepLength()) {
                                DataSyncManager.getInstance().setStepLength(progressString);
                                EventBus.getDefault().post(new EventMessage("receive_data_progress", (int) ((progressString * 100)) + "%"));
                            }
                        }

                        @Override
                        public void onDayBundle(final DayBundle monitorData) {
                            LogUtils.errorWithTag(MaxTopService.TAG, "onOringinHalfHourDataChange = " + monitorData.toString());
                            if (service.presenter != null)
                                ((DeviceSyncPresenter) service.presenter).syncOxygenSettings(monitorData);
                        }

                        @Override
                        public void onFinish() {
                            LogUtils.debugWithTag(MaxTopService.TAG, "onReadOriginComplete");
                            DataSyncManager.getInstance().setStepLength(0);
                            EventBus.getDefault().post(new EventMessage("receive_data_success"));
                            if (!service.syncing) {
                                service.mainHandler.postDelayed(service.pollTask, 5000L);
                                service.syncing = true;
                            }
                        }

                        @Override
                        public void onSample(final int dayIndex, final String dateString,
                                      final int allPackage, final int currentPackage) {
                        }
                    };
                }

                // The same vep_watch_day value is reused but routed through readDeviceStatus, so
                // the origin read may cover a different number of days than the sleep read.
                int vepHealthDayNumber;
                if (service.presenter == null) {
                    vepHealthDayNumber = vepUserSex;
                } else {
                    vepHealthDayNumber = ((DeviceSyncPresenter) service.presenter).readDeviceStatus(vepUserSex);
                }
                LogUtils.debugWithTag(MaxTopService.TAG, "vepHealthDayNumber = " + vepHealthDayNumber);

                // The listener chosen above decides which callbacks fire; its finish step ends the
                // whole chain.
                WatchManager.getInstance(service.mContext).readOriginData(service.callbackListener, originListener, vepHealthDayNumber);
            }

            @Override
            public void onPacket(String key, int spliteMaxProgress) {
            }
        }, vepSleepDayNumber);
    }
}
