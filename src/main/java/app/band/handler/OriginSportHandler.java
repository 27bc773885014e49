/*
 * Reads several days of stored sport-mode data from a band over BLE, one day per request, and
 * rebuilds each day's notification packets into a header and a list of record items. start loads
 * the day count from DeviceSettings and calls readNextDay, which sends a 0xd4 read command for the
 * current day. Each notification routed through onNotifyDataWithCallback is added to the shared
 * packet list. onNotifyData then reports progress and, once the packet sequence equals the packet
 * total, passes the buffer to processPackets. processPackets either delivers the header and items
 * or skips a bad day, and always ends with readNextDay, so days are read strictly in order until
 * onComplete fires.
 */
package app.band.handler;

import app.callback.ResponseCallback;
import app.device.data.OriginSportItem;
import app.device.data.SportOriginHeader;
import app.device.data.TimeData;
import app.listener.OriginSportCallback;
import app.prefs.DeviceSettings;
import app.util.ByteUtils;
import app.util.DateUtils;
import app.util.Logger;
import app.util.MathUtil;
import ble.device.ops.BaseOperate;

import com.inuker.bluetooth.library.a_2;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OriginSportHandler extends BaseOperate {


    /**
     * Set again from every incoming notification's ResponseCallback; used for progress, header,
     * items and completion events.
     */
    OriginSportCallback callback;

    /**
     * Raw notifications for the day being read; they build up across notifications and are cleared
     * only just before the next day's command is sent.
     */
    private List<byte[]> packets = new ArrayList<>();

    a_2 device;

    String address;

    com.inuker.bluetooth.library.j.j.h_2 listener;

    /**
     * 当前读取第n天的运动模式数据
     */
    int currentDay = -1;

    /**
     * 总共需要读几天的运动模式数据
     */
    int totalDays = -1;

    /**
     * Last fraction computed by calculateProgress; start resets it to 0.
     */
    private float progress = 0;

    /**
     * Gives each day an equal slice of 1/totalDays and fills the current day's slice by packet
     * ratio. Example: totalDays 4, currentDay 1, packet 5 of 10 gives 0.25*1 + 0.5*0.25 = 0.375;
     * if either packet number is zero the whole slice counts, giving 0.5.
     */
    private float calculateProgress(float originPackageNumber, int allPackage) {

        float coefficient = 1f / totalDays;

        float coffecitentProgress;
        if (allPackage != 0 && originPackageNumber != 0f) {
            coffecitentProgress = (originPackageNumber / allPackage) * coefficient;
        } else {
            coffecitentProgress = coefficient;
        }
        float totalProgress = coefficient * currentDay + coffecitentProgress;
        Logger.debug("originPackageNumber=" + originPackageNumber + ",allPackage=" + allPackage + ",progress=" + totalProgress);
        return totalProgress;
    }

    private int calculateGap(int duration, int totalHeartRates, double totalDistanceInMeters) {

        // Integer-truncated (duration - second value) / distance, or 0 when the distance is 0,
        // which avoids dividing by zero. Example: 1800 s, 300 and 1.5 give 1500 / 1.5 = 1000.
        int minGap = totalDistanceInMeters != 0 ? (int) ((duration - totalHeartRates) / totalDistanceInMeters) : 0;
        return minGap;
    }

    /**
     * 运动数据体
     */
    private OriginSportItem parseOriginSportItem(byte[] sportRecordBytes, TimeData day, int spO2, int index) {

        // Expects at least 16 bytes; multi-byte fields are little-endian, built by putting the
        // higher-index hex byte first.
        String[] hex = ByteUtils.toHexStrings(sportRecordBytes);

        int[] values = ByteUtils.toIntArray(sportRecordBytes);
        int weekIndex = values[6];

        int sportMode = values[15];

        String rateA = hex[2] + hex[1];
        String rateB = hex[4] + hex[3];

        String stepA = hex[8] + hex[7];
        String stepB = hex[10] + hex[9];

        String kaA = hex[12] + hex[11];
        String kmA = hex[14] + hex[13];

        // The first two values are the 16-bit fields at bytes 1-2 and 3-4 minus index (the caller
        // passes 3); the other four are the 16-bit fields at bytes 7-8, 9-10, 11-12 and 13-14.
        // Example: bytes 1-2 of 0x2C, 0x01 give "012C" = 300, minus 3 = 297.
        int rate = Integer.valueOf(rateA, 16) - index;
        int step = Integer.valueOf(rateB, 16) - index;
        int ka = Integer.valueOf(stepA, 16);
        int km = Integer.valueOf(stepB, 16);
        int mile = Integer.valueOf(kaA, 16);
        int kilometer = Integer.valueOf(kmA, 16);


        OriginSportItem originSport = new OriginSportItem(day.formatDate(), day, rate, step,
                weekIndex, km, ka, kilometer, mile, sportMode, spO2);

        return originSport;

    }

    /**
     * The output of formatDateTimeWithSeconds must match this pattern; otherwise parse throws
     * ParseException.
     */
    private static Date toDate(TimeData timeData) throws ParseException {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        //将时间格式装化为Date型数据
        Date date = df.parse(timeData.formatDateTimeWithSeconds());

        return date;
    }

    /**
     * Absolute whole seconds between the two times, so argument order does not matter; returns 0
     * if either time cannot be parsed.
     */
    private static int diffSeconds(TimeData start, TimeData end) {
        long result = 0;
        try {

            Date d1 = toDate(start);
            Date d2 = toDate(end);

            //毫秒ms
            long diff = d1.getTime() - d2.getTime();


            result = diff / 1000;


        } catch (ParseException e) {
            e.printStackTrace();
        }
        return (int) Math.abs(result);
    }

    /**
     * Decodes the 42-byte header built by processPackets; any exception, such as a short array or
     * a non-hex string, makes it return null, and the caller then moves on to the next day.
     */
    private SportOriginHeader parseSportHeader(byte[] sportHeadBytes) {

        try {

            Logger.debug("SportModelHead Bytes:" + ByteUtils.toHex(sportHeadBytes));
            String[] hex = ByteUtils.toHexStrings(sportHeadBytes);

            int[] values = ByteUtils.toIntArray(sportHeadBytes);

            // Little-endian fields: 16-bit at bytes 1-2 (start), 8-9 (stop), 31-32, 34-35 and
            // 36-37, and 32-bit at bytes 15-18, 19-22, 23-26 and 27-30.
            String fiveA = hex[2] + hex[1];
            String sevenB = hex[9] + hex[8];
            String eightA = hex[18] + hex[17] + hex[16] + hex[15];
            String nineB = hex[22] + hex[21] + hex[20] + hex[19];
            String tenA = hex[26] + hex[25] + hex[24] + hex[23];
            String elevenB = hex[30] + hex[29] + hex[28] + hex[27];
            String twelveA = hex[32] + hex[31];
            String twelveB = hex[35] + hex[34];
            String thirteenA = hex[37] + hex[36];

            int day = values[0];
            int five = Integer.valueOf(fiveA, 16);

            int six = values[3];
            int seven = values[4];
            int eight = values[5];
            int nine = values[6];
            int ten = values[7];
            int eleven = Integer.valueOf(sevenB, 16);
            int twelve = values[10];
            int thirteen = values[11];
            int fourteen = values[12];
            int fifteen = values[13];
            int sixteen = values[14];
            int seventeen = Integer.valueOf(eightA, 16);
            int eighteen = Integer.valueOf(nineB, 16);
            int nineteen = Integer.valueOf(tenA, 16);
            int twenty = Integer.valueOf(elevenB, 16);
            int eightTeen = Integer.valueOf(twelveA, 16);
            int calorie = Integer.valueOf(twelveB, 16);
            int twoTeen = Integer.valueOf(thirteenA, 16);
            double mileD = eighteen;
            double calorieD = nineteen;
            // Distance and calorie sums are divided by 1000 and rounded by MathUtil.round to 2 and
            // 1 decimal places.
            double mile = MathUtil.round(mileD / 1000d, 2);
            double kilocal = MathUtil.round(calorieD / 1000d, 1);
            // 开始时间与结束时间
            TimeData timeData0 = new TimeData(five, six, seven, eight, nine, ten);
            TimeData timeData1 = new TimeData(eleven, twelve, thirteen, fourteen, fifteen, sixteen);
            int largeWaterTime = values[38];
            // Duration in seconds between start and stop; 0 if either time fails to parse.
            int duration = diffSeconds(timeData1, timeData0);

            int average = values[33];


            // Passes the 16-bit field at bytes 34-35 and the scaled distance; the result is 0 when
            // that distance is 0.
            int minGap = calculateGap(duration, calorie, mile);


            SportOriginHeader sportOriginHeader = new SportOriginHeader(timeData0.formatDate(), timeData0, timeData1, seventeen, duration, twenty, mile, kilocal, eightTeen, average, calorie, twoTeen, minGap, 0, 0, largeWaterTime);

            return sportOriginHeader;
        } catch (Exception e) {

        }
        return null;

    }

    private void processPackets( ) {

        Logger.debug("origin sport model handler one block");
        // A day needs the three header packets; with fewer, nothing is delivered and the next day
        // is requested.
        if (this.packets.size() < 3) {
            this.readNextDay();
            return;
        }

        // 前三包为运动小结
        byte[] sportHeadBytes = new byte[14 * 3];

        for (int i = 0; i < 3; i++) {

            // Each header packet gives its bytes 6 to 19, so header packets must be at least 20
            // bytes long; packet i fills offsets i*14 to i*14+13.
            System.arraycopy(this.packets.get(i), 6, sportHeadBytes, i * 14, 14);

        }


        SportOriginHeader sportOriginHeader = parseSportHeader(sportHeadBytes);

        if (sportOriginHeader != null) {
            Logger.debug("origin sport model head:" + sportOriginHeader.toString());
            //日期有误则读取下一天
            boolean isStartTimeValid = DateUtils.isValidDateTime(sportOriginHeader.getStartTime().formatDateTimeWithSeconds());
            if (!isStartTimeValid) {
                this.readNextDay();
                return;
            }

            boolean isStopTimeValid = DateUtils.isValidDateTime(sportOriginHeader.getStopTime().formatDateTimeWithSeconds());
            if (!isStopTimeValid) {
                this.readNextDay();
                return;
            }
            List<OriginSportItem> list = new ArrayList<>();

            int totalHeartRate = 0;
            int rateCount = 0;
            int lowMinutes = 0;

            for (int k = 3; k < packets.size(); k++) {
                // Every packet after the three header packets is an item stamped with the header
                // start time; the header's getCrc value fills the spO2 argument.
                OriginSportItem record = parseOriginSportItem(packets.get(k), sportOriginHeader.getStartTime(), sportOriginHeader.getCrc(), 3);
                // Only values from 30 to 200 count toward the average. Every value up to 120
                // counts as a low minute, including out-of-range ones such as 0.
                if (record.getHeartRate() >= 30 && record.getHeartRate() <= 200) {
                    totalHeartRate += record.getHeartRate();
                    rateCount++;
                }
                if (record.getHeartRate() <= 120) {
                    lowMinutes++;
                }
                list.add(record);
                Logger.debug("origin sport model item:" + record.toString());
            }
            // The average is replaced only when at least one value was in range; integer division
            // truncates, so 100 and 101 average to 100.
            if (rateCount != 0)
                sportOriginHeader.setAverRate(totalHeartRate / rateCount);
            // Each low record counts as 60 seconds.
            sportOriginHeader.setOxsporttimes(lowMinutes * 60);


            callback.onHeader(sportOriginHeader);
            callback.onItems( list);

        } else {
            Logger.error("\u89e3\u6790\u8fd0\u52a8\u6a21\u5f0f\u539f\u59cb\u6570\u636e\u7684\u8fd4\u56de\u51fa\u9519\u4e86->\u5f00\u59cb\u8bfb\u53d6\u4e0b\u4e00\u5929\u7684\u6570\u636e");
        }

        // Reached both after delivering a day and after an unparsable header, so reading goes on
        // either way.
        this.readNextDay();

    }

    //
    private void readNextDay() {

        Logger.debug("origin sport model read day=" + this.currentDay);
        // Incremented before the check, so start's -1 makes the first request day 0 and the last
        // one day totalDays-1; with totalDays of 0 or less, onComplete fires at once and nothing
        // is written.
        this.currentDay++;

        // 读完所有的天数了
        if (this.currentDay >= this.totalDays) {

            Logger.debug("origin sport model completeRead");
            this.callback.onComplete();

        } else {

            // read another day
            this.clearPackets(); // 手动清除过去包的数据
            // Only the value returned by ByteUtils.lowByte for the day goes into the command.
            byte[] command = this.buildReadCommand(this.currentDay);
            super.write(command, this.device, this.address, this.listener);

        }

    }

    /**
     * Builds a 20-byte command: 0xd4, then the day from ByteUtils.lowByte, with every other byte
     * zero.
     */
    public byte[] buildReadCommand(int day) {


        Logger.debug("getReadCmd=" + day);
        byte datas = ByteUtils.lowByte((short) day);

        byte[] aa = new byte[20];
        aa[0] = (byte) 0xd4;
        aa[1] = datas;

        return aa;

    }


    private void clearPackets() {


        if (!this.packets.isEmpty()) {

            this.packets.clear();
        }


    }

    /**
     * 获取运动模式数据
     */
    public void start(a_2 device, String address, com.inuker.bluetooth.library.j.j.h_2 listener) {
        // The day count is read again on every start, so a changed setting applies to the next
        // run; context comes from BaseOperate.
        DeviceSettings deviceSettings = DeviceSettings.getInstance(context);
        totalDays = deviceSettings.getSportModelDay();
        this.device = device;
        this.address = address;
        // Resetting to -1 lets readNextDay's increment begin at day 0; the packet buffer is not
        // cleared here, only before each day's command.
        this.currentDay = -1;
        this.listener = listener;
        this.progress = 0f;

        this.readNextDay();
    }

    @Override
    public void onNotifyData(byte[] value) {
        // Expects at least five bytes: bytes 1-2 hold the little-endian packet sequence number and
        // bytes 3-4 the packet total.
        super.onNotifyData(value);

        byte start0 = value[1];
        byte start1 = value[2];
        byte total0 = value[3];
        byte total1 = value[4];

        String[] hex = ByteUtils.toHexStrings(value);
        String start = hex[2] + hex[1];
        String total = hex[4] + hex[3];
        int i = Integer.valueOf(start, 16);
        int j = Integer.valueOf(total, 16);
        progress = calculateProgress(i, j);

        // A progress of exactly 1 is not reported.
        if (progress != 1) {
            this.callback.onProgress(progress);
        }

        //若包序号,和包总数值相等,则处理已收到的包数据


        if (start0 == total0 && start1 == total1) {

            // The raw bytes are compared, not the parsed numbers; a matching sequence and total
            // marks the day's last packet and triggers processing of the whole buffer.
            this.processPackets();
        }
    }


    @Override
    public void onNotifyDataWithCallback(byte[] value, ResponseCallback responseCallback) {
        // The callback is replaced on every notification; when it is null the packet is dropped
        // and not buffered.
        callback = (OriginSportCallback) responseCallback;
        if (callback == null) {
            return;
        }
        packets.add(value);
        this.onNotifyData(value);
    }

}
