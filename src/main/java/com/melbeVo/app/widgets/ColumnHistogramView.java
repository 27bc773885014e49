/*
 * Draws a column chart on an Android View: up to three stacked bar series, optional full-height
 * background tracks, a line and filled area through the first series, value and top labels,
 * triangle markers and x-axis labels. The constructor reads colours, sizes and on/off flags from
 * styled attributes. onLayout derives the plot origin, height and column step from the laid-out
 * size, and onDraw calls the draw helpers in a fixed layering order. Each DataPoint's time picks
 * its column and its data is scaled against maxValue into a y position. Callers set maxValue,
 * labels and series through setters that only store data, then call refresh to redraw.
 */
package com.melbeVo.app.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.melbeVo.app.R;
import com.melbeVo.app.util.DensityUtil;
import com.melbeVo.app.util.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ColumnHistogramView extends View {

    /**
     * Default x labels come from the chart_view_week string array in the constructor. firstData is
     * the base series and also drives the line, area, value labels, top labels and triangles.
     * secondData and thirdData stack on it by list index.
     */
    private List<String> xLabels = new ArrayList<>();
    private List<DataPoint> firstData = new ArrayList<>();
    private List<DataPoint> secondData = new ArrayList<>();
    private List<DataPoint> thirdData = new ArrayList<>();



    // 配置参数
    private boolean showSecondBars, showThirdBars, showValueLabels,
        showLine, showArea, showTriangles,
        roundBars, showXLabels, tallXLabels,showBackgroundBars,showTopLabels;

    private int barColor, backgroundColor, textColor,
        lineColor, areaColor, axisColor,
        triangleColor, secondBarColor, thirdBarColor;

    /**
     * The paddings here are read from styled attributes and stored in these fields, separate from
     * the View's own padding; computeLayout uses only these fields.
     */
    private float barWidth, barCornerRadius, textSize,
        lineStrokeWidth, axisStrokeWidth,
        triangleHeight, triangleWidth,
        paddingLeft, paddingRight, paddingTop, paddingBottom;

    // 绘制相关对象
    private Paint barPaint, secondBarPaint, thirdBarPaint,
        linePaint, areaPaint, axisPaint,
        trianglePaint, backgroundPaint;
    /**
     * Centre alignment makes drawText's x the middle of the text, so value and top labels centre
     * over their column.
     */
    private TextPaint textPaint;

    private Path linePath, areaPath, trianglePath;
    private Bitmap bitmap = null;
    private Canvas cacheCanvas = null;
    /**
     * Valid only inside the constructor; it is recycled once initAttributes has read every value.
     */
    private TypedArray attributes;
    private Context context;

    // 布局参数
    private float originX, originY, chartWidth, chartHeight;

    /**
     * The value that maps to the top of the plot area (y = originY - chartHeight). It stays 0
     * until setMaxValue is called, and every y conversion divides by it, so a positive value must
     * be set before drawing data.
     */
    private float maxValue;
    /**
     * Horizontal distance between adjacent time slots, so times 0 to 6 span chartWidth exactly.
     */
    private float stepWidth;
    private int[] gradientColors;
    /**
     * Vertical gap between the axis and the x labels, between a bar top and its value label or
     * triangle, and taken off each reserved top height in computeLayout.
     */
    private int labelGap;

    public ColumnHistogramView(Context context) {
        this(context, null);
    }

    public ColumnHistogramView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * getWidth and getHeight are still 0 here, so computeLayout gives provisional values that
     * onLayout recomputes. The default labels are loaded before the attributes are recycled.
     */
    public ColumnHistogramView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        attributes = context.obtainStyledAttributes(attrs, R.styleable.ColumnHistogramView);
        initAttributes();
        initPaints();
        computeLayout();
        xLabels.addAll(Arrays.asList(getContext().getResources().getStringArray(R.array.chart_view_week)));
        attributes.recycle();

    }

    /**
     * The integer arguments are positions in the R.styleable.ColumnHistogramView array. Each read
     * falls back to the given default when the attribute is not set in XML.
     */
    private void initAttributes() {
        paddingBottom = attributes.getDimension(2, DensityUtil.dpToPx(context,15));
        paddingTop = attributes.getDimension(5, DensityUtil.dpToPx(context,15));
        paddingLeft = attributes.getDimension(3, DensityUtil.dpToPx(context,15));
        paddingRight = attributes.getDimension(4, DensityUtil.dpToPx(context,15));
        barWidth = attributes.getDimension(9, DensityUtil.dpToPx(context,10));
        barCornerRadius = attributes.getDimension(6, DensityUtil.dpToPx(context,10));

        barColor = attributes.getColor(1, ContextCompat.getColor(context,R.color.color_EEA82C));
        secondBarColor = attributes.getColor(7, ContextCompat.getColor(context,R.color.color_ffd568));
        thirdBarColor = attributes.getColor(8, ContextCompat.getColor(context,R.color.color_A481FF));
        backgroundColor = attributes.getColor(0, ContextCompat.getColor(context,R.color.color_33FFB048));
        textColor = attributes.getColor(24, context.getResources().getColor(R.color.color_2A2A2A));
        textSize = attributes.getDimension(25, DensityUtil.dpToPx(context,13));

        lineStrokeWidth = attributes.getDimension(23, DensityUtil.dpToPx(context,1));
        axisStrokeWidth = attributes.getDimension(31, DensityUtil.dpToPx(context,1));
        lineColor = attributes.getColor(22, ContextCompat.getColor(context,R.color.color_EEA82C));
        axisColor = attributes.getColor(30, ContextCompat.getColor(context,R.color.color_2A2A2A));

        areaColor = attributes.getColor(21, ContextCompat.getColor(context,R.color.color_EEA82C));
        triangleColor = attributes.getColor(28, ContextCompat.getColor(context,R.color.color_2A2A2A));

        showBackgroundBars = attributes.getBoolean(12, false);
        showSecondBars = attributes.getBoolean(16, false);
        showThirdBars = attributes.getBoolean(17, false);
        showValueLabels = attributes.getBoolean(18, false);
        showLine = attributes.getBoolean(13, false);
        showArea = attributes.getBoolean(14, false);
        showTriangles = attributes.getBoolean(19, false);
        triangleHeight = attributes.getDimension(26, DensityUtil.dpToPx(context,8));
        triangleWidth = attributes.getDimension(27, DensityUtil.dpToPx(context,8));

        roundBars = attributes.getBoolean(15, false);

        showXLabels = attributes.getBoolean(11, false);
        tallXLabels = attributes.getBoolean(20, false);
        showTopLabels = attributes.getBoolean(10, false);

        // Both gradient stops are areaColor, so the area shader yields one uniform colour.
        gradientColors = new int[]{areaColor, areaColor};
        labelGap = DensityUtil.dpToPx(context,5);
    }

    private void initPaints() {
        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setColor(barColor);

        secondBarPaint = new Paint();
        secondBarPaint.setAntiAlias(true);
        secondBarPaint.setColor(secondBarColor);

        thirdBarPaint = new Paint();
        thirdBarPaint.setAntiAlias(true);
        thirdBarPaint.setColor(thirdBarColor);

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(backgroundColor);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setDither(true);
        linePaint.setStrokeWidth(lineStrokeWidth);

        areaPaint = new Paint();
        areaPaint.setAntiAlias(true);
        areaPaint.setColor(areaColor);
        areaPaint.setStrokeWidth(lineStrokeWidth);

        axisPaint = new Paint();
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setAntiAlias(true);
        axisPaint.setColor(axisColor);
        axisPaint.setDither(true);
        axisPaint.setStrokeWidth(axisStrokeWidth);

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(textColor);

        trianglePaint = new Paint();
        trianglePaint.setStyle(Paint.Style.FILL);
        trianglePaint.setAntiAlias(true);
        trianglePaint.setDither(true);
        trianglePaint.setColor(triangleColor);
    }

    /**
     * Example: height 600, paddingTop and paddingBottom 45, textSize 40, labelGap 15, tallXLabels
     * false. Then labelBottom = 80 - 15 = 65 and originY = 600 - 45 - 65 = 490. With
     * showValueLabels and showTriangles (triangleHeight 24) on, topExtra = 25 + 9 = 34 and
     * chartHeight = 600 - 45 - 45 - 65 - 34 = 411.
     */
    private void computeLayout() {
        // 坐标轴起点
        originX = paddingLeft ;
        // 底部 X 标签高度预留
        float labelBottom = tallXLabels ? textSize * 3 : textSize * 2 - labelGap ;
        originY = getHeight() - paddingBottom - labelBottom;

        // 图表宽高
        chartWidth = getWidth() - paddingLeft - paddingRight;

        float topExtra = 0;
        if (showValueLabels) topExtra += textSize - labelGap;
        if (showTriangles) topExtra += triangleHeight - labelGap;
        if(showTopLabels)topExtra += textSize - labelGap;
        chartHeight = getHeight() - paddingTop - paddingBottom - labelBottom - topExtra;

        // Six steps give seven slots, time 0 to 6. For example, chartWidth 900 gives stepWidth
        // 150, so time 3 sits at originX + 450.
        stepWidth = chartWidth / 6f;

        LogUtils.infoByClass(ColumnHistogramView.class,"xPoint = "+originX+" ; yPoint = "+originY+" ; xLength = "+chartWidth+" ; yLength = "+chartHeight+" ; scaleLineX = "+stepWidth);
    }

    private void initPaths() {
        linePath = new Path();
        areaPath = new Path();
        trianglePath = new Path();
    }

    private void initBitmap(){
        // Uses the laid-out size. Bitmap.createBitmap rejects a zero width or height, so each
        // side is kept at least 1.
        bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        cacheCanvas = new Canvas();
        cacheCanvas.setBitmap(bitmap);
    }

    /**
     * Rebuilds geometry, paths and the bitmap from the laid-out size, so a size change is picked
     * up. The draw helpers use the paths created here, so drawing relies on layout having run
     * first.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        computeLayout();
        initPaths();
        initBitmap();
    }

    /**
     * drawColor fills the whole canvas white before any chart element, so no earlier frame shows
     * through.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        cacheCanvas = canvas;
        cacheCanvas.drawColor(Color.WHITE);

        // Order matters because later draws cover earlier ones. Background tracks come first, then
        // third, second and first bars. Stacked series are drawn tallest first, so each shorter
        // total paints over the lower part of the one behind it. The first bars sit on top of the
        // line and area, and the labels and triangles come last so no bar covers them.
        drawAxis(cacheCanvas);
        if (showXLabels) drawXLabels(cacheCanvas);
        if (showBackgroundBars) drawBackgroundBars(cacheCanvas);
        if (showThirdBars) drawThirdBars(cacheCanvas);
        if (showSecondBars) drawSecondBars(cacheCanvas);
        if (showLine || showArea) drawLineAndArea(cacheCanvas);
        drawFirstBars(cacheCanvas);
        if (showValueLabels) drawValueLabels(cacheCanvas);
        if (showTopLabels) drawTopLabels(cacheCanvas);
        if (showTriangles) drawTriangles(cacheCanvas);

        // Finally draws the bitmap created in initBitmap at the top-left corner with a default
        // paint.
        Paint mBitmapPaint = new Paint();
        canvas.drawBitmap(bitmap, 0, 0, mBitmapPaint);
    }


    /** 绘制坐标轴 */
    private void drawAxis(Canvas canvas) {
        canvas.drawLine(originX-paddingLeft, originY, originX + chartWidth+paddingRight+paddingLeft, originY, axisPaint);
    }

    /** 绘制背景 Bar */
    private void drawBackgroundBars(Canvas canvas) {
        for (int i = 0; i < firstData.size(); i++) {
            DataPoint p = firstData.get(i);

            if (roundBars) {
                RectF rect = new RectF(
                    columnX(p) - barWidth / 2,
                    valueToY(maxValue),
                    columnX(p) - barWidth / 2 + barWidth,
                    originY
                );
                canvas.drawRoundRect(rect, barCornerRadius, barCornerRadius, backgroundPaint);
            } else {
                float left = columnX(p) - barWidth / 2;
                float top = valueToY(maxValue);
                float right = left + barWidth;
                float bottom = originY;

                // 先画矩形（直角）
                canvas.drawRect(new RectF(left, top+barWidth/2, right, bottom), backgroundPaint);

                // 再画顶部圆弧（半圆）
                RectF arcRect = new RectF(
                    left,
                    valueToY(maxValue),
                    right,
                    valueToY(maxValue) + barWidth
                );
                // A start of 180 and a sweep of 180 degrees draw the upper half of the oval, from
                // its left point over the top to its right point.
                canvas.drawArc(arcRect, 180, 180, true, backgroundPaint);
            }
        }
    }


    /** 绘制第一组柱子 */
    private void drawFirstBars(Canvas canvas) {
        for (int i = 0; i < firstData.size(); i++) {
            DataPoint p = firstData.get(i);

            if (roundBars) {
                RectF rect = new RectF(
                        columnX(p) - barWidth / 2,
                        dataToY(p),
                        columnX(p) - barWidth / 2 + barWidth,
                        originY
                );
                canvas.drawRoundRect(rect, barCornerRadius, barCornerRadius, barPaint);
            } else {
                float left = columnX(p) - barWidth / 2;
                float top = dataToY(p);
                // Only a bar whose top is more than barWidth/2 above the baseline keeps a
                // rectangle below its rounded cap. A shorter bar gets barTop = originY, so the
                // rectangle has zero height and only the arc shows.
                float barTop = top < originY - barWidth / 2 ? top + barWidth / 2 : originY;
                float right = left + barWidth;
                float bottom = originY;

                // 矩形部分（底部直角）
                canvas.drawRect(new RectF(left, barTop, right, bottom), barPaint);

                // 顶部半圆
                if (top < originY - barWidth / 2) {
                    RectF arcRect = new RectF(
                            left,
                            dataToY(p), // 圆弧位置
                            right,
                            dataToY(p) + barWidth + 5
                    );
                    canvas.drawArc(arcRect, 180, 180, true, barPaint);
                } else if (dataToY(p) > 0) {
                    RectF arcRect = new RectF(
                            left,
                            dataToY(p),
                            right,
                            +originY + p.getData() * 1f / maxValue * chartHeight
                    );
                    canvas.drawArc(arcRect, 180, 180, true, barPaint);
                }
            }
        }
    }


    /** 绘制第二组柱子 */
    private void drawSecondBars(Canvas canvas) {
        for (int i = 0; i < secondData.size(); i++) {
            DataPoint p = secondData.get(i);
            DataPoint firstP = (i <= firstData.size() - 1) ? firstData.get(i) : null;
            int sum = p.getData() + (firstP != null ? firstP.getData() : 0);

            if (roundBars) {
                RectF rect = new RectF(
                        columnX(p) - barWidth / 2,
                        valueToY(sum),
                        columnX(p) - barWidth / 2 + barWidth,
                        originY
                );
                canvas.drawRoundRect(rect, barCornerRadius, barCornerRadius, secondBarPaint);
            } else {
                float left = columnX(p) - barWidth / 2;
                float top = valueToY(sum);
                float barTop = top < originY - barWidth / 2 ? valueToY(sum) + barWidth / 2 : originY;
                float right = left + barWidth;
                float bottom = originY;

                // 下方矩形
                canvas.drawRect(new RectF(left, barTop, right, bottom), secondBarPaint);

                // 顶部半圆
                if (valueToY(sum) < originY - barWidth / 2) {
                    RectF arcRect = new RectF(
                            left,
                            valueToY(sum),
                            right,
                            valueToY(sum) + barWidth+5
                    );
                    canvas.drawArc(arcRect, 180, 180, true, secondBarPaint);
                } else if (valueToY(sum) > 0) {
                    RectF arcRect = new RectF(
                            left,
                            valueToY(sum),
                            right,
                            originY + sum * 1f / maxValue * chartHeight
                    );
                    canvas.drawArc(arcRect, 180, 180, true, secondBarPaint);
                }
            }
        }
    }

    /** 绘制第三组柱子 */
    private void drawThirdBars(Canvas canvas) {
        for (int i = 0; i < thirdData.size(); i++) {
            DataPoint p = thirdData.get(i);
            DataPoint p1 = (i <= firstData.size() - 1) ? firstData.get(i) : null;
            DataPoint p2 = (i <= secondData.size() - 1) ? secondData.get(i) : null;
            int sum = p.getData() + (p1 != null ? p1.getData() : 0) + (p2 != null ? p2.getData() : 0);

            if (roundBars) {
                RectF rect = new RectF(
                        columnX(p) - barWidth / 2,
                        valueToY(sum),
                        columnX(p) - barWidth / 2 + barWidth,
                        originY
                );
                canvas.drawRoundRect(rect, barCornerRadius, barCornerRadius, thirdBarPaint);
            } else {
                float left = columnX(p) - barWidth / 2;
                float top = valueToY(sum);
                float barTop = top < originY - barWidth / 2 ? top + barWidth / 2 : originY;
                float right = left + barWidth;
                float bottom = originY;

                // 下方矩形
                canvas.drawRect(new RectF(left, barTop, right, bottom), thirdBarPaint);

                // 顶部半圆
                if (valueToY(sum) < originY - barWidth / 2) {
                    RectF arcRect = new RectF(
                            left,
                            valueToY(sum),
                            right,
                            valueToY(sum) + barWidth
                    );
                    canvas.drawArc(arcRect, 180, 180, true, thirdBarPaint);
                } else if (valueToY(sum) > 0) {
                    RectF arcRect = new RectF(
                            left,
                            valueToY(sum),
                            right,
                            originY + sum * 1f / maxValue * chartHeight
                    );
                    canvas.drawArc(arcRect, 180, 180, true, thirdBarPaint);
                }
            }
        }
    }


    /** 绘制折线和区域 */
    private void drawLineAndArea(Canvas canvas) {
        linePath.reset();
        areaPath.reset();

        for (int i = 0; i < firstData.size(); i++) {
            DataPoint p = firstData.get(i);
            float x = columnX(p);
            float y = dataToY(p);

            if (i == 0) {
                linePath.moveTo(x, y);
                if (showArea) areaPath.moveTo(x, y);
            } else {
                linePath.lineTo(x, y);
                if (showArea) areaPath.lineTo(x, y);
            }

            // 闭合区域
            if (showArea && i == firstData.size() - 1) {
                areaPath.lineTo(columnX(firstData.get(firstData.size() - 1)), originY);
                areaPath.lineTo(columnX(firstData.get(0)), originY);
                areaPath.close();
            }
        }

        if (showLine) canvas.drawPath(linePath, linePaint);
        if (showArea) {
            LinearGradient gradient = new LinearGradient(
                    0, 0, 0, getHeight(),
                    gradientColors, null, Shader.TileMode.CLAMP
            );
            areaPaint.setShader(gradient);
            canvas.drawPath(areaPath, areaPaint);
        }
    }

    /** 绘制三角形标注 */
    private void drawTriangles(Canvas canvas) {
        trianglePath.reset();
        for (int i = 0; i < firstData.size(); i++) {
            if (firstData.get(i).getData() > 0) {
                float x = columnX(firstData.get(i));
                float y = dataToY(firstData.get(i))-labelGap;
                trianglePath.moveTo(x - triangleWidth / 2, y - triangleHeight);
                trianglePath.lineTo(x + triangleWidth / 2, y - triangleHeight);
                trianglePath.lineTo(x, y);
                trianglePath.close();
                canvas.drawPath(trianglePath, trianglePaint);
            }
        }
    }

    /** 绘制 X 轴标签 */
    private void drawXLabels(Canvas canvas) {
        for (int i = 0; i < xLabels.size(); i++) {
            canvas.save();
            if (i == 0) {
                StaticLayout staticLayout = new StaticLayout(xLabels.get(i), textPaint, (int) stepWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
                canvas.translate(originX, originY + labelGap);
                staticLayout.draw(canvas);
            }else if (i == xLabels.size()-1&&i == 6) {
                StaticLayout staticLayout = new StaticLayout(xLabels.get(i), textPaint, (int) stepWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
                canvas.translate(chartWidth+originX, originY + labelGap);
                staticLayout.draw(canvas);
            } else {
                StaticLayout staticLayout = new StaticLayout(xLabels.get(i), textPaint, (int) stepWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
                canvas.translate(originX + i * stepWidth, originY + labelGap);
                staticLayout.draw(canvas);
            }
            canvas.restore();
        }
    }

    /** 绘制柱子顶部数值 */
    private void drawValueLabels(Canvas canvas) {
        for (int i = 0; i < firstData.size(); i++) {
            float x = columnX(firstData.get(i));
            float y = dataToY(firstData.get(i)) - labelGap;
            canvas.drawText(firstData.get(i).getData()+"", x, y, textPaint);
        }
    }

    private void drawTopLabels(Canvas canvas){
        for (int i = 0; i < firstData.size(); i++) {
            float x = columnX(firstData.get(i));
            // All top labels share one row, labelGap above the maxValue line. A point without a
            // label gets none.
            float y = valueToY(maxValue) - labelGap;
            if (firstData.get(i).label != null) canvas.drawText(firstData.get(i).label, x, y, textPaint);
        }
    }

    /** 工具方法：根据数据点计算 X / Y 坐标 */
    private float columnX(DataPoint p) {
        return originX + p.getTime() * stepWidth;
    }

    /**
     * Example: maxValue 100, data 25, chartHeight 400 and originY 490 give 490 - 0.25 * 400 = 390.
     * Values above maxValue rise above the top of the plot area.
     */
    private float dataToY(DataPoint p) {
        float percent = p.getData() * 1f / maxValue;
        return originY - percent * chartHeight;
    }

    private float valueToY(float value) {
        float percent = value * 1f / maxValue;
        return originY - percent * chartHeight;
    }

    /**
     * Stored only; nothing is redrawn until refresh is called.
     */
    public void setMaxValue(float maxValue){
        this.maxValue = maxValue;
    }

    /**
     * Replaces the x labels. A null or empty list leaves no labels, including no default week
     * labels.
     */
    public void setxLable(List<String> xLabel){
        xLabels.clear();
        if (xLabel != null&&xLabel.size() > 0) {
            xLabels.addAll(xLabel);
        }
    }

    /**
     * Copies the elements into the view's own list, so later changes to the caller's list are not
     * seen. Null or empty clears the series. No redraw happens until refresh is called.
     */
    public void setFirstHistogramData(List<DataPoint> firstData1){
        firstData.clear();
        if (firstData1 != null&&firstData1.size() > 0) {
            firstData.addAll(firstData1);
        }
    }

    public void setSecondHistogramData(List<DataPoint> secondData1){
        secondData.clear();
        if (secondData1 != null&&secondData1.size() > 0) {
            secondData.addAll(secondData1);
        }
    }

    public void setThirdHistogramData(List<DataPoint> thirdData1){
        thirdData.clear();
        if (thirdData1 != null&&thirdData1.size() > 0) {
            thirdData.addAll(thirdData1);
        }
    }

    /**
     * invalidate only schedules onDraw, which redraws from the data and maxValue current at that
     * time.
     */
    public void refresh(){
        invalidate();
    }


    /** 数据点实体 */
    public static class DataPoint {
        private int data;
        private int time;
        private String label;

        @Override
        public String toString() {
            return "ValueBean{" +
                    "data=" + data +
                    ", time=" + time +
                    '}';
        }

        public void setData(int data) {
            this.data = data;
        }

        public int getTime() {
            return time;
        }

        public int getData() {
            return data;
        }

        public void setTime(int time) {
            this.time = time;
        }
    }
}
