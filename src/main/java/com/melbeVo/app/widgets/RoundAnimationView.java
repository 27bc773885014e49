/*
 * A circular press-and-hold button. Pressing posts a start message; the handler then notifies the
 * listener and runs a one-second animation that grows an arc from 0 to 360 degrees around the
 * view. Releasing before the circle is complete cancels it, reports onRecordEnd(0) and clears the
 * arc through a cancel message, while finishing the circle reports onRecordEnd(1) and resets the
 * arc. sweepAngle is the shared state: the animators write it, and onDraw reads it to choose
 * between the normal icon and the pressed icon with the arc.
 */
package com.melbeVo.app.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.melbeVo.app.R;

import java.lang.ref.WeakReference;

/**
 * <pre>
 *     desc : 绘制一个圆形，长按后开始增长
 * </pre>
 */
public class RoundAnimationView extends AppCompatImageView {

    private int fillColor;

    private int progressColor;
    private ValueAnimator progressAnimator;//activated 时候（完整圈数的）属性动画
    private ValueAnimator resetAnimator;//取消前进度不足一圈，重置属性动画

    private int defaultSize;
    private float strokeWidth;

    private int centerY;
    private float sweepAngle;//需要绘制的弧形圈圈的角度

    private Paint circlePaint;
    private Paint progressPaint;
    private Paint textPaint;
    private Paint ringPaint;

    private float radius;
    private int diameter;//背景圆的半径
    private OnRecordListener recordListener;//长按录像正常结束，或者结束
    /**
     * Created during field initialization, before the constructor body runs, and bound to the
     * looper of the thread constructing the view.
     */
    private UiHandler handler = new UiHandler(this);

    private int pressedIconRes;//圆中图片的id
    private int normalIconRes;

    /**
     * Both bitmaps are decoded once in initAttributes; the pressed one is centred using the normal
     * bitmap's size.
     */
    Bitmap normalBitmap = null;
    Bitmap pressedBitmap = null;
    int bitmapWidth = 0;
    int bitmapHeight = 0;


    public RoundAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttributes(context, attrs);
        initPaints();
    }

    private int centerX;

    @Override
    protected void onDraw(Canvas canvas) {

        // The centre is taken from the current size on every draw, so it follows any layout
        // change.
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;

        //绘制背景
        canvas.drawCircle(centerX, centerY, diameter, circlePaint);


        //绘制滑动的部分
        if (sweepAngle > 0) {
            // The arc starts at −90°, the top of the circle, and runs clockwise by sweepAngle
            // inside a box equal to the whole view inset by strokeWidth / 2 on each side.
            RectF rectF = new RectF();
            rectF.left = strokeWidth / 2;
            rectF.top = strokeWidth / 2;
            rectF.right = getWidth() - strokeWidth / 2;
            rectF.bottom = getHeight() - strokeWidth / 2;
            canvas.drawBitmap(pressedBitmap, centerX - bitmapWidth / 2, centerY - bitmapHeight / 2, textPaint);
            //绘制动画的弧
            canvas.drawArc(rectF, -90, sweepAngle, false, progressPaint);
        } else {
            RectF rectF = new RectF();
            rectF.left = centerX - radius;
            rectF.top = centerY - radius;
            rectF.right = rectF.left + radius * 2;
            rectF.bottom = rectF.top + radius * 2;
            canvas.drawBitmap(normalBitmap, centerX - bitmapWidth / 2, centerY - bitmapHeight / 2, textPaint);
            canvas.drawArc(rectF, 0, 0, false, ringPaint);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The arc is cleared and the start is posted instead of run here, so a quick
                // release can still withdraw it before anything begins.
                sweepAngle = 0;
                handler.sendEmptyMessage(UiHandler.MSG_START);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                //小于一圈，取消
                if (sweepAngle < 360 && (progressAnimator.isRunning() || handler.hasMessages(UiHandler.MSG_START))) {
                    if (handler.hasMessages(UiHandler.MSG_START)) {
                        handler.removeMessages(UiHandler.MSG_START);
                    }
                    if (recordListener != null) {
                        recordListener.onRecordEnd(0);
                    }
                    handler.sendEmptyMessage(UiHandler.MSG_CANCEL);
                }
                // The posted cancel message runs after this, so it reads the angle at which the
                // arc stopped.
                progressAnimator.cancel();
                break;
        }
        // Every event is consumed, so the view keeps receiving the move, up and cancel events of a
        // gesture whose down it took.
        return true;
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        super.setOnClickListener(l);
    }

    public void setOnRecordListener(OnRecordListener onRecordListener) {
        this.recordListener = onRecordListener;
    }

    /**
     * Runs after initAttributes because the paints take their colours and ring width from the
     * values read there.
     */
    private void initPaints() {
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(fillColor);
        circlePaint.setStyle(Paint.Style.FILL);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(15);

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(progressColor);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setARGB(255, 255, 255, 255);
        textPaint.setTextSize(diameter / 2);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        //ascent 为负值,descent 为正值
        double ceil = Math.ceil(fontMetrics.descent - fontMetrics.ascent);
    }

    private void startProgressAnimation() {
        if (progressAnimator == null) {
            return;
        }
        progressAnimator.start();

        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                sweepAngle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });

        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cancelling a running animator also fires this end callback, so only a circle
                // that reached 360 reports onRecordEnd(1).
                if (sweepAngle >= 360) {
                    if (recordListener != null) {
                        recordListener.onRecordEnd(1);
                    }
                    sweepAngle = 0;
                    invalidate();
                }

            }
        });
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.RoundAnimationView, 0, 0);
        // Attributes are read by index within the RoundAnimationView styleable; both icons fall
        // back to the same resource when unset.
        normalIconRes = attributes.getResourceId(1, R.mipmap.sport_icon_continue_normal);
        pressedIconRes = attributes.getResourceId(4, R.mipmap.sport_icon_continue_normal);
        normalBitmap = BitmapFactory.decodeResource(context.getResources(), normalIconRes);
        pressedBitmap = BitmapFactory.decodeResource(context.getResources(), pressedIconRes);
        bitmapWidth = normalBitmap.getWidth();
        bitmapHeight = normalBitmap.getHeight();
        fillColor = 0;
        progressColor = attributes.getColor(3, 0xFFFFFFFF);
        // 50 dp in pixels; diameter and radius below are half of it.
        defaultSize = (int) (50 * context.getResources().getDisplayMetrics().density);
        strokeWidth = attributes.getDimension(5, (int) (10 * context.getResources().getDisplayMetrics().density));
        attributes.recycle();

        //measure 之前是0
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;

        diameter = defaultSize / 2;
        radius = diameter;


        // The arc animator runs from 0 to 360 degrees over 1000 ms; its listeners are attached in
        // startProgressAnimation.
        progressAnimator = ValueAnimator.ofFloat(0, 360);
        progressAnimator.setDuration(1000);
    }

    class UiHandler extends Handler {

        private static final int MSG_START = 1;
        private static final int MSG_CANCEL = 2;
        private WeakReference<RoundAnimationView> viewRef = null;

        public UiHandler(RoundAnimationView view) {
            viewRef = new WeakReference<RoundAnimationView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The view is held weakly, so a message arriving after it has been collected is
            // ignored.
            if (viewRef == null || viewRef.get() == null) {
                return;
            }
            RoundAnimationView roundAnimationView = viewRef.get();
            switch (msg.what) {
                case MSG_START:
                    if (roundAnimationView.recordListener != null) {
                        roundAnimationView.recordListener.onRecordStart();
                    }
                    startProgressAnimation();
                    break;
                case MSG_CANCEL:
                    // Short arcs shrink back smoothly and larger ones vanish at once: released at
                    // 90° the arc animates from 90 to 0 over 200 ms, at 270° it is cleared
                    // immediately.
                    if (sweepAngle < 180) {
                        resetAnimator = ValueAnimator.ofFloat(sweepAngle, 0);
                        resetAnimator.setDuration(200);
                        resetAnimator.start();
                        resetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                sweepAngle = (float) animation.getAnimatedValue();
                                invalidate();
                            }
                        });
                    } else {
                        sweepAngle = 0;
                        invalidate();
                    }
                    break;
            }
        }

    }

    /**
     * 长按对外回调接口,当长按完一圈，会有一个输入
     * invokedByCancel:当是长按取消的时候，值是0 ，长按完一圈的时候，值是1
     */
    public static abstract class OnRecordListener {
        public abstract void onRecordStart();

        public abstract void onRecordEnd(int invokedByCancel);//录像结束
    }
}
