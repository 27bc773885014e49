package com.melbeVo.app.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The hint of the letter index: a popup in the middle of the screen showing the letter being
 * touched, of the given size, text colour, text size (px) and background.
 */
public class HintPopup extends PopupWindow {
    private final Context context;
    private final TextView textView;

    public HintPopup(Context context, int width, int height, int textColor, float textSize, Drawable background) {
        super(width, height);
        this.context = context;
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setBackground(background);
        setContentView(textView);
    }

    /** Shows the text, opening the popup when it is not showing yet. */
    public void showText(String text) {
        textView.setText(text);
        if (isShowing()) {
            return;
        }
        Context host = context;
        while (!(host instanceof Activity) && host instanceof ContextWrapper) {
            host = ((ContextWrapper) host).getBaseContext();
        }
        if (host instanceof Activity && !((Activity) host).isFinishing()) {
            showAtLocation(((Activity) host).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }
}
