/*
 * Merges a list of packets into one byte array and pulls two sample arrays out of it, one from a
 * record tagged 0xA2 and one from a record tagged 0xA3. The constructor strips each packet's
 * header into fixed slots, then parse walks the merged bytes as tag, length, item-length and data
 * records. Any exception during parsing is printed and swallowed, so a getter returns null for a
 * record that was not reached.
 */
package app.util;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;

public class EcgPacketParser {
    private EcgByteModel ecgModel = null;
    private EcgByteModel pulseModel = null;

    public EcgPacketParser(List<byte[]> list) {
        byte[] mergeData = concatPayloads(list);
        try {
            parse(mergeData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first length byte read is passed as the second argument to ByteUtils.bytesToInt,
     * matching how toSamples pairs bytes; the stored length counts the item-length byte, so one is
     * subtracted. For example, length bytes 0x05,0x00 give 4 data bytes, which is 2 samples.
     */
    private EcgByteModel readModel(ByteBuffer wrap, String tag, byte[] data) {
        byte lowByte = wrap.get();
        int all_length = ByteUtils.bytesToInt(wrap.get(), lowByte) - 1;
        byte item_length = wrap.get();
        int start = wrap.position();
        ((Buffer) wrap).position(start + all_length);
        byte[] targetData = copyRange(data, all_length, start);
        int[] ints = toSamples(targetData, item_length);
        EcgByteModel ecgByteModel = new EcgByteModel(all_length, item_length, ints);
        return ecgByteModel;
    }

    // Each packet starts with a 4-byte header; the rest is packed into 16-byte slots.
    private byte[] concatPayloads(List<byte[]> list) {
        if (list.isEmpty()) {
            return new byte[0];
        }
        byte[] mergeData = new byte[list.size() * 16];
        for (int i = 0; i < list.size(); i++) {
            byte[] data = list.get(i);
            for (int j = 4; j < data.length; j++) {
                mergeData[i * 16 + j - 4] = data[j];
            }
        }
        return mergeData;
    }

    /**
     * Throws IndexOutOfBoundsException if the record runs past the merged data; the constructor
     * catches it.
     */
    private byte[] copyRange(byte[] data, int all_length, int start) {
        byte[] bytes = new byte[all_length];
        System.arraycopy(data, start, bytes, 0, bytes.length);
        return bytes;
    }

    /**
     * Each consecutive byte pair becomes one sample, with the later byte passed first; an odd last
     * byte is ignored.
     */
    private int[] toSamples(byte[] targetData, int item_length) {
        int[] ints = new int[targetData.length / 2];
        for (int j = 0; j < ints.length; j++) {
            ints[j] = ByteUtils.bytesToInt(targetData[j * 2 + 1], targetData[j * 2]);
        }
        return ints;
    }

    public void parse(byte[] buffer) {
        int length = buffer.length;
        ByteBuffer wrap = ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN);
        // Bytes that are not a known tag are consumed one at a time; a repeated tag replaces the
        // earlier model.
        while (wrap.position() < length) {
            byte valueTag = wrap.get();
            switch (valueTag) {
                case (byte) 0xA2:
                    ecgModel = readModel(wrap, "0xA2", buffer);
                    break;
                case (byte) 0xA3:
                    pulseModel = readModel(wrap, "0xA3", buffer);
                    break;
            }
        }
    }

    public int[] getEcgIds() {
        return (ecgModel != null) ? ecgModel.getIds() : null;
    }

    public int[] getPulseIds() {
        return (pulseModel != null) ? pulseModel.getIds() : null;
    }

    class EcgByteModel {
        int all_length;
        int item_length;
        int[] ids;

        public EcgByteModel(int all_length, int item_length, int[] ids) {
            this.all_length = all_length;
            this.item_length = item_length;
            this.ids = ids;
        }

        public int[] getIds() {
            return ids;
        }

        @Override
        public String toString() {
            return "EcgByteModel{all_length=" + all_length + ", item_length=" + item_length + ", ids=" + Arrays.toString(ids) + '}';
        }
    }
}
