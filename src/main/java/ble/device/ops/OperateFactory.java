/*
 * Turns a command-type string into the BaseOperate subclass that handles it, and gives that
 * instance the factory's Context before returning it. Most types get a new instance on every call.
 * Four types (device message, device function, custom setting and blood pressure) go through lazy
 * getters and reuse one cached instance per factory, so any state those objects hold carries over
 * between calls. setContext should run before createOperate, because the context is copied into
 * each operation at creation time.
 */
package ble.device.ops;

import android.content.Context;

import app.band.handler.ReadStatusParser;
import app.band.handler.SettingsSender;
import app.band.handler.DeviceSettingHandler;
import app.band.handler.ScheduleHandler;
import app.band.handler.Spo2hResponseHandler;
import app.band.handler.ResponseDispatcher;
import app.band.handler.StatusHandler;
import app.band.handler.ReadStatusHandler;
import app.band.handler.EmptyResponseHandler;
import app.band.handler.SleepSummaryHandler;
import app.band.handler.DeviceStatusParser;
import app.band.handler.ModeStatusParser;
import app.band.handler.HeartStateParser;
import app.band.handler.SleepHandler;
import app.band.handler.SwitchStatusHandler;
import app.band.handler.LanguageCommand;
import app.band.handler.StatusCommand;
import app.band.handler.ControlResponseHandler;
import app.band.handler.ScaleDataHandler;
import app.band.handler.SettingsWriter;
import app.band.handler.ReadingHandler;
import app.band.handler.MeasureResultParser;
import app.band.handler.StatusParser;
import app.band.handler.ProtocolStub;
import app.band.handler.StatusHandler2;
import app.band.handler.PulseHandler;
import app.band.handler.StatusFrameHandler;
import app.band.handler.DataResponseHandler;
import app.band.handler.DialPacketParser;
import app.band.handler.SyncResponseParser;
import app.band.handler.SettingCommand;
import app.band.handler.StatusParser2;
import app.band.handler.BabyInfoCommand;
import app.band.handler.DetectModelHandler;
import app.band.handler.TimeSyncHandler;
import app.band.handler.BpMeasureHandler;
import app.band.handler.DeviceInfoHandler;
import app.band.handler.ModeHandler;
import app.band.handler.ParamParser;
import app.band.handler.CommandResultParser;
import app.band.handler.ModeParser;
import app.band.handler.ShutterParser;
import app.band.handler.ReadWriteParser;
import app.band.handler.SwitchStateParser;

public class OperateFactory {
    /**
     * The four cached fields are volatile so that the double-checked getters below never hand
     * another thread a half-built object; they stay null until first requested.
     */
    private volatile BpMeasureHandler bpOperate = null;
    private volatile DeviceSettingHandler customSettingOperate = null;
    private volatile DeviceStatusParser deviceFunctionOperate = null;
    private volatile SettingsSender deviceMsgOperate = null;
    /**
     * Not volatile and never locked; a context set on one thread reaches operations created on
     * another only if the caller ensures that ordering.
     */
    private Context context = null;

    /**
     * Package-private, and it calls cmdType.equals first, so a null cmdType throws
     * NullPointerException. The branches are tested in order with exact, case-sensitive matches;
     * for example "BP_OPRATE" misses "bp_oprate" and lands in the final fallback.
     */
    BaseOperate createOperate(String cmdType) {
        BaseOperate operate;
        if (cmdType.equals("pwd_comfirm_oprate")) {
            operate = new TimeSyncHandler();
        } else if (cmdType.equals("pwd_modify_oprate")) {
            operate = new DeviceInfoHandler();
        } else if (cmdType.equals("device_msg_oprate")) {
            // The getter has already stored the instance in the field, so this assignment writes
            // back the same object; the result is the same cached SettingsSender on every call.
            this.deviceMsgOperate = getDeviceMsgOperate();
            operate = this.deviceMsgOperate;
        } else if (cmdType.equals("device_function")) {
            this.deviceFunctionOperate = getDeviceFunctionOperate();
            operate = this.deviceFunctionOperate;
        } else if (cmdType.equals("custom_setting_oprate")) {
            this.customSettingOperate = getCustomSettingOperate();
            operate = this.customSettingOperate;
        } else if (cmdType.equals("alarm_oprate")) {
            operate = new ScheduleHandler();
        } else if (cmdType.equals("heart_read_oprate")) {
            operate = new HeartStateParser();
        } else if (cmdType.equals("change_watch_language_oprate")) {
            operate = new LanguageCommand();
        } else if (cmdType.equals("bp_oprate")) {
            // Calling createOperate("bp_oprate") twice returns the same BpMeasureHandler both
            // times, while two calls with "alarm_oprate" return two separate ScheduleHandler
            // objects.
            this.bpOperate = getBpOperate();
            operate = this.bpOperate;
        } else if (cmdType.equals("bp_model_setting_oprate")) {
            operate = new DetectModelHandler();
        } else if (cmdType.equals("take_photo_oprate")) {
            operate = new ShutterParser();
        } else if (cmdType.equals("read_current_sport_oprate")) {
            operate = new ReadingHandler();
        } else if (cmdType.equals("read_current_sport_sportmodel_oprate")) {
            operate = new ScaleDataHandler();
        } else if (cmdType.equals("person_info_oprate")) {
            operate = new BabyInfoCommand();
        } else if (cmdType.equals("long_seat_oprate")) {
            operate = new ControlResponseHandler();
        } else if (cmdType.equals("read_battery_oprate")) {
            operate = new ModeHandler();
        } else if (cmdType.equals("night_turn_opeate")) {
            operate = new PulseHandler();
        } else if (cmdType.equals("find_watch_by_phon_oprate")) {
            operate = new StatusHandler2();
        } else if (cmdType.equals("heart_waring_oprate")) {
            operate = new SwitchStatusHandler();
        } else if (cmdType.equals("breath_read_oprate")) {
            operate = new ParamParser();
        } else if (cmdType.equals("spo2h_read_oprate")) {
            operate = new ModeStatusParser();
        } else if (cmdType.equals("fatigue_read_oprate")) {
            operate = new StatusParser();
        } else if (cmdType.equals("drink_oprate")) {
            operate = new SleepHandler();
        } else if (cmdType.equals("women_mense_setting_oprate")) {
            operate = new SettingCommand();
        } else if (cmdType.equals("count_down_oprate")) {
            operate = new ReadStatusParser();
        } else if (cmdType.equals("screen_style_oprate")) {
            operate = new ModeParser();
        } else if (cmdType.equals("screen_ligth_time_oprate")) {
            operate = new ReadWriteParser();
        } else if (cmdType.equals("screen_ligth_oprate")) {
            operate = new CommandResultParser();
        } else if (cmdType.equals("sport_model_openclose_oprate") || cmdType.equals("sport_model_crc_oprate")) {
            operate = new StatusCommand();
        } else if (cmdType.equals("all_setting_oprate")) {
            operate = new Spo2hResponseHandler();
        } else if (cmdType.equals("spo2h_breath_break_remind_oprate")) {
            operate = new SleepSummaryHandler();
        } else if (cmdType.equals("head_gsensor")) {
            operate = new EmptyResponseHandler();
        } else if (cmdType.equals("battery_lowpower_oprate")) {
            operate = new SettingsWriter();
        } else if (cmdType.equals("function_bp_oprate")) {
            operate = new StatusParser2();
        } else if (cmdType.equals("custom_protocol_setting_oprate")) {
            operate = new ReadStatusHandler();
        } else if (cmdType.equals("check_wear_oprate")) {
            operate = new SwitchStateParser();
        } else if (cmdType.equals("sos_oprate")) {
            operate = new StatusHandler();
        } else if (cmdType.equals("sync_time_oprate")) {
            operate = new DataResponseHandler();
        } else if (cmdType.equals("function_big_data_tarn")) {
            operate = new DialPacketParser();
        } else if (cmdType.equals("find_phone_by_watch_operate")) {
            operate = new StatusFrameHandler();
        } else if (cmdType.equals("gps_lat_lon_oprate")) {
            operate = new ResponseDispatcher();
        } else if (cmdType.equals("tempture_detect_oprate")) {
            operate = new MeasureResultParser();
        } else if (cmdType.equals("music_oprate")) {
            operate = new ProtocolStub();
        } else if (cmdType.equals("weather_oprate")) {
            operate = new SyncResponseParser();
        } else {
            // unknown types fall back to the alarm operation
            operate = new ScheduleHandler();
        }
        // Runs on cached instances too, so each call overwrites their context with whatever the
        // factory holds now, including null if setContext was never called.
        operate.setContext(this.context);
        return operate;
    }

    /**
     * Double-checked lazy creation: the outer check skips locking once the field is set, and the
     * inner check stops a second thread that was waiting on the lock from creating another
     * instance.
     */
    public BpMeasureHandler getBpOperate() {
        if (this.bpOperate == null) {
            // Locks on the class object, not on this factory, so every OperateFactory in the
            // process shares one lock for all four getters.
            synchronized (OperateFactory.class) {
                if (this.bpOperate == null) {
                    this.bpOperate = new BpMeasureHandler();
                }
            }
        }
        return this.bpOperate;
    }

    /**
     * Affects only operations created after this call; instances already returned keep the context
     * they were given until createOperate runs again for them.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Same pattern as getBpOperate, caching one DeviceStatusParser per factory.
     */
    public DeviceStatusParser getDeviceFunctionOperate() {
        if (this.deviceFunctionOperate == null) {
            synchronized (OperateFactory.class) {
                if (this.deviceFunctionOperate == null) {
                    this.deviceFunctionOperate = new DeviceStatusParser();
                }
            }
        }
        return this.deviceFunctionOperate;
    }

    /**
     * Same pattern, caching one SettingsSender per factory; it is the instance createOperate
     * returns for "device_msg_oprate".
     */
    public SettingsSender getDeviceMsgOperate() {
        if (this.deviceMsgOperate == null) {
            synchronized (OperateFactory.class) {
                if (this.deviceMsgOperate == null) {
                    this.deviceMsgOperate = new SettingsSender();
                }
            }
        }
        return this.deviceMsgOperate;
    }

    /**
     * Same pattern, caching one DeviceSettingHandler per factory, used for
     * "custom_setting_oprate".
     */
    public DeviceSettingHandler getCustomSettingOperate() {
        if (this.customSettingOperate == null) {
            synchronized (OperateFactory.class) {
                if (this.customSettingOperate == null) {
                    this.customSettingOperate = new DeviceSettingHandler();
                }
            }
        }
        return this.customSettingOperate;
    }
}
