/*
 * Holds a view's desired top and left offsets relative to its last laid-out position and moves the
 * view to match. onViewLayout must be called after every layout, because layout puts the view back
 * at its base position.
 */
package com.melbeVo.app.behavior;

import android.view.View;

import androidx.core.view.ViewCompat;

public class ViewOffsetHelper {

	private final View view;

	private int layoutTop;

	private int layoutLeft;

	private int topOffset;

	private int leftOffset;

	public ViewOffsetHelper(View view) {
		this.view = view;
	}

	/**
	 * Moves the view by the gap between the desired offset and the current one. With layoutTop
	 * 100, the top now at 120 and topOffset 50, it moves by 30 to 150.
	 */
	private void applyOffsets() {
		ViewCompat.offsetTopAndBottom(view, topOffset - (view.getTop() - layoutTop));
		ViewCompat.offsetLeftAndRight(view, leftOffset - (view.getLeft() - layoutLeft));
	}

	public void onViewLayout() {
		layoutTop = view.getTop();
		layoutLeft = view.getLeft();

		applyOffsets();
	}

	/**
	 * Returns true only when the offset changed; setting the same value again does nothing.
	 */
	public boolean setTopAndBottomOffset(int offset) {
		if (topOffset != offset) {
			topOffset = offset;
			applyOffsets();
			return true;
		} else {
			return false;
		}
	}

	public boolean setLeftAndRightOffset(int offset) {
		if (leftOffset != offset) {
			leftOffset = offset;
			applyOffsets();
			return true;
		} else {
			return false;
		}
	}
}
