/*
 * Fetches stored ECG records one id at a time and turns each one into an EcgDetectResult. start
 * resets progress and writes a read command for the first id. onNotifyData then collects frames by
 * the marker in byte 2, concatenates their payloads, parses the tag-length blocks and writes the
 * command for the next id. Once every id has been handled, the listener gets the collected list in
 * one call. currentId and results are shared between start and the notification path, and start
 * resets both.
 */
package app.band.handler;

import ble.device.ops.BaseOperate;
import app.listener.EcgListener;
import app.device.data.EcgDetectResult;
import app.device.data.TimeData;
import app.types.DataFormType;
import app.util.ByteUtils;
import app.util.Logger;
import com.inuker.bluetooth.library.a_2;
import com.inuker.bluetooth.library.j.j.h_2;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class EcgReader extends BaseOperate {
    String address;
    a_2 device;
    h_2 notifyCallback;
    EcgListener listener;
    int[] ids;
    List<byte[]> frames = new ArrayList<>();
    int total = 0;
    int currentId = 0;
    List<EcgDetectResult> results = new ArrayList<>();
    boolean useFilter = false;

    /**
     * Reads the records with these ids, starting with the first.
     */
    public void start(a_2 device, String address, h_2 notifyCallback, int[] ids, EcgListener listener) {
        this.device = device;
        this.address = address;
        this.notifyCallback = notifyCallback;
        this.listener = listener;
        this.ids = ids;
        // ids must hold at least one element, because ids[0] is read below and an empty array
        // throws.
        total = ids.length;
        currentId = 0;
        results = new ArrayList<>();
        readEcgDataById(ids[0]);
    }

    @Override
    public void onNotifyData(byte[] value) {
        Logger.log("自动:单条->value=" + ByteUtils.toHex(value));
        if (value == null || value.length < 3) {
            return;
        }

        // Marker 0 clears the buffer, 1 appends the frame and 2 completes the record. Any other
        // value is ignored and leaves the buffered frames as they are.
        switch (value[2]) {
            case 0:
                frames.clear();
                break;
            case 1:
                frames.add(value);
                break;
            case 2:
                byte[] byteData = concatFrames(frames);
                Logger.log("自动:内容-> byteData=" + ByteUtils.toHex(byteData));
                // A parse failure only drops that record from results. The id still counts as
                // handled, so the sequence moves on to the next id.
                try {
                    //解析成javabean
                    EcgDetectResult ecgDetectResult = parseEcgResult(byteData);
                    results.add(ecgDetectResult);
                    Logger.log("自动:ecg结果->current_id=" + currentId + ",EcgDetectResult=" + ecgDetectResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The index advances even after a failed parse, so the listener may receive fewer
                // results than there were ids.
                currentId++;
                if (currentId < total) {
                    readEcgDataById(ids[currentId]);
                } else {
                    listener.onEcgResults(results);
                    Logger.log("自动:读取->结束");
                }
                break;
        }
    }

    /**
     * Builds a 20-byte request: byte 0 is fixed, byte 1 is the command, and bytes 2-3 hold the id
     * as a short, low byte first. The remaining bytes stay zero. The short cast truncates larger
     * ids, so 65537 goes out as 1.
     */
    protected byte[] buildEcgCommand(byte cmd, int id) {
        byte[] request = new byte[20];
        request[0] = (byte) 0x97;
        request[1] = cmd;
        short ecgId = (short) id;
        request[2] = ByteUtils.lowByte(ecgId);
        request[3] = ByteUtils.highByte(ecgId);
        return request;
    }

    private void readEcgDataById(int ecgId) {
        final byte[] cmdECGData = buildEcgCommand((byte) 3, ecgId);
        Logger.log("readEcgDataById: cmdECGData：" + ByteUtils.toHex(cmdECGData));
        super.write(cmdECGData, device, address, notifyCallback);
    }

    /**
     * Bytes 0-1 and 2-3 are each read as little-endian 16-bit values by joining their hex strings
     * high byte first and parsing the result in base 16.
     */
    private void parseHeaderInfo(byte[] ecgInfo, EcgDetectResult result) {
        String[] ecgInfos = ByteUtils.toHexStrings(ecgInfo);
        int num = Integer.valueOf(ecgInfos[1] + ecgInfos[0], 16);
        int heartRate = Integer.valueOf(ecgInfos[3] + ecgInfos[2], 16);
        result.setSampleCount(num);
        result.setHeartRate(heartRate);
    }

    /**
     * Reads the one-byte length that follows a tag. For 0xA2, a second byte is combined with it
     * through ByteUtils.bytesToInt into a wider length. The block must fit in both the buffer and
     * source before it is copied and the buffer is moved past it. An overrun throws
     * IllegalArgumentException, which the notification path catches.
     */
    private byte[] readBlock(ByteBuffer buffer, String tag, byte[] source) {
        Logger.log("--------" + tag + "----------");
        int block_len = buffer.get() & 0xFF;
        if (tag.equals("0xA2")) {
            block_len = ByteUtils.bytesToInt(buffer.get(), (byte) block_len);
        }
        final int position = buffer.position();
        if (block_len < 0 || block_len > buffer.remaining() || position + block_len > source.length) {
            throw new IllegalArgumentException("block " + tag + " length " + block_len + " exceeds data");
        }
        ((Buffer) buffer).position(position + block_len);
        byte[] block = copyRange(source, block_len, position);
        return block;
    }

    // Each frame carries 15 payload bytes after a 5-byte header
    private byte[] concatFrames(List<byte[]> frames) {
        if (frames.isEmpty())
            return new byte[0];
        // The output always reserves 15 bytes per frame. A frame shorter than 20 bytes fills less
        // of its slot and the rest stays zero, so a 12-byte frame fills 7 of its 15 bytes.
        byte[] byteData = new byte[frames.size() * 15];
        for (int i = 0; i < frames.size(); i++) {
            byte[] bytes = frames.get(i);
            int end = Math.min(bytes.length, 5 + 15);
            for (int j = 5; j < end; j++) {
                byteData[i * 15 + j - 5] = bytes[j];
            }
        }
        return byteData;
    }

    private byte[] copyRange(byte[] source, int len, int start) {
        byte[] block = new byte[len];
        System.arraycopy(source, start, block, 0, len);
        return block;
    }

    /**
     * Reads block 0xA3 as follows: bytes 0-7 are raw values, 8 is the lead, 9 the RR interval and
     * 10 the peak. Bytes 11-12 form the QRS width as a little-endian value joined through hex
     * strings. The block needs at least 13 bytes, or indexing throws.
     */
    private void parseResultData(byte[] data, EcgDetectResult result) {
        int[] as = ByteUtils.toIntArray(data);
        int[] values = {as[0], as[1], as[2], as[3], as[4], as[5], as[6], as[7]};
        result.setRawValues(values);
        if (useFilter) {
            ChannelDecoder ecgFilter = new ChannelDecoder();
            final int[] filteredValues = ecgFilter.decode(values);
            result.setFilteredValues(filteredValues);
        }
        result.setLead(as[8]);
        result.setRRInterval(as[9]);
        result.setPeakValue(as[10]);
        String[] dataStrings = ByteUtils.toHexStrings(data);
        result.setQrsWidth(Integer.valueOf(dataStrings[12] + dataStrings[11], 16));
    }

    /**
     * Block 0xA1 holds the year in bytes 0-1 via bytesToInt, then month, day, hour, minute and
     * second in bytes 2-6. parseEcgResult reads the status from byte 7, so the block needs at
     * least 8 bytes.
     */
    private TimeData parseEcgInfo(byte[] data) {
        int[] as = ByteUtils.toIntArray(data);
        TimeData timeData = new TimeData();
        timeData.setYear(ByteUtils.bytesToInt(data[1], data[0]));
        timeData.setMonth(as[2]);
        timeData.setDay(as[3]);
        timeData.setHour(as[4]);
        timeData.setMinute(as[5]);
        timeData.setSecond(as[6]);
        return timeData;
    }

    /**
     * Walks the data as tag bytes, each followed by a length and a block. Unknown tags consume
     * only the tag byte, so scanning resumes at the next byte, and the zero padding from
     * concatFrames is passed over one byte at a time.
     */
    public EcgDetectResult parseEcgResult(byte[] byteData) {
        EcgDetectResult result = new EcgDetectResult();
        result.setDataForm(DataFormType.DATA_FORM_AUTO);
        int len = byteData.length;
        ByteBuffer buffer = ByteBuffer.wrap(byteData).order(ByteOrder.LITTLE_ENDIAN);
        while (buffer.position() < len) {
            byte tag = buffer.get();
            switch (tag) {
                case (byte) 0xa1:
                    byte[] a1 = readBlock(buffer, "0xA1", byteData);
                    TimeData time = parseEcgInfo(a1);
                    result.setTime(time);
                    result.setStatus(a1[7]);
                    Logger.log("自动:0xA1->" + ByteUtils.toHex(a1));

                    break;
                case (byte) 0xa2:
                    byte[] a2 = readBlock(buffer, "0xA2", byteData);
                    int[] values = ByteUtils.toIntArray(a2);
                    result.setWaveData(values);
                    break;
                case (byte) 0xa3:
                    byte[] a3 = readBlock(buffer, "0xA3", byteData);
                    Logger.log("自动:0xA3->" + ByteUtils.toHex(a3));
                    parseResultData(a3, result);
                    break;
                case (byte) 0xa4:
                    byte[] a4 = readBlock(buffer, "0xA4", byteData);
                    Logger.log("自动:0xA4->" + ByteUtils.toHex(a4));
                    int[] info = ByteUtils.toIntArray(a4);
                    // setSampleCount is called here with info[0] and then again by parseHeaderInfo
                    // with the 16-bit value from bytes 0-1, so the second value is the one kept.
                    result.setSampleCount(info[0]);
                    parseHeaderInfo(a4, result);
                    break;
                default:
                    break;
            }
        }
        return result;
    }
}
