package app.util;

import android.bluetooth.BluetoothGattService;

import app.types.ChannelType;
import ble.device.ops.command.CommandCodes;
import com.inuker.bluetooth.library.model.BleGattProfile;

import java.util.UUID;

/**
 * Byte conversions of the watch protocol. Bytes are read unsigned (0..255); hex text is upper-case,
 * two digits a byte; multi-byte numbers written by this class are big-endian.
 */
public class ByteUtils {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /** One unsigned int (0..255) per byte. */
    public static int[] toIntArray(byte[] data) {
        int[] ints = new int[data.length];
        for (int i = 0; i < data.length; i++) {
            ints[i] = data[i] & 0xFF;
        }
        return ints;
    }

    /** One two-digit hex string per byte: 0x0A gives "0A". */
    public static String[] toHexStrings(byte[] data) {
        String[] hex = new String[data.length];
        for (int i = 0; i < data.length; i++) {
            hex[i] = "" + HEX[(data[i] >> 4) & 0x0F] + HEX[data[i] & 0x0F];
        }
        return hex;
    }

    /** All bytes as one hex text, for the log. */
    public static String toHex(byte[] data) {
        return data == null ? "null" : intsToString(toIntArray(data));
    }

    /** Each value's low byte as two hex digits, joined. */
    public static String intsToString(int[] values) {
        StringBuilder builder = new StringBuilder();
        for (int value : values) {
            builder.append(HEX[(value >> 4) & 0x0F]).append(HEX[value & 0x0F]);
        }
        return builder.toString();
    }

    /** The unsigned 16-bit number of a high and a low byte. */
    public static int bytesToInt(byte high, byte low) {
        return ((high & 0xFF) << 8) | (low & 0xFF);
    }

    /** Four bytes, big-endian: [3] is the low byte. */
    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    public static byte lowByte(short value) {
        return (byte) (value & 0xFF);
    }

    public static byte highByte(short value) {
        return (byte) ((value >> 8) & 0xFF);
    }

    /** "07E8" gives {0x07, 0xE8}. */
    public static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    public static long hexToNumber(String hex) {
        return Long.parseLong(hex, 16);
    }

    /** True when the advertisement lists the watch's service among its 128-bit service UUIDs. */
    public static boolean isWatchScan(byte[] scanRecord) {
        for (int i = 0; i + 1 < scanRecord.length && scanRecord[i] != 0; i += (scanRecord[i] & 0xFF) + 1) {
            int type = scanRecord[i + 1] & 0xFF;
            for (int u = i + 2; (type == 0x06 || type == 0x07) && u + 16 <= i + 1 + (scanRecord[i] & 0xFF); u += 16) {
                long low = 0;
                long high = 0;
                for (int b = 7; b >= 0; b--) {
                    low = (low << 8) | (scanRecord[u + b] & 0xFF);
                    high = (high << 8) | (scanRecord[u + 8 + b] & 0xFF);
                }
                if (new UUID(high, low).equals(CommandCodes.SERVICE_UUID)) return true;
            }
        }
        return false;
    }

    /** True when the manufacturer data (after its two company-id bytes) has the support bit set. */
    public static boolean hasSupportFlag(byte[] scanRecord) {
        for (int i = 0; i + 1 < scanRecord.length && scanRecord[i] != 0; i += (scanRecord[i] & 0xFF) + 1) {
            if ((scanRecord[i + 1] & 0xFF) == 0xFF && (scanRecord[i] & 0xFF) >= 4) {
                return (scanRecord[i + 4] & 0x01) != 0;
            }
        }
        return false;
    }

    /** A watch in its upgrade (OAD) mode no longer offers the command service. */
    public static boolean isOadProfile(BleGattProfile profile) {
        return parseChannelType(profile) == ChannelType.UNKONW;
    }

    public static ChannelType parseChannelType(BleGattProfile profile) {
        if (profile != null && profile.getServices() != null) {
            for (BluetoothGattService service : profile.getServices()) {
                if (CommandCodes.SERVICE_UUID.equals(service.getUuid())) return ChannelType.NORIC;
            }
        }
        return ChannelType.UNKONW;
    }
}
