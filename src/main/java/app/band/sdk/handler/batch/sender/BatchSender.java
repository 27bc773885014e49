package app.band.sdk.handler.batch.sender;

import app.device.data.TimeData;
import app.device.data.WatchFaceList;
import app.listener.ProgressSink;

import java.util.List;

/**
 * Turns the packets of one sleep round (E0 transfer) into the night they describe and hands it to
 * the sink. The first packet is the header: bytes 4-6 the date (year - 2000, month, day), 7-8 the
 * fall-asleep time, 9-10 the wake-up time, 11 the wake count, 12-13 and 14-15 the deep and light
 * minutes (high byte first). The packets after it carry the sleep line from byte 4 on. A header
 * with month 0 means no sleep was recorded.
 */
public class BatchSender {
    protected final ProgressSink writer;

    public BatchSender(ProgressSink writer) {
        this.writer = writer;
    }

    public void send(int round, List<byte[]> packets) {
        if (packets.isEmpty()) return;
        int[] h = unsigned(packets.get(0));
        if (h[5] == 0) return;
        WatchFaceList night = new WatchFaceList();
        TimeData down = new TimeData(2000 + h[4], h[5], h[6], h[7], h[8], 0);
        night.setDate(down.formatDate());
        night.setSleepDown(down);
        night.setSleepUp(new TimeData(2000 + h[4], h[5], h[6], h[9], h[10], 0));
        night.setWakeCount(h[11]);
        night.setDeepSleepTime(h[12] << 8 | h[13]);
        night.setLowSleepTime(h[14] << 8 | h[15]);
        night.setAllSleepTime(night.getDeepSleepTime() + night.getLowSleepTime());
        StringBuilder line = new StringBuilder();
        for (int i = 1; i < packets.size(); i++) {
            int[] packet = unsigned(packets.get(i));
            for (int b = 4; b < packet.length; b++) {
                appendLine(line, packet[b]);
            }
        }
        night.setSleepLine(line.toString());
        writer.onSleepDataChange("" + round, night);
    }

    /** One sleep state (0 awake, 1 light, 2 deep) per byte. */
    protected void appendLine(StringBuilder line, int value) {
        line.append(value);
    }

    private static int[] unsigned(byte[] packet) {
        int[] values = new int[packet.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = packet[i] & 0xFF;
        }
        return values;
    }
}
