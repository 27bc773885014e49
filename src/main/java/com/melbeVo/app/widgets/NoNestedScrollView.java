/*
 * A NestedScrollView that by default takes no part in nested scrolling with its parents: while the
 * flag is off, starting a nested scroll fails, pre-scroll offers report nothing consumed, no
 * nested parent is reported and stopping does nothing. setNestedEnable switches all four methods
 * back to the superclass behaviour.
 */
package com.melbeVo.app.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

public class NoNestedScrollView extends NestedScrollView {
    public NoNestedScrollView(@NonNull Context context) {
        super(context);
    }

    public NoNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * Off by default, so a freshly inflated view starts no nested scroll until
     * setNestedEnable(true) is called.
     */
    private boolean nestedScrollEnabled = false;
    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow, int type) {
        if (nestedScrollEnabled){
            return super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
        }
        return false;
    }

    @Override
    public boolean startNestedScroll(int axes, int type) {
        if (nestedScrollEnabled){
            return super.startNestedScroll(axes, type);
        }
        return false;
    }

    @Override
    public boolean hasNestedScrollingParent(int type) {
        if (nestedScrollEnabled){
            return super.hasNestedScrollingParent(type);
        }
        return false;    }

    @Override
    public void stopNestedScroll(int type) {
        if (nestedScrollEnabled){
            super.stopNestedScroll(type);
        }
    }

    public void setNestedEnable(boolean b) {
        this.nestedScrollEnabled = b;
    }
}
