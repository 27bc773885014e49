/*
 * Handles an ECG measurement session. handleCommand looks at byte 3 of control packets whose byte
 * 1 is 1 and acts as follows: it starts a session and records the start time, it forwards live
 * detection state, it keeps a parsed report, or it ends the session as complete (with duration) or
 * incomplete. In parallel, appendRawData decodes sample values into rawValues with a matching
 * per-sample power value. Once the buffer reaches exactly 500 samples, and at each further
 * multiple of 250, JNIChange.ecgFilter runs and its output is added to curveValues. setCallback
 * must be called before handleCommand.
 */
package app.band.handler;

import app.device.data.EcgDetectResult;
import app.device.data.EcgDetectState;
import app.device.data.PulseResult;
import app.device.data.TimeData;
import app.listener.EcgCallback;
import app.types.DataFormType;
import app.types.MeasureState;
import app.util.ByteUtils;
import app.util.Logger;
import app.util.PackedValueDecoder;
import ble.device.ops.BaseOperate;

import com.vp.cso.hrvreport.JNIChange;

import java.util.LinkedList;
import java.util.List;

public class HeartDataProcessor extends BaseOperate {

    EcgCallback callback;
    TimeData startSample;
    TimeData endSample;
    long startMillis=0L;
    long endMillis=0L;
    JNIChange jniProcessor;
    EcgDetectResult report = null;
    /**
     * Only when this is true does parseReport attach a ChannelDecoder-decoded copy of the eight
     * values.
     */
    boolean enableFilter = false;
    /**
     * 记录原始数据，用于存储原始数据
     */
    LinkedList<Integer> rawValues;

    /**
     * 记录每个原始数据对应包中的 power 值
     */
    LinkedList<Integer> powerValues;
    /**
     * Holds the filtered curve: 500 points after the first batch, then growing by 250 per later
     * batch.
     */
    LinkedList<Integer> curveValues;

    public HeartDataProcessor() {
        jniProcessor = new JNIChange();
        rawValues = new LinkedList<>();
        powerValues = new LinkedList<>();
        curveValues = new LinkedList<>();
    }

    private MeasureState parseStatus(byte statusByte) {
        // Codes 0x02 and 0xFD both map to CHARGING, codes 0x03 and 0xEF both map to CHARG_LOW, and
        // unknown codes fall back to FREE.
        switch (statusByte) {
            case (byte) 0x00:
                return MeasureState.FREE;
            case (byte) 0x01:
                return MeasureState.DETECT_PPG;
            case (byte) 0x02:
                return MeasureState.CHARGING;
            case (byte) 0x03:
                return MeasureState.CHARG_LOW;
            case (byte) 0xFF:
                return MeasureState.BUSY;
            case (byte) 0xFC:
                return MeasureState.UNPASS_WEAR;
            case (byte) 0xFD:
                return MeasureState.CHARGING;
            case (byte) 0xEF:
                return MeasureState.CHARG_LOW;
            default:
                return MeasureState.FREE;
        }
    }

    private void checkBufferSize() {
        // Only exact sizes trigger filtering: 500 for the first batch, then 750, 1000 and so on.
        // An append that steps past one of these sizes skips that batch.
        if (rawValues.size() == 500) {
            filterFirstBatch();
            Logger.error("pttsize addFirst500 mOriginList:" + rawValues.size() + ",mPowerList:" + powerValues.size());

        } else if (rawValues.size() > 500 && (rawValues.size() - 500) % 250 == 0) {
            filterBatch();

            Logger.error("pttsize addAfter500 mOriginList:" + rawValues.size() + ",mPowerList:" + powerValues.size());
        }
    }

    private void filterBatch() {
        //只保留最近的 750 个数据点再滤波
        int[] inBuff = new int[750];
        int[] inAccBuff = new int[750];
        int[] outBuff = new int[750];

        // After trimming, both lists hold the newest 750 samples. The two copy loops rely on
        // powerValues having the same length as rawValues.
        trimFront(rawValues, 750);
        trimFront(powerValues, 750);
        for (int i = 0; i < rawValues.size(); i++) {
            inBuff[i] = rawValues.get(i);
        }
        for (int i = 0; i < rawValues.size(); i++) {
            inAccBuff[i] = powerValues.get(i);
        }
        jniProcessor.ecgFilter(inBuff, inAccBuff, outBuff, 250, 100, 30, 124, 1, 750, 7, 4, 3);
        //去掉曲线末尾的 250 个点，再追加新的 500 个点
        trimBack(curveValues, 250);
        // Example: the curve holds 500 points after the first batch. Trimming 250 leaves 250, and
        // adding outBuff[250..749] brings it to 750.
        for (int i = 250; i < 750; i++) {
            curveValues.add(outBuff[i]);
        }
        Logger.error("pttsize mCurveList:" + curveValues.size());
    }

    private void filterFirstBatch() {
        int[] inBuff = new int[500];
        int[] inAccBuff = new int[500];
        int[] outBuff = new int[500];
        // This runs only when the buffer holds exactly 500 samples, so the sublist covers the
        // whole buffer.
        List<Integer> raw = rawValues.subList(0, 500);
        List<Integer> accList = powerValues.subList(0, 500);
        for (int i = 0; i < raw.size(); i++) {
            inBuff[i] = raw.get(i);
        }
        for (int i = 0; i < raw.size(); i++) {
            inAccBuff[i] = accList.get(i);
        }
        jniProcessor.ecgFilter(inBuff, inAccBuff, outBuff, 250, 100, 30, 124, 1, 500, 7, 4, 3);

        for (int i = 0; i < 500; i++) {
            curveValues.add(outBuff[i]);
        }
    }

    private PulseResult parsePersonInfo(byte[] value) {
        // Two 16-bit values are read low byte first: bytes 4 and 5 (byte 5 high), then bytes 6 and
        // 7. A short or null packet gives an empty PulseResult.
        if (value == null || value.length < 20) {
            return new PulseResult();
        }
        String[] rectBuf = ByteUtils.toHexStrings(value);//转为16进制字符串
        int heightResp = Integer.valueOf(rectBuf[5] + rectBuf[4], 16);
        int weightResp = Integer.valueOf(rectBuf[7] + rectBuf[6], 16);
        return new PulseResult(heightResp, weightResp);
    }


    /**
     * 去掉链表前面多余的数据，只保留最后 targetSize 个
     */
    public void trimFront(LinkedList<Integer> linkedList, int targetSize) {
        // Example: 760 items with target 750 drops the 10 oldest. A list shorter than the target
        // is left unchanged.
        if (linkedList == null || linkedList.isEmpty()) {
            return;
        }
        int listSize = linkedList.size();
        if (targetSize > listSize) {
            return;
        }
        int removeCount = listSize - targetSize;
        for (int i = 0; i < removeCount; i++) {
            linkedList.pollFirst();//去掉前面几条
        }
    }

    public void trimBack(LinkedList<Integer> linkedList, int targetSize) {
        // Unlike trimFront, this removes targetSize items from the tail rather than keeping them.
        // Example: 500 items with 250 leaves 250. A list shorter than targetSize is left
        // unchanged.
        if (linkedList == null || linkedList.isEmpty()) {
            return;
        }
        int listSize = linkedList.size();
        if (targetSize > listSize) {
            return;
        }
        for (int i = 0; i < targetSize; i++) {
            linkedList.pollLast();//去掉后面几条
        }
    }

    public void setCallback(EcgCallback callback) {
        this.callback = callback;
    }

    public void handleCommand(byte[] value) {
        // Indexes 1 and 3 are read without a length check. Packets with byte 1 not equal to 1, or
        // with an unlisted byte 3, are ignored.
        if (value[1] == 0x01 && value[3] == 0x00) {
            // Clearing the report at start stops a previous session's result from being reused.
            report = null;
            startSample = new TimeData();
            startSample.setToNow();
            startMillis = System.currentTimeMillis();
            PulseResult pulseResult = parsePersonInfo(value);
            callback.onEcgStart(pulseResult);
        } else if (value[1] == 0x01 && value[3] == 0x01) {
            //解析 ecg 简要数据
            EcgDetectState detectSummary = parseSummary(value);
            callback.onDetectState(detectSummary);
        } else if (value[1] == 0x01 && value[3] == 0x02) {
            EcgDetectResult result = parseReport(value);
            report = result;
        } else if (value[1] == 0x01 && value[3] == 0x04) {
            // If no report packet arrived during the session, an empty result is completed
            // instead.
            if (report == null) {
                report = new EcgDetectResult();
            }
            endSample = new TimeData();
            endSample.setToNow();
            endMillis = System.currentTimeMillis();
            report.setStartTime(startSample);
            // The duration is whole seconds since the start packet. Example: 95,400 ms becomes 95.
            int duration = (int) ((endMillis - startMillis) / 1000L);
            report.setDuration(duration);
            report.setComplete(true);

            callback.onEcgResult(report);
        } else if (value[1] == 0x01 && value[3] == 0x03) {
            // An incomplete end sets neither the start time nor the duration on the report.
            if (report == null) {
                report = new EcgDetectResult();
            }
            endSample = new TimeData();
            endSample.setToNow();
            report.setComplete(false);
            callback.onEcgResult(report);
        }
    }

    public EcgDetectState parseSummary(byte[] value) {
        if (value == null || value.length < 20) {
            return new EcgDetectState();
        }
        // Bytes 1 to 13 and byte 19 map one to one onto fields. The heart rate is bytes 14 and 15
        // read low byte first. The state decodes the signed byte at index 4.
        int[] bufs = ByteUtils.toIntArray(value);
        String[] rectBuf = ByteUtils.toHexStrings(value);//转为16进制字符串

        int packetNumber = bufs[1];
        int wearState = bufs[2];
        int maxValue = bufs[3];
        MeasureState state = parseStatus(value[4]);
        int dcWave = bufs[5];
        int acFrontWave = bufs[6];
        int acBackWave = bufs[7];
        int acq1;
        int acq2;
        int acq3;
        int acq4;
        int acq5;
        int acq6;

        acq1 = bufs[8];
        acq2 = bufs[9];
        acq3 = bufs[10];
        acq4 = bufs[11];
        acq5 = bufs[12];
        acq6 = bufs[13];
        int heartRate = Integer.valueOf(rectBuf[15] + rectBuf[14], 16);
        int lastValue = bufs[19];
        EcgDetectState ecgDtas = new EcgDetectState(packetNumber, wearState, maxValue, state, dcWave, acFrontWave, acBackWave, acq1, acq2, acq3, acq4, acq5, acq6, heartRate, lastValue);

        return ecgDtas;
    }


    public EcgDetectResult parseReport(byte[] value) {
        if (value == null || value.length < 20) {
            return new EcgDetectResult();
        }
        // Layout: byte 4 is the packet count, bytes 5 to 12 are eight values, byte 13 is heart
        // rate, byte 14 progress, byte 15 wear and byte 19 the end flag. Bytes 16 and 17 are read
        // low byte first.
        int[] bufs = ByteUtils.toIntArray(value);
        String[] rectBuf = ByteUtils.toHexStrings(value);//转为16进制字符串


        EcgDetectResult ecgResult = new EcgDetectResult();
        ecgResult.setFormType(DataFormType.DATA_FORM_APP);
        ecgResult.setPacketCount(bufs[4]);
        int[] values = new int[8];
        values[0] = bufs[5];
        values[1] = bufs[6];
        values[2] = bufs[7];
        values[3] = bufs[8];
        values[4] = bufs[9];
        values[5] = bufs[10];
        values[6] = bufs[11];
        values[7] = bufs[12];
        ecgResult.setValues(values);
        if (enableFilter) {
            ChannelDecoder ecgFilter = new ChannelDecoder();
            int[] values2 = ecgFilter.decode(values);
            ecgResult.setFiltered(values2);
        }
        ecgResult.setHr(bufs[13]);
        ecgResult.setProgress(bufs[14]);
        ecgResult.setWear(bufs[15]);
        ecgResult.setEndFlag(bufs[19]);
        ecgResult.setMid(Integer.valueOf(rectBuf[17] + rectBuf[16], 16));
        return ecgResult;
    }

    public void appendRawData(byte[] value) {
        if (value == null || value.length < 20) {
            return;
        }
        int[] bufs = ByteUtils.toIntArray(value);
        int[] datas = PackedValueDecoder.decodeValues(value);
        // Every decoded value is paired with byte 17, keeping powerValues the same length as
        // rawValues.
        for (int i = 0; i < datas.length; i++) {
            rawValues.add(datas[i]);
            powerValues.add(bufs[17]);

        }
        checkBufferSize();
    }
}
