/*
 * Lays out a child normally, then reapplies the offsets held by a ViewOffsetHelper so they survive
 * each layout pass. The helper is created on the first layout and bound to that child. Pending
 * offsets are applied once and then cleared.
 */
package com.melbeVo.app.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class ViewOffsetBehavior<V extends View> extends CoordinatorLayout.Behavior<V>  {

	private ViewOffsetHelper offsetHelper;

	public ViewOffsetBehavior() {

	}
	public ViewOffsetBehavior(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Subclasses can override this to place the child differently before the offsets are applied.
	 */
	protected void layoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
		parent.onLayoutChild(child, layoutDirection);
	}

	private int pendingTopOffset = 0;
	private int pendingLeftOffset = 0;


	@Override
	public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {

		layoutChild(parent, child, layoutDirection);
		if (offsetHelper == null) {
			offsetHelper = new ViewOffsetHelper(child);
		}

		// Must run after layout so the helper records the new base position.
		offsetHelper.onViewLayout();
		if (pendingTopOffset != 0) {
			offsetHelper.setTopAndBottomOffset(pendingTopOffset);

			// Cleared so it is not applied again on the next layout; a pending value of zero
			// counts as nothing pending.
			pendingTopOffset = 0;

		}

		if (pendingLeftOffset != 0) {
			offsetHelper.setLeftAndRightOffset(pendingLeftOffset);
			pendingLeftOffset = 0;
		}
		// Returning true tells CoordinatorLayout that the child is laid out, so its default layout
		// is skipped.
		return true;

	}

}
