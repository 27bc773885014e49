/*
 * Plots one night of sleep on a 12-hour axis from 21:00 to 09:00 as coloured bars, and shows the
 * sleep state and clock time under a finger. Attributes are read once in the constructor. Each
 * layout pass recomputes the geometry and rebuilds the paints. onDraw then paints, in order, the
 * background, baseline, hour labels, bars and touch cursor, so the cursor lands on top. setValue
 * and clear replace the shared segment list, and onTouchEvent sets touchX and isTouching for the
 * next draw. Segment times are "H:mm" strings mapped to x by their minutes since 21:00.
 */
package com.melbeVo.app.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.melbeVo.app.R;
import com.melbeVo.app.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SleepChartView extends View {


    private Paint lightSleepPaint; //浅睡眠画笔
    private Paint deepSleepPaint; //深睡眠画笔
    private Paint awakePaint;//醒画笔
    private Paint gridPaint; //横线画笔
    private Paint labelPaint; //标签画笔

    private Paint cursorPaint;//光标画笔
    private TextPaint  tooltipPaint; //提示文本画笔


    private float topPadding;
    private float bottomPadding;
    private float leftPadding;
    private float rightPadding;

    private float labelOffset; //偏移

    private float textSize;

    private int labelColor;
    private int lineColor;
    private int lightSleepColor;
    private int deepSleepColor;
    private int awakeColor;

    /**
     * Last touch x in view pixels, read by drawTouchIndicator and passed to stateAt.
     */
    private float touchX;

    private boolean isTouching;
    private float startX;
    private float baselineY;
    private float chartWidth;
    private float chartHeight;
    /**
     * Pixels per minute, set by computeLayout so that chartWidth covers 720 minutes.
     */
    private float minuteWidth;


    /**
     * Two-hour ticks across the whole axis: timeToX puts 21:00 at startX and 09:00 at startX +
     * chartWidth.
     */
    private String[] timeLabels = new String[]{"21:00", "23:00", "01:00", "03:00", "05:00", "07:00", "09:00"};

    /**
     * Held only until loadAttributes recycles it.
     */
    private TypedArray styledAttrs;

    /**
     * Replaced by setValue and emptied by clear. Drawing and hit testing walk it in list order.
     */
    private List<SleepSegment> segments = new ArrayList<>();

    public SleepChartView(Context context) {
        this(context, null);
    }

    private void drawSegments(Canvas canvas) {
        // Nothing is drawn until setValue has supplied at least one segment.
        if (segments==null ||segments.size()<=0){
            return;
        }
        for (int i = 0; i < segments.size(); i++) {
            SleepSegment segment = segments.get(i);
            float width = segment.getDuration() * minuteWidth;//计算出当前 的宽度
            float x = timeToX(segment.getTime());//计算时间来源 的 X 坐标
            // timeToX puts any start from 09:01 to 20:59 at startX - minuteWidth, so this check
            // skips those segments.
            if (x>=startX){
                // Bars run from 13 dp below baselineY - chartHeight down to the baseline. The
                // cursor line in drawTouchIndicator stops at that same top.
                RectF rectF = new RectF(x, baselineY - chartHeight + DensityUtil.dpToPx(getContext(), 13), x + width,  baselineY);
                // Type 2 is drawn as deep sleep and 0 as awake. Every other value, not only 1, is
                // drawn as light sleep.
                if (segment.getSleepType()==2){
                    canvas.drawRect(rectF,deepSleepPaint);
                }else if (segment.getSleepType()==0){
                    canvas.drawRect(rectF,awakePaint);
                }else {
                    canvas.drawRect(rectF,lightSleepPaint);
                }
            }


        }
    }

    /**
     * Must run only once per instance, because it recycles styledAttrs at the end. Each dimension
     * defaults to 10 dp, and each colour to an app colour resource, when XML does not set it.
     */
    private void loadAttributes() {
        topPadding = styledAttrs.getDimension(R.styleable.SleepChartView_topPadding, DensityUtil.dpToPx(getContext(), 10));
        bottomPadding = styledAttrs.getDimension(R.styleable.SleepChartView_bottomPadding, DensityUtil.dpToPx(getContext(), 10));
        leftPadding = styledAttrs.getDimension(R.styleable.SleepChartView_leftPadding, DensityUtil.dpToPx(getContext(), 10));
        rightPadding = styledAttrs.getDimension(R.styleable.SleepChartView_rightPadding, DensityUtil.dpToPx(getContext(), 10));
        textSize = styledAttrs.getDimension(R.styleable.SleepChartView_textSize, DensityUtil.dpToPx(getContext(), 10));
        labelColor = styledAttrs.getColor(R.styleable.SleepChartView_labelColor, getContext().getResources().getColor(R.color.color_888888));
        lineColor = styledAttrs.getColor(R.styleable.SleepChartView_lineColor, getContext().getResources().getColor(R.color.color_E5E9F0));
        lightSleepColor = styledAttrs.getColor(R.styleable.SleepChartView_lightSleepColor, getContext().getResources().getColor(R.color.color_7E9AFF));
        deepSleepColor = styledAttrs.getColor(R.styleable.SleepChartView_deepSleepColor, getContext().getResources().getColor(R.color.color_1400FF));
        awakeColor = styledAttrs.getColor(R.styleable.SleepChartView_awakeColor, getContext().getResources().getColor(R.color.color_E961ED));
        // Fixed at 5 dp rather than read from an attribute. computeLayout and drawTimeLabels use
        // it to space the labels below the baseline.
        labelOffset = DensityUtil.dpToPx(getContext(), 5);
        styledAttrs.recycle();
    }

    /**
     * Builds every paint from the values loadAttributes stored, so it has to run after that. It is
     * called on each layout and creates new Paint objects each time.
     */
    private void initPaints() {
        lightSleepPaint = new Paint();
        lightSleepPaint.setStyle(Paint.Style.FILL);
        lightSleepPaint.setAntiAlias(true);
        lightSleepPaint.setDither(true);
        lightSleepPaint.setColor(lightSleepColor);

        deepSleepPaint = new Paint();
        deepSleepPaint.setStyle(Paint.Style.FILL);
        deepSleepPaint.setAntiAlias(true);
        deepSleepPaint.setDither(true);
        deepSleepPaint.setColor(deepSleepColor);

        awakePaint = new Paint();
        awakePaint.setStyle(Paint.Style.FILL);
        awakePaint.setAntiAlias(true);
        awakePaint.setDither(true);
        awakePaint.setColor(awakeColor);

        gridPaint = new Paint();
        gridPaint.setStrokeWidth(DensityUtil.dpToPx(getContext(), 1));
        gridPaint.setAntiAlias(true);
        gridPaint.setDither(true);
        gridPaint.setColor(lineColor);

        labelPaint = new Paint();
        labelPaint.setTextSize(textSize);
        labelPaint.setAntiAlias(true);
        labelPaint.setDither(true);
        labelPaint.setColor(labelColor);
        labelPaint.setTextAlign(Paint.Align.CENTER);

        cursorPaint =new Paint();
        cursorPaint.setAntiAlias(true);
        cursorPaint.setStyle(Paint.Style.STROKE);
        cursorPaint.setDither(true);
        cursorPaint.setStrokeWidth(DensityUtil.dpToPx(getContext(), 1));
        cursorPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_323232));
        // Dash pattern of 5 px drawn, 5 px skipped for the cursor line.
        cursorPaint.setPathEffect(new DashPathEffect(new float[]{5, 5},0));


        tooltipPaint = new TextPaint();
        tooltipPaint.setAntiAlias(true);
        tooltipPaint.setDither(true);
        tooltipPaint.setTextSize(DensityUtil.dpToPx(getContext(), 12));
        tooltipPaint.setTypeface(Typeface.DEFAULT_BOLD);
        tooltipPaint.setTextAlign(Paint.Align.CENTER);
        tooltipPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_323232));
    }

    /**
     * Reads the view size, so it only gives usable values once layout has happened.
     */
    private void computeLayout() {
        startX = leftPadding;
        // Example: height 300, bottomPadding 30 and labelOffset 15 give baselineY 300 - 30 - 15 -
        // 15 = 240.
        baselineY = getHeight() - bottomPadding - bottomPadding/2-labelOffset;
        chartWidth = getWidth() - leftPadding - rightPadding;
        chartHeight = getHeight() - topPadding - bottomPadding;
        // Twelve hours span chartWidth, so a 720 px chart gives 1 px per minute and a 1080 px
        // chart gives 1.5.
        minuteWidth = (chartWidth / 12) / 60;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.WHITE);
        //底部横线
        drawBaseline(canvas);
        //底部时间
        drawTimeLabels(canvas);
        //绘制数据
        drawSegments(canvas);
        //绘制竖线
        drawTouchIndicator(canvas);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Geometry and paints are rebuilt here so that they exist, and match the current size,
        // before onDraw uses them.
        computeLayout();
        initPaints();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
       // touchX is updated for every action, including ACTION_UP, although the cursor is hidden
       // then.
       touchX=event.getX();
        int action = event.getAction() ;
        // ACTION_MOVE falls through to ACTION_DOWN, so both show the cursor and redraw it at the
        // new x.
        switch (action){

            case MotionEvent.ACTION_MOVE:
                // 滑动时执行
            case MotionEvent.ACTION_DOWN:
                isTouching=true;
                // 按下执行
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                isTouching=false;
                // 抬起执行
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                isTouching=false;
                        //取消
                        invalidate();
                        break;
                    default:
                        break;
                }

                // Returning true for every event keeps the rest of the gesture coming to this
                // view.
                return true;
            }



    public SleepChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SleepChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With null attrs from the one-argument constructor, every lookup in loadAttributes falls
        // back to its default.
        styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.SleepChartView);
        loadAttributes();
    }
    /**
     * Copies the elements into the view's own list, so later changes to the caller's list are not
     * seen until the next call. A null list throws from addAll.
     */
    public void setValue(List<SleepSegment> list){
        if (segments.size()>0){
            segments.clear();
        }
        segments.addAll(list);
        invalidate();
    }
    /**
     * 底部横线
     */
    private void drawBaseline(Canvas canvas) {
        // Spans the full chart width at baselineY, beneath the bars drawn later.
        canvas.drawLine(startX, baselineY, startX + chartWidth, baselineY, gridPaint);
    }

    /**
     * 底部时间标签
     */
    private void drawTimeLabels(Canvas canvas) {
        for (int i = 0; i < timeLabels.length; i++) {
            float x = timeToX(timeLabels[i]);
            // With the computeLayout example, this is 240 + 15 + 15 = 270, i.e. bottomPadding
            // above the view's bottom. The centre alignment centres each label on its tick.
            canvas.drawText(timeLabels[i], x, baselineY+bottomPadding/2+labelOffset, labelPaint);
        }
    }

    /**
     * 将时间转换为x坐标
     */
    private float timeToX(String time) {
        // Expects hour and minute separated by a colon, both parsed as floats. "23:30" gives 150
        // minutes and "02:15" gives 2*60 + 15 + 180 = 315. "09:00" gives 720, the right edge.
        // "09:01" or "15:00" give -1, one minute left of startX.
        String[] parts = time.split(":");
        float hour = Float.parseFloat(parts[0]);
        float minute = Float.parseFloat(parts[1]);
        float min = 0;
        float startTime= 21*60;

        if (hour>=21){
            min = hour * 60 + minute-startTime;//距离21点多久
        }else {
            //次日9点及之前：加上21点到24点的3小时
            if (hour < 9 || (hour==9&& minute==0)){
                min=hour*60+minute+(3*60);
            }else if (hour >= 9 && hour < 21) {//9点到21点之内
                min=-1;
            }
        }

        float x = startX + min * minuteWidth;
        return x;
    }

    /**
     * 根据x坐标获取该处的睡眠状态文本
     */
    private String stateAt(float time) {
        // Stays "" when the value lies on no bar, which drawTouchIndicator treats as nothing to
        // show.
        String s ="";
        for (int i = 0; i < segments.size(); i++) {
            SleepSegment segment = segments.get(i);
            String t = segment.getTime();
            String[] parts = t.split(":");
            float w = segment.getDuration() * minuteWidth;
            float hour = Float.parseFloat(parts[0]);
            float minute = Float.parseFloat(parts[1]);
            float min = 0;
            float startTime= 21*60;
            // Repeats the minute mapping of timeToX for each segment's start time.
            if (hour>=21){
                min = hour * 60 + minute-startTime;//距离21点多久
            }else {
                //次日9点及之前：加上21点到24点的3小时
                if (hour < 9 || (hour==9&& minute==0)){
                    min=hour*60+minute+(3*60);
                }else if (hour >= 9 && hour < 21) {//9点到21点之内
                    min=-1;
                }
            }
            float x = startX + min * minuteWidth;
            // The first segment whose span [x, x + w) contains the value wins. Starts mapped to -1
            // never match, because their x is below startX.
            if (x >= startX && time >= x && time < x + w) {
               // Unlike drawSegments, this reports any type other than 2 or 1 as awake.
               if (segment.getSleepType()==2){
                   s =getContext().getString(R.string.string_deep_sleep);
               }else if (segment.getSleepType()==1){
                   s =getContext().getString(R.string.string_light_sleep);
               }else {
                   s =getContext().getString(R.string.string_awake);
               }
                break;
            }
        }
        return s;
    }
    public void clear(){
        //清空
        segments.clear();
        // The next onDraw shows only the axis and labels, and the cursor stays hidden because
        // segments is empty.
        invalidate();
    }
    /**
     * 触摸时的光标绘制
     */
    private void drawTouchIndicator(Canvas canvas){

        // Shown only while a finger is down and data exists. Because stateAt returns "" off the
        // bars, nothing appears in the gaps either.
        if (isTouching && segments.size()>0){
            String s = stateAt(touchX);
            if (!TextUtils.isEmpty(s)) {
                // Turns touchX back into a clock time. Left of chartWidth / 2 it adds 1260
                // minutes, so an offset of 90 shows 22:30. Right of it, it subtracts 180, so an
                // offset of 600 shows 07:00. Exactly at chartWidth / 2 it adds 1260 as well.
                float min = (touchX - startX) / minuteWidth;
                if (touchX>chartWidth/2)min=min-3*60;
                else {
                    min=min+21*60;
                }
                // Casting truncates, so 22:30.9 shows 22:30. Hours of 24 or more, produced by the
                // 1260 added on the left half, wrap: 1500 minutes is hour 25, shown as 01.
                int hour = (int) (min / 60);
                if (hour>=24){
                    hour=hour-24;
                }
                int minute = (int) (min % 60);
                s += " " + String.format(Locale.ENGLISH,"%02d", hour) + ":" + String.format(Locale.ENGLISH,"%02d", minute);
                // The text baseline sits 10 dp below baselineY - chartHeight. The dashed line runs
                // from baselineY up to the bars' top, 13 dp below it.
                canvas.drawText(s, touchX, baselineY - chartHeight + DensityUtil.dpToPx(getContext(), 10), tooltipPaint);
                canvas.drawLine(touchX,  baselineY,  touchX,  baselineY - chartHeight + DensityUtil.dpToPx(getContext(), 13), cursorPaint);

            }

        }
    }



    /**
     * One bar: a start time string read by timeToX and stateAt, a sleep type, and a length in
     * minutes.
     */
    public static class SleepSegment {
        private String time;
        //0 清醒 1 浅睡 2 深睡
        private int sleepType;

        private int duration;
        public void setTime(String time) {
            this.time = time;
        }
        public String getTime() {
            return time;
        }

        public int getSleepType() {
            return sleepType;
        }

        @Override
        public String toString() {
            return "ValueBean{" +
                    "time='" + time + '\'' +
                    ", sleepType=" + sleepType +
                    ", sleepDuration=" + duration +
                    '}';
        }
        //分钟
        public int getDuration() {
            return duration;
        }

        public void setSleepType(int sleepType) {
            this.sleepType = sleepType;
        }
        public void setDuration(int duration) {
            this.duration = duration;
        }
    }
}
