/*
 * Draws a static ECG trace: a square grid of 80 rows with every fifth line bold, and over it a
 * smooth curve through the samples passed to setData. onMeasure sizes the grid through
 * computeScale. onLayout then rereads the real width and height through initLayout and creates a
 * fresh Path. onDraw turns each sample index into an x and each value into a y, appending cubic
 * segments to that path. setData swaps the array, clears the path and recomputes the spacing, so
 * the curve always spans the plot width whatever the sample count.
 */
package com.melbeVo.app.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.melbeVo.app.R;
import com.melbeVo.app.util.DensityUtil;

public class EcgChartView extends View {
    private int[] data = {};
    private Paint linePaint;
    private Path path;
    private float plotWidth, plotHeight;
    private float measuredWidth, measuredHeight;
    private float xScale = 1.0F, yScale = 1.0F;
    private float viewHeight;
    private Paint gridPaint;
    private float columnCount = 1.0F;
    /**
     * Together with minValue this is the value span mapped onto the plot height; values above it
     * are pinned to the top edge, values below it land beneath the bottom.
     */
    private int maxValue = 10000;
    private int minValue = -10000;
    private Paint boldGridPaint;
    private float paddingLeft;
    private float pointSpacing;
    private int sampleCount=250;//每次采样的点的个数
    private int sampleStep=25;//采样的周期大小,代表相邻两个点的间隔
    private int pointsPerGrid =sampleCount/sampleStep ;
    private int gridRows = 80;
    private int pointCount =1;
    private float pointStepX =1;
    private PointF[] points;
    private float[] pointYs;
    public EcgChartView(Context context) {
        this(context, null);
    }

    public EcgChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EcgChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout();//初始化布局
        initPaints();//初始化画笔
    }

    private void initPaints() {
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);//设置非填充
        linePaint.setAntiAlias(true);//设置画笔为抗锯齿
        linePaint.setColor(getContext().getResources().getColor(R.color.color_FF4848));//设置画笔颜色
        linePaint.setDither(true);//设置画笔为防抖动
        linePaint.setStrokeWidth(5f);//设置画笔宽度


        gridPaint = new Paint();
        gridPaint.setColor(ContextCompat.getColor(getContext(), R.color.ecg_line_bg_normal));
        gridPaint.setStrokeWidth(2);
        gridPaint.setStrokeCap(Paint.Cap.ROUND);
        gridPaint.setAntiAlias(true);

        boldGridPaint = new Paint();
        boldGridPaint.setColor(ContextCompat.getColor(getContext(), R.color.ecg_line_bg_bold));
        boldGridPaint.setStrokeWidth(2);
        boldGridPaint.setStrokeCap(Paint.Cap.ROUND);
        boldGridPaint.setAntiAlias(true);

    }

    /**
     * 初始化布局
     */
    private void initLayout() {
        //x轴开始的间隙
        paddingLeft = DensityUtil.dpToPx(getContext(), 5f);
        // getWidth and getHeight are 0 until the view has been laid out, which is why onLayout and
        // setData call this again instead of relying on the constructor call.
        viewHeight = getHeight();
        plotWidth = getWidth() - DensityUtil.dpToPx(getContext(), 10f);
        plotHeight = getHeight();
        // Samples are spread evenly: with a plot width of 1000 px and 500 samples, one sample
        // falls every 2 px.
        pointSpacing = data.length == 0 ? 0 : plotWidth / data.length;
    }

    private void initPath() {
        path = new Path();
    }

    private void computeScale() {
        // Cells are square: a measured height of 400 gives 5 px cells, and a width of 1000 then
        // yields 200 columns, 2000 points and a point step of 0.5 px; a height of 0 gives zero
        // columns and zero points.
        xScale = measuredHeight / gridRows;
        yScale = xScale;
        columnCount = yScale > 0 ? measuredWidth / yScale : 0;

        pointCount = (int) (columnCount * pointsPerGrid);
        pointStepX = measuredWidth / pointCount;

        points = new PointF[pointCount];
        pointYs = new float[pointCount];
        for (int i = 0; i < pointCount; i++) {
            pointYs[i] = measuredHeight / 5.0f * 3.0f;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制 矩形x轴背景
        float width = measuredWidth;
        for (int i = 0; i <= gridRows; i++) {
            if (i % 5 == 0) {
                canvas.drawLine(0, yScale * i, width, yScale * i, boldGridPaint);
            } else {
                canvas.drawLine(0, yScale * i, width, yScale * i, gridPaint);
            }
        }
        // 绘制 矩形y轴背景
        for (int i = 0; i <= columnCount; i++) {
            if (i % 5 == 0) {
                canvas.drawLine(xScale * i, 0, xScale * i, measuredHeight, boldGridPaint);
            } else {
                canvas.drawLine(xScale * i, 0, xScale * i, measuredHeight, gridPaint);
            }
        }
        for (int i = 0; i < points.length; i++) {
            PointF point = new PointF(pointStepX * i, pointYs[i]);
            points[i] = point;
        }


        // Each pair of neighbouring samples becomes one cubic segment whose first control point is
        // the current sample and whose second sits halfway along x at the next sample's height;
        // the last index only ends the previous segment.
        if (data.length > 0) {
            for (int i = 0; i < data.length; i++) {
                float x = indexToX(i);
                float y = valueToY(data[i]);
                if (i == data.length - 1) {
                    break;
                }
                if (i == 0) {
                    path.moveTo(x, y);
                }
                float nextX = indexToX(i + 1);
                float nextY = valueToY(data[i + 1]);
                path.cubicTo(x, y, (x + nextX) / 2, nextY, nextX, nextY);
            }

            canvas.drawPath(path, linePaint);

        }

    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // computeScale runs here as well as in onMeasure; initLayout must follow because only now
        // are getWidth and getHeight set, and initPath replaces the path so a new layout starts
        // without stale segments.
        computeScale();
        initLayout();
        initPath();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        computeScale();

    }

    private float indexToX(int index) {
        return paddingLeft + index * pointSpacing;
    }

    /*
     * 设置需要绘制的数据，注意：在调用之后再次调用时，会清空之前的数据，加载新的心率数据，同时会初始化布局。
     * @param data 心脏数据
     * */
    public void setData(int[] data) {


        if (path != null) {
            path.reset();
            invalidate();
        }
        this.data = data;
        initLayout();
        invalidate();
    }


    private float valueToY(int value) {
        // Normalizes over the minValue..maxValue span: a value of 0 gives 0.5, so with a 400 px
        // height the point lands at 400 − 200 = 200, mid-height, while 10000 gives 1.0 and the top
        // edge.
        float v = (value - minValue) * 1.0f / (maxValue - minValue);//归一化
        float v1 = v * plotHeight;
        // Flips the axis so larger values sit higher; a scaled value at or above the full height
        // returns 0, while one below minValue yields a y beyond the bottom.
        if (viewHeight > v1) {
            return viewHeight - v1;
        }
        return 0;

    }
}
