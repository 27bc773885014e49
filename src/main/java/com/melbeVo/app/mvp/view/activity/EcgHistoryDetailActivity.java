/*
 * Plays back a saved ECG record on a chart and shows its averages. The timestamp from the starting
 * intent goes to the presenter, and showEcgData keeps the record and splits its stored ADC string
 * into adcValues. Playback alternates between playRunnable, which pushes up to 25 samples to the
 * chart, and the handler, which updates the progress bar and schedules the next chunk after
 * playDelay milliseconds while playing is true. The pause, stop and speed controls change playing,
 * playIndex and playDelay, and onDestroy clears every pending callback.
 */
package com.melbeVo.app.mvp.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melbeVo.app.R;
import com.melbeVo.app.base.BaseBluetoothDataActivity;
import com.melbeVo.app.bean.EcgData;
import com.melbeVo.app.contract.EcgPresenter;
import com.melbeVo.app.contract.EcgView;
import com.melbeVo.app.util.ImageUtils;
import com.melbeVo.app.util.LogUtils;
import com.melbeVo.app.widgets.EcgHeartRealthView;

public class EcgHistoryDetailActivity extends BaseBluetoothDataActivity<EcgPresenter> implements
        EcgView {


    /**
     * Opens the detail screen for the record with the given timestamp, passed in the 'timeStamp'
     * extra.
     */
    public static void start(Context context, long timestamp) {
        Intent starter = new Intent(context, EcgHistoryDetailActivity.class);
        starter.putExtra("timeStamp", timestamp);
        context.startActivity(starter);
    }

    private TextView frequencyText, speedText, gainText, speedMultipleText;
    private ImageView pauseButton;
    private EcgHeartRealthView ecgChart;
    private ProgressBar progressBar;
    private TextView heartText, qtText, hrvText;

    private LinearLayout detailLayout;
    private EcgData ecgData;
    private long timestamp;

    /**
     * Index of the next sample to play; playRunnable advances it and stop resets it to 0.
     */
    private int playIndex;
    /**
     * Milliseconds between chunks: 40 is normal speed, 20 is double and 10 is triple, and the
     * speed controls set no other values.
     */
    private int playDelay = 40;
    private boolean playing;
    /**
     * Raw samples as text, split from the record; stays null when the record has no
     * comma-separated ADC log.
     */
    private String[] adcValues;
    /**
     * Runs on the main looper after each chunk. Progress is playIndex as a whole percentage of the
     * sample count, so 250 of 1000 gives 25. Reaching 100 ends playback and resets the button
     * icon; otherwise, while playing, the next chunk is scheduled.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int progress = (int) (playIndex * 1.0 / adcValues.length * 100);
            progressBar.setProgress(progress);
            if (progress == 100) {
                pauseButton.setImageResource(R.mipmap.ic_ecg_start);
                playing = false;
            }
            if (playing && playIndex < adcValues.length) {
                handler.postDelayed(playRunnable, playDelay);
            }
        }
    };

    // Feeds the next chunk of up to 25 samples to the chart
    private Runnable playRunnable = () -> {
        // The last chunk takes only what is left, so 60 samples play as 25, 25 and 10. Each sample
        // is parsed from text, the chunk is pushed to the chart, and the handler then schedules
        // the next one.
        int[] values;
        if (playIndex + 25 > adcValues.length) {
            values = new int[adcValues.length - playIndex];
        } else {
            values = new int[25];
        }
        int startIndex = playIndex;
        for (int i = playIndex; i < playIndex + values.length; i++) {
            values[i - startIndex] = Integer.parseInt(adcValues[i]);
        }
        playIndex = playIndex + values.length;
        ecgChart.pushSamples(values, values.length);
        handler.sendEmptyMessage(1);
    };

    @Override
    protected void initData() {
        super.initData();
        detailLayout = findViewById(R.id.ecg_history_detail_layout);
        frequencyText = findViewById(R.id.ecg_detail_frequency);
        speedText = findViewById(R.id.ecg_detail_speed);
        gainText = findViewById(R.id.ecg_detail_gain);
        pauseButton = findViewById(R.id.ecg_detail_pause);
        progressBar = findViewById(R.id.ecg_detail_progressBar);
        speedMultipleText = findViewById(R.id.ecg_detail_speed_multiple);
        ecgChart = findViewById(R.id.ecg_detail_ecgHeartRealthView);
        heartText = findViewById(R.id.ecg_detail_heart);
        qtText = findViewById(R.id.ecg_detail_qt);
        hrvText = findViewById(R.id.ecg_detail_hrv);
        shareButton.setVisibility(View.VISIBLE);
        findViewById(R.id.ecg_detail_pause).setOnClickListener(this);
        findViewById(R.id.ecg_detail_stop).setOnClickListener(this);
        findViewById(R.id.ecg_detail_enlarge).setOnClickListener(this);
        findViewById(R.id.ecg_detail_speed_left).setOnClickListener(this);
        findViewById(R.id.ecg_detail_speed_right).setOnClickListener(this);
        findViewById(R.id.ecg_detail_heart_layout).setOnClickListener(this);
        findViewById(R.id.ecg_detail_qt_layout).setOnClickListener(this);
        findViewById(R.id.ecg_detail_hrv_layout).setOnClickListener(this);
    }

    /**
     * Shares a screenshot: the toolbar and the detail layout are captured, merged in that order,
     * saved to sharePhotoFile and then shared.
     */
    @Override
    protected void onShareClick() {
        super.onShareClick();
        Bitmap topBitmap = ImageUtils.captureView(toolbar);
        Bitmap contentBitmap = ImageUtils.captureView(detailLayout);
        Bitmap resultBitmap = ImageUtils.mergeBitmaps(new Bitmap[]{topBitmap, contentBitmap});
        ImageUtils.saveBitmap(resultBitmap, sharePhotoFile);
        ImageUtils.shareImage(this, sharePhotoFile);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClickView(View v) {
        super.onClickView(v);
        switch (v.getId()) {
            // Toggles playback. Starting without loaded samples does nothing, and pausing removes
            // only the scheduled chunk, so playIndex is kept for resuming.
            case R.id.ecg_detail_pause:
                if (!playing) {
                    if (adcValues == null) {
                        break;
                    }
                    handler.postDelayed(playRunnable, playDelay);
                    playing = true;
                    pauseButton.setImageResource(R.mipmap.ic_ecg_pause);
                } else {
                    handler.removeCallbacks(playRunnable);
                    playing = false;
                    pauseButton.setImageResource(R.mipmap.ic_ecg_start);
                }
                break;
            // Stop removes the pending chunk, rewinds to the first sample, resets the progress bar
            // and clears the chart.
            case R.id.ecg_detail_stop:
                handler.removeCallbacks(playRunnable);
                playing = false;
                playIndex = 0;
                progressBar.setProgress(0);
                pauseButton.setImageResource(R.mipmap.ic_ecg_start);
                ecgChart.reset();
                break;
            case R.id.ecg_detail_enlarge:
                if (ecgData != null)
                    EcgHistoryDetailChartActivity.start(this, timestamp);
                break;
            // Slows playback one step, from 10 to 20 or from 20 to 40 ms; at normal speed it does
            // nothing.
            case R.id.ecg_detail_speed_left:
                if (playDelay == 20) {
                    playDelay = 40;
                    speedMultipleText.setText(getString(R.string.string_ecg_speed_mutiple_x1));
                } else if (playDelay == 10) {
                    playDelay = 20;
                    speedMultipleText.setText(getString(R.string.string_ecg_speed_mutiple_x2));
                }
                break;
            // Speeds playback one step, from 40 to 20 or from 20 to 10 ms; at triple speed it does
            // nothing. The new delay applies from the next scheduled chunk.
            case R.id.ecg_detail_speed_right:
                if (playDelay == 40) {
                    playDelay = 20;
                    speedMultipleText.setText(getString(R.string.string_ecg_speed_mutiple_x2));
                } else if (playDelay == 20) {
                    playDelay = 10;
                    speedMultipleText.setText(getString(R.string.string_ecg_speed_mutiple_x3));
                }
                break;
            // Each reading opens its detail screen with the saved average and a type code of 1, 2
            // or 3; nothing happens before the record has loaded.
            case R.id.ecg_detail_heart_layout:
                if (ecgData != null)
                    EcgDataDetailActivity.start(this, ecgData.getAvgHeart(), 1);
                break;
            case R.id.ecg_detail_qt_layout:
                if (ecgData != null)
                    EcgDataDetailActivity.start(this, ecgData.getAveQT(), 2);
                break;
            case R.id.ecg_detail_hrv_layout:
                if (ecgData != null)
                    EcgDataDetailActivity.start(this, ecgData.getAveHrv(), 3);
                break;
            default:
                break;
        }
    }

    /**
     * Removes every pending chunk and message so playback cannot touch the views after the screen
     * is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        playing = false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ecg_history_detail;
    }

    @Override
    protected EcgPresenter createPresenter() {
        return new com.melbeVo.app.mvp.presenter.EcgPresenter(this);
    }

    /**
     * Hands the presenter the timestamp from the intent, or 0 when the extra is absent. The
     * frequency, speed and gain labels show fixed values, not values from the record.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setTitle2(getString(R.string.string_ecg_detail));
        timestamp = getIntent().getLongExtra("timeStamp", 0);
        presenter.onEcgRemoved(timestamp);

        frequencyText.setText(getString(R.string.string_ecg_frequency, 250));
        speedText.setText(getString(R.string.string_ecg_speed, 25));
        gainText.setText(getString(R.string.string_ecg_gain, 10));
    }

    /**
     * Keeps the record for the detail buttons, shows its three averages and prepares its samples
     * for playback.
     */
    @Override
    public void showEcgData(EcgData ecgData) {
        super.showEcgData(ecgData);
        this.ecgData = ecgData;
        LogUtils.infoWithTag(EcgHistoryDetailActivity.class.getSimpleName(), "ecg = " + ecgData.toString());
        heartText.setText(context.getString(R.string.string_ecg_heart_value, ecgData.getAvgHeart()));
        qtText.setText(context.getString(R.string.string_ecg_ms_value, ecgData.getAveQT()));
        hrvText.setText(context.getString(R.string.string_ecg_ms_value, ecgData.getAveHrv()));
        // A log without a comma, including one with a single sample, leaves adcValues null, and
        // the play button then does nothing.
        if (!TextUtils.isEmpty(ecgData.getAdcDetail()) && ecgData.getAdcDetail()
                .contains(",")) {
            adcValues = ecgData.getAdcDetail().split(",");
        }
    }

    @Override
    public void showEcgEmpty() {

    }

    @Override
    public void showEcgDetail(EcgData ecgData) {

    }
}
