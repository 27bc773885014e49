package com.melbeVo.app.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.melbeVo.app.R;

/**
 * Behavior of the map header of the sport detail screen. Scrolling the content up collapses the
 * header: its translationY goes from 0 (expanded) to header_offset (collapsed), which
 * SportDetailCommentBehavior turns into the content's position over it. Scrolling down expands it
 * again once the content is back at its top. When the scroll stops half way, the header settles
 * on the nearer end. The listener hears each step and each end reached.
 */
public class MainHeaderBehavior extends CoordinatorLayout.Behavior<View> {

	public interface HeaderStateListener {
		void onHeaderExpanded();

		void onHeaderScrolled(float progress);

		void onHeaderCollapsed();
	}

	private final int headerOffset;
	private HeaderStateListener headerStateListener;

	public MainHeaderBehavior(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerOffset = context.getResources().getDimensionPixelOffset(R.dimen.header_offset);
	}

	public void setHeaderStateListener(HeaderStateListener headerStateListener) {
		this.headerStateListener = headerStateListener;
	}

	@Override
	public boolean onStartNestedScroll(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View directTargetChild,
									   @NonNull View target, int axes, int type) {
		return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0 && child.getVisibility() == View.VISIBLE;
	}

	@Override
	public void onNestedPreScroll(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View target,
								  int dx, int dy, @NonNull int[] consumed, int type) {
		float translation = child.getTranslationY();
		boolean collapse = dy > 0 && translation < headerOffset;
		boolean expand = dy < 0 && translation > 0 && !target.canScrollVertically(-1);
		if (!collapse && !expand || child.getHeight() == 0) {
			return;
		}
		// The content moves by the header's height over the translation range, so a finger step of
		// dy moves the header by dy * headerOffset / height.
		float step = (float) dy * headerOffset / child.getHeight();
		moveTo(child, Math.max(0, Math.min(headerOffset, translation + step)));
		consumed[1] = dy;
	}

	@Override
	public void onStopNestedScroll(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View target, int type) {
		float translation = child.getTranslationY();
		if (translation > 0 && translation < headerOffset) {
			moveTo(child, translation < headerOffset / 2f ? 0 : headerOffset);
		}
	}

	private void moveTo(View header, float translation) {
		header.setTranslationY(translation);
		if (headerStateListener == null) {
			return;
		}
		if (translation == 0) {
			headerStateListener.onHeaderExpanded();
		} else if (translation == headerOffset) {
			headerStateListener.onHeaderCollapsed();
		} else {
			headerStateListener.onHeaderScrolled(translation / headerOffset);
		}
	}
}
