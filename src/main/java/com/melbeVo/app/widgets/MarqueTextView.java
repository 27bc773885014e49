/*
 * A text view that always reports itself as focused, so a marquee set on it keeps scrolling
 * without the view having to take focus.
 */
package com.melbeVo.app.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MarqueTextView extends AppCompatTextView {

    public MarqueTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MarqueTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueTextView(Context context) {
        super(context);
    }

    /**
     * 因为要不停地滚动，而不需要这个textView获取焦点
     * 所以这里重写isFocused方法,并且返回值为true即可
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
