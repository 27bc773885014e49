/*
 * Plays a live ECG sweep over a fixed grid: pushSamples writes each batch of values into a
 * circular array of y positions, and every draw rebuilds one point per slot and strokes the trace
 * in up to three smooth pieces. The slots just after the newest data are stroked with color 0,
 * which is fully transparent, so a gap travels ahead of the write position. onMeasure resizes the
 * slot array through computeScale when the size changes, which also puts every slot back on the
 * baseline; reset does the same and rewinds writing to the first slot.
 */
package com.melbeVo.app.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.melbeVo.app.R;

import java.util.ArrayList;
import java.util.List;

public class EcgHeartRealthView extends View {
    float viewWidth, viewHeight;
    Paint linePaint;
    Paint gridPaint;
    Paint boldGridPaint;
    int gridRows;
    int pointsPerGrid;
    float xScale, yScale;
    float columnCount;
    int pointCount;
    int sampleCount;//每次采样的点的个数
    int sampleStep;
    float pointStepX;
    PointF[] points;
    float[] pointYs;
    int lineColor, gridColor, boldGridColor;
    Paint dotPaint;

    public EcgHeartRealthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        List<Float> data = new ArrayList<>();
        lineColor = 0;
        gridColor = 0;
        boldGridColor = 0;

        sampleCount = 250;//每次采样的点的个数
        sampleStep = 25;//采样的周期大小,代表相邻两个点的间隔
        pointsPerGrid = sampleCount / sampleStep;
        gridRows = 80;
        yScale = 1;
        columnCount = 1;
        xScale = 1;
        pointCount = 1;
        pointStepX = 1;

        lineColor = context.getResources().getColor(R.color.color_FF4848);
        gridColor = getResources().getColor(R.color.ecg_line_bg_normal);
        boldGridColor = getResources().getColor(R.color.ecg_line_bg_bold);
        initPaints();
    }

    private float valueToY(float value) {
        // The baseline is three fifths of the way down, and every 175 units of value raise the
        // trace by one grid cell: at a 400 px height the cell is 5 px, so a value of 350 lands at
        // 240 − 10 = 230.
        return viewHeight / 5f * 3 - value / 175 * yScale;
    }

    private void fillPointYs() {
        pointYs = new float[pointCount];
        for (int i = 0; i < pointCount; i++) {
            pointYs[i] = viewHeight / 5f * 3;
        }
    }

    private void initPaints() {
        linePaint = new Paint();
        linePaint.setColor(lineColor);
        linePaint.setStrokeCap(Paint.Cap.SQUARE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(4);
        linePaint.setAntiAlias(true);

        dotPaint = new Paint();
        dotPaint.setColor(Color.WHITE);
        dotPaint.setStrokeCap(Paint.Cap.SQUARE);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setStrokeWidth(4);
        dotPaint.setAntiAlias(true);

        gridPaint = new Paint();
        gridPaint.setColor(gridColor);
        gridPaint.setStrokeWidth(2);
        gridPaint.setStrokeCap(Paint.Cap.ROUND);
        gridPaint.setAntiAlias(true);

        boldGridPaint = new Paint();
        boldGridPaint.setColor(boldGridColor);
        boldGridPaint.setStrokeWidth(2);
        boldGridPaint.setStrokeCap(Paint.Cap.ROUND);
        boldGridPaint.setAntiAlias(true);
    }

    private void computeScale() {
        yScale = viewHeight / gridRows;
        xScale = yScale;
        columnCount = viewWidth / xScale;
        // Slot count follows the width at 10 slots per cell: 1000 px wide with 5 px cells gives
        // 200 columns and 2000 slots 0.5 px apart.
        pointCount = (int) (columnCount * pointsPerGrid);
        pointStepX = viewWidth / pointCount;
        points = new PointF[pointCount];
        fillPointYs();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制 矩形x轴背景
        float width = viewWidth;
        for (int i = 0; i <= gridRows; i++) {
            if (i % 5 == 0) {
                canvas.drawLine(0, xScale * i, width, xScale * i, boldGridPaint);
            } else {
                canvas.drawLine(0, xScale * i, width, xScale * i, gridPaint);
            }
        }
        // 绘制 矩形y轴背景
        for (int i = 0; i <= columnCount; i++) {
            if (i % 5 == 0) {
                canvas.drawLine(yScale * i, 0, yScale * i, viewHeight, boldGridPaint);
            } else {
                canvas.drawLine(yScale * i, 0, yScale * i, viewHeight, gridPaint);
            }
        }
        for (int i = 0; i < points.length; i++) {
            PointF point = new PointF(pointStepX * i, pointYs[i]);
            points[i] = point;
        }
        // writeIndex has already been advanced past the last batch when this runs, so the hidden
        // window covers the next batchSize slots, the oldest data about to be overwritten.
        drawSplitSegments(canvas, points, writeIndex, batchSize);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        float measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Recomputing only on a real size change keeps the samples already written when the view
        // is merely measured again.
        if (pointYs == null || measuredWidth != viewWidth || measuredHeight != viewHeight) {
            viewWidth = measuredWidth;
            viewHeight = measuredHeight;
            computeScale();
        }
    }

    private void drawSplitSegments(Canvas canvas, PointF[] points, int index, int count) {
        PointF[] pointsA;
        PointF[] pointsC;
        PointF[] pointsB;
        // Splits the slots around the hidden window [index, index + count): A before it, B the
        // window itself, C after it.
        if (index <= 0) {
            pointsA = new PointF[0];
            pointsB = new PointF[count];
            pointsC = new PointF[points.length - count];
            for (int i = 0; i < points.length; i++) {
                if (i < count) {
                    pointsB[i] = points[i];
                } else {
                    pointsC[i - count] = points[i];
                }
            }
        } else if (index + count >= points.length) {
            pointsC = new PointF[0];
            int k = index + count - points.length;
            pointsA = new PointF[index - k];
            pointsB = new PointF[points.length - index];
            for (int i = 0; i < points.length; i++) {
                if (i >= k && i < index) {
                    pointsA[i - k] = points[i];
                } else if (i >= index) {
                    pointsB[i - index] = points[i];
                }
            }
        } else {
            int sizeC = points.length - index - count;
            pointsA = new PointF[index];
            pointsB = new PointF[count];
            pointsC = new PointF[sizeC];
            for (int i = 0; i < points.length; i++) {
                if (i < index) {
                    pointsA[i] = points[i];
                } else if (i < index + count) {
                    pointsB[i - index] = points[i];
                } else {
                    pointsC[sizeC - (points.length - i)] = points[i];
                }
            }
        }
        drawSegment(canvas, pointsA, lineColor);
        // Color 0 has zero alpha, so this piece is stroked invisibly.
        drawSegment(canvas, pointsB, 0);
        drawSegment(canvas, pointsC, lineColor);
    }

    private void drawSegment(Canvas canvas, PointF[] points, int color) {
        // Pieces of one or two points are not drawn at all.
        if (points == null || points.length <= 2) {
            return;
        }
        // linePaint is shared by all three pieces, so each call sets its own color first.
        linePaint.setColor(color);
        canvas.drawPath(buildPath(points), linePaint);
    }

    private Path buildPath(PointF[] points) {
        PointF dataPoint, nextDataPoint, controlPoint1, controlPoint2;
        Path path = new Path();
        for (int i = 0; i < points.length; i++) {
            dataPoint = points[i];
            if (i == points.length - 1) {
                break;
            }
            nextDataPoint = points[i + 1];
            if (nextDataPoint == null) {
                continue;
            }
            controlPoint1 = new PointF();
            controlPoint2 = new PointF();
            // Both control points sit halfway along x, the first at the current height and the
            // second at the next one, so each segment leaves and enters its points horizontally.
            controlPoint1.x = controlPoint2.x = (dataPoint.x + nextDataPoint.x) / 2;
            controlPoint1.y = dataPoint.y;
            controlPoint2.y = nextDataPoint.y;

            if (i == 0) {
                path.moveTo(dataPoint.x, dataPoint.y);
            }
            path.cubicTo(controlPoint1.x, controlPoint1.y, controlPoint2.x, controlPoint2.y, nextDataPoint.x, nextDataPoint.y);
        }
        return path;
    }

    int writeIndex = 0;
    private int batchSize;

    /**
     * 填充数据点
     */
    public synchronized void pushSamples(int[] data, int length) {
        batchSize = length;
        // Precondition: computeScale must already have run, since pointYs is only allocated there,
        // and pointCount must be above zero for this modulo.
        writeIndex = writeIndex % pointCount;
        for (int i = writeIndex; i < writeIndex + batchSize; i++) {
            // A batch that reaches the end is cut off: with 2000 slots, writeIndex 1995 and 10
            // samples, data[0..4] fill slots 1995..1999, data[5..9] are dropped, and −length makes
            // the addition below bring writeIndex back to 0.
            if (i >= pointCount) {
                writeIndex = -length;
                break;
            }
            // data must hold at least length values; the batch is read from its first element.
            pointYs[i] = valueToY(data[i - writeIndex]);
        }
        invalidate();
        // The draw requested by invalidate runs later, so it sees this advanced index.
        writeIndex += length;
    }

    public void reset() {
        writeIndex = 0;
        // computeScale also refills every slot with the baseline, so the trace is cleared.
        computeScale();
        invalidate();
    }
}
