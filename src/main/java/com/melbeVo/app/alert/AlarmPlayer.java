/*
 * Plays a looping bundled beep and a repeating vibration until stopped, through one shared
 * instance built on the application context. startAlarm creates the player and vibrator only when
 * their fields are null, so a second call while sounding does not start a second player. stopAlarm
 * stops and releases both and clears the fields, so the next startAlarm builds fresh ones;
 * isPlaying reports on the audio only.
 */
package com.melbeVo.app.alert;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.melbeVo.app.MaxTopApp;
import com.melbeVo.app.R;

public class AlarmPlayer {
    private Context appContext = MaxTopApp.getInstance().getApplicationContext();
    private MediaPlayer mediaPlayer;
    private Vibrator vibrator;
    private static AlarmPlayer instance;

    public static AlarmPlayer getInstance() {
        if (instance == null) {
            synchronized (AlarmPlayer.class) {
                if (null == instance) {
                    instance = new AlarmPlayer();
                }
            }
        }
        return instance;
    }

    public void startAlarm() {
        if (mediaPlayer == null) {
            // MediaPlayer.create returns a prepared player or null; on null, start throws inside
            // the try and is caught, so no sound plays but vibration still starts.
            mediaPlayer = MediaPlayer.create(appContext, R.raw.alarm_beep_03);
            try {
                mediaPlayer.start();
                // 播放结束后重新开始，实现循环播放
                mediaPlayer.setOnCompletionListener(mp -> mediaPlayer.start());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (vibrator == null)
            vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
        if (null != vibrator) {
            // Repeat index 0 loops the whole pattern (off 1000 ms, on 1000 ms, off 1000 ms, on
            // 1000 ms) until cancel.
            long[] pattern = {1000, 1000, 1000, 1000};
            vibrator.vibrate(pattern, 0);
        }
    }

    public void stopAlarm() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            // A released player cannot be restarted, so the field is nulled to let startAlarm
            // create a new one.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }
}
