/*
 * Spaces RecyclerView items as a three-column grid, with a full top gap and horizontal insets that
 * give outer edges a full margin while neighbouring columns split the gap.
 */
package com.melbeVo.app.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melbeVo.app.util.DensityUtil;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpacingItemDecoration(Context context) {
        spacing = DensityUtil.dpToPx(context, 10.0F);
        DensityUtil.dpToPx(context, 6.0F);
        DensityUtil.dpToPx(context, 2.0F);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.top = spacing;
        // three columns: neighbouring columns split the spacing, the outer edges get a full margin
        if (position % 3 == 0) {
            outRect.left = spacing;
            outRect.right = spacing/2;
        } else if (position % 3 == 1) {
            outRect.left = spacing/2;
            outRect.right = spacing/2;
        } else {
            outRect.left = spacing/2;
            outRect.right = spacing;
        }
    }
}
