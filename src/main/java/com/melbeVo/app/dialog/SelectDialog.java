/*
 * Shows a sheet anchored to the bottom of the screen with two choice rows and a cancel row, and
 * reports the chosen row to an optional listener. Views are wired in onCreate, which runs when the
 * dialog is first shown. Every click, including cancel, dismisses the dialog after any callback.
 */
package com.melbeVo.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melbeVo.app.R;

public class SelectDialog extends Dialog implements View.OnClickListener {

    private TextView firstButton;
    private TextView secondButton;
    private TextView cancelButton;

    private SelectDialogListener listener;

    public interface SelectDialogListener {
        void onFirstClick();
        void onSecondClick();
    }

    /**
     * listener may be null; clicks then only dismiss the dialog.
     */
    public SelectDialog(Activity activity, SelectDialogListener listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // A cancel click matches neither id, so it reaches dismiss without a callback.
        if (v.getId() == R.id.select_dialog_tv_1) {
            if (listener != null) {
                listener.onFirstClick();
            }
        } else if (v.getId() == R.id.select_dialog_tv_2) {
            if (listener != null) {
                listener.onSecondClick();
            }
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(getContext(), R.layout.dialog_select, null);
        setContentView(view);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        firstButton = (TextView) view.findViewById(R.id.select_dialog_tv_1);
        secondButton = (TextView) view.findViewById(R.id.select_dialog_tv_2);
        cancelButton = (TextView) view.findViewById(R.id.select_dialog_tv_cancel);
        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // Makes the window full width and as tall as its content, pinned to the bottom with a
        // slide animation. It also removes the window background so only the layout draws, and
        // dims the area behind to half.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(null);
            window.setWindowAnimations(R.style.picker_view_slide_anim);
            window.setDimAmount(0.5f);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }
}
