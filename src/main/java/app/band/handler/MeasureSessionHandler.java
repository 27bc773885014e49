/*
 * Runs a multi-round HRV measurement. start writes a request and arms a 35-second timeout for its
 * round. Each 20-byte notification is parsed into AlarmHrvData, reported as progress and
 * collected. When a packet's two length fields match or either is zero, or the timeout fires,
 * nextRound closes the round once, clears the collection, and then either requests the next round
 * with the saved connection or finishes. Notifications and timeouts both pass through synchronized
 * methods, so round changes from the timer thread and the notification path do not interleave.
 */
package app.band.handler;

import app.callback.ResponseCallback;
import app.device.data.AlarmHrvData;
import app.device.data.TimeData;
import app.device.request.DayRequest;
import app.listener.HrvListener;
import app.util.ByteUtils;
import app.util.DateUtils;
import app.util.ListUtils;
import ble.device.ops.BaseOperate;
import com.inuker.bluetooth.library.a_2;
import com.inuker.bluetooth.library.j.j.h_2;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 手环检测
 */

public class MeasureSessionHandler extends BaseOperate {

    /**
     * Records with an HRV value from the current round; cleared when the round ends.
     */
    List<AlarmHrvData> measurements = new ArrayList<>();
    String macAddress;
    a_2 connection;
    h_2 listener;
    HrvListener callback;
    Timer timer;
    private boolean singleMode = false;
    /**
     * Static, so every instance shares it and each start() overwrites it.
     */
    private static int roundCount = 3;
    private float progress = 0;
    /**
     * Round awaiting completion, or -1 when none is pending.
     */
    private int activeRound = -1;

    /**
     * Single mode gives d/length. Otherwise each round owns a 1/roundCount slice: with 3 rounds,
     * round 1, d 50 and length 100, the result is 1/3 + 0.5 * 1/3 = 0.5. A zero d or length counts
     * as the slice being fully done.
     */
    private float calcProgress(int round, float d, int length) {
        if (singleMode) {
            float progress = 1.0f;
            if(length == 0 || d == 0){
                return progress;
            }
            progress = (float)d / length;
            return progress;
        } else {
            float part = 1.0f / roundCount;
            float progress;
            progress = part * round;
            float p = part;
            if(length != 0 && d != 0){
                p = (float) d / length * part;
            }
            progress += p;
            return progress;
        }
    }

    private void finish() {
        if (callback != null) {
            callback.onProgress(1.0f);
            callback.onComplete();
        }
    }

    private void beginRound(int round) {
        activeRound = round;
        scheduleTimeout(round);
    }

    private void reportMeasurement(int round, AlarmHrvData alarmHrvData) {
        ListUtils lu = new ListUtils();
        List<AlarmHrvData> backup = new ArrayList<>();
        backup.addAll(measurements);
        // The count is taken on a copy of the round's collected records.
        int day = ListUtils.getCount(backup);
        callback.onRoundFinished(round, alarmHrvData.getDate(), day);
    }

    private void confirmReceived(byte data[], int round, AlarmHrvData alarmHrvData) {
        // Bytes 1–2 and 3–4 hold the two lengths. The round is done when they are equal or when
        // either pair is all zero.
        if ((data[1] == data[3] && data[2] == data[4]) ||
                (data[3] == data[4] && data[3] == 0) ||
                (data[1] == data[2] && data[1] == 0)) {
            reportMeasurement(round, alarmHrvData);
            nextRound(round);
        }
    }

    private AlarmHrvData parseMeasurement(byte[] data) {
        int[] values = ByteUtils.toIntArray(data);
        String[] hex = ByteUtils.toHexStrings(data);
        // Byte 2's hex text goes before byte 1's, so byte 2 is the high part of this 16-bit
        // length; bytes 3–4 are read the same way.
        int gzipAfterLength = Integer.valueOf(hex[2] + hex[1], 16);
        int gzipBeforeLength = Integer.valueOf(hex[4] + hex[3], 16);
        int offset = values[5];
        int hour = values[6];
        int minute = values[7];
        int totalCount = values[8];

        int[] arr = new int[10];
        // Bytes 9 to 18 form the string passed as commitMd5.
        for (int i = 0; i < arr.length; i++) {
            arr[i] = values[i + 9];
        }
        String commitMd5 = ByteUtils.intsToString(arr);
        int hrvStatus = values[19];

        String data1;
        // Byte 5 is negated before it is turned into a date; onNotifyData uses the same byte as
        // the round number.
        String result1 = DateUtils.getDateByOffset(-offset);
        TimeData timeData1 = DateUtils.parseDate(result1);
        timeData1.setHour(hour);
        timeData1.setMinute(minute);
        data1 = result1;

        AlarmHrvData alarmHrvData= new AlarmHrvData(data1, timeData1, gzipBeforeLength, gzipAfterLength,
                commitMd5, totalCount, hrvStatus);
        return alarmHrvData;
    }

    private void scheduleTimeout(int round) {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // A round with no completing packet is closed 35 seconds after it starts, so the session
        // moves on.
        timer.schedule(new TimeoutTask(round), 35 * 1000);
    }

    private void cancelTimer(int round) {
        if (timer != null) {
            timer.cancel();
        }
    }

    private synchronized void nextRound(int round) {
        // Rejects a second close of the same round, such as a timeout firing just after the
        // completing packet has already advanced it.
        if (round != activeRound) {
            return;
        }
        activeRound = -1;
        cancelTimer(round);
        measurements.clear();
        continueOrFinish((round + 1));
    }

    private void continueOrFinish(int round) {
        // With 3 rounds, finishing round 2 asks for round 3, which exceeds 2 and ends the session.
        // Single mode always ends after one round.
        if (round > (roundCount - 1) || singleMode) {
            finish();
        } else {
            startMeasure(round);
        }
    }

    private void startMeasure(int round) {
        start(connection, macAddress, listener, new DayRequest(round, 1, singleMode, roundCount));
    }

    public void start(a_2 connection, String address, h_2 listener, DayRequest request) {
        this.connection = connection;
        this.macAddress = address;
        this.progress = 0f;
        this.listener = listener;
        // The request's day becomes the round number that nextRound later checks.
        int round = (request.getDay());
        this.singleMode = request.isSingleDay();
        roundCount = request.getDayCount();
        // The round and its timeout are armed before the write, so an immediate reply already
        // finds activeRound set.
        beginRound(round);
        super.write(buildRequest(request), connection, address, listener);
    }

    @Override
    public synchronized void onNotifyData(byte[] data) {
        super.onNotifyData(data);
        if (data.length < 20) {
            return;
        }
        int[] values = ByteUtils.toIntArray(data);
        int round = values[5];
        AlarmHrvData alarmHrvData = parseMeasurement(data);
        int detectLength = alarmHrvData.getDetectLength();
        int detectIndex = alarmHrvData.getDetectIndex();
        progress = calcProgress(round, detectIndex, detectLength);
        callback.onRoundProgress(round, alarmHrvData.getDate(), detectLength, detectIndex);

        // Exactly 1 is left for finish(), which reports it together with onComplete.
        if (progress != 1f) {
            callback.onProgress(progress);
        }
        if (alarmHrvData.getHrvValue() != null) {
            callback.onHrvData(alarmHrvData);

            measurements.add(alarmHrvData);

        }
        // Runs after the record is collected, so reportMeasurement counts it.
        confirmReceived(data, round,alarmHrvData);
    }

    @Override
    public void onNotifyDataWithCallback(byte[] data, ResponseCallback callback) {
        this.callback = (HrvListener) callback;
        onNotifyData(data);
    }

    public byte[] buildRequest(DayRequest request) {
        // Four bytes: 0xd9, the position as low then high byte, then the low byte of the day.
        byte output[] = new byte[]{(byte) 0xd9, ByteUtils.lowByte((short) request.getPosition()),
                ByteUtils.highByte((short) request.getPosition()), ByteUtils.lowByte((short) request.getDay())};
        return output;
    }

    class TimeoutTask extends TimerTask {
        int round;

        public TimeoutTask(int round) {
            this.round = round;
        }

        @Override
        public void run() {
            nextRound(round);
        }
    }
}
