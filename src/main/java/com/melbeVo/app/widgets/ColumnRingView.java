/*
 * Draws a row of ring gauges, one per ValueBean. Each has a full background circle, a progress arc
 * sweeping clockwise from the top by data/maxValue of 360 degrees, and the bean's date text.
 * initLayout splits the width into seven equal cells and runs again on every layout pass, setting
 * the cell width and ring radius that drawArcs and drawLabels read. setArcData and setMaxValue
 * only store data and don't call invalidate, so the rings change at the next redraw.
 */
package com.melbeVo.app.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.melbeVo.app.R;
import com.melbeVo.app.util.DensityUtil;
import com.melbeVo.app.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ColumnRingView extends View {

    private Context context;
    private TypedArray typedArray;

    //圆环之间的间距
    private int margin;
    //文字大小
    private float textSize;
    //圆环笔触的宽度
    private float strokeWidth;
    //圆环顶部文字的距离
    private int topMargin;

    //圆环的颜色
    private int backgroundColor;
    private int progressColor;
    //圆环上文字的颜色
    private int textColor;

    //进度显示的最大值
    private int maxValue;

    /**
     * backgroundPaint and progressPaint share stroke width and round caps, so the progress arc
     * lies exactly over the ring.
     */
    private Paint backgroundPaint , progressPaint , textPaint;

    /**
     * setArcData replaces this list's contents, so later additions to or removals from the
     * caller's list don't change the rings, though the bean objects are shared.
     */
    private List<ValueBean> values = new ArrayList<>();

    public ColumnRingView(Context context) {
        this(context,null);
    }

    public ColumnRingView(Context context, AttributeSet attrs){
        this(context,attrs,0);
    }

    public ColumnRingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The indices read in readAttributes are positions in R.styleable.ColumnRingView.
        typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColumnRingView);
        readAttributes();
        initPaints();
        initLayout();
        typedArray.recycle();
    }

    /**
     * 读取自定义属性
     */
    private void readAttributes() {
        // These four come from attributes, but initLayout, called right after, overwrites all of
        // them.
        xPoint = typedArray.getDimension(2, DensityUtil.dpToPx(context, 15));
        yPoint = typedArray.getDimension(5, DensityUtil.dpToPx(context, 15));
        xLength = typedArray.getDimension(3, DensityUtil.dpToPx(context, 15));
        yLength = typedArray.getDimension(4, DensityUtil.dpToPx(context, 15));
        strokeWidth = typedArray.getDimension(6, DensityUtil.dpToPx(context, 10));
        textSize = typedArray.getDimension(8, DensityUtil.dpToPx(context, 13));

        backgroundColor = typedArray.getColor(0, context.getResources().getColor(R.color.color_fff7ec));
        textColor = typedArray.getColor(7, context.getResources().getColor(R.color.color_2A2A2A));
        progressColor = typedArray.getColor(1, context.getResources().getColor(R.color.color_ffb048));

        // Fixed 5 dp gaps, not attributes.
        topMargin = DensityUtil.dpToPx(context, 5f);
        margin = DensityUtil.dpToPx(context, 5f);
    }

    private Bitmap cacheBitmap = null;
    private Canvas cacheCanvas = null;

    private void createBuffer() {
        int width = getWidth();
        int height = getHeight();
        // Before the first layout the size is 0 and Bitmap.createBitmap throws on a 0 dimension,
        // so the buffer stays null until a real size exists.
        if (width <= 0 || height <= 0) {
            return;
        }
        cacheBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        cacheCanvas = new Canvas();
        cacheCanvas.setBitmap(cacheBitmap);
    }

    private void initPaints() {
        backgroundPaint = new Paint();//绘制圆环背景
        backgroundPaint.setAntiAlias(true);//抗锯齿
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);//扫描线宽度
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);
        backgroundPaint.setDither(true);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);//抗锯齿
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);//扫描线宽度
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setDither(true);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);//抗锯齿
        textPaint.setDither(true);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(textColor);
    }

    /**
     *
     * xPoint 起始点的x坐标
     * xLength 结束点的x坐标
     *
     * 相当于每个圆占了一格 scaleLineX * count = xLength
     */

    private float xPoint;//起始的X坐标
    private float yPoint;//起始的Y坐标
    private float xLength;//横向的长度
    private float yLength;//纵向的长度
    private float scaleLineX;//每个格子的宽度

    private float radius;//圆弧的半径

    private void initLayout() {
        int count = 7;
        xPoint = 0;
        xLength = getWidth();
        // At a width of 700 px each cell is 100 px, and a 15 px margin gives radius 85; in the
        // constructor getWidth() is still 0, so these values are only usable after onLayout reruns
        // this.
        scaleLineX = xLength / count;
        radius = scaleLineX - margin;
        // The height one ring plus its label needs: radius, text, top gap and stroke.
        yPoint = (radius + textSize + topMargin + strokeWidth);
        yLength = (radius + textSize + topMargin + strokeWidth);
        LogUtils.infoByClass(ColumnRingView.class,"xPoint = " + xPoint + " ; yPoint = " + yPoint + " ; xLength = " + xLength + " ; yLength = " + yLength + " ; scaleLineX = " + scaleLineX + " ; mRadius = " + radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The white background goes first, then the rings, then the date labels on top.
        cacheCanvas = canvas;
        cacheCanvas.drawColor(Color.WHITE);
        drawArcs(cacheCanvas);
        drawLabels(cacheCanvas);
        Paint paint = new Paint();
        // The check covers createBuffer having skipped allocation for a zero-sized view.
        if (cacheBitmap != null) {
            canvas.drawBitmap(cacheBitmap, 0, 0, paint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        initLayout();
        createBuffer();
    }

    /**
     * A null or empty list leaves no rings at all.
     */
    public void setArcData(List<ValueBean> values) {
        this.values.clear();
        if (values != null && values.size() > 0){
            this.values.addAll(values);
        }
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    private void drawLabels(Canvas canvas) {
        for (int i=0;i<values.size();i++) {
            String label = values.get(i).getDate();
            // textPaint is centre-aligned, so with 100 px cells and radius 85 the label for i = 1
            // is centred at x = 142.5, its baseline at radius + topMargin + strokeWidth.
            canvas.drawText(label, i * scaleLineX + radius/2, radius + topMargin + strokeWidth,textPaint);
        }
    }

    /**
     * 画圆环 (可以按数据动态去画，页面传了多个value就绘制几个圆)
     * @param canvas
     */
    private void drawArcs(Canvas canvas) {
        for (int i=0;i < values.size(); i++) {

            //初始X坐标 + 间距 * i(i代表画了几次)
            float left = i * scaleLineX + strokeWidth;
            float right = i * scaleLineX + radius + strokeWidth - (int) (margin * 2.5);
            float top = strokeWidth;
            float bottom = radius - margin;

            //绘制圆弧的矩形区域
            RectF mRectF = new RectF(left, top, right, bottom);
            LogUtils.infoByClass(ColumnRingView.class,"left = " + left + " ; right = " + right + " ; top = " + top + " ; bottom = " + bottom);
            float startAngle1 = -90;//圆弧的起始角度
            // Data 30 against maxValue 120 gives a 90-degree sweep, a quarter ring starting at the
            // top.
            float sweepAngle1 = values.get(i).getData() * 1.0f / maxValue * 360; //圆弧的角度

            // The full 360-degree background ring is drawn first so the progress arc paints over
            // it.
            canvas.drawArc(mRectF,sweepAngle1,360,false,backgroundPaint);
            canvas.drawArc(mRectF,startAngle1,sweepAngle1,false,progressPaint);
        }
    }

    /**
     * data sets the arc sweep and date sets the label text; time has no getter and is read only by
     * toString.
     */
    public static class ValueBean{
        //数据
        private int data;
        //当前时间值
        private int time;
        //当前日期
        private String date;

        public void setData(int data) {
            this.data = data;
        }

        public void setTime(int time) {
            this.time = time;
        }

        @Override
        public String toString() {
            return "ValueBean{" +
                    "data=" + data +
                    ", time=" + time +
                    ", date='" + date + '\'' +
                    '}';
        }

        public int getData() {
            return data;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }

}
