package com.melbeVo.app.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;


/**
 * A vertical LinearLayout that passes the vertical drags made on itself (not taken by a child) up
 * as nested scrolling (View's own nested scrolling calls), so that a header behavior above it can collapse and expand.
 */
public class NestedLinearLayout extends LinearLayout {

	private final int[] consumed = new int[2];
	private float lastY;

	public NestedLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setNestedScrollingEnabled(true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastY = event.getY();
				startNestedScroll(SCROLL_AXIS_VERTICAL);
				return true;
			case MotionEvent.ACTION_MOVE:
				int dy = (int) (lastY - event.getY());
				lastY = event.getY();
				dispatchNestedPreScroll(0, dy, consumed, null);
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				stopNestedScroll();
				return true;
			default:
				return super.onTouchEvent(event);
		}
	}
}
