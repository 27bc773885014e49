/*
 * Runs one ECG measurement session over the band's BLE link. onStartEcg builds fresh decoders and
 * sends the start command, and onStopEcg sends the stop command and halts them. onPacket handles
 * control replies, and feedEcgData routes raw waveform packets. The start reply in onPacket sets
 * the shared frequency field, which decides both which decoder is started and which one
 * feedEcgData feeds afterwards. ecgResult is cleared on each start reply, may be filled by a
 * result packet, and is completed and delivered when a finish or failure code arrives. onStartEcg
 * must run before the other entry points, because it creates the decoders and sets the callback.
 */
package app.band.handler;

import ble.device.ops.BaseOperate;
import app.listener.EcgCallback;
import app.device.data.EcgDetectResult;
import app.device.data.EcgDetectState;
import app.device.data.PulseResult;
import app.device.data.TimeData;
import app.types.DataFormType;
import app.types.MeasureState;
import app.util.ByteUtils;
import app.util.EcgDecoder250;
import app.util.EcgStreamer;
import app.util.Logger;
import com.inuker.bluetooth.library.a_2;
import com.inuker.bluetooth.library.j.j.h_2;
import com.vp.cso.hrvreport.JNIChange;

public class EcgMeasure extends BaseOperate {
    JNIChange jniChange;
    EcgDecoder250 decoder250;
    EcgCallback callback;
    EcgStreamer decoder512;
    /**
     * Holds the parsed final result between the 0x02 result packet and the 0x04 or 0x03 end
     * packet, so the end packet can complete and deliver it.
     */
    EcgDetectResult ecgResult = null;
    TimeData startTime, endTime;
    long startMillis, endMillis;
    byte startCommand = 0x01;
    byte stopCommand = 0x02;
    boolean needHrv = false;
    /**
     * Defaults to 250 until a start reply supplies the device's sampling rate, so waveform packets
     * that arrive before that reply go to decoder250.
     */
    int frequency = 250;

    @Override
    public void onStartEcg(final a_2 client,
                                final String mac,
                                final h_2 lisS,
                                final boolean firstTry,
                                final EcgCallback callback,
                                boolean needRespHrv) {
        super.onStartEcg(client, mac, lisS, firstTry, callback, needRespHrv);
        this.callback = callback;
        needHrv = needRespHrv;
        Logger.log("**startDetectECG");

        // A new native helper and new decoders are made on every start, so no decoded state
        // carries over from an earlier session.
        jniChange = new JNIChange();
        decoder250 = new EcgDecoder250(jniChange, this.callback);
        decoder512 = new EcgStreamer(this.callback);
        decoder512.reset();
        decoder250.reset();

        super.write(buildCommand(startCommand, firstTry), client, mac, lisS);
    }

    /**
     * Builds the 20-byte switch command: header byte -109 (0x93), then 0x01, then the command type
     * (startCommand 0x01 or stopCommand 0x02), then 1 or 0 from the boolean flag. All remaining
     * bytes stay zero.
     */
    protected byte[] buildCommand(byte type, boolean isDetecting2) {
        //开关心电指令
        byte[] values = new byte[20];
        values[0] = -109;
        values[1] = 0x01;
        values[2] = type;
        int b = isDetecting2 ? 1 : 0;
        values[3] = (byte) b;
        return values;
    }

    @Override
    public void onStopEcg(final a_2 client,
                                final String mac,
                                final h_2 lisS,
                                final boolean isDetectingProtocol2,
                                final EcgCallback callback,
                                boolean needRespHrv) {
        super.onStopEcg(client, mac, lisS, isDetectingProtocol2, callback, needRespHrv);
        this.callback = callback;
        needHrv = needRespHrv;

        Logger.log("**stopDetectECG");
        super.write(buildCommand(stopCommand, isDetectingProtocol2), client, mac, lisS);

        // decoder250 and decoder512 exist only after onStartEcg, so a stop must follow a
        // start.
        decoder250.reset();
        decoder250.stop();
        decoder512.restartTimer();
    }

    /**
     * Dispatches control replies on value[3] when value[1] is 0x01: 0x00 is the start
     * acknowledgement, 0x01 is live status, 0x02 is the final result, 0x04 is successful
     * completion and 0x03 is failure. Any other value[1] is ignored, and so is any other value[3].
     * Because value[1] and value[3] are read directly, the array must hold at least four bytes.
     */
    public void onPacket(byte[] value) {
        //心电数据
        if (value[1] == 0x01 && value[3] == 0x00) {
            // The result is cleared here so that a result left over from an earlier session is
            // never completed by this session's end code.
            ecgResult = null;//每次测量前先清空
            //接收到了心电开启测试的回复
            //频率等数据
            startTime = new TimeData();
            startTime.setToNow();
            startMillis = System.currentTimeMillis();

            PulseResult ecgDetectData = parseMeasureInfo(value);
            // A rate outside 250, 256 and 512 leaves both decoders idle, and feedEcgData then
            // drops every waveform packet.
            frequency = ecgDetectData.getSamplingRate();
            Logger.log("ECGDetectOprate frequency ：" + frequency);
            // Only 250, 256 and 512 start a decoder; any other rate starts none.
            if (frequency == 250) {
                decoder250.start();
            } else if (frequency == 256 || frequency == 512) {
                decoder512.startSending();
            }
            callback.onEcgStart(ecgDetectData);
        } else if (value[1] == 0x01 && value[3] == 0x01) {
            //实时状态数据
            EcgDetectState ecgDetectState = parseDetectStatus(value);
            callback.onDetectState(ecgDetectState);
        } else if (value[1] == 0x01) {
            if (value[3] == 0x02) {
                //最终结果
                ecgResult = parseEcgResult(value);
            } else {
                if (value[3] == 0x04) {
                    //心电图完成结束码
                    if (ecgResult == null) {
                        // If no 0x02 result packet arrived, an empty result is created so that
                        // completion is still reported.
                        ecgResult = new EcgDetectResult();
                    }
                    endTime = new TimeData();
                    endTime.setToNow();
                    endMillis = System.currentTimeMillis();
                    ecgResult.setStartTime(startTime);
                    // Duration is taken from wall-clock times in whole seconds, truncated by
                    // integer division. For example, 30,900 ms between the start reply and this
                    // packet gives 30.
                    ecgResult.setDuration((int) ((endMillis - startMillis) / 1000));
                    ecgResult.setSuccess(true);
                    ecgResult.setFrequency(frequency);
                } else if (value[3] == 0x03) {
                    //心电图失败码
                    if (ecgResult == null) {
                        ecgResult = new EcgDetectResult();
                    }
                    endTime = new TimeData();
                    endTime.setToNow();
                    ecgResult.setSuccess(false);
                } else {
                    // Unknown sub-codes return here, so callback.onEcgResult is reached only for
                    // codes 0x04 and 0x03.
                    return;
                }

                callback.onEcgResult(ecgResult);
            }
        }
    }

    /**
     * Packets that are null or shorter than 20 bytes are dropped. The rest go to the decoder
     * chosen by the frequency from the last start reply.
     */
    public void feedEcgData(byte[] value) {
        //心电图数据
        if (value != null && value.length >= 20) {
            if (frequency == 250) {
                decoder250.addPacket(value);
            } else if (frequency == 256 || frequency == 512) {
                decoder512.addPacket(value);
            }
        }
    }

    /**
     * Takes the raw signed byte, so device codes above 0x7F show up as negatives: 0xFF is -1
     * (BUSY), 0xFC is -4, 0xFD is -3 and 0xEF is -17. Any unlisted code falls back to FREE.
     */
    private MeasureState parseState(final byte status2) {
        return switch (status2) {
            case 0x0 -> MeasureState.FREE;
            case 0x01 -> MeasureState.DETECT_PPG;
            case -1 -> MeasureState.BUSY;
            case -4 -> MeasureState.UNPASS_WEAR;
            case 0x2, -3 -> MeasureState.CHARGING;
            case 0x3, -17 -> MeasureState.CHARG_LOW;
            default -> MeasureState.FREE;
        };
    }

    /**
     * Reads two little-endian 16-bit fields by putting the higher byte's hex before the lower
     * one's. Bytes 4–5 give the duration in seconds and bytes 6–7 the sampling rate; for example,
     * bytes 0xFA, 0x00 read as 0x00FA = 250. Input shorter than 20 bytes yields a default
     * PulseResult.
     */
    private PulseResult parseMeasureInfo(final byte[] values) {
        if (values != null && values.length >= 20) {
            String[] subDatas = ByteUtils.toHexStrings(values);
            int ecgduraSecond = Integer.valueOf(subDatas[5] + subDatas[4], 16);
            int ecgsamplingRate = Integer.valueOf(subDatas[7] + subDatas[6], 16);
            PulseResult ecgStartResult = new PulseResult(ecgduraSecond, ecgsamplingRate);
            return ecgStartResult;
        }
        return new PulseResult();
    }

    /**
     * Fields map byte by byte: bytes 1–3 are samples, byte 4 is the measure state, bytes 5–7 are
     * further statuses, bytes 8–13 are accelerometer and gyro counters, bytes 14–15 are a
     * little-endian ADT value and byte 19 is ufc. Input shorter than 20 bytes yields a default
     * state.
     */
    public EcgDetectState parseDetectStatus(byte[] values) {
        if (values != null && values.length >= 20) {
            int[] subData = ByteUtils.toIntArray(values);
            String[] strings = ByteUtils.toHexStrings(values);
            int sampel1 = subData[1];
            int sampel2 = subData[2];
            int sampel3 = subData[3];
            MeasureState measureStatus = parseState(values[4]);
            int status2 = subData[5];
            int status3 = subData[6];
            int status4 = subData[7];
            int increaseAcc = subData[8];
            int increaseGyro = subData[9];
            int decreaseAcc = subData[10];
            int decreaseGyro = subData[11];
            int maxAcc = subData[12];
            int maxGyro = subData[13];
            int adtInt = Integer.valueOf(strings[15] + strings[14], 16);
            int ufc = subData[19];

            EcgDetectState detectData = new EcgDetectState(sampel1, sampel2, sampel3, measureStatus,
                    status2, status3, status4,
                    increaseAcc, increaseGyro,
                    decreaseAcc, decreaseGyro,
                    maxAcc, maxGyro, adtInt, ufc);

            return detectData;
        }
        return new EcgDetectState();
    }

    /**
     * Byte 4 is the type and bytes 5–12 are eight result values. Bytes 13, 14 and 15 are the
     * average heart rate, respiration and QT. Bytes 16–17 are a little-endian average HRV, and
     * byte 19 is the result state. Input shorter than 20 bytes yields an empty result.
     */
    public EcgDetectResult parseEcgResult(byte[] values) {
        if (values != null && values.length >= 20) {
            int[] subData = ByteUtils.toIntArray(values);
            String[] strings = ByteUtils.toHexStrings(values);

            EcgDetectResult detectResult = new EcgDetectResult();
            detectResult.setDataForm(DataFormType.DATA_FORM_APP);
            detectResult.setType(subData[4]);
            int values2[] = {subData[5], subData[6], subData[7], subData[8], subData[9], subData[10], subData[11], subData[12]};
            detectResult.setResults(values2);
            // The HRV index is decoded from the same eight result values only when the last start
            // or stop call asked for it.
            if (needHrv) {
                detectResult.setHrvIndex(new ChannelDecoder().decode(values2));
            }
            detectResult.setAverageHeart(subData[13]);
            detectResult.setAverageResp(subData[14]);
            detectResult.setAverageQt(subData[15]);
            detectResult.setResultState(subData[19]);
            detectResult.setAverageHrv(Integer.valueOf(strings[17] + strings[16], 16));
            return detectResult;
        }
        return new EcgDetectResult();
    }
}
