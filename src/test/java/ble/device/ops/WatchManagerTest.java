/*
 * Tests each type-4 job of WatchManager end to end against a StandInWatch under ShadowWatchGatt.
 * Results are read from the listeners passed in or from the watch's recorded state. setUp resets
 * the static mInstance singleton and creates a new watch, and most tests call connected, which
 * connects and passes the password check with "0000". Replies arrive through the main looper, so
 * each call is followed by idle, two seconds of looper time, before the callbacks are read.
 * Several tests queue a set and a read before one idle and expect their replies in that order.
 */
package ble.device.ops;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import app.device.data.AlarmData;
import app.device.data.AlarmData2;
import app.device.data.DeviceInfo;
import app.device.data.FunctionSocialMsgData;
import app.device.data.LanguageData;
import app.device.data.LongSeatData;
import app.device.data.PersonInfoData;
import app.device.data.PulseData;
import app.device.data.ScreenLightTime;
import app.device.data.AllSetData;
import app.device.data.BatteryData;
import app.device.data.HeartWarningData;
import app.device.data.LowPowerData;
import app.device.data.StateData;
import app.device.data.TimeData;
import app.device.request.HeartWarningSetting;
import app.device.settings.CustomSettings;
import app.settings.Alarm2Setting;
import app.settings.AlarmSetting;
import app.types.CheckResult;
import app.types.Gender;
import app.types.LanguageType;
import app.types.OpenCloseReadResult;
import app.types.OperateResult;
import app.types.SettingReadState;
import app.types.SettingReadStatus;
import app.types.Spo2hNightMode;
import app.types.SupportState;
import app.types.TakePhotoResult;
import ble.device.ops.listener.callback.DisconnectCallback;
import app.device.data.SettingResult;
import app.callback.DetailedListener;
import app.device.data.AlarmHrvData;
import app.device.data.DayBundle;
import app.device.data.HeartRateEntry;
import app.device.data.OriginData;
import app.device.data.WatchFaceList;
import app.listener.DeviceMsgListener;
import app.listener.OriginDataListener;
import app.listener.ProgressSink;
import app.listener.OriginSportCallback;
import app.device.data.SportOriginHeader;
import app.device.data.OriginSportItem;
import app.listener.EcgCallback;
import app.device.data.PulseResult;
import app.device.data.EcgDetectResult;
import app.device.data.EcgDetectState;
import app.listener.TemperatureListener;
import app.listener.ProgressListener;
import app.listener.SpO2Listener;
import app.listener.HrvListener;
import app.device.data.BpData;
import app.device.data.FatigueData;
import app.listener.EcgListener;
import app.device.data.TemperatureData;
import app.types.ChannelType;
import ble.device.ops.model.request.DetailRequest;
import app.listener.PhoneControlListener;
import app.request.PeriodQuery;
import app.types.CycleStage;
import app.types.SettingOutcome;
import ble.device.ops.model.setting.ConnectStatus;
import ble.device.ops.model.setting.CustomSettingData;
import ble.device.ops.model.setting.DeviceSettingData;
import ble.device.ops.model.setting.LongSeatSetting;
import ble.device.ops.model.setting.PulseRequest;

import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import watch.ShadowWatchGatt;
import watch.StandInWatch;

/**
 * The type-4 watch jobs, each from WatchManager through the stand-in watch and back to the
 * listener it was given.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWatchGatt.class)
public class WatchManagerTest {
    private static final String MAC = "D0:00:00:00:00:04";
    /**
     * A DisconnectCallback that ignores its code, passed to every job that takes one.
     */
    private final DisconnectCallback written = code -> { };
    private StandInWatch watch;
    private WatchManager manager;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // no network: the SDK-info upload after the password check is skipped
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Clears the private static singleton so this test does not reuse the manager, link or
        // alarm list an earlier test left.
        Field instance = WatchManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The watch's last argument is the password the check compares against: "0000" passes and
        // "1234" fails.
        watch = new StandInWatch(MAC, "Watch", "0000");
        manager = WatchManager.getInstance(context);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private void connect() {
        manager.connectDevice(MAC, "Watch", (code, profile, oad) -> { }, code -> { });
        idle();
    }

    /**
     * Returns the first DeviceInfo reported; get(0) throws if the check reported none.
     */
    private DeviceInfo verify(String password) {
        List<DeviceInfo> infos = new ArrayList<>();
        manager.verifyPassword(written, infos::add, list -> { }, null, settings -> { }, password, false);
        idle();
        return infos.get(0);
    }

    /**
     * The common precondition for the jobs below: a link plus a passed password check.
     */
    private void connected() {
        connect();
        verify("0000");
    }

    @Test
    public void scanFindsTheWatchAndConnectsWithNotifications() {
        List<SearchResult> found = new ArrayList<>();
        // SearchResponse's other three methods stay empty, so only found devices are recorded.
        manager.search(new SearchResponse() {
            @Override public void onDeviceFounded(SearchResult result) { found.add(result); }
            @Override public void a() { }
            @Override public void b() { }
            @Override public void c() { }
        });
        idle();
        // The watch advertises only after the search has started and idle has run.
        watch.advertise();
        assertEquals(MAC, found.get(0).a());

        List<Integer> connectCodes = new ArrayList<>();
        List<Integer> channelCodes = new ArrayList<>();
        // The connect callback and the notification callback must each report code 0 exactly once,
        // and the watch must see the link.
        manager.connectDevice(MAC, "Watch", (code, profile, oad) -> connectCodes.add(code), channelCodes::add);
        idle();
        assertEquals(Arrays.asList(0), connectCodes);
        assertEquals(Arrays.asList(0), channelCodes);
        assertTrue(watch.linked);
    }

    @Test
    public void passwordCheckGivesDeviceInfo() {
        connect();
        DeviceInfo info = verify("0000");
        assertEquals(CheckResult.CHECK_SUCCESS, info.getCheckResult());
        assertEquals(watch.deviceNumber, info.getDeviceNumber());
        assertEquals("01.02.03.04", info.getFirmwareVersion());
    }

    @Test
    public void wrongPasswordIsRefused() {
        connect();
        assertEquals(CheckResult.CHECK_FAIL, verify("1234").getCheckResult());
    }

    @Test
    public void batteryLevel() {
        connected();
        // The battery is set on the watch before the read, so the level reported must come from
        // the watch's reply.
        watch.battery = 2;
        List<BatteryData> levels = new ArrayList<>();
        manager.readBattery(written, levels::add);
        idle();
        assertEquals(2, levels.get(0).getBatteryLevel());
    }

    @Test
    public void alarmsV1AreSetAndReadBack() {
        connected();
        List<AlarmData> replies = new ArrayList<>();
        // Alarms at minutes of the day 450, 600 and 1320, that is 07:30, 10:00 and 22:00, with the
        // middle one off. The set and the read go out before one idle, so reply 0 answers the set
        // and reply 1 the read.
        manager.setAlarmV1(written, replies::add, Arrays.asList(new AlarmSetting(450, true), new AlarmSetting(600, false), new AlarmSetting(1320, true)));
        manager.readAlarmV1(written, replies::add);
        idle();
        assertEquals(SettingReadState.SETTING_SUCCESS, replies.get(0).getStatus());
        assertEquals(SettingReadState.READ_SUCCESS, replies.get(1).getStatus());
        assertEquals(1320, replies.get(1).getAlarmSettingList().get(2).getMinuteOfDay());
        assertFalse(replies.get(1).getAlarmSettingList().get(1).isEnabled());
    }

    @Test
    public void alarmsV2AreAddedReadAndDeleted() {
        connected();
        List<AlarmData2> replies = new ArrayList<>();
        // Adding one alarm stores it on the watch. The read then fills the manager's alarm list,
        // and deleting that stored entry must empty both the watch and the manager's list.
        manager.addAlarm2(written, replies::add, new Alarm2Setting(7, 30, "0011111", 0, "0000-00-00", true));
        idle();
        assertEquals(1, watch.alarms.size());
        manager.readAlarm2(written, replies::add);
        idle();
        Alarm2Setting stored = manager.getAlarms().get(0);
        assertEquals(30, stored.getMinute());
        manager.deleteAlarm2(written, replies::add, stored);
        idle();
        assertTrue(watch.alarms.isEmpty());
        assertTrue(manager.getAlarms().isEmpty());
    }

    @Test
    public void alarmsRemovedOnTheWatchStayRemovedAfterTheNextRead() {
        connected();
        List<AlarmData2> replies = new ArrayList<>();
        for (int hour = 7; hour <= 9; hour++) {
            manager.addAlarm2(written, replies::add, new Alarm2Setting(hour, 30, "0011111", 0, "0000-00-00", true));
            idle();
        }
        // Entries 3 and then 2 are removed on the watch, each followed by a read. Only the 7
        // o'clock alarm may remain, so the second read must not bring back the entry the first
        // read dropped.
        watch.alarms.remove(3);
        manager.readAlarm2(written, replies::add);
        idle();
        watch.alarms.remove(2);
        manager.readAlarm2(written, replies::add);
        idle();
        assertEquals(1, manager.getAlarms().size());
        assertEquals(7, manager.getAlarms().get(0).getHour());
    }

    @Test
    public void longSitIsSetAndReadBack() {
        connected();
        List<LongSeatData> replies = new ArrayList<>();
        // The set and the read are queued together, so the read reply is second. It must give end
        // hour 17, threshold 45 and the reminder on.
        manager.setLongSeat(written, new LongSeatSetting(10, 0, 17, 30, 45, true), replies::add);
        manager.readLongSeat(written, replies::add);
        idle();
        LongSeatData read = replies.get(1);
        assertEquals(17, read.getEndHour());
        assertEquals(45, read.getThreshold());
        assertTrue(read.isOpen());
    }

    @Test
    public void heartRateAlarmIsSetAndReadBack() {
        connected();
        List<HeartWarningData> replies = new ArrayList<>();
        // High 150 and low 45 with the alarm on must come back unchanged in the read reply, the
        // second one.
        manager.setHeartWarning(written, replies::add, new HeartWarningSetting(150, 45, true));
        manager.readHeartWarning(written, replies::add);
        idle();
        assertEquals(150, replies.get(1).getHeartHigh());
        assertEquals(45, replies.get(1).getHeartLow());
        assertTrue(replies.get(1).isOpen());
    }

    @Test
    public void nightTurnIsSetAndReadBack() {
        connected();
        List<PulseData> replies = new ArrayList<>();
        // The night turn is switched off for 21:00 to 06:30. The read must return it off with the
        // same start hour and end minute.
        manager.setNightTurn(written, replies::add, new PulseRequest(false, new TimeData(21, 0), new TimeData(6, 30), 3));
        manager.readNightTurn(written, replies::add);
        idle();
        assertFalse(replies.get(1).isEnabled());
        assertEquals(21, replies.get(1).getStartTime().getHour());
        assertEquals(30, replies.get(1).getEndTime().getMinute());
    }

    @Test
    public void screenLightTimeIsSetAndReadBack() {
        connected();
        List<ScreenLightTime> replies = new ArrayList<>();
        manager.setScreenLight(written, replies::add, 12);
        manager.readScreenLight(written, replies::add);
        idle();
        // The statuses tell the two replies apart: SETTING_SUCCESS for the set, then READ_SUCCESS
        // with the 12 that was set.
        assertEquals(SettingReadStatus.SETTING_SUCCESS, replies.get(0).getStatus());
        assertEquals(SettingReadStatus.READ_SUCCESS, replies.get(1).getStatus());
        assertEquals(12, replies.get(1).getCurrentDuration());
    }

    @Test
    public void customSettingsAreSetAndReadBack() {
        connected();
        List<CustomSettings> replies = new ArrayList<>();
        manager.setCustomSetting(written, replies::add, new CustomSettingData(true, false, true, true, false,
                SupportState.SUPPORT_OPEN, SupportState.SUPPORT_CLOSE, SupportState.SUPPORT_OPEN, SupportState.SUPPORT_CLOSE,
                SupportState.SUPPORT_OPEN, SupportState.SUPPORT_CLOSE, SupportState.SUPPORT_OPEN, SupportState.SUPPORT_OPEN,
                SupportState.SUPPORT_CLOSE));
        manager.readCustomSetting(written, replies::add);
        idle();
        // The read reply is taken as the last in the list, whatever the set reported before it.
        CustomSettings read = replies.get(replies.size() - 1);
        assertEquals(SupportState.SUPPORT_CLOSE, read.hasMetricSystem());
        assertEquals(SupportState.SUPPORT_OPEN, read.hasAutoHrv());
        assertEquals(SupportState.SUPPORT_CLOSE, read.hasDisconnectRemind());
    }

    @Test
    public void nightSpo2IsSetAndReadBack() {
        connected();
        List<AllSetData> replies = new ArrayList<>();
        // Night SpO2 auto-detection from 23:15 to 07:45. The read, queued after the set, must
        // return start hour 23 and end minute 45.
        manager.setSpo2hAutoDetect(written, replies::add, new DeviceSettingData(Spo2hNightMode.SPO2H_NIGHT_AUTO_DETECT, 23, 15, 7, 45, 0, 2));
        manager.readSpo2hAutoDetect(written, replies::add);
        idle();
        assertEquals(23, replies.get(1).getStartHour());
        assertEquals(45, replies.get(1).getEndMinute());
    }

    @Test
    public void lowPowerIsSwitchedOn() {
        connected();
        List<LowPowerData> replies = new ArrayList<>();
        manager.setLowPower(written, replies::add, true);
        idle();
        // Switching low power on must leave 1 in position 2 of the watch's setting 0x03, with a
        // single reply to the listener.
        assertEquals(1, watch.setting(0x03)[2]);
        assertEquals(1, replies.size());
    }

    @Test
    public void wearCheckIsSwitched() {
        connected();
        List<StateData> replies = new ArrayList<>();
        ConnectStatus open = new ConnectStatus();
        open.setOpen(true);
        manager.setCheckWear(written, replies::add, open);
        idle();
        assertEquals(OpenCloseReadResult.OPEN_SUCCESS, replies.get(0).getResult());
    }

    @Test
    public void languageIsSet() {
        connected();
        List<LanguageData> replies = new ArrayList<>();
        // The language reaches the watch as a number: JAPAN is expected as 3 in position 1 of
        // setting 0xF4.
        manager.setLanguage(written, replies::add, LanguageType.JAPAN);
        idle();
        assertEquals(1, replies.size());
        assertEquals(3, watch.setting(0xF4)[1]);
    }

    @Test
    public void profileIsSynced() {
        connected();
        List<OperateResult> replies = new ArrayList<>();
        manager.syncPersonInfo(written, replies::add, new PersonInfoData(Gender.WOMEN, 165, 55, 30, 8000));
        idle();
        assertEquals(OperateResult.OPRATE_SUCCESS, replies.get(0));
        // The byte is masked with 0xFF because Java bytes are signed; without the mask 165 would
        // read back as -91.
        assertEquals(165, watch.setting(0xA3)[1] & 0xFF);
    }

    @Test
    public void socialMessageSwitchesAreSetAndReadBack() {
        connected();
        List<FunctionSocialMsgData> replies = new ArrayList<>();
        DeviceMsgListener listener = new DeviceMsgListener() {
            @Override public void onMessageSettings(FunctionSocialMsgData data) { replies.add(data); }
            @Override public void onExtraMessageSettings(FunctionSocialMsgData data) { }
        };
        // A fresh FunctionSocialMsgData with only WeChat set to closed. The last reply the
        // listener gets comes from the read and must show WeChat closed.
        FunctionSocialMsgData settings = new FunctionSocialMsgData();
        settings.setWechat(SupportState.SUPPORT_CLOSE);
        manager.setDeviceMsg(written, listener, settings);
        manager.readDeviceMsg(written, listener);
        idle();
        assertEquals(SupportState.SUPPORT_CLOSE, replies.get(replies.size() - 1).getWechat());
    }

    @Test
    public void cameraModeIsEnteredAndLeft() {
        connected();
        List<TakePhotoResult> replies = new ArrayList<>();
        // Entering and leaving each get their own idle, so the watch's photoMode can be checked
        // after each step and the two replies come in order.
        manager.enterTakePhoto(written, replies::add);
        idle();
        assertTrue(watch.photoMode);
        manager.exitTakePhoto(written, replies::add);
        idle();
        assertEquals(Arrays.asList(TakePhotoResult.OPEN_SUCCESS, TakePhotoResult.CLOSE_SUCCESS), replies);
        assertFalse(watch.photoMode);
    }

    @Test
    public void watchFindsThePhone() {
        connected();
        List<String> acks = new ArrayList<>();
        manager.setFindPhone(() -> acks.add("ring"));
        // The request starts on the watch; the callback given to setFindPhone must run exactly
        // once.
        watch.findPhone();
        idle();
        assertEquals(1, acks.size());
    }

    @Test
    public void womenCycleIsSet() {
        connected();
        List<SettingResult> replies = new ArrayList<>();
        // The cycle setting must report SETTING_SUCCESS and leave the 28 passed in at position 7
        // of the watch's setting 0x85.
        manager.setWomenMense(written, replies::add, new PeriodQuery(CycleStage.MENES, 5, 28, new TimeData(2026, 12, 1)));
        idle();
        assertEquals(SettingOutcome.SETTING_SUCCESS, replies.get(0).getOutcome());
        assertEquals(28, watch.setting(0x85)[7]);
    }

    @Test
    public void phoneControlHearsTheWatchsKeys() {
        connected();
        List<String> events = new ArrayList<>();
        // A dynamic proxy records the name of every PhoneControlListener method called, so no
        // method of the interface needs writing out. One push-to-talk from the watch must give
        // onPttIn and then onPttOut.
        manager.setPhoneControlListener((PhoneControlListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{PhoneControlListener.class}, (proxy, method, args) -> events.add(method.getName())));
        watch.pushToTalk();
        idle();
        assertEquals(Arrays.asList("onPttIn", "onPttOut"), events);
    }

    /**
     * Reads sleep with 3 as the last argument, keeping each night reported and adding "finish"
     * when onFinish runs. The caller gets the nights after one idle.
     */
    private List<WatchFaceList> readSleep(List<String> finished) {
        List<WatchFaceList> nights = new ArrayList<>();
        manager.readSleepData(written, new ProgressSink() {
            @Override public void onProgress(float progress) { }
            @Override public void onFinish() { finished.add("finish"); }
            @Override public void onPacket(String key, int sequence) { }
            @Override public void onSleepDataChange(String key, WatchFaceList sleep) { nights.add(sleep); }
        }, 3);
        idle();
        return nights;
    }

    @Test
    public void sleepIsRead() {
        connected();
        List<String> finished = new ArrayList<>();
        WatchFaceList night = readSleep(finished).get(0);
        assertEquals(Arrays.asList("finish"), finished);
        // The date is built as 2000 plus sleep[0], followed by sleep[1] and sleep[2] zero-padded.
        // Deep sleep is sleep[8], and total sleep is sleep[8] plus sleep[9].
        assertEquals(String.format("%d-%02d-%02d", 2000 + watch.sleep[0], watch.sleep[1], watch.sleep[2]), night.getDate());
        assertEquals(watch.sleep[8], night.getDeepSleepTime());
        assertEquals(watch.sleep[8] + watch.sleep[9], night.getAllSleepTime());
        assertTrue(night.getSleepLine().startsWith(watch.sleepLine));
    }

    @Test
    public void originDataGivesStepsAndHeartRateByHalfHour() {
        connected();
        List<DayBundle> days = new ArrayList<>();
        List<String> finished = new ArrayList<>();
        manager.readOriginData(written, new OriginDataListener() {
            @Override public void onProgress(float progress) { }
            @Override public void onFinished() { finished.add("finish"); }
            @Override public void onAlarmHrvData(List<AlarmHrvData> list) { }
            @Override public void onOriginData(List<OriginData> list) { }
            @Override public void onHeartRateEntries(List<HeartRateEntry> list) { }
            @Override public void onDayBundle(DayBundle dayBundle) { days.add(dayBundle); }
            @Override public void onReadOriginProgress(int day, String date, int allPackage, int currentPackage) { }
        }, 2);
        idle();
        assertEquals(Arrays.asList("finish"), finished);
        // The day's count must equal the sum of the watch's step values, and the first rate entry
        // must equal its heartRate.
        int steps = 0;
        for (int step : watch.steps) steps += step;
        assertEquals(steps, days.get(0).getCount());
        assertEquals(watch.heartRate, days.get(0).getRateList().get(0).getRateValue());
    }

    @Test
    public void olderWatchGivesOriginDataInItsOwnLayout() {
        // originProtocol is set before connected(), so it is already in place when the password
        // check runs.
        watch.originProtocol = 1;
        connected();
        List<DayBundle> days = new ArrayList<>();
        List<String> finished = new ArrayList<>();
        // For the older layout readOriginData takes a BatteryOriginListener, and the same step
        // total and first heart rate as the newer layout are expected.
        manager.readOriginData(written, new app.listener.BatteryOriginListener() {
            @Override public void onRatio(float ratio) { }
            @Override public void onFinish() { finished.add("finish"); }
            @Override public void onDayBundle(DayBundle dayBundle) { days.add(dayBundle); }
            @Override public void onSample(int day, String date, int allPackage, int index) { }
            @Override public void onItem(app.device.data.BloodSettings bloodSettings) { }
        }, 2);
        idle();
        assertEquals(Arrays.asList("finish"), finished);
        int steps = 0;
        for (int step : watch.steps) steps += step;
        assertEquals(steps, days.get(0).getCount());
        assertEquals(watch.heartRate, days.get(0).getRateList().get(0).getRateValue());
    }

    @Test
    public void temperaturesAreRead() {
        connected();
        List<List<TemperatureData>> days = new ArrayList<>();
        List<String> finished = new ArrayList<>();
        manager.readTemperatureData(written, new TemperatureListener() {
            @Override public void onDayProgress(int day, String date, int allPackage, int packageIndex) { }
            @Override public void onProgress(float progress) { }
            @Override public void onData(List<TemperatureData> list) { days.add(list); }
            @Override public void onComplete() { finished.add("complete"); }
        }, 2);
        idle();
        assertEquals(Arrays.asList("complete"), finished);
        // Day one holds three readings with 36.7 as the second. Day two is still delivered, but as
        // an empty list.
        assertEquals(3, days.get(0).size());
        assertTrue(days.get(0).get(1).toString().contains("tempture=36.7"));
        assertTrue(days.get(1).isEmpty());
    }

    @Test
    public void ecgMeasurementGivesWaveformAndResult() throws InterruptedException {
        connected();
        List<PulseResult> starts = new ArrayList<>();
        List<EcgDetectResult> results = new ArrayList<>();
        // A copy-on-write list, because the test polls it with plain sleeps while waveform chunks
        // are added off the test thread.
        List<int[]> waveform = new java.util.concurrent.CopyOnWriteArrayList<>();
        EcgCallback callback = new EcgCallback() {
            @Override public void onEcgStart(PulseResult pulseResult) { starts.add(pulseResult); }
            @Override public void onDetectState(EcgDetectState state) { }
            @Override public void onEcgData(int[] values) { waveform.add(values); }
            @Override public void onEcgResult(EcgDetectResult result) { results.add(result); }
        };
        manager.startEcgTest(written, true, callback);
        idle();
        watch.recordEcg();
        // Looper time runs one second past the watch's recording length. Then up to a second of
        // sleeps waits for the first waveform chunk before the test is stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(watch.ecgSeconds + 1));
        for (int wait = 0; wait < 20 && waveform.isEmpty(); wait++) {
            Thread.sleep(50);
        }
        manager.stopEcgTest(written, true, callback);
        idle();
        assertEquals(250, starts.get(0).getSamplingRate());
        assertTrue(results.get(0).isSuccess());
        assertEquals(watch.ecg[0], results.get(0).getAverageHeart());
        assertEquals(watch.ecg[3], results.get(0).getAverageHrv());
        assertEquals(10, waveform.get(0).length);
        // The last frame the watch received comes from stopEcgTest and must hold 0x02 at position
        // 2.
        assertEquals((byte) 0x02, watch.received.get(watch.received.size() - 1)[2]);
    }

    @Test
    public void bloodPressureIsMeasured() {
        connected();
        List<BpData> progress = new ArrayList<>();
        // The cast picks the ProgressListener overload. The last progress report must carry 100
        // and the watch's pressures. DeviceSettings must no longer flag a blood-pressure
        // measurement as running.
        manager.startDetectBP(written, (ProgressListener) progress::add);
        idle();
        BpData result = progress.get(progress.size() - 1);
        assertEquals(100, result.getProgress());
        assertEquals(watch.bloodPressure[0], result.getHighPressure());
        assertEquals(watch.bloodPressure[1], result.getLowPressure());
        assertFalse(app.prefs.DeviceSettings.getInstance(RuntimeEnvironment.getApplication()).isDetectingBp());
    }

    @Test
    public void bloodOxygenIsMeasured() {
        connected();
        List<String> states = new ArrayList<>();
        manager.startDetectSpo2h(written, status -> states.add(status.toString()));
        idle();
        // Exactly two reports: the first names the detection state, and the second carries the
        // watch's oxygen value as stateValue.
        assertEquals(2, states.size());
        assertTrue(states.get(0), states.get(0).contains("DETECT_SP"));
        assertTrue(states.get(1), states.get(1).contains("stateValue=" + watch.oxygen + ","));
    }

    @Test
    public void fatigueIsMeasured() {
        connected();
        List<FatigueData> states = new ArrayList<>();
        manager.startDetectFatigue(written, states::add);
        idle();
        // Two reports as well, and the second carries the watch's fatigue value.
        assertEquals(2, states.size());
        assertTrue(states.get(1).toString().contains("value=" + watch.fatigue));
    }

    @Test
    public void nightOxygenIsRead() {
        connected();
        List<HeartRateEntry> readings = new ArrayList<>();
        List<String> finished = new ArrayList<>();
        manager.readSpo2hOriginData(written, new SpO2Listener() {
            @Override public void onProgress(float progress) { }
            @Override public void onComplete() { finished.add("complete"); }
            @Override public void onPackageReceived(int index, String date, int allPackage, int packageIndex) { }
            @Override public void onDataReceived(HeartRateEntry entry) { readings.add(entry); }
        }, 2);
        idle();
        assertEquals(Arrays.asList("complete"), finished);
        // One entry per nightOxygen value, with entry 1 falling at hour 2.
        assertEquals(watch.nightOxygen.length, readings.size());
        assertEquals(watch.nightOxygen[1], readings.get(1).getSpo2h());
        assertEquals(2, readings.get(1).getTimeData().getHour());
    }

    @Test
    public void hrvIsRead() {
        connected();
        List<Integer> lengths = new ArrayList<>();
        List<String> finished = new ArrayList<>();
        manager.readHrvOriginData(written, new HrvListener() {
            @Override public void onProgress(float progress) { }
            @Override public void onComplete() { finished.add("complete"); }
            @Override public void onRoundFinished(int round, String date, int day) { finished.add("round " + round); }
            @Override public void onRoundProgress(int round, String date, int length, int index) { lengths.add(length); }
            @Override public void onHrvData(AlarmHrvData data) { }
        }, 2);
        idle();
        // One round per requested day, numbered from 0, then complete. onRoundProgress runs once
        // per hrv value plus once more, and its first call already reports the full length.
        assertEquals(Arrays.asList("round 0", "round 1", "complete"), finished);
        assertEquals(watch.hrv.length, (int) lengths.get(0));
        assertEquals(watch.hrv.length + 1, lengths.size());
    }

    @Test
    public void storedEcgIsRead() {
        connected();
        List<int[]> ids = new ArrayList<>();
        manager.readEcgIds(written, false, ids::add);
        idle();
        // Both stored ECG ids come back in one array, which is passed unchanged to readEcgData.
        // The second of the two records it returns is checked against storedEcg entry 7.
        assertArrayEquals(new int[]{3, 7}, ids.get(0));
        List<EcgDetectResult> records = new ArrayList<>();
        manager.readEcgData(written, false, ids.get(0), (EcgListener) records::addAll);
        idle();
        assertEquals(2, records.size());
        int[] second = watch.storedEcg.get(7);
        String record = records.get(1).toString();
        assertTrue(record, record.contains("ecgData=" + Arrays.toString(watch.storedWave)));
        assertTrue(record, record.contains("heartRates=[" + second[6] + "]"));
        assertTrue(record, record.contains("hrvRates=[" + second[8] + "]"));
        assertTrue(record, record.contains("qtRates=[" + second[9] + "]"));
    }

    private List<String> readTextAlarms() {
        List<String> replies = new ArrayList<>();
        // Only the text of each TextAlarmData reply is kept, since the tests check its toString
        // output.
        manager.readTextAlarm(written, data -> replies.add(data.toString()));
        idle();
        return replies;
    }

    @Test
    public void textAlarmsAreRead() {
        watch.textAlarms = true;
        connected();
        List<String> replies = readTextAlarms();
        // The last reply is the read, with operation READ_SUCCESS_SAVE. The second note text must
        // also be saved for this MAC in AlarmStorage.
        String read = replies.get(replies.size() - 1);
        assertTrue(read, read.startsWith("TextAlarmData{oprate=READ_SUCCESS_SAVE"));
        assertTrue(read, read.contains(watch.noteTexts[1]));
        assertEquals(watch.noteTexts[1], app.util.AlarmStorage.getInstance(RuntimeEnvironment.getApplication()).getAlarms(MAC).get(1).getContent());
    }

    @Test
    public void textAlarmsReadAgainUnchangedAreReportedAsTheSame() {
        watch.textAlarms = true;
        connected();
        // The first read stores the alarms. The second read, with nothing changed on the watch,
        // must start with READ_SUCCESS_SAME_CRC and still carry the texts.
        readTextAlarms();
        List<String> replies = readTextAlarms();
        assertTrue(replies.toString(), replies.get(0).startsWith("TextAlarmData{oprate=READ_SUCCESS_SAME_CRC"));
        assertTrue(replies.toString(), replies.get(0).contains(watch.noteTexts[1]));
    }

    @Test
    public void alarmStateReportAfterABadOneIsApplied() {
        watch.textAlarms = true;
        connected();
        readTextAlarms();
        // a report without the update flag, then one that turns alarm 1 off
        watch.send(StandInWatch.frame(0xB1, 4, 1, 1, 0xA0, 3, 0));
        watch.send(StandInWatch.frame(0xB1, 4, 2, 1, 0xA0, 3, 1, 0, 0, 0xA1, 10, 0xB1, 0, 1, 0, 0x7F, 7, 30, 26, 12));
        watch.send(StandInWatch.frame(0xB1, 4, 2, 2, 17));
        idle();
        // The first stored alarm must end up disabled, so the report that lacked the flag did not
        // keep the later one from being applied.
        assertFalse(app.util.AlarmStorage.getInstance(RuntimeEnvironment.getApplication()).getAlarms(MAC).get(0).enabled);
    }

    @Test
    public void watchFaceTransferStarts() {
        connected();
        List<Object> replies = new ArrayList<>();
        // Dial info is read first. The transfer started after it must report a ServerDial whose
        // fields match the watch's dial values, then an UpgradeMessage, and the watch must enter
        // its transfer state.
        manager.readDialInfo(written, replies::add, app.types.ImageSourceType.SERVER);
        idle();
        manager.startDialTransfer(written, replies::add, app.types.ImageSourceType.SERVER);
        idle();
        int[] d = watch.dial;
        assertEquals("ServerDial{type=1, cmd=2, prop=1, dataLength=" + d[0] + ", checksum=" + d[1] + ", blockFrom=" + d[2]
                + ", blockTo=" + d[3] + ", msgId=" + d[4] + ", seq=1}", replies.get(0).toString());
        assertTrue(replies.get(1) instanceof app.device.data.UpgradeMessage);
        assertTrue(watch.dialTransfer);
    }

    @Test
    public void pulseIsMeasuredDuringTheEcgTest() {
        connected();
        List<EcgDetectState> states = new ArrayList<>();
        List<EcgDetectResult> results = new ArrayList<>();
        manager.startEcgTest(written, true, new EcgCallback() {
            @Override public void onEcgStart(PulseResult pulseResult) { }
            @Override public void onDetectState(EcgDetectState state) { states.add(state); }
            @Override public void onEcgData(int[] values) { }
            @Override public void onEcgResult(EcgDetectResult result) { results.add(result); }
        });
        idle();
        // The pulse is measured while the ECG test runs. The result text must show complete=true
        // with hr and mid from the watch's pulse values, and the first detect state must carry the
        // same heart rate.
        watch.measurePulse();
        idle();
        String report = results.get(0).toString();
        assertTrue(report, report.contains("complete=true"));
        assertTrue(report, report.contains("hr=" + watch.pulse[0] + ","));
        assertTrue(report, report.contains("mid=" + watch.pulse[1] + "}"));
        assertTrue(states.get(0).toString(), states.get(0).toString().contains("=" + watch.pulse[0] + ","));
    }

    @Test
    public void rrIntervalsAreRead() {
        connected();
        List<app.device.data.RrIntervalData> day = new ArrayList<>();
        manager.readRrIntervalData(written, new app.listener.RrIntervalListener() {
            @Override public void onProgress(float progress, app.device.data.RrIntervalData data) { }
            @Override public void onDayDataComplete(app.model.DayIndex index, List<app.device.data.RrIntervalData> list) { day.addAll(list); }
        }, app.model.DayIndex.TODAY);
        idle();
        assertEquals(watch.rrIntervals.length, day.size());
        // One RrIntervalData per row of the watch's rrIntervals, each holding that row's values in
        // order.
        assertArrayEquals(watch.rrIntervals[0], day.get(0).getRrIntervals());
        assertArrayEquals(watch.rrIntervals[1], day.get(1).getRrIntervals());
    }

    @Test
    public void rrIntervalsReadAgainHoldOnlyTheNewBeats() {
        connected();
        List<List<app.device.data.RrIntervalData>> days = new ArrayList<>();
        app.listener.RrIntervalListener listener = new app.listener.RrIntervalListener() {
            @Override public void onProgress(float progress, app.device.data.RrIntervalData data) { }
            // Each list is copied on arrival, so later changes to the list passed in cannot alter
            // what was recorded.
            @Override public void onDayDataComplete(app.model.DayIndex index, List<app.device.data.RrIntervalData> list) { days.add(new ArrayList<>(list)); }
        };
        manager.readRrIntervalData(written, listener, app.model.DayIndex.TODAY);
        idle();
        // New rows are given before the second read. The last reported day must match them
        // exactly, with no intervals from the first read mixed in.
        watch.rrIntervals = new int[][]{{180, 185, 182, 188, 181, 184, 186, 183, 187, 180, 182, 185, 189, 181, 184, 186, 183, 182, 188}, {170, 175, 172}};
        manager.readRrIntervalData(written, listener, app.model.DayIndex.TODAY);
        idle();
        List<app.device.data.RrIntervalData> day = days.get(days.size() - 1);
        assertEquals(watch.rrIntervals.length, day.size());
        assertArrayEquals(watch.rrIntervals[0], day.get(0).getRrIntervals());
        assertArrayEquals(watch.rrIntervals[1], day.get(1).getRrIntervals());
    }

    @Test
    public void pushedContentIsConfirmedByTheWatch() {
        connected();
        List<String> events = new ArrayList<>();
        manager.setMessageListener(new app.listener.IG15MessageListener() {
            @Override public void onResponseComplete() { events.add("complete"); }
            @Override public void onResponseTimeout() { events.add("timeout"); }
        });
        // The watch confirms the message, so the listener hears complete and no timeout, and the
        // last frame received has 4 at position 3.
        manager.sendWatchMessage(written, new ble.device.ops.model.notice.GenericRequest(app.types.MessageAppType.G15MSG,
                "Meeting moved to 15:30, room 4 on the second floor"));
        idle();
        assertEquals(Arrays.asList("complete"), events);
        assertEquals((byte) 4, watch.received.get(watch.received.size() - 1)[3]);
    }

    @Test
    public void storedPulseIsRead() {
        connected();
        List<int[]> ids = new ArrayList<>();
        manager.readEcgIds(written, true, ids::add);
        idle();
        // With true the same two calls go to the stored pulse records: one id, 5, whose record
        // must carry the watch's pulse wave, heart rate and R-R interval.
        assertArrayEquals(new int[]{5}, ids.get(0));
        List<EcgDetectResult> records = new ArrayList<>();
        manager.readEcgData(written, true, ids.get(0), (EcgListener) records::addAll);
        idle();
        int[] stored = watch.storedPulse.get(5);
        String record = records.get(0).toString();
        assertTrue(record, record.contains("waveData=" + Arrays.toString(watch.pulseWave)));
        assertTrue(record, record.contains("heartRate=" + stored[6] + ","));
        assertTrue(record, record.contains("rRInterval=" + stored[7] + ","));
    }

    @Test
    public void textAlarmsAreSet() {
        watch.textAlarms = true;
        connected();
        // A single text alarm with id 4 at 06:45. Afterwards the watch must hold only its text and
        // the alarm row 4, 1, 0x1F, 6, 45, and the reply must start with SETTING_SUCCESS.
        app.settings.AlarmClock clock = new app.settings.AlarmClock();
        clock.setId(4);
        clock.setHour(6);
        clock.setMinute(45);
        clock.setRepeat("0011111");
        clock.setDate("2026-12-18");
        clock.setEnabled(true);
        clock.setContent("Run before work");
        List<String> replies = new ArrayList<>();
        manager.setTextAlarm(written, data -> replies.add(data.toString()), Arrays.asList(clock));
        idle();
        assertTrue(replies.get(0), replies.get(0).startsWith("TextAlarmData{oprate=SETTING_SUCCESS"));
        assertArrayEquals(new String[]{"Run before work"}, watch.noteTexts);
        assertArrayEquals(new int[]{4, 1, 0x1F, 6, 45}, watch.noteAlarms[0]);
    }

    @Test
    public void workoutIsRead() {
        connected();
        List<SportOriginHeader> headers = new ArrayList<>();
        List<List<OriginSportItem>> minutes = new ArrayList<>();
        List<String> finished = new ArrayList<>();
        manager.readSportModel(written, new OriginSportCallback() {
            @Override public void onHeader(SportOriginHeader header) { headers.add(header); }
            @Override public void onItems(List<OriginSportItem> items) { minutes.add(items); }
            @Override public void onComplete() { finished.add("complete"); }
            @Override public void onProgress(float progress) { }
        });
        idle();
        assertEquals(Arrays.asList("complete"), finished);
        SportOriginHeader header = headers.get(0);
        // The header must give the watch's step count, 30 minutes as 1800 seconds and 180 kcal,
        // and the first batch must hold one item per workoutHeart value.
        assertEquals(watch.workout[0], header.getStepCount());
        assertEquals(30 * 60, header.getSportTime());
        assertEquals(180.0, header.getKcals(), 0.01);
        assertEquals(watch.workoutHeart.length, minutes.get(0).size());
    }

    @Test
    public void clearDataEmptiesTheWatch() {
        connected();
        // After clearData a sleep read still finishes, but it reports no nights.
        manager.clearData(written);
        idle();
        List<String> finished = new ArrayList<>();
        assertTrue(readSleep(finished).isEmpty());
        assertEquals(Arrays.asList("finish"), finished);
    }

    /**
     * Set to false by one test, so the loop in upgrade() never advertises the upgraded watch.
     */
    private boolean upgradedAdvertises = true;

    /**
     * Starts readDeviceInfo for MAC and records either the address from onTargetReady or "failed".
     * Each round idles, advertises watch.upgraded once it exists, and sleeps 100 ms. The loop
     * stops at the first result or after 150 rounds, about fifteen seconds of sleep.
     */
    private List<String> upgrade() throws InterruptedException {
        List<String> results = new ArrayList<>();
        manager.readDeviceInfo(new DetailRequest(MAC, false), new DetailedListener() {
            @Override public void onTargetReady(String address, ChannelType channelType) { results.add(address); }
            @Override public void onFailed() { results.add("failed"); }
            @Override public void onCount(int count) { }
            @Override public void onDetail(int i, String text1, String text2) { }
            @Override public void onMessage(String text) { }
            @Override public void onScale(float progress) { }
        });
        // the upgrader waits 6 s after the switch before it scans, and 3 s before it reports
        for (int wait = 0; wait < 150 && results.isEmpty(); wait++) {
            idle();
            if (watch.upgraded != null && upgradedAdvertises) watch.upgraded.advertise();
            Thread.sleep(100);
        }
        return results;
    }

    @Test
    public void firmwareUpgradeFindsTheWatchInItsUpgradeMode() throws InterruptedException {
        connected();
        List<String> results = upgrade();
        // In its upgrade mode the watch answers from another address, and onTargetReady must
        // report that address alone.
        assertEquals(Arrays.asList(watch.upgraded.address), results);
        assertEquals("D0:00:00:00:00:05", watch.upgraded.address);
    }

    @Test
    public void upgradeFailsWhenTheWatchBreaksOff() throws InterruptedException {
        connected();
        // With breakOffUpgrade the watch stops partway through, and the listener gets only
        // onFailed.
        watch.breakOffUpgrade = true;
        assertEquals(Arrays.asList("failed"), upgrade());
    }

    @Test
    public void upgradeFailsWhenTheScanEndsWithoutTheWatchInItsUpgradeMode() throws InterruptedException {
        connected();
        // The upgraded watch never advertises, so the scan ends without finding it and the result
        // is failed.
        upgradedAdvertises = false;
        assertEquals(Arrays.asList("failed"), upgrade());
    }

    @Test
    public void upgradeFailsWhenTheWatchCannotBeSwitched() throws InterruptedException {
        // not linked: the switch to the upgrade mode cannot be written
        assertEquals(Arrays.asList("failed"), upgrade());
    }

    @Test
    public void disconnectTellsTheWatchThenDropsTheLink() {
        connected();
        manager.disconnect(written);
        idle();
        // disconnect with a callback first sends the watch a frame whose first byte is 0xF5, and
        // only then drops the link.
        assertEquals((byte) 0xF5, watch.received.get(watch.received.size() - 1)[0]);
        assertFalse(watch.linked);
    }
}
