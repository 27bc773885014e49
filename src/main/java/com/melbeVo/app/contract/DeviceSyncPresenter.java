/*
 * Presenter for device data exchange. List and payload methods take sport records, alarms,
 * settings objects, schedules and watch faces, while the byte-array methods carry raw packets for
 * firmware, data, command, config, sync, log, media, update, reply, ack and end traffic. Two int
 * readers return device status and connection state for a given type code. It extends
 * DevicePresenter, so it also receives the generic screen callbacks.
 */
package com.melbeVo.app.contract;

import java.util.List;

import app.device.data.AllSetData;
import app.device.data.AlarmData;
import app.device.data.AlarmData2;
import app.device.data.BatteryData;
import app.device.data.BloodSettings;
import app.device.data.DayBundle;
import app.device.data.DeviceInfo;
import app.device.data.FunctionList;
import app.device.data.FunctionSocialMsgData;
import app.device.data.HeartRateEntry;
import app.device.data.HeartWarningData;
import app.device.data.LongSeatData;
import app.device.data.OriginData;
import app.device.data.OriginSportItem;
import app.device.data.PulseData;
import app.device.data.ScheduleItem;
import app.device.data.ScreenLightTime;
import app.device.data.SportData;
import app.device.data.SportOriginHeader;
import app.device.data.WatchFaceList;
import app.device.settings.CustomSettings;

public interface DeviceSyncPresenter extends DevicePresenter {
    void syncReminders(List<HeartRateEntry> entries);

    /**
     * Takes sport headers and sport items as two separate lists, so callers pass both together.
     */
    void syncSportRecords(List<SportOriginHeader> headers, List<OriginSportItem> items);

    /**
     * Several channels below come as a String[] method paired with a byte[] packet method, such as
     * file names with firmware, and the command, config, sync, log and media pairs.
     */
    void sendFileNames(String[] fileNames);

    void syncAlarmSettings(SportData sportData);

    void syncAlarmClocks(AlarmData2 alarmData2);

    void syncAlarmList(AlarmData alarmData);

    void setSyncEnabled(boolean enabled);

    void sendFirmwarePacket(byte[] packet);

    void syncSportSettings(AllSetData allSetData);

    /**
     * From here down, each settings method's payload type does not follow its name. Check the
     * parameter type to learn what each one receives.
     */
    void syncDeviceInfo(HeartWarningData heartWarningData);

    void syncHeartRateSettings(BatteryData batteryData);

    void syncSleepSettings(LongSeatData longSeatData);

    void syncCustomSettings(CustomSettings customSettings);

    void syncStepSettings(PulseData pulseData);

    void syncBloodSettings(BloodSettings bloodSettings);

    void syncOxygenSettings(DayBundle dayBundle);

    void syncNotificationSettings(DeviceInfo deviceInfo);

    void syncWeatherSettings(ScreenLightTime screenLightTime);

    void syncUserProfile(FunctionList functionList);

    void syncWatchSettings(FunctionSocialMsgData functionSocialMsgData);

    void syncWatchFaces(WatchFaceList watchFaceList);

    /**
     * Schedule items arrive as a typed list rather than as a raw packet.
     */
    void pushScheduleList(List<ScheduleItem> scheduleItems);

    void sendStringList(String[] values);

    void sendDataPacket(byte[] packet);

    /**
     * Unlike the void senders, this returns an int result for the given type code.
     */
    int readDeviceStatus(int type);

    /**
     * Takes OriginData entries as a list.
     */
    void pushSportGoals(List<OriginData> originDataList);

    void sendCommandList(String[] commands);

    void sendCommandPacket(byte[] packet);

    void sendConfigList(String[] configs);

    void sendConfigPacket(byte[] packet);

    /**
     * Like readDeviceStatus, this returns an int for a type code instead of sending anything.
     */
    int readConnectionState(int type);

    void sendSyncList(String[] values);

    void sendSyncPacket(byte[] packet);

    /**
     * This is the only method here that takes no arguments.
     */
    void startDeviceSync();

    void sendLogList(String[] logs);

    void sendLogPacket(byte[] packet);

    void sendMediaList(String[] media);

    void sendMediaPacket(byte[] packet);

    /**
     * The update, reply, ack and end packets below have no matching String[] list method.
     */
    void sendUpdatePacket(byte[] packet);

    void sendReplyPacket(byte[] packet);

    void sendAckPacket(byte[] packet);

    void sendEndPacket(byte[] packet);
}
