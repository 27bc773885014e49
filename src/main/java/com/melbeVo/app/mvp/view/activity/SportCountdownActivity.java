/*
 * Shows a four-step countdown before a workout: an RxJava interval ticks once a second, and each
 * tick replays a scale and fade animation on the label. On the last tick it vibrates, opens
 * SportActivity and closes itself.
 */
package com.melbeVo.app.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;

import com.melbeVo.app.R;
import com.melbeVo.app.base.BaseActivity;
import com.melbeVo.app.base.Presenter;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class SportCountdownActivity extends BaseActivity {

    private Disposable countdownDisposable;
    private TextView countdownTv;
    private Animation alphaAnimation;
    private Animation scaleAnimation;
    private AnimationSet animationSet;


    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar statusBarHelper = ImmersionBar.with(this);
        statusBarHelper.statusBarDarkFont(true);
        statusBarHelper.init();
    }

    @Override
    protected void initData() {
        countdownTv = findViewById(R.id.count_down);
        // The set grows the label from 10% size and opacity to full over 500 ms, shorter than the
        // one-second tick, so each number settles before the next one.
        alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        scaleAnimation = new ScaleAnimation(0.1f, 1, 0.1f, 1);
        animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(500);
    }

    @Override
    public boolean showToolbar() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops ticks still pending, so SportActivity is not started after this screen
        // is destroyed.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for back without passing it to super, so the base key handling never sees
        // it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Emits 0 to 4, the first at once and then one per second. count = 4 - i gives "3", "2",
        // "1", then "GO", and at i = 4 it vibrates for 500 ms and starts the workout.
        countdownDisposable = Flowable.intervalRange(0, 5, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(i -> {
                    long count = 4 - i;
                    countdownTv.startAnimation(animationSet);
                    if (count == 1) {
                        countdownTv.setText("GO");
                    } else if (count == 0) {
                        Vibrator vibrator = (Vibrator) context.getSystemService(VIBRATOR_SERVICE);
                        vibrator.vibrate(500);
                        SportActivity.start(context);
                        finish();
                    } else {
                        countdownTv.setText(String.valueOf(3 - i));
                    }
                }).doOnComplete(() -> {
                }).subscribe();
    }

    @Override
    protected Presenter createPresenter() {
        // No presenter is used on this screen.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_count_down;
    }


    public static void start(Context context){
        context.startActivity(new Intent(context,SportCountdownActivity.class));
    }

}
