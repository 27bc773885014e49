/*
 * Carries a custom watch-face reply as eleven values set once by the only constructor. No getters
 * or setters exist, so after construction toString is the only way the values leave the object.
 */
package app.device.data;

import app.types.Alignment;
import app.types.DisplayItem;
import app.types.ScreenType;

/**
 * Reply for a custom (configurable) watch face: its size and checksum, screen, layout and the two
 * items it shows.
 */
public class ConfigDial {
    private int dataLength;
    private int checksum;
    private ScreenType screenType;
    private boolean delay;
    private Alignment alignment;
    private DisplayItem upperItem;
    private DisplayItem lowerItem;
    private int address;
    private int msgId;
    private int reserved;
    private int seq;

    /**
     * Stores each argument as given, without range or null checks; an object argument passed as
     * null is kept and prints as null.
     */
    public ConfigDial(int dataLength, int checksum, ScreenType screenType, boolean delay,
            Alignment alignment, DisplayItem upperItem, DisplayItem lowerItem, int address, int msgId,
            int reserved, int seq) {
        this.dataLength = dataLength;
        this.checksum = checksum;
        this.screenType = screenType;
        this.delay = delay;
        this.alignment = alignment;
        this.upperItem = upperItem;
        this.lowerItem = lowerItem;
        this.address = address;
        this.msgId = msgId;
        this.reserved = reserved;
        this.seq = seq;
    }

    @Override
    public String toString() {
        // Lists all eleven values in constructor order, the screen, alignment and item objects
        // through their own toString.
        return "ConfigDial{dataLength=" + this.dataLength
                + ", checksum=" + this.checksum
                + ", screenType=" + this.screenType
                + ", delay=" + this.delay
                + ", alignment=" + this.alignment
                + ", upperItem=" + this.upperItem
                + ", lowerItem=" + this.lowerItem
                + ", address=" + this.address
                + ", msgId=" + this.msgId
                + ", reserved=" + this.reserved
                + ", seq=" + this.seq + '}';
    }
}
