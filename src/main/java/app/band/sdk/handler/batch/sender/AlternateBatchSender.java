package app.band.sdk.handler.batch.sender;

import app.listener.ProgressSink;

/**
 * The precise-sleep form of the sleep round: the sleep line is packed two states to a byte, high
 * nibble first, so a night carries twice the detail in the same packets.
 */
public class AlternateBatchSender extends BatchSender {

    public AlternateBatchSender(ProgressSink writer) {
        super(writer);
    }

    @Override
    protected void appendLine(StringBuilder line, int value) {
        line.append(value >> 4).append(value & 0x0F);
    }
}
