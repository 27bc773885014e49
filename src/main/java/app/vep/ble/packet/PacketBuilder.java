package app.vep.ble.packet;

/**
 * Builds the packet part of a frame: group, version, command, 16-bit big-endian payload length,
 * then the payload. Inbound frames carry the same layout after their 8-byte header.
 */
public class PacketBuilder {
    private static final byte VERSION = 0;

    /**
     * @param group   command group (the first byte)
     * @param code    command within the group
     * @param payload the data, or null for a command without data
     */
    public byte[] build(byte group, byte code, byte[] payload) {
        int length = payload == null ? 0 : payload.length;
        byte[] packet = new byte[5 + length];
        packet[0] = group;
        packet[1] = VERSION;
        packet[2] = code;
        packet[3] = (byte) (length >> 8);
        packet[4] = (byte) length;
        if (length > 0) {
            System.arraycopy(payload, 0, packet, 5, length);
        }
        return packet;
    }
}
