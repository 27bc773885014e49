package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the haibin CalendarView library's MonthView (served by no registry): draws the
 * shown month of its CalendarView as six weeks of seven days, handing each day to the subclass's
 * drawing hooks, and passes taps and sideways flings on to the CalendarView. The one-letter field
 * and method names are the ones the subclasses use.
 */
public abstract class MonthView extends View {
    /** Text of the shown month's days. */
    protected Paint b = paint(0xFF111111);
    /** Text of the days of the months before and after. */
    protected Paint d = paint(0xFFBBBBBB);
    /** Marks of days with a scheme. */
    protected Paint i = paint(0xFF2C7AFF);
    /** Mark of the selected day. */
    protected Paint j = paint(0xFF2C7AFF);
    /** Text of days with a scheme. */
    protected Paint k = paint(0xFF2C7AFF);
    /** Text of the selected day. */
    protected Paint l = paint(Color.WHITE);
    /** Text of today. */
    protected Paint m = paint(0xFFED3131);
    /** Height and width of a day's cell, in px. */
    protected int q;
    protected int r;
    /** Baseline of the day text within a cell. */
    protected float s;

    CalendarView calendarView;
    private final GestureDetector gestures;

    public MonthView(Context context) {
        super(context);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
        for (Paint paint : new Paint[]{b, d, k, l, m}) {
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);
        }
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int cell = Math.min(41, (int) (e.getY() / q) * 7 + Math.min(6, (int) (e.getX() / r)));
                calendarView.onDayClicked(calendarView.cells()[cell]);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (Math.abs(vx) > Math.abs(vy)) {
                    calendarView.moveMonth(vx < 0 ? 1 : -1);
                }
                return true;
            }
        });
    }

    private static Paint paint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        return paint;
    }

    /** Draws the selected day's mark; true lets the scheme be drawn over it. */
    protected abstract boolean a(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    /** Draws the mark of a day with a scheme. */
    protected abstract void a(Canvas canvas, Calendar calendar, int x, int y);

    /** Draws a day's text. */
    protected abstract void a(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    /** Called once the cell size is known, before drawing. */
    protected void h() {
    }

    /** Called before each day is drawn, with its cell's corner. */
    protected void b(int x, int y) {
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getSize(widthSpec);
        int cell = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, getResources().getDisplayMetrics());
        setMeasuredDimension(width, resolveSize(cell * 6, heightSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        r = w / 7;
        q = h / 6;
        s = q / 2f - (b.descent() + b.ascent()) / 2;
        h();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Calendar[] cells = calendarView.cells();
        int selected = calendarView.selectedKey();
        for (int n = 0; n < cells.length; n++) {
            int x = (n % 7) * r;
            int y = (n / 7) * q;
            b(x, y);
            boolean isSelected = cells[n].key() == selected;
            if (isSelected) {
                a(canvas, cells[n], x, y, false);
            }
            a(canvas, cells[n], x, y, false, isSelected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
