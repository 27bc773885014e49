package app.vep.ble.packet;

import app.util.Checksum;

/**
 * Makes the 8-byte header that goes before a packet: magic byte, flags, 16-bit packet length,
 * CRC-16 of the packet and 16-bit sequence number, all big-endian. The watch answers every frame,
 * with its reply data or with a bare header that has the ACK flag set.
 */
public class PacketEncoder {
    public static final int HEADER_LENGTH = 8;
    public static final byte MAGIC = (byte) 0xAB;
    public static final byte FLAG_ACK = 0x10;

    public byte[] encode(int sequence, byte[] packet) {
        int crc = Checksum.compute(packet);
        return new byte[]{MAGIC, 0, (byte) (packet.length >> 8), (byte) packet.length,
                (byte) (crc >> 8), (byte) crc, (byte) (sequence >> 8), (byte) sequence};
    }
}
