package watch;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;

import app.util.Checksum;
import ble.device.ops.command.CommandCodes;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Stands in for a type-4 smartwatch, the device itself (not rebuilt here). It lives below
 * android.bluetooth: it answers LE scans, and through {@link ShadowWatchGatt} it accepts the GATT
 * connection, takes each command frame written to it and answers on its notify characteristic
 * with frames in the layout the band handlers parse, computed from what it holds: its password,
 * device number and versions, battery level, each setting it was sent, and its records and
 * measurements.
 */
public class StandInWatch {
    private static final Map<String, StandInWatch> WATCHES = new HashMap<>();
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final String address;
    public final String name;
    public String password;
    public int battery = 3;
    public int deviceNumber = 0x0123;
    public int screenOnSeconds = 5;
    /** Every frame the phone wrote, in order. */
    public final List<byte[]> received = new ArrayList<>();
    public boolean photoMode;
    public boolean linked;
    /** Whether it keeps text alarms (music function) rather than the plain multi-alarms. */
    public boolean textAlarms;
    /** Its music type: 1 sends its music and call keys as custom-protocol frames. */
    public int musicType;

    /**
     * Last night's sleep: year - 2000, month, day, fall-asleep hour and minute, wake-up hour and
     * minute, wake count, deep and light minutes; and its sleep line, one state a minute.
     */
    public int[] sleep = {day(-1)[0], day(-1)[1], day(-1)[2], 23, 10, 7, 5, 2, 180, 295};
    public String sleepLine = "0011112222111122221111000";
    /** Today's five-minute records from 08:00 (date below): steps and heart rate of each block. */
    public int[] date = day(0);
    public int[] steps = {120, 300, 0, 45, 600, 80, 15, 0, 0, 230, 410, 90};
    public int heartRate = 72;
    /** The layout it sends them in: 3 to 5 the DF blocks, older versions the D1 records. */
    public int originProtocol = 3;
    public int oxygen = 97;
    /** Steps walked since the last five-minute record. */
    public int walked;
    /** Today's body temperatures in tenths of a degree, taken at 09:00, 12:00 and 15:00. */
    public int[] temperatures = {365, 367, 366};
    /**
     * Today's workout from 18:00:00 to 18:30:00: steps, metres, calories in thousandths, average
     * heart rate; and its heart rate minute by minute.
     */
    public int[] workout = {3200, 2500, 180000, 128};
    public int[] workoutHeart = {110, 125, 131, 140, 134};
    /** The blood pressure it measures (systolic, diastolic) and the fatigue level it finds. */
    public int[] bloodPressure = {118, 76};
    public int fatigue = 2;
    /** Last night's blood oxygen, one reading an hour from 01:00. */
    public int[] nightOxygen = {96, 94, 97, 95};
    /** Today's HRV records, one an hour from 02:00. */
    public int[] hrv = {48, 52, 61};
    /**
     * Its stored ECG records by id: year, month, day, hour, minute, second, heart rate,
     * respiration, HRV, QT; each with the waveform below.
     */
    public final Map<Integer, int[]> storedEcg = new TreeMap<>();
    public int[] storedWave = {120, -340, 2100, -800, 15, 0, -9, 64};
    /**
     * Its stored pulse records by id: year, month, day, hour, minute, second, heart rate, RR
     * interval; each with the waveform below.
     */
    public final Map<Integer, int[]> storedPulse = new TreeMap<>();
    public int[] pulseWave = {10, 40, 90, 160, 120, 70, 30, 15};
    /** Its text alarms: id, on, repeat days (a bit a day), hour, minute; and the text of each. */
    public int[][] noteAlarms = {{1, 1, 0x7F, 7, 30}, {2, 0, 0x1F, 21, 5}};
    public String[] noteTexts = {"Pills", "Call home"};
    private final List<byte[]> notesIn = new ArrayList<>();
    /**
     * The room for a dial from the server: its data length, checksum, first and last block and
     * message id; and the transfer (UI-upgrade) mode, once the phone asked for it.
     */
    public int[] dial = {245760, 0x5A3C, 0x0100, 0x04BF, 9};
    public boolean dialTransfer;
    /** Today's RR intervals, a packet each from 03:00 on the hour, one byte a beat. */
    public int[][] rrIntervals = {{200, 205, 198, 210, 202, 199, 201, 207, 204, 196, 203, 208, 200, 197, 205, 201, 199, 206, 202}, {190, 195, 188}};
    /** Set once the watch has switched to its firmware-upgrade mode: it then offers no command service. */
    public boolean upgradeMode;
    /** Drops every connection attempt, as a watch that has gone out of range. */
    public boolean unreachable;
    /** Whether the watch, once switched to its upgrade mode, goes out of range. */
    public boolean breakOffUpgrade;
    /** The watch as it came back in its upgrade mode. */
    public StandInWatch upgraded;

    /** The last setting frame of each kind, keyed by head byte (B8 and AD: main frame). */
    private final Map<Integer, byte[]> settings = new HashMap<>();
    /** The second frame of the custom settings and the social switches, keyed by head byte. */
    private final Map<Integer, byte[]> extras = new HashMap<>();
    /** The multi-alarms, by index: index, hour, minute, on, repeat, mode, year (low, high), month, day. */
    public final Map<Integer, byte[]> alarms = new TreeMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic notifier;
    private BluetoothGattCharacteristic light;
    /** The last ECG result: heart rate, respiration, QT (tens of ms) and HRV averages, and the eight result codes. */
    public int[] ecg = {75, 16, 40, 52};
    public int[] ecgCodes = {0x40, 0, 0, 0, 0, 0, 0, 0};
    /** How long an ECG measurement lasts, in seconds, and whether one is running. */
    public int ecgSeconds = 30;
    private boolean measuringEcg;
    /** The pulse (PTT) it measures: heart rate and mid value. */
    public int[] pulse = {68, 350};

    public StandInWatch(String address, String name, String password) {
        this.address = address;
        this.name = name;
        this.password = password;
        settings.put(0xB8, frame(0xB8, 0, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 0, 2, 0));
        settings.put(0xAD, frame(0xAD, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2));
        settings.put(0xE1, frame(0xE1, 9, 0, 18, 0, 60, 0));
        settings.put(0xAC, frame(0xAC, 120, 50, 0));
        settings.put(0xAA, frame(0xAA, 1, 22, 0, 8, 0, 5));
        settings.put(0xB3, frame(0xB3, 0, 22, 0, 8, 0, 0, 0));
        settings.put(0x03, frame(0x03, 2, 2, 22, 0, 7, 0, 20, 80));
        settings.put(0xF4, frame(0xF4, 2, 2, 0, 1));
        storedEcg.put(3, new int[]{2000 + date[0], date[1], date[2], 9, 30, 0, 72, 16, 45, 400});
        storedEcg.put(7, new int[]{2000 + date[0], date[1], date[2], 14, 5, 30, 81, 18, 52, 380});
        storedPulse.put(5, new int[]{2000 + date[0], date[1], date[2], 11, 0, 0, 66, 180});
        WATCHES.put(address, this);
    }

    static StandInWatch at(String address) {
        return WATCHES.get(address);
    }

    public BluetoothDevice device() {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        ((ShadowBluetoothDevice) Shadow.extract(device)).setName(name);
        return device;
    }

    /** The day this many days from today: year - 2000, month, day. */
    private static int[] day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new int[]{c.get(Calendar.YEAR) - 2000, c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)};
    }

    /**
     * Answers the LE scans running now with this watch's advertisement: its service UUID, and
     * manufacturer data whose flag byte has the support bit.
     */
    public void advertise() {
        byte[] record = new byte[31];
        record[0] = 17;
        record[1] = 0x07;
        UUID uuid = CommandCodes.SERVICE_UUID;
        for (int i = 0; i < 8; i++) {
            record[2 + i] = (byte) (uuid.getLeastSignificantBits() >> (8 * i));
            record[10 + i] = (byte) (uuid.getMostSignificantBits() >> (8 * i));
        }
        record[18] = 4;
        record[19] = (byte) 0xFF;
        record[22] = 1;
        ShadowBluetoothAdapter adapter = Shadow.extract(BluetoothAdapter.getDefaultAdapter());
        for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(adapter.getLeScanCallbacks())) {
            callback.onLeScan(device(), -50, record);
        }
        ScanResult result = new ScanResult(device(), ScanRecord.parseFromBytes(record), -50, 0);
        ShadowBluetoothLeScanner scanner = Shadow.extract(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
        for (ScanCallback callback : new ArrayList<>(scanner.getScanCallbacks())) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    /** Accepts a GATT connection: offers its services, then reports the link up. */
    void attach(BluetoothGatt gatt, final ShadowWatchGatt shadow) {
        if (unreachable) return;
        this.gatt = gatt;
        BluetoothGattService service = new BluetoothGattService(CommandCodes.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic writer = new BluetoothGattCharacteristic(CommandCodes.WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        notifier = new BluetoothGattCharacteristic(CommandCodes.CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notifier.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(writer);
        service.addCharacteristic(notifier);
        BluetoothGattService adc = new BluetoothGattService(CommandCodes.ADC_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        light = new BluetoothGattCharacteristic(CommandCodes.ADC_CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        light.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        adc.addCharacteristic(light);
        if (!upgradeMode) {
            shadow.addDiscoverableService(service);
            shadow.allowCharacteristicNotification(notifier);
        }
        shadow.addDiscoverableService(adc);
        shadow.allowCharacteristicNotification(light);
        main.post(new Runnable() {
            @Override
            public void run() {
                linked = true;
                shadow.notifyConnection(address);
            }
        });
    }

    void detach() {
        linked = false;
        photoMode = false;
    }

    /** Takes one frame the phone wrote and sends the answers after the write has completed. */
    void take(byte[] command) {
        received.add(command.clone());
        for (final byte[] reply : answer(command)) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    send(reply);
                }
            });
        }
    }

    /** Sends one frame to the phone on the notify characteristic, as the watch's own event. */
    public void send(byte[] frame) {
        if (!linked || gatt == null) return;
        notifier.setValue(frame);
        ShadowWatchGatt shadow = Shadow.extract(gatt);
        shadow.getGattCallback().onCharacteristicChanged(gatt, notifier, frame);
    }

    /**
     * The user holds the ECG electrodes: for the seconds it announced, the watch streams a waveform
     * of 250 samples a second on its light (ADC) channel, ten 16-bit samples a packet every 40 ms,
     * beating at its heart rate (R peak near 1.4 mV at 1750 a millivolt), and each second its live
     * readings (heart rate, HRV, QT in ms) with the progress; then it sends its result and the
     * completion code. A stop command ends it.
     */
    public void recordEcg() {
        measuringEcg = true;
        streamEcg(0);
    }

    private void streamEcg(int p) {
        if (!measuringEcg) return;
        if (p == 25 * ecgSeconds) {
            int[] c = ecgCodes;
            send(frame(0x93, 1, 1, 2, 1, c[0], c[1], c[2], c[3], c[4], c[5], c[6], c[7], ecg[0], ecg[1], ecg[2], ecg[3] & 0xFF, ecg[3] >> 8, 0, 1));
            send(frame(0x93, 1, 1, 4));
            return;
        }
        if (p % 25 == 0) {
            // measuring (busy), heart rate, HRV, worn, QT low byte first, progress
            int qt = 10 * ecg[2];
            send(frame(0x93, 1, 1, 1, 0xFF, ecg[0], 0, ecg[3], 0, 0, 0, 0, 1, 0, qt & 0xFF, qt >> 8, 0, 0, 0, 4 * p / ecgSeconds));
        }
        byte[] packet = new byte[20];
        for (int i = 0; i < 10; i++) {
            // the P, R and T waves of a beat, at the sample's place in its beat
            int n = (p * 10 + i) % (250 * 60 / ecg[0]);
            int sample = (int) (150 * Math.exp(-(n - 20) * (n - 20) / 60.0) + 2500 * Math.exp(-(n - 50) * (n - 50) / 32.0)
                    + 400 * Math.exp(-(n - 120) * (n - 120) / 400.0));
            packet[2 * i] = (byte) (sample >> 8);
            packet[2 * i + 1] = (byte) sample;
        }
        light.setValue(packet);
        Shadow.<ShadowWatchGatt>extract(gatt).getGattCallback().onCharacteristicChanged(gatt, light, packet);
        main.postDelayed(() -> streamEcg(p + 1), 40);
    }

    /**
     * The watch measures the pulse (PTT) alongside: its start (30 s at 250 Hz), a live state with
     * the heart rate, its report (eight result items, heart rate, progress, wear, mid value), then
     * the completion code.
     */
    public void measurePulse() {
        int[] p = pulse;
        send(frame(0x93, 1, 3, 0, 30, 0, 250, 0));
        send(frame(0x93, 1, 3, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, p[0], 0));
        send(frame(0x93, 1, 3, 2, 1, 1, 0, 0, 0, 0, 0, 0, 0, p[0], 100, 1, p[1] & 0xFF, p[1] >> 8, 0, 1));
        send(frame(0x93, 1, 3, 4));
    }

    /** The user asks the watch to ring the phone. */
    public void findPhone() {
        send(frame(0xBB, 0, 1));
    }

    /** The watch goes out of range for a moment: the link drops. */
    public void dropLink() {
        linked = false;
        Shadow.<ShadowWatchGatt>extract(gatt).notifyDisconnection(address);
    }

    /** The user presses the shutter on the watch while it is in camera mode. */
    public void shutter() {
        if (photoMode) send(frame(0xA9, 1, 2));
    }

    /** The user rejects the ringing call on the watch. */
    public void rejectCall() {
        send(frame(0xCE, 3, 5));
    }

    /** The user presses the watch's push-to-talk key and lets it go. */
    public void pushToTalk() {
        send(frame(0xCB, 2, 0, 1));
        send(frame(0xCB, 2, 0, 2));
    }

    public byte[] setting(int head) {
        return settings.get(head);
    }

    private List<byte[]> answer(byte[] c) {
        List<byte[]> replies = new ArrayList<>();
        int head = c[0] & 0xFF;
        switch (head) {
            case 0xA1: {
                boolean ok = ((c[2] & 0xFF) << 8 | (c[1] & 0xFF)) == Integer.parseInt(password);
                replies.add(frame(0xA1, deviceNumber >> 8, deviceNumber & 0xFF, ok ? (c[11] == 1 ? 6 : 1) : 0,
                        0x00, 0x10, 0x01, 0x02, 0x03, 0x04, 1, 1, 0, 0, 0, 0, 0, 0, 1, 1));
                if (ok) {
                    replies.add(frame(0xAE, 1, 0, 1, 0, 0, 1, 0, 1, 0, 1, 1, 1, 1, 0, 0, 0, textAlarms ? 5 : 1, 0, 1));
                    replies.add(frame(0xAE, 0, 3, 0, 0, 3, 2, 0, 1, 0, originProtocol, 0, 1, 0, 0, 0, 0, 1, 0, 2));
                    replies.add(frame(0xAE, 0, 0, 0, 0, 0, musicType, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 3));
                    // then its social-message switches and its custom settings, as read back
                    for (int kind : new int[]{0xAD, 0xB8}) {
                        replies.add(withByte(settings.get(kind), 1, 2));
                        if (extras.containsKey(kind)) replies.add(withByte(extras.get(kind), 1, 2));
                    }
                }
                break;
            }
            case 0xA8: {
                // today's totals so far: steps, metres and calories in tenths, low byte first
                int total = walked;
                for (int block : steps) total += block;
                int metres = total * 7 / 10;
                int calories = total * 4 / 10;
                replies.add(frame(0xA8, 1, total, total >> 8, total >> 16, total >> 24, metres, metres >> 8, metres >> 16,
                        metres >> 24, calories, calories >> 8, calories >> 16, calories >> 24));
                break;
            }
            case 0xA5:
                replies.add(frame(0xA5, 1, 0, 0, battery));
                break;
            case 0xAB: {
                boolean read = c[10] == 6;
                if (!read) settings.put(head, Arrays.copyOf(c, 20));
                byte[] alarms = settings.containsKey(head) ? settings.get(head) : new byte[20];
                byte[] reply = frame(0xAB, 1);
                System.arraycopy(alarms, 1, reply, 2, 9);
                reply[11] = (byte) (read ? 6 : 1);
                replies.add(reply);
                break;
            }
            case 0xE1: {
                boolean read = c[6] == 2;
                if (!read) settings.put(head, Arrays.copyOf(c, 20));
                byte[] s = settings.get(head);
                replies.add(frame(0xE1, 1, s[1], s[2], s[3], s[4], s[5], s[6], read ? 2 : s[6]));
                break;
            }
            case 0xAC: {
                boolean read = c[3] == 2;
                if (!read) settings.put(head, Arrays.copyOf(c, 20));
                byte[] s = settings.get(head);
                replies.add(frame(0xAC, s[1], s[2], 1, read ? 2 : s[3], s[3]));
                break;
            }
            case 0xAA: {
                if (c[1] == 2) {
                    byte[] s = settings.get(head);
                    replies.add(frame(0xAA, 1, 0, s[2], s[3], s[4], s[5], s[1] == 1 ? 1 : 2, s[6]));
                } else {
                    settings.put(head, Arrays.copyOf(c, 20));
                    replies.add(new byte[]{(byte) 0xAA, 1, c[1]});
                }
                break;
            }
            case 0xB4: {
                if (c[1] == 1) screenOnSeconds = c[2] & 0xFF;
                replies.add(frame(0xB4, 1, c[1] == 1 ? 1 : 2, screenOnSeconds, 5, 30, 3));
                break;
            }
            case 0xB8:
            case 0xAD: {
                boolean second = head == 0xB8 ? c[19] == 1 : (c[19] & 0xFF) >> 4 == 1;
                if (c[1] == 2 && isEmptyAfter(c, 2)) {
                    replies.add(withByte(settings.get(head), 1, 2));
                    if (extras.containsKey(head)) replies.add(withByte(extras.get(head), 1, 2));
                } else {
                    (second ? extras : settings).put(head, Arrays.copyOf(c, 20));
                    replies.add(withByte(c, 1, 1));
                }
                break;
            }
            case 0xB3: {
                boolean read = c[6] == 1;
                if (!read) settings.put(head, Arrays.copyOf(c, 20));
                byte[] s = settings.get(head);
                replies.add(frame(0xB3, 1, s[1], read ? 1 : 0, s[2], s[3], s[4], s[5], s[7]));
                break;
            }
            case 0x03: {
                byte[] s = c[2] == 1 ? Arrays.copyOf(c, 20) : withByte(settings.get(head), 2, 2);
                settings.put(head, s);
                replies.add(frame(0x03, 2, s[2], 0, s[3], s[4], s[5], s[6], s[7], s[8]));
                break;
            }
            case 0xBA:
                settings.put(head, Arrays.copyOf(c, 20));
                replies.add(frame(0xBA, 1, c[1]));
                break;
            case 0xF4:
                settings.put(head, Arrays.copyOf(c, 20));
                replies.add(frame(0xF4, 1, c[1] == 1 ? 0 : 1, 0, c[1]));
                break;
            case 0xA3:
            case 0x85:
                settings.put(head, Arrays.copyOf(c, 20));
                replies.add(frame(head, 1, head == 0x85 ? c[1] : 0));
                break;
            case 0xB9:
                replies.addAll(answerAlarm(c));
                break;
            case 0xE0:
                replies.addAll(answerSleep(c[1] & 0xFF));
                break;
            case 0xDF:
                replies.addAll(answerOrigin(c[3] & 0xFF));
                break;
            case 0xD1:
                replies.addAll(answerOldOrigin(c[3] & 0xFF));
                break;
            case 0x88:
                replies.addAll(answerTemperature(c[2] & 0xFF));
                break;
            case 0x93:
                if (c[1] == 1 && c[2] == 1) {
                    replies.add(frame(0x93, 1, 1, 0, ecgSeconds, ecgSeconds >> 8, 250, 0));
                }
                if (c[1] == 1 && c[2] == 2) measuringEcg = false;
                break;
            case 0xD4:
                replies.addAll(answerSport(c[1] & 0xFF));
                break;
            case 0xB0:
                replies.add(frame(0xB0, 0, 0, 50, 0, 1));
                replies.add(frame(0xB0, bloodPressure[0], bloodPressure[1], 100, 0, 1));
                break;
            case 0xBD:
                replies.add(frame(0xBD, 1, 4, 0));
                replies.add(frame(0xBD, 1, 0, oxygen));
                break;
            case 0xBE:
                replies.add(frame(0xBE, 1, 5, 50, 0));
                replies.add(frame(0xBE, 1, 0, 100, fatigue));
                break;
            case 0xD2:
                replies.addAll(answerDay(0xD2, c[3] & 0xFF, nightOxygen, 1));
                break;
            case 0xB1:
                if (c[1] == 3) replies.addAll(answerNotes());
                if (c[1] == 2) replies.addAll(takeNotes(c));
                break;
            case 0xC5:
                if (c[1] == 2) {
                    int[] d = dial;
                    replies.add(frame(0xC5, 2, c[2], 1, d[0], d[0] >> 8, d[0] >> 16, d[0] >> 24, d[1], d[1] >> 8, d[1] >> 16,
                            d[1] >> 24, d[2], d[2] >> 8, d[3], d[3] >> 8, d[4], d[4] >> 8, 0, 1));
                } else if (c[1] == 1) {
                    dialTransfer = true;
                    replies.add(frame(0xC5, 1, c[2], 1));
                }
                break;
            case 0xCF:
                if (c[1] == 0) replies.addAll(answerRr());
                break;
            case 0xCD:
                // each frame of a pushed message is answered with its number and the count
                replies.add(frame(0xCD, c[1], 0, c[3], c[4]));
                break;
            case 0x96:
                replies.addAll(answerEcgIds(c[1]));
                break;
            case 0x97:
                replies.addAll(answerEcg(c[1], (c[2] & 0xFF) | (c[3] & 0xFF) << 8));
                break;
            case 0xD9:
                replies.addAll(answerDay(0xD9, c[3] & 0xFF, hrv, 2));
                break;
            case 0xF1:
                sleep = null;
                steps = new int[0];
                temperatures = new int[0];
                workout = null;
                break;
            case 0xF7:
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        reboot();
                    }
                });
                break;
            case 0xA9:
                photoMode = c[1] == 1;
                replies.add(frame(0xA9, 1, c[1]));
                break;
            default:
                break;
        }
        return replies;
    }

    /**
     * Switches to the upgrade mode: the link drops and the watch comes back under the next address
     * (last byte plus one), in upgrade mode.
     */
    private void reboot() {
        linked = false;
        if (gatt != null) {
            ShadowWatchGatt shadow = Shadow.extract(gatt);
            shadow.notifyDisconnection(address);
        }
        int last = Integer.parseInt(address.substring(address.length() - 2), 16) + 1;
        upgraded = new StandInWatch(address.substring(0, address.length() - 2) + String.format("%02X", last & 0xFF), name, password);
        upgraded.upgradeMode = true;
        upgraded.unreachable = breakOffUpgrade;
    }

    /** A sleep round: the header, then the sleep line, sixteen states a packet; numbers count down to 0. */
    private List<byte[]> answerSleep(int round) {
        List<byte[]> packets = new ArrayList<>();
        if (round != 0 || sleep == null) {
            packets.add(frame(0xE0, 0, 0, round));
            return packets;
        }
        int count = 1 + (sleepLine.length() + 15) / 16;
        int[] h = sleep;
        packets.add(frame(0xE0, count - 1, 0, round, h[0], h[1], h[2], h[3], h[4], h[5], h[6], h[7],
                h[8] >> 8, h[8] & 0xFF, h[9] >> 8, h[9] & 0xFF));
        for (int i = 1; i < count; i++) {
            byte[] packet = frame(0xE0, count - 1 - i, 0, round);
            for (int k = 0; k < 16 && (i - 1) * 16 + k < sleepLine.length(); k++) {
                packet[4 + k] = (byte) (sleepLine.charAt((i - 1) * 16 + k) - '0');
            }
            packets.add(packet);
        }
        return packets;
    }

    /** A day of five-minute blocks (today's only), seven packets a block, then the end packet. */
    private List<byte[]> answerOrigin(int day) {
        List<byte[]> packets = new ArrayList<>();
        int blocks = day == 0 ? steps.length : 0;
        for (int b = 0; b < blocks; b++) {
            int minute = 8 * 60 + 5 * b;
            packets.add(frame(0xDF, b + 1, 0, 0, blocks, 0, 7, day, date[0], date[1], date[2], minute / 60, minute % 60,
                    steps[b] >> 8, steps[b] & 0xFF, 1, 0, 0, steps[b] / 25, steps[b] / 140));
            packets.add(frame(0xDF, b + 1, 0, 1, 0, 0, 0, day, heartRate, heartRate, heartRate, heartRate, heartRate,
                    heartRate, heartRate, heartRate, heartRate, heartRate, bloodPressure[0], bloodPressure[1]));
            packets.add(frame(0xDF, b + 1, 0, 2, 0, 0, 0, day, 1, 1, 1, 1, 1));
            packets.add(frame(0xDF, b + 1, 0, 3, 0, 0, 0, day));
            // blood oxygen a minute, with its red, ir, bgi, pid and con readings
            int o = oxygen;
            packets.add(frame(0xDF, b + 1, 0, 4, 0, 0, 0, day, o, o, o, o, o, 9, 9, 9, 9, 9));
            packets.add(frame(0xDF, b + 1, 0, 5, 0, 0, 0, day, 9, 9, 9, 9, 9, 1, 1, 1, 1, 1));
            packets.add(frame(0xDF, b + 1, 0, 6, 0, 0, 0, day, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1));
        }
        packets.add(frame(0xDF, 0xFF, 0xFF, blocks, 0, 0, 0, day));
        return packets;
    }

    /**
     * A day of five-minute records in the older layout (today's only), one a packet, numbered from
     * 1 of the count (low byte first): the day times 32 plus the hour, blood pressures, steps,
     * heart rate and the year, month and minute; a day without any is one empty packet.
     */
    private List<byte[]> answerOldOrigin(int day) {
        List<byte[]> packets = new ArrayList<>();
        int count = day == 0 ? steps.length : 0;
        if (count == 0) {
            packets.add(frame(0xD1, 0, 0, 0, 0, day * 32));
        }
        for (int b = 0; b < count; b++) {
            int minute = 8 * 60 + 5 * b;
            packets.add(frame(0xD1, b + 1, 0, count, 0, day * 32 + minute / 60, 0, 0, 0, 0, steps[b] >> 8, steps[b] & 0xFF,
                    0, 0, heartRate, 0, 0, date[0], date[1], minute % 60));
        }
        return packets;
    }

    /**
     * A day's workout: three frames of summary (bytes 6-19 of each: the day, start and end time
     * with the year low byte first, steps, metres, calories and a spare value as 4-byte numbers, a
     * 2-byte value, the average heart rate, ...), then a frame a minute; frames are numbered from 1
     * of the count in bytes 1-4, low byte first. A day without a workout is one empty frame.
     */
    private List<byte[]> answerSport(int day) {
        List<byte[]> frames = new ArrayList<>();
        if (day != 0 || workout == null) {
            frames.add(frame(0xD4, 1, 0, 1, 0));
            return frames;
        }
        int total = 3 + workoutHeart.length;
        int year = 2000 + date[0];
        byte[] head = new byte[42];
        int[] h = {day, year & 0xFF, year >> 8, date[1], date[2], 18, 0, 0, year & 0xFF, year >> 8, date[1], date[2], 18, 30, 0};
        for (int i = 0; i < h.length; i++) {
            head[i] = (byte) h[i];
        }
        for (int n = 0; n < 3; n++) {
            int value = workout[n];
            for (int b = 0; b < 4; b++) {
                head[15 + 4 * n + b] = (byte) (value >> (8 * b));
            }
        }
        head[33] = (byte) workout[3];
        for (int f = 0; f < 3; f++) {
            byte[] packet = frame(0xD4, f + 1, 0, total, 0);
            System.arraycopy(head, 14 * f, packet, 6, 14);
            frames.add(packet);
        }
        for (int m = 0; m < workoutHeart.length; m++) {
            frames.add(frame(0xD4, 4 + m, 0, total, 0, 0, 2, workoutHeart[m], 0, 60, 0, 50, 0, 50, 0, 1));
        }
        return frames;
    }

    /** A day of temperatures, one a packet, numbered from 1 of the count (both low byte first). */
    private List<byte[]> answerTemperature(int day) {
        List<byte[]> packets = new ArrayList<>();
        int count = day == 0 ? temperatures.length : 0;
        if (count == 0) {
            packets.add(frame(0x88, 1, day));
        }
        for (int i = 0; i < count; i++) {
            int t = temperatures[i];
            packets.add(frame(0x88, 1, day, count, 0, i + 1, 0, date[1], date[2], 9 + 3 * i, 0, t & 0xFF, t >> 8, t & 0xFF, t >> 8));
        }
        return packets;
    }

    /**
     * A day of hourly readings (today's only) from the given hour, one a packet: number and count
     * (low byte first), the day, hour, minute and the value; a day without any is one empty packet.
     */
    private List<byte[]> answerDay(int head, int day, int[] values, int fromHour) {
        List<byte[]> packets = new ArrayList<>();
        int count = day == 0 ? values.length : 0;
        if (count == 0) {
            packets.add(frame(head, 0, 0, 0, 0, day));
        }
        for (int i = 0; i < count; i++) {
            packets.add(frame(head, i + 1, 0, count, 0, day, fromHour + i, 0, values[i], 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1));
        }
        return packets;
    }

    /**
     * Its text alarms: the result block (A0 03, result, CRC of the alarm blocks), then each alarm
     * as an A1 block (B1, id, on, repeat, hour, minute, date, B2 and its text), 16 bytes a frame
     * after the head B1 03, the frame count and the frame number.
     */
    private List<byte[]> answerNotes() {
        List<Integer> data = new ArrayList<>(Arrays.asList(0xA0, 3, 1, 0, 0));
        for (int n = 0; n < noteAlarms.length; n++) {
            int[] a = noteAlarms[n];
            byte[] text = noteTexts[n].getBytes(java.nio.charset.StandardCharsets.UTF_8);
            data.addAll(Arrays.asList(0xA1, 12 + text.length, 0xB1, 0, a[0], a[1], a[2], a[3], a[4], date[0], date[1], date[2], 0xB2, text.length));
            for (byte b : text) data.add(b & 0xFF);
        }
        int[] payload = new int[data.size()];
        byte[] blocks = new byte[payload.length - 5];
        for (int i = 0; i < payload.length; i++) {
            payload[i] = data.get(i);
            if (i >= 5) blocks[i - 5] = (byte) payload[i];
        }
        int crc = Checksum.compute(blocks);
        payload[3] = crc & 0xFF;
        payload[4] = (crc >> 8) & 0xFF;
        List<byte[]> frames = split(payload, 16, 0xB1, 3, 0);
        for (int i = 0; i < frames.size(); i++) {
            frames.get(i)[2] = (byte) frames.size();
            frames.get(i)[3] = (byte) (i + 1);
        }
        return frames;
    }

    /**
     * Today's RR packets, numbered from 1 of the count: the first frame of each with the day,
     * time and length and four beats, each further frame with thirteen.
     */
    private List<byte[]> answerRr() {
        List<byte[]> frames = new ArrayList<>();
        int count = rrIntervals.length;
        for (int n = 0; n < count; n++) {
            int[] beats = rrIntervals[n];
            int last = beats.length <= 4 ? 0 : (beats.length - 4 + 12) / 13;
            byte[] head = frame(0xCF, n + 1, 0, count, 0, 0, last, 0, date[0], date[1], date[2], 3 + n, 0, 0, beats.length, 0);
            frames.add(head);
            for (int i = 0; i < beats.length; i++) {
                int tag = i < 4 ? 0 : 1 + (i - 4) / 13;
                if (tag > 0 && (i - 4) % 13 == 0) frames.add(frame(0xCF, n + 1, 0, count, 0, tag, last));
                frames.get(frames.size() - 1)[i < 4 ? 16 + i : 7 + (i - 4) % 13] = (byte) beats[i];
            }
        }
        return frames;
    }

    /**
     * A frame of the phone's text alarms (laid out as in its read answer); once the last one is
     * in, they replace its own and it answers with the CRC of their blocks.
     */
    private List<byte[]> takeNotes(byte[] c) {
        List<byte[]> replies = new ArrayList<>();
        if (c[3] == 1) notesIn.clear();
        notesIn.add(Arrays.copyOfRange(c, 4, 20));
        if (c[3] != c[2]) return replies;
        byte[] all = new byte[16 * notesIn.size()];
        for (int i = 0; i < notesIn.size(); i++) {
            System.arraycopy(notesIn.get(i), 0, all, 16 * i, 16);
        }
        List<int[]> alarms = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        int i = 5;
        while (i < all.length && all[i] == (byte) 0xA1) {
            byte[] e = Arrays.copyOfRange(all, i + 2, i + 2 + all[i + 1]);
            alarms.add(new int[]{e[2], e[3], e[4], e[5], e[6]});
            texts.add(new String(e, 12, e[11], java.nio.charset.StandardCharsets.UTF_8));
            i += 2 + all[i + 1];
        }
        noteAlarms = alarms.toArray(new int[0][]);
        noteTexts = texts.toArray(new String[0]);
        int crc = Checksum.compute(Arrays.copyOfRange(all, 5, i));
        replies.add(frame(0xB1, 2, 1, 1, 0xA0, 3, 1, crc, crc >> 8));
        return replies;
    }

    /** The ids of its stored ECG records: a start frame, the id list (16 bytes a frame), an end frame. */
    private List<byte[]> answerEcgIds(int type) {
        List<byte[]> frames = new ArrayList<>();
        if (storedEcg.isEmpty() && storedPulse.isEmpty()) {
            frames.add(frame(0x96, type, 4));
            return frames;
        }
        int[] list = new int[8 + 2 * (storedEcg.size() + storedPulse.size())];
        int i = 0;
        for (Map<Integer, int[]> records : Arrays.asList(storedEcg, storedPulse)) {
            list[i] = records == storedEcg ? 0xA2 : 0xA3;
            list[i + 1] = 1 + 2 * records.size();
            list[i + 3] = 2;
            i += 4;
            for (int id : records.keySet()) {
                list[i++] = id;
                list[i++] = id >> 8;
            }
        }
        frames.add(frame(0x96, type, 1));
        frames.addAll(split(list, 16, 0x96, type, 2));
        frames.add(frame(0x96, type, 3));
        return frames;
    }

    /**
     * One stored ECG record: its blocks (time and age; result; the heart rate, respiration, HRV
     * and QT with the waveform, four bytes a sample) 15 bytes a frame, the first frame marked 0,
     * then an end frame; an unknown id gives the no-record frame.
     */
    private List<byte[]> answerEcg(int type, int id) {
        if (type == 3) return answerPulse(id);
        List<byte[]> frames = new ArrayList<>();
        int[] r = storedEcg.get(id);
        if (r == null) {
            frames.add(frame(0x97, type, 3));
            return frames;
        }
        int wave = 4 * storedWave.length;
        List<Integer> p = new ArrayList<>(Arrays.asList(0xB1, 8, r[0] & 0xFF, r[0] >> 8, r[1], r[2], r[3], r[4], r[5], 40,
                0xB3, 14, 0, 0, 0, 0, 0, 0, 0, 0, 0, r[7], r[9] / 10, r[6], 0, 0,
                0xB2, 7 + 3 + wave, 0xB6, 5, r[6], r[7], r[8], r[9] & 0xFF, r[9] >> 8, 0xB5, wave & 0xFF, wave >> 8));
        for (int sample : storedWave) {
            p.addAll(Arrays.asList(sample & 0xFF, (sample >> 8) & 0xFF, (sample >> 16) & 0x03, 0));
        }
        int[] payload = new int[p.size()];
        for (int i = 0; i < payload.length; i++) {
            payload[i] = p.get(i);
        }
        frames.addAll(split(payload, 15, 0x97, type, 1));
        frames.get(0)[2] = 0;
        frames.add(frame(0x97, type, 2));
        return frames;
    }

    /**
     * One stored pulse record: a start frame, then its blocks (time and status; waveform, a byte a
     * sample; result items, lead, RR interval, peak, QRS width; sample count and heart rate) 15
     * bytes a frame, then an end frame.
     */
    private List<byte[]> answerPulse(int id) {
        List<byte[]> frames = new ArrayList<>();
        int[] r = storedPulse.get(id);
        int n = pulseWave.length;
        List<Integer> p = new ArrayList<>(Arrays.asList(0xA1, 8, r[0] & 0xFF, r[0] >> 8, r[1], r[2], r[3], r[4], r[5], 1,
                0xA2, n & 0xFF, n >> 8));
        for (int sample : pulseWave) p.add(sample);
        p.addAll(Arrays.asList(0xA3, 13, 0, 0, 0, 0, 0, 0, 0, 0, 1, r[7], 90, 96, 0, 0xA4, 4, n & 0xFF, n >> 8, r[6], 0));
        int[] payload = new int[p.size()];
        for (int i = 0; i < payload.length; i++) {
            payload[i] = p.get(i);
        }
        frames.add(frame(0x97, 3, 0));
        frames.addAll(split(payload, 15, 0x97, 3, 1));
        frames.add(frame(0x97, 3, 2));
        return frames;
    }

    /** Frames of the head, type and mark, carrying the data a slice each after a header of 20 - size bytes. */
    private static List<byte[]> split(int[] data, int size, int head, int type, int mark) {
        List<byte[]> frames = new ArrayList<>();
        for (int from = 0; from < data.length; from += size) {
            byte[] frame = frame(head, type, mark);
            for (int k = 0; k < size && from + k < data.length; k++) {
                frame[20 - size + k] = (byte) data[from + k];
            }
            frames.add(frame);
        }
        return frames;
    }

    /** Multi-alarms: 1 set, 0 clear, 2 sync against the CRC of the phone's list. */
    private List<byte[]> answerAlarm(byte[] c) {
        List<byte[]> replies = new ArrayList<>();
        if (c[1] == 1) {
            byte[] record = {c[2], c[3], c[4], c[5], c[6], c[7], c[8], c[9], c[10], c[11]};
            alarms.put(c[2] & 0xFF, record);
            replies.add(alarmFrame(1, 1, 1, record, 0));
        } else if (c[1] == 0) {
            alarms.remove(c[2] & 0xFF);
            replies.add(alarmFrame(1, 1, 0, new byte[]{c[2], 0, 0, 0, 0, 0, 0, 0, 0, 0}, 0));
        } else if (c[1] == 2) {
            byte[] all = new byte[alarms.size() * 10];
            int i = 0;
            for (byte[] record : alarms.values()) {
                System.arraycopy(record, 0, all, 10 * i++, 10);
            }
            int crc = alarms.isEmpty() ? 0 : Checksum.compute(all);
            if (((c[18] & 0xFF) | (c[19] & 0xFF) << 8) == crc || alarms.isEmpty()) {
                replies.add(alarmFrame(alarms.size(), alarms.size(), 2, new byte[10], crc));
            } else {
                i = 0;
                for (byte[] record : alarms.values()) {
                    replies.add(alarmFrame(++i, alarms.size(), 2, record, crc));
                }
            }
        }
        return replies;
    }

    private static byte[] alarmFrame(int number, int total, int type, byte[] record, int crc) {
        byte[] frame = frame(0xB9, 1, number, total, type);
        System.arraycopy(record, 0, frame, 5, 5);
        frame[10] = record[5];
        System.arraycopy(record, 6, frame, 11, 4);
        frame[18] = (byte) crc;
        frame[19] = (byte) (crc >> 8);
        return frame;
    }

    private static boolean isEmptyAfter(byte[] c, int from) {
        for (int i = from; i < c.length; i++) {
            if (c[i] != 0) return false;
        }
        return true;
    }

    private static byte[] withByte(byte[] frame, int index, int value) {
        byte[] copy = Arrays.copyOf(frame, 20);
        copy[index] = (byte) value;
        return copy;
    }

    public static byte[] frame(int... values) {
        byte[] frame = new byte[20];
        for (int i = 0; i < values.length; i++) {
            frame[i] = (byte) values[i];
        }
        return frame;
    }
}
