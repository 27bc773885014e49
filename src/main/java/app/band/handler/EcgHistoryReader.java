/*
 * Reads a list of stored ECG records from the band one at a time and decodes each into an
 * EcgDetectResult. start saves the connection, ids and listener, then writes the read command for
 * the first id. Each notification goes to onNotifyData, which gathers packets by their sequence
 * byte. On a last packet or an end packet it parses what it gathered and asks for the next id.
 * When the index passes the last id, the collected results go to onEcgResults. Parsing walks a
 * tag-length-value payload in which tags B1 to B7 carry time, segments, result details, duration,
 * sampling rate and filter width.
 */
package app.band.handler;

import com.inuker.bluetooth.library.a_2;
import com.inuker.bluetooth.library.j.j.h_2;

import ble.device.ops.BaseOperate;
import app.listener.EcgListener;
import app.device.data.EcgDetectResult;
import app.device.data.EcgSingle;
import app.device.data.TimeData;
import app.types.DataFormType;
import app.util.ByteUtils;
import app.util.Logger;
import app.util.PackedValueDecoder;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 手动心电读取
 */
public class EcgHistoryReader extends BaseOperate {

    //蓝牙工具
    a_2 client;
    //蓝牙地址
    String address;
    //回调
    h_2 responseHandler;
    //回调
    EcgListener callback;
    //完整心电数据包
    List<byte[]> packetBuffer = new ArrayList<>();

    //心电设置id数组
    int[] ids;
    //心电读取结果
    List<EcgDetectResult> results = new ArrayList<>();

    //心电id数容量
    int idCount = 0;
    //当前可读心电下标
    int currentIndex = 0;
    //是否开启滤波
    boolean enableFilter = false;


    /**
     * Reads the records with these ids, starting with the first.
     */
    public void start(a_2 client, String address, h_2 responseHandler, int[] ids, EcgListener callback) {
        // ids must hold at least one element, because ids[0] is read without a check; an empty
        // array throws ArrayIndexOutOfBoundsException.
        this.client = client;
        this.address = address;
        this.responseHandler = responseHandler;
        this.callback = callback;
        this.ids = ids;
        idCount = ids.length;
        currentIndex = 0;
        // A new list is created for each run, so the list handed to the previous listener is not
        // appended to by this one.
        results = new ArrayList<>();
        readEcgById(ids[0]);
    }

    @Override
    public void onNotifyData(byte[] value) {
        Logger.debug("手动:单条->value=" + ByteUtils.toHex(value));
        /* 判断包序号
         * 0x00 首包，清空缓存后将当前心电数据包添加到缓存
         * 0x01 数据包，将当前心电数据包添加到缓存
         * 0x02 末包，解析缓存中的心电数据并读取下一个心电
         * 0x03 心电结束包，读取下一个心电即可*/
        byte serialNumByte = value[2];
        // The sequence byte is at index 2, so a packet needs at least three bytes. For an unknown
        // sequence value nothing happens: the buffer keeps its packets and no next read is
        // requested.
        if (serialNumByte == 0x00) {
            packetBuffer.clear();
            packetBuffer.add(value);
        } else if (serialNumByte == 0x01) {
            packetBuffer.add(value);
        } else if (serialNumByte == 0x02) {
            // The last packet is not added to packetBuffer, so only the first and middle packets
            // contribute payload bytes.
            byte[] byteData = concatPayloads(packetBuffer);
            Logger.debug("手动:内容-> byteData=" + ByteUtils.toHex(byteData));
            EcgDetectResult ecgResult = null;
            // If parsing throws, the error is printed and this record is dropped, but readNextEcg
            // still runs. The results list can then be shorter than ids.
            try {
                ecgResult = parseEcgResult(byteData);
                results.add(ecgResult);
                Logger.debug("手动:ecg结果->current_id=" + currentIndex + ",ecgResult=" + ecgResult);
            } catch (Exception e) {
                e.printStackTrace();
            }
            readNextEcg();
        } else if (serialNumByte == 0x03) {
            // An end packet means this id produced no record, so the reader moves straight on to
            // the next id.
            readNextEcg();
        }
    }

    /**
     * 读取下一条数据
     */
    private void readNextEcg() {
        // The index is raised before the comparison, so the listener is called once, right after
        // the last id. With 3 ids, finishing the third one makes the index 3 and delivers the
        // results.
        currentIndex++;
        if (currentIndex < idCount) {
            readEcgById(ids[currentIndex]);
        } else {
            Logger.debug("手动:读取->结束");
            callback.onEcgResults(results);
        }
    }

    /**
     * 根据心电id读取心电详细数据
     */
    private void readEcgById(int ecgId) {
        // Type 0x02 is used here; the dispatcher routes replies carrying that type byte back to
        // this reader.
        byte[] cmdECGData = buildCommand((byte)0x02, ecgId);
        Logger.debug("readEcgDataById: cmdECGData：" + ByteUtils.toHex(cmdECGData));
        super.write(cmdECGData, client, address, responseHandler);
    }

    /**
     * 构建读取命令
     */
    protected byte[] buildCommand(byte cmdByte, int id) {
        // The command is 20 bytes: byte 0 is 0x97, byte 1 is the type, and bytes 2 and 3 are
        // ByteUtils.lowByte and highByte of the id cast to short. The remaining bytes stay zero.
        byte[] cmd = new byte[20];
        cmd[0] = (byte) 0x97;
        cmd[1] = cmdByte;
        cmd[2] = (byte) ByteUtils.lowByte((short) id);
        cmd[3] = (byte) ByteUtils.highByte((short) id);
        return cmd;
    }


    /**
     * 解析单条心电结果
     */
    public EcgDetectResult parseEcgResult(byte[] rawPayload) {
        // Every result built here is marked manual with DATA_FORM_HANDLER. Its fields come from
        // whichever tags appear in the payload.
        EcgDetectResult ecgResult = new EcgDetectResult();
        ecgResult.setManual(true);
        ecgResult.setDataForm(DataFormType.DATA_FORM_HANDLER);
        int length = rawPayload.length;
        // Only single-byte get calls are made on this buffer, so multi-byte fields are put
        // together by hand from the copied blocks.
        ByteBuffer buffer = ByteBuffer.wrap(rawPayload).order(ByteOrder.LITTLE_ENDIAN);

        List<EcgSingle> singleList = new ArrayList<>();
        // These defaults apply when B7 or B4 is absent. A filter width of 1 lets samples be
        // decoded, and samplingRate is copied into every frequency entry.
        int filterWidth = 1;
        int samplingRate = 20;

        // Each pass reads a one-byte tag and, for a known tag, a one-byte length and that many
        // bytes. For an unknown tag only the tag byte is used up, so the next byte is read as a
        // tag. B7 must come before a B2 for its width to affect that segment, whereas B4's rate is
        // applied after the loop, wherever B4 appears.
        while (buffer.position() < length) {
            byte tagId = buffer.get();
            switch (tagId) {
                case (byte) 0xB1:
                    byte[] blockB1 = readSizedBlock(buffer, "0xB1", rawPayload);
                    // In block B1, bytes 0–1 hold the year, bytes 2–6 hold month, day, hour,
                    // minute and second, and byte 7 holds the age. A shorter block leaves those
                    // fields unset.
                    if (blockB1.length >= 7) {
                        TimeData summaryTime = parseSummary(blockB1);
                        ecgResult.setTime(summaryTime);
                    }
                    if (blockB1.length >= 8) {
                        int age = 0xFF & blockB1[7];
                        ecgResult.setAge(age);
                    }
                    break;
                case (byte) 0xB2:
                    byte[] blockB2 = readSizedBlock(buffer, "0xB2", rawPayload);
                    // Each B2 block is one segment, and segments are kept in arrival order. That
                    // order fixes the order of the rate arrays and of the joined samples.
                    if (blockB2 != null) {
                        EcgSingle ecgSingle = parseSingleEcg(blockB2, filterWidth);
                        singleList.add(ecgSingle);
                    }
                    break;
                case (byte) 0xB3:
                    byte[] blockB3 = readSizedBlock(buffer, "0xB3", rawPayload);
                    // parseResultDetail reads indexes 0 to 13, which is why 14 bytes are required.
                    if (blockB3 != null && blockB3.length >= 14) {
                        parseResultDetail(blockB3, ecgResult);
                    }
                    break;
                case (byte) 0xB4:
                    byte[] blockB4 = readSizedBlock(buffer, "0xB4", rawPayload);
                    // Bytes 0–3 of B4 give minutes and seconds; byte 4, read unsigned, replaces
                    // the default sampling rate.
                    if (blockB4.length >= 4) {
                        setResultHeader(blockB4, ecgResult);
                    }
                    if (blockB4.length >= 5) {
                        samplingRate = 0xFF & blockB4[4];
                    }
                    break;
                case (byte) 0xB7:
                    byte[] blockB7 = readSizedBlock(buffer, "0xB7", rawPayload);
                    if (blockB7 != null && blockB7.length >= 1) {
                        // The 0xFF mask reads the byte as unsigned, so 0xFF gives 255 rather than
                        // -1.
                        filterWidth = 0xFF & blockB7[0];
                    }
                    break;

                default:
                    break;

            }
        }

        // The rate arrays get one entry per segment, and the samples of all segments are joined.
        // For example, segments of 50 and 40 samples give rate arrays of length 2 and 90 ECG
        // values, each paired with samplingRate.
        List<Integer> ecgDataList = new ArrayList<>();
        int sampleCount = singleList.size();
        int[] heartRates = new int[sampleCount];
        int[] breathRates = new int[sampleCount];
        int[] hrvRates = new int[sampleCount];
        int[] qtRates = new int[sampleCount];

        for (int i = 0; i < sampleCount; i++) {
            EcgSingle ecgSingle = singleList.get(i);
            heartRates[i] = ecgSingle.getHeart();
            breathRates[i] = ecgSingle.getBreath();
            hrvRates[i] = ecgSingle.getHrv();
            qtRates[i] = ecgSingle.getQt();
            int[] ecgData = ecgSingle.getSamples();
            // A segment without B5, or one parsed with a mode other than 1, has null samples and
            // adds nothing.
            if (ecgData != null) {
                for (int k = 0; k < ecgData.length; k++) {
                    ecgDataList.add(ecgData[k]);
                }
            }
        }
        ecgResult.setHeartRates(heartRates);
        ecgResult.setBreathRates(breathRates);
        ecgResult.setHrvRates(hrvRates);
        ecgResult.setQtRates(qtRates);
        int ecgDataLen = ecgDataList.size();
        int[] ecgDataArray = new int[ecgDataLen];
        int[] ecgDataFreq = new int[ecgDataLen];
        for (int i = 0; i < ecgDataLen; i++) {
            ecgDataArray[i] = ecgDataList.get(i);
            ecgDataFreq[i] = samplingRate;
        }
        ecgResult.setEcgData(ecgDataArray);
        ecgResult.setEcgFrequencies(ecgDataFreq);
        return ecgResult;
    }

    // ------------------- 辅助工具方法 -------------------
    private EcgSingle parseSingleEcg(byte[] singleEcgBlock, int mode) {
        // Walks the sub-tags inside one B2 block: B5 holds packed samples with a two-byte length,
        // and B6 holds vitals with a one-byte length.
        EcgSingle single = new EcgSingle();
        int blockLength = singleEcgBlock.length;
        ByteBuffer buffer = ByteBuffer.wrap(singleEcgBlock).order(ByteOrder.LITTLE_ENDIAN);

        while (buffer.position() < blockLength) {
            byte subTagId = buffer.get();
            switch (subTagId) {
                case (byte) 0xB5:
                    // bytesToInt gets the second byte read as its first argument, the same
                    // argument order parseSummary uses for byte 1 and then byte 0.
                    byte highByte = buffer.get();
                    byte lowByte = buffer.get();
                    int subLength = ByteUtils.bytesToInt(lowByte, highByte);
                    byte[] blockB5 = readBlockWithLength(buffer, "0xB5", singleEcgBlock, subLength);
                    int[] ecgSamples = null;
                    // mode is the current filterWidth. Samples are decoded only when it is 1;
                    // otherwise the segment's samples are set to null.
                    if (mode == 1) {
                        ecgSamples = parseSamples(blockB5);
                    }

                    single.setSamples(ecgSamples);
                    break;
                case (byte) 0xB6:
                    // The length byte is signed, so a length above 127 turns negative, and
                    // readBlockWithLength then skips to the end of the block.
                    byte subLength2 = buffer.get();
                    byte[] blockB6 = readBlockWithLength(buffer, "0xB6", singleEcgBlock, subLength2);
                    if (blockB6 != null) {
                        // B6 holds heart, breath and hrv in bytes 0–2, each read unsigned, and qt
                        // from bytes 4 and 3. Each field is set only if the block is long enough.
                        if (blockB6.length >= 1) {
                            int heart = 0xFF & blockB6[0];
                            single.setHeart(heart);
                        }
                        if (blockB6.length >= 2) {
                            int breath = 0xFF & blockB6[1];
                            single.setBreath(breath);
                        }
                        if (blockB6.length >= 3) {
                            int hrv = 0xFF & blockB6[2];
                            single.setHrv(hrv);
                        }
                        if (blockB6.length >= 5) {
                            byte lsb = blockB6[3];
                            byte msb = blockB6[4];
                            int qt = ByteUtils.bytesToInt(msb, lsb);
                            single.setQt(qt);
                        }
                    }
                    break;
                // For an unrecognised sub-tag only the tag byte is used up, so the byte after it
                // is read as the next tag.
                default:
                    // 可以根据需要处理未识别的子标签
                    break;
            }
        }
        Logger.debug("ecg single:" + single.toString());
        return single;
    }

    private TimeData parseSummary(byte[] summaryData) {
        // 总结数据解析
        int[] bytes = ByteUtils.toIntArray(summaryData);
        TimeData time = new TimeData();
        byte msb = summaryData[1];
        byte lsb = summaryData[0];
        int year = ByteUtils.bytesToInt(msb, lsb);
        int month = bytes[2];
        int day = bytes[3];
        int hour = bytes[4];
        int minute = bytes[5];
        int second = bytes[6];
        time.setYear(year);
        time.setMonth(month);
        time.setDay(day);
        time.setHour(hour);
        time.setMinute(minute);
        time.setSecond(second);
        return time;
    }

    private void parseResultDetail(byte[] detailData, EcgDetectResult ecgResult) {
        // Index 0 is the result code, 1–8 are the result items, 9 breath, 10 qt and 11 heart. The
        // filtered items are added only when enableFilter is set.
        int[] intValues = ByteUtils.toIntArray(detailData);
        ecgResult.setResultCode(intValues[0]);

        int[] rawData = new int[]{
                intValues[1],
                intValues[2],
                intValues[3],
                intValues[4],
                intValues[5],
                intValues[6],
                intValues[7],
                intValues[8]
        };
        ecgResult.setResultItems(rawData);
        if (enableFilter) {
            ChannelDecoder ecgChannelDecoder = new ChannelDecoder();
            int[] filterData = ecgChannelDecoder.decode(rawData);
            ecgResult.setFilteredItems(filterData);
        }

        ecgResult.setBreath(intValues[9]);
        ecgResult.setQt(intValues[10]);
        ecgResult.setHeart(intValues[11]);

        String[] hexValues = ByteUtils.toHexStrings(detailData);
        // The hex text of byte 13 is placed before that of byte 12 and parsed base 16, so byte 13
        // forms the upper part of the waveform value.
        int qrstWaveform = Integer.valueOf(hexValues[13] + hexValues[12], 16).intValue();
        ecgResult.setQrstWaveform(qrstWaveform);
    }

    private byte[] readSizedBlock(ByteBuffer buffer, String blockName, byte[] source) {
        // The length is a signed byte, so lengths 0x80–0xFF arrive negative and are treated as out
        // of range.
        byte blockSize = buffer.get();
        return readBlockWithLength(buffer, blockName, source, blockSize);
    }

    private byte[] readBlockWithLength(ByteBuffer buffer, String blockName, byte[] source, int blockSize) {
        int position = buffer.position();
        // An out-of-range length moves the buffer to its limit, which ends the caller's loop, and
        // returns an empty array rather than null. For example, size 10 with 4 bytes remaining
        // drops the rest of the payload.
        if (blockSize < 0 || blockSize > buffer.remaining() || position + blockSize > source.length) {
            Logger.debug("block length out of range: " + blockName + ", size=" + blockSize);
            ((Buffer) buffer).position(buffer.limit());
            return new byte[0];
        }
        ((Buffer) buffer).position(position + blockSize);
        return copyRange(source, blockSize, position);
    }

    private byte[] copyRange(byte[] source, int size, int offset) {
        byte[] result = new byte[size];
        System.arraycopy(source, offset, result, 0, size);
        return result;
    }

    /**
     * The first five bytes of each packet are dropped, and packets of five bytes or fewer add
     * nothing. Two 20-byte packets give 30 payload bytes.
     */
    private byte[] concatPayloads(List<byte[]> packets) {
        if (packets.isEmpty()) {
            return new byte[0];
        }
        List<Byte> payloadList = new ArrayList<>();
        for (int i = 0; i < packets.size(); i++) {
            byte[] packet = packets.get(i);
            //去除前5个字节
            int length = packet.length;
            if (length > 5) {
                for (int k = 5; k < length; k++) {
                    payloadList.add(packet[k]);
                }
            }
        }
        byte[] payloadArray = new byte[payloadList.size()];
        for (int i = 0; i < payloadArray.length; i++) {
            payloadArray[i] = payloadList.get(i);
        }
        return payloadArray;
    }

    private int[] parseSamples(byte[] blockB5) {
        if (blockB5 == null || blockB5.length == 0) {
            return new int[0];
        }
        Logger.debug("blockContentB5:" + blockB5.length);
        Logger.debug("blockContentB5:" + ByteUtils.toHex(blockB5));
        // Samples take four bytes each, so 1–3 trailing bytes are ignored.
        int sampleCount = blockB5.length / 4;
        int[] ecgData = new int[sampleCount];

        for (int i = 0; i < sampleCount; i++) {
            byte b0 = blockB5[i * 4 + 0];
            byte b1 = blockB5[i * 4 + 1];
            byte b2 = blockB5[i * 4 + 2];
            byte b3 = blockB5[i * 4 + 3];

            // Bytes 0–2 are joined with byte 0 lowest; the masks strip the sign that the shifts
            // would spread. For example, 0x34, 0x12, 0x02 gives 0x021234 before signExtend18.
            int raw = ((b0 & 0xFF)) | ((b1 << 8) & 0xFF00)
                    | ((b2 << 16) & 0xFF0000);
            int value = PackedValueDecoder.signExtend18(raw);
            ecgData[i] = value;
        }
        Logger.debug("blockContentB5 data:" + Arrays.toString(ecgData));
        return ecgData;
    }

    private void setResultHeader(byte[] headerData, EcgDetectResult ecgResult) {
        String[] hexValues = ByteUtils.toHexStrings(headerData);
        // Minutes come from the hex text of byte 1 followed by byte 0, and seconds from byte 3
        // followed by byte 2.
        int minute = Integer.valueOf(hexValues[1] + hexValues[0], 16);
        int second = Integer.valueOf(hexValues[3] + hexValues[2], 16);
        ecgResult.setMinute(minute);
        ecgResult.setSecond(second);
    }


}
