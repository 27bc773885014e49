/*
 * Paints the rows straight onto the canvas, placing each row by the selection and a drag offset.
 * settle turns drags into whole-row steps, move handles flings and taps, and the listener hears
 * only of a selection that differs between touch down and up.
 */
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the wx WheelView library's WheelView (the library is served by no registry): a
 * vertical wheel of text items, five rows high, the middle row being the selection. Dragging or
 * flinging moves it row by row, a tap on a row selects that row, and each change made by the user
 * is reported to the listener.
 */
public class WheelView<T> extends View {

    /**
     * The row count is fixed at five in this stub, whereas the library's WheelView lets
     * setWheelSize change it.
     */
    private static final int VISIBLE_ROWS = 5;

    /**
     * This stub has no Common skin, which the library's Skin enum also offers.
     */
    public enum Skin { Holo, None }

    /** Colours and text sizes (px) of the rows and of the selected row. */
    public static class WheelViewStyle {
        public int textColor = 0xFF888888;
        public int selectedTextColor = 0xFF000000;
        public int textSize = -1;
        public int selectedTextSize = -1;
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;
    private ArrayWheelAdapter<T> adapter;
    private List<T> data = new ArrayList<>();
    private WheelViewStyle style = new WheelViewStyle();
    private Skin skin = Skin.None;
    private int dividerColor = 0xFFDDDDDD;
    private boolean loop;
    private int selection;
    private int selectionAtDown;
    private float offset;
    private OnWheelItemSelectedListener<T> listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                offset -= dy;
                settle();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // About one row for every 1000 px/s.
                move(-Math.round(vy / 1000f));
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                move(Math.round((e.getY() - getHeight() / 2f) / rowHeight()));
                return true;
            }
        });
    }

    /**
     * Here the adapter only turns an item into text for onDraw to paint, whereas the library's
     * adapters build a View for each row.
     */
    public void setWheelAdapter(ArrayWheelAdapter<T> adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setWheelData(List<T> data) {
        this.data = data == null ? new ArrayList<>() : data;
        selection = Math.max(0, Math.min(selection, this.data.size() - 1));
        requestLayout();
        invalidate();
    }

    public void setSelection(int position) {
        selection = Math.max(0, Math.min(position, data.size() - 1));
        offset = 0;
        invalidate();
    }

    public int getSelection() {
        return selection;
    }

    public void setStyle(WheelViewStyle style) {
        this.style = style;
        requestLayout();
        invalidate();
    }

    /** Holo draws two divider lines around the selected row; None draws none. */
    public void setSkin(Skin skin) {
        this.skin = skin;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    /** A looping wheel goes on from the last item to the first and back. */
    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        this.listener = listener;
    }

    private float textSize(boolean selected) {
        int size = selected ? style.selectedTextSize : style.textSize;
        return size > 0 ? size : TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, selected ? 18 : 16,
                getResources().getDisplayMetrics());
    }

    private float rowHeight() {
        return Math.max(textSize(true), textSize(false)) * 2.2f;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int height = (int) (rowHeight() * VISIBLE_ROWS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
                resolveSize(height, heightSpec));
    }

    private int indexAt(int row) {
        int index = selection + row;
        if (loop && !data.isEmpty()) {
            index = ((index % data.size()) + data.size()) % data.size();
        }
        return index;
    }

    /** Turns the drag offset into whole rows, stopping at the ends of a wheel that does not loop. */
    private void settle() {
        float row = rowHeight();
        while (offset > row / 2 && (loop || selection > 0)) {
            selection = indexAt(-1);
            offset -= row;
        }
        while (offset < -row / 2 && (loop || selection < data.size() - 1)) {
            selection = indexAt(1);
            offset += row;
        }
        if (!loop && (selection == 0 && offset > 0 || selection == data.size() - 1 && offset < 0)) {
            offset = 0;
        }
        invalidate();
    }

    private void move(int rows) {
        if (data.isEmpty()) {
            return;
        }
        int target = selection + rows;
        selection = loop ? indexAt(rows) : Math.max(0, Math.min(target, data.size() - 1));
        offset = 0;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            selectionAtDown = selection;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        boolean handled = gestures.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            offset = 0;
            invalidate();
            if (selection != selectionAtDown && listener != null && !data.isEmpty()) {
                listener.onItemSelected(selection, data.get(selection));
            }
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        for (int i = -VISIBLE_ROWS / 2 - 1; i <= VISIBLE_ROWS / 2 + 1; i++) {
            int index = indexAt(i);
            if (index < 0 || index >= data.size()) {
                continue;
            }
            boolean selected = i == 0;
            paint.setTextSize(textSize(selected));
            paint.setColor(selected ? style.selectedTextColor : style.textColor);
            String text = adapter != null ? adapter.getItemText(data.get(index)) : String.valueOf(data.get(index));
            float y = centerY + i * row + offset;
            canvas.drawText(text, centerX, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
        if (skin == Skin.Holo) {
            paint.setColor(dividerColor);
            canvas.drawLine(0, centerY - row / 2, getWidth(), centerY - row / 2, paint);
            canvas.drawLine(0, centerY + row / 2, getWidth(), centerY + row / 2, paint);
        }
    }
}
