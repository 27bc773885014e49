/*
 * Turns blood-pressure notifications into progress updates for a ProgressListener and keeps the
 * stored "detecting" flag in step with them. onNotifyDataWithCallback stores the listener and,
 * only while that flag is set, hands the packet to onNotifyData. onNotifyData parses it and either
 * forwards the device's own progress or calls startProgress to estimate progress locally. The
 * scheduler field is shared by startProgress, stopTimer and the inner ProgressTask, and stopTimer
 * runs before each new timer, so only one task ticks at a time.
 */
package app.band.handler;

import ble.device.ops.BaseOperate;
import app.callback.ResponseCallback;
import app.listener.ProgressListener;
import app.device.data.BpData;
import app.types.BloodPressureState;
import app.prefs.DeviceSettings;
import app.prefs.PreferenceWriter;
import app.util.ByteUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class BpMeasureHandler extends BaseOperate {

    ProgressListener progressListener;
    ScheduledExecutorService scheduler;

    private void stopTimer() {
        if (scheduler != null && !scheduler.isShutdown()) {
            scheduler.shutdown();
        }
    }

    /**
     * Estimates progress while no reading exists. Each run adds 2 to a counter that starts at 0
     * for every new task, so the listener sees 2, 4 and so on up to 100 over 50 runs. At 1100 ms
     * spacing the last run comes about 54 seconds in, after which the flag is cleared and the
     * timer stops.
     */
    class ProgressTask implements Runnable{

        private BpData measure;
        private int tick;
        private ProgressListener listener;

        public ProgressTask(BpData data, ProgressListener listener) {
            super();
            this.measure = data;
            this.listener = listener;
        }

        @Override
        public void run() {
            tick = tick + 2;
            measure.setProgress(tick);
            listener.onProgress(measure);
            if(tick >= 100) {
                if (scheduler != null) {
                    PreferenceWriter.getInstance(context).saveDetectingBp(false);
                    stopTimer();
                }
            }
        }

    }

    private void startProgress(BpData data) {
        stopTimer();

        scheduler = Executors.newSingleThreadScheduledExecutor();

        // Both pressures zero means there is no result yet, so the timer runs; any nonzero
        // pressure counts as a finished reading and is reported at 100 at once.
        if((data.getHighPressure() == 0) && (data.getLowPressure() == 0)) {
            scheduler.scheduleAtFixedRate(new ProgressTask(data, progressListener), 0, 1100, TimeUnit.MILLISECONDS);
            PreferenceWriter.getInstance(context).saveDetectingBp(true);
        } else {
            PreferenceWriter.getInstance(context).saveDetectingBp(false);
            data.setProgress(100);
            progressListener.onProgress(data);
            stopTimer();
        }
    }

    private BpData parseProgress(byte[] raw) {
        BpData data = new BpData();
        // Packets shorter than 6 bytes give an empty BpData rather than an index error.
        if(raw.length < 6) {
            return data;
        }

        int[] ints = ByteUtils.toIntArray(raw);
        int systolic = ints[1];// 高压
        int diastolic = ints[2];// 低压
        int progress = ints[3];// 进度
        int state = ints[4];// 状态
        if(raw.length > 6) {
            int alertState = ints[5];// 预警提醒 1 表示忽略, 0 表示不忽略
            if(alertState == 1) {
                data.ignore(true);
            } else {
                data.ignore(false);
            }
        }
        data.setHighPressure(systolic);
        data.setLowPressure(diastolic);
        data.setProgress(progress);
        // Status codes 1, 2, 4 and 5 all map to busy; every other code, including 3, maps to
        // normal.
        data.setStatus(state == 0x01 ? BloodPressureState.STATE_BP_BUSY : state == 0x02 ? BloodPressureState.STATE_BP_BUSY : state == 0x04 ? BloodPressureState.STATE_BP_BUSY : state == 0x05 ? BloodPressureState.STATE_BP_BUSY : BloodPressureState.STATE_BP_NORMAL );
        return data;
    }

    @Override
    public void onNotifyData(byte[] datas) {
        BpData data = parseProgress(datas);
        // Byte 5 equal to 1 means the packet carries real progress, which is passed through
        // unchanged; otherwise the local timer estimates it.
        if(datas.length > 6 && datas[5] == 1) {
            progressListener.onProgress(data);
            if(data.getProgress() >= 100) {
                PreferenceWriter.getInstance(context).saveDetectingBp(false);
            } else {
                PreferenceWriter.getInstance(context).saveDetectingBp(true);
            }
        } else {
            startProgress(data);
        }

        // A busy status clears the flag after either branch, even if the branch above has just set
        // it.
        if(data.getStatus() == BloodPressureState.STATE_BP_BUSY) {
            PreferenceWriter.getInstance(context).saveDetectingBp(false);
        }
    }

    @Override
    public void onNotifyDataWithCallback(byte[] datas, ResponseCallback callback) {
        progressListener = (ProgressListener) callback;
        // When the flag is off, any running timer is stopped instead of parsing the packet.
        if (DeviceSettings.getInstance(context).isDetectingBp()) {
            onNotifyData(datas);
        } else {
            stopTimer();
        }
    }
}
