package app.band.handler;

import app.band.model.data.DayDataGroup.DayData;
import app.util.ByteUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Splits a day's DF packets into their five-minute blocks (bytes 1-2: the block number, low byte
 * first) and reads each block. The end packet (bytes 1 and 2 both 0xFF) carries no block.
 */
class DayParser {

    public List<DayData> parse(List<byte[]> packets) {
        Map<Integer, List<byte[]>> blocks = new LinkedHashMap<>();
        for (byte[] packet : packets) {
            if (packet.length < 20 || (packet[1] == (byte) 0xFF && packet[2] == (byte) 0xFF)) {
                continue;
            }
            int block = ByteUtils.bytesToInt(packet[2], packet[1]);
            if (!blocks.containsKey(block)) {
                blocks.put(block, new ArrayList<byte[]>());
            }
            blocks.get(block).add(packet);
        }
        List<DayData> days = new ArrayList<>();
        for (List<byte[]> block : blocks.values()) {
            days.add(DayData.read(block));
        }
        return days;
    }
}
