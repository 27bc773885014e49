/*
 * A text view that loads fonts/DINCondensedBold.ttf from the app assets and sets it as its
 * typeface in each of its three constructors.
 */
package com.melbeVo.app.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class DINCondensedBoldTextView extends AppCompatTextView {
    public DINCondensedBoldTextView(Context context) {
        super(context);
        applyFont(context);
    }

    public DINCondensedBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public DINCondensedBoldTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont(context);
    }

    private void applyFont(Context context){
        // The font is read from assets again for every instance, and a missing asset makes
        // createFromAsset throw during construction.
        Typeface typeface =  Typeface.createFromAsset(context.getAssets(), "fonts/DINCondensedBold.ttf");
        this.setTypeface(typeface);
    }
}
