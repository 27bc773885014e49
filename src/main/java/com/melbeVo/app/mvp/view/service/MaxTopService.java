/*
 * Android service that keeps a watch connection open and moves data and commands between the watch
 * and the rest of the app. onCreate registers system broadcast receivers, a foreground
 * notification and the watch listeners, then asks DeviceConnector to connect. Connection callbacks
 * post an EventBus "connected" message carrying 2, 3 or 4, and onMessageEvent turns that value
 * into one of three protocol-specific start-up sequences. Text frames from one watch type arrive
 * as "syn_mtk_data" events and are parsed by handleSyncData, while byte frames from another arrive
 * in onDataReceived. Failed or lost connections cancel timeouts and retry after 2000 ms. Results
 * are passed to the presenter, written to preferences or re-posted on EventBus.
 */
package com.melbeVo.app.mvp.view.service;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.provider.Telephony;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import app.vep.ble.VepBleManager;
import app.vep.ble.callback.VepDeviceListener;
import app.vep.ble.util.PacketUtils;
import wear.ctrl.media.WearMediaController;
import wear.ctrl.notify.WearNotifyController;
import wear.ctrl.setting.WearSettingController;
import wear.ctrl.status.WearStatusController;
import wear.ctrl.sync.WearSyncController;
import ble.device.ops.WatchManager;
import ble.device.ops.listener.callback.DisconnectCallback;
import app.listener.ReplyCallback;
import app.listener.ScheduleCallback;
import app.listener.StatusListener2;
import ble.device.ops.callback.listener.StepListener;
import app.listener.DeviceMsgListener;
import app.listener.ModeListener2;
import app.listener.RealtimeSportCallback;
import app.listener.LongSeatListener;
import app.listener.NightTurnListener;
import app.listener.OnPeriodResultCallback;
import app.listener.PersonInfoListener;
import app.listener.PhoneControlListener;
import app.listener.ReadListener;
import app.listener.Spo2hListener;
import app.listener.ShutterListener;
import app.device.data.FunctionSocialMsgData;
import app.device.data.OriginSportItem;
import app.device.data.PersonInfoData;
import app.device.data.ScheduleItem;
import app.device.data.SportOriginHeader;
import app.device.data.TimeData;
import app.types.CycleStage;
import app.types.Gender;
import app.types.LanguageType;
import app.types.SupportState;
import app.types.TakePhotoResult;
import ble.device.ops.model.setting.CustomSettingData;
import app.request.PeriodQuery;

import com.melbeVo.app.MaxTopApp;
import com.melbeVo.app.R;
import com.melbeVo.app.alert.AlarmPlayer;
import com.melbeVo.app.alert.MusicController;
import com.melbeVo.app.base.ActivityStack;
import com.melbeVo.app.base.BaseBluetoothDataService;
import com.melbeVo.app.camera.RemoteCameraService;
import com.melbeVo.app.contract.DeviceInfoView;
import com.melbeVo.app.contract.DeviceSyncPresenter;
import com.melbeVo.app.device.DataSyncManager;
import com.melbeVo.app.device.DeviceConnector;
import com.melbeVo.app.device.EventMessage;
import com.melbeVo.app.device.ExcdController;
import com.melbeVo.app.device.PedometerCommand;
import com.melbeVo.app.device.WatchSender;
import com.melbeVo.app.mvp.presenter.WatchDataPresenter;
import com.melbeVo.app.mvp.view.activity.CameraActivity;
import com.melbeVo.app.mvp.view.activity.OnePixelActivity;
import com.melbeVo.app.notification.CallReceive;
import com.melbeVo.app.notification.SmsReceive;
import com.melbeVo.app.util.DateUtils;
import com.melbeVo.app.util.LogUtils;
import com.melbeVo.app.util.SpUtils;
import com.melbeVo.app.util.UnitConverter;
import com.melbeVo.app.dialog.AlertDialogBuilder;
import com.mediatek.wearable.t;
import com.mediatek.wearable.v;
import com.mediatek.wearable.w;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MaxTopService extends BaseBluetoothDataService<DeviceSyncPresenter> implements DeviceInfoView,VepDeviceListener, v {

    static final String TAG = MaxTopService.class.getSimpleName(); // 日志输出界面


    /**
     * Main-looper handler for every delayed step here: reconnects, the poll task and the
     * find-phone dialog. onDestroy removes all of its pending callbacks at once.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One shared instance is passed as the first argument of every WatchManager call in this
     * class. Its callback has an empty body, so those calls report nothing back to this service
     * through it.
     */
    final ServiceListener callbackListener = new ServiceListener();
    private AlertDialogBuilder findPhoneDialog;

    /**
     * Empty DisconnectCallback implementation. The private constructor means only this service
     * creates it.
     */
    class ServiceListener implements DisconnectCallback{
        private ServiceListener(){}

        @Override
        public void a(int i) {

        }
    }


    /**
     * Collects the payloads of paged "GET,13" text frames. It is split on commas and cleared only
     * when a frame's start field equals its end field.
     */
    private final StringBuffer sleepBuffer = new StringBuffer();
    /**
     * Same paging buffer as sleepBuffer, but for "GET,11" frames.
     */
    private final StringBuffer stepBuffer = new StringBuffer();
    final List<ScheduleItem> pendingStepList = new ArrayList<>();
    final List<ScheduleItem> pendingSleepList = new ArrayList<>();
    final List<ScheduleItem> pendingHeartList = new ArrayList<>();
    /**
     * This list and mtkDataList are emptied in the vep start-up sequence just before
     * readSportModel is called with a listener built on this service.
     */
    final List<SportOriginHeader> bleDataList = new ArrayList<>();
    final List<OriginSportItem> mtkDataList = new ArrayList<>();
    private SystemEventReceiver stateReceiver;
    boolean syncing;
    /**
     * Set to this in onCreate; it is null until then, so code that reads it must run after
     * onCreate.
     */
    Context mContext;
    private CallReceive callReceiver;
    private SmsReceive smsReceiver;


    /**
     * Set true by a "request_exit_camera" event and false by an "open_camera" event. While it is
     * true, an open reply from the watch, either TakePhotoResult.OPEN_SUCCESS or a byte frame in
     * group 0x04 with cmd 70, does not start CameraActivity.
     */
    private boolean cameraExit;

    /**
     * Once posted, this task reposts itself every 20 000 ms whatever the link state. The watch is
     * queried only at link state 2. Only onLinkDisconnected and onDestroy remove the task.
     */
    Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            // syncing is set to true on every tick and is set back to false only in onLinkDisconnected.
            syncing = true;
            // The step count is read only at link state 2. The result is handed to
            // presenter.syncAlarmSettings, and a null presenter drops it.
            if(VepBleManager.getInstance().getLinkState() == 2) {
                WatchManager.getInstance(mContext).readStepCount(callbackListener, (StepListener) data->{
                    if (presenter != null) {
                        presenter.syncAlarmSettings(data);
                    }
                });
            }
            mainHandler.postDelayed(pollTask, 20*1000);
        }
    };


    /**
     * Receiver for the system and app actions listed in registerBluetoothReceiver. It branches on
     * the action string, and any action it does not match is ignored.
     */
    private class SystemEventReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // If the extra is missing, the default STATE_OFF is used, so such a broadcast is
                // handled as an adapter turning off.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
                switch (state) {
                    // STATE_OFF cancels both connect timeouts and then breaks out to the delayed
                    // reconnect below the switch.
                    case BluetoothAdapter.STATE_OFF:
                        DeviceConnector.getInstance().cancelConnectTimeout();
                        DeviceConnector.getInstance().cancelConnectingTimeout();
                        break;
                    // STATE_ON does nothing inside the switch, but the break also leads to the
                    // reconnect below.
                    case BluetoothAdapter.STATE_ON:
                        break;
                    // Turning off only disconnects. The return skips the reconnect because the
                    // adapter is going down.
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        VepBleManager.getInstance().disconnect();
                        return;
                    // Other states, such as turning on, return without any action.
                    default:
                        return;
                }
                // Only STATE_OFF and STATE_ON reach this point. Each of those broadcasts queues
                // its own connect call 2000 ms later.
                mainHandler.postDelayed(() -> {
                        DeviceConnector.getInstance().connect();
                }, 2000);
            } else if(Intent.ACTION_TIME_CHANGED.equals(action) || Intent.ACTION_TIMEZONE_CHANGED.equals(action) ||Intent.ACTION_DATE_CHANGED.equals(action)){
                // Time, date and timezone changes push the stored custom settings only when link
                // state is 2 and connect state is 4. In any other state the change is ignored
                // here.
                if(VepBleManager.getInstance().getLinkState() == 2){
                    if(VepBleManager.getInstance().getConnectState() == 4){
                        sendUserSettings();
                    }
                }
            } else if(Intent.ACTION_SCREEN_OFF.equals(action)){
                // The screen state switches presenter sync: screen off enables it and screen on
                // disables it. Both steps are skipped while the presenter is null.
                if (presenter != null) {
                    presenter.setSyncEnabled(true);
                }
                // While activities exist, the one-pixel screen is opened through an EventBus
                // message. Otherwise the activity is started directly from the application
                // context.
                if (ActivityStack.getInstance().hasActivities()) {
                    // 有视图
                    EventBus.getDefault().post(new EventMessage("open_onePixel"));
                } else {
                    OnePixelActivity.start(MaxTopApp.getInstance().getApplicationContext());
                }
            } else if(Intent.ACTION_SCREEN_ON.equals(action)){
                if (presenter != null) {
                    presenter.setSyncEnabled(false);
                }
                EventBus.getDefault().post(new EventMessage("close_onePixel"));
            }else if(Intent.ACTION_LOCALE_CHANGED.equals(action)){
                LogUtils.infoWithTag(TAG, "切换语言");
                // After a locale change, connect state 4 sends the mapped language through
                // WatchManager. Connect state 2 sends a time sync through the packet sender
                // instead. Both require link state 2.
                if(VepBleManager.getInstance().getLinkState() == 2){
                    if(VepBleManager.getInstance().getConnectState() == 4){
                        LanguageType languageType;
                        // Maps the language code from PacketUtils to a LanguageType, and any
                        // unmatched code becomes ENGLISH. The same table is repeated in the vep
                        // start-up sequence, so a new language must be added in both places.
                        switch (PacketUtils.getLanguage()){
                            case "zh":
                                languageType = LanguageType.CHINA;
                                break;
                            case "ja":
                                languageType = LanguageType.JAPAN;
                                break;
                            case "ko":
                                languageType = LanguageType.KOREA;
                                break;
                            case "de":
                                languageType = LanguageType.DEUTSCH;
                                break;
                            case "ru":
                                languageType = LanguageType.RUSSIA;
                                break;
                            case "es":
                                languageType = LanguageType.SPANISH;
                                break;
                            case "vi":
                                languageType = LanguageType.VIETNAM;
                                break;
                            case "it":
                                languageType = LanguageType.ITALIA;
                                break;
                            case "pt":
                                languageType = LanguageType.PORTUGUESA;
                                break;
                            case "fr":
                                languageType = LanguageType.FRENCH;
                                break;
                            default:
                                languageType = LanguageType.ENGLISH;
                                break;
                        }
                        WatchManager.getInstance(mContext).setLanguage(callbackListener, result -> {

                        }, languageType);
                    }else if(VepBleManager.getInstance().getConnectState() == 2){
                        VepBleManager.getInstance().getPacketSender().syncTime(mContext);
                    }
                }
            } else if ("open_camera".equals(action)) {
                // The type-3 watch's camera requests (handleSyncData "SET,14") reach the camera
                // screen as the other watches' do.
                CameraActivity.start(context);
            } else if ("take_photo".equals(action) || "exit_camera".equals(action)) {
                // Re-posts the broadcast action as an EventMessage with the same name, so EventBus
                // subscribers see "take_photo" and "exit_camera" whether they came as broadcasts
                // or as events.
                EventBus.getDefault().post(new EventMessage(action));
            }
        }
    }

    /**
     * Registers this service with VepBleManager and passes ten objects to wm.a. onDestroy passes
     * the same ten to wm.b in the same order, so the two lists must change together.
     */
    private void registerWearableListeners(){
        VepBleManager.getInstance().addListener(this);

        w wm = w.o();
        wm.a(com.mediatek.ctrl.yahooweather.e_2.a(this));
        wm.a(com.mediatek.camera.service.b_2.f());
        wm.a(WearSettingController.getInstance(this));
        wm.a(WearSyncController.getInstance(this));
        wm.a(t.e());
        wm.a(WearStatusController.getInstance(this));
        wm.a(WearNotifyController.getInstance(this));
        wm.a(ExcdController.getInstance());
        wm.a(WearMediaController.getInstance());
        wm.a(this);
        // Connecting comes last so that every listener above is already registered when the first
        // connection callbacks arrive.
        DeviceConnector.getInstance().connect();
    }


    /**
     * The three custom actions are sent with sendBroadcast from handleSyncData's "SET,14" branch.
     * They share this receiver with the system actions.
     */
    private void registerBluetoothReceiver() {
        stateReceiver = new SystemEventReceiver();
        IntentFilter tagFilter = new IntentFilter();
        tagFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        tagFilter.addAction(Intent.ACTION_TIME_CHANGED);
        tagFilter.addAction(Intent.ACTION_DATE_CHANGED);
        tagFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        tagFilter.addAction(Intent.ACTION_SCREEN_OFF);
        tagFilter.addAction(Intent.ACTION_SCREEN_ON);
        tagFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
        tagFilter.addAction("open_camera");
        tagFilter.addAction("take_photo");
        tagFilter.addAction("exit_camera");
        // On API 33 and above a runtime receiver must state whether it is exported.
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app, which covers the
        // custom camera actions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(stateReceiver, tagFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(stateReceiver, tagFilter);
        }
    }


    private void initCameraService() {
        // Hands a new RemoteCameraService built on this service to b_2.a. The object passed to
        // wm.a in registerWearableListeners comes from the same b_2 class.
        com.mediatek.camera.service.b_2.a(new RemoteCameraService(this));
    }


    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.debugWithTag(TAG, "onBind");
        // Returning null makes the service unbindable, so it runs only as a started service.
        return null;
    }

    @Override
    protected DeviceSyncPresenter createPresenter() {
        // Supplies the presenter used throughout this class, with this service as its
        // DeviceInfoView.
        return new WatchDataPresenter(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        LogUtils.debugWithTag(TAG, "onCreate");
        // EventBus registration happens before registerWearableListeners starts connecting.
        // Without that order, a "connected" event posted by an early callback would have no
        // subscriber.
        EventBus.getDefault().register(this);

        registerBluetoothReceiver();

        startForegroundNotification();

        registerWearableListeners();

        initCameraService();

        // Both receivers register only if their permissions are already granted. The
        // "open_notification_call" and "open_notification_sms" events retry later.
        registerCallReceiver();
        registerSmsReceiver();
    }


    @Override
    public void onDestroy() {
        // stopForeground is limited to O and above, the same range in which
        // startForegroundNotification calls startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) stopForeground(true);
        super.onDestroy();
        LogUtils.debugWithTag(TAG, "onDestroy");

        VepBleManager.getInstance().removeListener(this);

        EventBus.getDefault().unregister(this);

        if (callReceiver != null) unregisterReceiver(callReceiver);
        if (smsReceiver != null) unregisterReceiver(smsReceiver);

        // Unregisters the same ten objects that registerWearableListeners passed to wm.a, in the
        // same order.
        w wm = w.o();
        wm.b(com.mediatek.ctrl.yahooweather.e_2.a(this));
        wm.b(com.mediatek.camera.service.b_2.f());
        wm.b(WearSettingController.getInstance(this));
        wm.b(WearSyncController.getInstance(this));
        wm.b(t.e());
        wm.b(WearStatusController.getInstance(this));
        wm.b(WearNotifyController.getInstance(this));
        wm.b(ExcdController.getInstance());
        wm.b(WearMediaController.getInstance());
        wm.b(this);

        DeviceConnector.getInstance().clearCallbacks();
        // A null token removes every pending runnable on this handler: queued reconnects,
        // pollTask, and a find-phone dialog show if it has already been posted.
        mainHandler.removeCallbacksAndMessages(null);

        if(callReceiver != null)callReceiver.unregister();
        if (stateReceiver != null) unregisterReceiver(stateReceiver);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.debugWithTag(TAG, "onStartCommand");
        // START_STICKY asks the system to recreate the service after it is killed. The intent is
        // never read here, so a null redelivered intent changes nothing.
        return START_STICKY;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage message) {
        if (message == null || TextUtils.isEmpty(message.getName())) return;
        switch (message.getName()) {
            case "syn_mtk_data": // 同步数据
                // The event data must be a String[]. Any other type throws ClassCastException
                // here, before handleSyncData's own try block is reached.
                handleSyncData((String[]) message.getData());
                break;
            case "connected":
                // The event data must be an Integer. Value 2 comes from onDeviceReady, 3 from
                // a(int,int) with newStatus 3, and 4 from onLinkNotifyEnabled. Any other value only posts
                // "response_connect_success".
                int connectState = (int) message.getData();
                BluetoothDevice device;
                // The three branches differ only in where the device comes from, the stored
                // "WATCH" value and the start-up event posted. For example, value 4 stores WATCH=4
                // and posts "auto_syn_vep_data". In each branch the device's address and name are
                // saved only when a device is found.
                if(connectState == 2){
                    device = VepBleManager.getInstance().getConnectedDevice();
                    if(device != null){
                        SpUtils.putPreference(this, "mac", device.getAddress());
                        SpUtils.putPreference(this, "deviceName", device.getName());
                        SpUtils.getPreference(this, "bind_device", false);
                    }
                    VepBleManager.getInstance().setConnectState(2);
                    SpUtils.putPreference(this, "WATCH", 2);
                    SpUtils.putPreference(this, "bind_device",true);
                    // Marks a sync as running. "receive_data_success" or "response_connect_fail"
                    // clears it in this same method.
                    DataSyncManager.getInstance().setSyncing(true);
                    EventBus.getDefault().post(new EventMessage("receive_step_data_start"));
                    EventBus.getDefault().post(new EventMessage("auto_syn_ble_data"));
                } else if(connectState == 3){
                    device = w.o().e();
                    if(device != null){
                        SpUtils.putPreference(this, "mac", device.getAddress());
                        SpUtils.putPreference(this, "deviceName", device.getName());
                        SpUtils.getPreference(this, "bind_device", false);
                    }
                    VepBleManager.getInstance().setConnectState(3);
                    SpUtils.putPreference(this, "WATCH", 3);
                    SpUtils.putPreference(this, "bind_device",true);
                    DataSyncManager.getInstance().setSyncing(true);
                    EventBus.getDefault().post(new EventMessage("receive_step_data_start"));
                    EventBus.getDefault().post(new EventMessage("auto_syn_mtk_data"));
                }else if(connectState == 4){
                    device = VepBleManager.getInstance().getConnectedDevice();
                    if(device != null){
                        SpUtils.putPreference(this, "mac", device.getAddress());
                        SpUtils.putPreference(this, "deviceName", device.getName());
                        SpUtils.getPreference(this, "bind_device", false);
                    }
                    VepBleManager.getInstance().setConnectState(4);
                    SpUtils.putPreference(this, "WATCH", 4);
                    SpUtils.putPreference(this, "bind_device",true);
                    DataSyncManager.getInstance().setSyncing(true);
                    EventBus.getDefault().post(new EventMessage("receive_step_data_start"));
                    EventBus.getDefault().post(new EventMessage("auto_syn_vep_data"));
                }
                // Posted for every "connected" event, including values that matched no branch
                // above.
                EventBus.getDefault().post(new EventMessage("response_connect_success"));
                break;
            case "receive_step_data":
                // These three events are posted by onDataReceived from byte frames in group 0x0A
                // and are forwarded unchanged to DataSyncManager.
                DataSyncManager.getInstance().onStepDataReceived();
                break;
            case "receive_sleep_data":
                DataSyncManager.getInstance().onSleepDataReceived();
                break;
            case "receive_heart_data":
                DataSyncManager.getInstance().onHeartDataReceived();
                break;
            case "request_exit_camera":
                // Connect state 4 leaves camera mode through WatchManager, and every other state
                // uses WatchSender. cameraExit is set in both cases, so a late open reply from the
                // watch does not start the camera screen again.
                if (VepBleManager.getInstance().getConnectState() == 4) {
                    WatchManager.getInstance(this).exitTakePhoto(callbackListener, result -> {

                    });
                } else {
                    WatchSender.sendFeatureOff();
                }
                cameraExit = true;
                break;
            case "open_camera":
                if (VepBleManager.getInstance().getConnectState() == 4) {
                    // The shutter callback turns each result into an action: OPEN_SUCCESS starts
                    // CameraActivity unless cameraExit is set, TAKEPHOTO_CAN posts "take_photo",
                    // and CLOSE_SUCCESS posts "exit_camera". Other results are ignored.
                    WatchManager.getInstance(this).enterTakePhoto(callbackListener, (ShutterListener) s -> {
                        if (s == TakePhotoResult.OPEN_SUCCESS) {
                            if (!cameraExit){
                                CameraActivity.start(this);
                            }
                        } else if (s == TakePhotoResult.TAKEPHOTO_CAN) {
                            EventBus.getDefault().post(new EventMessage("take_photo"));
                        } else if (s == TakePhotoResult.CLOSE_SUCCESS) {
                            EventBus.getDefault().post(new EventMessage("exit_camera"));
                        }
                    });
                } else {
                    WatchSender.sendFeatureOn();
                }
                // Reset on every open request, so an earlier exit request does not block this one.
                cameraExit = false;
                break;
            case "open_notification_call":
                // Retries receiver registration after the user grants permissions. Each method
                // still does nothing while a required permission is missing.
                registerCallReceiver();
                break;
            case "open_notification_sms":
                registerSmsReceiver();
                break;
            case "auto_syn_ble_data":
                // Start-up sequence for connect state 2. Counters are reset first, then
                // WatchSender sends context, language, time format, function switches, feature
                // query, basic info request and date sync, in that order.
                DataSyncManager.getInstance().resetCounters();
                WatchSender.prepareContext(this);
                WatchSender.sendLanguage(this);
                WatchSender.syncTimeAndFormat(this);
                WatchSender.sendFunctionSwitch();
                WatchSender.sendFeatureQuery();
                WatchSender.sendBasicInfoRequest();
                WatchSender.sendDateSync();

                if(presenter != null) {
                    // All three presenter requests use the same range, from seven days before
                    // today to today. The start is formatted as yyyy-MM-dd and the end is produced
                    // by DateUtils.formatDate.
                    presenter.onPairSubmitted(DateUtils.addDaysFromToday(-7, "yyyy-MM-dd"), DateUtils.formatDate(new Date()));
                    presenter.onFieldsChanged(DateUtils.addDaysFromToday(-7, "yyyy-MM-dd"), DateUtils.formatDate(new Date()));
                    presenter.onPairSelected(DateUtils.addDaysFromToday(-7, "yyyy-MM-dd"), DateUtils.formatDate(new Date()));
                }
                break;
            case "auto_syn_mtk_data": // mtk
                // Start-up sequence for connect state 3. Three PedometerCommand requests are sent,
                // and one item is added to the DataSyncManager pending count.
                PedometerCommand.getInstance().setFlag15On();
                PedometerCommand.getInstance().requestStatus();
                PedometerCommand.getInstance().getFlag10();
                DataSyncManager.getInstance().addPendingData();
                break;
            case "auto_syn_vep_data":
                // Watch button events from the vep watch map to phone actions. onCustomWrite and
                // onCustomClear skip tracks, onRemindOn and onCustomDone toggle play and pause,
                // onRemindClose pauses, onCustomError silences, onCustomReset and onCustomChanged
                // change volume, and onCustomSave ends a call. Every other callback only logs or
                // does nothing.
                WatchManager.getInstance(this).setPhoneControlListener(new PhoneControlListener() {
                    @Override
                    public void onKnock(int i) {
                        LogUtils.infoWithTag(TAG, "敲击提醒 knocknotify = " + i);
                    }

                    @Override
                    public void onCustomSave() {
                        LogUtils.infoWithTag(TAG, "rejectPhone");
                        // On Android 9 and above, TelecomManager.endCall runs only with
                        // ANSWER_PHONE_CALLS granted. Without it the request is silently dropped.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) { // 9.0+
                            TelecomManager tm = (TelecomManager) mContext.getSystemService(Context.TELECOM_SERVICE);
                            if (tm != null && checkSelfPermission(Manifest.permission.ANSWER_PHONE_CALLS) ==
                                    PackageManager.PERMISSION_GRANTED) {
                                LogUtils.infoWithTag(TAG, "endCall");
                                tm.endCall();
                            }
                        }else{ // 低版本
                            // On older releases the call is ended by reflection through
                            // getITelephony. Any failure, such as a missing method or denied
                            // access, is printed and swallowed, so the call simply stays up.
                            try {
                                TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                                Method methodGetITelephony = TelephonyManager.class
                                        .getDeclaredMethod("getITelephony");
                                methodGetITelephony.setAccessible(true);
                                Object telephony = methodGetITelephony.invoke(manager);
                                Method methodEndCall = telephony.getClass().getMethod("endCall");
                                methodEndCall.setAccessible(true);
                                methodEndCall.invoke(telephony);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onCustomWrite() {
                        LogUtils.infoWithTag(TAG, "上一首 previousMusic");
                        MusicController.getInstance().previous();
                    }

                    @Override
                    public void onCustomClear() {
                        LogUtils.infoWithTag(TAG, "下一首 nextMusic");

                        MusicController.getInstance().next();

                    }

                    @Override
                    public void onSos() {
                        LogUtils.infoWithTag(TAG, "sos");

                    }

                    @Override
                    public void onRemindOn() {
                        LogUtils.infoWithTag(TAG, "playMusic");
                        // Toggles playback: pause if music is playing, play otherwise.
                        if (MusicController.getInstance().isPlaying()) {
                            MusicController.getInstance().pause();
                        } else {
                            MusicController.getInstance().play();
                        }
                    }

                    @Override
                    public void onCustomDone() {
                        LogUtils.infoWithTag(TAG, "pauseAndPlayMusic");
                        if (MusicController.getInstance().isPlaying()) {
                            MusicController.getInstance().pause();
                        } else {
                            MusicController.getInstance().play();
                        }
                    }

                    @Override
                    public void onCustomSync() {

                    }

                    @Override
                    public void onAlarmStop() {

                    }

                    @Override
                    public void onCustomError() {
                        LogUtils.infoWithTag(TAG, "cliencePhone");
                        MusicController.getInstance().silence();
                    }

                    @Override
                    public void onRemindClose() {
                        LogUtils.infoWithTag(TAG, "pauseMusic");
                        MusicController.getInstance().pause();

                    }

                    @Override
                    public void onPttIn() {

                    }

                    @Override
                    public void onCustomReset() {
                        LogUtils.infoWithTag(TAG, "voiceDown");
                        MusicController.getInstance().volumeDown();

                    }

                    @Override
                    public void onPttOut() {

                    }

                    @Override
                    public void onCustomChanged() {
                        LogUtils.infoWithTag(TAG, "voiceUp");
                        MusicController.getInstance().volumeUp();

                    }
                    @Override public void onCustomRead() { }
                    @Override public void onBatteryState(int battery) { }
                    @Override public void onPhoneMessageAck() { }
                    @Override public void onPhoneMessageTypeThree() { }
                    @Override public void onAutoCallbackModeOne() { }
                    @Override public void onAutoCallbackModeTwo() { }
                    @Override public void onAutoCallbackModeFour() { }
                });
                // Everything after this call runs inside its callbacks. The first three send
                // password, function and social-message data to the presenter. The last callback,
                // which runs when custom settings arrive, performs the rest of the start-up reads
                // and writes.
                WatchManager.getInstance(this).verifyPassword(callbackListener, passwordData -> {
                    if(presenter != null) {
                        presenter.syncNotificationSettings(passwordData);
                    }
                }, functionData -> {
                    if(presenter != null) {
                        presenter.syncUserProfile(functionData);
                    }
                }, new DeviceMsgListener() {
                    @Override
                    public void onMessageSettings(FunctionSocialMsgData functionSocialMsgData) {
                        if(presenter != null) {
                            presenter.syncWatchSettings(functionSocialMsgData);
                        }
                    }

                    @Override
                    public void onExtraMessageSettings(FunctionSocialMsgData functionSocialMsgData) {
                        if(presenter != null) {
                            presenter.syncWatchSettings(functionSocialMsgData);
                        }
                    }
                }, result -> {
                    if(presenter != null) {
                        presenter.syncCustomSettings(result);
                    }
                    // Pushes this phone's stored custom settings right after the watch's own
                    // custom settings have been passed to the presenter.
                    sendUserSettings();
                    // Each read below is issued without waiting for the one before. Results that
                    // have a matching EventBus name are posted first, then forwarded to the
                    // presenter if it is not null.
                    WatchManager.getInstance(this).readBattery(callbackListener, (ModeListener2) data->{
                        if(presenter != null) {
                            presenter.syncHeartRateSettings(data);
                        }
                    });

                    WatchManager.getInstance(this).readLongSeat(callbackListener, (LongSeatListener) longSeat->{
                        EventBus.getDefault().post(new EventMessage("receive_vep_long_sitting", longSeat));
                        if(presenter != null) {
                            presenter.syncSleepSettings(longSeat);
                        }
                    });

                    WatchManager.getInstance(this).readCustomSetting(callbackListener, (StatusListener2) cs->{
                        EventBus.getDefault().post(new EventMessage("receive_vep_customer_setting", cs));
                        if(presenter != null) {
                            presenter.syncCustomSettings(cs);
                        }
                    });

                    WatchManager.getInstance(this).readHeartWarning(callbackListener, (RealtimeSportCallback) heartWarning->{
                        EventBus.getDefault().post(new EventMessage("receive_vep_heart_warn", heartWarning));
                        if(presenter != null) {
                            presenter.syncDeviceInfo(heartWarning);
                        }
                    });

                    WatchManager.getInstance(this).readNightTurn(callbackListener, (NightTurnListener) turnWrist->{
                        EventBus.getDefault().post(new EventMessage("receive_vep_turn_wriste", turnWrist));
                        if(presenter != null) {
                            presenter.syncStepSettings(turnWrist);
                        }
                    });

                    WatchManager.getInstance(this).readScreenLight(callbackListener, (ReadListener) lightTime->{
                        EventBus.getDefault().post(new EventMessage("receive_vep_screen_light_time", lightTime));
                        if(presenter != null) {
                            presenter.syncWeatherSettings(lightTime);
                        }
                    });

                    // Both support flags are read from the "vep_user" preference file and compared
                    // with SupportState ordinals. A missing key reads as 0, and reordering that
                    // enum changes which reader runs.
                    int state = (int) SpUtils.getPreferenceFrom(mContext, "vep_user", "vep_alarm2", 0);
                    if(state == SupportState.SUPPORT.ordinal()){ // 有
                        WatchManager.getInstance(this).readAlarm2(callbackListener, (ReplyCallback) alarm->{
                            if(presenter != null) {
                                presenter.syncAlarmClocks(alarm);
                            }
                        });
                    } else{
                        // When the alarm2 flag does not equal SUPPORT, the v1 alarm reader is used
                        // instead, so one of the two alarm reads always runs.
                        WatchManager.getInstance(this).readAlarmV1(callbackListener, (ScheduleCallback) alarm->{
                            if(presenter != null) {
                                presenter.syncAlarmList(alarm);
                            }
                        });
                    }

                    state = (int) SpUtils.getPreferenceFrom(mContext, "vep_user", "vep_oxygen", 0);
                    if(state == SupportState.SUPPORT.ordinal()){ // 有
                        // There is no fallback here: when the oxygen flag does not equal SUPPORT,
                        // no SpO2 read is made.
                        WatchManager.getInstance(this).readSpo2hAutoDetect(callbackListener, (Spo2hListener) sp->{
                            if(presenter != null) {
                                presenter.syncSportSettings(sp);
                            }
                        });
                    }

                    // Builds the profile from stored values. "sex" true means MAN. Height defaults
                    // to 170, weight is rounded from a float (62.5f becomes 63), and age is the
                    // current year minus "birth", which defaults to 1990. The step goal defaults
                    // to 10000. The current time is passed to getYear in seconds.
                    PersonInfoData pi = new PersonInfoData((boolean)SpUtils.getPreference(this, "sex", true)?Gender.MAN:Gender.WOMEN,
                            (int)SpUtils.getPreference(this, "height", 170),
                            Math.round((float)SpUtils.getPreference(this,"weight_new", 60f)),
                            DateUtils.getYear(System.currentTimeMillis()/1000l)-(int)SpUtils.getPreference(this, "birth", 1990) ,
                            (int)SpUtils.getPreference(this, "step_goal", 10000));
                    WatchManager.getInstance(this).syncPersonInfo(callbackListener, (PersonInfoListener) info->{
                    }, pi);

                    // Period data is sent only when "sex" is false and "vep_women_setting" is 1 to
                    // 4; any other value sends nothing. Stored dates are split on "-" into year,
                    // month and day at indexes 0 to 2. An empty near date becomes 0,0,0, and a
                    // date with fewer parts throws out of this callback.
                    if((boolean)SpUtils.getPreference(this, "sex", true) == false){ // 女性
                        int wcShouKuan = (int) SpUtils.getPreference(this, "vep_women_setting", 0);
                        if(wcShouKuan == 1 || wcShouKuan == 2 || wcShouKuan == 3 || wcShouKuan == 4){
                            int msday = (int) SpUtils.getPreference(this, "vep_women_menstruation_day", 7);
                            int msperiod = (int) SpUtils.getPreference(this, "vep_women_menstruation_interval", 28);
                            String babyBirth = (String) SpUtils.getPreference(this, "vep_women_baby_birth", DateUtils.formatDate(new Date()));
                            boolean boy = (boolean) SpUtils.getPreference(this, "vep_women_baby_sex", true);
                            String nearDate = (String) SpUtils.getPreference(this, "vep_women_menstruation_near_time", DateUtils.formatDate(new Date()));
                            int year = !TextUtils.isEmpty(nearDate)?Integer.parseInt(nearDate.split("-")[0]):0;
                            int month = !TextUtils.isEmpty(nearDate)?Integer.parseInt(nearDate.split("-")[1]):0;
                            int day = !TextUtils.isEmpty(nearDate)?Integer.parseInt(nearDate.split("-")[2]):0;
                            switch (wcShouKuan){
                                case 1:  // 经期或者备孕期
                                    // Stage 1 sends the period length (default 7 days), the cycle
                                    // interval (default 28) and the most recent period date.
                                    WatchManager.getInstance(this).setWomenMense(callbackListener, cycle->{
                                        LogUtils.infoWithTag(TAG, "经期或者备孕期 = "+cycle.toString());
                                    }, new PeriodQuery(CycleStage.MENES, msday, msperiod, new TimeData(year, month, day)));
                                    break;
                                case 3:  // 怀孕期
                                    Calendar calendarDue = Calendar.getInstance();
                                    calendarDue.setTime(new Date());
                                    // With no stored due date, the default is tomorrow.
                                    calendarDue.add(Calendar.DAY_OF_YEAR, 1);
                                    String dueDate = (String) SpUtils.getPreference(this, "vep_women_due_date", DateUtils.formatDate(calendarDue.getTime()));

                                    Calendar calendarPreTime = Calendar.getInstance();
                                    calendarPreTime.setTime(new Date());
                                    // With no stored last period, the default is nine months and
                                    // then seven more days before today.
                                    calendarPreTime.add(Calendar.MONTH, -9);
                                    calendarPreTime.add(Calendar.DAY_OF_YEAR, -7);
                                    String lastTime = (String) SpUtils.getPreference(this, "vep_women_menstruation_last_time", DateUtils.formatDate(calendarPreTime.getTime()));

                                    int yd = dueDate!=null?Integer.parseInt(dueDate.split("-")[0]):0;
                                    int md = dueDate!=null?Integer.parseInt(dueDate.split("-")[1]):0;
                                    int dd = dueDate!=null?Integer.parseInt(dueDate.split("-")[2]):0;

                                    int yl = lastTime!=null?Integer.parseInt(lastTime.split("-")[0]):0;
                                    int ml = lastTime!=null?Integer.parseInt(lastTime.split("-")[1]):0;
                                    int dl = lastTime!=null?Integer.parseInt(lastTime.split("-")[2]):0;

                                    WatchManager.getInstance(this).setWomenMense(callbackListener, cycle->LogUtils.infoWithTag(TAG, "怀孕期 = "+cycle.toString()), new PeriodQuery(CycleStage.PREING, new TimeData(yl, ml, dl), new TimeData(yd, md, dd)));
                                    break;
                                case 2:
                                case 4:
                                    int birthYear = babyBirth!=null?Integer.parseInt(babyBirth.split("-")[0]):0;
                                    int birthMonth = babyBirth!=null?Integer.parseInt(babyBirth.split("-")[1]):0;
                                    int birthDay = babyBirth!=null?Integer.parseInt(babyBirth.split("-")[2]):0;
                                    // 4 为育儿期，2 为备孕期
                                    PeriodQuery query = new PeriodQuery(wcShouKuan == 4 ? CycleStage.MAMAMI : CycleStage.PREREADY, msday, msperiod, new TimeData(year, month, day), boy?Gender.MAN:Gender.WOMEN, new TimeData(birthYear, birthMonth, birthDay));
                                    WatchManager.getInstance(this).setWomenMense(callbackListener, (OnPeriodResultCallback) cycle->LogUtils.infoWithTag(TAG, "宝妈期 = "+cycle.toString()), query);
                                    break;
                            }
                        }
                    }

                    LanguageType languageType;
                    switch (PacketUtils.getLanguage()){
                        case "zh":
                            languageType = LanguageType.CHINA;
                            break;
                        case "ja":
                            languageType = LanguageType.JAPAN;
                            break;
                        case "ko":
                            languageType = LanguageType.KOREA;
                            break;
                        case "de":
                            languageType = LanguageType.DEUTSCH;
                            break;
                        case "ru":
                            languageType = LanguageType.RUSSIA;
                            break;
                        case "es":
                            languageType = LanguageType.SPANISH;
                            break;
                        case "vi":
                            languageType = LanguageType.VIETNAM;
                            break;
                        case "it":
                            languageType = LanguageType.ITALIA;
                            break;
                        case "pt":
                            languageType = LanguageType.PORTUGUESA;
                            break;
                        case "fr":
                            languageType = LanguageType.FRENCH;
                            break;
                        default:
                            languageType = LanguageType.ENGLISH;
                            break;
                    }
                    // The language result is not used. The table above must stay in step with the
                    // one in SystemEventReceiver.
                    WatchManager.getInstance(this).setLanguage(callbackListener, languageResult -> {

                    }, languageType);

                    // A find-phone request from the watch runs handleFindPhone, the same handler
                    // used by text frame "SET,40,1" and byte group 0x05 cmd 0x51.
                    WatchManager.getInstance(this).setFindPhone(this::handleFindPhone);

                    bleDataList.clear();
                    mtkDataList.clear();

                    // Runs last, after both sport lists have been emptied.
                    WatchManager.getInstance(mContext).readSportModel(callbackListener, new MaxTopServiceListener(this));
                }, "0000", false);
                break;
            case "receive_close_find_phone":
                // Posted by handleSyncData for "SET,40,0". Stops the alarm but does not dismiss a
                // find-phone dialog that is showing.
                AlarmPlayer.getInstance().stopAlarm();
                break;
            case "receive_data_success":
            // Success and failure both end the running-sync state set by the "connected" branches.
            case "response_connect_fail":
                DataSyncManager.getInstance().setSyncing(false);
                break;
            case "login_success":
                presenter.selectTab(0);
                break;
        }
    }

    /**
     * Picks how to alert the user. Below API 29 with activities open, the UI is told by event.
     * From API 24 without overlay permission, each call toggles the alarm, so a second request
     * stops it. Otherwise the overlay dialog is used. For example, on API 30 without overlay
     * permission, two requests start and then stop the alarm.
     */
    private void handleFindPhone() {
        if (ActivityStack.getInstance().hasActivities() && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // 有视图
            EventBus.getDefault().post(new EventMessage("receive_find_phone"));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 页面是否能显示
            if (!Settings.canDrawOverlays(this)) {
                if (!AlarmPlayer.getInstance().isPlaying()) {
                    AlarmPlayer.getInstance().startAlarm();
                } else {
                    AlarmPlayer.getInstance().stopAlarm();
                }
            } else {
                showFindPhoneDialog();
            }
        } else {
            showFindPhoneDialog();
        }
    }

    /**
     * Builds a dialog only when no alarm is playing and none exists, so repeat requests while one
     * is up are ignored. The field is cleared only by the Cancel button, which is the only way to
     * close the non-cancelable dialog.
     */
    private void showFindPhoneDialog() {
        if (!AlarmPlayer.getInstance().isPlaying() && findPhoneDialog == null) {
            findPhoneDialog = new AlertDialogBuilder(this);
            findPhoneDialog.build();
            findPhoneDialog.setMessage(getString(R.string.string_find_my_find));
            findPhoneDialog.compactContent();
            findPhoneDialog.setNegativeButton(getString(R.string.cancel), view -> {
                AlarmPlayer.getInstance().stopAlarm();
                findPhoneDialog.dismiss();
                findPhoneDialog = null;
            });
            Dialog dialog = findPhoneDialog.getDialog();
            // The thread only posts to the main handler. The window type, the show and the alarm
            // start all happen on the main thread 1000 ms later.
            new Thread(() -> {
                mainHandler.postDelayed(() -> {
                    if (dialog != null && dialog.getWindow() != null) {
                        //设置对话框类型
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                        } else {
                            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
                        }

                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                    }
                    findPhoneDialog.setCancelable(false);
                    findPhoneDialog.show();
                    AlarmPlayer.getInstance().startAlarm();
                }, 1000);
            }).start();
        }
    }

    /**
     * Registers only when contacts, phone state and call log permissions are all granted. One
     * CallReceive instance is created and reused, and each call registers it again with a new
     * filter.
     */
    private void registerCallReceiver() {
        int readContactsPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
        int readPhoneStatePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        int readPhoneLogPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG);
        if (readContactsPermission == PackageManager.PERMISSION_GRANTED && readPhoneStatePermission == PackageManager.PERMISSION_GRANTED && readPhoneLogPermission == PackageManager.PERMISSION_GRANTED) {
            if (callReceiver == null) {
                callReceiver = new CallReceive(this);
            }
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
            registerReceiver(callReceiver, intentFilter);
        }
    }

    /**
     * Same pattern as registerCallReceiver, gated on READ_SMS, with one reused SmsReceive
     * instance.
     */
    private void registerSmsReceiver() {
        int readSmsPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS);
        if (readSmsPermission == PackageManager.PERMISSION_GRANTED) {
            if (smsReceiver == null) {
                smsReceiver = new SmsReceive();
            }
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
            registerReceiver(smsReceiver, intentFilter);
        }
    }

    /**
     * On API 26 and above, creates a low-importance channel with no badge and enters the
     * foreground with notification id 23. Recreating an existing channel has no effect. Below O
     * nothing is shown and the service is not put in the foreground.
     */
    private void startForegroundNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "MaxTopService_Channel"; // 前台服务通知通道ID
            CharSequence name = getString(R.string.app_name); // 频道名称
            int importance = NotificationManager.IMPORTANCE_LOW; // 设置重要度为低
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            notificationChannel.setShowBadge(false);
            manager.createNotificationChannel(notificationChannel);
            Notification.Builder builder = new Notification.Builder(getApplicationContext(), notificationChannel.getId());
            Notification notification = builder.build();
            startForeground(23, notification);
        }
    }

    /**
     * Connection status callback. Status 3 stops connector work and posts "connected" 3. Status 2
     * restarts the connect timeout and posts "connecting". Statuses 4 and 5 cancel both timeouts,
     * queue a reconnect in 2000 ms, post "response_connect_fail" and start device sync. Any other
     * status is only logged.
     */
    @Override
    public void a(int status, int newStatus) {
        LogUtils.warnWithTag(MaxTopService.class.getSimpleName(), "onConnectChange oldState = " + status + " : newState = " + newStatus);
        if(newStatus == 3){ // MTK READY
            DeviceConnector.getInstance().stopAll();
            // 连接成功
            EventBus.getDefault().post(new EventMessage("connected", 3));
        }else if(newStatus == 2){
            DeviceConnector.getInstance().cancelConnectTimeout();
            DeviceConnector.getInstance().startConnectTimeout(); // 开启连接超时
            EventBus.getDefault().post(new EventMessage("connecting"));
        }else if(newStatus == 4 || newStatus == 5){
            DeviceConnector.getInstance().cancelConnectTimeout(); // 断开连接了，取消超时事件
            DeviceConnector.getInstance().cancelConnectingTimeout(); // 断开连接了，取消超时事件
            mainHandler.postDelayed(() -> {
                DeviceConnector.getInstance().connect();
            }, 2000);

            EventBus.getDefault().post(new EventMessage("response_connect_fail"));
            if(presenter != null){
                presenter.startDeviceSync();
            }
        }
    }

    /**
     * mtk协议解析
     */
    private void handleSyncData(String[] s) {
        // Needs at least five tokens. Tokens from index 4 onward are rejoined with single spaces,
        // then split on commas. For example, {a,b,c,d,"GET,11,3,5,x","y"} becomes
        // ["GET","11","3","5","x y"]. Any exception is printed and the frame is dropped, but
        // effects already applied before the exception remain.
        if (s.length < 5) return;
        StringBuilder mtkSyncData = new StringBuilder();
        for (int i = 4; i < s.length; i++) {
            if (i == s.length - 1) {
                mtkSyncData.append(s[i]);
            } else {
                mtkSyncData.append(s[i]).append(" ");
            }
        }
        //分解数据
        String[] strings = mtkSyncData.toString().split(",");
        try {
            if (strings[0].equals("GET")) { // 接收数据
                switch (strings[1]) {
                    case "0":
                        // A "GET,0" frame needs at least 13 fields. Fields 5 and 6 are "|" pairs
                        // whose second part is read, 7 is a countdown, 9 is the profile and 12 is
                        // the battery. Fields 15 and 16 are optional and read as "0" when absent.
                        String alarm1Time = strings[5].split("\\|")[1];
                        String alarm2Time = strings[6].split("\\|")[1];
                        String countDown_time = strings[7];
                        String personInfo = strings[9];
                        String menstruationDay = strings[10];
                        int battery = Integer.parseInt(strings[12]);
                        String sportModeValue = strings.length < 16 ? "0" : strings[15];
                        String longPressValue = strings.length < 17 ? "0" : strings[16];

                        // Each nonzero alarm or countdown value triggers a follow-up request and
                        // adds one pending item. The sport-mode and long-press requests add no
                        // pending item.
                        if (!alarm1Time.equals("0")) {
                            PedometerCommand.getInstance().getFlag11();
                            DataSyncManager.getInstance().addPendingData();
                        }
                        if (!alarm2Time.equals("0")) {
                            PedometerCommand.getInstance().getFlag13();
                            DataSyncManager.getInstance().addPendingData();
                        }
                        if (!countDown_time.equals("0")) {
                            PedometerCommand.getInstance().getFlag14();
                            DataSyncManager.getInstance().addPendingData();
                        }
                        if (!sportModeValue.equals("0")) {
                            PedometerCommand.getInstance().getFlag52();
                        }
                        if (!longPressValue.equals("0")) {
                            PedometerCommand.getInstance().getFlag51();
                        }
                        DataSyncManager.getInstance().onSyncSuccess();
                        // A profile field of the form "goal|sex|height|weight", such as
                        // "8000|1|175|70.5", stores step_goal 8000, sex true, height 175 and
                        // weight_new 70.5f. A profile without "|" is skipped.
                        if (!personInfo.equals("")) {
                            if (personInfo.contains("|")) {
                                String[] info = personInfo.split("\\|");
                                String step_goal = info[0];
                                String sex = info[1];
                                String height = info[2];
                                String weight = info[3];
                                SpUtils.putPreference(this, "step_goal", Integer.parseInt(step_goal)); // 步数目标
                                SpUtils.putPreference(this, "sex", sex.equals("1")); // 性别
                                SpUtils.putPreference(this, "height", Integer.parseInt(height)); // 身高
                                SpUtils.putPreference(this, "weight_new", Float.parseFloat(weight)); // 体重

                                EventBus.getDefault().post(new EventMessage("receive_change_step_goal"));
                            }
                        }
                        LogUtils.warnByClass(getClass(), "MTK 电量： "+battery);
                        SpUtils.putPreference(this, "battery", battery);
                        EventBus.getDefault().post(new EventMessage("receive_battery", battery));
                        break;
                    case "10":
                        // Frames 10, 14, 52 and 51 pass the whole field array to the presenter and
                        // count a sync success. Frames 14, 52 and 51 also send their own reply to
                        // the watch.
                        if(presenter != null){
                            presenter.sendLogList(strings);
                        }
                        DataSyncManager.getInstance().onSyncSuccess();
                        break;
                    case "14":
                        if(presenter != null){
                            presenter.sendStringList(strings);
                        }
                        DataSyncManager.getInstance().onSyncSuccess();
                        PedometerCommand.getInstance().replyGet14();
                        break;
                    case "52":
                        if(presenter != null){
                            presenter.sendCommandList(strings);
                        }
                        DataSyncManager.getInstance().onSyncSuccess();
                        PedometerCommand.getInstance().replyGet52();
                        break;
                    case "51":
                        if(presenter != null){
                            presenter.sendConfigList(strings);
                        }
                        DataSyncManager.getInstance().onSyncSuccess();
                        PedometerCommand.getInstance().replyFlag51();
                        break;
                    case "11":
                        if(strings.length < 4){
                            LogUtils.infoByClass(getClass(), "step is null");
                            return;
                        }
                        // Field 2 is compared with field 3 to detect the last page. The four
                        // leading fields are removed from the joined text and the rest is
                        // appended. For example, "GET,11,2,2,a,b" appends "a,b", and because 2
                        // equals 2, the buffer is split, handed over and cleared.
                        String start = strings[2];
                        String end = strings[3];
                        stepBuffer.append(mtkSyncData.toString().replace(strings[0] + "," + strings[1] + "," + strings[2] + "," + strings[3] + ",", ""));
                        if (start.equals(end)) { // 当前是否是最后一页数据
                            String[] step = stepBuffer.toString().split(",");
                            if(presenter != null){
                                presenter.sendFileNames(step);
                            }
                            stepBuffer.delete(0, stepBuffer.length());
                            DataSyncManager.getInstance().onSyncSuccess();
                        }
                        // A reply goes back for every page, not only the last, carrying the same
                        // two fields.
                        PedometerCommand.getInstance().replyGet11(start, end);
                        break;
                    case "13":
                        if(strings.length < 4){
                            LogUtils.infoByClass(getClass(), "sleep is null");
                            return;
                        }
                        String start2 = strings[2];
                        String end2 = strings[3];
                        sleepBuffer.append(mtkSyncData.toString().replace(strings[0] + "," + strings[1] + "," + strings[2] + "," + strings[3] + ",", ""));
                        if (start2.equals(end2)) {
                            String[] sleep = sleepBuffer.toString().split(",");
                            if(presenter != null){
                                presenter.sendMediaList(sleep);
                            }
                            sleepBuffer.delete(0, sleepBuffer.length());
                            DataSyncManager.getInstance().onSyncSuccess();
                        }
                        PedometerCommand.getInstance().replyGet13(start2, end2);
                        break;
                }
            } else if (strings[0].equals("SEND")) {
                // Real-time frames need three fields. Only "SEND,10" reaches the presenter; the
                // other mapped codes stop at the cmd value.
                if(strings.length < 3){
                    LogUtils.infoByClass(getClass(), "实时数据异常");
                    return;
                }
                int cmd = -1;
                switch (strings[1]) {
                    case "10":
                        cmd = 0;
                        break;
                    case "12":
                        cmd = 1;
                        break;
                    case "51":
                        cmd = 2;
                        break;
                    case "52":
                        cmd = 3;
                        break;
                }
                if (cmd == 0 && presenter != null) {
                    presenter.sendSyncList(strings);
                }

            } else if (strings[0].equals("SET")) {
                switch (strings[1]) {
                    case "10":
                        // Same "goal|sex|height|weight" layout as in "GET,0", read from field 2.
                        // It also posts "receive_change_user_info".
                        String[] info = strings[2].split("\\|");
                        String step_goal = info[0];
                        String sex = info[1];
                        String height = info[2];
                        String weight = info[3];
                        SpUtils.putPreference(this, "step_goal", Integer.parseInt(step_goal)); // 步数目标
                        SpUtils.putPreference(this, "sex", sex.equals("1")); // 性别
                        SpUtils.putPreference(this, "height", Integer.parseInt(height)); // 身高
                        SpUtils.putPreference(this, "weight_new", Float.parseFloat(weight)); // 体重
                        EventBus.getDefault().post(new EventMessage("receive_change_step_goal"));
                        EventBus.getDefault().post(new EventMessage("receive_change_user_info"));
                        break;
                    case "14":
                        // 摄像头处理
                        if ((boolean)SpUtils.getPreference(this, "tb_camera_notify", false)) {
                            if (strings[2].equals("1")) {
                                sendBroadcast(new Intent("open_camera"));
                            } else if (strings[2].equals("0")) {
                                sendBroadcast(new Intent("exit_camera"));
                            } else {
                                sendBroadcast(new Intent("take_photo"));
                            }
                        }
                        PedometerCommand.getInstance().replySet14On();
                        break;
                    case "35":
                        break;
                    case "40":
                        // "1" raises the find-phone alert and "0" closes it. Because case 40 has
                        // no break, execution continues into 43: "SET,40,1" also sends
                        // replySet43On, and values 3 to 8 also control music.
                        if(strings[2].equals("1")){
                            handleFindPhone();
                        }else if(strings[2].equals("0")){
                            EventBus.getDefault().post(new EventMessage("receive_close_find_phone"));
                        }
                        // 继续执行 "43" 的处理
                    case "43":
                        // Values 3 to 8 map to play, pause, volume up, volume down, previous and
                        // next. Other values change nothing.
                        if(strings[2].equals("3")){
                            MusicController.getInstance().play();
                        }else if(strings[2].equals("4")){
                            MusicController.getInstance().pause();
                        }else if(strings[2].equals("5")){
                            // 音量+
                            MusicController.getInstance().volumeUp();
                        }else if(strings[2].equals("6")){
                            // 音量-
                            MusicController.getInstance().volumeDown();
                        }else if(strings[2].equals("7")){
                            MusicController.getInstance().previous();
                        }else if(strings[2].equals("8")){
                            MusicController.getInstance().next();
                        }
                        if(strings[2].equals("1")){
                            PedometerCommand.getInstance().replySet43On();
                        }
                        break;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDeviceReady(BluetoothDevice bluetoothDevice) {
        LogUtils.warnWithTag(MaxTopService.class.getSimpleName(), "onDeviceReady = "+bluetoothDevice.getName()+" : "+bluetoothDevice.getAddress());
        // Posts "connected" 2, which starts the "auto_syn_ble_data" sequence in onMessageEvent.
        DeviceConnector.getInstance().stopAll();
        // 连接成功
        EventBus.getDefault().post(new EventMessage("connected", 2));
    }

    @Override
    public void b(BluetoothDevice bluetoothDevice) {

    }

    @Override
    public void c(BluetoothDevice bluetoothDevice) {

    }

    @Override
    public void onDeviceConnected(BluetoothDevice bluetoothDevice) {

    }

    @Override
    public void d(int i) {

    }

    /**
     * Clears the connecting flag and both timeouts, queues a reconnect in 2000 ms, reports failure
     * and starts device sync. The device's name and address are logged first, so the device
     * argument must not be null.
     */
    @Override
    public void onDeviceConnectFailed(BluetoothDevice bluetoothDevice) {
        LogUtils.warnWithTag(MaxTopService.class.getSimpleName(), "onConnectFail = "+bluetoothDevice.getName()+" : "+bluetoothDevice.getAddress());
        DeviceConnector.getInstance().setVepConnecting(false);
        DeviceConnector.getInstance().cancelConnectTimeout();
        DeviceConnector.getInstance().cancelConnectingTimeout();
        mainHandler.postDelayed(() -> {
            DeviceConnector.getInstance().connect();
        }, 2000);
        EventBus.getDefault().post(new EventMessage("response_connect_fail"));
        if(presenter != null){
            presenter.startDeviceSync();
        }
    }

    @Override
    public void onDeviceLost(BluetoothDevice bluetoothDevice) {

    }

    /**
     * Same recovery as onDeviceConnectFailed: the connecting flag is cleared and a reconnect follows after 2000 ms.
     */
    @Override
    public void onDeviceDisconnected(BluetoothDevice bluetoothDevice) {
        LogUtils.warnWithTag(MaxTopService.class.getSimpleName(), "onDisConnect = "+bluetoothDevice.getName()+" : "+bluetoothDevice.getAddress());
        DeviceConnector.getInstance().setVepConnecting(false);
        DeviceConnector.getInstance().cancelConnectTimeout();
        DeviceConnector.getInstance().cancelConnectingTimeout();
        mainHandler.postDelayed(() -> {
            DeviceConnector.getInstance().connect();
        }, 2000);
        EventBus.getDefault().post(new EventMessage("response_connect_fail"));
        if(presenter != null){
            presenter.startDeviceSync();
        }
    }

    @Override
    public void onDeviceConnecting(BluetoothDevice bluetoothDevice) {
        LogUtils.warnWithTag(MaxTopService.class.getSimpleName(), "onConnecting = "+bluetoothDevice.getName()+" : "+bluetoothDevice.getAddress());
        // The connect timeout is cancelled before it is started, so a repeated connecting callback
        // restarts the timer rather than adding a second one.
        DeviceConnector.getInstance().cancelConnectTimeout();
        DeviceConnector.getInstance().startConnectTimeout();
        EventBus.getDefault().post(new EventMessage("connecting"));
    }

    @Override
    public void onLinkNotifyEnabled(BluetoothDevice bluetoothDevice) {
        LogUtils.warnWithTag(MaxTopService.class.getSimpleName(), "onVepReady = "+bluetoothDevice.getName()+" : "+bluetoothDevice.getAddress());
        // Posts "connected" 4, which starts the "auto_syn_vep_data" sequence.
        DeviceConnector.getInstance().setVepConnecting(false);
        DeviceConnector.getInstance().stopAll();
        EventBus.getDefault().post(new EventMessage("connected", 4));
    }

    @Override
    public void onLinkConnected(BluetoothDevice bluetoothDevice) {
        LogUtils.warnWithTag(MaxTopService.class.getSimpleName(), "onVepConnected = "+bluetoothDevice.getName()+" : "+bluetoothDevice.getAddress());
        // Only the connect timeout is cancelled here. The connecting timeout keeps running until
        // notifications are enabled or the link fails.
        DeviceConnector.getInstance().cancelConnectTimeout();
    }

    @Override
    public void onLinkDisconnected(BluetoothDevice bluetoothDevice) {
        LogUtils.warnWithTag(MaxTopService.class.getSimpleName(), "onVepDisconnected = "+bluetoothDevice.getName()+" : "+bluetoothDevice.getAddress());
        DeviceConnector.getInstance().setVepConnecting(false);
        // Besides the shared reconnect steps, this ends the poll loop: it clears syncing and
        // removes any pending pollTask.
        syncing = false;
        mainHandler.removeCallbacks(pollTask);
        DeviceConnector.getInstance().cancelConnectTimeout();
        DeviceConnector.getInstance().cancelConnectingTimeout();
        mainHandler.postDelayed(() -> {
            DeviceConnector.getInstance().connect();
        }, 2000);
        EventBus.getDefault().post(new EventMessage("response_connect_fail"));
        if(presenter != null){
            presenter.startDeviceSync();
        }
    }

    @Override
    public void onDataReceived(byte[] bytes) {
        // The first 8 bytes are dropped. A frame needs at least 11 bytes: fewer than 8 throws
        // NegativeArraySizeException, and fewer than 11 fails when realData[2] is read.
        byte[] realData = new byte[bytes.length-8];
        System.arraycopy(bytes, 8, realData, 0, realData.length);
        byte mcp = realData[0];
        byte cmd = realData[2];
        int length = 0;
        if(realData.length >= 5){
            // Bytes 3 and 4 form a big-endian length. The masks undo sign extension, so 0x01,0xF4
            // gives 500 rather than a negative value. Frames too short to hold bytes 3 and 4 keep
            // length 0.
            length = ((realData[3] << 8) & 0xff00) | (realData[4] & 0xff);
        }
        switch (mcp){
            case 0x01:
                switch (cmd){
                    case 0x13:
                        if(presenter != null){
                            presenter.sendFirmwarePacket(realData);
                        }
                        break;
                }
                break;
            case 0x02:
                switch (cmd){
                    case 0x2F:
                        if(presenter != null){
                            presenter.sendReplyPacket(realData);
                        }
                        break;
                }
                break;
            case 0x04://拍照
                switch (cmd) {
                    // Camera commands 70, 71 and 72 are decimal values. cmd 70 starts the camera
                    // screen only while cameraExit is false.
                    case 70://打开
                        if (!cameraExit) {
                            CameraActivity.start(this);
                        }
                        break;
                    case 71:// 拍照
                        EventBus.getDefault().post(new EventMessage("take_photo"));
                        break;
                    case 72:// 退出
                        EventBus.getDefault().post(new EventMessage("exit_camera"));
                        break;
                    case 0x41: // 获取电量
                        // The battery level is read from byte 5 as an unsigned value, stored and
                        // posted.
                        int bat = (int)realData[5] & 0xFF;
                        String value = "设备电量： "+bat;
                        String status = "设备电量状态: " + ((int)realData[6] & 0xFF);
                        SpUtils.putPreference(this, "battery", bat);
                        EventBus.getDefault().post(new EventMessage("receive_battery", bat));
                        break;
                }
                break;
            case 0x05:
                // 查找手机
                switch (cmd) {
                    case 0x51:
                        handleFindPhone();
                        break;
                }
                break;
            case 0x0A:
                // Java bytes are signed, so -93, -94 and -92 match 0xA3, 0xA2 and 0xA4. The first
                // switch posts its event whatever the length. Only frames with a nonzero length
                // reach the second switch.
                switch (cmd){
                    case -93:
                        EventBus.getDefault().post(new EventMessage("receive_step_data"));
                        break;
                    case -94:
                        EventBus.getDefault().post(new EventMessage("receive_sleep_data"));
                        break;
                    case -92:
                        EventBus.getDefault().post(new EventMessage("receive_heart_data"));
                        break;
                }
                if(length == 0){
                    return;
                }
                switch (cmd){
                    case -85:
                        if(presenter != null){
                            presenter.sendLogPacket(realData);
                        }
                        break;
                    case -84:
                        if(presenter != null){
                            presenter.sendAckPacket(realData);
                        }
                        break;
                    case -79:
                        if(presenter != null){
                            presenter.sendEndPacket(realData);
                        }
                        break;
                    case -78:
                        if(presenter != null){
                            presenter.sendDataPacket(realData);
                        }
                        break;
                    case -94:
                        if(presenter != null){
                            presenter.sendCommandPacket(realData);
                        }
                        break;
                    case -93:
                        // A 0xA3 frame with length 100 goes to sendUpdatePacket; any other length
                        // goes to sendMediaPacket. Either way it has already posted
                        // "receive_step_data" above.
                        if(length == 100){
                            if(presenter != null){
                                presenter.sendUpdatePacket(realData);
                            }
                        }else{
                            if(presenter != null){
                                presenter.sendMediaPacket(realData);
                            }
                        }
                        break;
                    case -92:
                        if(presenter != null){
                            presenter.sendSyncPacket(realData);
                        }
                        break;
                    case -91:
                        if(presenter != null){
                            presenter.sendConfigPacket(realData);
                        }
                        break;
                }
                break;
            case 0x0D:
                switch (cmd){
                    case 0x04:
                        MusicController.getInstance().play();
                        break;
                    case 0x05:
                        MusicController.getInstance().pause();
                        break;
                    case 0x06:
                        MusicController.getInstance().next();
                        break;
                    case 0x07:
                        MusicController.getInstance().previous();
                        break;
                }
                break;
        }

    }

    @Override
    public void onDeviceFound(BluetoothDevice bluetoothDevice) {

    }

    @Override
    public void onDeviceStateChanged(BluetoothDevice bluetoothDevice) {

    }

    private boolean isSupportOpen(int openState){
        // True only when the stored value equals SUPPORT_OPEN's ordinal; every other value,
        // including a missing key read as 0, compares by ordinal the same way.
        return openState == SupportState.SUPPORT_OPEN.ordinal();
    }

    private void sendUserSettings(){
        // Builds the settings from the "vep_user" preferences and this phone's 24-hour setting.
        // The first two flags both come from "vep_metric_system". The watch's reply to
        // setCustomSetting is passed to the presenter.
        SharedPreferences sp = mContext.getSharedPreferences("vep_user", Context.MODE_PRIVATE);
        CustomSettingData custom = new CustomSettingData(
                isSupportOpen(sp.getInt("vep_metric_system", 0)),
                isSupportOpen(sp.getInt("vep_metric_system", 0)),
                UnitConverter.is24HourFormat(this),
                isSupportOpen(sp.getInt("vep_auto_heart", 0)),
                isSupportOpen(sp.getInt("vep_auto_blood", 0)),
                toSupportState(sp.getInt("vep_sport_mode_remain", 0)),
                toSupportState(sp.getInt("vep_voice_blood_heart", 0)),
                toSupportState(sp.getInt("vep_find_phone_ui", 0)),
                toSupportState(sp.getInt("vep_second_watch", 0)),
                toSupportState(sp.getInt("vep_low_spo2_remain", 0)),
                toSupportState(sp.getInt("vep_skin", 0)),
                toSupportState(sp.getInt("vep_auto_in_call", 0)),
                toSupportState(sp.getInt("vep_auto_hrv", 0)),
                toSupportState(sp.getInt("vep_disconnect_remain", 0)));
        custom.setLongClickLockScreen(toSupportState(sp.getInt("vep_long_click_lock_screen", 0)));

        WatchManager.getInstance(mContext).setCustomSetting(callbackListener, customSettingData->{
            if (presenter != null) {
                presenter.syncCustomSettings(customSettingData);
            }
        }, custom);
    }

    /**
     * Turns a stored ordinal back into a SupportState. A value matching none of the four listed
     * constants returns UNKONW.
     */
    private SupportState toSupportState(int state) {
        if(state == SupportState.UNSUPPORT.ordinal()){
            return SupportState.UNSUPPORT;
        }else if(state == SupportState.SUPPORT.ordinal()){
            return SupportState.SUPPORT;
        }else if(state == SupportState.SUPPORT_OPEN.ordinal()){
            return SupportState.SUPPORT_OPEN;
        }else if(state == SupportState.SUPPORT_CLOSE.ordinal()){
            return SupportState.SUPPORT_CLOSE;
        }else{
            return SupportState.UNKONW;
        }
    }
}
