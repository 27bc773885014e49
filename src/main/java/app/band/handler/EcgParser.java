/*
 * Downloads day records from the device page by page. initialize writes a start command and arms a
 * 35-second timeout. Each notification of at least 20 bytes is decoded into a BloodSettings record
 * using one of two layouts, chosen by a device setting. The record is reported to the
 * BatteryOriginListener and collected in dataList. When checkAndFinish sees the end of a page, or
 * the timer fires, the page is summarized through DataAssembler and the next page is requested,
 * until groupCount pages are done or single-day mode stops after one. onNotifyData and the timeout
 * task both lock the instance. dataListener must be set through setListenerAndParse before any
 * packet is processed.
 */
package app.band.handler;

import app.device.data.AlarmSample;
import app.device.data.BloodSettings;
import app.device.data.DayBundle;
import app.device.data.HalfHourRateData;
import app.device.data.HalfHourSportData;
import app.device.data.TimeData;
import app.listener.BatteryOriginListener;
import app.listener.OriginListener;
import app.prefs.DeviceSettings;
import app.device.request.DayRequest;
import app.util.ByteUtils;
import app.util.DataAssembler;
import app.util.DateUtils;
import app.util.Logger;
import app.util.MathUtil;
import ble.device.ops.BaseOperate;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 数据处理类
 * 解析设备分页上传的日数据
 */
public class EcgParser extends BaseOperate {
    /**
     * This field is static, so a value assigned by initialize is shared by every instance.
     */
    private static int groupCount = 3;
    List<BloodSettings> dataList = new ArrayList<>();
    com.inuker.bluetooth.library.a_2 client;
    String address;
    com.inuker.bluetooth.library.j.j.h_2 config;
    BatteryOriginListener dataListener;

    private boolean simpleFormat = false;//为 true 时按分段格式解析
    Timer timer;

    private boolean stopped = false;//为 true 时只同步当前一页

    /**
     * 进度百分比
     */
    private float ratio = 0f;

    /**
     * 计算进度比率
     */
    private float computeRatio(int itemIndex, float items, int total) {
        // Outside single-day mode, each page owns 1/groupCount of the bar, and progress inside the
        // page is added on top. Example with groupCount 3, page 1, items 5 and total 10: 1/3 +
        // 5/10 × 1/3 = 0.5. A zero items or total counts the page as fully done. In single-day
        // mode the result is items/total, or 1 when either is zero.
        float page = 1f / groupCount;
        float ratio = 1f;
        if (stopped) {
            if (total != 0 && items != 0) {
                ratio = items / total;
            }
        } else {
            float item = 1f / (groupCount);
            float itemProgress = items != 0 && total != 0 ? (items / total * item) : item;
            ratio = page * itemIndex + itemProgress;
        }

        return ratio;
    }


    private void finish() {
        // Ratio 1 is sent only from here, because onNotifyData suppresses a ratio of exactly 1.
        dataListener.onRatio(1);
        dataListener.onFinish();
    }

    /**
     * 重新开始超时计时
     * 清空数据列表
     */
    private void clearAndSchedule(int currentPage) {
        // Restarting the timer cancels any task still pending from the previous page before the
        // list is reused.
        startTimeout(currentPage);

        if (!dataList.isEmpty()) {
            dataList.clear();
        }
    }

    /**
     * 发送当前数据
     */
    private void sendSummary(List<BloodSettings> dataList, int currentPage) {
        // A page with no collected records produces no onDayBundle callback.
        if (dataList == null || dataList.isEmpty()) return;
        DataAssembler assembler = new DataAssembler();
        List<HalfHourRateData> rateList = assembler.buildRates(dataList, currentPage);
        List<HalfHourSportData> sportList = assembler.buildSports(dataList, currentPage);
        List<AlarmSample> alarmList = assembler.buildAlarms(dataList);
        int ecgCount = assembler.countEcg(dataList);
        dataListener.onDayBundle(new DayBundle(rateList, sportList, alarmList, ecgCount));
    }

    private BloodSettings parseDataPacket(byte[] buf) {
        int year = -1;
        int month = -1;
        int minute = 0;
        // In the segmented layout, the record id comes from bytes 2 and 1 (byte 2 high) and the
        // sequence from bytes 4 and 3. Byte 5 packs a segment number and an hour. The other fields
        // are read from bytes 6 to 16.
        int[] receiveBytes = ByteUtils.toIntArray(buf);
        String[] hexStr = ByteUtils.toHexStrings(buf);
        //流水号
        int indexz = Integer.valueOf(hexStr[2] + hexStr[1], 16);

        //序号
        int index = Integer.valueOf(hexStr[4] + hexStr[3], 16);

        int segmentIndex = getSegment(receiveBytes[5]);
        // Bytes 6 and 7 are read high byte first and divided by 10, then rounded to one decimal.
        // Bytes 8 and 9 are divided by 1000 and rounded to three decimals.
        double sbp = MathUtil.round((double) Integer.valueOf(hexStr[6] + hexStr[7], 16) / 10, 1);
        double dbp = MathUtil.round((double) Integer.valueOf(hexStr[8] + hexStr[9], 16) / 1000, 3);
        int hr = receiveBytes[14];
        int hrv = receiveBytes[15];
        int mid = receiveBytes[16];
        int steps = Integer.valueOf(hexStr[10] + hexStr[11], 16);
        int hs = Integer.valueOf(hexStr[12] + hexStr[13], 16);

        // From onNotifyData this branch always runs, because shorter packets are dropped there. A
        // shorter buffer keeps year and month at -1 and minute at 0.
        if (buf.length >= 20) {
            year = receiveBytes[17];
            month = receiveBytes[18];
            minute = receiveBytes[19];
        }
        //段号越大日期越早，所以 timeNum 为负数
        int timeNum = -(segmentIndex);
        String date = DateUtils.getDateByOffset(timeNum);
        TimeData timeData = DateUtils.parseDate(date);
        // The hour is the offset within the segment, and the minute comes from byte 19.
        timeData.setHour(getOffset(receiveBytes[5]));
        timeData.setMinute(minute);

        BloodSettings bloodSettings = new BloodSettings(timeData.formatDate(), index, indexz, timeData, hr, hs, steps, hrv, mid, year, month, -1, dbp, sbp);
        // Source 2 marks segmented-layout records. The simple layout sets 0 or 1.
        bloodSettings.setSource(2);
        return bloodSettings;
    }

    /**
     * 获取段落的id
     */
    private int getSegment(int utc) {
        // Example: a byte value of 70 gives segment 70 / 32 = 2, which means two days back.
        int segment = utc / 32;
        return segment;
    }

    /**
     * 段内的偏移
     * （0-31）
     */
    private int getOffset(int utc) {
        // Example: 70 % 32 = 6, so that record is at hour 6.
        return utc % 32;
    }

    private void startTimeout(int currentPage) {
        // Cancelling the old timer keeps at most one timeout pending.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // The task records the new timer as its owner, which is how a stale task recognises that
        // it has been replaced.
        timer.schedule(new TimeoutTask(currentPage), 35 * 1000);
    }

    /**
     * 停止定时器
     */
    private void cancelTimeout(int currentPage) {
        // currentPage is not used; the timer is cleared whatever the page.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * In the simple layout, byte 5 is a day offset (0 today, 1 yesterday, 2 the day before), and
     * any other value falls back to today. Byte 7 is the day of month, byte 8 the hour and byte 9
     * the minute.
     */
    private BloodSettings parseSimplePacket(byte[] packetData) {
        int[] newBuf = ByteUtils.toIntArray(packetData);
        //字节转为16进制字符串
        String[] newStrBuf = ByteUtils.toHexStrings(packetData);

        //流水号
        int indexz = Integer.valueOf(newStrBuf[2] + newStrBuf[1], 16);

        //序号
        int index = Integer.valueOf(newStrBuf[4] + newStrBuf[3], 16);

        int day = newBuf[5];
        int beforeDay = newBuf[7];//当前日的序号，和当前数据对比
        int hour = newBuf[8];//小时
        int minute = newBuf[9];//分钟

        int hr = newBuf[14];
        int hrv = newBuf[15];
        int mid = newBuf[16];
        int steps = Integer.valueOf(newStrBuf[10] + newStrBuf[11], 16);
        int hs = Integer.valueOf(newStrBuf[12] + newStrBuf[13], 16);

        String dateStr = DateUtils.today();
        if (day == 0) {
            //当天
            dateStr = DateUtils.today();
        } else if (day == 1) {
            //昨天
            dateStr = DateUtils.getDateByOffset(-1);
        } else if (day == 2) {
            //前天

            dateStr = DateUtils.getDateByOffset(-2);
        }

        TimeData timeData = DateUtils.parseDate(dateStr);
        // When the day-of-month in byte 7 does not match the computed date, only the sequence and
        // record id are filled in.
        if (beforeDay != timeData.getDay()) {
            BloodSettings bloodSettings = new BloodSettings();
            bloodSettings.setSequence(index);
            bloodSettings.setRecordId(indexz);
            return bloodSettings;
        }
        timeData = new TimeData(timeData.getYear(), timeData.getMonth(), beforeDay, hour, minute);
        BloodSettings bloodSettings = new BloodSettings(dateStr, index, indexz, timeData, hr, hs, steps, hrv, mid);
        // Calorie and distance are derived from the step count and the stored height. The source
        // is set to 1 or 0 according to the same stored step flag.
        int personHeight = DeviceSettings.getInstance(context).getPersonHeight();
        boolean hasCalcStep = DeviceSettings.getInstance(context).hasCalcStepNew();

        bloodSettings.setAdjustedRate(MathUtil.calcCalorie(steps, personHeight, 3, hasCalcStep));
        bloodSettings.setRate(MathUtil.calcDistance(steps, personHeight));

        if (hasCalcStep) {
            bloodSettings.setSource(1);
        } else {
            bloodSettings.setSource(0);

        }

        return bloodSettings;
    }


    /**
     * 一包数据采集完毕
     */
    private void onPacketComplete(int currentPage) {
        // The timer is cancelled first, so the timeout cannot summarize a page that has already
        // completed.
        cancelTimeout(currentPage);
        sendSummary(dataList, currentPage);
        int nextPage = currentPage + 1;
        continueOrFinish(nextPage);
    }

    /**
     * 继续请求或者结束请求
     */
    private void continueOrFinish(int nextPage) {
        // Example with groupCount 3: pages 0, 1 and 2 are requested, and after page 2 completes
        // nextPage is 3, so finish runs. Single-day mode finishes after the first page.
        if (nextPage <= groupCount - 1 && !stopped) {
            sendRequest(nextPage);
        } else {
            finish();
        }
    }

    /**
     * 发送请求同步下一页的数据
     */
    private void sendRequest(int nextPage) {
        DayRequest sendBean = new DayRequest(nextPage, 1, stopped, groupCount);
        // Re-entering initialize resets the ratio, restarts the timer, clears dataList and writes
        // the next start command.
        initialize(client, address, config, sendBean);
    }


    public void initialize(com.inuker.bluetooth.library.a_2 client, String address, com.inuker.bluetooth.library.j.j.h_2 config, DayRequest model) {
        this.client = client;
        this.address = address;
        this.ratio = 0;
        this.config = config;
        int index = model.getDay();
        this.stopped = model.isSingleDay();
        this.groupCount = model.getDayCount();
        // When this setting is on, packets are decoded with the segmented layout.
        this.simpleFormat = DeviceSettings.getInstance(context).hasSportOrV4Protocol();
        clearAndSchedule(index);
        super.write(buildStartCommand(model), client, address, config);
    }

    /**
     * 处理蓝牙返回的相关数据
     */
    @Override
    public synchronized void onNotifyData(byte[] value) {
        super.onNotifyData(value);

        // Short packets are dropped without touching the timer.
        if (value.length < 20) {
            return;
        }
        int[] bytes = ByteUtils.toIntArray(value);
        // In the segmented layout the page is byte 5 divided by 32. Otherwise the raw byte 5 is
        // used, which is the day offset of the simple layout.
        int currentPage = bytes[5];
        currentPage = simpleFormat ? getSegment(currentPage) : currentPage;

        BloodSettings bloodSettings = simpleFormat ? parseDataPacket(value) : parseSimplePacket(value);
        int allPack = bloodSettings.getTotal();
        int index = bloodSettings.getValue();

        ratio = computeRatio(currentPage, index, allPack);

        dataListener.onSample(currentPage, bloodSettings.getSample(), allPack, index);

        // A ratio of exactly 1 is held back so that finish is the only sender of 1.
        if (ratio != 1) {
            dataListener.onRatio(ratio);
        }
        // Records without time data are reported through onSample but are neither collected nor
        // passed to onItem.
        if (bloodSettings.getTimeData() != null) {
            dataList.add(bloodSettings);
            dataListener.onItem(bloodSettings);
        }
        checkAndFinish(value, currentPage);
    }

    /**
     * 判断当前页是否已接收完毕
     */
    private void checkAndFinish(byte[] value, int currentPage) {
        // The page ends when bytes 1–2 equal bytes 3–4 pairwise, or when bytes 3 and 4 are both
        // zero, or when bytes 1 and 2 are both zero. Example: 0x0A,0x00,0x0A,0x00 ends the page.
        if ((value[1] == value[3] && value[2] == value[4]) || (value[3] == value[4] && value[3] == 0) || (value[1] == value[2] && value[1] == 0)) {
            onPacketComplete(currentPage);
        }
    }

    /**
     * 要发送的数据包的装配
     */
    public byte[] buildStartCommand(DayRequest model) {
        // The command is four bytes: header -47, elements 3 and 2 of the converted position, then
        // the low byte of the day.
        byte[] bytes = ByteUtils.intToBytes(model.getPosition());

        return new byte[]{-47, bytes[3], bytes[2], ByteUtils.lowByte((short) model.getDay())};
    }


    public void setListenerAndParse(byte[] data, OriginListener listener) {
        // Any other listener type is logged, and the packet is dropped unparsed.
        if (listener instanceof BatteryOriginListener) {
            this.dataListener = (BatteryOriginListener) listener;

            onNotifyData(data);
        } else {
            Logger.error("传入的接口有误，IOriginDataListener");
        }


    }

    /**
     * The timeout task completes its page if no packet ends it within 35 seconds.
     */
    class TimeoutTask extends TimerTask {
        int sequence;
        final Timer owner;

        public TimeoutTask(int sequence) {
            this.sequence = sequence;
            this.owner = timer;
        }

        @Override
        public void run() {
            // The task locks the same instance as onNotifyData. A task whose timer has since been
            // replaced or cleared returns without acting, which covers a cancel that races with a
            // run already started.
            synchronized (EcgParser.this) {
                if (owner != timer) {
                    return;
                }
                onPacketComplete(sequence);
            }
        }
    }
}
