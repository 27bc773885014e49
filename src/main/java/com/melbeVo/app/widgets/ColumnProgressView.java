/*
 * Draws a horizontal bar and a vertical rounded marker, with optional text labels along the
 * bottom. The bar is either a two-colour gradient or four equal coloured segments with rounded
 * ends. The marker's x position is value times the view width over maxValue. The constructor reads
 * the attributes once, filling the colour arrays and the label list before the paints are built
 * from them. onMeasure fixes the height as contentHeight plus vertical padding plus a label strip,
 * and records the width and pixels-per-unit that the draw methods read; onLayout then allocates an
 * offscreen bitmap of that size. setValue and setValueAndMax change the marker and trigger a
 * redraw.
 */
package com.melbeVo.app.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.melbeVo.app.R;
import com.melbeVo.app.util.DensityUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ColumnProgressView extends View {

    private Context context;
    private TypedArray typedArray;
    /**
     * gradientPaint gets a fresh LinearGradient shader on each draw, segmentPaint1 to
     * segmentPaint4 carry the segment colours from left to right, and labelPaint draws the bottom
     * labels.
     */
    private Paint gradientPaint,progressPaint,segmentPaint1,segmentPaint2,segmentPaint3,segmentPaint4,labelPaint;
    //bar宽度
    private float barWidth;
    //渐变颜色圆角
    private float gradientRadius;
    //是否使用渐变高亮条
    private boolean useGradient;
    //进度条的圆角半径
    private float progressRadius;
    //进度条的宽度
    private float progressWidth;
    //内容高度
    private float contentHeight;
    //进度颜色
    private int progressColor;
    //四段的颜色
    private int[] segmentColors = new int[4];
    //渐变的颜色
    private int[] gradientColors = new int[2];
    //页面宽度
    private int viewWidth;
    //计算后的高度
    private int measuredHeight;
    //是否显示文字
    private boolean showLabels;
    //当前数值
    private int value;
    //最大数值
    private int maxValue = 220;
    //每个单位的像素
    private float pixelsPerUnit;
    //文字颜色
    private int textColor;
    //文字字体大小
    private float textSize;
    //轴线的间距
    private float axisGap;
    //离线绘制
    private Bitmap cacheBitmap = null;
    private Canvas cacheCanvas = null;
    /**
     * Filled once in readAttributes from one of two string arrays chosen by labelType; drawLabels
     * spaces whatever it holds evenly across the width.
     */
    private List<String> labels = new ArrayList<>();

    /**
     * Attribute index 12: 1 selects the sleep quality labels, and any other value selects the
     * heart description labels.
     */
    private int labelType = 1;

    public ColumnProgressView(Context context) {
        this(context, null);
    }

    public ColumnProgressView(Context context, AttributeSet attrs){
        this(context,attrs,0);
    }

    public ColumnProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        // The reads in readAttributes use raw indices, which are positions in
        // R.styleable.ColumnProgressView, so the attribute order in that styleable must match
        // them.
        typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColumnProgressView);
        // readAttributes must run before initPaints, because the paints copy progressColor, the
        // segment colours, textSize and textColor from fields it sets.
        readAttributes();
        initPaints();
        initSize();

        typedArray.recycle();
    }

    /**
     * 读取自定义属性
     */
    private void readAttributes() {

        //bar的宽度和渐变圆角
        barWidth = typedArray.getDimension(10, DensityUtil.dpToPx(context, 12f));
        gradientRadius = typedArray.getDimension(11, DensityUtil.dpToPx(context, 10f));

        //是否使用渐变色
        useGradient = typedArray.getBoolean(0, true);

        //进度条圆角半径和宽度
        progressRadius = typedArray.getDimension(4, DensityUtil.dpToPx(context, 4f));
        progressWidth = typedArray.getDimension(5, DensityUtil.dpToPx(context, 4f));

        //默认高度
        contentHeight = typedArray.getDimension(3, DensityUtil.dpToPx(context, 36f));

        //进度条颜色默认
        progressColor = typedArray.getColor(2, ContextCompat.getColor(context, R.color.color_write));

        //四段的颜色
        int segmentColor1 = typedArray.getColor(6, ContextCompat.getColor(context, R.color.color_FF7C7C));
        int segmentColor2 = typedArray.getColor(7, ContextCompat.getColor(context, R.color.color_FFDD4E));
        int segmentColor3 = typedArray.getColor(8, ContextCompat.getColor(context, R.color.color_5DB7FF));
        int segmentColor4 = typedArray.getColor(9, ContextCompat.getColor(context, R.color.color_75DA97));

        //是否显示文字
        showLabels = typedArray.getBoolean(1,false);
        labelType = typedArray.getInteger(12,1);

        // Text colour, text size and the gap below the labels are fixed values here, not
        // attributes.
        textColor = ContextCompat.getColor(context, R.color.color_323232);
        textSize = DensityUtil.dpToPx(context, 10f);
        axisGap = DensityUtil.dpToPx(context, 5f);

        segmentColors[0] = segmentColor1;
        segmentColors[1] = segmentColor2;
        segmentColors[2] = segmentColor3;
        segmentColors[3] = segmentColor4;

        //渐变读取rgb颜色
        gradientColors[0] = segmentColor1;
        gradientColors[1] = segmentColor2;

        if (labelType == 1){
            labels.addAll(Arrays.asList(context.getResources().getStringArray(R.array.sleep_quality_label)));
        }else {
            labels.addAll(Arrays.asList(context.getResources().getStringArray(R.array.heart_desc_array)));
        }
    }

    /**
     * Sized from the values onMeasure computed, at least 1 px on each side, and a new bitmap is
     * allocated on every layout pass.
     */
    private void createBuffer() {
        cacheBitmap = Bitmap.createBitmap(Math.max(1, viewWidth), Math.max(1, measuredHeight), Bitmap.Config.ARGB_8888);
        cacheCanvas = new Canvas();
        cacheCanvas.setBitmap(cacheBitmap);
    }

    /**
     * 画笔
     */
    private void initPaints() {
        //渐变画笔
        gradientPaint = new Paint();
        gradientPaint.setStyle(Paint.Style.FILL);
        gradientPaint.setAntiAlias(true);// 设置画笔的锯齿效果
        gradientPaint.setDither(true);// 防抖动

        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setAntiAlias(true);// 设置画笔的锯齿效果
        progressPaint.setDither(true);// 防抖动
        progressPaint.setColor(progressColor);
        // drawProgress puts the view on a software layer before drawing with this shadowed paint.
        progressPaint.setShadowLayer(6f, 0, 0, ContextCompat.getColor(context, R.color.color_CCCCCC));

        //四段画笔
        segmentPaint1 = new Paint();
        segmentPaint1.setStyle(Paint.Style.FILL);
        segmentPaint1.setAntiAlias(true);// 设置画笔的锯齿效果
        segmentPaint1.setDither(true);// 防抖动
        segmentPaint1.setColor(segmentColors[0]);

        segmentPaint2 = new Paint();
        segmentPaint2.setStyle(Paint.Style.FILL);
        segmentPaint2.setAntiAlias(true);// 设置画笔的锯齿效果
        segmentPaint2.setDither(true);// 防抖动
        segmentPaint2.setColor(segmentColors[1]);

        segmentPaint3 = new Paint();
        segmentPaint3.setStyle(Paint.Style.FILL);
        segmentPaint3.setAntiAlias(true);// 设置画笔的锯齿效果
        segmentPaint3.setDither(true);// 防抖动
        segmentPaint3.setColor(segmentColors[2]);

        segmentPaint4 = new Paint();
        segmentPaint4.setStyle(Paint.Style.FILL);
        segmentPaint4.setAntiAlias(true);// 设置画笔的锯齿效果
        segmentPaint4.setDither(true);// 防抖动
        segmentPaint4.setColor(segmentColors[3]);

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);//抗锯齿
        labelPaint.setDither(true);
        labelPaint.setTextSize(textSize);
        labelPaint.setColor(textColor);
    }

    private void initSize() {
        int height = getHeight();
        int width = getWidth();
        width = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        cacheCanvas = canvas;
        // The order matters: white background first, then the bar, then the marker over the bar,
        // then the labels.
        cacheCanvas.drawColor(Color.WHITE);
        //绘制柱状条
        drawBars(cacheCanvas);
        //绘制进度条
        drawProgress(cacheCanvas);
        if (showLabels){
            //绘制文字
            drawLabels(cacheCanvas);
        }

        Paint paint = new Paint();
        canvas.drawBitmap(cacheBitmap, 0, 0, paint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        createBuffer();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);

        // The label strip is axisGap plus textSize, 5 dp + 10 dp = 15 dp by default, truncated to
        // whole pixels.
        int labelHeight = showLabels ? (int) (axisGap + textSize) : 0;


        //最终是要保持contentHeight高度的，另外加上padding值和labelHeight值，labelHeight如果没有文字就为0
        measuredHeight = (int) contentHeight + getPaddingTop() + getPaddingBottom() + labelHeight;

        //绘制的view宽度
        viewWidth = width;
        // Pixels per unit, e.g. 1100 px / 220 = 5 px, so value 44 centres the marker at x = 220.
        // It is recomputed here and in setValueAndMax.
        pixelsPerUnit = viewWidth * 1.0f / maxValue;

        // The width is the spec's size in every measure mode, and heightMeasureSpec is ignored, so
        // the height depends only on content, padding and labels.
        setMeasuredDimension(viewWidth, measuredHeight);
    }

    /**
     * 绘制柱状条
     * @param canvas
     */
    private void drawBars(Canvas canvas){
        // top holds the full measured height, padding and label strip included, and the bar is
        // centred on half of it.
        int top = measuredHeight;
        int right = viewWidth;

        if (useGradient){
            //显示渐变色
            float top1 = top/2-barWidth/2;
            float bottom =  top/2+barWidth/2;
            RectF mRectF = new RectF(0, top1, right, bottom);
            // The gradient spans the whole view width horizontally, and CLAMP repeats the end
            // colours past either end.
            LinearGradient linearGradient = new LinearGradient(0,0,viewWidth,0,gradientColors,null,Shader.TileMode.CLAMP);
            gradientPaint.setShader(linearGradient);
            canvas.drawRoundRect(mRectF,gradientRadius,gradientRadius,gradientPaint);
        }else {
            //绘制圆
            canvas.drawCircle(barWidth/2,top/2,barWidth/2,segmentPaint1);
            // right/4 is integer division, so a width of 1102 gives boundaries at 275, 550 and
            // 825, and the 2 px remainder goes to the last segment.
            canvas.drawRect(barWidth - barWidth/2 ,top/2- barWidth/2,right/4,top/2+barWidth/2,segmentPaint1);

            canvas.drawRect(right/4,top/2- barWidth/2,(right/4)*2,top/2+barWidth/2,segmentPaint2);

            canvas.drawRect((right/4)*2,top/2- barWidth/2,(right/4)*3,top/2+barWidth/2,segmentPaint3);

            canvas.drawRect((right/4)*3,top/2- barWidth/2,right - barWidth/2,top/2+barWidth/2,segmentPaint4);

            //绘制圆角
            canvas.drawCircle(right - barWidth/2,top/2,barWidth/2,segmentPaint4);
        }
    }

    /**
     * 绘制当前进度值（画一个圆角矩形）
     * @param canvas
     */
    private void drawProgress(Canvas canvas) {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        //起始左边的坐标
        float left = value * pixelsPerUnit - progressWidth / 2;
        float top = getPaddingTop();
        //终点的右边坐标
        float right = value * pixelsPerUnit + progressWidth / 2;
        // The marker runs from the top padding to measuredHeight minus the bottom padding, which
        // includes the label strip when labels are shown.
        float bottom = measuredHeight - getPaddingBottom();

        RectF mRectF = new RectF(left, top, right, bottom);
        canvas.drawRoundRect(mRectF, progressRadius, progressRadius, progressPaint);
    }

    /**
     * 绘制文字
     * @param canvas
     */
    private void drawLabels(Canvas canvas) {
        for (int i=0; i<labels.size(); i++) {
            String label = labels.get(i);
            // Label i starts at i/n of the width plus textSize, so 4 labels on 1100 px start at 0,
            // 275, 550 and 825 plus textSize, left-aligned, with the baseline axisGap above the
            // bottom.
            float xWidth = viewWidth * 1.0f / labels.size() * i + textSize;
            float yWidth = measuredHeight - axisGap;
            canvas.drawText(labels.get(i), xWidth, yWidth, labelPaint);
        }
    }

    /**
     * Uses the scale from the last measure; before the first measure pixelsPerUnit is 0, so the
     * marker is centred at x = 0.
     */
    public void setValue(int value){
        this.value = value;
        invalidate();
    }

    /**
     * The scale is recomputed from the last measured width and the new maxValue before redrawing.
     */
    public void setValueAndMax(int value,int maxValue){
        this.value = value;
        this.maxValue = maxValue;
        // Before the first measure viewWidth is 0, so the scale stays 0 until onMeasure recomputes
        // it with the new maxValue.
        pixelsPerUnit = viewWidth * 1.0f / maxValue;
        invalidate();
    }
}
