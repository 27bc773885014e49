package com.melbeVo.app.mvp.presenter;

import app.types.DeviceOpenCloseResult;
import app.types.OpenCloseResultType;
import app.types.SettingReadStatus;
import app.types.SimpleOutcome;
import app.types.SupportState;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.settings.AlarmSetting;
import app.settings.Alarm2Setting;
import app.device.data.AllSetData;
import app.device.data.AlarmData2;
import app.device.data.AlarmData;
import app.device.data.HeartWarningData;
import app.device.data.HalfHourRateData;
import app.device.data.SportData;
import app.device.data.SportOriginHeader;
import app.device.data.OriginSportItem;
import app.device.data.BatteryData;
import app.device.data.LongSeatData;
import app.device.data.PulseData;
import app.device.data.OriginData;
import app.device.data.BloodSettings;
import app.device.data.DayBundle;
import app.device.data.DeviceInfo;
import app.device.data.ScreenLightTime;
import app.device.data.FunctionList;
import app.device.data.FunctionSocialMsgData;
import app.device.data.WatchFaceList;
import app.device.data.ScheduleItem;
import app.device.data.HeartRateEntry;
import app.types.SettingReadState;
import app.types.OpenCloseReadStatus;
import app.types.AlarmRecordResult;
import app.device.settings.CustomSettings;

import com.melbeVo.app.alert.AlertManager;
import com.melbeVo.app.bean.AlarmClockData;
import com.melbeVo.app.bean.BloodData;
import com.melbeVo.app.bean.BloodDetailData;
import com.melbeVo.app.bean.HeartData;
import com.melbeVo.app.bean.HeartDetailData;
import com.melbeVo.app.bean.OxygenData;
import com.melbeVo.app.bean.OxygenDetailData;
import com.melbeVo.app.bean.SleepData;
import com.melbeVo.app.bean.SleepDetailData;
import com.melbeVo.app.bean.SportDetailData;
import com.melbeVo.app.bean.StepData;
import com.melbeVo.app.bean.StepDetailData;
import com.melbeVo.app.bean.WatchInfoData;
import com.melbeVo.app.device.EventMessage;
import com.melbeVo.app.contract.DeviceInfoView;
import com.melbeVo.app.contract.DeviceSyncPresenter;
import com.melbeVo.app.contract.HealthDataModel;
import com.melbeVo.app.repository.impl.HealthDataStore;
import com.melbeVo.app.util.DateUtils;
import com.melbeVo.app.util.LogUtils;
import com.melbeVo.app.util.SchedulerUtils;
import com.melbeVo.app.util.SpUtils;
import com.melbeVo.app.util.UnitConverter;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the DeviceSyncPresenter callbacks on top of BaseHealthPresenter, from which context,
 * model and addDisposable come. Fields below hold the state that lives between callbacks: the
 * shared date formatters, the GPS track being assembled for one sport, and the five-minute chunks
 * not yet merged. Every callback reads the mac and mid preferences itself rather than caching
 * them, so a device switch between callbacks is picked up by the next packet.
 */
@SuppressWarnings("EmptyMethod")
public class WatchDataPresenter
        extends BaseHealthPresenter<HealthDataModel, DeviceInfoView>
        implements DeviceSyncPresenter {
    private static final String TAG = WatchDataPresenter.class.getSimpleName();

    /**
     * Bound to the main looper; detachView removes every callback and message queued on it so none
     * of them can run after the view is gone.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The three shared formatters are only used through parseWith and formatWith, which lock on
     * the formatter, because SimpleDateFormat keeps mutable parse state and the map steps can run
     * on RxJava worker threads at the same time. All three use the device's default locale and
     * time zone, so every timestamp derived from them is local time.
     */
    private final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * Minute precision is used for real-time heart detail times and for the "H:mm" sleep entries
     * of sendMediaList.
     */
    private final SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    /**
     * Day precision is used for day keys and for moving a day forward with Calendar before
     * formatting it back.
     */
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    // 位置数据
    private int expectedPointCount = 0;
    /**
     * Counts GPS points decoded since the last sport header; when it reaches expectedPointCount
     * (read from that header) the track is finished, posted and every track field is reset to zero
     * or empty.
     */
    private int receivedPointCount = 0;
    // 轨迹数据拼接
    private StringBuffer trajectoryBuilder = new StringBuffer();
    // 每公里配速拼接
    private StringBuffer paceBuilder = new StringBuffer();
    // 待处理运动数据
    private SportDetailData currentSportDetail;
    // 轨迹点的纬度、经度与时间
    private ArrayList<Double> latitudes = new ArrayList<>();
    /**
     * The three lists are filled together, one entry per decoded point, so index j in each refers
     * to the same point when the pace loop walks consecutive pairs.
     */
    private ArrayList<Double> longitudes = new ArrayList<>();
    private ArrayList<Long> timestamps = new ArrayList<>();
    /**
     * Seconds summed over consecutive point gaps since the last pace entry; it restarts at 0 after
     * each full kilometre and when a finished track is cleared.
     */
    private long accumulatedSpeedTime;
    /**
     * Written by setSyncEnabled; while true, syncAlarmSettings still normalizes the real-time step
     * bean but does not post its event.
     */
    private boolean silentMode;
    /**
     * True from a sport header that announces GPS points until the packet carrying the last one;
     * while true, sendConfigPacket reads its 16-byte blocks as coordinates instead of as sport
     * summaries.
     */
    private boolean hasPendingSportData;
    // 待合并的5分钟数据
    private List<BloodSettings> pendingFiveMinuteData = new ArrayList<>();

    public WatchDataPresenter(DeviceInfoView view) {
        super(view);
    }

    @Override
    public void detachView() {
        super.detachView();
        // Runs after the base detach so that no queued main-thread callback can touch the view
        // after it has been released.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Parses under the formatter's own monitor so the shared formatters stay consistent across
     * threads; a ParseException is passed to the caller, which decides whether to skip the record
     * or let the chain fail.
     */
    private static Date parseWith(SimpleDateFormat format, String text) throws ParseException {
        synchronized (format) {
            return format.parse(text);
        }
    }

    /**
     * Formats under the same monitor as parseWith, so a parse and a format on one formatter never
     * overlap.
     */
    private static String formatWith(SimpleDateFormat format, Date date) {
        synchronized (format) {
            return format.format(date);
        }
    }


    /**
     * Decodes one night of sleep. Bytes 5-7 give the sleep day (year after "20", month, day) and
     * from byte 8 come 3-byte records of mode, hour and minute; each record opens a segment that
     * closes at the next record's time, so N records give N-1 segments. The bean is keyed by the
     * midnight after the sleep day and posted as a sleep-data event. With no scheduler in the
     * chain, subscribe runs the map on the calling thread.
     */
    @Override
    public void sendCommandPacket(byte[] val) {
        int length = 0;
        if (val.length >= 5) {
            // The two length bytes are joined high byte first and masked so a negative byte does
            // not spread its sign; 0x00 and 0x0C give 12. A packet shorter than 5 bytes keeps
            // length 0 and returns at once.
            length = ((val[3] << 8) & 0x0000ff00) | (val[4] & 0x000000ff);
        }
        if (length <= 0) {
            return;
        }
        // (length - 3) / 3 is the record count used below; any length under 6 gives zero records
        // and the packet is ignored.
        if ((length - 3) / 3 <= 0) {
            return;
        }
        addDisposable(Flowable.just(
                val)
                .map(values -> {
                    // The length is read again from the emitted array, which is the same array
                    // checked above.
                    int dataLen = ((values[3] << 8) & 0x0000ff00) | (values[4] & 0x000000ff);
                    // Bytes 5-7 are read unsigned and zero-padded into yyyy-MM-dd, with "20" put
                    // in front of the two-digit year.
                    String sleepBeginDay = String.format(Locale.getDefault(), "20%02d", values[5] & 0xff) + "-" +
                            String.format(Locale.getDefault(), "%02d", values[6] & 0xff) + "-" +
                            String.format(Locale.getDefault(), "%02d", values[7] & 0xff);
                    LogUtils.debugWithTag(TAG, "sleepBeginDay = " + sleepBeginDay);
                    Calendar c = Calendar.getInstance();
                    try {
                        // If the day cannot be parsed, the Calendar keeps the current time and the
                        // following day is computed from that instead.
                        c.setTime(parseWith(dayFormat, sleepBeginDay));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // One day is added because the night runs into the next date; that next date
                    // is both the wake date and the key of the whole bean.
                    c.add(Calendar.DAY_OF_MONTH, 1);
                    Date date = c.getTime();
                    // Key in seconds of the midnight after the sleep day, reused in the detail
                    // link string of every segment.
                    long sleepTimestamp = date.getTime() / 1000;
                    String sleepEndDay = formatWith(dayFormat, c.getTime());
                    LogUtils.debugWithTag(TAG, "sleepEndDay = " + sleepEndDay);
                    // mac and mid come from the default preferences with "" and 0 as fallbacks and
                    // form the second and third parts of every link string below.
                    String mac = (String) SpUtils.getPreference(context, "mac", "");
                    int mid = (int) SpUtils.getPreference(context, "mid", 0);

                    // Example: a length of 12 gives (12 - 3) / 3 = 3 records at bytes 8, 11 and
                    // 14, which make two segments.
                    int sleepModeLer = (dataLen - 3) / 3;
                    SleepData sleepData = new SleepData();
                    byte[] pSrc = new byte[3];
                    byte[] pSrcNow = new byte[3];
                    List<SleepDetailData> list = new ArrayList<>();
                    int flag = 0;
                    String fallSleepTime = "";
                    String awakeTime = "";
                    int lightSleepDuration = 0;
                    int deepSleepDuration = 0;
                    int totalSleepDuration = 0;
                    int awakeDuration = 0;
                    int awakeCount = 0;
                    int sleepNum = 0;
                    for (int i = 0; i < sleepModeLer; i++) {
                        // Record i supplies the segment's start mode and time, and record i + 1
                        // copied just below supplies its end time.
                        System.arraycopy(values, 8 + i * 3, pSrc, 0, 3);
                        sleepNum = i + 1;
                        // The last record is never the start of a segment; it only ends the one
                        // before it, so the loop stops on it.
                        if (sleepNum == sleepModeLer) {
                            // 最后一次时附带结束时间
                            break;
                        }
                        SleepDetailData sleepDetailData = new SleepDetailData();
                        System.arraycopy(values, 8 + sleepNum * 3, pSrcNow, 0, 3);
                        byte sleepBeginMode = pSrc[0];
                        byte sleepBeginHour = pSrc[1];
                        byte sleepBeginMin = pSrc[2];
                        byte sleepEndMode = pSrcNow[0];
                        byte sleepEndHour = pSrcNow[1];
                        byte sleepEndMin = pSrcNow[2];
                        // Hour and minute bytes are formatted as signed values with two digits;
                        // they are not range-checked here.
                        String sleepBeginTime = String.format(Locale.getDefault(), "%02d", sleepBeginHour) + ":" + String.format(Locale.getDefault(), "%02d", sleepBeginMin);
                        String sleepEndTime = String.format(Locale.getDefault(), "%02d", sleepEndHour) + ":" + String.format(Locale.getDefault(), "%02d", sleepEndMin);
                        LogUtils.infoWithTag(TAG, "sleepBeginTime = " + sleepBeginTime + " ; sleepEndTime = " + sleepEndTime + " ; mode = " + sleepBeginMode);
                        // The fall-asleep time is always the first record on the sleep day and the
                        // wake time the last record on the following day, whatever the day
                        // placement below decides for the segments themselves.
                        if (i == 0) {
                            // 入睡
                            fallSleepTime = sleepBeginDay + " " + sleepBeginTime;
                        }
                        if (sleepNum == (sleepModeLer - 1)) {
                            // 醒来
                            awakeTime = sleepEndDay + " " + sleepEndTime;
                        }
                        // Segments stay on the sleep day until the first one that crosses midnight
                        // (start hour above end hour) or starts at hour 12 or earlier; that
                        // segment sets flag to 1, and from then on every segment is dated on the
                        // following day. Example with records 22:00, 23:30, 01:15, 06:40:
                        // 22:00-23:30 lies on the sleep day, 23:30-01:15 runs from the sleep day
                        // into the next day, and 01:15-06:40 lies on the next day.
                        boolean daySleep = false;
                        if (flag == 0) {
                            if (sleepBeginHour > sleepEndHour) {
                                daySleep = true;
                                flag = 1;
                            } else {
                                if (sleepBeginHour <= 12) {
                                    flag = 1;
                                }
                            }
                        }
                        try {
                            // A midnight-crossing segment starts on the sleep day and ends on the
                            // next; a segment before the switch uses the sleep day for both ends;
                            // a segment after it uses the next day for both.
                            String sleepDetailBeginDate = ((daySleep || flag == 0) ? sleepBeginDay : sleepEndDay) + " " + sleepBeginTime + ":00";
                            String sleepDetailEndDate = ((daySleep || flag != 0) ? sleepEndDay : sleepBeginDay) + " " + sleepEndTime + ":00";
                            // 打印测试信息
                            LogUtils.infoWithTag(TAG, "sleepDetailBeginDate = " + sleepDetailBeginDate + " ; sleepDetailEndDate = " + sleepDetailEndDate);
                            // Both ends are parsed in local time and divided by 1000 to get
                            // seconds.
                            long beginTime = parseWith(dateTimeFormat, sleepDetailBeginDate).getTime() / 1000;
                            long endTime = parseWith(dateTimeFormat, sleepDetailEndDate).getTime() / 1000;
                            long duration = endTime - beginTime;
                            // A segment whose end is not after its start is dropped and adds to no
                            // total and no detail list.
                            if (duration <= 0) {
                                continue;
                            }
                            // Mode 0 adds to awake time and awake count, mode 1 to light sleep,
                            // and any other mode value to deep sleep.
                            if (sleepBeginMode == 0) {
                                awakeDuration += duration;
                                awakeCount++;
                            } else if (sleepBeginMode == 1) {
                                lightSleepDuration += duration;
                            } else {
                                deepSleepDuration += duration;
                            }
                            sleepDetailData.setBeginTime(beginTime);
                            sleepDetailData.setEndTime(endTime);
                            sleepDetailData.setSleepBeginMode(sleepBeginMode);
                            sleepDetailData.setSleepDuration(duration);
                            sleepDetailData.setSleepDetailTimestamp(sleepTimestamp + "_" + mac + "_" + mid);
                            LogUtils.infoWithTag(TAG, "sleepDetailData = " + sleepDetailData.toString());
                            list.add(sleepDetailData);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    // Total sleep is light plus deep only; awake time is kept in its own field and
                    // is not part of it.
                    totalSleepDuration += lightSleepDuration + deepSleepDuration;
                    sleepData.setMid(mid);
                    sleepData.setMacAddress(mac);
                    sleepData.setTimestamp(sleepTimestamp);
                    sleepData.setSleepDetailTimestamp(sleepTimestamp + "_" + mac + "_" + mid);
                    sleepData.setFallSleepTime(fallSleepTime);
                    sleepData.setAwakeTime(awakeTime);
                    sleepData.setLightSleepDuration(lightSleepDuration);
                    sleepData.setDeepSleepDuration(deepSleepDuration);
                    sleepData.setAwakeDuration(awakeDuration);
                    sleepData.setTotalSleepDuration(totalSleepDuration);
                    sleepData.setAwakeCount(awakeCount);
                    sleepData.setSleepDetails(list);
                    // The model normalizes the bean inside the map, on the same thread as the
                    // decode, before it is handed to the subscriber.
                    model.normalizeSleep(sleepData);
                    return sleepData;
                })
                .subscribe(sleepData -> {
                    // The event carries the finished bean; a throwable from the map reaches the
                    // empty error handler, so nothing is posted for that packet.
                    EventBus.getDefault().post(new EventMessage("receive_response_sleep_data", sleepData));
                    LogUtils.infoByClass(WatchDataPresenter.class, "sleepData = " + sleepData.toString());
                }, throwable -> {
                })
        );
    }

    /**
     * Handles three packet forms told apart by the length in bytes 3-4 and the pending flag. A
     * length that is a multiple of 16 carries 16-byte blocks from byte 5: sport summaries when no
     * track is pending, GPS points while one is. Any other length is a detailed sport header; if
     * it announces points, the sport is held until the last point arrives in later packets.
     * startDeviceSync clears the held state for a new sync.
     */
    @Override
    public void sendConfigPacket(byte[] val) {
        // Unlike sendCommandPacket, the length is read without checking the array size first.
        int dataLen = ((val[3] << 8) & 0x0000ff00) | (val[4] & 0x000000ff);
        if (dataLen <= 0) {
            return;
        }
        // Example: a length of 32 means two 16-byte blocks, at bytes 5-20 and 21-36.
        if (dataLen % 16 == 0) {
            if (!hasPendingSportData) {
                // Summary blocks are independent of one another, so they are decoded off the
                // calling thread and delivered back on the main thread.
                addDisposable(Flowable.just(val).map(values -> {
                    String mac = (String) SpUtils.getPreference(context, "mac", "");
                    int mid = (int) SpUtils.getPreference(context, "mid", 0);
                    byte[] sport_item = new byte[16];
                    // Count of whole 16-byte summaries in the payload.
                    int sportCount = dataLen / 16;
                    List<SportDetailData> list = new ArrayList<>();
                    for (int i = 0; i < sportCount; i++) {
                        SportDetailData sportDetailData = new SportDetailData();
                        // Each summary block holds date (bytes 0-2), start hour and minute (3-4),
                        // end hour and minute (5-6), sport type (7), steps as an int from byte 8
                        // and calorie as a float from byte 12.
                        System.arraycopy(values, 5 + i * 16, sport_item, 0, 16);
                        String sportYear = String.format(Locale.getDefault(), "20%02d", sport_item[0]);
                        LogUtils.infoByClass(WatchDataPresenter.class, "sport year = " + sportYear);
                        String sportMouth = String.format(Locale.getDefault(), "%02d", sport_item[1]);
                        LogUtils.infoByClass(WatchDataPresenter.class, "sport month = " + sportMouth);
                        String sportDay = String.format(Locale.getDefault(), "%02d", sport_item[2]);
                        LogUtils.infoByClass(WatchDataPresenter.class, "sport day = " + sportDay);
                        String sportStartHour = String.format(Locale.getDefault(), "%02d", sport_item[3]);
                        LogUtils.infoByClass(WatchDataPresenter.class, "sport startHour = " + sportStartHour);
                        String sportStartMin = String.format(Locale.getDefault(), "%02d", sport_item[4]);
                        LogUtils.infoByClass(WatchDataPresenter.class, "sport startMin = " + sportStartMin);
                        String sportEndHour = String.format(Locale.getDefault(), "%02d", sport_item[5]);
                        LogUtils.infoByClass(WatchDataPresenter.class, "sport endHour = " + sportEndHour);
                        String sportEndMin = String.format(Locale.getDefault(), "%02d", sport_item[6]);
                        LogUtils.infoByClass(WatchDataPresenter.class, "sport endMin = " + sportEndMin);

                        // The type byte is taken signed, and stored one lower further down.
                        int sportType = sport_item[7];
                        LogUtils.infoByClass(WatchDataPresenter.class, "sport sportType = " + sportType);
                        int step = UnitConverter.readInt(sport_item, 8);
                        LogUtils.infoByClass(WatchDataPresenter.class, "sport step = " + step);
                        float calorie = UnitConverter.readFloat(sport_item, 12);
                        LogUtils.infoByClass(WatchDataPresenter.class, "sport calorie = " + calorie);
                        // The hour strings are parsed back to ints only to compare start and end
                        // hours.
                        int startHourNum = Integer.parseInt(sportStartHour);
                        int endHourNum = Integer.parseInt(sportEndHour);
                        String firstLineDay = sportYear + "-" + sportMouth + "-" + sportDay;
                        String startTime = sportStartHour + ":" + sportStartMin + ":00";
                        long startTimeDate = DateUtils.parseFullDateTime(firstLineDay + " " + startTime);
                        long endTimeDate;
                        // A start hour above the end hour means the sport ran past midnight, so
                        // the end time is dated on the next day; for example 23:40 to 00:20 ends
                        // on the following date.
                        if (startHourNum > endHourNum) {
                            Date date = parseWith(dayFormat, firstLineDay);
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(date);
                            calendar.add(Calendar.DAY_OF_MONTH, 1);
                            String secondLineDay = formatWith(dayFormat, calendar.getTime());
                            String endTime = sportEndHour + ":" + sportEndMin + ":00";
                            endTimeDate = DateUtils.parseFullDateTime(secondLineDay + " " + endTime);
                        } else {
                            String endTime = sportEndHour + ":" + sportEndMin + ":00";
                            endTimeDate = DateUtils.parseFullDateTime(firstLineDay + " " + endTime);
                        }
                        // The span is end minus start as returned by DateUtils; zero or negative
                        // spans are stored as 0.
                        long duration = endTimeDate - startTimeDate;
                        if (duration <= 0) {
                            duration = 0;
                        }
                        sportDetailData.setMid(mid);
                        sportDetailData.setMac(mac);
                        sportDetailData.setSportTimes(startTimeDate);
                        sportDetailData.setDuration((int) duration);
                        // The stored sport type is one less than the device value.
                        sportDetailData.setSportType(sportType - 1);
                        sportDetailData.setStepNumber(step);
                        sportDetailData.setCalorie(calorie);
                        sportDetailData.setDeviceType(2);
                        // 根据步数算距离
                        double distance = step * 0.7;
                        // Distance is the step count times 0.7, so 1000 steps give 700.0; speed
                        // and pace below are derived from that distance and the span.
                        sportDetailData.setDistance(distance);
                        sportDetailData.setSpeed(UnitConverter.calculateSpeed(distance, (int) duration));
                        sportDetailData.setAltitudeDetails("");
                        sportDetailData.setSportTrajectoryDetails("");
                        sportDetailData.setHeartDetails("");
                        sportDetailData.setPaceDetails("");
                        sportDetailData.setSpeedDetails("");
                        sportDetailData.setStepFrequencyDetails("");
                        sportDetailData.setCalorieDetails("");
                        sportDetailData.setStrideDetails("");
                        // hasDetail 0 marks a summary without a track and all detail strings above
                        // are left empty; the header path sets 1 only once its GPS points have
                        // been attached.
                        sportDetailData.setHasDetail(0);
                        sportDetailData.setPace(UnitConverter.calculatePace((int) duration, distance));
                        list.add(sportDetailData);
                    }
                    // The model converts the whole list, and the result of that call is what the
                    // subscriber receives.
                    return model.convertSportDetails(list);
                }).compose(SchedulerUtils.ioToMainTransformer()).subscribe(sportDetailDataList -> {
                    // Only the first converted element is sent in the event, and only when the
                    // list is not empty.
                    if (sportDetailDataList != null && sportDetailDataList.size() > 0) {
                        EventBus.getDefault().post(new EventMessage("receive_response_sport_data", sportDetailDataList.get(0)));
                    }
                    LogUtils.infoByClass(WatchDataPresenter.class, "sportDetailDataList = " + sportDetailDataList.toString());
                }, throwable -> {
                }));
            } else {
                // Coordinate blocks are decoded directly on the calling thread, outside RxJava,
                // because they update the presenter's track fields in order across packets.
                byte[] sport_coordinate = new byte[4];
                int coordinateCount = dataLen / 16;
                for (int i = 0; i < coordinateCount; i++) {
                    // Each coordinate block starts with year, month, day, hour, minute and second
                    // at offsets 0-5, formatted as signed two-digit values.
                    String coordinateYear = String.format(Locale.getDefault(), "20%02d", val[5 + i * 16]);
                    String coordinateMouth = String.format(Locale.getDefault(), "%02d", val[6 + i * 16]);
                    String coordinateDay = String.format(Locale.getDefault(), "%02d", val[7 + i * 16]);
                    String coordinateHour = String.format(Locale.getDefault(), "%02d", val[8 + i * 16]);
                    String coordinateMin = String.format(Locale.getDefault(), "%02d", val[9 + i * 16]);
                    String coordinateSecond = String.format(Locale.getDefault(), "%02d", val[10 + i * 16]);

                    // Latitude is the int at block offset 8 and longitude the int at offset 12,
                    // each divided by 1,000,000 to give the degrees used by the distance code
                    // below; 22543096 becomes 22.543096.
                    System.arraycopy(val, 13 + i * 16, sport_coordinate, 0, 4);
                    double latitudesNum = UnitConverter.bytesToInt(sport_coordinate) / 1000000.0;
                    latitudes.add(latitudesNum);
                    System.arraycopy(val, 17 + i * 16, sport_coordinate, 0, 4);
                    double longitudesNum = UnitConverter.bytesToInt(sport_coordinate) / 1000000.0;
                    longitudes.add(longitudesNum);
                    // The track string gets "latitude|longitude," per point, ending in a trailing
                    // comma, for example "22.5|114.1,".
                    trajectoryBuilder.append(latitudesNum).append("|").append(longitudesNum).append(",");
                    try {
                        timestamps.add(parseWith(dateTimeFormat, coordinateYear + "-" + coordinateMouth + "-" + coordinateDay + " " + coordinateHour + ":" + coordinateMin + ":" + coordinateSecond).getTime() / 1000);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // A point whose time fails to parse is still counted here and still added to
                    // the track string.
                    receivedPointCount++;
                    // The track is finished only when the count matches the header's announced
                    // total exactly.
                    if (receivedPointCount == expectedPointCount) {
                        // Without a held sport header, the collected points and counters are left
                        // as they are.
                        if (currentSportDetail != null) {
                            currentSportDetail.setSportTrajectoryDetails(trajectoryBuilder.toString());
                            //计算配速
                            float mileage = 0;// 累计距离(米)
                            // Walks consecutive point pairs, adding each time gap to
                            // accumulatedSpeedTime and each great-circle distance to mileage. When
                            // mileage passes 1000 the time since the last entry is appended as
                            // mm'ss'' and mileage keeps only the remainder; at the final pair the
                            // leftover time is appended as well. Example with three pairs of 600
                            // each and 200 s each: the second pair reaches 1200, appends "06'40''"
                            // and keeps 200; the third reaches 800 and, being last, appends
                            // "03'20''".
                            for (int j = 0; j < timestamps.size(); j++) {
                                if (j < timestamps.size() - 1) {
                                    // Timestamps are in seconds, so the sum is in seconds too.
                                    accumulatedSpeedTime += timestamps.get(j + 1) - timestamps.get(j);
                                    //计算两点之间距离
                                    double pk = 3.141592653589793;
                                    // Both coordinates of both points are turned into radians
                                    // before the haversine step.
                                    double a = latitudes.get(j) * pk / 180.0;
                                    double b = latitudes.get(j + 1) * pk / 180.0;
                                    double c = longitudes.get(j) * pk / 180.0;
                                    double d = longitudes.get(j + 1) * pk / 180.0;
                                    double R = 6378137; // 地球半径
                                    double t;
                                    if (a > b) t = a - b;
                                    else t = b - a;
                                    double s;
                                    if (c > d) s = c - d;
                                    else s = d - c;
                                    // q is the haversine term built from half the latitude gap t
                                    // and half the longitude gap s, weighted by the cosines of
                                    // both latitudes; distance is 2·asin(√q) times R.
                                    double sdlon = Math.sin(t / 2);
                                    double sdlat = Math.sin(s / 2);
                                    double q = sdlon * sdlon + Math.cos(a) * Math.cos(b) * sdlat * sdlat;
                                    double q2 = Math.sqrt(q);
                                    double q1 = 2 * Math.asin(q2);
                                    double distance = q1 * R;
                                    mileage += distance;
                                    // The check runs after the pair's distance is added, so an
                                    // entry covers the pairs up to and including the one that
                                    // crossed 1000.
                                    if (mileage > 1000) {
                                        // 满一公里记录一次配速
                                        paceBuilder.append(String.format(Locale.getDefault(), "%1$02d'%2$02d''", accumulatedSpeedTime / 60, accumulatedSpeedTime % 60)).append(",");
                                        // The pace time restarts for the next kilometre once its
                                        // entry is written.
                                        accumulatedSpeedTime = 0;
                                        // The surplus past 1000 is carried over, for example 1200
                                        // leaves 200 for the next kilometre.
                                        mileage = mileage % 1000;//取余
                                    } else if (j == timestamps.size() - 2) {
                                        //结束
                                        paceBuilder.append(String.format(Locale.getDefault(), "%1$02d'%2$02d''", accumulatedSpeedTime / 60, accumulatedSpeedTime % 60)).append(",");
                                    }
                                }
                            }
                            // An empty pace string, as with fewer than two points, still sets the
                            // speed details, to "".
                            if (!TextUtils.isEmpty(paceBuilder.toString())) {
                                currentSportDetail.setSpeedDetails(paceBuilder.toString());
                            } else {
                                currentSportDetail.setSpeedDetails("");
                            }
                            // 详情数据存入sportItem
                            currentSportDetail.setHasDetail(1);
                            // The finished sport is converted and posted like a summary, and
                            // hasDetail is 1 because the track string is attached.
                            addDisposable(Flowable.just(currentSportDetail).map(model::convertSportDetail).compose(SchedulerUtils.ioToMainTransformer()).subscribe(sportDetailDataList -> {
                                if (sportDetailDataList != null && sportDetailDataList.size() > 0) {
                                    EventBus.getDefault().post(new EventMessage("receive_response_sport_data", sportDetailDataList.get(0)));
                                }
                            }, throwable -> {
                            }));
                            // Every track field is cleared after the post is scheduled, which is
                            // safe because the Rx chain holds the sport object, not the builders.
                            trajectoryBuilder.delete(0, trajectoryBuilder.length());
                            paceBuilder.delete(0, paceBuilder.length());
                            latitudes.clear();
                            longitudes.clear();
                            timestamps.clear();
                            accumulatedSpeedTime = 0;
                            expectedPointCount = 0;
                            receivedPointCount = 0;
                            // Clearing the flag makes the next 16-multiple packet be read as sport
                            // summaries again.
                            hasPendingSportData = false;
                        }
                    }
                }
            }
        } else {
            // Header layout: byte 5 sport type, 6-11 date and time, ints at 12 (time), 16
            // (distance), 20 (calorie) and 24 (steps), heart max, min and average at 28-30, three
            // 2-byte step frequencies at 31-36, three 2-byte paces at 37-42, and the GPS point
            // count as an int at 43.
            try {
                // The type byte is read unsigned here and, unlike the summary path, stored without
                // subtracting 1.
                int sportType = val[5] & 0xff;
                String sportYear = String.format(Locale.getDefault(), "20%02d", val[6]);
                int year = Integer.parseInt(sportYear);
                String sportMouth = String.format(Locale.getDefault(), "%02d", val[7]);
                String sportDay = String.format(Locale.getDefault(), "%02d", val[8]);
                String sportHour = String.format(Locale.getDefault(), "%02d", val[9]);
                String sportMin = String.format(Locale.getDefault(), "%02d", val[10]);
                String sportSecond = String.format(Locale.getDefault(), "%02d", val[11]);
                // The time field is stored as the sport duration and also divides the distance for
                // the speed below.
                int sportTime = UnitConverter.readInt(val, 12);
                int sportDistance = UnitConverter.readInt(val, 16);
                int sportCalorie = UnitConverter.readInt(val, 20);
                int sportStepNum = UnitConverter.readInt(val, 24);
                int sportHeartMax = val[28] & 0xff;
                int sportHeartMin = val[29] & 0xff;
                int sportHeartAvg = val[30] & 0xff;
                int sportStepFrequencyFront = ((val[31] << 8) & 0x0000ff00) | (val[32] & 0x000000ff);
                int sportStepFrequencyMiddle = ((val[33] << 8) & 0x0000ff00) | (val[34] & 0x000000ff);
                int sportStepFrequencyBack = ((val[35] << 8) & 0x0000ff00) | (val[36] & 0x000000ff);
                int sportPaceBack = ((val[37] << 8) & 0x0000ff00) | (val[38] & 0x000000ff);
                int sportPaceMiddle = ((val[39] << 8) & 0x0000ff00) | (val[40] & 0x000000ff);
                int sportPaceFront = ((val[41] << 8) & 0x0000ff00) | (val[42] & 0x000000ff);
                // A positive count makes this header wait for that many coordinate points; it is
                // what receivedPointCount is compared with.
                expectedPointCount = UnitConverter.readInt(val, 43);
                // A new header replaces any sport still held from an earlier header.
                currentSportDetail = new SportDetailData();
                currentSportDetail.setMac((String) SpUtils.getPreference(context, "mac", ""));
                currentSportDetail.setMid((int) SpUtils.getPreference(context, "mid", 0));
                currentSportDetail.setDuration(sportTime);
                // The middle pace value is the sport's single pace figure.
                currentSportDetail.setPace(sportPaceMiddle);
                long sportTimes = parseWith(dateTimeFormat, year + "-" + sportMouth + "-" + sportDay + " " + sportHour + ":" + sportMin + ":" + sportSecond).getTime() / 1000;
                currentSportDetail.setSportTimes(sportTimes);
                currentSportDetail.setAltitudeDetails("");
                // Step frequencies are stored in the order back, middle, front.
                currentSportDetail.setStepFrequencyDetails(sportStepFrequencyBack + "," + sportStepFrequencyMiddle + "," + sportStepFrequencyFront);
                // Heart details are stored as average, minimum, maximum.
                currentSportDetail.setHeartDetails(sportHeartAvg + "," + sportHeartMin + "," + sportHeartMax);
                // The three paces are seconds turned into mm'ss'' in the order front, middle,
                // back; 330 becomes 05'30''.
                currentSportDetail.setPaceDetails(String.format(Locale.getDefault(), "%1$02d'%2$02d''", sportPaceFront / 60, sportPaceFront % 60) + "," + String.format(Locale.getDefault(), "%1$02d'%2$02d''", sportPaceMiddle / 60, sportPaceMiddle % 60) + "," + String.format(Locale.getDefault(), "%1$02d'%2$02d''", sportPaceBack / 60, sportPaceBack % 60));
                currentSportDetail.setDeviceType(2);
                currentSportDetail.setSportType(sportType);
                currentSportDetail.setDistance(sportDistance);
                // The calorie int is divided by 1000, so 45000 is stored as 45.0.
                currentSportDetail.setCalorie(sportCalorie / 1000.0);
                // Speed is distance over the time field as a double.
                currentSportDetail.setSpeed(sportDistance / (double) sportTime);
                currentSportDetail.setSpeedDetails("");
                currentSportDetail.setStrideDetails("");
                currentSportDetail.setStepNumber(sportStepNum);
                // 没有位置数据
                if (expectedPointCount <= 0) {
                    // With no points announced, the sport is complete at once: no track, hasDetail
                    // 0, counters reset and the bean posted now.
                    currentSportDetail.setSportTrajectoryDetails("");
                    currentSportDetail.setHasDetail(0);
                    receivedPointCount = 0;
                    expectedPointCount = 0;
                    hasPendingSportData = false;
                    addDisposable(Flowable.just(currentSportDetail).map(model::convertSportDetail).compose(SchedulerUtils.ioToMainTransformer()).subscribe(sportDetailDataList -> {
                        if (sportDetailDataList != null && sportDetailDataList.size() > 0) {
                            EventBus.getDefault().post(new EventMessage("receive_response_sport_data", sportDetailDataList.get(0)));
                        }
                    }, throwable -> {
                    }));

                } else {
                    // With points announced, posting waits for the coordinate branch above to
                    // collect all of them.
                    hasPendingSportData = true;
                }

            } catch (Exception e) {
                // Any exception in the header, such as a packet too short for offset 43 or an
                // unparsable time, is printed and the header is dropped.
                e.printStackTrace();
            }
        }

    }

    /**
     * Fetches the info for the device code, tags it with that code and hands it to AlertManager on
     * the main thread; if the fetch fails, a WatchInfoData filled by init() and tagged with the
     * same code is handed over instead, so AlertManager gets an entry in both cases.
     */
    public void requestWatchInfo(int number) {
        addDisposable(model.fetchWatchInfo(number).compose(SchedulerUtils.ioToMainTransformer()).subscribe(info -> {
            info.setNumber(String.valueOf(number));
            AlertManager.getInstance().setWatchInfo(info);
        }, throwable -> {
            WatchInfoData data = new WatchInfoData();
            data.init();
            data.setNumber(String.valueOf(number));
            AlertManager.getInstance().setWatchInfo(data);
        }));
    }

    /**
     * Clears every sport-track field so coordinate packets of a new sync are never joined to a
     * header left from an earlier one. The five-minute chunk list is not touched here.
     */
    @Override
    public void startDeviceSync() {
        hasPendingSportData = false;
        receivedPointCount = 0;
        expectedPointCount = 0;
        currentSportDetail = null;
        trajectoryBuilder.delete(0, trajectoryBuilder.length());
        paceBuilder.delete(0, paceBuilder.length());
        latitudes.clear();
        longitudes.clear();
        timestamps.clear();
    }

    /**
     * Real-time step totals: an int of steps at offset 5 and two values read with readDouble at
     * offsets 9 and 13, each rounded to 3 places, filed under today's midnight with no hourly
     * details.
     */
    @Override
    public void sendMediaPacket(byte[] val) {
        addDisposable(Flowable.just(val)
                .map(new Function<byte[], StepData>() {
                    @Override
                    public StepData apply(byte[] bytes) {
                        // The steps are used as they are, with no increment logic like that of
                        // sendUpdatePacket.
                        int realRun = UnitConverter.readInt(bytes, 5);
                        LogUtils.infoByClass(getClass(), "real run =" + realRun);

                        // Calorie and distance are rounded to three decimals before storing.
                        double realCalorie = UnitConverter.round(UnitConverter.readDouble(bytes, 9), 3);
                        LogUtils.infoByClass(getClass(), "real calorie =" + realCalorie);

                        double realDistance = UnitConverter.round(UnitConverter.readDouble(bytes, 13), 3);
                        LogUtils.infoByClass(getClass(), "real distance =" + realDistance);

                        Date date = new Date();
                        // The day key is today's date plus " 00:00:00" passed through
                        // DateUtils.parseDate, the same key form used by the other step paths.
                        long times = DateUtils.parseDate(formatWith(dayFormat, date) + " 00:00:00");
                        String mac = (String) SpUtils.getPreference(context, "mac", "");
                        int mid = (int) SpUtils.getPreference(context, "mid", 0);
                        StepData stepData = new StepData();
                        stepData.setMid(mid);
                        stepData.setMacAddress(mac);
                        stepData.setTimestamp(times);
                        stepData.setStepDetailTimestamp(times + "_" + mac + "_" + mid);
                        stepData.setTotalStep(realRun);
                        stepData.setTotalCalorie(realCalorie);
                        stepData.setTotalDistance(realDistance);
                        stepData.setStepDetails(new ArrayList<>());
                        // Device type 2 is what the byte-packet and five-minute paths store; the
                        // string-list step parsers store 1, and syncAlarmSettings and
                        // syncSportRecords store 3.
                        stepData.setDeviceType(2);
                        model.normalizeStep(stepData);
                        return stepData;
                    }
                })
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(stepData -> {
                    EventBus.getDefault().post(new EventMessage("receive_response_step_data", stepData));
                    LogUtils.infoByClass(WatchDataPresenter.class, "real stepData = " + stepData.toString());
                }, throwable -> {
                }));
    }

    /**
     * Hourly steps for one day: bytes 5-7 give the date, byte 8 an hour that is only logged, and
     * 24 four-byte values from byte 9 give hours 0-23. Unless the "WATCH" preference is 1, the
     * values are taken as running totals and turned into per-hour increments; calorie and distance
     * for each hour are derived from the increment with the stored weight and height. The chain
     * has no scheduler, so it runs on the calling thread.
     */
    @Override
    public void sendUpdatePacket(byte[] val) {
        addDisposable(Flowable
                .just(val)
                .map(new Function<byte[], StepData>() {
                    @Override
                    public StepData apply(byte[] data) {
                        //获取年
                        String year = String.format(Locale.getDefault(), "20%02d", data[5] & 0xff);
                        // The date parts are read unsigned and zero-padded into yyyy-MM-dd below.
                        LogUtils.warnByClass(getClass(), "run year =" + year);
                        String mouth = String.format(Locale.getDefault(), "%02d", data[6] & 0xff);
                        LogUtils.warnByClass(getClass(), "run mouth =" + mouth);
                        String day = String.format(Locale.getDefault(), "%02d", data[7] & 0xff);
                        LogUtils.warnByClass(getClass(), "run day =" + day);
                        //获取小时
                        String hour = String.format(Locale.getDefault(), "%02d", data[8] & 0xff);
                        LogUtils.warnByClass(getClass(), "run hour =" + hour);
                        // One slot per hour of the day, filled in hour order by the loop below.
                        int[] hourStep = new int[24];
                        int count = 0;
                        // A four-byte value is taken at each i divisible by 4, from bytes i-3..i;
                        // i = 12 reads bytes 9-12 for hour 0 and i = 104 reads bytes 101-104 for
                        // hour 23, giving exactly 24 values.
                        for (int i = 9; i < 105; i++) {
                            // 每4字节为一小时的累计步数
                            if (i % 4 == 0) {
                                // The four bytes are copied in packet order into item[0]..item[3]
                                // before bytesToInt joins them.
                                byte[] item = new byte[4];
                                item[3] = data[i];
                                item[2] = data[i - 1];
                                item[1] = data[i - 2];
                                item[0] = data[i - 3];
                                // count is the hour index plus one, so hourStep[count - 1] fills
                                // slots 0 to 23 in turn.
                                count++;
                                int goal = UnitConverter.bytesToInt(item);
                                hourStep[count - 1] = goal;

                            }
                        }
                        // Midnight of the packet date is the day key for the bean and every hourly
                        // row.
                        String time = year + "-" + mouth + "-" + day + " 00:00:00";
                        // Each hour row below gets its own timestamp at hh:00:00 on the same date.
                        long binTime = DateUtils.parseDate(time);
                        StepData stepData = new StepData();
                        List<StepDetailData> list = new ArrayList<>();
                        String mac = (String) SpUtils.getPreference(context, "mac", "");
                        int mid = (int) SpUtils.getPreference(context, "mid", 0);
                        double sumStep = 0, sumCalorie = 0, sumDistamce = 0;
                        int goalSum = 0;
                        for (int i = 0; i < hourStep.length; i++) {
                            StepDetailData stepDetailData = new StepDetailData();
                            int goal = hourStep[i];
                            String oneTime = year + "-" + mouth + "-" + day + " " + String.format(Locale.getDefault(), "%02d", i) + ":00:00";
                            long time3 = DateUtils.parseDate(oneTime);
                            stepDetailData.setTimestamp(time3);
                            stepDetailData.setStepDetailTimestamp(binTime + "_" + mac + "_" + mid);
                            //每小时步数
                            int oneDayStep = 0;
                            // After the first non-zero total, each hour is its value minus the
                            // highest total seen so far, clamped at 0; with "WATCH" equal to 1
                            // every value is used as it is. Example of totals 100, 250, 250, 0:
                            // increments 100, 150, 0, 0.
                            if (goalSum != 0 && (int) SpUtils.getPreference(context, "WATCH", 0) != 1) {
                                oneDayStep = goal - goalSum;
                                if (oneDayStep < 0) {
                                    oneDayStep = 0;
                                }
                            } else {
                                oneDayStep = goal;
                            }
                            LogUtils.warnByClass(getClass(), "oneDayStep--实际步数增量 ---- " + oneDayStep);
                            // goalSum only rises, so a drop in a later total never lowers the
                            // baseline for the hours after it.
                            if (goal > goalSum) {
                                goalSum = goal;
                            }
                            // Weight and height fall back to 60.0 and 170 when the user has stored
                            // none.
                            float weight = (float) SpUtils.getPreference(context, "weight_new", 60.0f);//kg
                            int userHeight = (int) SpUtils.getPreference(context, "height", 170);//身高单位cm
                            // Hours with no steps keep a calorie of 0 and skip the formula.
                            double oneCalorie = 0;
                            if (oneDayStep > 0) {
                                // Formatted with Locale.ENGLISH so the text has a decimal point
                                // that Double.parseDouble accepts; with weight 60 the factor is
                                // 0.005895 + 0.000693 × 45 = 0.03708, so 1000 steps give 37.080.
                                oneCalorie = Double.parseDouble(String.format(Locale.ENGLISH, "%1$.3f", ((0.005895 + 0.000693 * (weight - 15)) * oneDayStep)));
                            }
                            // Distance is steps × height × 0.415 / 100000, formatted to three
                            // places in English locale; 2000 steps at height 170 give "1.411".
                            String km = String.format(Locale.ENGLISH, "%.3f", (double) (oneDayStep * (userHeight * 0.415)) / 100000);
                            //累加步数
                            sumStep += oneDayStep;
                            //累加卡路里
                            sumCalorie += oneCalorie;
                            //累加公里数
                            sumDistamce += Double.parseDouble(km);
                            // Each hour row carries its increment, its calorie and its distance,
                            // each rounded to three places.
                            stepDetailData.setRealStep(oneDayStep);
                            stepDetailData.setRealCalorie(UnitConverter.round(oneCalorie, 3));
                            stepDetailData.setRealDistance(UnitConverter.round(Double.parseDouble(km), 3));
                            stepDetailData.setHour(i);
                            list.add(stepDetailData);
                            LogUtils.infoByClass(getClass(), "goalSum = " + goal + " ; hasStepTemp = " + goalSum + " ; time = " + time3 + " ;  binTime = " + time3 + " ; goal = " + oneDayStep);
                            LogUtils.warnByClass(getClass(), "run goal = " + oneDayStep + "  time = " + i);

                        }

                        //记录1天的总和
                        stepData.setDeviceType(2);
                        stepData.setStepDetailTimestamp(binTime + "_" + mac + "_" + mid);
                        stepData.setMacAddress(mac);
                        stepData.setMid(mid);
                        stepData.setTimestamp(binTime);
                        // The day totals are the sums of the hourly increments, not the device's
                        // last running total.
                        stepData.setTotalStep((int) sumStep);
                        stepData.setTotalCalorie(UnitConverter.round(sumCalorie, 3));
                        stepData.setTotalDistance(UnitConverter.round(sumDistamce, 3));
                        stepData.setStepDetails(list);
                        model.normalizeStep(stepData);

                        return stepData;
                    }
                })
                .subscribe(stepData -> {
                    EventBus.getDefault().post(new EventMessage("receive_response_step_data", stepData));
                    LogUtils.infoByClass(WatchDataPresenter.class, "stepData = " + stepData.toString());
                }, throwable -> {
                }));

    }

    @Override
    public void sendReplyPacket(byte[] val) {
        // The packet is a fixed settings dump: from byte 5 come alarms (25 bytes), sedentary (8),
        // user profile (8), reminder mode (1), do-not-disturb (5), heart detection (6), system (4)
        // and drinking (8), with two further blocks placed by fixed offsets.
        byte[] alarm = new byte[25];
        byte[] sedentary = new byte[8];
        byte[] person = new byte[8];
        byte[] reminderMode = new byte[1];
        byte[] disturb = new byte[5];
        byte[] heartDetection = new byte[6];
        byte[] system = new byte[4];
        byte[] drink = new byte[8];
        byte[] empty = new byte[4];
        byte[] hand = new byte[3];
        // Block start offsets follow from the lengths: alarms at 5, sedentary at 30, profile at
        // 38, reminder at 46, do-not-disturb at 47, heart at 52, system at 58 and drinking at 62.
        System.arraycopy(val, 5, alarm, 0, alarm.length);
        System.arraycopy(val, 5 + alarm.length, sedentary, 0, sedentary.length);
        System.arraycopy(val, 5 + alarm.length + sedentary.length, person, 0, person.length);
        System.arraycopy(val, 5 + alarm.length + sedentary.length + person.length, reminderMode, 0, reminderMode.length);
        System.arraycopy(val, 5 + alarm.length + sedentary.length + person.length + reminderMode.length, disturb, 0, disturb.length);
        System.arraycopy(val, 5 + alarm.length + sedentary.length + person.length + reminderMode.length + disturb.length, heartDetection, 0, heartDetection.length);
        System.arraycopy(val, 5 + alarm.length + sedentary.length + person.length + reminderMode.length + disturb.length + heartDetection.length, system, 0, system.length);
        System.arraycopy(val, 5 + alarm.length + sedentary.length + person.length + reminderMode.length + disturb.length + heartDetection.length + system.length, drink, 0, drink.length);
        // This 4-byte block is copied starting at offset 64.
        System.arraycopy(val, 5 + alarm.length + sedentary.length + person.length + reminderMode.length + disturb.length + heartDetection.length + system.length + 2, empty, 0, empty.length);
        // The 3-byte gesture block is copied starting at offset 76, so the packet must hold at
        // least 79 bytes or this copy throws.
        System.arraycopy(val, 5 + alarm.length + sedentary.length + person.length + reminderMode.length + disturb.length + heartDetection.length + system.length + drink.length + 2 + 4, hand, 0, hand.length);
        // The handlers run in this order on the calling thread; each one writes its own
        // preferences or alarms and posts its own change event.
        handleAlarmClocks(alarm);
        handleLongSitSettings(sedentary);
        handleUserProfile(person);
        handleReminderMode(reminderMode);
        handleNoDisturb(disturb);
        handleHeartSettings(heartDetection);
        handleSystemSettings(system);
        handleWaterSettings(drink);
        handleEmptyOther(empty);
        handleGestureSettings(hand);
    }

    @Override
    public void sendEndPacket(byte[] val) {
        // Real-time blood pressure: systolic at byte 5 and diastolic at byte 6, both unsigned,
        // stored as a one-row day whose averages equal the reading.
        addDisposable(Flowable.just(val).map(new Function<byte[], BloodData>() {
            @Override
            public BloodData apply(byte[] bytes) {
                // Each value is masked to 0-255, so bytes above 127 are not read as negative.
                int sbp = bytes[5] & 0xff;
                int dbp = bytes[6] & 0xff;
                LogUtils.infoByClass(getClass(), "实时收缩压 = " + sbp + " ; 实时舒张压 = " + dbp);
                // The key here is the current time with seconds passed through
                // DateUtils.parseDate, not midnight as in the day-based paths.
                long times = DateUtils.parseDate(formatWith(dateTimeFormat, new Date()));
                //获取秒数
                long timestamp = System.currentTimeMillis() / 1000;
                // The detail row gets the current time in seconds, while its link string uses the
                // key computed above.
                String mac = (String) SpUtils.getPreference(context, "mac", "");
                int mid = (int) SpUtils.getPreference(context, "mid", 0);
                List<BloodDetailData> bloodDetails = new ArrayList<>();
                BloodDetailData bloodDetailData = new BloodDetailData();
                bloodDetailData.setBloodDetailTimestamp(times + "_" + mac + "_" + mid);
                bloodDetailData.setDBP(dbp);
                bloodDetailData.setSBP(sbp);
                bloodDetailData.setTimestamp(timestamp);
                bloodDetails.add(bloodDetailData);
                BloodData bloodData = new BloodData();
                bloodData.setMid(mid);
                bloodData.setMacAddress(mac);
                bloodData.setAvgDBP(dbp);
                bloodData.setAvgSBP(sbp);
                bloodData.setTimestamp(times);
                bloodData.setBloodDetailTimestamp(times + "_" + mac + "_" + mid);
                bloodData.setBloodDetails(bloodDetails);
                model.normalizeBlood(bloodData);
                return bloodData;
            }
        })
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(bloodData -> {
                    EventBus.getDefault().post(new EventMessage("receive_response_blood_data", bloodData));
                    LogUtils.infoByClass(WatchDataPresenter.class, "real bloodData = " + bloodData.toString());
                }, throwable -> {
                }));
    }

    /**
     * 闹钟设置数据
     */
    public void handleAlarmClocks(byte[] values) {
        // Each 5-byte block is hour, minute, repeat byte, a byte at offset 3 and a switch byte at
        // offset 4; only blocks whose offset-3 byte is 1 are kept. A 25-byte block holds five
        // alarms.
        List<AlarmClockData> list = new ArrayList<>();
        String mac = (String) SpUtils.getPreference(context, "mac", "");
        int mid = (int) SpUtils.getPreference(context, "mid", 0);
        // A formatter made for this call alone, so it needs none of the locking used for the
        // shared ones.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // 每个闹钟占5个字节
        for (int i = 0; i < values.length / 5; i++) {
            //闹钟数据
            LogUtils.warnByClass(WatchDataPresenter.class, "闹钟" + (i + 1) + "  小时:" + values[i * 5]);
            LogUtils.warnByClass(WatchDataPresenter.class, "闹钟" + (i + 1) + "  分钟:" + values[i * 5 + 1]);
            LogUtils.warnByClass(WatchDataPresenter.class, "闹钟" + (i + 1) + "  重复:" + UnitConverter.byteToBinary(values[i * 5 + 2]));
            LogUtils.warnByClass(WatchDataPresenter.class, "闹钟" + (i + 1) + "  标签:" + values[i * 5 + 3]);
            LogUtils.warnByClass(WatchDataPresenter.class, "闹钟" + (i + 1) + "  开关:" + values[i * 5 + 4]);
            AlarmClockData alarmClockData = new AlarmClockData();
            // Blocks whose offset-3 byte is anything but 1 are logged above but not stored.
            if (values[i * 5 + 3] == 1) {
                // Hour and minute are signed bytes, so values above 127 come in negative and are
                // caught by the range checks.
                byte hour = values[i * 5], minute = values[i * 5 + 1];
                //保护
                if (hour > 23 || hour < 0) {
                    // An hour outside 0-23 is stored as 00; a minute outside 0-59 is stored as 00
                    // the same way.
                    hour = 0;
                }
                //保护
                if (minute > 59 || minute < 0) {
                    minute = 0;
                }
                alarmClockData.setRemind(values[i * 5 + 3] + "");
                alarmClockData.setTime(String.format(Locale.getDefault(), "%02d", hour) + ":" + String.format(Locale.getDefault(), "%02d", minute));
                // The repeat byte is stored as the binary string from byteToBinary.
                alarmClockData.setCycle(UnitConverter.byteToBinary(values[i * 5 + 2]));
                alarmClockData.setMac(mac);
                alarmClockData.setMid(mid);
                alarmClockData.setType(values[i * 5 + 4] + "");
                // The alarm's date is the date of this call, not a date from the device.
                alarmClockData.setAlarm_time(dateFormat.format(new Date()));
                alarmClockData.setUpload("0");
                alarmClockData.setAlarmType(0);
                list.add(alarmClockData);
            }
        }
        // The kept alarms are passed to saveAlarmClocks even when none qualified, and the change
        // event is posted after the save call returns.
        model.saveAlarmClocks(mid, mac, list);
        EventBus.getDefault().post(new EventMessage("receive_change_alarm_clock"));
    }

    /**
     * 人物信息
     */
    public void handleUserProfile(byte[] values) {
        // Bytes 0-3 are read unsigned and the int at offset 4 with readInt; all five values are
        // only logged, and no preference or event is written.
        int sex = values[0] & 0xff;
        LogUtils.warnByClass(WatchDataPresenter.class, "用户性别:" + sex);
        int age = values[1] & 0xff;
        LogUtils.warnByClass(WatchDataPresenter.class, "用户年龄:" + age);
        int height = values[2] & 0xff;
        LogUtils.warnByClass(WatchDataPresenter.class, "用户身高:" + height);
        int weight = values[3] & 0xff;
        LogUtils.warnByClass(WatchDataPresenter.class, "用户体重:" + weight);
        // The step value occupies bytes 4-7, the rest of the 8-byte profile block.
        int step = UnitConverter.readInt(values, 4);
        LogUtils.warnByClass(WatchDataPresenter.class, "用户步数:" + step);
    }

    /**
     * 免打扰
     */
    public void handleNoDisturb(byte[] values) {
        // Byte 0 is the switch, bytes 1-2 the start hour and minute and bytes 3-4 the end hour and
        // minute.
        LogUtils.warnByClass(WatchDataPresenter.class, "免打扰开关:" + values[0]);
        LogUtils.warnByClass(WatchDataPresenter.class, "免打扰开始小时:" + values[1]);
        LogUtils.warnByClass(WatchDataPresenter.class, "免打扰开始分钟:" + values[2]);
        LogUtils.warnByClass(WatchDataPresenter.class, "免打扰结束小时:" + values[3]);
        LogUtils.warnByClass(WatchDataPresenter.class, "免打扰结束分钟:" + values[4]);
        // Hours outside 0-23 become 0, and minutes are kept only when they are exactly 0 or 30;
        // for example 45 becomes 0.
        byte hour1 = values[1], minute1 = values[2], hour2 = values[3], minute2 = values[4];
        //保护
        if (hour1 > 23 || hour1 < 0) {
            hour1 = 0;
        }
        if (minute1 != 0 && minute1 != 30) {
            minute1 = 0;
        }
        //保护
        if (hour2 > 23 || hour2 < 0) {
            hour2 = 0;
        }
        if (minute2 != 0 && minute2 != 30) {
            minute2 = 0;
        }
        // Values are widened from byte to int before storing, so readers get ints.
        SpUtils.putPreference(context, "NO_START_TIME", (int) hour1);
        SpUtils.putPreference(context, "NO_START_TIME_MIN", (int) minute1);
        SpUtils.putPreference(context, "NO_STOP_TIME", (int) hour2);
        SpUtils.putPreference(context, "NO_STOP_TIME_MIN", (int) minute2);
        // The switch is stored as true only when byte 0 is exactly 1.
        SpUtils.putPreference(context, "NO_SWITCH", values[0] == 1);
        EventBus.getDefault().post(new EventMessage("receive_change_disturb_mode"));
    }

    /**
     * 提醒模式
     */
    public void handleReminderMode(byte[] values) {
        // The value is logged before clamping, so the log may differ from what is stored.
        LogUtils.warnByClass(WatchDataPresenter.class, "提醒模式:" + values[0]);
        byte b = values[0];
        //保护
        if (b > 3 || b < 1) {
            // Any value outside 1-3 is stored as 3; for example 0 and 5 both become 3.
            b = 3;
        }
        SpUtils.putPreference(context, "ALARM_MODE", (int) b);
        EventBus.getDefault().post(new EventMessage("receive_change_reminder_mode"));
    }

    /**
     * 久坐
     */
    public void handleLongSitSettings(byte[] values) {
        // Layout: switch, start hour, end hour, repeat byte, a 2-byte time at offsets 4-5 and a
        // 2-byte threshold at offsets 6-7, both high byte first.
        LogUtils.warnByClass(WatchDataPresenter.class, "久坐开关:" + values[0]);
        LogUtils.warnByClass(WatchDataPresenter.class, "久坐开始时间:" + values[1]);
        LogUtils.warnByClass(WatchDataPresenter.class, "久坐结束时间:" + values[2]);
        // Only the first seven characters of byteToBinary's string are kept as the repeat pattern.
        String week1 = UnitConverter.byteToBinary(values[3]);
        String week = week1.substring(0, 7);
        LogUtils.warnByClass(WatchDataPresenter.class, "久坐重复:" + week);
        // Masking keeps the two bytes unsigned; 0x00 and 0x3C give 60.
        int time = ((values[4] << 8) & 0x0000ff00) | (values[5] & 0x000000ff);
        LogUtils.warnByClass(WatchDataPresenter.class, "久坐时间:" + time);
        int level = ((values[6] << 8) & 0x0000ff00) | (values[7] & 0x000000ff);
        LogUtils.warnByClass(WatchDataPresenter.class, "久坐阈值:" + level);
        // Start and end hours outside 0-23 are stored as 0.
        byte timeStart = values[1], timeEnd = values[2];
        int rTime = ((values[4] << 8) & 0x0000ff00) | (values[5] & 0x000000ff);
        int rLevel = ((values[6] << 8) & 0x0000ff00) | (values[7] & 0x000000ff);
        //保护，且必须在区间内
        if (timeStart > 23 || timeStart < 0) {
            timeStart = 0;
        }
        if (timeEnd > 23 || timeEnd < 0) {
            timeEnd = 0;
        }
        // Accepted times and thresholds come from UnitConverter's lists, compared as parsed ints.
        List<String> timeList = UnitConverter.getSitTimeList();
        List<String> levelList = UnitConverter.getSitSteps();
        boolean timeInRange = false;
        // A time not found in the list becomes 0, and 0 in turn becomes the 30-minute default.
        for (int i = 0; i < timeList.size(); i++) {
            if (rTime == Integer.parseInt(timeList.get(i))) {
                timeInRange = true;
                break;
            }
        }
        rTime = timeInRange ? rTime : 0;
        //保护，且必须在区间内，默认30分钟
        rTime = (rTime == 0) ? 30 : rTime;
        // A threshold not found in the list becomes 0, and 0 then becomes the default of 100.
        boolean levelInRange = false;
        for (int i = 0; i < levelList.size(); i++) {
            if (rLevel == Integer.parseInt(levelList.get(i))) {
                levelInRange = true;
                break;
            }
        }
        rLevel = levelInRange ? rLevel : 0;
        //保护，且必须在区间内，默认100
        rLevel = (rLevel == 0) ? 100 : rLevel;

        // The repeat pattern is derived again from byte 3 in the same way as week above.
        SpUtils.putPreference(context, "SIT_REPEAT_WEEK", UnitConverter.byteToBinary(values[3]).substring(0, 7));
        SpUtils.putPreference(context, "SIT_SWITCH", values[0] == 1);
        SpUtils.putPreference(context, "SIT_START_TIME", (int) timeStart);
        SpUtils.putPreference(context, "SIT_STOP_TIME", (int) timeEnd);
        SpUtils.putPreference(context, "SIT_TIME", rTime);
        SpUtils.putPreference(context, "SIT_STEP", rLevel);
        EventBus.getDefault().post(new EventMessage("receive_change_sit_sedentary"));
    }

    /**
     * 手势智控
     */
    public void handleGestureSettings(byte[] values) {
        // Each of the three bytes is a switch stored as true only when it is exactly 1.
        LogUtils.warnByClass(WatchDataPresenter.class, "手势智控--左右手----" + values[0]);
        LogUtils.warnByClass(WatchDataPresenter.class, "手势智控--抬手亮屏----:" + values[1]);
        LogUtils.warnByClass(WatchDataPresenter.class, "手势智控--翻腕亮屏----:" + values[2]);
        // All three flags are written before the single change event is posted.
        SpUtils.putPreference(context, "TB_GESTURE_HAND", values[0] == 1);
        SpUtils.putPreference(context, "RAISE_BRIGHT", values[1] == 1);
        SpUtils.putPreference(context, "FANWAN_BRIGHT", values[2] == 1);
        EventBus.getDefault().post(new EventMessage("receive_change_raise_hand"));
    }

    /**
     * 系统设置
     */
    public void handleSystemSettings(byte[] values) {
        // Language, brightness and pairing bytes are only logged; only the hour-format byte is
        // stored.
        LogUtils.warnByClass(WatchDataPresenter.class, "系统设置语言:" + values[0]);
        LogUtils.warnByClass(WatchDataPresenter.class, "系统设置小时制:" + values[1]);
        LogUtils.warnByClass(WatchDataPresenter.class, "系统设置亮屏:" + values[2]);
        LogUtils.warnByClass(WatchDataPresenter.class, "系统设置手机配对:" + values[3]);
        // time_system is stored as true when byte 1 is 0 and false for any other value.
        SpUtils.putPreference(context, "time_system", values[1] == 0);
        EventBus.getDefault().post(new EventMessage("receive_change_time_system"));
    }

    /**
     * 心率检测
     */
    public void handleHeartSettings(byte[] values) {
        // Layout: switch, start hour, start minute, end hour, end minute and an interval byte.
        LogUtils.warnByClass(WatchDataPresenter.class, "心率检测开关:" + values[0]);
        LogUtils.warnByClass(WatchDataPresenter.class, "心率检测开始小时:" + values[1]);
        LogUtils.warnByClass(WatchDataPresenter.class, "心率检测开始分钟:" + values[2]);
        LogUtils.warnByClass(WatchDataPresenter.class, "心率检测结束小时:" + values[3]);
        LogUtils.warnByClass(WatchDataPresenter.class, "心率检测结束分钟:" + values[4]);
        LogUtils.warnByClass(WatchDataPresenter.class, "心率检测结束间隔:" + values[5]);
        // Hours outside 0-23 become 0 and minutes other than 0 or 30 become 0, as in the
        // do-not-disturb handler.
        byte timeStart = values[1], minuteStart = values[2], timeEnd = values[3], minuteEnd = values[4], rDate = values[5];
        //保护，且必须在区间内
        if (timeStart > 23 || timeStart < 0) {
            timeStart = 0;
        }
        if (minuteStart != 0 && minuteStart != 30) {
            minuteStart = 0;
        }
        if (timeEnd > 23 || timeEnd < 0) {
            timeEnd = 0;
        }
        if (minuteEnd != 0 && minuteEnd != 30) {
            minuteEnd = 0;
        }
        // The interval byte is compared signed against the parsed entries of getHeartIntervalList.
        List<String> stringList = UnitConverter.getHeartIntervalList();
        boolean isValid = false;
        for (int i = 0; i < stringList.size(); i++) {
            if (rDate == Integer.parseInt(stringList.get(i))) {
                isValid = true;
                break;
            }
        }
        // An interval not in the list becomes 0 and is then replaced by the default of 10.
        rDate = isValid ? rDate : 0;
        //保护，且必须在区间内
        rDate = (rDate == 0) ? 10 : rDate;
        // The switch is true only when byte 0 is exactly 1.
        SpUtils.putPreference(context, "HEART_SWITCH", values[0] == 1);
        SpUtils.putPreference(context, "HEART_START_TIME", (int) timeStart);
        SpUtils.putPreference(context, "HEART_START_TIME_MIN", (int) minuteStart);
        SpUtils.putPreference(context, "HEART_STOP_TIME", (int) timeEnd);
        SpUtils.putPreference(context, "HEART_STOP_TIME_MIN", (int) minuteEnd);
        SpUtils.putPreference(context, "HEART_FREQUENCY", (int) rDate);
        // 返回数据更新
        EventBus.getDefault().post(new EventMessage("receive_change_heart_detection"));
    }

    /**
     * 饮水提醒
     */
    public void handleWaterSettings(byte[] values) {
        // Layout: switch, start hour and minute, end hour and minute, a repeat byte, and a 2-byte
        // interval at offsets 6-7.
        LogUtils.warnByClass(WatchDataPresenter.class, "喝水提醒开关:" + values[0]);
        LogUtils.warnByClass(WatchDataPresenter.class, "喝水提醒开始小时:" + values[1]);
        LogUtils.warnByClass(WatchDataPresenter.class, "喝水提醒开始分钟:" + values[2]);
        LogUtils.warnByClass(WatchDataPresenter.class, "喝水提醒结束小时:" + values[3]);
        LogUtils.warnByClass(WatchDataPresenter.class, "喝水提醒结束分钟:" + values[4]);
        // The repeat pattern keeps the first seven characters of byteToBinary's string, as in the
        // sedentary handler.
        String week = UnitConverter.byteToBinary(values[5]);
        week = week.substring(0, 7);
        LogUtils.warnByClass(WatchDataPresenter.class, "喝水提醒重复:" + week);
        // Both bytes are masked and joined high byte first; 0x00 and 0x5A give 90.
        int time2 = ((values[6] << 8) & 0x0000ff00) | (values[7] & 0x000000ff);
        LogUtils.warnByClass(WatchDataPresenter.class, "喝水提醒间隔:" + time2);
        // Hours outside 0-23 and minutes other than 0 or 30 are reset to 0 below.
        byte timeStart = values[1], minuteStart = values[2], timeEnd = values[3], minuteEnd = values[4];
        int rDate = ((values[6] << 8) & 0x0000ff00) | (values[7] & 0x000000ff);
        //保护，且必须在区间内
        if (timeStart > 23 || timeStart < 0) {
            timeStart = 0;
        }
        if (minuteStart != 0 && minuteStart != 30) {
            minuteStart = 0;
        }
        if (timeEnd > 23 || timeEnd < 0) {
            timeEnd = 0;
        }
        if (minuteEnd != 0 && minuteEnd != 30) {
            minuteEnd = 0;
        }
        // The interval must match an entry of getIntervalList, otherwise it becomes 0 and then 30.
        List<String> stringList = UnitConverter.getIntervalList();
        boolean isValid = false;
        for (int i = 0; i < stringList.size(); i++) {
            if (rDate == Integer.parseInt(stringList.get(i))) {
                isValid = true;
                break;
            }
        }
        rDate = isValid ? rDate : 0;
        //保护，且必须在区间内，默认30分钟
        rDate = (rDate == 0) ? 30 : rDate;
        // The switch is true only when byte 0 is exactly 1, and the repeat pattern is derived
        // again from byte 5.
        SpUtils.putPreference(context, "DRINK_SWITCH", values[0] == 1);
        SpUtils.putPreference(context, "DRINK_REPEAT_WEEK", UnitConverter.byteToBinary(values[5]).substring(0, 7));
        SpUtils.putPreference(context, "DRINK_START_TIME", (int) timeStart);
        SpUtils.putPreference(context, "DRINK_START_TIME_MIN", (int) minuteStart);
        SpUtils.putPreference(context, "DRINK_STOP_TIME", (int) timeEnd);
        SpUtils.putPreference(context, "DRINK_STOP_TIME_MIN", (int) minuteEnd);
        SpUtils.putPreference(context, "DRINK_FREQUENCY", rDate);
        // 返回数据更新
        EventBus.getDefault().post(new EventMessage("receive_change_water"));
    }

    @SuppressWarnings("EmptyMethod")
    public void handleEmptyOther(byte[] values) {

    }

    /**
     * The model built here receives every normalize, convert and save call in this presenter.
     */
    @Override
    protected HealthDataModel createModel() {
        return new HealthDataStore(context);
    }

    @Override
    public void setSyncEnabled(boolean disabled) {
        // The value passed in is stored as is; true suppresses the step event of
        // syncAlarmSettings.
        this.silentMode = disabled;
    }

    /**
     * Real-time heart: byte 5 read unsigned and stored as a one-row day with average, minimum,
     * maximum and current all equal to it.
     */
    @Override
    public void sendDataPacket(byte[] val) {
        addDisposable(Flowable.just(val)
                .map(new Function<byte[], HeartData>() {
                    @Override
                    public HeartData apply(byte[] bytes) {
                        int heart = bytes[5] & 0xff;
                        LogUtils.infoByClass(getClass(), "实时心率 ： " + heart);
                        // A zero reading returns a fresh HeartData with nothing set, and the
                        // subscriber posts only records whose timestamp is above 0.
                        if (heart <= 0) {
                            return new HeartData();
                        } else {
                            Date date = new Date();
                            // The day key is today's date through DateUtils.parseDate, while the
                            // detail time is the current minute with seconds set to 00.
                            long times = DateUtils.parseDate(formatWith(dayFormat, date));
                            long detailTime = DateUtils.parseFullDateTime(formatWith(minuteFormat, new Date()) + ":00");
                            String mac = (String) SpUtils.getPreference(context, "mac", "");
                            int mid = (int) SpUtils.getPreference(context, "mid", 0);
                            HeartData heartData = new HeartData();
                            List<HeartDetailData> heartDetails = new ArrayList<>();
                            HeartDetailData heartDetailData = new HeartDetailData();
                            heartDetailData.setTimestamp(detailTime);
                            heartDetailData.setHeart(heart);
                            heartDetailData.setDetailTimestamp(times + "_" + mac + "_" + mid);
                            heartDetails.add(heartDetailData);
                            heartData.setMid(mid);
                            heartData.setMacAddress(mac);
                            heartData.setTimestamp(times);
                            heartData.setDetailTimestamp(times + "_" + mac + "_" + mid);
                            heartData.setMaxHeart(heart);
                            heartData.setAvgHeart(heart);
                            heartData.setMinHeart(heart);
                            heartData.setHeartRate(heart);
                            heartData.setHeartDetails(heartDetails);
                            model.normalizeHeart(heartData);
                            return heartData;
                        }
                    }
                }).compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(heartData -> {
                    // The timestamp check is what separates a real reading from the empty bean
                    // returned for a zero value.
                    if (heartData.getTimestamp() > 0) {
                        EventBus.getDefault().post(new EventMessage("receive_response_heart_data", heartData));
                        LogUtils.debugByClass(WatchDataPresenter.class, "real heartData = " + heartData.toString());
                    }
                }, throwable -> {
                }));
    }

    /**
     * Heart history: from byte 5 come 7-byte records of year, month, day, hour, minute, second and
     * heart value, folded into one HeartData.
     */
    @Override
    public void sendSyncPacket(byte[] val) {
        byte[] item = new byte[7];
        // Length from bytes 3-4 high byte first; its whole 7-byte multiples are the record count.
        int length = ((val[3] << 8) & 0x0000ff00) | (val[4] & 0x000000ff);
        int count = length / 7;
        if (count <= 0) {
            return;
        }
        // The array must hold every record; for example a length of 21 means 3 records, which need
        // at least 26 bytes.
        if (7 * count + 5 > val.length) {
            return;
        }
        addDisposable(Flowable.just(val).map(new Function<byte[], HeartData>() {
            @Override
            public HeartData apply(byte[] values) {
                long times = 0;
                int first = 0;
                int min = 0;
                int max = 0;
                int detail = 0;
                int detailTime = 0;
                HeartData heartData = new HeartData();
                List<HeartDetailData> heartDetails = new ArrayList<>();
                String mac = (String) SpUtils.getPreference(context, "mac", "");
                int mid = (int) SpUtils.getPreference(context, "mid", 0);
                // Records are read in packet order, and the running values below depend on that
                // order.
                for (int i = 0; i < count; i++) {
                    // The shared 7-byte buffer is overwritten for each record.
                    System.arraycopy(values, 5 + i * 7, item, 0, 7);
                    String year = String.format(Locale.getDefault(), "20%02d", item[0] & 0xff);
                    LogUtils.infoByClass(getClass(), "heart year =" + year);
                    String mouth = String.format(Locale.getDefault(), "%02d", item[1] & 0xff);
                    LogUtils.infoByClass(getClass(), "heart mouth =" + mouth);
                    String day = String.format(Locale.getDefault(), "%02d", item[2] & 0xff);
                    LogUtils.infoByClass(getClass(), "heart day =" + day);

                    String hour = String.format(Locale.getDefault(), "%02d", item[3] & 0xff);
                    LogUtils.infoByClass(getClass(), "heart hour =" + hour);
                    // The minute byte is formatted signed, unlike the other date fields, which are
                    // masked.
                    String min01 = String.format(Locale.getDefault(), "%02d", item[4]);
                    LogUtils.infoByClass(getClass(), "heart minute =" + min01);
                    String second = String.format(Locale.getDefault(), "%02d", item[5] & 0xff);
                    LogUtils.infoByClass(getClass(), "heart second =" + second);
                    String detailDate = year + "-" + mouth + "-" + day + " " + hour + ":" + min01 + ":00";

                    detailTime = item[6] & 0xff;
                    LogUtils.infoByClass(getClass(), "heart hearts =" + detailTime);
                    // Zero readings are skipped entirely: no detail row, and no effect on minimum,
                    // maximum, average or key.
                    if (detailTime > 0) {
                        // The key is midnight of the latest record with a non-zero reading, so a
                        // packet spanning two dates is filed under the later one.
                        times = DateUtils.parseFullDateTime(year + "-" + mouth + "-" + day + " " + "00:00:00");
                        // min uses 0 as "not set yet", so the first non-zero reading always takes
                        // it.
                        if (min == 0 || detailTime < min) {
                            min = detailTime;
                        }
                        if (detailTime > max) {
                            max = detailTime;
                        }
                        long detailStamp = DateUtils.parseFullDateTime(detailDate);
                        HeartDetailData heartDetailData = new HeartDetailData();
                        heartDetailData.setHeart(detailTime);
                        heartDetailData.setDetailTimestamp(times + "_" + mac + "_" + mid);
                        heartDetailData.setTimestamp(detailStamp);
                        heartDetails.add(heartDetailData);
                        detail += detailTime;
                        // After the loop, first holds the last non-zero reading in packet order,
                        // which is stored as the current heart rate.
                        first = detailTime;
                    }
                }
                heartData.setMid(mid);
                heartData.setMacAddress(mac);
                heartData.setDetailTimestamp(times + "_" + mac + "_" + mid);
                heartData.setTimestamp(times);
                // The sum is divided by the number of non-zero readings.
                // With readings 60, 0 and 90 the average is 150 / 2 = 75.
                heartData.setAvgHeart(heartDetails.isEmpty() ? 0 : detail / heartDetails.size());
                heartData.setMaxHeart(max);
                heartData.setMinHeart(min);
                heartData.setHeartRate(first);
                heartData.setHeartDetails(heartDetails);
                model.normalizeHeart(heartData);
                return heartData;
            }
        }).compose(SchedulerUtils.ioToMainTransformer()).subscribe(heartData -> {
            EventBus.getDefault().post(new EventMessage("receive_response_heart_data", heartData));
            LogUtils.infoByClass(WatchDataPresenter.class, "heartData = " + heartData.toString());
        }, throwable -> {
        }));
    }

    @Override
    public void sendFirmwarePacket(byte[] val) {
        // 固件信息版本
        String version = "v" + val[5] + "." + val[6] + "." + val[7];
        // The three version bytes are concatenated signed, so 1, 2 and 15 give "v1.2.15"; the
        // version is stored in the FIRMWARE_INFO preference file.
        LogUtils.warnByClass(WatchDataPresenter.class, "固件信息版本: " + version);
        SpUtils.putPreferenceTo(context, "FIRMWARE_INFO", "FIRMWARE_VERSION", version);
        // 升级平台
        byte bt2 = val[8];
        // Byte 8 is stored as its decimal text.
        LogUtils.warnByClass(WatchDataPresenter.class, "升级平台: " + bt2);
        SpUtils.putPreferenceTo(context, "FIRMWARE_INFO", "FIRMWARE_TYPE", bt2 + "");
        // 手环序列号
        int code = ((val[9] << 16) & 0x00ff0000) | ((val[10] << 8) & 0x0000ff00) | (val[11] & 0x000000ff);
        // The device code is a 24-bit value from bytes 9-11 high byte first; 0x01, 0x02, 0x03 give
        // 66051.
        SpUtils.putPreferenceTo(context, "FIRMWARE_INFO", "FIRMWARE_CODE", code + "");
        LogUtils.warnByClass(WatchDataPresenter.class, "手环序列号：" + code);
        // The same code is passed on to fetch the watch info, so every firmware packet also
        // triggers that fetch.
        requestWatchInfo(code);
    }

    /**
     * Sleep entries as strings: each consecutive pair forms one segment from the first entry's
     * date and time to the second's, with the first entry's mode. Pairs are filtered by span and
     * hour rules, then grouped by day key, and each day is normalized and posted as its own sleep
     * event.
     */
    @Override
    public void sendMediaList(final String[] sportItems) {
        addDisposable(Flowable.just(sportItems)
                .flatMapIterable(new Function<String[], Iterable<SleepData>>() {
                    @Override
                    public Iterable<SleepData> apply(String[] strings) throws Exception {
                        // One SleepData per day key; later segments for the same key are merged
                        // into it.
                        List<SleepData> result = new ArrayList<>();
                        // The last entry never starts a segment; it only ends the one before it.
                        for (int index = 0; index < strings.length; index++) {
                            int nextIndex = index + 1;
                            if (nextIndex == strings.length) {
                                break;
                            }
                            // Each entry must split on "|" into exactly three fields: a y-M-d
                            // date, an H:mm time and a mode digit; a pair where either entry fails
                            // is skipped, and the next pair is still tried.
                            if (strings[index].split("\\|").length != 3) {
                                continue;
                            }
                            if (strings[nextIndex].split("\\|").length != 3) {
                                continue;
                            }
                            // The separators are turned into commas before splitting, so the
                            // fields come out in the same three positions.
                            String[] front = strings[index].replace("|", ",").split(",");
                            String[] rear = strings[nextIndex].replace("|", ",").split(",");
                            // Month and day are zero-padded so the date matches yyyy-MM-dd; a
                            // month of 3 and day of 7 become 03 and 07.
                            String sleepFallDate = front[0].split("-")[0] + "-" + String.format(Locale.getDefault(), "%02d", Integer.parseInt(front[0].split("-")[1])) + "-" + String.format(Locale.getDefault(), "%02d", Integer.parseInt(front[0].split("-")[2]));
                            long fallDayStamp = DateUtils.parseDate(sleepFallDate);
                            String sleepFallTime = front[1];
                            // Only the fall hour is used for the day-key and hour rules below.
                            int fallHour = Integer.parseInt(sleepFallTime.split(":")[0]);
                            long fallTimeStamp = fallDayStamp;
                            // A segment starting at 21:00 or later is keyed under the next day's
                            // midnight, so the evening part of a night joins the morning after it;
                            // a start at 02:00 keeps its own date.
                            if (fallHour >= 21) {
                                String offsetDate = DateUtils.addDaysFromDate(1, sleepFallDate, "yyyy-MM-dd");
                                fallTimeStamp = DateUtils.parseDate(offsetDate);
                            }

                            // The mode is the third field of the earlier entry and is parsed to an
                            // int only once a segment is accepted.
                            String sleepModePattern = front[2];
                            String sleepWakeUpDate = rear[0].split("-")[0] + "-" + String.format(Locale.getDefault(), "%02d", Integer.parseInt(rear[0].split("-")[1])) + "-" + String.format(Locale.getDefault(), "%02d", Integer.parseInt(rear[0].split("-")[2]));
                            long wakeUpTimeStamp = DateUtils.parseDate(sleepWakeUpDate);
                            String sleepWakeUpTime = rear[1];

                            // Both ends are parsed at minute precision in local time and turned
                            // into seconds.
                            long beginTime = parseWith(minuteFormat, sleepFallDate + " " + sleepFallTime).getTime() / 1000;
                            long noonBeginDate = parseWith(minuteFormat, sleepFallDate + " " + "21:00").getTime() / 1000;
                            long endTime = parseWith(minuteFormat, sleepWakeUpDate + " " + sleepWakeUpTime).getTime() / 1000;
                            long noonEndDate = parseWith(minuteFormat, sleepWakeUpDate + " " + "09:00").getTime() / 1000;
                            // Spans above two days are dropped without a log line.
                            long duration = endTime - beginTime;
                            // 相差时间不能超过48小时
                            if (duration <= 2 * 24 * 60 * 60) {
                                // A span of zero or less is only logged.
                                if (duration <= 0) {
                                    // 间隔时间小于0
                                    LogUtils.infoWithTag(TAG, "间隔时间小于0");
                                } else if (fallHour < 12 || fallHour > 18) {
                                    // A wake date more than one day after the fall date is
                                    // rejected.
                                    if (wakeUpTimeStamp - fallDayStamp > 24 * 60 * 60) {
                                        // 大于一天
                                        LogUtils.infoWithTag(TAG, "大于一天 = " + sleepFallDate + " ; " + sleepWakeUpDate);
                                    } else {
                                        // The segment is kept when both entries share a date or
                                        // the end is no later than 09:00 on the wake date; for
                                        // example 23:00 to 07:30 the next day is kept, 23:00 to
                                        // 10:00 the next day is not.
                                        if (sleepFallDate.equals(sleepWakeUpDate) || endTime <= noonEndDate) {
                                            if (duration < 0) {
                                                duration = 0;
                                            }
                                            String mac = (String) SpUtils.getPreference(context, "mac", "");
                                            int mid = (int) SpUtils.getPreference(context, "mid", 0);
                                            // 详情
                                            SleepDetailData sleepDetailData = new SleepDetailData();
                                            sleepDetailData.setSleepBeginMode(Integer.parseInt(sleepModePattern));
                                            sleepDetailData.setSleepDuration(duration);
                                            sleepDetailData.setEndTime(endTime);
                                            sleepDetailData.setBeginTime(beginTime);
                                            sleepDetailData.setSleepDetailTimestamp(fallTimeStamp + "_" + mac + "_" + mid);
                                            // 总数
                                            SleepData sleepData = new SleepData();
                                            List<SleepDetailData> dataList = new ArrayList<>();
                                            boolean isContain = false;
                                            int containIndex = 0;
                                            // An existing day with the same key is reused; its
                                            // detail rows are copied into a new list that becomes
                                            // its detail list once the new row is added.
                                            for (int index1 = 0; index1 < result.size(); index1++) {
                                                if (result.get(index1).getTimestamp() == fallTimeStamp) {
                                                    // 已存在则需要取出
                                                    containIndex = index1;
                                                    sleepData = result.get(index1);
                                                    List<SleepDetailData> temp = sleepData.getSleepDetails();
                                                    dataList.addAll(temp);
                                                    isContain = true;
                                                    break;
                                                }
                                            }
                                            // The mode text must be an integer, or parseInt throws
                                            // and ends the whole chain through the empty error
                                            // handler.
                                            int currentMode = Integer.parseInt(sleepModePattern);
                                            // Day-level fields are set only the first time a key
                                            // appears, so the fall time is the start of that day's
                                            // first kept segment.
                                            if (!isContain) {
                                                sleepData.setMid(mid);
                                                sleepData.setMacAddress(mac);
                                                sleepData.setTimestamp(fallTimeStamp);
                                                sleepData.setSleepDetailTimestamp(fallTimeStamp + "_" + mac + "_" + mid);
                                                sleepData.setFallSleepTime(sleepFallTime);
                                            }
                                            // Every kept segment adds to the total, awake ones
                                            // included, unlike sendCommandPacket where the total
                                            // is light plus deep.
                                            sleepData.setTotalSleepDuration(sleepData.getTotalSleepDuration() + (int) duration);
                                            // Mode 0 adds to awake time and count and sets the
                                            // awake time to that segment's end; mode 1 adds to
                                            // light and mode 2 to deep sleep; any other mode
                                            // counts only toward the total.
                                            if (currentMode == 0) {
                                                // 醒
                                                sleepData.setAwakeDuration(sleepData.getAwakeDuration() + (int) duration);
                                                sleepData.setAwakeCount(sleepData.getAwakeCount() + 1);
                                                //实时醒来的时间
                                                sleepData.setAwakeTime(sleepWakeUpTime);
                                            } else if (currentMode == 1) {
                                                // 浅睡
                                                sleepData.setLightSleepDuration(sleepData.getLightSleepDuration() + (int) duration);
                                            } else if (currentMode == 2) {
                                                // 深睡
                                                sleepData.setDeepSleepDuration(sleepData.getDeepSleepDuration() + (int) duration);
                                            }
                                            // The new row goes after the copied ones, so rows keep
                                            // the order their segments were read in.
                                            dataList.add(sleepDetailData);
                                            sleepData.setSleepDetails(dataList);
                                            // A new day is appended, while an existing one is
                                            // written back at the index where it was found.
                                            if (!isContain) {
                                                result.add(sleepData);
                                            } else {
                                                result.set(containIndex, sleepData);
                                            }
                                        } else {
                                            // 且结束小时大于9点时
                                            LogUtils.infoWithTag(TAG, "且结束小时大于9点时 = " + sleepFallDate + " ; " + sleepWakeUpDate);
                                        }
                                    }
                                }
                            }
                        }
                        return result;
                    }
                })
                .map(new Function<SleepData, SleepData>() {
                    @Override
                    public SleepData apply(SleepData sleepData) {
                        // flatMapIterable emits each day on its own, so each is normalized and
                        // posted as a separate event.
                        model.normalizeSleep(sleepData);
                        return sleepData;
                    }
                })
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(sleepData -> EventBus.getDefault().post(new EventMessage("receive_response_sleep_data", sleepData)), throwable -> {
                })
        );
    }

    /**
     * Real-time oxygen: byte 5 read unsigned and stored as a one-row day with value, minimum and
     * maximum equal to it.
     */
    @Override
    public void sendLogPacket(byte[] val) {
        addDisposable(Flowable.just(val).map(new Function<byte[], OxygenData>() {
            @Override
            public OxygenData apply(byte[] bytes) {
                // Masking keeps values above 127 positive.
                int oxygen = bytes[5] & 0xff;
                LogUtils.infoByClass(getClass(), "实时血氧 ： " + oxygen);
                // The key is the current time with seconds passed through DateUtils.parseDate.
                long times = DateUtils.parseDate(formatWith(dateTimeFormat, new Date()));
                // The detail row gets the current time in whole seconds.
                long timestamp = System.currentTimeMillis() / 1000;
                String mac = (String) SpUtils.getPreference(context, "mac", "");
                int mid = (int) SpUtils.getPreference(context, "mid", 0);
                List<OxygenDetailData> oxygenDetails = new ArrayList<>();
                OxygenDetailData oxygenDetailData = new OxygenDetailData();
                oxygenDetailData.setOxygenDetailTimestamp(times + "_" + mac + "_" + mid);
                oxygenDetailData.setOxygen(oxygen);
                oxygenDetailData.setTimestamp(timestamp);
                oxygenDetails.add(oxygenDetailData);
                OxygenData oxygenData = new OxygenData();
                oxygenData.setMid(mid);
                oxygenData.setMacAddress(mac);
                oxygenData.setMaxOxygen(oxygen);
                oxygenData.setMinOxygen(oxygen);
                oxygenData.setOxygen(oxygen);
                oxygenData.setTimestamp(times);
                oxygenData.setOxygenDetailTimestamp(times + "_" + mac + "_" + mid);
                oxygenData.setOxygenDetailDataList(oxygenDetails);
                model.normalizeOxygen(oxygenData);
                return oxygenData;
            }
        })
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(oxygenData -> {
                    EventBus.getDefault().post(new EventMessage("receive_response_oxygen_data", oxygenData));
                    LogUtils.infoByClass(WatchDataPresenter.class, "real oxygenData = " + oxygenData.toString());
                }, throwable -> {
                }));
    }

    /**
     * Oxygen history as strings: from index 2 on, each entry is "date time|value"; entries are
     * grouped by day, repeated time-and-value pairs are kept once, and each day's mean, minimum
     * and maximum are recomputed. Each day is then normalized by the model.
     */
    @Override
    public void sendCommandList(final String[] sportItems) {
        addDisposable(Flowable.just(sportItems)
                .flatMapIterable(new Function<String[], Iterable<OxygenData>>() {
                    @Override
                    public Iterable<OxygenData> apply(String[] strings) throws Exception {
                        List<OxygenData> result = new ArrayList<>();
                        // The first two entries are not data and are skipped.
                        for (int index = 2; index < strings.length; index++) {
                            // Field 0 holds date and time separated by a space; field 1 holds the
                            // value.
                            String[] array = strings[index].split("\\|");
                            // Month and day of the date part are zero-padded into the day key
                            // text.
                            String sleepDate = array[0].split(" ")[0].split("-")[0] + "-" + String.format(Locale.getDefault(), "%02d", Integer.parseInt(array[0].split(" ")[0].split("-")[1])) + "-" + String.format(Locale.getDefault(), "%02d", Integer.parseInt(array[0].split(" ")[0].split("-")[2]));
                            String sleepTimeStr = array[0];
                            String oxygenStr = array[1];
                            // Empty and non-positive values are skipped; a value that is not a
                            // number throws and ends the whole chain through the empty error
                            // handler.
                            if (TextUtils.isEmpty(oxygenStr)) {
                                continue;
                            }
                            if (Integer.valueOf(oxygenStr) <= 0) {
                                continue;
                            }
                            //血氧值
                            int item = Integer.parseInt(oxygenStr);
                            //有效时间进行转换--小时和分钟转成时间戳
                            long dateTimeStamp = DateUtils.parseDate(sleepDate);
                            // The full date-time text is parsed with the shared formatter into
                            // seconds for the detail row.
                            long dateTimeStamp2 = parseWith(dateTimeFormat, sleepTimeStr).getTime() / 1000;
                            String mac = (String) SpUtils.getPreference(context, "mac", "");
                            int mid = (int) SpUtils.getPreference(context, "mid", 0);
                            OxygenDetailData oxygenDetailData = new OxygenDetailData();
                            oxygenDetailData.setTimestamp(dateTimeStamp2);
                            oxygenDetailData.setOxygenDetailTimestamp(dateTimeStamp + "_" + mac + "_" + mid);
                            oxygenDetailData.setOxygen(item);
                            // The result list is searched for a day with the same key, and at most
                            // one match is updated.
                            boolean isContain = false;
                            if (result.size() > 0) {
                                for (OxygenData sleepData : result) {
                                    if (sleepData.getTimestamp() == dateTimeStamp) {
                                        isContain = true;
                                        List<OxygenDetailData> oxygenDetailDataList = sleepData.getOxygenDetailDataList();
                                        if (oxygenDetailDataList != null && oxygenDetailDataList.size() > 0) {
                                            boolean isSame = false;
                                            for (int index1 = 0; index1 < oxygenDetailDataList.size(); index1++) {
                                                // A row with the same time and the same value as an
                                                // existing one is not added again.
                                                if (oxygenDetailDataList.get(index1).getTimestamp() == dateTimeStamp2 && oxygenDetailDataList.get(index1).getOxygen() == item) {
                                                    isSame = true;
                                                    break;
                                                }
                                            }
                                            if (!isSame) {
                                                oxygenDetailDataList.add(oxygenDetailData);
                                            }
                                        } else {
                                            if (oxygenDetailDataList == null) {
                                                oxygenDetailDataList = new ArrayList<>();
                                            }
                                            oxygenDetailDataList.add(oxygenDetailData);
                                        }
                                        // Mean, minimum and maximum are recomputed over all rows
                                        // of that day after each new entry; with 96 and 98 the
                                        // mean is 97.
                                        int sum = 0;
                                        int maxOxygen = 0;
                                        int minOxygen = 0;
                                        for (int index1 = 0; index1 < oxygenDetailDataList.size(); index1++) {
                                            int value = oxygenDetailDataList.get(index1).getOxygen();
                                            sum += value;
                                            if (index1 == 0 || value < minOxygen) {
                                                minOxygen = value;
                                            }
                                            if (value > maxOxygen) {
                                                maxOxygen = value;
                                            }
                                        }
                                        // The day value is the integer mean of its readings, and
                                        // its max and min are taken over the same readings.
                                        sleepData.setOxygen(oxygenDetailDataList.size() == 0 ? 0 : sum / oxygenDetailDataList.size());
                                        sleepData.setMaxOxygen(maxOxygen);
                                        sleepData.setMinOxygen(minOxygen);
                                        break;
                                    }
                                }
                            }
                            // A new day starts with its first reading as value, minimum and
                            // maximum.
                            if (!isContain) {
                                List<OxygenDetailData> oxygenDetailDataList = new ArrayList<>();
                                oxygenDetailDataList.add(oxygenDetailData);
                                OxygenData sleepData = new OxygenData();
                                sleepData.setMid(mid);
                                sleepData.setMacAddress(mac);
                                sleepData.setTimestamp(dateTimeStamp);
                                sleepData.setOxygenDetailTimestamp(dateTimeStamp + "_" + mac + "_" + mid);
                                sleepData.setMinOxygen(item);
                                sleepData.setMaxOxygen(item);
                                sleepData.setOxygen(item);
                                sleepData.setOxygenDetailDataList(oxygenDetailDataList);
                                result.add(sleepData);
                            }
                        }
                        return result;
                    }
                })
                .map(new Function<OxygenData, OxygenData>() {
                    @Override
                    public OxygenData apply(OxygenData sleepData) {
                        model.normalizeOxygen(sleepData);
                        return sleepData;
                    }
                })
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<OxygenData>() {
                               @Override
                               public void accept(OxygenData sleepData) {
                               }
                           }, throwable -> {
                           }
                )
        );
    }

    /**
     * Daily step totals as strings; only the entry at index 2 is read, as
     * date|steps|distance|calorie.
     */
    @Override
    public void sendSyncList(final String[] sportItems) {
        addDisposable(Flowable.just(sportItems)
                .map(new Function<String[], StepData>() {
                    @Override
                    public StepData apply(String[] strings) {
                        // Entries other than index 2 are ignored, so a list shorter than three
                        // entries throws and nothing is posted.
                        String item = strings[2];
                        String date = item.split("\\|")[0];
                        // 步数
                        int steps = Integer.parseInt(item.split("\\|")[1]);
                        // 公里
                        double km = Double.parseDouble(item.split("\\|")[2]);
                        // The distance field is divided by 10000 and formatted to 2 decimals;
                        // 35000 becomes 3.5.
                        double kmReal = Double.parseDouble(UnitConverter.formatDecimal(km / 10000, 2));
                        // 卡路里
                        double calorie = Double.parseDouble(item.split("\\|")[3]);
                        // The calorie field is divided by 10 and formatted to 2 decimals; 1234
                        // becomes 123.4.
                        double calorieReal = Double.parseDouble(UnitConverter.formatDecimal(calorie / 10, 2));
                        //时间戳
                        long dayStamp = DateUtils.parseDate(date);

                        // The day's bean has no hourly rows.
                        String mac = (String) SpUtils.getPreference(context, "mac", "");
                        int mid = (int) SpUtils.getPreference(context, "mid", 0);
                        StepData stepData = new StepData();
                        stepData.setMid(mid);
                        stepData.setMacAddress(mac);
                        stepData.setTimestamp(dayStamp);
                        stepData.setStepDetailTimestamp(dayStamp + "_" + mac + "_" + mid);
                        stepData.setTotalStep(steps);
                        stepData.setTotalCalorie(calorieReal);
                        stepData.setTotalDistance(kmReal);
                        stepData.setDeviceType(1);
                        stepData.setStepDetails(new ArrayList<>());
                        model.normalizeStep(stepData);
                        return stepData;
                    }
                })
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(stepData -> {
                    EventBus.getDefault().post(new EventMessage("receive_response_step_data", stepData));
                    LogUtils.infoByClass(WatchDataPresenter.class, "mtk real stepData = " + stepData.toString());
                }, throwable -> {
                })
        );
    }

    /**
     * Heart history as strings: from index 2 on, each entry is "date time|value"; entries are
     * grouped by day, repeated time-and-value pairs are kept once, and each day gets a recomputed
     * minimum, maximum and mean before it is normalized and posted.
     */
    @Override
    public void sendStringList(final String[] sportItems) {
        addDisposable(Flowable.just(sportItems)
                .flatMapIterable(new Function<String[], Iterable<HeartData>>() {
                    @Override
                    public Iterable<HeartData> apply(String[] strings) throws Exception {
                        List<HeartData> result = new ArrayList<>();
                        // The first two entries are not data and are skipped.
                        for (int index = 2; index < strings.length; index++) {
                            String[] array = strings[index].split("\\|");
                            String heartDay = array[0].split(" ")[0].split("-")[0] + "-" + String.format(Locale.getDefault(), "%02d", Integer.parseInt(array[0].split(" ")[0].split("-")[1])) + "-" + String.format(Locale.getDefault(), "%02d", Integer.parseInt(array[0].split(" ")[0].split("-")[2]));
                            LogUtils.infoByClass(getClass(), "heartDay = " + heartDay);
                            // Minute and second are zero-padded while the hour is kept as given,
                            // so "8:5:3" becomes "8:05:03".
                            String heartTime = array[0].split(" ")[1].split(":")[0] + ":" + String.format(Locale.getDefault(), "%02d", Integer.parseInt(array[0].split(" ")[1].split(":")[1])) + ":" + String.format(Locale.getDefault(), "%02d", Integer.parseInt(array[0].split(" ")[1].split(":")[2]));
                            LogUtils.infoByClass(getClass(), "heartTime = " + heartTime);
                            String heartStr = array[1];
                            LogUtils.infoByClass(getClass(), "hearts = " + heartStr);
                            // Empty and non-positive values are skipped; a value that is not a
                            // number throws and ends the whole chain.
                            if (TextUtils.isEmpty(heartStr)) {
                                continue;
                            }
                            if (Integer.valueOf(heartStr) <= 0) {
                                continue;
                            }
                            // The day key comes from the padded date and the detail time from the
                            // padded date and time parsed together.
                            int heart = Integer.parseInt(heartStr);
                            long dateTimeStamp = DateUtils.parseDate(heartDay);
                            long dateTimeStamp2 = parseWith(dateTimeFormat, heartDay + " " + heartTime).getTime() / 1000;
                            String mac = (String) SpUtils.getPreference(context, "mac", "");
                            int mid = (int) SpUtils.getPreference(context, "mid", 0);
                            HeartDetailData heartDetailData = new HeartDetailData();
                            heartDetailData.setHeart(heart);
                            heartDetailData.setTimestamp(dateTimeStamp2);
                            heartDetailData.setDetailTimestamp(dateTimeStamp + "_" + mac + "_" + mid);
                            boolean isContain = false;
                            // The result list is searched for a day with the same key, and at most
                            // one match is updated.
                            if (result.size() > 0) {
                                for (HeartData heartData : result) {
                                    if (heartData.getTimestamp() == dateTimeStamp) {
                                        isContain = true;
                                        List<HeartDetailData> heartDetails = heartData.getHeartDetails();
                                        if (heartDetails != null && heartDetails.size() > 0) {
                                            boolean isSame = false;
                                            for (int index1 = 0; index1 < heartDetails.size(); index1++) {
                                                HeartDetailData heartDetailData1 = heartDetails.get(index1);
                                                // A row with the same time and the same value as an
                                                // existing one is not added again.
                                                if (heartDetailData1.getTimestamp() == dateTimeStamp2 && heartDetailData1.getHeart() == heart) {
                                                    isSame = true;
                                                    break;
                                                }
                                            }
                                            if (!isSame) {
                                                heartDetails.add(heartDetailData);
                                            }
                                        } else {
                                            if (heartDetails == null) {
                                                heartDetails = new ArrayList<>();
                                            }
                                            heartDetails.add(heartDetailData);
                                        }
                                        // Minimum, maximum and mean are recomputed over every row
                                        // of the day after each entry; with 70 and 75 the mean is
                                        // 72.
                                        int sum = 0;
                                        int minHeart = 0;
                                        int maxHeart = 0;
                                        for (int index1 = 0; index1 < heartDetails.size(); index1++) {
                                            int value = heartDetails.get(index1).getHeart();
                                            if (index1 == 0 || minHeart > value) {
                                                minHeart = value;
                                            }
                                            if (maxHeart < value) {
                                                maxHeart = value;
                                            }
                                            sum += value;
                                        }
                                        int avgHeart = heartDetails.size() == 0 ? 0 : sum / heartDetails.size();
                                        // The current heart rate becomes the value just read, even
                                        // when that row was a duplicate.
                                        heartData.setHeartRate(heart);
                                        heartData.setMaxHeart(maxHeart);
                                        heartData.setMinHeart(minHeart);
                                        heartData.setAvgHeart(avgHeart);
                                        break;
                                    }
                                }
                            }
                            // A new day starts with its first reading as mean, minimum, maximum
                            // and current value.
                            if (!isContain) {
                                List<HeartDetailData> heartDetails = new ArrayList<>();
                                heartDetails.add(heartDetailData);
                                HeartData heartData = new HeartData();
                                heartData.setMid(mid);
                                heartData.setMacAddress(mac);
                                heartData.setTimestamp(dateTimeStamp);
                                heartData.setDetailTimestamp(dateTimeStamp + "_" + mac + "_" + mid);
                                heartData.setAvgHeart(heart);
                                heartData.setMaxHeart(heart);
                                heartData.setMinHeart(heart);
                                heartData.setHeartRate(heart);
                                heartData.setHeartDetails(heartDetails);
                                result.add(heartData);
                            }
                        }
                        return result;
                    }
                })
                .map(new Function<HeartData, HeartData>() {
                    @Override
                    public HeartData apply(HeartData heartData) {
                        model.normalizeHeart(heartData);
                        return heartData;
                    }
                })
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(heartData -> {
                    EventBus.getDefault().post(new EventMessage("receive_response_heart_data", heartData));
                    LogUtils.warnByClass(WatchDataPresenter.class, "heart = " + heartData.toString());
                }, throwable -> {
                }));
    }

    /**
     * Turns a list of OriginData records into one day of steps, heart and blood data. All records are
     * filed under the date of the last record, so the list should hold a single day.
     */
    @Override
    public void pushSportGoals(final List<OriginData> sportItems) {
        // Steps, heart and blood are all built inside one map; heart and blood events are posted
        // from the worker thread inside the map, and the subscriber receives only the returned
        // flag.
        addDisposable(
                Flowable.just(sportItems).map(new Function<List<OriginData>, Boolean>() {
                    @Override
                    public Boolean apply(List<OriginData> originData) throws Exception {
                        List<StepDetailData> stepDetailDataList = new ArrayList<>(originData.size());
                        List<HeartDetailData> heartDetails = new ArrayList<>(originData.size());
                        List<BloodDetailData> bloodDetails = new ArrayList<>(originData.size());
                        StepData vepStepData = new StepData();
                        HeartData heartData = new HeartData();
                        BloodData bloodData = new BloodData();
                        int minHeart = 0;
                        int maxHeart = 0;
                        int lastHeart = 0;
                        int firstHeart = 0;
                        int avgHeart = 0;
                        int highBlood = 0;
                        int lowBlood = 0;
                        int stepVale = 0;
                        double realDistance = 0;
                        double realCalorie = 0;
                        long dateTime = 0;
                        String mac = (String) SpUtils.getPreference(context, "mac", "");
                        int mid = (int) SpUtils.getPreference(context, "mid", 0);
                        // The stored last-synced health day for this mac, empty until one has been
                        // recorded.
                        String dateStr = (String) SpUtils.getPreference(context, "vep_read_healthDay" + mac, "");
                        for (int i = 0; i < originData.size(); i++) {
                            OriginData data = originData.get(i);
                            // dateTime is overwritten by each record, so after the loop it holds
                            // the date of the last record.
                            dateTime = DateUtils.parseDate(data.getDate());
                            // The stored day only moves forward: it is written when empty or when
                            // this record's date is later. With an empty stored day the value read
                            // before the loop stays empty, so every record in that call writes its
                            // date.
                            if (TextUtils.isEmpty(dateStr)) {
                                SpUtils.putPreference(context, "vep_read_healthDay" + mac, data.getDate());
                            } else {
                                long lastTime = DateUtils.parseDate(dateStr);
                                if (dateTime > lastTime) {
                                    SpUtils.putPreference(context, "vep_read_healthDay" + mac, data.getDate());
                                }
                            }

                            // Steps come from the first package value; distance and calorie from
                            // their own getters, each summed into the day totals.
                            stepVale += data.getPackageValues()[0];
                            realDistance += data.getDisValue();
                            realCalorie += data.getCalValue();
                            StepDetailData stepDetailData = new StepDetailData();
                            stepDetailData.setRealCalorie(data.getCalValue());
                            stepDetailData.setRealStep(data.getPackageValues()[0]);
                            stepDetailData.setRealDistance(data.getDisValue());
                            // The time fields are assembled in the order year, month, day, hour, minute, second into a
                            // yyyy-MM-dd HH:mm:ss string. j() is also stored as the detail's hour.
                            long timestamp = DateUtils.parseFullDateTime(data.getTime().getYear() + "-" +
                                    String.format(Locale.getDefault(), "%02d", data.getTime().getMonth()) + "-" +
                                    String.format(Locale.getDefault(), "%02d", data.getTime().getDay()) +
                                    " " + String.format(Locale.getDefault(), "%02d", data.getTime().getHour()) +
                                    ":" + String.format(Locale.getDefault(), "%02d", data.getTime().getMinute()) +
                                    ":" + String.format(Locale.getDefault(), "%02d", data.getTime().getSecond()));
                            // The detail's hour is the record's hour field, while its timestamp is
                            // the full record time.
                            stepDetailData.setHour(data.getTime().getHour());
                            stepDetailData.setTimestamp(timestamp);
                            stepDetailData.setStepDetailTimestamp(dateTime + "_" + mac + "_" + mid);
                            stepDetailDataList.add(stepDetailData);

                            // 心率在30～200之间时直接使用，否则取每分钟的心率数组
                            // OriginData holds the per-minute hearts only, so no single value is given.
                            int rateValue = 0;
                            if (rateValue >= 30 && rateValue <= 200) {
                                int heart = rateValue;
                                lastHeart = heart;
                                avgHeart += heart;
                                if (firstHeart == 0) {
                                    minHeart = heart;
                                    firstHeart = 1;
                                } else if (minHeart > heart) {
                                    minHeart = heart;
                                }
                                if (maxHeart < heart) {
                                    maxHeart = heart;
                                }
                                HeartDetailData hearDetailData = new HeartDetailData();
                                hearDetailData.setHeart(heart);
                                hearDetailData.setDetailTimestamp(dateTime + "_" + mac + "_" + mid);
                                hearDetailData.setTimestamp(timestamp);
                                heartDetails.add(hearDetailData);
                            } else {
                                // The record's per-minute heart array is used when it holds at
                                // least one positive value.
                                int[] pushHeart = data.getHeartValues();
                                int[] getuiHeart = new int[0];
                                int[] currentHeart = null;
                                // The search stops at the first positive value; the whole array is
                                // then used, zeros included in position.
                                for (int index = 0; index < pushHeart.length; index++) {
                                    int currHeart = pushHeart[index];
                                    if (currHeart > 0) {
                                        currentHeart = pushHeart;
                                        break;
                                    }
                                }
                                // The fallback array is searched the same way only when no
                                // positive value was found in the first.
                                if (currentHeart == null) {
                                    for (int currHeart : getuiHeart) {
                                        if (currHeart > 0) {
                                            currentHeart = getuiHeart;
                                            break;
                                        }
                                    }
                                }
                                if (currentHeart != null) {
                                    for (int index = 0; index < currentHeart.length; index++) {
                                        // Value i is timed (i + 1) minutes after the record time;
                                        // a record at 10:00:00 with [0, 72, 75] gives 72 at 10:02
                                        // and 75 at 10:03, while the 0 is skipped.
                                        long currentTime = timestamp + (index + 1) * 60;
                                        int currHeart = currentHeart[index];
                                        if (currHeart > 0) {
                                            lastHeart = currHeart;
                                            avgHeart += currHeart;
                                            if (firstHeart == 0) {
                                                minHeart = currHeart;
                                                firstHeart = 1;
                                            } else if (minHeart > currHeart) {
                                                minHeart = currHeart;
                                            }
                                            if (maxHeart < currHeart) {
                                                maxHeart = currHeart;
                                            }
                                            HeartDetailData hearDetailData = new HeartDetailData();
                                            hearDetailData.setHeart(currHeart);
                                            hearDetailData.setDetailTimestamp(dateTime + "_" + mac + "_" + mid);
                                            hearDetailData.setTimestamp(currentTime);
                                            heartDetails.add(hearDetailData);
                                        }
                                    }
                                }
                            }

                            //血压
                            if (data.getFirstPairValue() > 0 || data.getSecondPairValue() > 0) {
                                // A blood row is added when either value is positive; both values
                                // go into the sums, so a pair of 130 and 0 adds 0 to the diastolic
                                // sum.
                                BloodDetailData bloodDetailData = new BloodDetailData();
                                highBlood += data.getFirstPairValue();
                                lowBlood += data.getSecondPairValue();
                                bloodDetailData.setDBP(data.getSecondPairValue());
                                bloodDetailData.setSBP(data.getFirstPairValue());
                                bloodDetailData.setTimestamp(timestamp);
                                bloodDetailData.setBloodDetailTimestamp(dateTime + "_" + mac + "_" + mid);
                                bloodDetails.add(bloodDetailData);
                            }
                        }
                        //步数入库
                        vepStepData.setMacAddress(mac);
                        // The step bean is normalized even when the list is empty, then with zero
                        // totals and a day key of 0.
                        vepStepData.setMid(mid);
                        vepStepData.setTotalStep(stepVale);
                        vepStepData.setTotalCalorie(realCalorie);
                        vepStepData.setTotalDistance(realDistance);
                        vepStepData.setDeviceType(2);
                        vepStepData.setTimestamp(dateTime);
                        vepStepData.setStepDetails(stepDetailDataList);
                        vepStepData.setStepDetailTimestamp(dateTime + "_" + mac + "_" + mid);
                        model.normalizeStep(vepStepData);
                        //心率
                        if (heartDetails.size() > 0) {
                            // Integer average over the heart rows; 70 and 75 give 72.
                            heartData.setAvgHeart(avgHeart / heartDetails.size());
                            heartData.setHeartRate(lastHeart);
                            heartData.setMacAddress(mac);
                            heartData.setMid(mid);
                            heartData.setMaxHeart(maxHeart);
                            heartData.setMinHeart(minHeart);
                            heartData.setTimestamp(dateTime);
                            heartData.setHeartDetails(heartDetails);
                            heartData.setDetailTimestamp(dateTime + "_" + mac + "_" + mid);
                            model.normalizeHeart(heartData);
                            EventBus.getDefault().post(new EventMessage("receive_response_heart_data", heartData));
                        }
                        //血压
                        if (bloodDetails.size() > 0) {
                            // Heart and blood beans are only built when they have at least one
                            // row.
                            bloodData.setMacAddress(mac);
                            bloodData.setMid(mid);
                            // Averages divide the sums by the number of rows with integer
                            // division; (120, 80) and (130, 0) give 125 and 40.
                            bloodData.setAvgDBP(lowBlood / bloodDetails.size());
                            bloodData.setAvgSBP(highBlood / bloodDetails.size());
                            bloodData.setTimestamp(dateTime);
                            bloodData.setBloodDetails(bloodDetails);
                            bloodData.setBloodDetailTimestamp(dateTime + "_" + mac + "_" + mid);
                            model.normalizeBlood(bloodData);
                            EventBus.getDefault().post(new EventMessage("receive_response_blood_data", bloodData));
                        }
                        return true;
                    }
                }).compose(SchedulerUtils.ioToMainTransformer()).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean val) {

                    }
                }, throwable -> {
                })
        );
    }

    /**
     * Builds hourly step days from the entries of the step pages, whose "GET,11,start,end" header
     * MaxTopService has already removed. An entry is used only if it splits into exactly seven "|"
     * fields: date, H:mm, then steps, distance and calorie in fields 3-5.
     */
    @Override
    public void sendFileNames(String[] sportItems) {
        // Each kept entry becomes an hourly row under its day; rows for the same hour are summed,
        // and the day totals grow with every entry.
        addDisposable(Flowable.just(sportItems).flatMapIterable(new Function<String[], Iterable<StepData>>() {
            @Override
            public Iterable<StepData> apply(String[] strings) throws Exception {
                List<StepData> interimStepData = new ArrayList<>();
                for (int index = 0; index < strings.length; index++) {
                    String item = strings[index];
                    // The count check below relies on split dropping trailing empty fields, so an
                    // entry whose last field is empty splits into fewer than seven parts and is
                    // skipped.
                    String[] stringItem = item.split("\\|");
                    //标准日期符合长度
                    if (stringItem.length == 7) {
                        // 解析日期
                        String strDate = stringItem[0];
                        // 解析小时
                        String strHour = stringItem[1];
                        // 步数
                        int steps;
                        // Field 2 is not read; steps, distance and calorie come from fields 3, 4
                        // and 5.
                        String strSteps = stringItem[3];
                        // An empty field counts as 0 instead of failing the parse.
                        if (TextUtils.isEmpty(strSteps)) {
                            steps = 0;
                        } else {
                            steps = Integer.parseInt(strSteps);
                        }
                        //距离
                        double km;
                        String strKm = stringItem[4];
                        if (TextUtils.isEmpty(strKm)) {
                            km = 0;
                        } else {
                            km = Double.parseDouble(strKm);
                            // The distance field is divided by 10000 and formatted to 2 decimals;
                            // 12000 becomes 1.2.
                            km = Double.parseDouble(UnitConverter.formatDecimal(km / 10000, 2));
                        }
                        //卡路里
                        double calorie;
                        String strCalorie = stringItem[5];
                        if (TextUtils.isEmpty(strCalorie)) {
                            calorie = 0;
                        } else {
                            calorie = Double.parseDouble(strCalorie);
                            // The calorie field is divided by 10 and formatted to 2 decimals; 456
                            // becomes 45.6.
                            calorie = Double.parseDouble(UnitConverter.formatDecimal(calorie / 10, 2));
                        }
                        // The day key comes from the date field alone, the row time from date plus
                        // H:mm with ":00" seconds.
                        long dateTimeStamp = DateUtils.parseDate(strDate);
                        long dateTimeStampWithHour = parseWith(dateTimeFormat, strDate + " " + strHour + ":00").getTime() / 1000;
                        // The hour is the part of the H:mm field before the colon and decides
                        // which hourly row an entry joins.
                        int timeHour = Integer.parseInt(strHour.split(":")[0]);
                        String mac = (String) SpUtils.getPreference(context, "mac", "");
                        int mid = (int) SpUtils.getPreference(context, "mid", 0);
                        StepDetailData stepDetailData = new StepDetailData();
                        stepDetailData.setRealStep(steps);
                        stepDetailData.setRealCalorie(calorie);
                        stepDetailData.setRealDistance(km);
                        stepDetailData.setTimestamp(dateTimeStampWithHour);
                        stepDetailData.setHour(timeHour);
                        stepDetailData.setStepDetailTimestamp(dateTimeStamp + "_" + mac + "_" + mid);

                        // The result list is searched for a day with the same key, and only the
                        // first match is updated.
                        boolean isContain = false;
                        if (interimStepData.size() > 0) {
                            for (StepData item1 : interimStepData) {
                                // For a match, the entry either merges into the row for its hour
                                // or is added as a new row.
                                if (item1.getTimestamp() == dateTimeStamp) {
                                    // 已存在则需要取出
                                    isContain = true;
                                    List<StepDetailData> stepDetails = item1.getStepDetails();
                                    if (stepDetails != null && stepDetails.size() > 0) {
                                        boolean isSameDetailData = false;
                                        for (int index1 = 0; index1 < stepDetails.size(); index1++) {
                                            StepDetailData evenStepDetailData = stepDetails.get(index1);
                                            // Two entries for the same hour become one row: steps,
                                            // calorie and distance are summed and the later
                                            // entry's time is kept; 300 and 200 steps at hour 9
                                            // become one row of 500.
                                            if (evenStepDetailData.getHour() == stepDetailData.getHour()) {
                                                int realStep = evenStepDetailData.getRealStep();
                                                int someStep = stepDetailData.getRealStep();
                                                realStep = realStep + someStep;
                                                double realCalorie = evenStepDetailData.getRealCalorie();
                                                double someCalorie = stepDetailData.getRealCalorie();
                                                realCalorie = realCalorie + someCalorie;
                                                double realDistance = evenStepDetailData.getRealDistance();
                                                double someDistance = stepDetailData.getRealDistance();
                                                realDistance = realDistance + someDistance;
                                                // 同一小时的数据合并
                                                evenStepDetailData.setTimestamp(stepDetailData.getTimestamp());
                                                // The merged row is changed in place, so the day's
                                                // list needs no write-back.
                                                evenStepDetailData.setRealStep(realStep);
                                                evenStepDetailData.setRealCalorie(realCalorie);
                                                evenStepDetailData.setRealDistance(realDistance);
                                                isSameDetailData = true;
                                                break;
                                            }
                                        }
                                        // An hour not seen yet for this day is added as a new row.
                                        if (!isSameDetailData) {
                                            stepDetails.add(stepDetailData);
                                        }
                                    } else {
                                        if (stepDetails == null) {
                                            stepDetails = new ArrayList<>();
                                        }
                                        stepDetails.add(stepDetailData);
                                    }
                                    // 设置当前总步数
                                    item1.setTotalStep(item1.getTotalStep() + steps);
                                    // Day totals grow by every entry of the day, whether it merged
                                    // into a row or not.
                                    item1.setTotalDistance(item1.getTotalDistance() + km);
                                    item1.setTotalCalorie(item1.getTotalCalorie() + calorie);
                                    break;
                                }
                            }
                        }
                        // A day key seen for the first time starts a new day with this entry as
                        // its only row.
                        if (!isContain) {
                            List<StepDetailData> stepDetails = new ArrayList<>();
                            stepDetails.add(stepDetailData);
                            StepData stepData = new StepData();
                            stepData.setMid(mid);
                            stepData.setMacAddress(mac);
                            stepData.setStepDetailTimestamp(dateTimeStamp + "_" + mac + "_" + mid);
                            stepData.setDeviceType(1);
                            stepData.setTimestamp(dateTimeStamp);
                            stepData.setTotalStep(steps);
                            stepData.setTotalCalorie(calorie);
                            stepData.setTotalDistance(km);
                            stepData.setStepDetails(stepDetails);
                            interimStepData.add(stepData);
                        }

                    }
                }
                return interimStepData;
            }
        }).map(new Function<StepData, StepData>() {
            @Override
            public StepData apply(StepData stepData) {
                // Each day is normalized and then posted as its own step event.
                model.normalizeStep(stepData);
                return stepData;
            }
        }).compose(SchedulerUtils.ioToMainTransformer()).subscribe(stepData -> {
            EventBus.getDefault().post(new EventMessage("receive_response_step_data", stepData));
            LogUtils.infoByClass(WatchDataPresenter.class, "Segmentation stepData = " + stepData.toString());
        }, throwable -> {
        }));
    }

    /**
     * Returns how many days to read: the value passed in when no health day has been stored for
     * this mac, 2 when the stored day is exactly one day before today, otherwise the passed value
     * lowered until it no longer exceeds the whole days since the stored day. Example with 7 and a
     * stored day three days back: 7, 6, 5 and 4 exceed 259200 seconds, so 3 is returned; a stored
     * day of today returns 0.
     */
    @Override
    public int readDeviceStatus(int datas) {
        // The key is per device, so each mac keeps its own last-read day.
        String mac = (String) SpUtils.getPreference(context, "mac", "");
        String deviceHealthDay = (String) SpUtils.getPreference(context, "vep_read_healthDay" + mac, "");
        if (TextUtils.isEmpty(deviceHealthDay)) {
            return datas;
        }
        // Both sides are day keys from DateUtils, so their difference counts whole days at 86400
        // each.
        long timeStamp = DateUtils.parseDate(deviceHealthDay);
        long currentTimestamp = DateUtils.parseDate(DateUtils.formatDate(new Date()));
        // A stored day later than today gives a negative difference.
        long differenceValue = currentTimestamp - timeStamp;
        // 相差天数
        int hour = (int) (differenceValue / 3600 / 24);
        // The integer division drops partial days before the comparison with 1.
        if (hour == 1) {
            datas = 2;
        } else {
            // The loop compares the raw difference with datas × 86400 and stops as soon as it is
            // no longer smaller.
            while (differenceValue < datas * 3600 * 24) {
                datas--;
            }
        }
        return datas;
    }

    /**
     * Daily step totals as strings: from index 2 on, each entry holding "|" is
     * date|steps|distance|calorie and becomes one day bean with no hourly rows, normalized and
     * posted separately.
     */
    @Override
    public void sendLogList(final String[] sportItems) {
        addDisposable(Flowable.just(sportItems).flatMapIterable(new Function<String[], Iterable<StepData>>() {
            @Override
            public Iterable<StepData> apply(String[] strings) throws Exception {
                List<StepData> result = new ArrayList<>();
                //从2，需要减掉前面的不要数据
                for (int i = 2; i < strings.length; i++) {
                    // Entries without a "|" are skipped without failing the chain.
                    if (strings[i].contains("|")) {
                        String[] str = strings[i].split("\\|");
                        String dateDay = str[0];
                        //步数
                        String countNumber = str[1];
                        //公里
                        String number2 = str[2];
                        //卡路里
                        String number3 = str[3];
                        //有效时间进行转换--小时和分钟转成时间戳
                        long dateTimeStamp = DateUtils.parseDate(dateDay);

                        // mac and mid are read again for each entry.
                        String mac = (String) SpUtils.getPreference(context, "mac", "");
                        int mid = (int) SpUtils.getPreference(context, "mid", 0);
                        StepData stepData = new StepData();
                        stepData.setMid(mid);
                        stepData.setMacAddress(mac);
                        stepData.setDeviceType(1);
                        stepData.setTimestamp(dateTimeStamp);
                        stepData.setStepDetailTimestamp(dateTimeStamp + "_" + mac + "_" + mid);

                        // Empty fields count as 0; a non-number field throws and ends the whole
                        // chain through the empty error handler.
                        stepData.setTotalStep(TextUtils.isEmpty(countNumber) ? 0 : Integer.parseInt(countNumber));
                        // The calorie field is divided by 10 and formatted to 2 decimals; 3200
                        // becomes 320.0.
                        stepData.setTotalCalorie(TextUtils.isEmpty(number3) ? 0 : Double.parseDouble(UnitConverter.formatDecimal(Double.parseDouble(number3) / 10, 2)));
                        // The distance field is divided by 10000 and formatted to 2 decimals;
                        // 56000 becomes 5.6.
                        stepData.setTotalDistance(TextUtils.isEmpty(number2) ? 0 : Double.parseDouble(UnitConverter.formatDecimal(Double.parseDouble(number2) / 10000, 2)));
                        stepData.setStepDetails(new ArrayList<>());
                        result.add(stepData);
                    }
                }
                return result;
            }
        }).map(new Function<StepData, StepData>() {
            @Override
            public StepData apply(StepData stepData) {
                model.normalizeStep(stepData);
                return stepData;
            }
        }).compose(SchedulerUtils.ioToMainTransformer()).subscribe(stepData -> {
            EventBus.getDefault().post(new EventMessage("receive_response_step_data", stepData));
            LogUtils.infoByClass(WatchDataPresenter.class, "mtk stepData = " + stepData.toString());
        }, throwable -> {
        }));
    }

    /**
     * Builds one sleep day from a list of ScheduleItem items, filed under the date of the last item. An
     * empty list throws in the map, and the error is only logged.
     */
    @Override
    public void pushScheduleList(final List<ScheduleItem> lineContent) {
        // Summary totals come from the items' own minute counts, while the detail rows come from
        // their per-minute lines.
        addDisposable(Flowable.just(lineContent)
                .map(new Function<List<ScheduleItem>, SleepData>() {
                    @Override
                    public SleepData apply(List<ScheduleItem> info) {
                        SleepData sleepData = new SleepData();
                        List<SleepDetailData> sleepDetails = new ArrayList<>();
                        String mac = (String) SpUtils.getPreference(context, "mac", "");
                        int mid = (int) SpUtils.getPreference(context, "mid", 0);
                        sleepData.setMacAddress(mac);
                        sleepData.setMid(mid);
                        // 取最后一天
                        String date = info.get(info.size() - 1).getDate();
                        // The key is the date of the last item, so every row of the list is filed
                        // under it.
                        long dateTimeStamp = DateUtils.parseDate(date);

                        // The last-read sleep day for this mac only moves forward: it is written
                        // when empty or when the new date is later.
                        String deviceHealthDay = (String) SpUtils.getPreference(context, "vep_read_sleepDay" + mac, "");
                        if (TextUtils.isEmpty(deviceHealthDay)) {
                            SpUtils.putPreference(context, "vep_read_sleepDay" + mac, date);
                        } else {
                            long lastTime = DateUtils.parseDate(deviceHealthDay);
                            if (dateTimeStamp > lastTime) {
                                SpUtils.putPreference(context, "vep_read_sleepDay" + mac, date);
                            }
                        }

                        // The sums below are in minutes and turned into the detail unit at the
                        // end.
                        int sumDeepSleep = 0;
                        int sumLightSleep = 0;
                        int sumSleep = 0;
                        int noSleep = 0;
                        int sumContinueSleeps = 0;
                        for (int index = 0; index < info.size(); index++) {
                            ScheduleItem item = info.get(index);
                            // Only items with a sleep flag of 255 add to the deep, light and total
                            // sums; other items still give detail rows and wake counts.
                            if (item.getSleepFlag() == 255) {
                                sumDeepSleep += item.getDeepSleepTime();
                                sumLightSleep += item.getLowSleepTime();
                                sumSleep += item.getAllSleepTime();
                            }
                            String startTime = item.getSleepDown().formatDateTimeWithSeconds();
                            LogUtils.warnWithTag(TAG, "startTime = " + startTime);
                            // The fall time comes from the first item and the awake time from the
                            // last; with a single item only the fall time is set.
                            if (index == 0) {
                                sleepData.setFallSleepTime(item.getSleepDown().formatHourMinute());
                            } else if (index == info.size() - 1) {
                                sleepData.setAwakeTime(item.getSleepUp().formatHourMinute());
                            }
                            // Wake counts of all items are summed into the awake count.
                            sumContinueSleeps += item.getWakeCount();
                            // Rows are built only when the item's sleep text is not empty, and
                            // then they are built from its sleep line.
                            if (!TextUtils.isEmpty(item.getSleepText())) {
                                // Each character of the line stands for one minute counted from
                                // the item's sleep-down time.
                                char[] sleepTotalMode = item.getSleepLine().toCharArray();
                                for (int index1 = 0; index1 < sleepTotalMode.length; index1++) {
                                    char mode = sleepTotalMode[index1];
                                    SleepDetailData detailData = new SleepDetailData();
                                    // Row i spans from i to i + 1 minutes after the start time.
                                    long startDate = UnitConverter.addMinutes(startTime, index1);
                                    long endDate = UnitConverter.addMinutes(startTime, index1 + 1);
                                    detailData.setBeginTime(startDate);
                                    detailData.setEndTime(endDate);
                                    int sleepModel;
                                    // '0' is stored as mode 2, '1' as mode 1, and any other
                                    // character as mode 0, which is also counted as an awake
                                    // minute.
                                    if (mode == '0') {
                                        sleepModel = 2;
                                    } else if (mode == '1') {
                                        sleepModel = 1;
                                    } else {
                                        noSleep++;
                                        sleepModel = 0;
                                    }
                                    // Every row lasts 60, the same unit as the minute sums
                                    // multiplied by 60 below.
                                    detailData.setSleepDuration(60);
                                    detailData.setSleepBeginMode(sleepModel);
                                    detailData.setSleepDetailTimestamp(dateTimeStamp + "_" + mac + "_" + mid);
                                    sleepDetails.add(detailData);
                                }
                            }
                        }
                        // Minute sums times 60 give the durations; 90 deep minutes give 5400.
                        sleepData.setDeepSleepDuration(sumDeepSleep * 60);
                        sleepData.setLightSleepDuration(sumLightSleep * 60);
                        sleepData.setTotalSleepDuration(sumSleep * 60);
                        // Awake time is the number of minutes not marked '0' or '1', times 60.
                        sleepData.setAwakeDuration(noSleep * 60);
                        sleepData.setAwakeCount(sumContinueSleeps);
                        sleepData.setTimestamp(dateTimeStamp);
                        sleepData.setSleepDetailTimestamp(dateTimeStamp + "_" + mac + "_" + mid);
                        sleepData.setSleepDetails(sleepDetails);
                        model.normalizeSleep(sleepData);
                        return sleepData;
                    }
                })
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(sleepData -> {
                    EventBus.getDefault().post(new EventMessage("receive_response_sleep_data", sleepData));
                }, throwable -> LogUtils.infoWithTag(TAG, "dealVepSleepPrecisionData = " + throwable.getMessage())));
    }

    /**
     * Blood-pressure history as strings: from index 2 on, each entry is "date
     * time|systolic|diastolic"; entries are grouped by day, exact repeats are kept once and both
     * averages are recomputed. Each day is then normalized by the model.
     */
    @Override
    public void sendConfigList(final String[] sportItems) {
        addDisposable(Flowable.just(sportItems)
                .flatMapIterable(new Function<String[], Iterable<BloodData>>() {
                    @Override
                    public Iterable<BloodData> apply(String[] strings) throws Exception {
                        List<BloodData> result = new ArrayList<>();
                        // The first two entries are not data and are skipped.
                        for (int index = 2; index < strings.length; index++) {
                            String[] array = strings[index].split("\\|");
                            String sleepDate = array[0].split(" ")[0].split("-")[0] + "-" + String.format(Locale.getDefault(), "%02d", Integer.parseInt(array[0].split(" ")[0].split("-")[1])) + "-" + String.format(Locale.getDefault(), "%02d", Integer.parseInt(array[0].split(" ")[0].split("-")[2]));
                            String sleepTimeStr = array[0];
                            String bloodSbp = array[1];
                            String bloodDbp = array[2];
                            // Both values must be present and positive; a value that is not a
                            // number throws and ends the whole chain.
                            if (TextUtils.isEmpty(bloodSbp)) {
                                continue;
                            }
                            if (Integer.valueOf(bloodSbp) <= 0) {
                                continue;
                            }
                            if (TextUtils.isEmpty(bloodDbp)) {
                                continue;
                            }
                            if (Integer.valueOf(bloodDbp) <= 0) {
                                continue;
                            }
                            // The day key comes from the padded date and the detail time from the
                            // full date-time text.
                            int sbpItem = Integer.parseInt(bloodSbp);
                            int dbpItem = Integer.parseInt(bloodDbp);

                            //有效时间进行转换--小时和分钟转成时间戳
                            long dateTimeStamp = DateUtils.parseDate(sleepDate);
                            // The shared formatter turns the date-time text into seconds for the
                            // detail row.
                            long dateTimeStamp2 = parseWith(dateTimeFormat, sleepTimeStr).getTime() / 1000;
                            String mac = (String) SpUtils.getPreference(context, "mac", "");
                            int mid = (int) SpUtils.getPreference(context, "mid", 0);
                            BloodDetailData bloodDetailData = new BloodDetailData();
                            bloodDetailData.setTimestamp(dateTimeStamp2);
                            bloodDetailData.setBloodDetailTimestamp(dateTimeStamp + "_" + mac + "_" + mid);
                            bloodDetailData.setSBP(sbpItem);
                            bloodDetailData.setDBP(dbpItem);
                            // The result list is searched for a day with the same key, and at most
                            // one match is updated.
                            boolean isContain = false;
                            if (result.size() > 0) {
                                for (BloodData sleepData : result) {
                                    if (sleepData.getTimestamp() == dateTimeStamp) {
                                        isContain = true;
                                        List<BloodDetailData> bloodDetailDataList = sleepData.getBloodDetails();
                                        if (bloodDetailDataList != null && bloodDetailDataList.size() > 0) {
                                            boolean isSame = false;
                                            for (int index1 = 0; index1 < bloodDetailDataList.size(); index1++) {
                                                BloodDetailData bloodDetailData1 = bloodDetailDataList.get(index1);
                                                long detailTime = bloodDetailData1.getTimestamp();
                                                // A row is a repeat only when time, systolic and
                                                // diastolic all match an existing one.
                                                if (detailTime == dateTimeStamp2 && bloodDetailData1.getSBP() == sbpItem && bloodDetailData1.getDBP() == dbpItem) {
                                                    isSame = true;
                                                    break;
                                                }
                                            }
                                            if (!isSame) {
                                                bloodDetailDataList.add(bloodDetailData);
                                            }
                                        } else {
                                            if (bloodDetailDataList == null) {
                                                bloodDetailDataList = new ArrayList<>();
                                            }
                                            bloodDetailDataList.add(bloodDetailData);
                                        }
                                        // Both averages are recomputed over every row of the day
                                        // with integer division; 120 and 131 give 125.
                                        int sumDBP = 0;
                                        int sumSBP = 0;
                                        for (int index1 = 0; index1 < bloodDetailDataList.size(); index1++) {
                                            int dbpData = bloodDetailDataList.get(index1).getDBP();
                                            int sbpData = bloodDetailDataList.get(index1).getSBP();
                                            sumDBP += dbpData;
                                            sumSBP += sbpData;
                                        }
                                        int dbpNum = bloodDetailDataList.size() == 0 ? 0 : sumDBP / bloodDetailDataList.size();
                                        int sbpNum = bloodDetailDataList.size() == 0 ? 0 : sumSBP / bloodDetailDataList.size();
                                        sleepData.setAvgDBP(dbpNum);
                                        sleepData.setAvgSBP(sbpNum);
                                        break;
                                    }
                                }
                            }
                            // A new day starts with its first reading as both averages.
                            if (!isContain) {
                                List<BloodDetailData> bloodDetailDataList = new ArrayList<>();
                                bloodDetailDataList.add(bloodDetailData);
                                BloodData sleepData = new BloodData();
                                sleepData.setMid(mid);
                                sleepData.setMacAddress(mac);
                                sleepData.setTimestamp(dateTimeStamp);
                                sleepData.setBloodDetailTimestamp(dateTimeStamp + "_" + mac + "_" + mid);
                                sleepData.setAvgSBP(sbpItem);
                                sleepData.setAvgDBP(dbpItem);
                                sleepData.setBloodDetails(bloodDetailDataList);
                                result.add(sleepData);
                            }
                        }
                        return result;
                    }
                })
                .map(new Function<BloodData, BloodData>() {
                    @Override
                    public BloodData apply(BloodData sleepData) {
                        // Each day is normalized as it is emitted.
                        model.normalizeBlood(sleepData);
                        return sleepData;
                    }
                })
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BloodData>() {
                               @Override
                               public void accept(BloodData sleepData) {

                               }
                           }, throwable -> {
                           }
                )
        );
    }

    /**
     * Same day count as readDeviceStatus, but measured from the stored sleep day instead of the
     * health day: the value passed in when none is stored, 2 when it is one day before today,
     * otherwise the passed value lowered until it no longer exceeds the whole days since.
     */
    @Override
    public int readConnectionState(int dataLen) {
        String mac = (String) SpUtils.getPreference(context, "mac", "");
        // Read from the per-mac key that pushScheduleList and syncWatchFaces move forward.
        String deviceHealthDay = (String) SpUtils.getPreference(context, "vep_read_sleepDay" + mac, "");
        if (TextUtils.isEmpty(deviceHealthDay)) {
            return dataLen;
        }
        long timeStamp = DateUtils.parseDate(deviceHealthDay);
        long currentTimestamp = DateUtils.parseDate(DateUtils.formatDate(new Date()));
        long differenceValue = currentTimestamp - timeStamp;
        // 相差天数
        int hour = (int) (differenceValue / 3600 / 24);
        // The integer division drops partial days, so only a difference of exactly one whole day
        // returns 2.
        if (hour == 1) {
            dataLen = 2;
        } else {
            while (differenceValue < dataLen * 3600 * 24) {
                dataLen--;
            }
        }
        return dataLen;
    }

    @Override
    public void sendAckPacket(byte[] val) {

    }

    /**
     * Copies device details into the "vep_user" file; mode 0 is Context.MODE_PRIVATE.
     */
    @Override
    public void syncNotificationSettings(DeviceInfo deviceInfo) {
        LogUtils.warnWithTag(TAG, "dealVepPwdData = " + deviceInfo.toString());
        // All values go into one editor and are written together by apply.
        SharedPreferences.Editor editor = context.getSharedPreferences("vep_user", 0).edit();
        editor.putInt("vep_device_number", deviceInfo.getDeviceNumber());
        editor.putString("vep_device_version", deviceInfo.getSoftwareVersion());
        editor.putString("vep_device_test_version", deviceInfo.getFirmwareVersion());
        editor.putBoolean("vep_is_have_drink_data", deviceInfo.hasDrinkData() == SupportState.SUPPORT);
        // Several fields are stored as enum ordinals, so readers depend on the enum order staying
        // the same.
        editor.putInt("vep_is_open_night_turnWriste", deviceInfo.hasNightTurnWrist().ordinal());
        editor.putInt("vep_fine_phone", deviceInfo.hasFindDevice().ordinal());
        editor.putInt("vep_wear_detect", deviceInfo.hasCheckWear().ordinal());
        editor.apply();
    }

    /**
     * Copies the support flags of the function list into "vep_user" as enum ordinals, plus two day
     * counts and the protocol version as plain ints.
     */
    @Override
    public void syncUserProfile(FunctionList functionListData) {
        LogUtils.warnWithTag(TAG, "functionDeviceSupportData = " + functionListData.toString());
        SharedPreferences.Editor editor = context.getSharedPreferences("vep_user", 0).edit();
        // Each ordinal ties the stored int to the position of the value in its enum.
        editor.putInt("vep_blood", functionListData.getBloodPressure().ordinal());
        editor.putInt("vep_drink", functionListData.getAlcohol().ordinal());
        editor.putInt("vep_long_seat", functionListData.getSedentary().ordinal());
        editor.putInt("vep_heart_waring", functionListData.getHeartRateAlarm().ordinal());
        editor.putInt("vep_weChat_sport", functionListData.getWechatSport().ordinal());
        editor.putInt("vep_camera", functionListData.getShakePhoto().ordinal());
        editor.putInt("vep_fatigue", functionListData.getFatigue().ordinal());
        editor.putInt("vep_night_turn", functionListData.getNightWrist().ordinal());
        editor.putInt("vep_oxygen", functionListData.getBloodOxygen().ordinal());
        editor.putInt("vep_women", functionListData.getFemaleReminder().ordinal());
        editor.putInt("vep_new_cal_sport", functionListData.getCalorieAlgorithm().ordinal());

        editor.putInt("vep_angioAdJuster", functionListData.getBloodPressureDynamic().ordinal());
        editor.putInt("vep_countdown", functionListData.getCountdown().ordinal());
        // Stored as the plain number the function list reports, not as an ordinal.
        editor.putInt("vep_watch_day", functionListData.getStoredDataDays());
        editor.putInt("vep_alarm2", functionListData.getAlarmV2().ordinal());
        editor.putInt("vep_screen_light", functionListData.getScreenBrightness().ordinal());
        editor.putInt("vep_heartDetect", functionListData.getHeartRateFunction().ordinal());
        editor.putInt("vep_sport_model", functionListData.getSportMode().ordinal());
        editor.putInt("vep_sport_model_day", functionListData.getSportModeDays());
        editor.putInt("vep_hid", functionListData.getHid().ordinal());

        editor.putInt("vep_screenStyle", functionListData.getScreenStyle().ordinal());
        editor.putInt("vep_breathFunction", functionListData.getBreathRate().ordinal());
        editor.putInt("vep_hrv", functionListData.getHrv().ordinal());
        editor.putInt("vep_oxygen_breath_break", functionListData.getApneaPause().ordinal());
        editor.putInt("vep_screen_Light_time", functionListData.getScreenOnTime().ordinal());

        editor.putInt("vep_precision_sleep", functionListData.getPreciseSleep().ordinal());
        editor.putInt("vep_ecg", functionListData.getEcg().ordinal());

        editor.putInt("vep_mult_sport_model", functionListData.getMultiSportMode().ordinal());
        editor.putInt("vep_lowPower", functionListData.getLowPower().ordinal());
        editor.putInt("vep_originProtcolVersion", functionListData.getProtocolVersion());

        // apply updates the in-memory preferences at once, so listeners of the event below already
        // read the new values.
        editor.apply();
        // The event is posted after every key has been put and applied.
        EventBus.getDefault().post(new EventMessage("receive_vep_function_device_support"));
    }

    @Override
    public void syncWatchSettings(FunctionSocialMsgData functionSocialMsg) {
        // Two files are written: on/off switches in SpUtils' file and support states in
        // "vep_user".
        SharedPreferences.Editor editor = context.getSharedPreferences(SpUtils.fileName, 0).edit();
        SharedPreferences.Editor tbEditor = context.getSharedPreferences("vep_user", 0).edit();
        // A switch is written only when the state is SUPPORT_OPEN or SUPPORT_CLOSE; for any other
        // state the stored switch keeps its old value.
        if (functionSocialMsg.getPhone() == SupportState.SUPPORT_OPEN || functionSocialMsg.getPhone() == SupportState.SUPPORT_CLOSE) {
            editor.putBoolean("tb_call_notify", functionSocialMsg.getPhone() == SupportState.SUPPORT_OPEN);
        }
        // The support state is always stored as its ordinal, whatever the state is.
        tbEditor.putInt("vep_tb_call_status", functionSocialMsg.getPhone().ordinal());
        if (functionSocialMsg.getMsg() == SupportState.SUPPORT_OPEN || functionSocialMsg.getMsg() == SupportState.SUPPORT_CLOSE) {
            editor.putBoolean("tb_sms_notify", functionSocialMsg.getMsg() == SupportState.SUPPORT_OPEN);
        }
        tbEditor.putInt("vep_tb_sms_status", functionSocialMsg.getMsg().ordinal());
        if (functionSocialMsg.getWechat() == SupportState.SUPPORT_OPEN || functionSocialMsg.getWechat() == SupportState.SUPPORT_CLOSE) {
            editor.putBoolean("tb_weChat_notify", functionSocialMsg.getWechat() == SupportState.SUPPORT_OPEN);
        }
        tbEditor.putInt("vep_tb_weChat_status", functionSocialMsg.getWechat().ordinal());
        if (functionSocialMsg.getQq() == SupportState.SUPPORT_OPEN || functionSocialMsg.getQq() == SupportState.SUPPORT_CLOSE) {
            editor.putBoolean("tb_qq_notify", functionSocialMsg.getQq() == SupportState.SUPPORT_OPEN);
        }
        tbEditor.putInt("vep_tb_qq_status", functionSocialMsg.getQq().ordinal());
        if (functionSocialMsg.getSina() == SupportState.SUPPORT_OPEN || functionSocialMsg.getSina() == SupportState.SUPPORT_CLOSE) {
            editor.putBoolean("tb_sina_notify", functionSocialMsg.getSina() == SupportState.SUPPORT_OPEN);
        }
        tbEditor.putInt("vep_tb_sina_status", functionSocialMsg.getSina().ordinal());
        if (functionSocialMsg.getFacebook() == SupportState.SUPPORT_OPEN || functionSocialMsg.getFacebook() == SupportState.SUPPORT_CLOSE) {
            editor.putBoolean("tb_facebook_notify", functionSocialMsg.getFacebook() == SupportState.SUPPORT_OPEN);
        }
        tbEditor.putInt("vep_tb_facebook_status", functionSocialMsg.getFacebook().ordinal());
        if (functionSocialMsg.getTwitter() == SupportState.SUPPORT_OPEN || functionSocialMsg.getTwitter() == SupportState.SUPPORT_CLOSE) {
            editor.putBoolean("tb_twitter_notify", functionSocialMsg.getTwitter() == SupportState.SUPPORT_OPEN);
        }
        tbEditor.putInt("vep_tb_twitter_status", functionSocialMsg.getTwitter().ordinal());
        if (functionSocialMsg.getWhats() == SupportState.SUPPORT_OPEN || functionSocialMsg.getWhats() == SupportState.SUPPORT_CLOSE) {
            editor.putBoolean("tb_whats_notify", functionSocialMsg.getWhats() == SupportState.SUPPORT_OPEN);
        }
        tbEditor.putInt("vep_tb_whats_status", functionSocialMsg.getWhats().ordinal());
        if (functionSocialMsg.getFlickr() == SupportState.SUPPORT_OPEN || functionSocialMsg.getFlickr() == SupportState.SUPPORT_CLOSE) {
            editor.putBoolean("tb_flickr_notify", functionSocialMsg.getFlickr() == SupportState.SUPPORT_OPEN);
        }
        tbEditor.putInt("vep_tb_flickr_status", functionSocialMsg.getFlickr().ordinal());
        if (functionSocialMsg.getInstagram() == SupportState.SUPPORT_OPEN || functionSocialMsg.getInstagram() == SupportState.SUPPORT_CLOSE) {
            editor.putBoolean("tb_instagram_notify", functionSocialMsg.getInstagram() == SupportState.SUPPORT_OPEN);
        }
        tbEditor.putInt("vep_tb_instagram_status", functionSocialMsg.getInstagram().ordinal());
        if (functionSocialMsg.getGmail() == SupportState.SUPPORT_OPEN || functionSocialMsg.getGmail() == SupportState.SUPPORT_CLOSE) {
            editor.putBoolean("tb_gmail_notify", functionSocialMsg.getGmail() == SupportState.SUPPORT_OPEN);
        }
        tbEditor.putInt("vep_tb_gmail_status", functionSocialMsg.getGmail().ordinal());
        if (functionSocialMsg.getLine() == SupportState.SUPPORT_OPEN || functionSocialMsg.getLine() == SupportState.SUPPORT_CLOSE) {
            editor.putBoolean("tb_line_notify", functionSocialMsg.getLine() == SupportState.SUPPORT_OPEN);
        }
        tbEditor.putInt("vep_tb_line_status", functionSocialMsg.getLine().ordinal());
        if (functionSocialMsg.getLinkin() == SupportState.SUPPORT_OPEN || functionSocialMsg.getLinkin() == SupportState.SUPPORT_CLOSE) {
            editor.putBoolean("tb_linkin_notify", functionSocialMsg.getLinkin() == SupportState.SUPPORT_OPEN);
        }
        tbEditor.putInt("vep_tb_linkin_status", functionSocialMsg.getLinkin().ordinal());
        if (functionSocialMsg.getSkype() == SupportState.SUPPORT_OPEN || functionSocialMsg.getSkype() == SupportState.SUPPORT_CLOSE) {
            editor.putBoolean("tb_skype_notify", functionSocialMsg.getSkype() == SupportState.SUPPORT_OPEN);
        }
        tbEditor.putInt("vep_tb_skype_status", functionSocialMsg.getSkype().ordinal());
        if (functionSocialMsg.getSnapchat() == SupportState.SUPPORT_OPEN || functionSocialMsg.getSnapchat() == SupportState.SUPPORT_CLOSE) {
            editor.putBoolean("tb_snapchat_notify", functionSocialMsg.getSnapchat() == SupportState.SUPPORT_OPEN);
        }
        tbEditor.putInt("vep_tb_snapchat_status", functionSocialMsg.getSnapchat().ordinal());
        if (functionSocialMsg.getOther() == SupportState.SUPPORT_OPEN || functionSocialMsg.getOther() == SupportState.SUPPORT_CLOSE) {
            editor.putBoolean("tb_other_notify", functionSocialMsg.getOther() == SupportState.SUPPORT_OPEN);
        }
        tbEditor.putInt("vep_tb_other_status", functionSocialMsg.getOther().ordinal());
        // Both editors are applied at the end, so one call writes all switches and states
        // together.
        editor.apply();
        tbEditor.apply();
    }

    @Override
    public void syncCustomSettings(CustomSettings customerSettings) {
        LogUtils.debugWithTag(TAG, "dealVepCustomerSettingData = " + customerSettings.toString());
        // Custom settings go into "vep_user": the hour format as a boolean, the skin level as an
        // int and the rest as enum ordinals.
        SharedPreferences.Editor editor = context.getSharedPreferences("vep_user", 0).edit();
        // Stored under the same key name that handleSystemSettings writes through SpUtils.
        editor.putBoolean("time_system", customerSettings.isHourFormat24());
        editor.putInt("vep_metric_system", customerSettings.hasMetricSystem().ordinal());
        editor.putInt("vep_auto_heart", customerSettings.hasFiveMinuteHeart().ordinal());
        editor.putInt("vep_auto_blood", customerSettings.hasFiveMinuteBp().ordinal());
        editor.putInt("vep_sport_mode_remain", customerSettings.hasSportOverRemain().ordinal());
        editor.putInt("vep_voice_blood_heart", customerSettings.hasVoiceBpHeart().ordinal());
        editor.putInt("vep_find_phone_ui", customerSettings.hasFindPhoneUi().ordinal());
        editor.putInt("vep_second_watch", customerSettings.hasSecondsWatch().ordinal());
        editor.putInt("vep_low_spo2_remain", customerSettings.hasSpo2LowRemain().ordinal());
        editor.putInt("vep_skin", customerSettings.hasSkin().ordinal());
        editor.putInt("vep_skin_level", customerSettings.getSkinLevel());
        editor.putInt("vep_auto_hrv", customerSettings.hasAutoHrv().ordinal());
        editor.putInt("vep_auto_in_call", customerSettings.hasAutoInCall().ordinal());
        editor.putInt("vep_disconnect_remain", customerSettings.hasDisconnectRemind().ordinal());
        editor.putInt("vep_sos", customerSettings.hasSos().ordinal());
        editor.putInt("vep_ppg", customerSettings.hasPpg().ordinal());
        editor.putInt("vep_music_control", customerSettings.hasMusicControl().ordinal());
        editor.putInt("vep_long_click_lock_screen", customerSettings.hasLongClickLockScreen().ordinal());
        editor.putInt("vep_message_screen_light", customerSettings.hasMessageScreenLight().ordinal());
        editor.apply();
    }

    /**
     * Stores one sleep night under the midnight after its date. If the date cannot be parsed, the key is
     * derived from the current time instead.
     */
    @Override
    public void syncWatchFaces(WatchFaceList sleepValue) {
        // Builds one night from the record, normalizes it and posts it as a sleep event.
        addDisposable(Flowable.just(sleepValue).map(new Function<WatchFaceList, SleepData>() {
            @Override
            public SleepData apply(WatchFaceList tempValue) {
                // mac and mid are read inside the map, on the worker thread.
                SleepData vepSleepData2 = new SleepData();
                String mac = (String) SpUtils.getPreference(context, "mac", "");
                int mid = (int) SpUtils.getPreference(context, "mid", 0);
                String date = tempValue.getDate();
                //比较日期大小
                String deviceHealthDay = (String) SpUtils.getPreference(context, "vep_read_sleepDay" + mac, "");
                if (TextUtils.isEmpty(deviceHealthDay)) {
                    SpUtils.putPreference(context, "vep_read_sleepDay" + mac, date);
                } else {
                    long lastTime = DateUtils.parseDate(deviceHealthDay);
                    long currentTime = DateUtils.parseDate(date);
                    if (currentTime > lastTime) {
                        SpUtils.putPreference(context, "vep_read_sleepDay" + mac, date);
                    }
                }
                Calendar calendar = Calendar.getInstance();
                try {
                    // A parse failure leaves the calendar at the current time.
                    calendar.setTime(Objects.requireNonNull(parseWith(dayFormat, date)));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The key is the midnight after the record's date, matching the next-day key of
                // sendCommandPacket.
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                String dupStartDay = formatWith(dayFormat, calendar.getTime());
                long dateTimestamp = DateUtils.parseFullDateTime(dupStartDay + " 00:00:00");
                vepSleepData2.setMacAddress(mac);
                vepSleepData2.setMid(mid);
                vepSleepData2.setTimestamp(dateTimestamp);
                vepSleepData2.setSleepDetailTimestamp(dateTimestamp + "_" + mac + "_" + mid);
                vepSleepData2.setFallSleepTime(tempValue.getSleepDown().formatHourMinute());
                vepSleepData2.setAwakeTime(tempValue.getSleepUp().formatHourMinute());
                // The wake count is taken as the awake count directly.
                vepSleepData2.setAwakeCount(tempValue.getWakeCount());
                // The device minutes are multiplied by 60 for storage, matching the row durations
                // below.
                vepSleepData2.setDeepSleepDuration(tempValue.getDeepSleepTime() * 60);
                vepSleepData2.setLightSleepDuration(tempValue.getLowSleepTime() * 60);
                vepSleepData2.setTotalSleepDuration(tempValue.getAllSleepTime() * 60);
                // Awake time is what remains of the total after deep and light sleep; 480, 120 and
                // 300 minutes leave 60 minutes, stored as 3600.
                vepSleepData2.setAwakeDuration((tempValue.getAllSleepTime() - tempValue.getDeepSleepTime() - tempValue.getLowSleepTime()) * 60);
                List<SleepDetailData> sleepDetails = new ArrayList<>();
                // Rows are built only from a non-empty sleep line; otherwise the bean has no
                // detail list.
                if (!TextUtils.isEmpty(tempValue.getSleepLine())) {
                    char[] sleepTotalMode = tempValue.getSleepLine().toCharArray();
                    String startTime = tempValue.getSleepDown().formatDateTimeWithSeconds();
                    // A line containing '3' or '4' is read as one-minute slots, any other line as
                    // five-minute slots.
                    boolean detailIsHalfHour = true;
                    if (tempValue.getSleepLine().contains("3") || tempValue.getSleepLine().contains("4")) {
                        detailIsHalfHour = false;
                    }
                    // Each character is one slot starting at the sleep-down time.
                    for (int index1 = 0; index1 < sleepTotalMode.length; index1++) {
                        char mode = sleepTotalMode[index1];
                        SleepDetailData detailData = new SleepDetailData();
                        // Slot i spans i to i + 1 slot lengths after the start; in five-minute
                        // lines slot 2 runs from 10 to 15 minutes.
                        long startDate = UnitConverter.addMinutes(startTime, index1 * (detailIsHalfHour ? 5 : 1));
                        long endDate = UnitConverter.addMinutes(startTime, (index1 + 1) * (detailIsHalfHour ? 5 : 1));
                        detailData.setBeginTime(startDate);
                        detailData.setEndTime(endDate);
                        LogUtils.debugWithTag(TAG, "startTime = " + DateUtils.formatTimestamp(detailData.getBeginTime(), "yyyy-MM-dd HH:mm:ss") + " ; endTime = " + DateUtils.formatTimestamp(detailData.getEndTime(), "yyyy-MM-dd HH:mm:ss") + " ; mode = " + mode);
                        // In five-minute lines '0' is light (1) and '1' deep (2); in one-minute
                        // lines '0' is deep (2) and '1' light (1); any other character is mode 0
                        // in both. Example: the five-minute line "0012" gives light, light, deep,
                        // then a mode-0 slot.
                        int sleepModel = 2;
                        if (mode == '0') {
                            if (detailIsHalfHour) {
                                sleepModel = 1;
                            }
                        } else if (mode == '1') {
                            sleepModel = 1;
                            if (detailIsHalfHour) {
                                sleepModel = 2;
                            }
                        } else {
                            sleepModel = 0;
                        }
                        // Each row lasts 300 in five-minute lines and 60 in one-minute lines.
                        detailData.setSleepDuration(detailIsHalfHour ? 300 : 60);
                        detailData.setSleepBeginMode(sleepModel);
                        detailData.setSleepDetailTimestamp(dateTimestamp + "_" + mac + "_" + mid);
                        sleepDetails.add(detailData);
                    }
                    vepSleepData2.setSleepDetails(sleepDetails);
                }
                model.normalizeSleep(vepSleepData2);
                return vepSleepData2;
            }
        }).compose(SchedulerUtils.ioToMainTransformer()).subscribe(sleepData -> {
            EventBus.getDefault().post(new EventMessage("receive_response_sleep_data", sleepData));
        }, throwable -> {
        }));
    }

    /**
     * Collects BloodSettings chunks while getValue() does not exceed getTotal(). The batch is processed
     * when the two are equal. Chunks with getValue() above getTotal() are dropped.
     */
    @Override
    public void syncBloodSettings(BloodSettings fiveMinuteData) {
        // getTotal is the batch size and getValue this chunk's position in it.
        int cursor = fiveMinuteData.getTotal();
        int timeNumber = fiveMinuteData.getValue();
        fiveMinuteData.getHrv();
        fiveMinuteData.getMid();
        // Example: with a total of 3, chunks 1, 2 and 3 are kept and the third one starts the
        // merge.
        if (timeNumber <= cursor) {
            // Every chunk up to the last goes into the pending list before the merge check.
            pendingFiveMinuteData.add(fiveMinuteData);
            //合并
            if (timeNumber == cursor) {
                // The map reads this batch's own list on the worker thread, and doFinally clears
                // it afterwards. Chunks of a new batch go into a fresh pending list.
                List<BloodSettings> batch = pendingFiveMinuteData;
                pendingFiveMinuteData = new ArrayList<>();
                // The merge runs on a worker thread and posts heart and blood events from inside
                // the map; the subscriber receives only the returned flag.
                addDisposable(Flowable.just(batch)
                        .map(new Function<List<BloodSettings>, Boolean>() {
                            @Override
                            public Boolean apply(List<BloodSettings> v1DeviceData) throws Exception {
                                List<StepDetailData> stepDetailDataList = new ArrayList<>(v1DeviceData.size());
                                List<HeartDetailData> heartDetails = new ArrayList<>(v1DeviceData.size());
                                List<BloodDetailData> bloodDetails = new ArrayList<>(v1DeviceData.size());
                                StepData vepStepData = new StepData();
                                HeartData heartData = new HeartData();
                                BloodData bloodData = new BloodData();
                                int minHeart = 0;
                                int maxHeart = 0;
                                int lastHeart = 0;
                                int firstHeart = 0;
                                int avgHeart = 0;
                                int highBlood = 0;
                                int lowBlood = 0;
                                int stepVale = 0;
                                double realDistance = 0;
                                double realCalorie = 0;
                                long dateTime = 0;
                                String mac = (String) SpUtils.getPreference(context, "mac", "");
                                int mid = (int) SpUtils.getPreference(context, "mid", 0);
                                // The day comes from the chunk that completed the batch, captured
                                // by the inner class, not from each chunk.
                                String date = fiveMinuteData.getDate();
                                // The date text gets " 00:00:00" before parsing, so the key is
                                // that day's midnight.
                                dateTime = DateUtils.parseDate(date + " 00:00:00");

                                // 记录同步到的最后一天
                                String healthDay = (String) SpUtils.getPreference(context, "vep_read_healthDay" + mac, "");
                                // The last-read health day only moves forward: it is written when
                                // empty or when this date is later.
                                if (TextUtils.isEmpty(healthDay)) {
                                    SpUtils.putPreference(context, "vep_read_healthDay" + mac, date);
                                } else {
                                    // The stored day is parsed in the same form as the key, so the
                                    // two compare as midnights.
                                    long lastTime = DateUtils.parseDate(healthDay + " 00:00:00");
                                    if (dateTime > lastTime) {
                                        SpUtils.putPreference(context, "vep_read_healthDay" + mac, date);
                                    }
                                }

                                for (int i = 0; i < v1DeviceData.size(); i++) {
                                    BloodSettings data = v1DeviceData.get(i);
                                    // Steps, distance and calorie come from getSteps, getRate and
                                    // getAdjustedRate, summed over all chunks of the batch.
                                    stepVale += data.getSteps();
                                    // getRate feeds the distance total and each row's distance.
                                    realDistance += data.getRate();
                                    realCalorie += data.getAdjustedRate();
                                    StepDetailData stepDetailData = new StepDetailData();
                                    stepDetailData.setRealCalorie(data.getAdjustedRate());
                                    stepDetailData.setRealStep(data.getSteps());
                                    stepDetailData.setRealDistance(data.getRate());
                                    long timestamp = DateUtils.parseFullDateTime(data.getTimeData().getYear() + "-" +
                                            String.format(Locale.getDefault(), "%02d", data.getTimeData().getMonth()) + "-" +
                                            String.format(Locale.getDefault(), "%02d", data.getTimeData().getDay()) +
                                            " " + String.format(Locale.getDefault(), "%02d", data.getTimeData().getHour()) +
                                            ":" + String.format(Locale.getDefault(), "%02d", data.getTimeData().getMinute()) +
                                            ":" + String.format(Locale.getDefault(), "%02d", data.getTimeData().getSecond()));
                                    // Each row's hour is the chunk's hour field, its timestamp the
                                    // full chunk time.
                                    stepDetailData.setHour(data.getTimeData().getHour());
                                    stepDetailData.setTimestamp(timestamp);
                                    stepDetailData.setStepDetailTimestamp(dateTime + "_" + mac + "_" + mid);
                                    stepDetailDataList.add(stepDetailData);

                                    //心率，5分钟测量有心率值
                                    if (data.getHeartValue() >= 30 && data.getHeartValue() <= 200) {
                                        // Only heart values from 30 to 200 are used, so a reading
                                        // of 25 gives no row and leaves the statistics alone.
                                        int heart = data.getHeartValue();
                                        lastHeart = heart;
                                        avgHeart += heart;
                                        if (firstHeart == 0) {
                                            minHeart = heart;
                                            firstHeart = 1;
                                        } else if (minHeart > heart) {
                                            minHeart = heart;
                                        }
                                        if (maxHeart < heart) {
                                            maxHeart = heart;
                                        }
                                        HeartDetailData hearDetailData = new HeartDetailData();
                                        hearDetailData.setHeart(heart);
                                        hearDetailData.setDetailTimestamp(dateTime + "_" + mac + "_" + mid);
                                        hearDetailData.setTimestamp(timestamp);
                                        heartDetails.add(hearDetailData);
                                    }
                                    //血压值
                                    if (data.getHighValue() > 0 || data.getLowValue() > 0) {
                                        // A blood row is added when either value is positive, and
                                        // both values go into the sums.
                                        BloodDetailData bloodDetailData = new BloodDetailData();
                                        highBlood += data.getHighValue();
                                        lowBlood += data.getLowValue();
                                        bloodDetailData.setDBP((int) data.getLowValue());
                                        bloodDetailData.setSBP((int) data.getHighValue());
                                        bloodDetailData.setTimestamp(timestamp);
                                        bloodDetailData.setBloodDetailTimestamp(dateTime + "_" + mac + "_" + mid);
                                        bloodDetails.add(bloodDetailData);
                                    }
                                }

                                //步数入库
                                vepStepData.setMacAddress(mac);
                                vepStepData.setMid(mid);
                                vepStepData.setTotalStep(stepVale);
                                vepStepData.setTotalCalorie(realCalorie);
                                vepStepData.setTotalDistance(realDistance);
                                vepStepData.setDeviceType(2);
                                vepStepData.setTimestamp(dateTime);
                                vepStepData.setStepDetails(stepDetailDataList);
                                vepStepData.setStepDetailTimestamp(dateTime + "_" + mac + "_" + mid);
                                // The step bean is normalized for every batch, even when no heart
                                // or blood row was found.
                                model.normalizeStep(vepStepData);
                                //心率
                                if (heartDetails.size() > 0) {
                                    // Integer average over the kept heart rows; 70 and 75 give 72.
                                    heartData.setAvgHeart(avgHeart / heartDetails.size());
                                    heartData.setHeartRate(lastHeart);
                                    heartData.setMacAddress(mac);
                                    heartData.setMid(mid);
                                    heartData.setMaxHeart(maxHeart);
                                    heartData.setMinHeart(minHeart);
                                    heartData.setTimestamp(dateTime);
                                    heartData.setHeartDetails(heartDetails);
                                    heartData.setDetailTimestamp(dateTime + "_" + mac + "_" + mid);
                                    model.normalizeHeart(heartData);
                                    EventBus.getDefault().post(new EventMessage("receive_response_heart_data", heartData));
                                }
                                //血压值
                                if (bloodDetails.size() > 0) {
                                    bloodData.setMacAddress(mac);
                                    bloodData.setMid(mid);
                                    // Both blood averages use integer division over the number of
                                    // blood rows.
                                    bloodData.setAvgDBP(lowBlood / bloodDetails.size());
                                    bloodData.setAvgSBP(highBlood / bloodDetails.size());
                                    bloodData.setTimestamp(dateTime);
                                    bloodData.setBloodDetails(bloodDetails);
                                    bloodData.setBloodDetailTimestamp(dateTime + "_" + mac + "_" + mid);
                                    model.normalizeBlood(bloodData);
                                    EventBus.getDefault().post(new EventMessage("receive_response_blood_data", bloodData));
                                }
                                return true;
                            }
                        }).compose(SchedulerUtils.ioToMainTransformer()).doFinally(() -> batch.clear()).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean val) {

                    }
                }, throwable -> LogUtils.infoWithTag(TAG, "dealFiveMinuteOriginData = " + throwable.getMessage())));
            }
        }
    }

    /**
     * Despite the parameter name, this builds heart data from the half-hour rate items. The day is the date of
     * the first item.
     */
    @Override
    public void syncOxygenSettings(DayBundle dayBundle) {
        // Turns the half-hour items into one heart day, normalizes it and posts it from inside the
        // map on the worker thread.
        addDisposable(Flowable.just(dayBundle)
                .map(new Function<DayBundle, Boolean>() {
                    @Override
                    public Boolean apply(DayBundle data) throws Exception {
                        String mac = (String) SpUtils.getPreference(context, "mac", "");
                        int mid = (int) SpUtils.getPreference(context, "mid", 0);
                        // The initial list size is only a capacity hint.
                        List<HeartDetailData> heartDetails = new ArrayList<>(pendingFiveMinuteData.size());
                        // A null or empty rate list makes the map return true without building or
                        // posting anything.
                        List<HalfHourRateData> dataList = data.getRateList();
                        if (dataList != null && dataList.size() > 0) {
                            int firstHeart = 0;
                            int minHeart = 0;
                            int maxHeart = 0;
                            int lastHeart = 0;
                            int avgHeart = 0;
                            // The key is midnight of the first item's date, so every row is filed
                            // under that day.
                            long dateTime = DateUtils.parseDate(dataList.get(0).getDate() + " 00:00:00");
                            for (HalfHourRateData item : dataList) {
                                // lastHeart takes only values within 30-200, like min, max and
                                // mean, so the stored heart rate is the last value in range.
                                int rateValue = item.getRateValue();
                                if (rateValue >= 30 && rateValue <= 200) {
                                    lastHeart = rateValue;
                                    if (firstHeart == 0) {
                                        minHeart = lastHeart;
                                        firstHeart = 1;
                                    } else if (minHeart > lastHeart) {
                                        minHeart = lastHeart;
                                    }
                                    if (lastHeart > maxHeart) {
                                        maxHeart = lastHeart;
                                    }
                                    avgHeart += lastHeart;
                                    HeartDetailData hearDetailData = new HeartDetailData();
                                    hearDetailData.setHeart(lastHeart);
                                    hearDetailData.setDetailTimestamp(dateTime + "_" + mac + "_" + mid);
                                    hearDetailData.setTimestamp(DateUtils.parseFullDateTime(item.getTime().formatDateTimeWithSeconds()));
                                    heartDetails.add(hearDetailData);
                                }
                            }

                            if (heartDetails.size() > 0) {
                                HeartData heartData = new HeartData();
                                // Integer average over the kept rows; 64 and 71 give 67.
                                heartData.setAvgHeart(avgHeart / heartDetails.size());
                                // The current heart rate is the last in-range value in list order.
                                heartData.setHeartRate(lastHeart);
                                heartData.setMacAddress(mac);
                                heartData.setMid(mid);
                                heartData.setMaxHeart(maxHeart);
                                heartData.setMinHeart(minHeart);
                                heartData.setTimestamp(dateTime);
                                heartData.setHeartDetails(heartDetails);
                                heartData.setDetailTimestamp(dateTime + "_" + mac + "_" + mid);
                                model.normalizeHeart(heartData);
                                EventBus.getDefault().post(new EventMessage("receive_response_heart_data", heartData));
                            }
                        }
                        return true;
                    }
                })
                .compose(SchedulerUtils.ioToMainTransformer()).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean val) {

                    }
                }, throwable -> {
                }));
    }

    @Override
    public void syncHeartRateSettings(BatteryData batteryData) {
        // The battery level is stored in "vep_user" and then posted with the same value.
        SpUtils.putPreferenceTo(context, "vep_user", "vep_battery_level", batteryData.getBatteryLevel());
        // The event carries the level itself, so listeners do not need to read the preference.
        EventBus.getDefault().post(new EventMessage("receive_battery", batteryData.getBatteryLevel()));
    }

    @Override
    public void syncSleepSettings(LongSeatData longSeatData) {
        // Logged whatever the status, but stored only on a successful read.
        LogUtils.infoWithTag(TAG, "longSeat = " + longSeatData.toString());
        // 读取成功
        if (longSeatData.getStatus() == OpenCloseResultType.READ_SUCCESS) {
            // Any other status leaves the stored sedentary values unchanged.
            SharedPreferences.Editor editor = context.getSharedPreferences("vep_user", 0).edit();
            editor.putBoolean("vep_sit_switch", longSeatData.isOpen());
            editor.putInt("vep_sit_start_hour", longSeatData.getStartHour());
            editor.putInt("vep_sit_start_minute", longSeatData.getStartMinute());
            editor.putInt("vep_sit_end_hour", longSeatData.getEndHour());
            editor.putInt("vep_sit_end_minute", longSeatData.getEndMinute());
            // The threshold is stored under the time key.
            editor.putInt("vep_sit_time", longSeatData.getThreshold());
            editor.apply();
        }
    }

    @Override
    public void syncDeviceInfo(HeartWarningData heartWaringData) {
        // Unsupported and unknown states are ignored; every other state, including failures,
        // writes the values below.
        if (heartWaringData.getStatus() == OpenCloseReadStatus.UNSUPPORT || heartWaringData.getStatus() == OpenCloseReadStatus.UNKONW) {
            return;
        }
        // Switch and both limits go into "vep_user" in one apply.
        SharedPreferences.Editor editor = context.getSharedPreferences("vep_user", Context.MODE_PRIVATE).edit();
        editor.putBoolean("vep_heart_waring_switch", heartWaringData.isOpen());
        editor.putInt("vep_heart_waring_height", heartWaringData.getHeartHigh());
        editor.putInt("vep_heart_waring_low", heartWaringData.getHeartLow());
        editor.apply();
    }

    @Override
    public void syncStepSettings(PulseData lineData) {
        // Only a successful outcome writes; any other outcome leaves the stored values unchanged.
        if (lineData.getOutcome() == SimpleOutcome.SUCCESS) {
            SharedPreferences.Editor editor = context.getSharedPreferences("vep_user", Context.MODE_PRIVATE).edit();
            editor.putBoolean("vep_turn_wrist_switch", lineData.isEnabled());
            // Start and end times are stored as strings from formatHourMinute, not as separate
            // ints.
            editor.putString("vep_turn_wrist_start_time", lineData.getStartTime().formatHourMinute());
            editor.putString("vep_turn_wrist_end_time", lineData.getEndTime().formatHourMinute());
            editor.putInt("vep_turn_wrist_level", lineData.getUpperLimit());
            editor.putInt("vep_turn_wrist_default_level", lineData.getLowerLimit());
            editor.apply();
        }
    }

    @Override
    public void syncWeatherSettings(ScreenLightTime screenLightTimeData) {
        // Logged whatever the status.
        LogUtils.warnWithTag(TAG, "dealScreenLightTimeData = " + screenLightTimeData.toString());
        // Every status except unknown writes all four durations.
        if (screenLightTimeData.getStatus() != SettingReadStatus.UNKONW) {
            SharedPreferences.Editor editor = context.getSharedPreferences("vep_user", 0).edit();
            editor.putInt("vep_screen_light_current_time", screenLightTimeData.getCurrentDuration());
            editor.putInt("vep_screen_light_recommend_time", screenLightTimeData.getRecommendDuration());
            editor.putInt("vep_screen_light_max_time", screenLightTimeData.getMaxDuration());
            editor.putInt("vep_screen_light_min_time", screenLightTimeData.getMinDuration());
            editor.apply();
        }
    }

    @Override
    public void syncAlarmList(AlarmData alarmData) {
        // Logged whatever the status.
        LogUtils.warnWithTag(TAG, "dealVepAlarmData = " + alarmData.toString());
        // Only a successful read or a successful setting leads to a save.
        if (alarmData.getStatus() == SettingReadState.READ_SUCCESS || alarmData.getStatus() == SettingReadState.SETTING_SUCCESS) {
            List<AlarmSetting> alarmList = alarmData.getAlarmSettingList();
            // A null or empty list returns before saving, so nothing is written for it.
            if (alarmList == null || alarmList.size() <= 0) {
                return;
            }
            String mac = (String) SpUtils.getPreference(context, "mac", "");
            int mid = (int) SpUtils.getPreference(context, "mid", 0);
            List<AlarmClockData> list = new ArrayList<>();
            for (AlarmSetting item : alarmList) {
                AlarmClockData alarmClockData = new AlarmClockData();
                alarmClockData.setMac(mac);
                alarmClockData.setMid(mid);
                // Alarms from this record get a fixed "0000000" cycle and "0" remind and upload
                // values, since the record supplies only hour and minute.
                alarmClockData.setCycle("0000000");
                alarmClockData.setRemind("0");
                alarmClockData.setUpload("0");
                alarmClockData.setTime(String.format(Locale.getDefault(), "%02d", item.getHour()) + ":" + String.format(Locale.getDefault(), "%02d", item.getMinute()));
                // The alarm's time stamp is the current date and time.
                alarmClockData.setAlarm_time(formatWith(dateTimeFormat, new Date()));
                // Type 1 marks alarms from this record; handleAlarmClocks uses 0 and
                // syncAlarmClocks 2.
                alarmClockData.setAlarmType(1);
                list.add(alarmClockData);
            }
            // The list passed to saveAlarmClocks always holds at least one alarm here.
            model.saveAlarmClocks(mid, mac, list);
        }
    }

    @Override
    public void syncAlarmClocks(AlarmData2 alarmData2) {
        // Logged whatever the result.
        LogUtils.warnWithTag(TAG, "dealVepAlarmData2 = " + alarmData2.toString());
        // Four success results lead to a save; every other result is ignored.
        if (alarmData2.getOprate() == AlarmRecordResult.READ_SUCCESS || alarmData2.getOprate() == AlarmRecordResult.SETTING_SUCCESS ||
                alarmData2.getOprate() == AlarmRecordResult.READ_SUCCESS_SAME_CRC || alarmData2.getOprate() == AlarmRecordResult.READ_SUCCESS_SAVE) {
            List<Alarm2Setting> alarm2Setting = alarmData2.getAlarm2SettingList();
            // A null or empty list returns before saving.
            if (alarm2Setting == null || alarm2Setting.size() <= 0) {
                return;
            }
            String mac = (String) SpUtils.getPreference(context, "mac", "");
            int mid = (int) SpUtils.getPreference(context, "mid", 0);
            List<AlarmClockData> list = new ArrayList<>();
            for (Alarm2Setting item : alarm2Setting) {
                AlarmClockData alarmClockData = new AlarmClockData();
                // Each alarm takes its mac from the device record, while the save call below uses
                // the stored preference mac.
                alarmClockData.setMac(item.getMac());
                alarmClockData.setMid(mid);
                alarmClockData.setCycle(item.getCycle());
                alarmClockData.setRemind("0");
                alarmClockData.setUpload("0");
                // The record's key and index are kept so each alarm can be matched to its entry on
                // the device.
                alarmClockData.setVepAlarmFlag(item.getKey());
                alarmClockData.setVepAlarmId(item.getIndex());
                alarmClockData.setType(item.isOpen() ? "1" : "0");
                alarmClockData.setTime(String.format(Locale.getDefault(), "%02d", item.getHour()) + ":" + String.format(Locale.getDefault(), "%02d", item.getMinute()));
                // The alarm date comes from the device record rather than from the current time.
                alarmClockData.setAlarm_time(item.getDate());
                // Type 2 marks alarms from this record.
                alarmClockData.setAlarmType(2);
                list.add(alarmClockData);
            }
            // All alarms of the record are saved in one call.
            model.saveAlarmClocks(mid, mac, list);
        }
    }

    @Override
    public void syncAlarmSettings(SportData sportData) {
        LogUtils.debugWithTag(TAG, "sportData = " + sportData.toString());
        // The real-time totals are filed under today's midnight and normalized on the worker
        // thread.
        addDisposable(Flowable.just(sportData).map(new Function<SportData, StepData>() {
            @Override
            public StepData apply(SportData topAuthSportData) {
                Date date = new Date();
                // Today's date plus " 00:00:00" gives the day key used for the bean and its link
                // string.
                long times = DateUtils.parseFullDateTime(formatWith(dayFormat, date) + " 00:00:00");
                String mac = (String) SpUtils.getPreference(context, "mac", "");
                int mid = (int) SpUtils.getPreference(context, "mid", 0);
                StepData stepData = new StepData();
                stepData.setTimestamp(times);
                stepData.setMacAddress(mac);
                stepData.setMid(mid);
                stepData.setTotalStep(topAuthSportData.getStep());
                stepData.setTotalDistance(topAuthSportData.getDis());
                stepData.setTotalCalorie(topAuthSportData.getKcal());
                stepData.setStepDetails(new ArrayList<>());
                stepData.setStepDetailTimestamp(times + "_" + mac + "_" + mid);
                // Device type 3 marks this source, as in syncSportRecords.
                stepData.setDeviceType(3);
                model.normalizeStep(stepData);
                return stepData;
            }
        }).compose(SchedulerUtils.ioToMainTransformer()).subscribe(stepData -> {
            // While silentMode is true the bean is still normalized, but no event is posted.
            if (!silentMode) {
                EventBus.getDefault().post(new EventMessage("receive_response_step_data", stepData));
            }
        }, throwable -> LogUtils.infoWithTag(TAG, "dealVepRealStepData throwable = " + throwable.getMessage())));
    }

    /**
     * Builds one sport per SportOriginHeader and attaches every OriginSportItem whose time start text equals that
     * sport's start time text.
     */
    @Override
    public void syncSportRecords(List<SportOriginHeader> sportTables, List<OriginSportItem> originSportData) {
        // The emitted context only triggers the map; the work reads the two lists passed in.
        addDisposable(Flowable.just(context).map(context1 -> {
            // The six builders are reused for every sport and cleared at the start of each one.
            StringBuilder heartBuilder = new StringBuilder();
            StringBuilder stepBuilder = new StringBuilder();
            StringBuilder calorieBuilder = new StringBuilder();
            StringBuilder speedBuilder = new StringBuilder();
            StringBuilder paceBuilder = new StringBuilder();
            StringBuilder strideBuilder = new StringBuilder();
            List<SportDetailData> list = new ArrayList<>();
            // One sport per header, in the order given.
            for (int i1 = 0; i1 < sportTables.size(); i1++) {
                // Clearing prevents values of the previous sport from carrying over.
                heartBuilder.delete(0, heartBuilder.length());
                stepBuilder.delete(0, stepBuilder.length());
                calorieBuilder.delete(0, calorieBuilder.length());
                speedBuilder.delete(0, speedBuilder.length());
                paceBuilder.delete(0, paceBuilder.length());
                strideBuilder.delete(0, strideBuilder.length());
                SportDetailData sportDetailData = new SportDetailData();
                SportOriginHeader sportTable = sportTables.get(i1);
                // mac and mid are read again for each sport.
                String mac = (String) SpUtils.getPreference(context, "mac", "");
                int mid = (int) SpUtils.getPreference(context, "mid", 0);
                sportDetailData.setMac(mac);
                sportDetailData.setMid(mid);
                sportDetailData.setDeviceType(3);
                // The type is stored one lower, never below 0.
                sportDetailData.setSportType(Math.max(sportTable.getSportType() - 1, 0));
                sportDetailData.setStepNumber(sportTable.getStepCount());
                sportDetailData.setCalorie(sportTable.getKcals());
                // The reported distance is multiplied by 1000 for storage.
                sportDetailData.setDistance(sportTable.getDistance() * 1000.0);
                // The sport time is stored as the duration and also divides the distance for the
                // speed.
                sportDetailData.setDuration(sportTable.getSportTime());
                sportDetailData.setPace(sportTable.getPeisu());
                // Speed is the reported distance divided by the sport time and then by 3600.
                sportDetailData.setSpeed((double) sportTable.getDistance() / (double) sportTable.getSportTime() / 3600.0);
                // 根据startTime查询详情
                long sportTimes = DateUtils.parseFullDateTime(sportTable.getStartTime().formatDateTimeWithSeconds());
                // The start time is kept as the sport's own timestamp.
                sportDetailData.setSportTimes(sportTimes);
                // The first matching item is appended without a leading comma, the rest with one.
                boolean isFirst = true;
                // Every item is checked against every header, so the work grows with headers times
                // items.
                for (OriginSportItem originSport : originSportData) {
                    // Items match by equal formatted start-time text, not by a time range.
                    if (originSport.getTime().formatDateTimeWithSeconds().equals(sportTable.getStartTime().formatDateTimeWithSeconds())) {
                        // Step frequency is steps over getKilometer times 100, rounded; 150 and
                        // 120 give 125.
                        int stepFrequency = Math.round(originSport.getStep() * 1.0f / originSport.getKilometer() * 100.0f);
                        // Pace and speed use the sport's total distance and 60.
                        int pace = UnitConverter.calculatePace(60L, sportDetailData.getDistance() * 1.0);
                        double speed = UnitConverter.calculateSpeed(sportDetailData.getDistance() * 1.0, 60);
                        if (isFirst) {
                            isFirst = false;
                            heartBuilder.append(originSport.getKa() * 1.0f / 1000.0f);
                            stepBuilder.append(originSport.getHeartRate());
                            calorieBuilder.append(stepFrequency);
                            speedBuilder.append(speed);
                            paceBuilder.append(pace);
                            strideBuilder.append(originSport.getKilometer());
                        } else {
                            heartBuilder.append(",").append(originSport.getKa() * 1.0f / 1000.0f);
                            stepBuilder.append(",").append(originSport.getHeartRate());
                            calorieBuilder.append(",").append(stepFrequency);
                            speedBuilder.append(",").append(speed);
                            paceBuilder.append(",").append(pace);
                            strideBuilder.append(",").append(originSport.getKilometer());
                        }
                    }
                }
                // Details are joined with commas in item order; each builder's text goes to the
                // field named in its setter.
                sportDetailData.setCalorieDetails(heartBuilder.toString());
                sportDetailData.setStrideDetails(calorieBuilder.toString());
                // 运动速度
                sportDetailData.setSpeedDetails(speedBuilder.toString());
                // 配速
                sportDetailData.setPaceDetails(paceBuilder.toString());
                // The heart details get the text of the builder that collected getHeartRate.
                sportDetailData.setHeartDetails(stepBuilder.toString());
                // The step-frequency details get the text of the builder that collected
                // getKilometer.
                sportDetailData.setStepFrequencyDetails(strideBuilder.toString());
                sportDetailData.setHasDetail(1);
                list.add(sportDetailData);
            }
            // 数据处理后统一向布局层发送更新
            if (list.size() > 0) {
                // The whole list is converted at once, and only its first element is posted.
                list = model.convertSportDetails(list);
                EventBus.getDefault().post(new EventMessage("receive_response_sport_data", list.get(0)));
            }
            return true;
        }).compose(SchedulerUtils.ioToMainTransformer()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean value) {

            }
        }, throwable -> {
        }));
    }

    /**
     * Builds one oxygen day from HeartRateEntry items, filed under the date of the last item. Values of 0 or
     * below are skipped.
     */
    @Override
    public void syncReminders(List<HeartRateEntry> data) {
        // Turns the items into one oxygen day, normalizes it and posts it from inside the map on
        // the worker thread.
        addDisposable(Flowable.just(data).map(new Function<List<HeartRateEntry>, Boolean>() {
            @Override
            public Boolean apply(List<HeartRateEntry> dataList) {
                OxygenData sleepData = new OxygenData();
                List<OxygenDetailData> details = new ArrayList<>();
                String mac = (String) SpUtils.getPreference(context, "mac", "");
                int mid = (int) SpUtils.getPreference(context, "mid", 0);
                // lastOxygen ends as the last positive value in list order.
                int lastOxygen = 0;
                int maxOxygen = 0;
                int minOxygen = 0;
                long dateTimeStamp = 0;
                // Marks whether a valid value has set the minimum yet.
                boolean sameBaseMin = false;
                for (int index = 0; index < dataList.size(); index++) {

                    HeartRateEntry item = dataList.get(index);
                    // The key is overwritten for each item, so the day is that of the last item.
                    dateTimeStamp = DateUtils.parseDate(item.getDate() + " 00:00:00");
                    // The previous valid value is saved so a skipped item can put it back.
                    int previousOxygen = lastOxygen;
                    long timeStamp = DateUtils.parseFullDateTime(item.getTimeData().getYear() + "-" + String.format(Locale.getDefault(), "%02d", item.getTimeData().getMonth()) + "-" + String.format(Locale.getDefault(), "%02d", item.getTimeData().getDay()) + " " + String.format(Locale.getDefault(), "%02d", item.getTimeData().getHour()) + ":" + String.format(Locale.getDefault(), "%02d", item.getTimeData().getMinute()) + ":" + String.format(Locale.getDefault(), "%02d", item.getTimeData().getSecond()));
                    //作为最后一个数据
                    lastOxygen = item.getSpo2h();
                    // Only positive values give a row and count toward the minimum and maximum.
                    if (lastOxygen > 0) {
                        //血氧详情
                        OxygenDetailData detailData = new OxygenDetailData();
                        detailData.setOxygen(lastOxygen);
                        detailData.setTimestamp(timeStamp);
                        detailData.setOxygenDetailTimestamp(dateTimeStamp + "_" + mac + "_" + mid);
                        // The first valid value sets the minimum, and later values only lower it.
                        if (!sameBaseMin) {
                            sameBaseMin = true;
                            minOxygen = lastOxygen;
                        } else if (minOxygen > lastOxygen) {
                            minOxygen = lastOxygen;
                        }
                        if (maxOxygen < lastOxygen) {
                            maxOxygen = lastOxygen;
                        }
                        details.add(detailData);
                    } else {
                        // 无效值时保留上一个有效值
                        lastOxygen = previousOxygen;
                    }
                }
                // With no valid value, nothing is built or posted.
                if (details.size() > 0) {
                    sleepData.setMacAddress(mac);
                    sleepData.setMid(mid);
                    // The day value is the last valid reading, not an average; 97, 0 and 95 give
                    // 95, with minimum 95 and maximum 97.
                    sleepData.setOxygen(lastOxygen);
                    sleepData.setMaxOxygen(maxOxygen);
                    sleepData.setMinOxygen(minOxygen);
                    sleepData.setTimestamp(dateTimeStamp);
                    sleepData.setOxygenDetailTimestamp(dateTimeStamp + "_" + mac + "_" + mid);
                    sleepData.setOxygenDetailDataList(details);
                    model.normalizeOxygen(sleepData);
                    EventBus.getDefault().post(new EventMessage("receive_response_oxygen_data", sleepData));
                }
                return true;
            }
        }).compose(SchedulerUtils.ioToMainTransformer()).subscribe(value -> {
        }, throwable -> {
        }));
    }

    @Override
    public void syncSportSettings(AllSetData tempTwo) {
        // Only a successful read writes; any other result leaves the stored values unchanged.
        if (tempTwo.getOprateResult() == DeviceOpenCloseResult.READ_SUCCESS) {
            SharedPreferences.Editor editor = context.getSharedPreferences("vep_user", 0).edit();
            // The switch is stored as true only when isOpen() returns 1.
            editor.putBoolean("vep_auto_oxygen_switch", tempTwo.isOpen() == 1);
            editor.putInt("vep_auto_oxygen_start_hour", tempTwo.getStartHour());
            editor.putInt("vep_auto_oxygen_start_minute", tempTwo.getStartMinute());
            editor.putInt("vep_auto_oxygen_end_hour", tempTwo.getEndHour());
            editor.putInt("vep_auto_oxygen_end_minute", tempTwo.getEndMinute());
            editor.apply();
        }
    }
}
