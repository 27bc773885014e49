/*
 * Reads several days of raw five-minute health records from a band over a BLE notify channel and
 * hands the decoded results to an OriginDataListener. start writes a 20-byte 0xDF request for one
 * day and arms a 35-second timeout. onNotifyData then buffers every packet of that day in
 * rawCaches and reports block progress until an end packet, or the timeout, calls finishDay.
 * finishDay parses a copy of the buffer, emits the day's data, then either restarts for the next
 * day or finishes. receivePacket must set the listener before packets are processed, since every
 * path reports through it.
 */
package app.band.handler;

import ble.device.ops.BaseOperate;
import app.listener.OriginDataListener;
import app.listener.OriginListener;
import app.device.data.AlarmHrvData;
import app.device.data.AlarmSample;
import app.device.data.DayBundle;
import app.band.model.data.DayDataGroup.AlarmRawData;
import app.band.model.data.DayDataGroup.DayData;
import app.band.model.data.DayDataGroup.Spo2RawData;
import app.band.model.data.DayDataGroup.SummaryData;
import app.device.data.HalfHourRateData;
import app.device.data.HalfHourSportData;
import app.device.data.HeartRateEntry;
import app.device.data.OriginData;
import app.device.data.TimeData;
import app.device.request.DayRequest;
import app.util.ByteUtils;
import app.util.DataAssembler;
import app.util.DateUtils;
import app.util.Logger;
import app.util.MathUtil;
import com.inuker.bluetooth.library.a_2;
import com.inuker.bluetooth.library.j.j.h_2;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HeartRateSync extends BaseOperate {
    /**
     * Listener for progress and results; set by receivePacket and used both by packet handling and
     * by the timeout thread.
     */
    OriginDataListener syncCallback;
    String address;
    /**
     * Day count taken from the request in start. Because it is static, every instance shares it
     * and the last start wins. Reading continues while the next day index is at most allNums - 1.
     */
    private static int allNums = 3;
    /**
     * Single-day flag from the request; when true, finishDay stops after the current day instead
     * of moving on.
     */
    private boolean mSync = false;
    /**
     * When true, SpO2 entries get the full set of raw sensor values; otherwise they carry only
     * time and SpO2.
     */
    boolean ORIGIN_DATA_HRvAlarm = false;
    /**
     * When true, saveDay also builds and reports alarm-HRV entries.
     */
    boolean readAlarmHrv = false;
    /**
     * Day being read. It is -1 when no day has been seen since the last start or end packet.
     */
    int currentLocation = 0;
    /**
     * Block count from the latest first packet; middle packets reuse it for progress because they
     * do not carry it.
     */
    int allIndex = 1;
    /**
     * Block number last reported. Progress is sent only when a packet's block differs from it.
     * Resetting it to -1 after an end packet makes the next block always report.
     */
    int lastIndex = -1;
    /**
     * Raw packets of the current day. It is a synchronized list because the timeout also reads it
     * from the Timer thread.
     */
    List<byte[]> rawCaches = Collections.synchronizedList(new ArrayList<>());

    /**
     * Timeout for the current day; replaced on each start and cancelled when the day finishes.
     */
    Timer timer;

    /**
     * Recreated in start for each day.
     */
    DayParser parser;

    a_2 mClient;

    h_2 device;


    /**
     * Timeout task: if the day's end packet never arrives, the packets buffered so far are saved
     * as that day and reading moves on.
     */
    class TAdapter extends TimerTask {
        int times;

        public TAdapter(int times) {
            this.times = times;
        }

        @Override
        public void run() {
            Logger.error("5分钟原始[心率]数据,执行超时判断");
            finishDay(times);
        }

    }

    /**
     * Joins the ten values values[10*count] to values[10*count+9] with commas; e.g. count 2 joins
     * indices 20..29. The array must hold at least 10*(count+1) entries.
     */
    private String apply(int[] values, int count) {
        String xin = "";
        for (int i = 10 * count; i < ((count + 1) * 10); i++) {
            xin = xin + values[i];
            if (i != (((count + 1) * 10) - 1)) {
                xin = xin + ",";
            }
        }
        return xin;
    }

    /**
     * Builds one entry per minute of a record, driven by the length of the SpO2 array; returns an
     * empty list when the record has no SpO2 data.
     */
    private List<HeartRateEntry> getSpo2List(DayData data) {
        Spo2RawData spo2hOrigin = data.getSpo2RawData();
        List<HeartRateEntry> spo2hOriginDatas = new ArrayList<>();
        if (spo2hOrigin == null) {
            Logger.error("数据DF读取处理，getSpo2hOrigin: null");
            return spo2hOriginDatas;
        }
        TimeData startTime = data.getStartTime();
        int[] gsr = data.getGsrValues();
        int[] heartRateData = data.getHeartValues();
        int[] touchdata = data.getTouchValues();
        int[] hpsData = null;
        int[] rateData = data.getRateValues();
        AlarmRawData hvAlarm = data.getAlarmRawData();
        if (hvAlarm != null) {
            hpsData = hvAlarm.getAlarmValues();
        }

        int[] spo2Data = spo2hOrigin.getSpo2Values();
        int[] redData = spo2hOrigin.getRedValues();
        int[] irData = spo2hOrigin.getIrValues();
        int[] bgiData = spo2hOrigin.getBgiValues();
        int[] pidData = spo2hOrigin.getPidValues();
        int[] conData = spo2hOrigin.getConValues();


        // Every per-minute array is read at index i, so each must be at least as long as the SpO2
        // array. A missing rate array or missing alarm data yields 0.
        for (int i = 0; i < spo2Data.length; i++) {
            int spo2h = spo2Data[i];
            int red = redData[i];
            int ir = irData[i];
            int bgi = bgiData[i];
            int pid = pidData[i];
            int con = conData[i];
            int hps = 0;
            if (hpsData != null) {
                hps = hpsData[i];
            }
            int touch = touchdata[i];
            int rate = 0;
            if (rateData != null && rateData.length > 0) {
                rate = rateData[i];
            }
            int heart = heartRateData[i];
            // A heart value outside 30..200 is taken as invalid and replaced by the GSR value of
            // the same minute; e.g. 25 becomes gsr[i].
            if (heart < 30 || heart > 200) {
                heart = gsr[i];
            }

            // Minute i lies 60*i seconds after the record start; e.g. i = 3 gives start plus three
            // minutes.
            TimeData cm = addSeconds(startTime, (60 * i));
            HeartRateEntry bean = new HeartRateEntry();
            bean.setDate(cm.formatDate());
            bean.setTime(cm);
            bean.setSpo2h(spo2h);
            if (ORIGIN_DATA_HRvAlarm) {
                bean.setHeartValue(heart);
                bean.setRate(rate);
                bean.setRed(red);
                bean.setIr(ir);
                bean.setBgi(bgi);
                bean.setType(0);
                bean.setPid(pid);
                bean.setHps(hps);
                bean.setLevel(0);
                bean.setTouch(touch);
                bean.setCon(con);
            }
            spo2hOriginDatas.add(bean);

        }
        return spo2hOriginDatas;

    }

    /**
     * Final step of a run: stops the timeout so it cannot fire again, reports full progress and
     * signals completion.
     */
    private void finishReading() {
        if (timer != null) {
            timer.cancel();
        }
        Logger.info("5分钟原始[心率]数据,全部正常读取结束");
        syncCallback.onProgress(1.0f);
        syncCallback.onFinished();
    }

    /**
     * Arms the timeout before the request is written and drops any packets left over from an
     * earlier day.
     */
    private void startDay(int day) {
        addTimer(day);
        if (!rawCaches.isEmpty()) {
            rawCaches.clear();
        }
    }

    /**
     * Parses one day's packets and reports them in this order: alarm-HRV (if enabled), origin
     * data, SpO2 entries, then the day bundle. Empty input or an empty parse result reports
     * nothing.
     */
    private void saveDay(List<byte[]> callBackData, int times) {
        Logger.debug("--------数据DF读取处理，保存数据-----------");
        if (callBackData == null || callBackData.isEmpty()) {
            Logger.info("callBackData original: null");
            return;
        }

        List<DayData> fiveMinuteDataList = parser.parse(callBackData);
        Logger.debug("数据DF读取处理，开始保存第" + times + "天数据,原始byte共" + callBackData.size() + "条");
        if (fiveMinuteDataList == null || fiveMinuteDataList.isEmpty()) {
            Logger.error("数据DF读取处理，fiveMinuteDataList数据为空");
            return;
        }

        List<OriginData> oringnDatas = buildOriginList(fiveMinuteDataList);
        if (readAlarmHrv) {
            List<AlarmHrvData> alarmHRVlist = buildAlarmHrvList(fiveMinuteDataList);
            syncCallback.onAlarmHrvData(alarmHRVlist);
        }
        List<HeartRateEntry> spo2hOriginDatas = buildSpo2List(fiveMinuteDataList);
        Logger.debug("数据DF读取处理，开始保存第" + times + "天数据,OriginData共" + oringnDatas.size() + "条");
        syncCallback.onOriginData(oringnDatas);
        syncCallback.onHeartRateEntries(spo2hOriginDatas);
        // Null when no origin data was built; it is still passed to the listener.
        DayBundle dayDatas = buildDayData(oringnDatas, times);
        syncCallback.onDayBundle(dayDatas);
        Logger.debug("数据DF读取处理，结束保存第" + times + "天数据");
        Logger.debug("数据DF读取处理，********------********------********------********");
    }


    /**
     * Aggregates the day's origin records into half-hour heart-rate and sport series, alarm
     * samples and a step total via DataAssembler.
     */
    private DayBundle buildDayData(List<OriginData> oRIGIN_DATAS, int days) {
        if (oRIGIN_DATAS == null || oRIGIN_DATAS.isEmpty()) {
            return null;
        }
        DataAssembler assembler = new DataAssembler();
        List<HalfHourRateData> heartRates = assembler.getHalfHourRates(oRIGIN_DATAS, days);
        List<HalfHourSportData> sportDatas = assembler.getHalfHourSports(oRIGIN_DATAS, days);
        List<AlarmSample> alarms = assembler.getAlarmSamples(oRIGIN_DATAS);
        int steps = assembler.getTotalSteps(oRIGIN_DATAS);

        return new DayBundle(heartRates, sportDatas, alarms, steps);
    }

    /**
     * One entry per alarm value, each at start plus x minutes. Each carries the ten HRV values for
     * that minute and the record's rate. The list is empty when the record has no alarm data.
     */
    private List<AlarmHrvData> buildAlarmList(DayData data) {
        List<AlarmHrvData> alarmHRVlist = new ArrayList<>();
        AlarmRawData hvAlarm = data.getAlarmRawData();
        TimeData startTime = data.getStartTime();

        if (hvAlarm == null) {
            return alarmHRVlist;
        }

        int rate = hvAlarm.getRate();
        int[] alarm = hvAlarm.getAlarmValues();
        int[] alarmHrvData = hvAlarm.getHrvValues();
        for (int x = 0; x < alarm.length; x++) {
            TimeData cm = addSeconds(startTime, (60 * x));
            AlarmHrvData alarmHRV = new AlarmHrvData();
            alarmHRV.setDate(cm.formatDate());
            alarmHRV.setTime(cm);
            alarmHRV.setHeartValue(0);

            alarmHRV.setAlarmValue(alarm[x]);
            alarmHRV.setHrvValues(apply(alarmHrvData, x));
            alarmHRV.setLevel(0);
            alarmHRV.setType(0);
            alarmHRV.setRate(rate);
            alarmHRVlist.add(alarmHRV);
        }
        return alarmHRVlist;
    }

    /**
     * Converts each parsed record; records without a start time are logged and skipped.
     */
    private List<OriginData> buildOriginList(List<DayData> fiveMinuteDataList) {
        String logMessage;
        List<OriginData> oringnList = new ArrayList<>();
        for (int i = 0; i < fiveMinuteDataList.size(); i++) {
            DayData fiveMinute = fiveMinuteDataList.get(i);
            TimeData timeData = fiveMinute.getStartTime();
            if (timeData == null) {
                logMessage = "数据DF读取处理，getOriginalList: null";
            } else {
                OriginData originData = toOriginData(fiveMinute);
                if (originData != null) {
                    oringnList.add(originData);
                    logMessage = "数据DF读取处理:originData3= " + originData.toString();
                } else {
                    continue;
                }
            }
            Logger.info(logMessage);
        }
        return oringnList;
    }

    /**
     * Cancels any earlier timeout first so only one is live. A cancelled Timer cannot schedule
     * again, so a new one is created each time.
     */
    private void addTimer(int times) {
        if (timer != null) {
            timer.cancel();
        }
        // If no end packet arrives in time, finish this day on timeout
        timer = new Timer();
        timer.schedule(new TAdapter(times), 35000);
        Logger.info("数据DF读取处理，添加" + times + "天的超时判断");
    }

    /**
     * Copies a record's summary and raw arrays into OriginData. The cal value is mils/1000 rounded
     * to 3 places and the dis value is step/10 rounded to 1; e.g. mils 12345 gives 12.345 and step
     * 123 gives 12.3. The pair array must hold at least two values. SpO2 fields are set only when
     * SpO2 data is present.
     */
    private OriginData toOriginData(DayData data) {
        TimeData timeData = data.getStartTime();
        OriginData originData = new OriginData();
        originData.setDate(timeData.formatDate());
        originData.setTime(timeData);
        SummaryData summary = data.getSummary();
        originData.setSportValue(summary.getSportValue());
        originData.setPackageValues(new int[]{summary.getPackageValue()});
        originData.setStateValue(summary.getStateValue());
        int mils = summary.getMils();
        int step = summary.getStep();
        double kal = MathUtil.round((double) mils / 1000.0, 3);
        double km = MathUtil.round((double) step / 10.0, 1);
        originData.setCalValue(kal);
        originData.setDisValue(km);
        originData.setFirstPairValue(data.getPairValues()[0]);
        originData.setSecondPairValue(data.getPairValues()[1]);
        int[] hearts = data.getHeartValues();

        originData.setGsrValues(data.getGsrValues());
        originData.setHeartValues(hearts);
        originData.setTouchValues(data.getTouchValues());
        originData.setAuxValues(data.getAuxValues());
        Spo2RawData spo2h = data.getSpo2RawData();
        if (spo2h == null) {
            return originData;
        }

        originData.setSpo2Values(spo2h.getSpo2Values());
        originData.setRedValues(spo2h.getRedValues());
        originData.setBgiValues(spo2h.getBgiValues());
        originData.setIrValues(spo2h.getIrValues());
        originData.setPidValues(spo2h.getPidValues());
        originData.setConValues(spo2h.getConValues());

        return originData;
    }

    /**
     * Concatenates the per-minute SpO2 entries of every record, in record order.
     */
    private List<HeartRateEntry> buildSpo2List(List<DayData> fiveMinuteDataList) {
        Logger.error("数据DF读取处理，fiveMinuteDataList:" + fiveMinuteDataList.size());
        List<HeartRateEntry> spo2hOriginDatas = new ArrayList<>();
        for (int i = 0; i < fiveMinuteDataList.size(); i++) {
            List<HeartRateEntry> list = getSpo2List(fiveMinuteDataList.get(i));
            if (list != null) {
                spo2hOriginDatas.addAll(list);
            }
        }
        Logger.error("数据DF读取处理，开始获取Spo2hOriginData:" + spo2hOriginDatas.size());
        return spo2hOriginDatas;
    }

    /**
     * Only stops the timer; the buffered packets are left untouched.
     */
    private void cancel(int times) {
        Logger.info("数据DF读取处理，取消" + times + "天的超时判断");
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Concatenates the alarm-HRV entries of every record, in record order.
     */
    private List<AlarmHrvData> buildAlarmHrvList(List<DayData> fiveMinuteDataList) {
        Logger.error("数据DF读取处理，fiveMinuteDataList:" + fiveMinuteDataList.size());
        List<AlarmHrvData> alarmHRVlist = new ArrayList<>();
        for (int i = 0; i < fiveMinuteDataList.size(); i++) {
            List<AlarmHrvData> list = buildAlarmList(fiveMinuteDataList.get(i));
            if (list != null) {
                alarmHRVlist.addAll(list);
            }
        }
        Logger.error("数据DF读取处理，" + 20 + " group alarmHRVlist:" + alarmHRVlist.size());
        return alarmHRVlist;
    }


    /**
     * Ends day times; it is reached from either the end packet or the timeout. The buffer is
     * copied before the timer is cancelled and the data saved, so packets added meanwhile do not
     * change what is parsed.
     */
    private void finishDay(int times) {
        Logger.info("数据DF读取处理，5分钟原始[心率]数据," + currentLocation + "天，读取结束");
        long start = System.currentTimeMillis();
        List<byte[]> callBackData = copyValues(rawCaches);
        Logger.info("数据DF读取处理，" + callBackData.size() + ",拷贝时长：" + (System.currentTimeMillis() - start));
        cancel(times);
        saveDay(callBackData, times);
        Logger.info("5分钟原始[心率]数据," + times + "天，读取结束");

        // With allNums 3 and not single-day, day 0 leads to day 1 and day 1 to day 2. Day 2 gives
        // next 3 > 2, so the run finishes.
        int nextTime = times + 1;
        if (nextTime <= allNums - 1 && !mSync) {
            if (rawCaches != null && !rawCaches.isEmpty()) {
                rawCaches.clear();
            }
            retry(nextTime);
        } else {
            finishReading();
        }
    }

    /**
     * Runs the whole request path again for the next day, reusing the connection and flags; start
     * resets the day state and the timer.
     */
    private void retry(int times) {
        start(mClient, address, device, new DayRequest(times, 1, mSync, allNums), ORIGIN_DATA_HRvAlarm, readAlarmHrv);
    }


    /**
     * TimeData months are 1-based and Calendar months 0-based, hence the -1 and +1. Calendar.add
     * carries overflow into the larger fields; e.g. 23:59:00 plus 120 seconds gives 00:01:00 on
     * the next day.
     */
    public TimeData addSeconds(TimeData time, int second) {
        int year = time.getYear();
        int month = time.getMonth() - 1;
        int day = time.getDay();
        int hour = time.getHour();
        int minute1 = time.getMinute();
        int sec = time.getSecond();
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day, hour, minute1, sec);

        calendar.add(Calendar.SECOND, second);

        int year2 = calendar.get(Calendar.YEAR);
        int month2 = calendar.get(Calendar.MONTH) + 1;
        int day2 = calendar.get(Calendar.DATE);
        int hour2 = calendar.get(Calendar.HOUR_OF_DAY);
        int minute2 = calendar.get(Calendar.MINUTE);
        int sec2 = calendar.get(Calendar.SECOND);
        TimeData time2 = new TimeData(year2, month2, day2, hour2, minute2, sec2);
        return time2;
    }

    /**
     * Iterating a synchronized list requires holding its lock, so the loop runs inside
     * synchronized(values). Each array is cloned so the copy shares no buffers with the cache.
     */
    public List<byte[]> copyValues(List<byte[]> values) {
        synchronized (values) {
            List<byte[]> newValues = new ArrayList<>(values.size());
            for (byte[] bytes : values) {
                newValues.add(bytes.clone());
            }
            return newValues;
        }
    }


    /**
     * Entry point for each day. It resets currentLocation to -1 and takes the single-day flag and
     * day count from the request. It then arms the timeout, clears the buffer and writes the
     * request, with a fresh parser created just before the write.
     */
    public void start(a_2 client, String address, h_2 device,
                      DayRequest request, boolean origin_data_HRvAlarm_red, boolean state) {
        mClient = client;
        this.address = address;
        this.device = device;
        int day = request.getDay();
        currentLocation = -1;
        mSync = request.isSingleDay();
        ORIGIN_DATA_HRvAlarm = origin_data_HRvAlarm_red;
        readAlarmHrv = state;
        allNums = request.getDayCount();
        Logger.info("数据DF读取处理，ORIGIN_DATA_DAY:" + allNums);
        startDay(day);
        byte[] request2 = buildRequest(request);

        Logger.info("数据DF读取处理：" + ByteUtils.toHex(request2));

        parser = new DayParser();
        super.write(request2, client, address, device);
    }

    /**
     * Packets shorter than 20 bytes are dropped. Every other packet, end packets included, is
     * buffered before its header is inspected.
     */
    @Override
    public void onNotifyData(byte[] data) {
        super.onNotifyData(data);
        if (data.length < 20) {
            Logger.error("原始数据长度有误");
            return;
        }

        rawCaches.add(data);
        int[] packHead = ByteUtils.toIntArray(data);

        // An end packet has 0xFF in both byte 1 and byte 2.
        boolean over = data[1] == data[2] && data[2] == (byte) 0xFF;
        if (over) {
            // currentLocation is -1 only after start or an earlier end packet. If no first packet
            // arrived since then, the day is taken from byte 7 of this end packet.
            if (currentLocation == -1) {
                currentLocation = packHead[7];
            }
            // Total block count built from bytes 3 and 4. It is reported as both total and
            // current, so progress shows the day as complete.
            int allBlock = ByteUtils.bytesToInt(data[4], data[3]);
            Logger.info("数据DF读取处理，结束包:" + ByteUtils.toHex(data));
            Logger.info("数据DF读取处理，结束包:allBlock->" + allBlock);
            syncCallback.onReadOriginProgress(currentLocation,
                    DateUtils.getDateByOffset(-currentLocation), allBlock, allBlock);
            // Resetting both values afterwards makes the next first packet start a fresh day and a
            // fresh block count.
            finishDay(currentLocation);
            lastIndex = -1;
            currentLocation = -1;
        } else {

            // In every non-end packet, bytes 1 and 2 hold the block number and byte 3 the packet's
            // index within its block, which is 0 for the first packet.
            int currentBlock;
            if (data[3] == 0) {
                // First packet of a block: carries the day and the block count
                currentLocation = packHead[7];
                currentBlock = ByteUtils.bytesToInt(data[2], data[1]);
                allIndex = ByteUtils.bytesToInt(data[5], data[4]);
                Logger.info("数据DF读取处理，首包:" + ByteUtils.toHex(data) + ",readingDay:" + currentLocation);
                Logger.info("数据DF读取处理，首包:currentBlock->" + currentBlock + ",allBlock->" + allIndex + ",currentBlock package index:" + (data[3] & 0xFF)
                        + ",currentBlock package all index:" + (data[6] & 0xFF));
                // Progress is reported once per block, when the block number changes.
                if (lastIndex != currentBlock) {
                    syncCallback.onReadOriginProgress(currentLocation,
                            DateUtils.getDateByOffset(-currentLocation), allIndex, currentBlock);
                }
            } else {
                currentBlock = ByteUtils.bytesToInt(data[2], data[1]);
                Logger.info("数据DF读取处理，中间包:" + ByteUtils.toHex(data));
                Logger.info("数据DF读取处理，中间包:currentBlock->" + currentBlock + ",currentBlock package index:" + (data[3] & 0xFF));
                if (lastIndex != currentBlock) {
                    syncCallback.onReadOriginProgress(currentLocation,
                            DateUtils.getDateByOffset(-currentLocation), allIndex, currentBlock);
                }

            }
            lastIndex = currentBlock;
        }

    }

    /**
     * Sets the listener before processing. The listener must be an OriginDataListener, or the cast
     * fails.
     */
    public void receivePacket(byte[] data, OriginListener s) {
        syncCallback = (OriginDataListener) s;
        onNotifyData(data);
    }

    /**
     * Request layout: byte 0 is 0xDF, bytes 1 and 2 hold the position low byte first, and byte 3
     * holds the low byte of the day. The other 16 bytes stay 0.
     */
    public byte[] buildRequest(DayRequest times) {
        int time = times.getDay();
        byte[] request = new byte[20];
        request[0] = (byte) 0xDF;
        request[1] = ByteUtils.lowByte((short) times.getPosition());
        request[2] = ByteUtils.highByte((short) times.getPosition());
        request[3] = ByteUtils.lowByte((short) time);
        return request;
    }
}
