/*
 * Keeps a content view directly below the view with id sport_detail_header inside a
 * CoordinatorLayout. It moves that view as the header's translationY changes and reports each
 * change to an optional CommentStateListener. The collapsed height is 0, so the header's scroll
 * range is its full measured height.
 */
package com.melbeVo.app.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.melbeVo.app.R;

import java.util.List;

public class SportDetailCommentBehavior extends HeaderScrollingViewBehavior {


	private Context context;

	private CommentStateListener stateListener;
	public SportDetailCommentBehavior() {

	}



	/**
	 * Needs the context stored by the two-argument constructor to resolve the header_offset
	 * dimension.
	 */
	private int getHeaderOffset() {
		return context.getResources().getDimensionPixelOffset(R.dimen.header_offset);
	}

	@Override
	protected int getScrollRange(View v) {
		// For the header, the range is its height minus the collapsed height, never below 0; any
		// other view uses the parent behavior's range.
		if (isHeaderView(v)) {
			return Math.max(0, v.getMeasuredHeight() - getCollapsedHeight());
		} else {
			return super.getScrollRange(v);
		}
	}

	/**
	 * Returns the first header found in the list, or null when there is none.
	 */
	@Override
	protected View findFirstDependency(List<View> views) {
		int size = views.size();
		for (int i = 0; i < size; i++) {
			View view = views.get(i);
			if (isHeaderView(view)) {
				return view;
			}
		}
		return null;
	}

	@Override
	public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
		return isHeaderView(dependency);
	}

	@Override
	public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
		float headerTranslationY = dependency.getTranslationY();

		// Scales translationY by header_offset into a distance. With header height 600,
		// header_offset 300 and translationY 150, this gives 150 / 300 × 600 = 300.
		float currentHeaderHeight = (headerTranslationY / getHeaderOffset()) * (dependency.getHeight() - getCollapsedHeight());

		// The child's top is the header height minus that distance, so in the example above it
		// sits at 300.
		child.setY( dependency.getHeight() - currentHeaderHeight);

		if (stateListener != null){
			stateListener.onOffsetChanged(dependency.getTranslationY());
		}
		// Returning true tells CoordinatorLayout that the child's position changed.
		return true;
	}


	private int getCollapsedHeight() {
		return 0;
	}

	public void setCommentStateListener(CommentStateListener listener) {
		this.stateListener = listener;
	}

	/**
	 * Used when the behavior is declared in layout XML; stores the context for dimension lookups.
	 */
	public SportDetailCommentBehavior(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		// 基础头部高度
		int baseTitleViewHeight = context.getResources().getDimensionPixelOffset(R.dimen.xiami_title_height);
	}
	private boolean isHeaderView(View view) {
		return view != null && view.getId() == R.id.sport_detail_header;
	}


	public interface CommentStateListener {
		void onOffsetChanged(float dy);
	}
}
