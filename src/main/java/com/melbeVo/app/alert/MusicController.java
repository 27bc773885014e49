package com.melbeVo.app.alert;

import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.melbeVo.app.MaxTopApp;

/**
 * The phone's media player, volume and ringer as the watch's music keys drive them: media keys go
 * to whichever player holds the media session, volume steps go to the music stream.
 */
public class MusicController {
    private static MusicController instance;
    private final AudioManager audioManager = (AudioManager) MaxTopApp.getInstance()
            .getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

    public static synchronized MusicController getInstance() {
        if (instance == null) {
            instance = new MusicController();
        }
        return instance;
    }

    public void play() {
        sendMediaKey(KeyEvent.KEYCODE_MEDIA_PLAY);
    }

    public void pause() {
        sendMediaKey(KeyEvent.KEYCODE_MEDIA_PAUSE);
    }

    public void next() {
        sendMediaKey(KeyEvent.KEYCODE_MEDIA_NEXT);
    }

    public void previous() {
        sendMediaKey(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
    }

    public boolean isPlaying() {
        return audioManager.isMusicActive();
    }

    public void volumeUp() {
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
    }

    public void volumeDown() {
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
    }

    /**
     * Mutes the ringer of an incoming call.
     */
    public void silence() {
        audioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_MUTE, 0);
    }

    private void sendMediaKey(int keyCode) {
        long now = SystemClock.uptimeMillis();
        audioManager.dispatchMediaKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
        audioManager.dispatchMediaKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0));
    }
}
