/*
 * Measures itself with exact specs built from the two sizes the parent offers, putting the larger
 * one along the screen's long axis as read from the current configuration. setAspectRatio rejects
 * non-positive values and asks for a new layout only when the stored ratio changes.
 */
package com.melbeVo.app.widgets;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A {@link android.widget.RelativeLayout} that lays out its longer side along the screen orientation.
 */
public class PreviewFrameLayout extends RelativeLayout {

    private Context context=null;
    private double aspectRatio=2;

    public PreviewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int previewWidth = MeasureSpec.getSize(widthSpec);
        int previewHeight = MeasureSpec.getSize(heightSpec);

        // Swaps so previewWidth holds the larger size: an offer of 1080 by 1920 becomes 1920 by
        // 1080 here.
        if (previewWidth < previewHeight) {
            int tmp = previewHeight;
            previewHeight = previewWidth;
            previewWidth = tmp;
        }

        int nWidth = previewWidth;
        int nHeight = previewHeight;
        Configuration mConfiguration = context.getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        // In portrait the larger size becomes the height, so 1920 by 1080 is measured as 1080 wide
        // and 1920 tall; any other orientation keeps the larger size as width, and both specs are
        // EXACTLY whatever mode the parent gave.
        if(ori == Configuration.ORIENTATION_PORTRAIT)
        {
            super.onMeasure(MeasureSpec.makeMeasureSpec(nHeight, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(nWidth, MeasureSpec.EXACTLY));
        }else{
            super.onMeasure(MeasureSpec.makeMeasureSpec(nWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(nHeight, MeasureSpec.EXACTLY));
        }

    }

    /**
     * Sets the aspect ratio. It must be positive.
     */
    public void setAspectRatio(double ratio) {
        if (ratio <= 0.0) {
            throw new IllegalArgumentException();
        }

        if (aspectRatio != ratio) {
            aspectRatio = ratio;
            requestLayout();
        }
    }
}
