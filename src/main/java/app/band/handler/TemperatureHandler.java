/*
 * Stored raw temperature records are read from a device one day at a time. startReading saves the
 * connection, restarts a 70-second timeout, empties the buffer and writes a 20-byte request. Each
 * notified packet of at least 20 bytes is buffered and reported as progress. When its two counts
 * match or either is zero, finishDay copies the buffer, cancels the timeout and passes parsed
 * records to listener.onData. It then requests the next day, or calls finishReading, which reports
 * progress 1 and onComplete. If packets stop, the timeout finishes the day with whatever was
 * buffered. The listener must be set through readWithListener before packets are handled.
 */
package app.band.handler;

import ble.device.ops.BaseOperate;
import app.listener.TemperatureListener;
import app.device.data.TemperatureData;
import app.device.data.TimeData;
import app.device.request.DayRequest;
import app.util.ByteUtils;
import app.util.FloatUtils;
import app.util.Logger;
import com.inuker.bluetooth.library.a_2;
import com.inuker.bluetooth.library.j.j.h_2;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TemperatureHandler extends BaseOperate {

    /**
     * The total number of days to read; it is static, so every instance shares the value each
     * startReading overwrites.
     */
    private static int ORIGIN_DATA_DAY = 3;


    /**
     * 读体温原始数据时  TIME
     */
    private static final int TIME_READ_TEMPERATURE_DATA = 70 * 1000;


    /**
     * 为 true 时只读取请求的那一天，不继续读取后续天数
     */
    private boolean readFinished;

    /**
     * The connection is kept so that requestDay can issue the next day's read from the
     * notification or timer path.
     */
    a_2 client;
    String address;
    h_2 connection;

    /**
     * 读体温原始数据时，超时一天时 超时的处理
     */
    Timer timeoutTimer;

    TemperatureListener listener;

    /**
     * Packets arrive on notification calls while finishDay may run on the timer thread, so the
     * list is synchronized.
     */
    List<byte[]> dataList = Collections
            .synchronizedList(new ArrayList<>());


    public List<byte[]> copyList(List<byte[]> origin) {
        // Iterating a synchronized list needs the lock held; cloning each array keeps the copy
        // unchanged by the later clear or by reuse of the incoming arrays.
        synchronized (origin) {
            List<byte[]> newList = new ArrayList<byte[]>(origin.size());
            for (byte[] curObj : origin) {
                byte[] newObj = curObj.clone();
                newList.add(newObj);
            }
            return newList;
        }
    }

    /**
     * 开启体温读取
     */
    public void startReading(a_2 client, String address, h_2 connection, DayRequest dayRequest) {
        this.client = client;
        this.address = address;
        this.connection = connection;

        int dayCount = dayRequest.getDay();
        // isSingleDay stops finishDay from requesting further days and switches computeTemperature
        // to per-day progress.
        readFinished = dayRequest.isSingleDay();
        readFinished = dayRequest.isSingleDay();
        ORIGIN_DATA_DAY = dayRequest.getDayCount();
        Logger.info("温度数据读取处理，ORIGIN_DATA_DAY:" + ORIGIN_DATA_DAY);

        // The timer is restarted and the buffer cleared before the write, so a reply cannot land
        // in stale data.
        prepareDay(dayCount);

        byte[] read = buildRequestPacket(dayRequest);
        Logger.info("温度数据读取处理：" + ByteUtils.toHex(read));

        super.write(read, client, address, connection);
    }

    /**
     * @param dayCount
     * 标记天数
     */
    private void prepareDay(int dayCount) {
        // 设置超时时间
        scheduleTimeout(dayCount);
        if (!dataList.isEmpty()) {
            dataList.clear();
        }
    }

    private byte[] buildRequestPacket(DayRequest dayRequest) {
        // The unset bytes of the 20-byte request stay zero.
        byte[] reading = new byte[20];
        // 注:读取原始数据
        reading[0] = (byte) 0x88;
        reading[1] = 0x01;
        // 注:读取原始数据的天数,需按天读取
        reading[2] = ByteUtils.lowByte((short) dayRequest.getDay());
        // 读取原始数据的总包数
        reading[3] = ByteUtils.lowByte((short) dayRequest.getPosition());
        reading[4] = ByteUtils.highByte((short) dayRequest.getPosition());
        return reading;
    }


    @Override
    public void onNotifyData(byte[] data) {

        if (data.length < 20)
            return;
        // The closing packet is buffered before the end check, so finishDay includes it in what it
        // saves.
        dataList.add(data);
        // check comes from bytes 3 and 4 and downCount from bytes 5 and 6, the same count fields
        // parseTemperature reads.
        int check = ByteUtils.bytesToInt(data[4], data[3]);
        int downCount = ByteUtils.bytesToInt(data[6], data[5]);
        float progress = computeTemperature(data[2], downCount, check);
        listener.onDayProgress(data[2], "", check, downCount);
        listener.onProgress(progress);

        // Equal counts mean the last packet of the day has arrived, for example 12 of 12.
        if (data[3] == data[5] && data[4] == data[6]) {
            Logger.info("数据读取处理，正常包数相同");
            int day = ByteUtils.toIntArray(data)[2];
            finishDay(day);
        }
        // 5分钟温度数据，第0天
        else if ((data[3] == data[4] && data[3] == 0x00)
                || (data[5] == data[6] && data[5] == 0x00)) {
            Logger.info("数据读取处理，不正常包数相同，都为0包");
            int day = ByteUtils.toIntArray(data)[2];
            finishDay(day);
            Logger.info("5分钟温度[体温]数据," + day + "天，为空读取结束||只有一包读取结束");
        }
    }

    private float computeTemperature(int day, float downCount, int check) {
        float progress = 1.0f;
        // In single-day mode progress is downCount/check, for example 5/10 = 0.5, and 1 if either
        // count is zero.
        if (readFinished) {
            if (check == 0 || downCount == 0) {
                return progress;
            }
            progress = downCount * 1.0f / check;
        } else {
            // 如果有多天存储的记录(会加载多次)
            float oneDayProgress = 1.0f / ORIGIN_DATA_DAY;
            // 每条数据按照每一天的总进度的均分
            float curDayProgress = (downCount == 0 || check == 0) ? 1 * oneDayProgress : downCount * 1.0f / check * oneDayProgress;
            // Over several days each day takes an equal share; with 3 days, day 1 and 5 of 10
            // packets gives 1/3 + 0.5·1/3 = 0.5.
            progress = day * oneDayProgress + curDayProgress;
        }

        return progress;
    }

    public void readWithListener(byte[] bytes, TemperatureListener listener) {
        this.listener = listener;
        onNotifyData(bytes);
    }


    /**
     * @param day
     * 完成一天的体温数据同步
     */
    private void finishDay(int day) {
        Logger.info("[tempture data]，" + ("[tempture data]," + day + "天，读取结束"));
        long start = System.currentTimeMillis();
        // The copy is parsed while new requests may refill this.dataList.
        List<byte[]> dataList = copyList(this.dataList);
        Logger.info("[tempture data]，" + dataList.size() + ",拷贝时长：" + (System.currentTimeMillis() - start));
        cancelTimeout(day);
        // 保存数据
        saveData(dataList);

        Logger.info("[tempture data]," + day + "天，读取结束");

        // 读取下一天的数据
        int dayCount = day + 1;
        // The next day is requested only while it is below ORIGIN_DATA_DAY; with 3 days, day 0
        // leads to 1, day 1 to 2, and day 2 finishes.
        if (dayCount <= ORIGIN_DATA_DAY - 1 && !readFinished) {
            // 如果上次读取数据时未清空 需手动清空
            if (this.dataList != null && !this.dataList.isEmpty()) {
                this.dataList.clear();
            }
            requestDay(dayCount);
        } else {
            // 重置
            finishReading();
        }
    }

    private void requestDay(int day) {
        DayRequest request = new DayRequest(day, 1, readFinished, ORIGIN_DATA_DAY);
        startReading(client, address, connection, request);
    }

    /**
     * 处理温度数据
     */
    private void saveData(List<byte[]> original) {
        Logger.debug("--------" + "[tempture data]，保存数据" + "-----------");
        List<TemperatureData> list = null;
        // Records that parseTemperature rejects are skipped; an empty buffer sends nothing to
        // onData.
        if (original != null && !original.isEmpty()) {
            list = new ArrayList<TemperatureData>();
            for (int i = 0; i < original.size(); i++) {
                byte[] data = original.get(i);
                TemperatureData _temperatureData = parseTemperature(data);
                if (_temperatureData == null)
                    continue;
                list.add(_temperatureData);
            }
            listener.onData(list);
        } else {
            Logger.info("callBackData original: null");
        }
    }

    /**
     * Layout: byte 2 is the day, bytes 7–10 are month, day, hour and minute, and bytes 11–12 and
     * 13–14 are two values in tenths of a degree, low byte first. For example, 0x6F 0x01 is 367,
     * giving 36.7. The year is not in the packet, so the current one is used, or the last one for
     * a month after the current.
     */
    private TemperatureData parseTemperature(byte[] data) {
        int[] intData = ByteUtils.toIntArray(data);
        String[] strData = ByteUtils.toHexStrings(data);
        int day = intData[2];
        int tempCount = Integer.valueOf(strData[4] + strData[3], 16);
        int downCount = Integer.valueOf(strData[6] + strData[5], 16);
        int cMonth = intData[7];
        int cDay = intData[8];
        int cHour = intData[9];
        int cMin = intData[10];

        Calendar calendar = Calendar.getInstance();
        TimeData timeData = new TimeData();
        int cYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, hence the +1; in March, a record for month 12 is dated
        // the previous year.
        if (cMonth > calendar.get(Calendar.MONTH) + 1) {
            cYear--;
        }
        timeData.setYear(cYear);
        timeData.setMonth(cMonth);
        timeData.setDay(cDay);
        timeData.setHour(cHour);
        timeData.setMinute(cMin);

        int computeCount = Integer
                .valueOf(strData[12] + strData[11], 16);
        int computeDown = Integer
                .valueOf(strData[14] + strData[13], 16);
        float temperatrueTmp = computeCount * 1.0f / 10;
        float temperatrueTmpB = computeDown * 1.0f / 10;

        temperatrueTmp = FloatUtils.round("" + temperatrueTmp, 1);
        temperatrueTmpB = FloatUtils.round("" + temperatrueTmpB, 1);
        // A record is dropped when the first value is outside 12–48, the hour is 24 or more, the
        // minute is 60 or more, or the count is zero.
        if (!isValidTemperature(temperatrueTmp)) {
            return null;
        }
        if (cHour >= 24 || cMin >= 60) {
            return null;
        }
        if (tempCount == 0)
            return null;
        TemperatureData temperatureData = new TemperatureData(tempCount, downCount, timeData, false, temperatrueTmp, temperatrueTmpB);
        Logger.info("[tempture data]数据,细节" + day + "天：" + temperatureData.toString());
        return temperatureData;
    }

    /**
     * 读体温原始数据时，总包数返回错误时 ,进行超时判断,应对的处理
     */

    private void scheduleTimeout(int dayCount) {
        // Only one timeout is pending at a time, because a cancelled Timer discards its scheduled
        // task.
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        timeoutTimer = new Timer();
        TimeoutTask task = new TimeoutTask(dayCount);
        timeoutTimer.schedule(task, TIME_READ_TEMPERATURE_DATA);
        Logger.info("温度数据读取处理，添加" + dayCount + "天的超时判断");
    }

    /**
     * The task runs on the Timer's own thread and finishes the day with whatever packets were
     * buffered, then moves on as a normal finish would.
     */
    class TimeoutTask extends TimerTask {
        int day;

        public TimeoutTask(int day) {
            this.day = day;
        }

        @Override
        public void run() {
            Logger.warn("温度数据,执行超时判断");
            // 完成第n天的检测
            finishDay(day);
        }
    }

    private void cancelTimeout(int dayCount) {
        Logger.info("[tempture data]，取消" + dayCount + "天的超时判断");
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
    }


    /**
     * 完成读取
     */
    private void finishReading() {
        // The pending timeout is cancelled so it cannot trigger another finishDay after
        // completion.
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        Logger.info("[tempture data]," + "全部正常读取结束");
        float progress = 1;
        listener.onProgress(progress);
        listener.onComplete();
    }

    public boolean isValidTemperature(float value) {
        // Both bounds are inclusive, so 12.0 and 48.0 pass.
        if (value >= 12f && value <= 48) {
            return true;
        }
        return false;
    }

}
