/*
 * Renders each MonthView day cell: one overridden hook draws a circle with the blurred paint j,
 * another draws a stroked circle with i, and a third draws the day number. circleRadius stays 0
 * until h() runs.
 */
package com.melbeVo.app.widgets;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

/**
 * 简洁风格
 */

public class SimpleMonthView extends MonthView {

    private int circleRadius;

    public SimpleMonthView(Context context) {
        super(context);
        // The layer is switched to software before j gets a SOLID blur, which keeps shapes filled
        // inside and blurs only outside their edge.
        setLayerType(LAYER_TYPE_SOFTWARE, j);
        //阴影
        j.setMaskFilter(new BlurMaskFilter(25, BlurMaskFilter.Blur.SOLID));
    }


    @Override
    protected boolean a(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        canvas.drawCircle(x + r / 2, y + q / 2, circleRadius, j);
        return false;
    }

    @Override
    protected void h() {
        // Integer division truncates before the doubling: a shorter side of 104 gives 104 / 5 =
        // 20, then 40.
        circleRadius = Math.min(r, q) / 5 * 2;
        i.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void a(Canvas canvas, Calendar calendar, int x, int y) {
        canvas.drawCircle(x + r / 2, y + q / 2, circleRadius, i);
    }

    @Override
    protected void a(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        float baseLine = s + y;
        int cx = x + r / 2;
        // Selection takes precedence over the scheme flag. The other two branches differ only in
        // choosing k or b.
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLine, l);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLine, calendar.o() ? m :
                    calendar.p() ? k : d);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLine, calendar.o() ? m :
                    calendar.p() ? b : d);
        }
    }

    @Override
    protected void b(int w, int h) {

    }


}
