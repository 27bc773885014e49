/*
 * Reads numbered packets of timed measurement records from a band, either one packet alone or a
 * series of totalPackets packets read one after another. start stores the connection, takes the
 * packet index, count and single-packet mode from a DayRequest, arms a 35-second timeout and
 * writes a 0xd2 request. Each notification is parsed into a HeartRateEntry in one of two layouts
 * and reported, with progress, to the SpO2Listener. A packet ends either when retryIfInvalid sees
 * an end marker or when the timer fires; both paths go through onTimeout, which requests the next
 * packet or calls finish.
 */
package app.band.handler;

import app.callback.ResponseCallback;
import app.device.data.HeartRateEntry;
import app.device.data.TimeData;
import app.device.request.DayRequest;
import app.listener.SpO2Listener;
import app.util.ByteUtils;
import app.util.DateUtils;
import ble.device.ops.BaseOperate;

import com.inuker.bluetooth.library.a_2;

import java.util.Timer;
import java.util.TimerTask;

public class RealtimeSportHandler extends BaseOperate {


    SpO2Listener callback;

    // 总有几包数据会返回
    private static int totalPackets = 3;

    // 为 true 时只读取一包, 进度按本包计算
    private boolean useFixedProgress = false;


    /**
     * Chooses parseDetailedRecord when true and parseSportRecord when false.
     */
    boolean isCompact = false;

    private float progress = 0f;


    a_2 device;

    String address;

    com.inuker.bluetooth.library.j.j.h_2 bleResponse;

    /**
     * Holds at most one pending timeout; each start replaces it.
     */
    Timer timer;

    //根据分包包数计算进度


    private float calculateProgress(int packetIndex, float packageNumber, int allPackage) {
        // In single mode, progress is the packet ratio, or 1.0 when either number is zero;
        // otherwise each packet gets a 1/totalPackets slice. Example: totalPackets 3, packetIndex
        // 1, 4 of 8 gives 1/3 + 0.5/3 = 0.5.
        float progress;
        if (useFixedProgress) {
            progress = 1.0f;
            if (allPackage != 0 && packageNumber != 0f) {
                progress = packageNumber / allPackage;
            }
        } else {
            float coefficient = 1f / totalPackets;
            if (allPackage != 0 && packageNumber != 0f) {
                progress = coefficient * packetIndex + (packageNumber / allPackage) * coefficient;
            } else {
                progress = coefficient * packetIndex + coefficient;
            }
        }

        return progress;
    }

    // 完成
    private void finish() {
        // Reports 1 itself, because onNotifyData never reports a progress equal to 1.
        if (callback != null) {
            callback.onProgress(1f);
            callback.onComplete();
        }
    }

    private void startTimeout(int packetIndex) {
        // 开始倒计时, 超时自动执行下一个包
        scheduleTimeout(packetIndex);
    }


    // 包序号等于总包数或为0时, 结束当前包并读取下一包
    private void retryIfInvalid(byte[] value, int packetIndex) {
        // Ends the packet when the sequence bytes equal the total bytes, when both total bytes are
        // 0, or when both sequence bytes are 0; needs at least five bytes.
        if (((value[1] == value[3]) && (value[2] == value[4]))
                || (value[3] == value[4] && value[3] == 0)
                || (value[1] == value[2] && value[1] == 0)) {
            onTimeout(packetIndex);
        }
    }

    // 普通解析数据
    private HeartRateEntry parseSportRecord(byte[] values) {
        int[] ints = ByteUtils.toIntArray(values);
        String[] hex = ByteUtils.toHexStrings(values);
        // 16-bit little-endian sequence number at bytes 1-2 and total at bytes 3-4.
        int index = Integer.valueOf(hex[2] + hex[1], 16);
        int allPackage = Integer.valueOf(hex[4] + hex[3], 16);

        int year = ints[5];
        int hour = ints[6];
        int minute = ints[7];
        int spo2 = ints[8];

        // The date comes from DateUtils.getDateByOffset with byte 5 negated; bytes 6 and 7 then
        // set its hour and minute.
        TimeData timeData = DateUtils.parseDate(DateUtils.getDateByOffset(-year));
        timeData.setHour(hour);
        timeData.setMinute(minute);


        HeartRateEntry spo2Entity;
        // An out-of-range time or a zero total gives an empty entry instead of a stored record.
        if (hour < 24 && minute < 60 && allPackage != 0) {
            spo2Entity =
                    new HeartRateEntry( timeData.formatDate(), timeData, spo2, allPackage, index);
        } else {
            // 切记有可能返回0,包数是0,不能保存
            spo2Entity = new HeartRateEntry();
        }
        return spo2Entity;
    }

    //
    private void scheduleTimeout(int packetIndex) {
        if (timer != null) {
            // 初始化了就停了
            timer.cancel();
        }
        // The task runs once on the Timer's own thread, so onTimeout can run alongside
        // notification handling.
        timer = new Timer();

        // 35秒内没有结束当前包, 读取下一包
        timer.schedule(new TimeoutTask(packetIndex), 35000);
    }

   // 详细解析数据

    private HeartRateEntry parseDetailedRecord(byte[] values) {
        int[] ints = ByteUtils.toIntArray(values);
        String[] hex = ByteUtils.toHexStrings(values);
        int index = Integer.valueOf(hex[2] + hex[1], 16);
        int allPackage = Integer.valueOf(hex[4] + hex[3], 16);

        int year = ints[5];
        int hour = ints[6];
        int minute = ints[7];
        // Bytes 8 to 19 hold twelve measurement values, so this layout uses the whole 20-byte
        // frame that onNotifyData requires.
        int heart = ints[8];
        int wave001 = ints[9];
        int wave002 = ints[10];
        int wave003 = ints[11];
        int wave004 = ints[12];
        int wave005 = ints[13];
        int oxygen001 = ints[14];
        int oxygen002 = ints[15];
        int oxygen003 = ints[16];
        int resp = ints[17];
        int temperature = ints[18];
        int elasticity = ints[19];

        TimeData timeData = DateUtils.parseDate(DateUtils.getDateByOffset(-year));
        timeData.setHour(hour);
        timeData.setMinute(minute);

        HeartRateEntry entity;
        if (hour < 24 && minute < 60 && allPackage != 0) {
            entity =
                    new HeartRateEntry( timeData.formatDate(), timeData, oxygen003,
                            oxygen002, heart, wave001, wave002, wave003, wave004, wave005
                            , oxygen001, resp, temperature, elasticity, allPackage, index);
        } else {
            // 切记有可能返回0,包数是0,不能保存
            entity = new HeartRateEntry();
        }
        return entity;
    }



    // 取消未完成计时
    private void cancelTimer(int packetIndex) {
        // The argument is not used; only the current timer is cancelled.
        if (timer != null) timer.cancel();
    }

    // 结束当前包, 读取下一包
    private void onTimeout(int packetIndex) {
        cancelTimer(packetIndex);
        // Whether the packet ended by an end marker or by timeout, the next index is tried.
        continueOrFinish(packetIndex + 1);


    }

    //  是否进行下一个包的数据读取
    private void continueOrFinish(int packetIndex) {
        // In single-packet mode the series always stops after one packet; otherwise it goes on
        // until index totalPackets - 1 has been read.
        if (packetIndex <= totalPackets - 1 && !useFixedProgress) {
            sendRequest(packetIndex);
        } else {
            finish();
        }
    }

    /**
     * Re-enters start with the stored connection, asking for one packet at the given index and
     * keeping the mode and count.
     */
    private void sendRequest(int packetIndex) {
        // 开始新包的数据读取
        start(device, address, bleResponse, new DayRequest(packetIndex, 1, useFixedProgress, totalPackets), isCompact);
    }


    /**
     * 开始读取数据
     * <p>
     * compact: 是否按详细格式解析
     */
    public void start(a_2 device, String address, com.inuker.bluetooth.library.j.j.h_2 bleResponse, DayRequest request, boolean compact) {
        this.device = device;
        this.address = address;
        progress = 0f;
        this.bleResponse = bleResponse;
        int packetIndex = request.getDay(); // 第几号包
        useFixedProgress = request.isSingleDay();
        isCompact = compact;
        // totalPackets is static, so this count is shared by every instance.
        totalPackets = request.getDayCount();
        //开始超时计时
        startTimeout(packetIndex);

        // The timeout is armed before the write, so a request that gets no answer still moves on
        // after 35 seconds.
        byte[] command = buildRequest(request);
        super.write(command, device, address, bleResponse);
    }

    @Override
    public void onNotifyData(byte[] value) {
        super.onNotifyData(value);
        // Shorter frames are ignored and do not end the packet, which leaves that to the timer.
        if (value.length < 20) return;

        // Byte 5 is the packet index for progress and retryIfInvalid, and both parsers also use it
        // as the date offset.
        int index = ByteUtils.toIntArray(value)[5];
        HeartRateEntry entity;
        if(isCompact){
            entity =  this.parseDetailedRecord(value);
        }else {
            entity =  this.parseSportRecord(value);
        }
        // state holds the packet total and packetCount holds the sequence number.
        int state = entity.getAllPackage();
        int packetCount = entity.getPackageIndex();

        progress = calculateProgress(index,packetCount,state);

        // Every frame is announced, empty entries included.
        callback.onPackageReceived(index,entity.getDate(), state, packetCount);
        if (progress != 1) {
            callback.onProgress(progress);
        }
        if (entity.getTimeData() != null) {
            callback.onDataReceived(entity);
        }

        // Checked last, so the frame's data is delivered before the next packet may be requested.
        retryIfInvalid(value, index);


    }


    @Override
    public void onNotifyDataWithCallback(byte[] value, ResponseCallback responseCallback) {
        // Replaced on every notification; onNotifyData expects it to be non-null.
        callback = (SpO2Listener) responseCallback;
        onNotifyData(value);
    }


    public byte[] buildRequest(DayRequest request) {
        // The command is 0xd2, elements 3 and 2 of ByteUtils.intToBytes(position), then the packet
        // index from ByteUtils.lowByte.
        byte[] countBytes = ByteUtils.intToBytes(request.getPosition());
        return new byte[]{(byte) 0xd2, countBytes[3], countBytes[2], ByteUtils.lowByte((short) request.getDay())};
    }

    /**
     * One-shot task that ends its packet through onTimeout once the 35-second wait runs out.
     */
    class TimeoutTask extends TimerTask {

        int packetIndex;

        public TimeoutTask(int packetIndex) {
            this.packetIndex = packetIndex;
        }

        @Override
        public void run() {
            onTimeout(packetIndex);
        }
    }
}
