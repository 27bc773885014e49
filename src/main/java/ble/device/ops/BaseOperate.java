/*
 * Provides the shared base for device operations: each hook either does nothing or only logs a
 * fixed message, so a subclass overrides just the operations it handles and inherits harmless
 * defaults for the rest. Subclasses that talk to the device build a byte payload and hand it to
 * write, which logs it and passes it, with the client, address and response object, to the
 * client's write call. The only state is the Context, which has to be set through setContext
 * before any subclass code reads it.
 */
package ble.device.ops;

import android.content.Context;

import app.device.data.FunctionSocialMsgData;
import app.device.data.PersonInfoData;
import app.listener.EcgCallback;
import app.listener.RecordCallback;
import app.types.LanguageType;
import app.util.ByteUtils;
import app.util.Logger;

import ble.device.ops.command.CommandCodes;
import ble.device.ops.command.CommandParser;
import app.callback.ResponseCallback;
import app.settings.Alarm2Setting;
import ble.device.ops.model.notice.BaseRequest;
import ble.device.ops.model.setting.ConnectStatus;
import ble.device.ops.model.setting.CustomSettingData;
import app.device.data.TimeData;
import ble.device.ops.model.setting.DeviceSettingData;
import app.device.request.HeartWarningSetting;
import ble.device.ops.model.setting.HrvSetting;
import ble.device.ops.model.setting.LongSeatSetting;
import app.request.PeriodQuery;
import ble.device.ops.model.setting.PulseRequest;
import app.settings.AlarmSetting;

import com.inuker.bluetooth.library.a_2;
import com.inuker.bluetooth.library.j.j.h_2;

import java.util.List;

/**
 * Implementing Operater here means every concrete operation meets the whole interface through
 * these defaults, even when it supports only one command.
 */
public abstract class BaseOperate implements Operater {
    /**
     * Stays null until setContext runs; OperateFactory.createOperate sets it on every instance it
     * returns.
     */
    protected Context context;

    /**
     * Plain assignment with no null check, so passing null clears a context that was set earlier.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Empty default, so calling it on an operation that does not override it sends nothing and
     * returns quietly.
     */
    public void onOperate(a_2 mClient, String mac, h_2 mResponse) {
    }

    public void onSetScreenLight(a_2 mClient, String mac, h_2 mResponse, int duration) {
    }

    /**
     * The base version only logs a fixed line and never writes personInfoData to the device; a
     * subclass has to build and send the bytes itself.
     */
    public void syncPersonInfo(a_2 mClient, String mac, h_2 mResponse, PersonInfoData personInfoData) {
        Logger.log("\u540c\u6b65\u4e2a\u4eba\u4fe1\u606f");
    }

    public void onSetDeviceMsg(a_2 mClient, String mac, h_2 mResponse, FunctionSocialMsgData msgData) {
    }

    public void onSetLanguage(a_2 mClient, String mac, h_2 mResponse, LanguageType language) {
    }

    public void onWriteAlarm2(a_2 mClient, String mac, h_2 mResponse, Alarm2Setting alarm) {
    }

    public void onDeviceSetting(a_2 mClient, String mac, h_2 mResponse, DeviceSettingData data) {
    }

    public void onSetCheckWear(a_2 mClient, String mac, h_2 mResponse, ConnectStatus wearCheck) {
    }

    public void onFunctionSetting(a_2 mClient, String mac, h_2 mResponse, BaseRequest baseRequest) {
    }

    /**
     * Logs and returns without touching data; the other log-only hooks below behave the same way.
     */
    public void onCustomSetting(a_2 mClient, String mac, h_2 mResponse, CustomSettingData data) {
        Logger.log("\u4e2a\u6027\u5316\u8bbe\u7f6e-\u516c\u82f1\u5236/\u65f6\u5236(12/24)/5\u5206\u949f\u6d4b\u91cf\u5f00\u5173(\u5fc3\u7387/\u8840\u538b)-\u8bbe\u7f6e");
    }

    public void onHeartWarning(a_2 mClient, String mac, h_2 mResponse, HeartWarningSetting data) {
        Logger.log("\u5fc3\u7387\u62a5\u8b66-\u8bbe\u7f6e");
    }

    public void onLongSeat(a_2 mClient, String mac, h_2 mResponse, LongSeatSetting data) {
        Logger.log("\u4e45\u5750\u64cd\u4f5c-\u8bbe\u7f6e");
    }

    public void onSetLowPower(a_2 mClient, String mac, h_2 mResponse, HrvSetting data) {
    }

    public void onSetNightTurn(a_2 mClient, String mac, h_2 mResponse, PulseRequest data) {
    }

    public void onWomenMense(a_2 mClient, String mac, h_2 mResponse, PeriodQuery data) {
        Logger.log("\u5973\u6027\u64cd\u4f5c-\u8bbe\u7f6e");
    }

    /**
     * The password, the new-device flag and dateTime are all ignored here; only an overriding
     * subclass decides what bytes to send.
     */
    public void onPasswordVerify(a_2 mClient, String mac, h_2 mResponse, String passwordOld, boolean isNewDevice, TimeData dateTime) {
        Logger.log("\u5bc6\u7801\u64cd\u4f5c-\u9a8c\u8bc1");
    }

    public void onSetAlarmV1(a_2 mClient, String mac, h_2 mResponse, List<AlarmSetting> alarms) {
    }

    /**
     * oldAlarms and callback are never used here, so the callback is not invoked unless a subclass
     * does so.
     */
    public void onReadAlarm2(a_2 mClient, String mac, h_2 mResponse, List<Alarm2Setting> oldAlarms, RecordCallback callback) {
    }

    public void onStartEcg(a_2 mClient, String mac, h_2 mResponse, boolean filterFlag, EcgCallback callback, boolean needRespHrv) {
    }

    public void onRawData(a_2 mClient, String mac, h_2 mResponse, byte[] data) {
    }

    /**
     * Incoming notification bytes are dropped by default; only subclasses that override this parse
     * them.
     */
    public void onNotifyData(byte[] bytes) {
    }

    /**
     * The callback is not called by the base version, so a caller waiting on it gets nothing from
     * operations that do not override this.
     */
    public void onNotifyDataWithCallback(byte[] bytes, ResponseCallback callback) {
    }

    public void onAnswerOrHangUpCall(a_2 mClient, String mac, h_2 mResponse) {
    }

    public void onDeleteAlarm2(a_2 mClient, String mac, h_2 mResponse, Alarm2Setting alarm) {
    }

    public void onStopEcg(a_2 mClient, String mac, h_2 mResponse, boolean filterFlag, EcgCallback callback, boolean needRespHrv) {
    }

    public void onReadScreenLight(a_2 mClient, String mac, h_2 mResponse) {
    }

    public void onReadDeviceMsg(a_2 mClient, String mac, h_2 mResponse) {
    }

    public void onAlarmRead(a_2 mClient, String mac, h_2 mResponse) {
        Logger.log("\u95f9\u949f\u64cd\u4f5c-\u8bfb\u53d6");
    }

    public void onStepRealtimeRead(a_2 mClient, String mac, h_2 mResponse) {
        Logger.log("\u8ba1\u6b65\u64cd\u4f5c-\u5b9e\u65f6\u8bfb\u53d6");
    }

    public void onStepRealtimeSportMode(a_2 mClient, String mac, h_2 mResponse) {
        Logger.log("\u8ba1\u6b65\u64cd\u4f5c-\u5b9e\u65f6\u8bfb\u53d6,\u8fd0\u52a8\u6a21\u5f0f\u529f\u80fd");
    }

    public void onReadNightTurn(a_2 mClient, String mac, h_2 mResponse) {
    }

    public void onLongSeatRead(a_2 mClient, String mac, h_2 mResponse) {
        Logger.log("\u4e45\u5750\u64cd\u4f5c-\u8bfb\u53d6");
    }

    public void onHeartWarningRead(a_2 mClient, String mac, h_2 mResponse) {
        Logger.log("\u5fc3\u7387\u62a5\u8b66-\u8bfb\u53d6");
    }

    public void onCustomSettingRead(a_2 mClient, String mac, h_2 mResponse) {
        Logger.log("\u4e2a\u6027\u5316\u8bbe\u7f6e-\u516c\u82f1\u5236/\u65f6\u5236(12/24)/5\u5206\u949f\u6d4b\u91cf\u5f00\u5173(\u5fc3\u7387/\u8840\u538b)-\u8bfb\u53d6");
    }

    public void onTakePhotoEnter(a_2 mClient, String mac, h_2 mResponse) {
        Logger.log("\u62cd\u7167\u6a21\u5f0f-\u8fdb\u5165");
    }

    public void onTakePhotoExit(a_2 mClient, String mac, h_2 mResponse) {
        Logger.log("\u62cd\u7167\u6a21\u5f0f-\u9000\u51fa");
    }

    public void onBatteryRead(a_2 mClient, String mac, h_2 mResponse) {
        Logger.log("\u7535\u6c60\u64cd\u4f5c-\u8bfb\u53d6");
    }

    public void onDisconnect(a_2 mClient, String mac, h_2 mResponse) {
    }

    public void onStartFirmwareUpgrade(a_2 mClient, String mac, h_2 mResponse) {
    }

    // Writes the command bytes to the device's write characteristic.
    public int write(byte[] value, a_2 mClient, String mac, h_2 mResponse) {
        // The log is written before the send, so the line appears even when the write then goes
        // nowhere. The action name is looked up from the payload's head byte.
        com.inuker.bluetooth.library.k.a_2.b("onWrite,action=" + CommandParser.parseOperate(CommandCodes.WRITE_UUID, value) + ",value=" + ByteUtils.toHex(value));
        // The service and characteristic come from the fixed CommandCodes constants, so every
        // subclass write goes to the same pair; mResponse is passed along without being read or
        // wrapped.
        mClient.a(mac, CommandCodes.SERVICE_UUID, CommandCodes.WRITE_UUID, value, mResponse);
        // Returns 0 on every path shown, so the value says nothing about whether the write went
        // through.
        return 0;
    }
}
