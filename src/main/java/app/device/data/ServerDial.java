/*
 * Describes the reply for a watch face downloaded from the server: its type, command, property,
 * data length, checksum, block range, message id and sequence. All nine ints are fixed in the
 * constructor, and the object exposes them only through toString.
 */
package app.device.data;

/**
 * Reply for a watch face downloaded from the server: its type, size, checksum and block range.
 */
public class ServerDial {
    private int type;
    private int cmd;
    private int prop;
    private int dataLength;
    private int checksum;
    private int blockFrom;
    private int blockTo;
    private int msgId;
    private int seq;

    /**
     * The nine int parameters are positional, so swapping, say, blockFrom and blockTo compiles and
     * goes unnoticed; the range order is not checked.
     */
    public ServerDial(int type, int cmd, int prop, int dataLength, int checksum, int blockFrom, int blockTo,
            int msgId, int seq) {
        this.type = type;
        this.cmd = cmd;
        this.prop = prop;
        this.dataLength = dataLength;
        this.checksum = checksum;
        this.blockFrom = blockFrom;
        this.blockTo = blockTo;
        this.msgId = msgId;
        this.seq = seq;
    }

    @Override
    public String toString() {
        return "ServerDial{type=" + this.type
                + ", cmd=" + this.cmd
                + ", prop=" + this.prop
                + ", dataLength=" + this.dataLength
                + ", checksum=" + this.checksum
                + ", blockFrom=" + this.blockFrom
                + ", blockTo=" + this.blockTo
                + ", msgId=" + this.msgId
                + ", seq=" + this.seq + '}';
    }
}
