package com.melbeVo.app.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.util.List;

/**
 * Base of the behaviors of a view that scrolls under a header: the view is laid out below the
 * header it depends on (findFirstDependency), and is measured tall enough to fill the parent once
 * the header has scrolled its whole range (getScrollRange) away.
 */
public abstract class HeaderScrollingViewBehavior extends ViewOffsetBehavior<View> {

	public HeaderScrollingViewBehavior() {
	}

	public HeaderScrollingViewBehavior(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed,
								  int parentHeightMeasureSpec, int heightUsed) {
		View header = findFirstDependency(parent.getDependencies(child));
		if (header == null || child.getLayoutParams().height != ViewGroup.LayoutParams.MATCH_PARENT) {
			return false;
		}
		int available = View.MeasureSpec.getSize(parentHeightMeasureSpec);
		if (available == 0) {
			available = parent.getHeight();
		}
		// The header's own height leaves the parent, its scroll range comes back.
		int height = available - header.getMeasuredHeight() + getScrollRange(header);
		parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed,
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY), heightUsed);
		return true;
	}

	@Override
	protected void layoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
		View header = findFirstDependency(parent.getDependencies(child));
		if (header == null) {
			super.layoutChild(parent, child, layoutDirection);
			return;
		}
		CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
		int left = parent.getPaddingLeft() + lp.leftMargin;
		int top = header.getBottom() + lp.topMargin;
		child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
	}

	/** How far the header can scroll away: by default its whole height. */
	protected int getScrollRange(View v) {
		return v.getMeasuredHeight();
	}

	/** The header among the views this one depends on, or null. */
	protected abstract View findFirstDependency(List<View> views);
}
