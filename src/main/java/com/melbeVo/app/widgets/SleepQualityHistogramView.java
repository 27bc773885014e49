/*
 * Draws a horizontal bar of four equal coloured segments with rounded outer ends. Above it sits a
 * small downward triangle whose tip marks currentCount as a fraction of maxCount across the view's
 * width. onMeasure fixes the width, segment width and height, and onDraw rebuilds the triangle
 * path on each draw. setCurrentCount moves the marker and triggers the redraw.
 */
package com.melbeVo.app.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.melbeVo.app.R;

/**
 * 睡眠质量， 实时睡眠状态值条
 */
public class SleepQualityHistogramView extends View {


    /**
     * 最大值
     */
    private int maxValue =1000;

    private Paint firstBarPaint;// 下面第一根线画笔
    private Paint secondBarPaint;//下面第二根线画笔
    private Paint thirdBarPaint;//下面第三根线画笔
    private Paint fourthBarPaint;//下面第四根线画笔
    private Paint indicatorPaint;//指示器画笔
    private Paint writePaint;


    /**
     * Overwritten at the start of each onMeasure before it is used for sizing.
     */
    private int desiredHeight=200;

    private Path indicatorPath;
    /**
     * currentCount / maxCount is the marker's fraction of the width, so the starting 50 of 100
     * puts it at the middle.
     */
    private float maxCount = 100;
    private float currentCount = 50;

    /**
     * Field initializers run after View's constructor, so dpToPx can already reach getContext()
     * here.
     */
    private int indicatorWidth = dpToPx(10);
    private int topInset = dpToPx(8);
    private int circleDiameter = dpToPx(20);
    /**
     * 30 is raw pixels, unlike the dp-converted fields beside it.
     */
    private int verticalSpacing = 30;
    private int bottomSpacing = dpToPx(10);

    /**
     * View width divided by 4, in whole pixels, set by onMeasure.
     */
    private float segmentWidth;
    /**
     * Holds the fraction currentCount / maxCount, not a pixel x.
     */
    private float indicatorX;
    public SleepQualityHistogramView(Context context) {
        super(context);
        init(context);
    }


    private void init(Context context) {
        initPaints();
        indicatorPath = new Path();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 绘制第一部分矩形 以及圆形
        canvas.drawCircle(circleDiameter / 2+ getPaddingLeft(),   getPaddingTop()+ topInset+circleDiameter/2, circleDiameter/2, firstBarPaint);
        // The first rect starts at the left circle's centre, so the circle forms the bar's rounded
        // left end.
        canvas.drawRect(circleDiameter / 2+ getPaddingLeft(),  getPaddingTop()+ topInset,segmentWidth, getPaddingTop()+topInset + circleDiameter, firstBarPaint);

        // 绘制第二部分矩形
        canvas.drawRect(segmentWidth, getPaddingTop()+topInset, segmentWidth * 2,  getPaddingTop()+topInset + circleDiameter, secondBarPaint);

        //绘制第三部分矩形
        canvas.drawRect(segmentWidth * 2,  getPaddingTop()+topInset, segmentWidth * 3,  getPaddingTop()+topInset + circleDiameter, thirdBarPaint);

        // 绘制第四部分矩形边框和圆角
        canvas.drawRect(segmentWidth * 3,  getPaddingTop()+topInset,segmentWidth * 4 - circleDiameter / 2,  getPaddingTop()+topInset + circleDiameter, fourthBarPaint);
        // Mirrors the left end: the rect stops one radius before 4 × segmentWidth, and this
        // circle, centred there, rounds it off.
        canvas.drawCircle(segmentWidth * 4 - circleDiameter / 2,   getPaddingTop()+topInset+circleDiameter/2,circleDiameter/2, fourthBarPaint);
        // 绘制当前指示器 当前值

        this.indicatorX = (currentCount / maxCount);
        indicatorPath.reset();
        // Triangle with an indicatorWidth-wide base along the top padding and its tip topInset
        // lower, touching the bar's top. With width 800 and currentCount 50, the tip is at x 400.
        indicatorPath.moveTo( maxValue*indicatorX - indicatorWidth / 2, getPaddingTop());
        indicatorPath.lineTo( maxValue*indicatorX + indicatorWidth / 2, getPaddingTop());
        indicatorPath.lineTo( maxValue*indicatorX,  getPaddingTop() + topInset);
        indicatorPath.close();
        canvas.drawPath(indicatorPath, indicatorPaint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
         // Room for the marker (topInset), the bar (circleDiameter) and two fixed gaps, plus
         // vertical padding.
         desiredHeight = getPaddingTop() + getPaddingBottom() +
                topInset + circleDiameter + verticalSpacing + bottomSpacing;
        // The available width becomes the scale for both the marker and the segments. A size of 0
        // gives 0-wide segments.
        maxValue =widthSize;

         int segmentCount=4;
         int textSize=maxValue/210;

        // Integer division: a 1081 px width gives 270 px segments and leaves 1 px unused at the
        // right.
        segmentWidth = maxValue/segmentCount;

        // Any AT_MOST mode is taken by this first test, and the last branch sets the same size, so
        // the view measures widthSize wide and desiredHeight tall.
        if (widthMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(maxValue, desiredHeight);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(maxValue, heightSize);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, desiredHeight);
        } else {
            setMeasuredDimension(maxValue, desiredHeight);
        }



    }




    public void setCurrentCount(float currentCount) {
        // 修改当前值
        if (currentCount>maxCount){//超过最大值时取最大值-5
            // Values above maxCount are pinned to maxCount - 5 (95 with the default of 100), which
            // keeps the tip 5% in from the right end.
            this.currentCount =maxCount-5;
        }else if (currentCount<0){
            //小于 0 不更新
        }else {//在最小值和最大值之间，直接更新
            this.currentCount = currentCount;
        }
        // Redraws even when a negative value was ignored.
        invalidate(); // 触发View的重绘
    }

    private void initPaints() {
        //第一根
        firstBarPaint =new Paint();
        firstBarPaint.setStyle(Paint.Style.FILL);
        firstBarPaint.setAntiAlias(true);
        firstBarPaint.setDither(true);
        firstBarPaint.setColor(getContext().getResources().getColor(R.color.color_F5B87F));
        //第二根
        secondBarPaint =new Paint();
        secondBarPaint.setStyle(Paint.Style.FILL);
        secondBarPaint.setAntiAlias(true);
        secondBarPaint.setDither(true);
        secondBarPaint.setColor(getContext().getResources().getColor(R.color.color_95D6D8));
        //第三根
        thirdBarPaint =new Paint();
        thirdBarPaint.setStyle(Paint.Style.FILL);
        thirdBarPaint.setAntiAlias(true);
        thirdBarPaint.setDither(true);
        thirdBarPaint.setColor(getContext().getResources().getColor(R.color.color_F8E275));
        //第四根
        fourthBarPaint =new Paint();
        fourthBarPaint.setStyle(Paint.Style.FILL);
        fourthBarPaint.setAntiAlias(true);
        fourthBarPaint.setDither(true);
        fourthBarPaint.setColor(getContext().getResources().getColor(R.color.color_F2909D));
        //指示器
        indicatorPaint =new Paint();
        indicatorPaint.setStyle(Paint.Style.FILL);
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setDither(true);
        indicatorPaint.setColor(getContext().getResources().getColor(R.color.color_A1CAC6));

        writePaint =new Paint();
        writePaint.setStyle(Paint.Style.FILL);
        writePaint.setAntiAlias(true);
        writePaint.setDither(true);
        writePaint.setColor(getContext().getResources().getColor(R.color.color_write));
    }


    public SleepQualityHistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SleepQualityHistogramView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 根据分辨率 从 dp的单位 转成为px(像素)
     * @param dp dp
     * @return px
     */
    private int dpToPx(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds half away from zero: 10 dp at density 2.75 is 27.5 + 0.5 = 28 px.
        return (int) (dp * density + (dp >= 0 ? 1 : -1) * 0.5F);
    }
}
