/*
 * Central BLE front end for a wrist device. Each public method builds a request, stores or
 * registers the caller's listener, and sends the request through the shared BluetoothClient for
 * the current macAddress, usually through an Operater picked from OperateFactory by a string key
 * or through one of the handler objects held in fields. Replies come back through the notification
 * callback installed by bindNotify: CommandParser names each frame, and dispatchCallback routes it
 * either to ListenerHub or to a handler together with the listener field set by the matching
 * request method. getInstance must run first, because it sets the static context, preference
 * stores, feature checks and client that the other methods read. connectDevice sets the address
 * and, through ConnectCallback, binds notifications; verifyPassword clears stored preferences,
 * starts the password exchange and installs the phone-event fan-out listener, and the password
 * reply can start a device-info upload on a background thread.
 */
package ble.device.ops;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import app.band.handler.AdcNotifier;
import app.band.handler.AlarmFrameHandler;
import app.band.handler.EcgMeasure;
import app.band.handler.EcgPacketDispatcher;
import app.band.handler.EcgParser;
import app.band.handler.FirmwareUpgrader;
import app.band.handler.G15ResponseHandler;
import app.band.handler.HeartDataProcessor;
import app.band.handler.HeartRateSync;
import app.band.handler.HistoryDataHandler;
import app.band.handler.MeasureSessionHandler;
import app.band.handler.OriginSportHandler;
import app.band.handler.ProtocolStub;
import app.band.handler.RealtimeSportHandler;
import app.band.handler.RecordSync;
import app.band.handler.RrIntervalParser;
import app.band.handler.SegmentedSender;
import app.band.handler.SyncResponseParser;
import app.band.handler.TemperatureHandler;
import app.band.handler.TimeSyncHandler;

import app.callback.DetailedListener;

import app.device.data.AlarmData2;
import app.device.data.DeviceInfo;
import app.device.data.FunctionSocialMsgData;
import app.device.data.LowPowerData;
import app.device.data.PersonInfoData;

import app.listener.AckCallback;
import app.listener.AlarmCallback;
import app.listener.AlarmListener;
import app.listener.BatteryListener;
import app.listener.BatteryOriginListener;
import app.listener.CustomSettingListener;
import app.listener.DeviceInfoListener;
import app.listener.DeviceMsgListener;
import app.listener.EcgCallback;
import app.listener.EcgLightListener;
import app.listener.EcgListener;
import app.listener.ResultListener2;
import app.listener.UpgradeListener;
import app.types.ImageSourceType;
import app.model.DayIndex;
import ble.device.ops.callback.listener.EcgResultListener;
import app.listener.IG15MessageListener;
import app.listener.HrvListener;
import app.listener.LanguageListener;
import app.listener.LongSeatListener;
import ble.device.ops.callback.listener.LowPowerListener;
import ble.device.ops.callback.listener.MtuListener;
import app.listener.ModeListener2;
import app.listener.NightTurnListener;
import app.listener.OnPeriodResultCallback;
import app.listener.OriginDataListener;
import app.listener.OriginListener;
import app.listener.OriginSportCallback;
import app.listener.PersonInfoListener;
import app.listener.PhoneControlListener;
import app.listener.PttListener;
import app.listener.ProgressSink;
import app.listener.RealtimeSportCallback;
import app.listener.RecordCallback;
import app.listener.RemindListener;
import app.listener.ReplyCallback;
import app.listener.RrIntervalListener;
import app.listener.ScheduleCallback;
import app.listener.ReadListener;
import app.listener.ShutterListener;
import app.listener.SpO2Listener;
import app.listener.Spo2hListener;
import ble.device.ops.callback.listener.StepListener;
import app.listener.StatusCallback3;
import app.listener.StatusCallback4;
import app.listener.ModeStatusCallback;
import app.listener.ProgressListener;
import app.listener.StatusListener2;
import app.listener.TemperatureListener;
import app.listener.StateListener;

import app.settings.Alarm2Setting;
import app.settings.AlarmSetting;
import app.settings.AlarmClock;
import ble.device.ops.model.notice.BaseRequest;
import ble.device.ops.model.setting.CustomSettingData;
import app.device.data.TimeData;
import app.device.request.DayRequest;
import ble.device.ops.model.request.DetailRequest;
import ble.device.ops.model.setting.DeviceSettingData;
import app.device.request.HeartWarningSetting;
import ble.device.ops.model.setting.HrvSetting;
import ble.device.ops.model.setting.LongSeatSetting;
import app.request.PeriodQuery;
import ble.device.ops.model.setting.PulseRequest;
import ble.device.ops.model.setting.TransferConfig;
import ble.device.ops.model.setting.ConnectStatus;

import ble.device.ops.callback.operate.ChannelCallback;
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import ble.device.ops.callback.operate.ConnectListener;
import ble.device.ops.listener.callback.DisconnectCallback;
import app.callback.UploadResultCallback;
import ble.device.ops.callback.operate.ValueNotifyListener;

import app.prefs.DeviceSettings;
import app.prefs.PreferenceWriter;

import app.types.AlarmRecordResult;
import app.types.CheckResult;
import app.types.ChannelType;
import app.types.LanguageType;
import app.types.Spo2hNightMode;

import app.util.Checksum;
import app.util.ByteUtils;
import app.util.DeviceInfoUploader;
import app.util.FeatureSupport;
import app.util.Logger;
import app.util.RecordDao;

import ble.device.ops.command.CommandCodes;
import ble.device.ops.command.CommandParser;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleMtuResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.j.j.h_2;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 表管理类,所有的数据读取写入都是通过该类管理,
 * 所有的结果返回是通过接口传回
 */
public final class WatchManager {
    /**
     * Single shared instance; it is volatile so the double-checked locking in getInstance
     * publishes a fully built object.
     */
    private static volatile WatchManager mInstance;
    /**
     * 表地址
     */
    String macAddress;
    /**
     * 上下文
     */
    public static Context appContext;
    /**
     * 操作管理类
     */
    static OperateFactory operateFactory = new OperateFactory();

    /**
     * 监听接口管理
     */
    final ListenerHub listenerHub = new ListenerHub();

    /**
     * Runs sleep-data reads: readSleepData starts it, and dispatchCallback later feeds it
     * read_battery_sleep frames together with progressSink.
     */
    SegmentedSender segmentedSender = new SegmentedSender();

    /**
     * 用户信息写入接口
     */
    static PreferenceWriter preferenceWriter = null;

    //-------------各种接口--------------
    TemperatureListener temperatureListener;
    /**
     * Set by readOriginData for protocol versions other than 3 to 5; read_battery_original frames
     * reach it through ecgParser.
     */
    BatteryOriginListener batteryOriginListener;
    /**
     * 收到睡眠数据
     */
    ProgressSink progressSink;
    /**
     * 原始数据
     */
    OriginDataListener originDataListener;
    /**
     * 新闹钟相关接口
     */
    ReplyCallback replyCallback;
    /**
     * 闹钟模式接口
     */
    AlarmCallback alarmCallback;
    /**
     * 运动模式原始数据
     */
    OriginSportCallback originSportCallback;

    /**
     * The static stores below are filled once by getInstance; a method that uses them before that
     * throws a NullPointerException.
     */
    static DeviceSettings deviceSettings = null;

    /**
     * Gates many public methods; when a check fails, the method returns silently without invoking
     * any callback.
     */
    static FeatureSupport featureSupport = null;

    /**
     * Created lazily by setChannelNotify for the address current at that moment, and set back to
     * null by connectDevice so that a new connection gets a fresh notifier.
     */
    AdcNotifier adcNotifier;

    /**
     * Set by startEcgTest and cleared by stopEcgTest; the ECG light listener feeds data to
     * ecgMeasure only while it is true. Being static, it is shared by every instance.
     */
    static boolean ecgRunning = false;
    /**
     * Gates feeding the same light data to heartDataProcessor; either flag or both can be on at
     * once.
     */
    static boolean ecgSecondaryRunning = false;

    EcgParser ecgParser = new EcgParser();

    /**
     * Each handler is started by a public read method and is later given the matching frames by
     * dispatchCallback, so one long-lived instance sees a whole exchange.
     */
    HeartRateSync heartRateSync = new HeartRateSync();
    TemperatureHandler temperatureHandler = new TemperatureHandler();
    RecordSync recordSync = new RecordSync();
    AlarmFrameHandler alarmFrameHandler = new AlarmFrameHandler();
    OriginSportHandler originSportHandler = new OriginSportHandler();
    RealtimeSportHandler realtimeSportHandler = new RealtimeSportHandler();
    EcgMeasure ecgMeasure = new EcgMeasure();
    HeartDataProcessor heartDataProcessor = new HeartDataProcessor();
    EcgPacketDispatcher ecgPacketDispatcher = new EcgPacketDispatcher();
    MeasureSessionHandler measureSessionHandler = new MeasureSessionHandler();
    G15ResponseHandler g15ResponseHandler = new G15ResponseHandler();
    RrIntervalParser rrIntervalParser = new RrIntervalParser();
    HistoryDataHandler historyDataHandler = new HistoryDataHandler();
    /**
     * Set from the GATT profile by ConnectCallback; while it is true, handlePasswordResult only
     * logs and skips the upload.
     */
    boolean oadModel = false;
    /**
     * Kept as this default until a successful connection overwrites it from the profile.
     */
    ChannelType channelType = ChannelType.NORIC;

    /**
     * Created once in getInstance; every device request in this class is passed through it.
     */
    private static BluetoothClient client;
    /**
     * 是否过滤
     */
    boolean filterEnabled = false;

    /**
     * The listener fields below are read by dispatchCallback or by the phone-event fan-out at the
     * moment a frame arrives. A request method replaces the old value, and nothing in this class
     * clears them.
     */
    IG15MessageListener messageListener;
    RrIntervalListener rrIntervalListener;
    AlarmListener alarmListener;
    PttListener pttListener;
    RemindListener remindListener;
    PhoneControlListener phoneControlListener;
    BatteryListener batteryListener;
    CustomSettingListener customSettingListener;
    DeviceMsgListener deviceMsgListener;
    /**
     * When this is non-null, bindNotify hands each notification to it raw and skips all parsing
     * and dispatch.
     */
    ValueNotifyListener valueNotifyListener;
    SpO2Listener spo2Listener;
    HrvListener hrvListener;

    /**
     * Callback with an empty body; it is used when the SOS reply is sent, so the result of that
     * send is not handled.
     */
    DisconnectCallback disconnectCallback = new DisconnectCallback() {

        @Override
        public void a(int which) {

        }
    };

    /**
     * Must be built after appContext is set. getInstance assigns the context first so that the
     * loop below passes a real context to each handler; constructing directly before that would
     * pass null.
     */
    public WatchManager() {
        new SyncResponseParser();
        new ProtocolStub();
        // The handlers held here are not built by the factory, so they get the context here.
        for (BaseOperate operate : new BaseOperate[]{segmentedSender, ecgParser, heartRateSync, temperatureHandler,
                recordSync, alarmFrameHandler, originSportHandler, realtimeSportHandler, ecgMeasure, heartDataProcessor,
                ecgPacketDispatcher, measureSessionHandler, g15ResponseHandler, rrIntervalParser, historyDataHandler}) {
            operate.setContext(appContext);
        }
    }

    /**
     * Shared by both public setLowPower overloads. It registers the listener in the hub before
     * sending the setting, so the reply can reach it, and does nothing when low power is
     * unsupported.
     */
    private void setLowPower(DisconnectCallback callback, LowPowerListener listener, HrvSetting setting) {
        if (!featureSupport.supportsLowPower()) return;
        Logger.info("**调用设置低功耗功能");
        listenerHub.register(listener);
        operateFactory.createOperate("battery_lowpower_oprate").onSetLowPower(client, macAddress, callback, setting);
    }

    /**
     * Called by handlePasswordResult when a checked device is online. It looks up the stored
     * update info for this device number, wires callbacks that write results back to preferences
     * or disconnect, and runs the uploader on a new thread so the network work stays off the
     * calling thread.
     */
    private void uploadDeviceInfo(DeviceInfo deviceInfo, Map<String, String> params) {
        final DeviceInfo info = deviceInfo;
        // Keyed by the device number as a string, so number 12 gives key "12"; onServerInfo below
        // writes under the same key.
        String updateDateInfo = deviceSettings.getUpdateDateInfo("" + info.getDeviceNumber());

        UploadResultCallback uploadCallback = new UploadResultCallback() {
            @Override
            public void onBasicTypeDisabled() {
                disconnectDevice();
            }

            @Override
            public void onServerInfo(String realyUrl) {
                preferenceWriter.saveUpdateDateInfo(info.getDeviceNumber() + "", realyUrl);
            }

            @Override
            public void onRequestParams(String failMsg) {
                preferenceWriter.saveUpdateUseSdkInfo(failMsg);
            }
        };

        final DeviceInfoUploader uploader = new DeviceInfoUploader(info, macAddress, params, updateDateInfo, uploadCallback);

        new Thread(new Runnable() {
            @Override
            public void run() {
                uploader.checkAndUpload();
            }
        }).start();
    }

    /**
     * 绑定通知通道
     */
    void bindNotify(final String mac, final ChannelCallback channelCallback) {
        // Remembers the address so that later requests and the ADC notifier target this device.
        macAddress = mac;
        client.a(mac, CommandCodes.SERVICE_UUID, CommandCodes.CHARACTERISTIC_UUID,
                new BleNotifyResponse() {

                    @Override
                    public void onNotify(UUID service, UUID character, byte[] value) {
                        // A raw value listener takes over completely: parsing, dispatch and the
                        // password handling below are all skipped.
                        if (valueNotifyListener != null) {
                            valueNotifyListener.onValue(service, character, value);
                            return;
                        }
                        // Maps the frame to an operation name; dispatchCallback and the password
                        // check below compare against these names.
                        String operateValue = CommandParser.parseOperate(CommandCodes.CHARACTERISTIC_UUID, value);
                        com.inuker.bluetooth.library.k.a_2.b("onNotify,operate=" + operateValue + ",value=" + ByteUtils.toHex(value));
                        dispatchCallback(operateValue, value);

                        // Runs after dispatch, so hub listeners for the password reply are served
                        // before the upload decision is made.
                        if (operateValue.equals("pwd_comfirm_oprate")) {
                            handlePasswordResult(value);
                        }
                    }

                    @Override
                    public void onResponse(int code) {
                        // Forwarded for every code; only success is logged.
                        channelCallback.onResult(code);
                        if (code == 0) {
                            com.inuker.bluetooth.library.k.a_2.b("onNotify DATA,onResponse,success");
                        }
                    }
                });
    }

    /**
     * Routes one parsed frame by operation name. The first matching branch wins, and names without
     * a branch are dropped. Most branches need a listener field set earlier by the matching
     * request method and return silently when it is null. Branches that read value[1] need at
     * least two bytes and the ECG branch needs three, or the indexing throws
     * ArrayIndexOutOfBoundsException.
     */
    private void dispatchCallback(String operateValue, byte[] value) {
        com.inuker.bluetooth.library.k.a_2.b("******callBackData,operate=" + operateValue + ",value=" + ByteUtils.toHex(value));
        // Only frames of this operation whose second byte is -2 go to the message listener; other
        // frames with the same name fall through to the later checks.
        if (operateValue.equals("send_content_to_watch_oprate") && value[1] == -2) {
            if (messageListener == null) return;
            g15ResponseHandler.onNotifyDataWithCallback(value, messageListener);
        } else if (CommandParser.isBandOperate(operateValue)) {
            // A fresh Operater for the name is handed to the hub together with the frame.
            Operater operaterBasicNoRing = operateFactory.createOperate(operateValue);
            listenerHub.dispatch(operateValue, value, operaterBasicNoRing);
            // An SOS frame whose second byte is 0x04 is answered with buildSosPacket, and the send
            // result goes to the empty callback.
            if (operateValue.equals("sos_oprate") && value[1] == 0x04) {
                sendRawData(disconnectCallback, buildSosPacket());
            }
        } else if (operateValue.equals("read_battery_sleep")) {
            if (progressSink == null) return;

            segmentedSender.begin(value, progressSink);
        } else if (operateValue.equals("origal_df_oprate")) {
            if (originDataListener == null) return;
            heartRateSync.receivePacket(value, originDataListener);

        } else if (operateValue.equals("tempture_origal_oprate")) {
            if (temperatureListener == null) return;
            temperatureHandler.readWithListener(value, temperatureListener);

        } else if (operateValue.equals("read_battery_original")) {
            if (batteryOriginListener == null) return;

            ecgParser.setListenerAndParse(value, batteryOriginListener);
        } else if (operateValue.equals("multi_alarm_oprate")) {
            // The text-alarm methods are gated by the same check. When it passes, the frame goes
            // to alarmCallback; otherwise the new-style alarm reply goes to replyCallback.
            if (featureSupport.isFeatureSupported()) {
                if (alarmCallback == null) return;
                alarmFrameHandler.start(macAddress, appContext, alarmCallback, value);
            } else {
                if (replyCallback == null) return;
                recordSync.dispatchReply(macAddress, appContext, replyCallback, value);
            }
        } else if (operateValue.equals("sport_model_origin_oprate")) {
            if (originSportCallback == null) return;
            originSportHandler.onNotifyDataWithCallback(value, originSportCallback);

        } else if (operateValue.equals("read_battery_spo2h_original")) {
            if (spo2Listener == null) return;
            realtimeSportHandler.onNotifyDataWithCallback(value, spo2Listener);

        } else if (operateValue.equals("ecg_data_app_detect_oprate")) {
            // The third byte selects the consumer: 1 goes to ecgMeasure, 3 goes to
            // heartDataProcessor, and any other value is ignored.
            if (value[2] == 1) {
                ecgMeasure.onPacket(value);

            } else if (value[2] == 3) {
                heartDataProcessor.handleCommand(value);
            }
        } else if (operateValue.equals("ecg_data_use_id_oprate") || operateValue.equals("ecg_data_get_id_oprate")) {
            ecgPacketDispatcher.onNotifyData(value);

        } else if (operateValue.equals("custom_protocol_data_oprate")) {
            //收到自定义回复
            Logger.info("CUSTOM_PROTOCOL_DATA_OPRATE");
            // Single-channel devices pass the reply to each listener that is set, so both can
            // receive it; other devices let historyDataHandler take it without a listener.
            if (featureSupport.isSingleChannel()) {
                if (phoneControlListener != null) historyDataHandler.dispatchCustomSetting(value, phoneControlListener);
                if (customSettingListener != null) historyDataHandler.dispatchCustomSetting(value, customSettingListener);
            } else {
                historyDataHandler.onNotifyData(value);
            }

        } else if (operateValue.equals("hrv_origan_oprate")) {
            if (hrvListener == null) return;
            measureSessionHandler.onNotifyDataWithCallback(value, hrvListener);

        } else if (operateValue.equals("rr_interval_oprate")) {
            // Unlike the other branches, a missing listener here is logged as an error before the
            // frame is dropped.
            if (rrIntervalListener == null) {
                Logger.error("调用读取RR逐跳数据不能传入空接口");
                return;
            }
            rrIntervalParser.onNotifyDataWithCallback(value, rrIntervalListener);
        }
    }

    /**
     * 监听ECG光数据
     */
    private void setEcgLightListening(boolean enabled) {
        // Enabling first turns on ADC notification and installs the raw listener only once that
        // reports code 0. Disabling only detaches the raw listener.
        if (enabled) {
            setChannelNotify(true, new ChannelCallback() {
                @Override
                public void onResult(int code) {
                    if (code == 0) {
                        com.inuker.bluetooth.library.k.a_2.b("setEcgLightDataListen");
                        adcNotifier.setRawListener(new EcgLightListener() {
                            @Override
                            public void onData(byte[] data) {
                                //测试ECG
                                if (ecgRunning) {
                                    Logger.error("--------------->>>setEcgLightDataCallBack setLightData");
                                    // Flags are read for each chunk, so one chunk can reach both
                                    // consumers, and stopEcgTest takes effect without removing the
                                    // listener.
                                    ecgMeasure.feedEcgData(data);
                                }

                                if (ecgSecondaryRunning) {
                                    heartDataProcessor.appendRawData(data);
                                }
                            }
                        });
                    }
                }
            });
        } else {
            if (adcNotifier != null) {
                adcNotifier.setRawListener(null);
            }
        }
    }

    /**
     * 设置通道通知
     *
     * @param enabled 生效
     */
    private void setChannelNotify(boolean enabled, ChannelCallback cb) {
        com.inuker.bluetooth.library.k.a_2.b("setChannelNotify");
        // Built on first use for the current macAddress; connectDevice sets it to null so that the
        // next call binds to the new device.
        if (adcNotifier == null) {
            adcNotifier = new AdcNotifier(client, macAddress);
        }

        if (enabled) {
            adcNotifier.enableAdcNotify(cb);
        } else {
            adcNotifier.disableAdcNotify(cb);
        }
    }

    /**
     * Decides from the password reply whether to upload device info. OAD mode and missing or
     * all-zero versions only log. Otherwise only CHECK_SUCCESS or CHECK_AND_TIME_SUCCESS continue,
     * and any other result does nothing. The null check comes first so the version getters are
     * never called on null.
     */
    private void handlePasswordResult(byte[] value) {
        TimeSyncHandler timeSyncHandler = new TimeSyncHandler();
        DeviceInfo deviceInfo = timeSyncHandler.parseInfo(value);
        //需要上传
        Map<String, String> params = buildAppParams(appContext);
        if (oadModel) {
            Logger.info("isOADModel：" + oadModel);
        } else if (deviceInfo == null
                || deviceInfo.getFirmwareVersion().equals("00.00.00.00")
                || deviceInfo.getSoftwareVersion().equals("00.00.00")) {
            Logger.info("pwdData is null or version is 0");
        } else {
            CheckResult checkResult = deviceInfo.getCheckResult();
            if (checkResult == CheckResult.CHECK_SUCCESS || checkResult == CheckResult.CHECK_AND_TIME_SUCCESS) {
                //密码检测成功
                Logger.info("pwdData status is check success");
                // Stores the first use date only while none is recorded yet.
                if (TextUtils.isEmpty(deviceSettings.getUseDateInfo())) {
                    preferenceWriter.saveUseDateInfo();
                }

                // Online devices upload; offline devices are disconnected only when basic support
                // is missing.
                if (isNetworkAvailable(appContext)) {
                    uploadDeviceInfo(deviceInfo, params);
                } else {
                    disconnectIfNeeded();
                }
            }
        }
    }

    /**
     * Collects the package name, label and version name into the map and saves them. Both lookups
     * happen before any put, so a NameNotFoundException leaves the map empty and nothing saved.
     * preferenceWriter must already be set.
     */
    private static Map<String, String> buildAppParams(Context context) {
        Map<String, String> map = new HashMap<>();

        try {
            PackageManager packageManager = context.getPackageManager();
            String appPackageName = context.getPackageName();
            String versionName = packageManager.getPackageInfo(appPackageName, 0).versionName;
            String appName = packageManager.getApplicationLabel(
                    packageManager.getApplicationInfo(appPackageName, PackageManager.GET_META_DATA)).toString();

            map.put("AppPackageName", appPackageName);
            map.put("AppName", appName);
            map.put("AppVersion", versionName);

            preferenceWriter.saveAppInfo(appPackageName, appName, versionName);
            Logger.info("appPackageName=" + appPackageName + ",appName=" + appName + ",appVersion=" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return map;
    }

    /**
     * 返回一个Manager对象
     */
    public static WatchManager getInstance(Context context) {
        // Computed on every call, but only the first call's context is kept; later calls return
        // the existing instance unchanged.
        Context appContext2 = context.getApplicationContext();

        if (mInstance == null) {
            synchronized (WatchManager.class) {
                // Double-checked locking on the volatile field, so the setup below runs at most
                // once. The instance is published last, so no caller sees it before the statics.
                if (mInstance == null) {
                    // Assigned before construction because the constructor hands appContext to its
                    // handlers.
                    appContext = appContext2;

                    WatchManager instance = new WatchManager();
                    // The writer and settings must exist before initDeviceInfo, which writes
                    // through them, and before FeatureSupport, which takes the settings.
                    preferenceWriter = PreferenceWriter.getInstance(appContext);
                    deviceSettings = DeviceSettings.getInstance(appContext);
                    featureSupport = new FeatureSupport(deviceSettings, appContext);

                    client = new BluetoothClient(appContext2);
                    operateFactory.setContext(appContext2);

                    initDeviceInfo();
                    mInstance = instance;
                }
            }
        }
        return mInstance;
    }

    /**
     * Used when no network is available for the upload; it disconnects only when basic support is
     * reported missing.
     */
    private void disconnectIfNeeded() {
        if (!featureSupport.supportsBasic()) {
            disconnectDevice();
        }
    }

    private void disconnectDevice() {
        disconnect(new DisconnectCallback() {

            @Override
            public void a(int status) {
                Logger.info("base disconnectDevice");
            }
        });
    }

    /**
     * Twenty bytes, all zero except the first three.
     */
    private byte[] buildSosPacket() {
        byte[] value = new byte[20];
        value[0] = -73;
        value[1] = 0x04;
        value[2] = 0x01;
        return value;
    }

    /**
     * PhoneControlListener 回调方法处理
     */
    private void registerPhoneListeners() {
        // Registers one hub listener that fans each phone event out, first to phoneControlListener
        // and then to the topic listener (remind, alarm, custom setting, battery or PTT) where one
        // exists. The fields are read when the event arrives, so setters called later still take
        // effect. verifyPassword calls this after the password request is sent.
        PhoneControlListener listener = new PhoneControlListener() {
            @Override
            public void onRemindClose() {
                if (phoneControlListener != null) {
                    phoneControlListener.onRemindClose();
                }

                if (remindListener != null) {
                    remindListener.onRemindClose();
                }
            }

            @Override
            public void onAlarmStop() {
                if (phoneControlListener != null) {
                    phoneControlListener.onAlarmStop();
                }

                if (alarmListener != null) {
                    alarmListener.onAlarmStop();
                }
            }

            @Override
            public void onCustomReset() {
                if (phoneControlListener != null) {
                    phoneControlListener.onCustomReset();
                }

                if (customSettingListener != null) {
                    customSettingListener.onCustomReset();
                }
            }

            @Override
            public void onRemindOn() {
                if (phoneControlListener != null) {
                    phoneControlListener.onRemindOn();
                }

                if (remindListener != null) {
                    remindListener.onRemindOn();
                }
            }

            @Override
            public void onCustomError() {
                if (phoneControlListener != null) {
                    phoneControlListener.onCustomError();
                }

                if (customSettingListener != null) {
                    customSettingListener.onCustomError();
                }
            }

            @Override
            public void onCustomClear() {
                if (phoneControlListener != null) {
                    phoneControlListener.onCustomClear();
                }

                if (customSettingListener != null) {
                    customSettingListener.onCustomClear();
                }
            }

            @Override
            public void onCustomSync() {
                if (phoneControlListener != null) {
                    phoneControlListener.onCustomSync();
                }

                if (customSettingListener != null) {
                    customSettingListener.onCustomSync();
                }
            }

            @Override
            public void onCustomSave() {
                if (phoneControlListener != null) {
                    phoneControlListener.onCustomSave();
                }

                if (customSettingListener != null) {
                    customSettingListener.onCustomSave();
                }
            }

            @Override
            public void onCustomDone() {
                if (phoneControlListener != null) {
                    phoneControlListener.onCustomDone();
                }

                if (customSettingListener != null) {
                    customSettingListener.onCustomDone();
                }
            }

            @Override
            public void onCustomChanged() {
                if (phoneControlListener != null) {
                    phoneControlListener.onCustomChanged();
                }

                if (customSettingListener != null) {
                    customSettingListener.onCustomChanged();
                }
            }

            @Override
            public void onCustomRead() {
                if (phoneControlListener != null) {
                    phoneControlListener.onCustomRead();
                }

                if (customSettingListener != null) {
                    customSettingListener.onCustomRead();
                }
            }

            @Override
            public void onCustomWrite() {
                if (phoneControlListener != null) {
                    phoneControlListener.onCustomWrite();
                }

                if (customSettingListener != null) {
                    customSettingListener.onCustomWrite();
                }
            }

            @Override
            public void onBatteryState(int battery) {
                if (phoneControlListener != null) {
                    phoneControlListener.onBatteryState(battery);
                }

                if (batteryListener != null) {
                    batteryListener.onBatteryState(battery);
                }
            }

            @Override
            public void onPttIn() {
                if (phoneControlListener != null) {
                    phoneControlListener.onPttIn();
                }
                Logger.info("inPttModel");
                if (pttListener != null) {
                    pttListener.onPttIn();
                }
            }

            // The events from here through onAutoCallbackModeFour have no topic listener and reach
            // only phoneControlListener.
            @Override
            public void onPhoneMessageAck() {
                if (phoneControlListener != null) {
                    phoneControlListener.onPhoneMessageAck();
                }
            }

            @Override
            public void onPhoneMessageTypeThree() {
                if (phoneControlListener != null) {
                    phoneControlListener.onPhoneMessageTypeThree();
                }
            }

            @Override
            public void onSos() {
                if (phoneControlListener != null) {
                    phoneControlListener.onSos();
                }
            }

            @Override
            public void onKnock(int id) {
                if (phoneControlListener != null) {
                    phoneControlListener.onKnock(id);
                }
            }

            @Override
            public void onAutoCallbackModeOne() {
                if (phoneControlListener != null) {
                    phoneControlListener.onAutoCallbackModeOne();
                }
            }

            @Override
            public void onAutoCallbackModeTwo() {
                if (phoneControlListener != null) {
                    phoneControlListener.onAutoCallbackModeTwo();
                }
            }

            @Override
            public void onAutoCallbackModeFour() {
                if (phoneControlListener != null) {
                    phoneControlListener.onAutoCallbackModeFour();
                }
            }

            @Override
            public void onPttOut() {
                Logger.info("outPttModel");
                if (phoneControlListener != null) {
                    phoneControlListener.onPttOut();
                }
                if (pttListener != null) {
                    pttListener.onPttOut();
                }
            }
        };

        listenerHub.register(listener);
    }

    /**
     * 获取设置
     */
    private DeviceSettings settings() {
        // Fetched from DeviceSettings on each use rather than read from the static field.
        return DeviceSettings.getInstance(appContext);
    }

    /**
     * 同步本地设备信息
     */
    private static void initDeviceInfo() {
        // Runs once from getInstance. The returned map is dropped; only the app info that
        // buildAppParams saves is used.
        buildAppParams(appContext);

        // Stores the phone model, OS release and SDK level as strings.
        preferenceWriter.savePhoneInfo(
                Build.MODEL + "",
                Build.VERSION.RELEASE + "",
                Build.VERSION.SDK_INT + "");

        preferenceWriter.saveSdkProtocolVersion("2.1.96.15");
    }

    //--------------- 外部接口----------------

    /**
     * 获取手表闹钟
     */
    public List<Alarm2Setting> getAlarms() {
        // Returns the alarms cached locally for the current address, not a fresh read from the
        // watch.
        return RecordDao.getInstance(appContext).query(macAddress);
    }

    /***
     * 关于MTU的请求配置
     */
    public void requestMtu(final int mtu_value, final MtuListener listener) {
        final int _value = mtu_value;
        client.requestMtu(macAddress, _value, new BleMtuResponse() {
            @Override
            public void onResponse(int code, Integer mtu) {
                if (code == 0) {
                    // Stores the payload size, which is the MTU minus the 3-byte ATT header: a
                    // granted 247 is saved as 244.
                    preferenceWriter.saveMtuValue(mtu - 3);
                }
                // The listener is called whatever the result code, not only on success; a failed
                // request reports the default ATT MTU of 23.
                listener.onMtu(mtu == null ? 23 : mtu);
            }
        });
    }

    /**
     * 清除数据
     */
    public void clearData(DisconnectCallback disconnectCallback) {
        Logger.info("**清除数据");
        // The change_watch_language_oprate operate also serves setLanguage, disconnect and
        // answerOrHangUpCall; the method called on it picks the action.
        operateFactory.createOperate("change_watch_language_oprate").onOperate(client, macAddress, disconnectCallback);
    }

    /**
     * 读取新版闹钟数据
     */
    public void readAlarm2(final DisconnectCallback callback,
                           final ReplyCallback replyCallback) {
        if (!featureSupport.supportsMultiAlarm()) return;
        Logger.info("**调用读取闹钟(新版)");
        // Stored so that new-style alarm replies routed by dispatchCallback reach this caller.
        this.replyCallback = replyCallback;
        // The local cache is passed along, and each setting reported as changed is saved back
        // through RecordCallback so the cache follows the watch.
        final List<Alarm2Setting> oldAlarmData = getAlarms();

        recordSync.onReadAlarm2(client, macAddress, callback, oldAlarmData, new RecordCallback() {

            @Override
            public void onSettingChanged(Alarm2Setting alarm2Setting) {
                RecordDao.getInstance(appContext).save(alarm2Setting);
            }
        });
    }

    /**
     * 添加新版闹钟
     */
    public void addAlarm2(final DisconnectCallback callback,
                          final ReplyCallback replyCallback, Alarm2Setting alarm2Setting) {
        if (!featureSupport.supportsMultiAlarm()) return;
        Logger.info("**调用添加闹钟(新版)");
        // The reply callback is replaced even when the setting turns out to be null below.
        this.replyCallback = replyCallback;

        if (alarm2Setting == null) {
            Logger.error("multialarmSetting is null");
            return;
        }

        List<Alarm2Setting> oldAlarmData = getAlarms();
        // When the cache is full, the caller is answered at once on this thread with ALARM_FULL
        // and the current list, and nothing is sent.
        if (Checksum.isFull(oldAlarmData)) {
            Logger.error("alarm is full,can not add!");
            AlarmData2 alarmData = new AlarmData2(AlarmRecordResult.ALARM_FULL, getAlarms());
            replyCallback.onAlarmData(alarmData);
            return;
        }

        // Id chosen by Checksum.nextId from the cached list; an id of 3 sets index 3 and key mac +
        // "-3" below.
        int curAlarmId = Checksum.nextId(oldAlarmData);
        Logger.info("alarmId=" + curAlarmId);


        alarm2Setting.setMac(macAddress);
        alarm2Setting.setIndex(curAlarmId);
        alarm2Setting.setKey(macAddress + "-" + curAlarmId);

        recordSync.onWriteAlarm2(client, macAddress, callback, alarm2Setting);
    }

    /**
     * 读取屏幕亮度时长
     */
    public void readScreenLight(DisconnectCallback callback, ReadListener screenLightListener) {
        if (!featureSupport.supportsScreenTime()) return;
        Logger.info("**调用读取屏幕亮度时长");
        // Reading and setting share the screen_ligth_time_oprate operate and the same listener
        // type.
        listenerHub.register(screenLightListener);
        operateFactory.createOperate("screen_ligth_time_oprate").onReadScreenLight(client, macAddress, callback);
    }

    /**
     * 设置屏幕亮度时长
     */
    public void setScreenLight(DisconnectCallback callback, ReadListener screenLightListener, int duration) {
        if (!featureSupport.supportsScreenTime()) return;
        Logger.info("**调用设置屏幕亮度时长");
        listenerHub.register(screenLightListener);
        operateFactory.createOperate("screen_ligth_time_oprate").onSetScreenLight(client, macAddress, callback, duration);
    }

    /**
     * 读取闹钟(版本一)
     */
    public void readAlarmV1(final DisconnectCallback callback,
                            final ScheduleCallback scheduleCallback) {
        Logger.info("**调用读取闹钟(版本一)");
        // Version-one alarms have no feature check; reading and setting share the alarm_oprate
        // operate.
        listenerHub.register(scheduleCallback);
        operateFactory.createOperate("alarm_oprate").onAlarmRead(client, macAddress, callback);
    }

    /**
     * 设置闹钟(版本一)
     */
    public void setAlarmV1(final DisconnectCallback callback,
                           final ScheduleCallback scheduleCallback,
                           List<AlarmSetting> settingList) {
        Logger.info("**调用设置闹钟(版本一)");
        listenerHub.register(scheduleCallback);
        operateFactory.createOperate("alarm_oprate").onSetAlarmV1(client, macAddress, callback, settingList);
    }

    /**
     * 读取血氧自动检测开关状态
     */
    public void readSpo2hAutoDetect(final DisconnectCallback callback, final Spo2hListener spo2hListener) {
        Logger.info("**调用读取血氧自动检测开关状态");
        listenerHub.register(spo2hListener);
        // Goes through the same all_setting_oprate call as setSpo2hAutoDetect, but with a settings
        // object of fixed values instead of caller data.
        DeviceSettingData deviceSettingData = new DeviceSettingData(Spo2hNightMode.SPO2H_NIGHT_AUTO_DETECT, 22, 0,
                8, 0, 1, 0);
        operateFactory.createOperate("all_setting_oprate").onDeviceSetting(client, macAddress, callback, deviceSettingData);
    }

    /**
     * 设置血氧自动检测
     */
    public void setSpo2hAutoDetect(final DisconnectCallback callback, final Spo2hListener spo2hListener,
                                   DeviceSettingData deviceSettingData) {
        Logger.info("**调用读取血氧自动检测开关状态");
        listenerHub.register(spo2hListener);
        operateFactory.createOperate("all_setting_oprate").onDeviceSetting(client, macAddress, callback, deviceSettingData);
    }

    /**
     * 取睡眠数据
     */
    public void readSleepData(final DisconnectCallback callback,
                              ProgressSink progressSink,
                              final int wakeSleep) {
        // Passes day number 0 on to the four-argument overload.
        readSleepData(callback, progressSink, 0, wakeSleep);
    }

    public void readSleepData(final DisconnectCallback callback,
                              ProgressSink progressSink,
                              final int dayNum,
                              final int wakeSleep) {
        // The boolean in TransferConfig is always false from this overload.
        readSleepData(callback, progressSink,
                new TransferConfig(dayNum, false, wakeSleep));
    }

    /**
     * 取睡眠数据
     */
    public void readSleepData(final DisconnectCallback callback,
                              ProgressSink progressSink,
                              TransferConfig transferConfig) {
        Logger.info("**调用读取睡眠数据");
        // Stored for the read_battery_sleep branch of dispatchCallback, which feeds frames to
        // segmentedSender.
        this.progressSink = progressSink;

        boolean isGetPrecisionSleep = DeviceSettings.getInstance(appContext).hasPrecisionSleep();

        segmentedSender.start(client, macAddress, callback, transferConfig);
        // The precision-sleep flag from device settings is applied after the transfer has been
        // started.
        segmentedSender.setAlternate(isGetPrecisionSleep);
    }

    /**
     * 读取手表传送过来的可以用的状态
     */
    public void readDeviceMsg(final DisconnectCallback callback, final DeviceMsgListener deviceMsgListener) {
        Logger.info("**调用读取社交软件的提醒状态");
        listenerHub.register(deviceMsgListener);
        // Reading and setting share the device_msg_oprate operate, which sendWatchMessage also
        // uses.
        operateFactory.createOperate("device_msg_oprate").onReadDeviceMsg(client, macAddress, callback);
    }

    /**
     * 设置App消息提醒状态
     */
    public void setDeviceMsg(final DisconnectCallback callback,
                             final DeviceMsgListener deviceMsgListener,
                             FunctionSocialMsgData msgData) {
        Logger.info("**调用设置社交软件的提醒状态");
        listenerHub.register(deviceMsgListener);
        operateFactory.createOperate("device_msg_oprate").onSetDeviceMsg(client, macAddress, callback, msgData);
    }

    /**
     * 读取心率报警参数
     */
    public void readHeartWarning(final DisconnectCallback callback, final RealtimeSportCallback listener) {
        if (!featureSupport.supportsHeartWarning()) return;
        Logger.info("**调用读取心率报警");
        listenerHub.register(listener);
        // Reading and setting share the heart_waring_oprate operate; both return silently without
        // heart warning support.
        operateFactory.createOperate("heart_waring_oprate").onHeartWarningRead(client, macAddress, callback);
    }

    /**
     * 设置心率报警参数
     */
    public void setHeartWarning(final DisconnectCallback callback, final RealtimeSportCallback listener,
                                HeartWarningSetting heartWarningData) {
        if (!featureSupport.supportsHeartWarning()) return;
        Logger.info("**调用设置心率报警");
        listenerHub.register(listener);
        operateFactory.createOperate("heart_waring_oprate").onHeartWarning(client, macAddress, callback, heartWarningData);
    }

    /**
     * 设置设备语言
     */
    public void setLanguage(DisconnectCallback callback, LanguageListener languageListener, LanguageType customizeLangFlag) {
        Logger.info("**调用设置语言");
        listenerHub.register(languageListener);
        operateFactory.createOperate("change_watch_language_oprate").onSetLanguage(client, macAddress, callback, customizeLangFlag);
    }

    /**
     * 读取计步数据
     */
    public void readStepCount(final DisconnectCallback callback, StepListener sportStepListener) {
        // The listener is registered before the protocol choice, so either operate's reply can
        // reach it. Devices with the sport-mode or V4 protocol use the sport-model read.
        listenerHub.register(sportStepListener);
        if (settings().hasSportOrV4Protocol()) {
            Logger.info("**调用读取计步[运动模式协议]");
            operateFactory.createOperate("read_current_sport_sportmodel_oprate").onStepRealtimeSportMode(client, macAddress, callback);
        } else {
            Logger.info("**调用读取计步");
            operateFactory.createOperate("read_current_sport_oprate").onStepRealtimeRead(client, macAddress, callback);
        }
    }

    /**
     * 读取手表电池电量
     */
    public void readBattery(DisconnectCallback callback, ModeListener2 stateListener) {
        Logger.info("**调用读取电量");
        listenerHub.register(stateListener);
        // readBattery and startFirmwareUpgrade both go through the read_battery_oprate operate.
        operateFactory.createOperate("read_battery_oprate").onBatteryRead(client, macAddress, callback);
    }

    /**
     * 读取运动模式
     */
    public void readSportModel(final DisconnectCallback callback, final OriginSportCallback sportCallback) {
        if (!featureSupport.supportsSportModel()) return;
        Logger.info("**调用读取运动模式数据");
        // Stored for the sport_model_origin_oprate branch, where originSportHandler passes frames
        // to it.
        this.originSportCallback = sportCallback;
        originSportHandler.start(client, macAddress, callback);
    }

    /**
     * 读取久坐
     */
    public void readLongSeat(final DisconnectCallback callback, final LongSeatListener longSeatListener) {
        if (!featureSupport.supportsLongSeat()) {
            return;
        }
        Logger.info("**调用读取久坐");
        listenerHub.register(longSeatListener);
        operateFactory.createOperate("long_seat_oprate").onLongSeatRead(client, macAddress, callback);
    }

    /**
     * 进入拍照模式
     */
    public void enterTakePhoto(final DisconnectCallback callback, ShutterListener shutterListener) {
        if (!featureSupport.supportsCamera()) {
            return;
        }
        Logger.info("**调用进入拍照模式");
        listenerHub.register(shutterListener);
        // Entering and leaving photo mode share the take_photo_oprate operate and both need camera
        // support.
        operateFactory.createOperate("take_photo_oprate").onTakePhotoEnter(client, macAddress, callback);
    }

    /**
     * 退出拍照模式
     */
    public void exitTakePhoto(final DisconnectCallback callback, ShutterListener shutterListener) {
        if (!featureSupport.supportsCamera()) {
            return;
        }
        Logger.info("**调用退出拍照模式");
        listenerHub.register(shutterListener);
        operateFactory.createOperate("take_photo_oprate").onTakePhotoExit(client, macAddress, callback);
    }

    /**
     * 低功耗功能
     */
    public void setLowPower(DisconnectCallback callback, LowPowerListener lowPowerListener) {
        // Sends a fixed HrvSetting whose first field is 2 and whose other fields are 0.
        setLowPower(callback, lowPowerListener, new HrvSetting(2, 0, 0, 0, 0, 0, 0));
    }

    /**
     * 先读取低功耗数据,再按开关设置低功耗功能
     */
    public void setLowPower(final DisconnectCallback callback, final LowPowerListener listener, final boolean enabled) {
        // Works in two steps. The first request uses the fixed setting above with an internal
        // listener. When its data arrives, a second request is built with first field 1, second
        // field 1 when enabled or 2 when not, and the five values just read, and the caller's
        // listener is registered for it.
        setLowPower(callback, new LowPowerListener() {
            @Override
            public void onLowPowerData(LowPowerData lowPowerData) {
                int open = 2;
                if (enabled) {
                    open = 1;
                }
                HrvSetting hrvSetting = new HrvSetting(1, open,
                        lowPowerData.getValueOne(), lowPowerData.getValueTwo(), lowPowerData.getValueThree(),
                        lowPowerData.getValueFour(), lowPowerData.getValueFive());
                setLowPower(callback, listener, hrvSetting);
            }
        });
    }

    /**
     * 设置佩戴检测功能
     */
    public void setCheckWear(DisconnectCallback callback, StateListener wearCheckListener, ConnectStatus wearCheckSetting) {
        if (!featureSupport.supportsCheckWear()) return;
        Logger.info("**调用设置佩戴检测功能");
        listenerHub.register(wearCheckListener);
        // Returns silently without wear-check support; the reply goes to the registered
        // StateListener through the hub.
        operateFactory.createOperate("check_wear_oprate").onSetCheckWear(client, macAddress, callback, wearCheckSetting);
    }

    /**
     * 读取夜间转腕
     */
    public void readNightTurn(final DisconnectCallback callback, NightTurnListener nightTurnListener) {
        Logger.info("**调用读取夜间转腕");
        listenerHub.register(nightTurnListener);
        // Unlike setNightTurn, reading has no feature check.
        operateFactory.createOperate("night_turn_opeate").onReadNightTurn(client, macAddress, callback);
    }

    /**
     *  设置夜间转腕,设置时间
     */
    public void setNightTurn(final DisconnectCallback callback, NightTurnListener nightTurnListener, PulseRequest pulseRequest) {
        if (!featureSupport.supportsNightTurn()) return;
        Logger.info("**调用设置夜间转腕,设置时间");
        listenerHub.register(nightTurnListener);
        operateFactory.createOperate("night_turn_opeate").onSetNightTurn(client, macAddress, callback, pulseRequest);
    }

    /**
     * 读取个性化功能列表
     */
    public void readCustomSetting(DisconnectCallback callback, StatusListener2 statusListener2) {
        Logger.info("**调用读取个性化设置");
        listenerHub.register(statusListener2);
        // Reading and writing share the custom_setting_oprate operate and register the same
        // listener type.
        operateFactory.createOperate("custom_setting_oprate").onCustomSettingRead(client, macAddress, callback);
    }

    /**
     * 设置个性化功能列表
     */
    public void setCustomSetting(DisconnectCallback callback, StatusListener2 statusListener2, CustomSettingData customSettingData) {
        Logger.info("**调用修改个性化设置");
        listenerHub.register(statusListener2);
        operateFactory.createOperate("custom_setting_oprate").onCustomSetting(client, macAddress, callback, customSettingData);
    }

    /**
     * 读取原始数据
     *
     * @param dayCount       下载天数
     */
    public void readOriginData(DisconnectCallback callback, OriginListener originListener, int dayCount) {
        // Starts from a fixed DayRequest with the given day count; the overload below raises
        // counts below 1 to 1.
        readOriginData(callback, originListener, new DayRequest(0, 1, false, dayCount));
    }

    /**
     * 读取原始数据
     */
    public void readOriginData(DisconnectCallback callback, OriginListener originListener,
                               DayRequest dayRequest) {
        Logger.info("**调用读取原始数据");
        // Mutates the caller's request: a count of 0 or less becomes 1.
        if (dayRequest.getDayCount() < 1) {
            dayRequest.setDayCount(1);
        }
        int protocolVersion = settings().getOriginProtocolVersion();
        // Protocol versions 3 to 5 need an OriginDataListener; every other version needs a
        // BatteryOriginListener. With the wrong type only an error is logged and nothing is sent.
        switch (protocolVersion) {
            case 3:
            case 4:
            case 5:
                if (originListener instanceof OriginDataListener) {
                    // Kept for the origal_df_oprate branch of dispatchCallback, which feeds
                    // heartRateSync.
                    originDataListener = (OriginDataListener) originListener;
                    // Both support flags are passed to heartRateSync.start together with the
                    // request.
                    boolean isSpo2hReturnData = featureSupport.supportsSpo2h(false);
                    boolean isHrvReturnData = featureSupport.supportsHeartRateVariability(false);
                    Logger.error("当前协议版本为：3,isReturnAllSpow2hData=" + isSpo2hReturnData + ",isReturnHRVData=" + isHrvReturnData);
                    heartRateSync.start(client, macAddress, callback, dayRequest, isSpo2hReturnData, isHrvReturnData);
                } else {
                    Logger.error("当前协议版本为： " + protocolVersion + " ,传入的接口有误,请使用IOriginData3Listener");
                }
                break;
            default:
                if (originListener instanceof BatteryOriginListener) {
                    // Kept for the read_battery_original branch, which feeds ecgParser.
                    batteryOriginListener = (BatteryOriginListener) originListener;
                    ecgParser.initialize(client, macAddress, callback, dayRequest);
                } else {
                    Logger.error("当前协议版本为：" + protocolVersion + ",传入的接口有误,请使用IOriginDataListener");
                }
                break;
        }
    }

    /**
     * 读取体温数据
     *
     * @param dayCount 下载天数
     */
    public void readTemperatureData(DisconnectCallback callback, TemperatureListener temperatureListener, int dayCount) {
        Logger.info("**调用读取体温数据");
        // Frames arriving through dispatchCallback reach this listener.
        this.temperatureListener = temperatureListener;
        // Day counts below 1 become 1, so 0 or -2 give a one-day request.
        temperatureHandler.startReading(client, macAddress, callback, new DayRequest(0, 1, false, Math.max(1, dayCount)));
    }

    /**
     * 读取血氧原始数据
     *
     * @param dayCount 下载天数
     */
    public void readSpo2hOriginData(DisconnectCallback callback, SpO2Listener spo2Listener, int dayCount) {
        Logger.info("**调用读取血氧原始数据");
        // Kept for the read_battery_spo2h_original branch, which realtimeSportHandler handles.
        this.spo2Listener = spo2Listener;
        realtimeSportHandler.start(client, macAddress, callback, new DayRequest(0, 1, false, Math.max(1, dayCount)), false);
    }

    /**
     * 读取HRV原始数据
     *
     * @param dayCount 下载天数
     */
    public void readHrvOriginData(DisconnectCallback callback, HrvListener hrvListener, int dayCount) {
        Logger.info("**调用读取HRV原始数据");
        // Kept for the hrv_origan_oprate branch, which measureSessionHandler handles.
        this.hrvListener = hrvListener;
        measureSessionHandler.start(client, macAddress, callback, new DayRequest(0, 1, false, Math.max(1, dayCount)));
    }

    /**
     * 读取手表存储的心电id
     *
     * @param pulse 读取脉搏(摘要)数据的id, 否则读取心电(详细)数据的id
     */
    public void readEcgIds(DisconnectCallback callback, boolean pulse, EcgResultListener ecgResultListener) {
        Logger.info("**调用读取心电id");
        // Passes 0x03 when pulse is true and 0x02 otherwise, the same byte readEcgData uses.
        // Replies arrive through the ecg_data id branches of dispatchCallback to
        // ecgPacketDispatcher.
        ecgPacketDispatcher.readIds(client, macAddress, callback, (byte) (pulse ? 0x03 : 0x02), ecgResultListener);
    }

    /**
     * 按id读取手表存储的心电数据
     */
    public void readEcgData(DisconnectCallback callback, boolean pulse, int[] ids, EcgListener ecgListener) {
        Logger.info("**调用读取心电数据");
        ecgPacketDispatcher.readRecords(client, macAddress, callback, (byte) (pulse ? 0x03 : 0x02), ids, ecgListener);
    }

    /**
     * 读取文字闹钟
     */
    public void readTextAlarm(DisconnectCallback callback, AlarmCallback alarmCallback) {
        // Gated by the same check that routes multi_alarm_oprate replies to alarmCallback, so this
        // callback receives the answer.
        if (!featureSupport.isFeatureSupported()) return;
        Logger.info("**调用读取文字闹钟");
        this.alarmCallback = alarmCallback;
        sendRawData(callback, CommandCodes.TEXT_ALARM_READ);
    }

    /**
     * 读取表盘信息: the watch answers with where and how much of the dial it takes
     */
    public void readDialInfo(DisconnectCallback callback, ResultListener2 resultListener, ImageSourceType type) {
        Logger.info("**调用读取表盘信息");
        listenerHub.register(resultListener);
        // Four-byte frame that differs from the one in startDialTransfer only in its second byte;
        // the third byte carries the image type code.
        sendRawData(callback, new byte[]{(byte) 0xC5, 0x02, type.code, 0x01});
    }

    /**
     * 进入表盘传输(UI升级)模式
     */
    public void startDialTransfer(DisconnectCallback callback, UpgradeListener upgradeListener, ImageSourceType type) {
        Logger.info("**调用进入表盘传输模式");
        listenerHub.register(upgradeListener);
        sendRawData(callback, new byte[]{(byte) 0xC5, 0x01, type.code, 0x01});
    }

    /**
     * 读取RR逐跳数据
     */
    public void readRrIntervalData(DisconnectCallback callback, RrIntervalListener rrIntervalListener, DayIndex day) {
        Logger.info("**调用读取RR逐跳数据");
        this.rrIntervalListener = rrIntervalListener;
        // Two bytes, a fixed first byte followed by the day value; replies go to the
        // rr_interval_oprate branch, which needs the field set here.
        sendRawData(callback, new byte[]{(byte) 0xCF, (byte) day.getValue()});
    }

    /**
     * 设置文字闹钟
     */
    public void setTextAlarm(DisconnectCallback callback, AlarmCallback alarmCallback, List<AlarmClock> alarmClocks) {
        if (!featureSupport.isFeatureSupported()) return;
        Logger.info("**调用设置文字闹钟");
        this.alarmCallback = alarmCallback;
        // Frames are built by alarmFrameHandler, and replies return through the multi_alarm_oprate
        // branch.
        alarmFrameHandler.setAlarms(client, macAddress, callback, alarmClocks);
    }

    /**
     * 开始测量血压
     */
    public void startDetectBP(DisconnectCallback callback, ProgressListener progressListener) {
        Logger.info("**调用开始测量血压");
        // The detecting flag is saved before sending; connectDevice and the shorter verifyPassword
        // reset these flags.
        preferenceWriter.saveDetectingBp(true);
        listenerHub.register(progressListener);
        sendRawData(callback, CommandCodes.BP_DETECT_START);
    }

    /**
     * 开始测量血氧
     */
    public void startDetectSpo2h(DisconnectCallback callback, ModeStatusCallback spo2hListener) {
        Logger.info("**调用开始测量血氧");
        preferenceWriter.saveDetectingSpo2h(true);
        listenerHub.register(spo2hListener);
        sendRawData(callback, CommandCodes.SPO2H_DETECT_START);
    }

    /**
     * 开始测量疲劳度
     */
    public void startDetectFatigue(DisconnectCallback callback, StatusCallback4 fatigueListener) {
        Logger.info("**调用开始测量疲劳度");
        preferenceWriter.saveDetectingFtg(true);
        listenerHub.register(fatigueListener);
        sendRawData(callback, CommandCodes.FATIGUE_DETECT_START);
    }

    /**
     * 设置女性功能
     */
    public void setWomenMense(DisconnectCallback callback,
                              OnPeriodResultCallback onPeriodResultCallback, PeriodQuery periodQuery) {
        if (!featureSupport.supportsFemale()) return;
        Logger.info("**调用设置女性功能");
        listenerHub.register(onPeriodResultCallback);
        // Returns silently without female-function support; the reply goes through the hub to the
        // registered callback.
        operateFactory.createOperate("women_mense_setting_oprate").onWomenMense(client, macAddress, callback, periodQuery);
    }

    /**
     * 同步个人信息
     */
    public void syncPersonInfo(DisconnectCallback callback, PersonInfoListener personInfoListener, PersonInfoData personInfoData) {
        Logger.info("**调用同步个人信息");
        // The nickname is stored through saveUpdateUseSdkInfo before the sync is sent.
        preferenceWriter.saveUpdateUseSdkInfo(personInfoData.getNickname());
        listenerHub.register(personInfoListener);
        operateFactory.createOperate("person_info_oprate").syncPersonInfo(client, macAddress, callback, personInfoData);
    }

    /**
     * 配对密码校验,也能获取设备信息
     */
    public void verifyPassword(DisconnectCallback callback,
                               DeviceInfoListener deviceInfoListener,
                               StatusCallback3 statusListener,
                               DeviceMsgListener deviceMsgListener,
                               StatusListener2 statusListener2,
                               String password,
                               boolean enabled) {
        Logger.info("**调用密码验证");
        // Delegates with no time data, then resets the detecting flags after the longer overload
        // has cleared and refilled the preferences.
        verifyPassword(callback, deviceInfoListener, statusListener, deviceMsgListener, statusListener2, password, enabled, null);
        PreferenceWriter rs = PreferenceWriter.getInstance(appContext);
        rs.resetDetectingFlags();
    }

    /**
     * 配对密码校验,也能获取设备信息
     */
    public void verifyPassword(DisconnectCallback callback,
                               DeviceInfoListener deviceInfoListener,
                               StatusCallback3 statusListener,
                               DeviceMsgListener deviceMsgListener,
                               StatusListener2 statusListener2,
                               String password,
                               boolean enabled,
                               TimeData dateTime) {
        // Only the length is checked: more than four characters throws, so "12345" fails while
        // "123" passes, and a null password throws NullPointerException.
        if (password.length() > 4) {
            throw new IllegalArgumentException("密码的长度应该是4位数字");
        }
        // The MTU is read before clearAll and written back after it, so the negotiated size
        // survives the reset.
        int lastMtu = deviceSettings.getMtuValue();

        preferenceWriter.clearAll();
        //保留最后一次MTU的
        preferenceWriter.saveMtuValue(lastMtu);

        preferenceWriter.saveDevicePassword(password);

        listenerHub.register(deviceInfoListener);
        listenerHub.register(statusListener);
        // Kept in the field as well as registered in the hub.
        this.deviceMsgListener = deviceMsgListener;
        listenerHub.register(this.deviceMsgListener);
        listenerHub.register(statusListener2);
        // The reply arrives in bindNotify as pwd_comfirm_oprate, which also runs
        // handlePasswordResult.
        operateFactory.createOperate("pwd_comfirm_oprate").onPasswordVerify(client, macAddress, callback, password, enabled, dateTime);
        // Each call creates and registers a new fan-out listener instance.
        registerPhoneListeners();
    }

    /**
     * 发送消息给手表
     */
    public void sendWatchMessage(DisconnectCallback callback, BaseRequest baseRequest) {
        Logger.info("**调用往手表推送消息");
        // Pushes the request through the device_msg_oprate operate without registering any
        // listener.
        operateFactory.createOperate("device_msg_oprate").onFunctionSetting(client, macAddress, callback, baseRequest);
    }

    /**
     * 设置久坐
     */
    public void setLongSeat(final DisconnectCallback callback,
                            LongSeatSetting longSeatData,
                            final LongSeatListener longSeatListener) {
        if (!featureSupport.supportsLongSeat()) {
            return;
        }
        Logger.info("**调用设置久坐");
        listenerHub.register(longSeatListener);
        // Returns silently without long-seat support; reading and setting share the
        // long_seat_oprate operate.
        operateFactory.createOperate("long_seat_oprate").onLongSeat(client, macAddress, callback, longSeatData);
    }

    /**
     * 设置查找手机
     */
    public void setFindPhone(final AckCallback broadcastCallback) {
        Logger.info("**调用设置查找手机");
        // Only registers the callback; no request is sent to the watch.
        listenerHub.register(broadcastCallback);
    }

    /**
     * 监听要执行的操作,电话静音,电话挂断,手机防丢,音乐控制
     */
    public void setPhoneControlListener(PhoneControlListener phoneControlListener2) {
        Logger.info("**监听要执行的操作,电话静音,电话挂断,手机防丢,音乐控制");
        // Read by the fan-out from registerPhoneListeners and by the single-channel custom
        // protocol branch; the fan-out exists only after verifyPassword has run.
        phoneControlListener = phoneControlListener2;
    }

    /**
     * 监听手表对推送内容的回复
     */
    public void setMessageListener(IG15MessageListener messageListener) {
        Logger.info("**监听手表对推送内容的回复");
        // Receives send_content_to_watch_oprate frames whose second byte is -2; while it is null,
        // those frames are dropped.
        this.messageListener = messageListener;
    }

    /**
     * 读取设备信息
     */
    public void readDeviceInfo(DetailRequest detailRequest, DetailedListener detailedListener) {
        // Does not use the BLE client here; FirmwareUpgrader does all the work with the request
        // and listener.
        new FirmwareUpgrader(appContext, detailRequest, detailedListener).verifyFile();
    }

    /**
     * 开始测试ECG
     */
    public void startEcgTest(h_2 callback,
                             boolean filterFlag,
                             EcgCallback ecgCallback) {
        Logger.info("**开始测试ECG");
        // Returns silently when the check fails. ecgRunning is set before the light listener is
        // installed, so early chunks are not ignored; when filterFlag is false the light listener
        // is detached instead.
        boolean isEcgCpu = featureSupport.alwaysSupported();
        if (!isEcgCpu) return;
        ecgRunning = true;
        heartDataProcessor.setCallback(ecgCallback);
        // isFiltered comes from HRV support and is passed to ecgMeasure alongside filterFlag.
        boolean isFiltered = featureSupport.supportsHrv();

        setEcgLightListening(filterFlag);
        ecgMeasure.onStartEcg(client, macAddress, callback, filterFlag, ecgCallback, isFiltered);
    }

    /**
     * 发送原始指令给手表
     */
    public void sendRawData(h_2 callback, byte[] buffer) {
        // Any raw buffer goes out through the pwd_comfirm_oprate operate's onRawData; the SOS
        // reply, text alarm read, dial frames, RR read and detection starts all use it.
        operateFactory.createOperate("pwd_comfirm_oprate").onRawData(client, macAddress, callback, buffer);
    }

    /**
     * 搜索设备
     */
    public void search(final SearchResponse callback) {
        SearchRequest.Builder builder = new SearchRequest.Builder();
        builder.a(6000, 1);

        SearchRequest request = builder.build();
        client.search(request, new SearchResponse() {

            @Override
            public void onDeviceFounded(SearchResult device) {
                // A null result is logged and dropped.
                if (device == null) {
                    Logger.error("============出现异常 device为null - -!");
                    return;
                }
                String msg = "onDeviceFounded-------------> device = " + device.toString();

                byte[] scanRecord = device.scanRecord;
                boolean isWatchDevice = false;
                boolean supportFlag = false;

                // A parse failure counts as not a watch and leaves supportFlag false, so the
                // device is dropped.
                try {
                    isWatchDevice = ByteUtils.isWatchScan(scanRecord);
                    if (isWatchDevice) {
                        supportFlag = ByteUtils.hasSupportFlag(scanRecord);
                    }
                } catch (Exception e) {
                    isWatchDevice = false;
                }

                // Without filtering, every watch is reported; with filtering, only watches
                // carrying the support flag are reported, since supportFlag is computed only for
                // watches.
                if ((filterEnabled && supportFlag) || (isWatchDevice && !filterEnabled)) {
                    callback.onDeviceFounded(device);
                }
            }

            // The remaining callbacks are passed through unchanged.
            @Override
            public void b() {
                callback.b();
            }

            @Override
            public void c() {
                callback.c();
            }

            @Override
            public void a() {
                callback.a();
            }
        });
    }

    /**
     * 监听命令
     */
    public void setCommandListener(String address, BleConnectStatusListener listener) {
        client.a(address, listener);
    }

    /**
     * 连接设备
     */
    public synchronized void connectDevice(String macAddress, final String deviceName,
                                           final ConnectListener connectCallback, final ChannelCallback channelCallback) {
        // Dropping the notifier makes setChannelNotify build a new one for this address.
        adcNotifier = null;
        // Set before the status check, so even an early return leaves later requests aimed at this
        // address.
        this.macAddress = macAddress;
        int connect_status = client.b(this.macAddress);
        // Status 2 ends here: no new connection is made and the ConnectListener is not called.
        if (connect_status == 2) {
            Logger.info("connectDevice,have connected");
            return;
        }

        Logger.info("connectDevice,connect");
        BleConnectOptions.Builder builder = new BleConnectOptions.Builder();
        builder.a(3);
        builder.b(30000);
        builder.c(3);
        builder.d(20000);
        BleConnectOptions options = builder.build();

        // ConnectCallback gets this manager so that it can store the profile flags and bind
        // notifications later.
        client.connect(macAddress, options, new ConnectCallback(this, deviceName, macAddress, channelCallback, connectCallback));

        // Runs right after the connect request, without waiting for its result.
        preferenceWriter.resetDetectingFlags();
    }

    /**
     * True only when an active network exists and is both connected and in the CONNECTED state; a
     * missing service or no active network gives false.
     */
    public boolean isNetworkAvailable(Context mActivity) {
        ConnectivityManager connectivity = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo mNetworkInfo = connectivity.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isConnected() && mNetworkInfo.getState() == NetworkInfo.State.CONNECTED;
            }
        }
        return false;
    }

    /**
     * 返回设备类型
     */
    public ChannelType getDeviceCpu() {
        // Reads the stored value from device settings, not the channelType field set on connect.
        return deviceSettings.getDeviceCpu();
    }

    public void disconnect(DisconnectCallback callback) {
        Logger.info("**调用断开手表");
        // The disconnect request goes through the operate before the client is called with the
        // address.
        operateFactory.createOperate("change_watch_language_oprate").onDisconnect(client, macAddress, callback);
        client.a(macAddress);
    }

    /**
     * 删除新版闹钟
     */
    public void deleteAlarm2(final DisconnectCallback callback,
                             final ReplyCallback replyCallback, Alarm2Setting alarm2Setting) {
        if (!featureSupport.supportsMultiAlarm()) return;
        Logger.info("**调用删除闹钟(新版)");
        // Unlike add and modify, a null setting throws NullPointerException instead of logging,
        // and replyCallback is left unchanged.
        if (alarm2Setting == null) {
            throw new NullPointerException("alarm2Setting is null");
        }

        this.replyCallback = replyCallback;

        alarm2Setting.setMac(macAddress);
        // The key is rebuilt from the setting's own index, so index 2 gives mac + "-2".
        alarm2Setting.setKey(macAddress + "-" + alarm2Setting.getIndex());

        recordSync.onDeleteAlarm2(client, macAddress, callback, alarm2Setting);
    }

    /**
     * 停止测试ECG
     */
    public void stopEcgTest(h_2 callback,
                            boolean filterFlag,
                            EcgCallback ecgCallback) {
        Logger.info("**结束测试ECG");
        boolean isEcgCpu = featureSupport.alwaysSupported();
        if (!isEcgCpu) return;
        // Cleared before the stop request, so light data that arrives afterwards is no longer fed
        // to ecgMeasure.
        ecgRunning = false;

        boolean isFiltered = featureSupport.supportsHrv();
        ecgMeasure.onStopEcg(client, macAddress, callback, filterFlag,
                ecgCallback, isFiltered);
    }

    /**
     * 关闭链接
     */
    public void close() {
        client.a();
    }

    /**
     * 进入oad升级状态
     */
    public void startFirmwareUpgrade(final DisconnectCallback callback) {
        Logger.info("**调用固件升级");
        // Shares the read_battery_oprate operate with readBattery.
        operateFactory.createOperate("read_battery_oprate").onStartFirmwareUpgrade(client, macAddress, callback);
    }

    /**
     * 修改新版闹钟
     */
    public void modifyAlarm2(final DisconnectCallback callback,
                             final ReplyCallback replyCallback, Alarm2Setting alarm2Setting) {
        if (!featureSupport.supportsMultiAlarm()) return;
        Logger.info("**调用修改闹钟(新版)");
        this.replyCallback = replyCallback;
        // Same write path as addAlarm2, except that the setting keeps its own index instead of
        // receiving a new one.
        if (alarm2Setting == null) {
            Logger.error("multialarmSetting is null");
            return;
        }
        alarm2Setting.setMac(macAddress);
        alarm2Setting.setKey(macAddress + "-" + alarm2Setting.getIndex());

        recordSync.onWriteAlarm2(client, macAddress, callback, alarm2Setting);
    }

    /**
     * 接听/挂断来电
     */
    public void answerOrHangUpCall(DisconnectCallback callback) {
        Logger.info("**接听/挂断来电");
        // Sent through the change_watch_language_oprate operate, like clearData and disconnect.
        operateFactory.createOperate("change_watch_language_oprate").onAnswerOrHangUpCall(client, macAddress, callback);
    }
}
