/*
 * Runs a live ECG measurement on a connected watch and builds a record the user can save. The
 * start button toggles the test through WatchManager. a() flips the testing flag, and when a test
 * begins it resets the running sums, timers and text buffers. Progress reports go to
 * onDetectState, which updates the readings, accumulates averages and logs each report, while
 * onEcgData draws raw samples and logs them. onEcgResult keeps the final result, stops the test
 * and offers to save. saveEcgData fills ecgData from that result, or from the running averages
 * when the result is not a success, and passes it to the presenter.
 */
package com.melbeVo.app.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.vep.ble.VepBleManager;
import ble.device.ops.WatchManager;
import app.listener.EcgCallback;
import ble.device.ops.listener.callback.DisconnectCallback;
import app.device.data.EcgDetectResult;
import app.device.data.EcgDetectState;
import app.device.data.PulseResult;
import app.types.MeasureState;

import com.melbeVo.app.R;
import com.melbeVo.app.base.BaseBluetoothDataActivity;
import com.melbeVo.app.bean.EcgData;
import com.melbeVo.app.contract.EcgPresenter;
import com.melbeVo.app.contract.EcgView;
import com.melbeVo.app.device.EventMessage;
import com.melbeVo.app.dialog.AlertDialogBuilder;
import com.melbeVo.app.util.DateUtils;
import com.melbeVo.app.util.LogUtils;
import com.melbeVo.app.util.SpUtils;
import com.melbeVo.app.widgets.EcgHeartRealthView;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;

public class EcgDetectActivity extends BaseBluetoothDataActivity<EcgPresenter> implements
        EcgView, DisconnectCallback, EcgCallback {

    private static final String TAG = EcgDetectActivity.class.getSimpleName();

    /**
     * Opens this screen from any context with a plain intent and no extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, EcgDetectActivity.class);
        context.startActivity(starter);
    }

    private EcgHeartRealthView ecgView;
    private ImageView startButton;
    private ProgressBar progressBar;
    private TextView heartText, qtText, hrvText;
    private TextView descText, deleteDataText, detailDataText;
    private LinearLayout dataLayout;

    /**
     * Running totals and counts for each reading, used only for integer averages when the final
     * result is not a success; errorCount counts reports with getBr2() == 1 over the whole test.
     */
    private int errorCount, heartSum, heartCount, qtSum, qtCount, hrvSum, hrvCount;
    /**
     * Seconds since the epoch; startTime is set when a test begins and endTime when the final
     * result arrives, and saveEcgData subtracts one from the other.
     */
    private long startTime, endTime;
    /**
     * Record for the current test, created fresh in a() when a test starts, so it is null until
     * the first test begins.
     */
    private EcgData ecgData;
    /**
     * Comma-separated log of every state report, with each report's fields joined by '|'.
     */
    private StringBuffer detectDetailBuffer = new StringBuffer();
    /**
     * Comma-separated log of every raw sample received, which the history screen splits back apart
     * for playback.
     */
    private StringBuffer adcBuffer = new StringBuffer();

    /**
     * Final result of the last test; it is null until onEcgResult arrives and is cleared when a
     * new test starts, so saveEcgData saves nothing for an unfinished test.
     */
    private EcgDetectResult detectResult;
    /**
     * Changed only in a(), so the start button sends start or stop according to the last call of
     * a().
     */
    private boolean testing = false;

    @Override
    protected void initData() {
        super.initData();
        ecgView = findViewById(R.id.ecg_detect_ecgView);
        startButton = findViewById(R.id.ecg_detect_start);
        progressBar = findViewById(R.id.ecg_detect_progressBar);
        heartText = findViewById(R.id.item_ecg_heart);
        qtText = findViewById(R.id.item_ecg_qt);
        hrvText = findViewById(R.id.item_ecg_hrv);
        descText = findViewById(R.id.ecg_detect_desc);
        deleteDataText = findViewById(R.id.ecg_detect_delete_data);
        detailDataText = findViewById(R.id.ecg_detect_detail_data);
        dataLayout = findViewById(R.id.ecg_detect_data_layout);
        startButton.setOnClickListener(this);
        detailDataText.setOnClickListener(this);
        deleteDataText.setOnClickListener(this);
    }

    /**
     * Routes the three clickable views: the start button starts or stops a test, the detail link
     * opens the history detail for the record's timestamp, and the data text saves the record.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ecg_detect_start:
                // link state 2 means the device is connected
                if (VepBleManager.getInstance().getLinkState() == 2) {
                    if (!testing) {
                        // The choice between start and stop depends only on testing, which this
                        // method does not change itself.
                        WatchManager.getInstance(this).startEcgTest(this, true, this);
                    } else {
                        WatchManager.getInstance(this).stopEcgTest(this, true, this);
                    }
                } else {
                    showToast(getString(R.string.bluetooth_is_not_connect));
                }

                break;
            case R.id.ecg_detect_detail_data:
                if (ecgData != null)
                    EcgHistoryDetailActivity.start(this, ecgData.getTimestamp());
                break;
            // Pressing this view saves the current record; it does nothing before a final result
            // has arrived.
            case R.id.ecg_detect_delete_data:
                saveEcgData();
                break;
            default:
                break;
        }
    }

    /**
     * Copies the finished test into ecgData and hands it to the presenter, and does nothing when
     * detectResult is null. The user id and device address come from preferences and default to 0
     * and an empty string.
     */
    private void saveEcgData() {
        if (detectResult != null) {
            String macAddress = (String) SpUtils.getPreference(context, "mac", "");
            int uid = (int) SpUtils.getPreference(context, "mid", 0);
            ecgData.setMid(uid);
            ecgData.setMacAddress(macAddress);
            // A successful result supplies every average, the timing and all three signal arrays
            // directly.
            if (detectResult.isSuccess()) {
                ecgData.setAveHrv(detectResult.getAverageHrv());
                ecgData.setAveQT(detectResult.getAverageQt());
                ecgData.setAvgHeart(detectResult.getAverageHeart());
                ecgData.setDateTimes(detectResult.getStartTime().formatDateTimeWithSeconds());
                // The timestamp is made by formatting the result's start time and parsing that
                // text back, so it matches the stored date string.
                ecgData.setTimestamp(DateUtils.parseFullDateTime(detectResult.getStartTime().formatDateTimeWithSeconds()));
                ecgData.setAveResRate(detectResult.getAverageResp());
                ecgData.setDuration(detectResult.getDuration());
                ecgData.setLeadSign(detectResult.getLead());
                ecgData.setResultType(detectResult.getType());
                // Each signal array is stored as a comma-separated string, or as an empty string
                // when the array is null or empty.
                if (detectResult.getFiltered() != null && detectResult.getFiltered().length > 0) {
                    StringBuffer buffer = new StringBuffer();
                    appendValues(detectResult.getFiltered(), buffer);
                    ecgData.setFilterSignals(buffer.toString());
                } else {
                    ecgData.setFilterSignals("");
                }
                if (detectResult.getValues() != null && detectResult.getValues().length > 0) {
                    StringBuffer buffer = new StringBuffer();
                    appendValues(detectResult.getValues(), buffer);
                    ecgData.setOriginSign(buffer.toString());
                } else {
                    ecgData.setOriginSign("");
                }
                if (detectResult.getResults() != null && detectResult.getResults().length > 0) {
                    StringBuffer buffer = new StringBuffer();
                    appendValues(detectResult.getResults(), buffer);
                    ecgData.setResult8(buffer.toString());
                } else {
                    ecgData.setResult8("");
                }
            } else {
                // Without a successful result the averages come from the per-report sums by
                // integer division: heart sums of 215 over 3 reports give 71, and no counted
                // reports give 0.
                ecgData.setAvgHeart(heartCount == 0 ? 0 : heartSum / heartCount);
                ecgData.setAveQT(qtCount == 0 ? 0 : qtSum / qtCount);
                ecgData.setAveHrv(hrvCount == 0 ? 0 : hrvSum / hrvCount);
                ecgData.setDateTimes(DateUtils.formatTimestamp(startTime, "yyyy-MM-dd HH:mm:ss"));
                ecgData.setTimestamp(startTime);
                ecgData.setAveResRate(0);
                // Duration is whole seconds from start to final result; a start of 1000 and an end
                // of 1060 give 60.
                ecgData.setDuration((int) (endTime - startTime));
                ecgData.setFilterSignals("");
                ecgData.setOriginSign("");
                ecgData.setLeadSign(0);
                ecgData.setResultType(0);
                ecgData.setResult8("");
            }
            // Both logs are saved whether or not the result was a success.
            ecgData.setDetectDetail(detectDetailBuffer.toString());
            ecgData.setAdcDetail(adcBuffer.toString());
            presenter.onEcgSelected(ecgData);
        }
    }

    /**
     * Asks whether to save, with one message for a successful result and another otherwise;
     * confirming calls saveEcgData and cancelling only closes the dialog.
     */
    private void showSaveDialog() {
        AlertDialogBuilder builder = new AlertDialogBuilder(context);
        builder.build();
        builder.setTitle(getString(R.string.string_tip));
        builder.setMessage(
                detectResult != null && detectResult.isSuccess() ? getString(R.string.string_save_data_tip) :
                        getString(R.string.string_save_ecg_data_tip));
        builder.setPositiveButton(getString(R.string.sure), v -> {
            saveEcgData();
            builder.dismiss();
        });
        builder.setNegativeButton(getString(R.string.cancel), v -> {
            builder.dismiss();
        });
        builder.setCancelable(true);
        builder.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ect_detect;
    }

    @Override
    protected EcgPresenter createPresenter() {
        return new com.melbeVo.app.mvp.presenter.EcgPresenter(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setTitle2(getString(R.string.string_ecg_detect));
        descText.setText(getString(R.string.string_ecg_detect_start_desc));
    }

    /**
     * Each call flips between running and idle, whatever resultCode holds. Entering the running
     * state creates a new record, clears the previous result and sums, stamps the start time and
     * shows the progress bar in place of the readings.
     */
    @Override
    public void a(int resultCode) {
        if (testing) {
            startButton.setImageResource(R.mipmap.sport_icon_start_normal);
            testing = false;
        } else {
            startButton.setImageResource(R.mipmap.sport_icon_pause_normal);
            testing = true;
            ecgData = new EcgData();
            detectResult = null;
            errorCount = 0;
            heartSum = 0;
            heartCount = 0;
            qtSum = 0;
            qtCount = 0;
            hrvSum = 0;
            hrvCount = 0;
            startTime = System.currentTimeMillis() / 1000;
            descText.setText(getString(R.string.string_ecg_detect_testing, 0, "%"));
            progressBar.setProgress(0);
            progressBar.setVisibility(View.VISIBLE);
            dataLayout.setVisibility(View.GONE);
            // Both logs are emptied so a new test does not carry entries from the previous one.
            detectDetailBuffer.delete(0, detectDetailBuffer.length());
            adcBuffer.delete(0, adcBuffer.length());
        }
    }

    /**
     * Switches the save text to its finished label and disables it, enables the detail link, and
     * posts an event on the default EventBus.
     */
    @Override
    public void showEcgDetail(EcgData ecgData) {
        deleteDataText.setText(getString(R.string.string_save_data_finish));
        deleteDataText.setEnabled(false);
        detailDataText.setEnabled(true);
        EventBus.getDefault().post(new EventMessage("receive_vep_save_ecg_data_success"));
    }

    /**
     * Uses the sampling rate as both the drawing and the stored frequency; ecgData must already
     * have been created by a().
     */
    @Override
    public void onEcgStart(PulseResult result) {
        LogUtils.infoWithTag(TAG, "onEcgDetectInfoChange = " + result.toString());
        ecgData.setDrawfrequency(result.getSamplingRate());
        ecgData.setFrequency(result.getSamplingRate());
    }

    /**
     * Handles one progress report. Any device state other than BUSY or FREE stops the test at
     * once; otherwise positive readings are added to the averages, shown on screen and logged.
     */
    @Override
    public void onDetectState(EcgDetectState state) {
        LogUtils.infoWithTag(TAG, "onEcgDetectStateChange = " + state.toString());
        if (state.getDeviceState() != MeasureState.BUSY && state.getDeviceState() != MeasureState.FREE) {
            progressBar.setProgress(0);
            descText.setText(getString(R.string.string_ecg_detect_busy));
            showToast(getString(R.string.string_ecg_detect_busy));
            WatchManager.getInstance(this).stopEcgTest(this, true, this);
            return;
        }
        // Only positive values count toward the averages, so readings reported as 0 do not pull
        // them down.
        if (state.getHr1() > 0) {
            heartSum += state.getHr1();
            heartCount++;
        }

        // 0xff marks an HRV value that is not available
        if (state.getHrv() > 0 && state.getHrv() != 0xff) {
            hrvSum += state.getHrv();
            hrvCount++;
        }

        if (state.getQtc() > 0) {
            qtSum += state.getQtc();
            qtCount++;
        }

        // A reading that was not counted above is shown as a dash.
        heartText.setText(state.getHr1() > 0 ? getString(R.string.string_ecg_heart_value,
                state.getHr1()) : "--");
        qtText.setText(state.getQtc() > 0 ? getString(R.string.string_ecg_ms_value, state.getQtc()) : "--");
        hrvText.setText(state.getHrv() > 0 && state.getHrv() != 0xff ? getString(R.string.string_ecg_ms_value
                , state.getHrv()) : "--");

        descText.setText(getString(R.string.string_ecg_detect_testing, state.getProgress(), "%"));
        progressBar.setProgress(state.getProgress());

        // The comma goes between reports and never before the first one, so two reports read
        // 'a|b|...|p,a|b|...|p' with nine fields each.
        if (detectDetailBuffer.length() > 0) {
            detectDetailBuffer.append(",");
        }
        detectDetailBuffer.append(state.getEcgType()).append("|").append(state.getCon()).append("|")
                .append(state.getHr1()).append("|").append(state.getRr1()).append("|")
                .append(state.getHrv()).append("|").append(state.getQtc()).append("|")
                .append(state.getHr2()).append("|").append(state.getWear()).append("|")
                .append(state.getProgress());

        // Flagged reports are counted across the whole test, not just in a row; the fourth one and
        // every later one shows the error text and stops the test.
        if (state.getBr2() == 1) {
            errorCount++;
            if (errorCount > 3) {
                progressBar.setProgress(0);
                descText.setText(getString(R.string.string_ecg_detect_error));
                showToast(getString(R.string.string_ecg_detect_error));
                WatchManager.getInstance(this).stopEcgTest(this, true, this);
            }
        }
    }

    /**
     * Handles the final result on the UI thread: the readings and save control reappear, the
     * detail link stays disabled until the record is saved, the end time is stamped, the save
     * dialog opens and the test is stopped.
     */
    @Override
    public void onEcgResult(EcgDetectResult result) {
        LogUtils.infoWithTag(TAG, "onEcgDetectResultChange = " + result.toString());
        runOnUiThread(() -> {
            progressBar.setVisibility(View.GONE);
            dataLayout.setVisibility(View.VISIBLE);
            detailDataText.setVisibility(View.VISIBLE);
            deleteDataText.setVisibility(View.VISIBLE);
            deleteDataText.setEnabled(true);
            detailDataText.setEnabled(false);
            deleteDataText.setText(getString(R.string.string_save_data));
            descText.setText(getString(R.string.string_ecg_detect_test_finish));
            detectResult = result;
            endTime = System.currentTimeMillis() / 1000;
            showSaveDialog();
            WatchManager.getInstance(this).stopEcgTest(this, true, this);
        });
    }

    /**
     * Each chunk of raw samples is added to the ADC log and drawn on the live chart.
     */
    @Override
    public void onEcgData(int[] origins) {
        LogUtils.infoWithTag(TAG, "onEcgADCChange = " + Arrays.toString(origins));
        if (adcBuffer.length() > 0) {
            adcBuffer.append(",");
        }
        appendValues(origins, adcBuffer);
        ecgView.pushSamples(origins, origins.length);
    }

    /**
     * Joins values with commas and no trailing separator, so {3, 5, 7} becomes '3,5,7'; an empty
     * array adds nothing.
     */
    private void appendValues(int[] values, StringBuffer buffer) {
        for (int i = 0; i < values.length; i++) {
            buffer.append(values[i]);
            if (i != values.length - 1) {
                buffer.append(",");
            }
        }
    }

    /**
     * Keeps the detail link disabled and restores the save text's default label.
     */
    @Override
    public void showEcgEmpty() {
        detailDataText.setEnabled(false);
        deleteDataText.setText(getString(R.string.string_save_data));
    }
}
