package app.vep.ble.util;

import java.util.Locale;

/**
 * Frame assembly and the phone's locale, as the type-2 senders use them.
 */
public class PacketUtils {
    /** The header followed by the packet: one frame as it is written to the watch. */
    public static byte[] wrapPacket(byte[] header, byte[] packet) {
        byte[] frame = new byte[header.length + packet.length];
        System.arraycopy(header, 0, frame, 0, header.length);
        System.arraycopy(packet, 0, frame, header.length, packet.length);
        return frame;
    }

    /** The phone's language code, e.g. "en". */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** The phone's region code, e.g. "TW". */
    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }
}
