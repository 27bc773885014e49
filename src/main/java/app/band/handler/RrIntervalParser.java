/*
 * Reassembles RR-interval records that arrive as multi-frame packets, keeping one packet list for
 * each of three days. A head frame (byte 5 = 0) creates a packet with its day, time and interval
 * count and fills it from byte 16. Later frames of that packet append from byte 7 at the shared
 * position cursor. When byte 5 equals byte 6 the packet is reported as progress, and when the
 * packet id equals the frame count the whole day list is reported. Frames must arrive in order,
 * since dayIndex and position carry over between calls.
 */
package app.band.handler;

import android.util.SparseArray;

import ble.device.ops.BaseOperate;
import app.callback.ResponseCallback;
import app.listener.RrIntervalListener;
import app.model.DayIndex;
import app.device.data.RrIntervalData;
import app.device.data.TimeData;
import app.util.ByteUtils;
import app.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class RrIntervalParser extends BaseOperate {

    private RrIntervalListener listener;

    /**
     * dayIndex stays -1 until the first head frame and then selects the day that continuation
     * frames are looked up in. position is the last array slot written and is shared by all
     * packets.
     */
    int dayIndex = -1;
    int frameCount = 1;
    int position = 0;
    private int baseValue;
    private SparseArray<List<RrIntervalData>> packetsByDay;


    public RrIntervalParser() {
        new ArrayList<>();
        // Each of the three days gets an empty list up front, because addPacket and findPacket use
        // that list without creating one.
        packetsByDay = new SparseArray<>();

        packetsByDay = new SparseArray<>();
        packetsByDay.put(DayIndex.TODAY.getValue(), new ArrayList<>());
        packetsByDay.put(DayIndex.YESTERDAY.getValue(), new ArrayList<>());
        packetsByDay.put(DayIndex.BEFORE_YESTERDAY.getValue(), new ArrayList<>());

    }

    /**
     * @param rrIntervalData 数据对象
     * @param posBase        位置基准
     * @param valuesBasePos  数据基准
     * @param rawValues      原始数据
     */
    private RrIntervalData fillPacket(RrIntervalData rrIntervalData, int posBase,
                                      int valuesBasePos, int[] rawValues) {
        int valuesSize = rawValues.length;
        int[] data = rrIntervalData.getRrIntervals();
        int dataSize = data.length;
        // Copies rawValues from valuesBasePos on into the interval array from posBase on, dropping
        // values past its end. With 20 raw values and a large enough array, a head frame fills
        // slots 0..3 from bytes 16..19 (position 3). The next frame then fills slots 4..16 from
        // bytes 7..19 (position 16).
        for (int i = valuesBasePos; i < valuesSize; i++) {
            int target = i + posBase - valuesBasePos;
            if (target < dataSize) {
                data[target] = rawValues[i];
                position = target;
            }
        }
        rrIntervalData.setRrIntervals(data);
        return rrIntervalData;
    }

    private void addPacket(int dayIndex, RrIntervalData rrIntervalData) {
        DayIndex idxValue = DayIndex.fromValue(dayIndex);
        List<RrIntervalData> dayList = packetsByDay.get(idxValue.getValue());
        // A packet whose id is already stored for that day replaces the old one in place, so a
        // repeated head frame restarts that packet.
        RrIntervalData old = findPacket(dayIndex, rrIntervalData.getPacketId());
        if (old != null) {
            dayList.set(dayList.indexOf(old), rrIntervalData);
            return;
        }
        dayList.add(rrIntervalData);

    }

    /**
     * Scales val into 0..1 against maxVal after subtracting baseValue. For example, with baseValue
     * 0, packet 3 of 12 gives 0.25. A zero span returns 0 instead of dividing by zero.
     */
    private float toRatio(int val, int maxVal) {
        int baseVal = val - baseValue;
        int max = maxVal - baseValue;
        if (max == 0) {
            return 0.f;
        } else {
            return baseVal / (1.0f * max);
        }
    }




    public RrIntervalData findPacket(int dayIdx, int id) {
        DayIndex idxValue = DayIndex.fromValue(dayIdx);
        List<RrIntervalData> dayList = packetsByDay.get(idxValue.getValue());
        for (RrIntervalData d : dayList) {
            if (d.getPacketId() == id) {
                return d;
            }
        }
        return null;
    }


    @Override
    public void onNotifyData(byte[] data) {
        super.onNotifyData(data);
        if (data.length < 20) {
            Logger.error("原始数据长度有误");
            return;
        }

        int packetId = ByteUtils.bytesToInt(data[2], data[1]);
        if (packetId == 0) {
            Logger.error("当前设备不支持本功能");
            return;
        }
        this.frameCount = ByteUtils.bytesToInt(data[4], data[3]);

        byte headTag = data[5];
        byte lastTag = data[6];

        int[] rawValues = ByteUtils.toIntArray(data);
        int posBase = 0;
        if (headTag == 0) {   //首次
            int index = rawValues[7];
            dayIndex = index;   //当天,昨天,前天

            // Byte 8 holds the year as an offset from 2000, so 24 gives 2024.
            int year = rawValues[8] + 2000;
            int month = rawValues[9];
            int day = rawValues[10];
            int hour = rawValues[11];
            int min = rawValues[12];
            int sec = rawValues[13];

            TimeData timeData;
            byte lenH = data[15];
            byte lenL = data[14];
            int len = ByteUtils.bytesToInt(lenH, lenL);

            RrIntervalData rrIntervalData = new RrIntervalData();
            rrIntervalData.setPacketId(packetId);
            timeData = new TimeData();
            timeData.setYear(year);
            timeData.setMonth(month);
            timeData.setDay(day);
            timeData.setHour(hour);
            timeData.setMinute(min);
            timeData.setSecond(sec);

            rrIntervalData.setTime(timeData);
            rrIntervalData.setDayIndex(index);  //当天,昨天,前天
            rrIntervalData.setFrameCount(frameCount);

            // The interval count from bytes 14 and 15 fixes the array size, and fillPacket drops
            // any values beyond it.
            int[] rrIntervals = new int[len];  //一个集合
            rrIntervalData.setRrIntervals(rrIntervals);

            position = 0;

            RrIntervalData rrIntervalData1 = fillPacket(rrIntervalData, position, 16, rawValues);
            addPacket(index, rrIntervalData1);

        } else {//传输中
            // A continuation frame whose packet no head frame started is ignored.
            RrIntervalData curPacket = findPacket(dayIndex, packetId);
            if (curPacket != null) {
                posBase = position + 1;
                fillPacket(curPacket, posBase, 7, rawValues);
            }

        }

        //一个Packet数据传输完毕
        if (headTag == lastTag) {
            // Reached when byte 5 equals byte 6. A head frame with byte 6 also 0 is a one-frame
            // packet and completes in the same call.
            RrIntervalData curPacket = findPacket(dayIndex, packetId);
            if (curPacket != null) {
                Logger.debug("一块逐跳帧数据解析完毕：RRIntervalData " + curPacket.toString());

                if (listener != null) {
                    float ratio = toRatio(packetId, frameCount);
                    listener.onProgress(ratio, curPacket);
                }

            } else {
                Logger.error("未知错误：一块逐跳帧数据解析完毕，获取数据为空。");
            }
        }

        //所有包传输完成
        if (packetId == frameCount) {

            // The stored day list itself is passed, so later frames for that day keep changing the
            // same list.
            if (listener != null) {
                DayIndex dik = DayIndex.fromValue(dayIndex);
                List<RrIntervalData> curList = packetsByDay.get(dayIndex);
                listener.onDayDataComplete(dik, curList);
            }
        }
    }

    @Override
    public void onNotifyDataWithCallback(byte[] data, ResponseCallback callback) {
        listener = (RrIntervalListener) callback;
        onNotifyData(data);
    }


}
