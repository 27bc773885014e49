package standin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import app.util.Checksum;
import app.vep.ble.protocol.VepUuids;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stands in for a type-2 smartwatch, the device itself (not rebuilt here). It lives below
 * android.bluetooth: it answers LE scans with its service UUID, and through {@link watch.ShadowWatchGatt}
 * it accepts the GATT connection, takes each frame written to it (8-byte header: magic, flags,
 * length, CRC-16, sequence; then group, version, command, length, payload) and answers on its
 * notify characteristic, in 20-byte chunks, with the reply frame the app parses, computed from
 * what it holds: clock, language and hour format, wrist switch, battery, firmware, and the step,
 * heart and sleep records of each day. A frame it does not know gets no answer. In its bootloader
 * ({@link #dfuMode}) it offers the legacy DFU service instead and takes a firmware image.
 */
public class Type2Watch {
    private static final Map<String, Type2Watch> WATCHES = new HashMap<>();
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final UUID DFU_SERVICE = UUID.fromString("00001530-1212-efde-1523-785feabcd123");
    private static final UUID DFU_CONTROL_POINT = UUID.fromString("00001531-1212-efde-1523-785feabcd123");
    private static final UUID DFU_PACKET = UUID.fromString("00001532-1212-efde-1523-785feabcd123");

    public final String address;
    public final String name;
    public int battery = 80;
    public int[] firmware = {1, 4, 2};
    public int serial = 0x010203;
    /** 02/20: year within the century, month, day, hour, minute, second. */
    public byte[] clock;
    public int language = 1;
    /** 0: 24-hour, 1: 12-hour. */
    public int hourFormat;
    public boolean raiseToWake;
    public boolean cameraOpen;
    public boolean ringing;
    public String notice;
    /** Hourly running step totals, keyed by "yy-MM-dd". */
    public final Map<String, int[]> steps = new HashMap<>();
    /** Heart records (hour, minute, value), keyed by "yy-MM-dd". */
    public final Map<String, List<int[]>> hearts = new HashMap<>();
    /** Sleep records (mode, hour, minute) of the night that starts on the key's day. */
    public final Map<String, List<int[]>> sleeps = new HashMap<>();
    /**
     * The alarms (02/21: five slots of hour, minute, weekdays, 1, on) and the reminders it keeps
     * (02/25 sedentary, 02/28 water, 09/92 heart rate, 06/64 do not disturb, 06/65 reminder mode),
     * by group and command.
     */
    public final Map<Integer, byte[]> reminders = new HashMap<>();
    /** Sport summaries: year within the century, month, day, start hour and minute, end hour and minute, type, steps, kcal. */
    public final List<int[]> sports = new ArrayList<>();
    /** Every frame the phone wrote, in order. */
    public final List<byte[]> received = new ArrayList<>();
    public boolean linked;
    /** In the bootloader: offers the legacy DFU service and takes a firmware image. */
    public boolean dfuMode;
    /** The firmware image received in the bootloader, and whether the watch was told to run it. */
    public final ByteArrayOutputStream image = new ByteArrayOutputStream();
    public boolean imageActivated;

    private final Handler main = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private ShadowBluetoothGatt shadow;
    private BluetoothGattCharacteristic notifier;
    private byte[] incoming = new byte[0];
    private int imageSize;
    private int packetsPerReceipt;
    private int packets;
    private boolean sizesNext;

    public Type2Watch(String address, String name) {
        this.address = address;
        this.name = name;
        WATCHES.put(address, this);
    }

    public static Type2Watch at(String address) {
        return WATCHES.get(address);
    }

    public BluetoothDevice device() {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        ((ShadowBluetoothDevice) Shadow.extract(device)).setName(name);
        return device;
    }

    /** Answers the LE scans running now with its advertisement: its service UUID and its name. */
    public void advertise() {
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        record.write(17);
        record.write(0x07);
        UUID uuid = VepUuids.SERVICE;
        for (int i = 0; i < 8; i++) record.write((int) (uuid.getLeastSignificantBits() >> (8 * i)));
        for (int i = 0; i < 8; i++) record.write((int) (uuid.getMostSignificantBits() >> (8 * i)));
        record.write(name.length() + 1);
        record.write(0x09);
        record.write(name.getBytes(), 0, name.length());
        ScanResult result = new ScanResult(device(), ScanRecord.parseFromBytes(record.toByteArray()), -55, 0);
        ShadowBluetoothLeScanner scanner = Shadow.extract(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
        for (ScanCallback callback : new ArrayList<>(scanner.getScanCallbacks())) {
            callback.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    /** Accepts a GATT connection: offers its service, then reports the link up. */
    public void attach(BluetoothGatt gatt, final ShadowBluetoothGatt shadow) {
        this.gatt = gatt;
        this.shadow = shadow;
        if (dfuMode) {
            attachBootloader(shadow);
            return;
        }
        BluetoothGattService service = new BluetoothGattService(VepUuids.SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic writer = new BluetoothGattCharacteristic(VepUuids.WRITE_CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_WRITE | BluetoothGattCharacteristic.PERMISSION_READ);
        writer.setValue(new byte[]{0});
        notifier = new BluetoothGattCharacteristic(VepUuids.NOTIFY_CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notifier.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(writer);
        service.addCharacteristic(notifier);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notifier);
        main.post(() -> {
            linked = true;
            shadow.notifyConnection(address);
        });
    }

    public void detach() {
        linked = false;
        incoming = new byte[0];
        cameraOpen = false;
    }

    /** Takes one written chunk; a whole frame is answered once the write has completed. */
    public void take(byte[] chunk) {
        incoming = Arrays.copyOf(incoming, incoming.length + chunk.length);
        System.arraycopy(chunk, 0, incoming, incoming.length - chunk.length, chunk.length);
        if (incoming.length < 8 || incoming.length < 8 + (((incoming[2] & 0xFF) << 8) | (incoming[3] & 0xFF))) return;
        byte[] frame = incoming;
        incoming = new byte[0];
        received.add(frame);
        final byte[] reply = answer(frame);
        if (reply != null) {
            main.post(() -> send(reply));
        }
    }

    private void attachBootloader(final ShadowBluetoothGatt shadow) {
        BluetoothGattService service = new BluetoothGattService(DFU_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        notifier = new BluetoothGattCharacteristic(DFU_CONTROL_POINT,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        notifier.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notifier);
        service.addCharacteristic(new BluetoothGattCharacteristic(DFU_PACKET,
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notifier);
        main.post(() -> {
            linked = true;
            shadow.notifyConnection(address);
        });
    }

    /**
     * One write to the bootloader: op codes on the control point (1 start with the image sizes
     * next, 2 init parameters, 8 a receipt every n packets, 3 receive, 4 validate, 5 activate and
     * reset), image sizes and image data on the packet characteristic.
     */
    public void takeDfu(UUID characteristic, byte[] value) {
        if (DFU_PACKET.equals(characteristic)) {
            if (sizesNext) {
                sizesNext = false;
                imageSize = java.nio.ByteBuffer.wrap(value, value.length - 4, 4).order(java.nio.ByteOrder.LITTLE_ENDIAN).getInt();
                notifyDfu(0x10, 0x01, 0x01);
                return;
            }
            image.write(value, 0, value.length);
            if (image.size() >= imageSize) {
                notifyDfu(0x10, 0x03, 0x01);
            } else if (packetsPerReceipt > 0 && ++packets % packetsPerReceipt == 0) {
                int n = image.size();
                notifyDfu(0x11, n, n >> 8, n >> 16, n >> 24);
            }
            return;
        }
        switch (value[0]) {
            case 0x01:
                sizesNext = true;
                image.reset();
                packets = 0;
                break;
            case 0x02:
                if (value.length > 1 && value[1] == 0x01) notifyDfu(0x10, 0x02, 0x01);
                break;
            case 0x08:
                packetsPerReceipt = (value[1] & 0xFF) | (value[2] & 0xFF) << 8;
                break;
            case 0x04:
                notifyDfu(0x10, 0x04, image.size() == imageSize ? 0x01 : 0x05);
                break;
            case 0x05:
                imageActivated = true;
                dfuMode = false;
                linked = false;
                main.post(() -> shadow.notifyDisconnection(address));
                break;
            default:
                break;
        }
    }

    private void notifyDfu(int... bytes) {
        final byte[] value = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) value[i] = (byte) bytes[i];
        main.post(() -> {
            notifier.setValue(value);
            shadow.getGattCallback().onCharacteristicChanged(gatt, notifier);
        });
    }

    private void send(byte[] frame) {
        if (!linked) return;
        for (int i = 0; i < frame.length; i += 20) {
            notifier.setValue(Arrays.copyOfRange(frame, i, Math.min(frame.length, i + 20)));
            shadow.getGattCallback().onCharacteristicChanged(gatt, notifier);
        }
    }

    private byte[] answer(byte[] frame) {
        if (frame.length < 13 || (frame[0] & 0xFF) != 0xAB) return null;
        int sequence = ((frame[6] & 0xFF) << 8) | (frame[7] & 0xFF);
        int group = frame[8] & 0xFF;
        int command = frame[10] & 0xFF;
        byte[] load = Arrays.copyOfRange(frame, 13, frame.length);
        byte[] ack = frame(0x10, sequence, new byte[0]);
        switch (group << 8 | command) {
            case 0x0112:
                return frame(0, sequence, packet(0x01, 0x13, new byte[]{(byte) firmware[0], (byte) firmware[1],
                        (byte) firmware[2], 2, (byte) (serial >> 16), (byte) (serial >> 8), (byte) serial}));
            case 0x0220:
                clock = Arrays.copyOf(load, 6);
                hourFormat = load[6];
                return ack;
            case 0x0227:
                language = load[0];
                hourFormat = load[1];
                return ack;
            case 0x022E:
                return frame(0, sequence, packet(0x02, 0x2F, settings()));
            case 0x0440:
                return frame(0, sequence, packet(0x04, 0x41, new byte[]{(byte) battery, 0}));
            case 0x0446:
                cameraOpen = load[0] == 1;
                return frame(0, sequence, packet(0x04, cameraOpen ? 0x46 : 0x48, new byte[0]));
            case 0x044A:
                raiseToWake = load[1] == 1;
                return ack;
            case 0x0550:
                ringing = true;
                return ack;
            case 0x0221:
            case 0x0225:
            case 0x0228:
            case 0x0992:
            case 0x0664:
            case 0x0665:
                reminders.put(group << 8 | command, load);
                return ack;
            case 0x0660:
                notice = new String(load, 1, load.length - 1, java.nio.charset.StandardCharsets.UTF_16LE);
                return ack;
            case 0x0AA0:
                return frame(0, sequence, records(load));
            default:
                return null;
        }
    }

    /** The settings snapshot (02/2F) in the layout the app reads, from the watch's state. */
    private byte[] settings() {
        byte[] settings = new byte[74];
        settings[53] = (byte) language;
        settings[54] = (byte) hourFormat;
        settings[72] = (byte) (raiseToWake ? 1 : 0);
        settings[73] = (byte) (raiseToWake ? 1 : 0);
        return settings;
    }

    /** 0A/A0: type 1 sleep (A2), 2 heart (A4), 3 steps (A3), 4 sets the clock and sends the sport summaries (A5). */
    private byte[] records(byte[] load) {
        String day = String.format("%02d-%02d-%02d", load[1], load[2], load[3]);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        switch (load[0]) {
            case 1:
                List<int[]> sleep = sleeps.get(day);
                if (sleep != null) {
                    out.write(load, 1, 3);
                    for (int[] r : sleep) out.write(new byte[]{(byte) r[0], (byte) r[1], (byte) r[2]}, 0, 3);
                }
                return packet(0x0A, 0xA2, out.toByteArray());
            case 2:
                List<int[]> heart = hearts.get(day);
                if (heart != null) {
                    for (int[] r : heart) {
                        out.write(new byte[]{load[1], load[2], load[3], (byte) r[0], (byte) r[1], 0, (byte) r[2]}, 0, 7);
                    }
                }
                return packet(0x0A, 0xA4, out.toByteArray());
            case 3:
                int[] hours = steps.get(day);
                if (hours != null) {
                    out.write(load, 1, 3);
                    out.write(23);
                    for (int total : hours) out.write(new byte[]{(byte) (total >> 24), (byte) (total >> 16), (byte) (total >> 8), (byte) total}, 0, 4);
                }
                return packet(0x0A, 0xA3, out.toByteArray());
            default:
                clock = Arrays.copyOfRange(load, 1, 7);
                for (int[] r : sports) {
                    out.write(new byte[]{(byte) r[0], (byte) r[1], (byte) r[2], (byte) r[3], (byte) r[4], (byte) r[5], (byte) r[6], (byte) r[7]}, 0, 8);
                    out.write(java.nio.ByteBuffer.allocate(8).putInt(r[8]).putFloat(r[9]).array(), 0, 8);
                }
                return packet(0x0A, 0xA5, out.toByteArray());
        }
    }

    private static byte[] packet(int group, int command, byte[] payload) {
        byte[] packet = new byte[5 + payload.length];
        packet[0] = (byte) group;
        packet[2] = (byte) command;
        packet[3] = (byte) (payload.length >> 8);
        packet[4] = (byte) payload.length;
        System.arraycopy(payload, 0, packet, 5, payload.length);
        return packet;
    }

    private static byte[] frame(int flags, int sequence, byte[] packet) {
        int crc = Checksum.compute(packet);
        byte[] frame = new byte[8 + packet.length];
        frame[0] = (byte) 0xAB;
        frame[1] = (byte) flags;
        frame[2] = (byte) (packet.length >> 8);
        frame[3] = (byte) packet.length;
        frame[4] = (byte) (crc >> 8);
        frame[5] = (byte) crc;
        frame[6] = (byte) (sequence >> 8);
        frame[7] = (byte) sequence;
        System.arraycopy(packet, 0, frame, 8, packet.length);
        return frame;
    }
}
