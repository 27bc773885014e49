/*
 * Builds the picker as a dialog: a title bar of cancel, title and submit above a row of wheels
 * that subclasses fill through addWheel. Submit calls returnData and then dismisses the dialog;
 * cancel only dismisses it. All styling comes from the PickerOptions read in the constructor, so
 * later changes to them have no effect.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.wx.wheelview.widget.WheelView;

/**
 * Stand-in for Android-PickerView's picker base (served by no registry): a dialog with a title bar
 * (cancel, title, submit) above a row of wheels. Submit hands the selection to the subclass and
 * closes the dialog; cancel only closes it.
 */
public abstract class BasePickerView {
    protected final PickerOptions options;
    protected final Context context;
    private final Dialog dialog;
    private final LinearLayout container;
    private final LinearLayout wheels;

    protected BasePickerView(PickerOptions options) {
        this.options = options;
        this.context = options.context;
        FrameLayout root = new FrameLayout(context);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(options.bgColor);
        root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setBackgroundColor(options.titleBgColor);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = button(options.cancelText, options.cancelColor);
        TextView title = button(options.title, Color.BLACK);
        title.setGravity(Gravity.CENTER);
        TextView submit = button(options.submitText, options.submitColor);
        titleBar.addView(cancel);
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleBar.addView(submit);
        container.addView(titleBar);

        wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER_VERTICAL);
        container.addView(wheels);

        // This stub always shows the picker in a Dialog, placed at the bottom or, in dialog mode,
        // the centre. Android-PickerView shows a Dialog only in dialog mode and otherwise adds the
        // picker to the activity's window.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(options.outsideCancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(options.dialogMode ? Gravity.CENTER : Gravity.BOTTOM);
            window.setDimAmount(Color.alpha(options.outsideColor) / 255f);
        }
        cancel.setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener(v -> {
            returnData(v);
            dialog.dismiss();
        });
    }

    private TextView button(String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    /** Adds a wheel (with its label after it, when one is given) to the row of wheels. */
    protected <T> WheelView<T> addWheel(String label) {
        WheelView<T> wheel = new WheelView<>(context);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.textColor = options.textColorOut;
        style.selectedTextColor = options.textColorCenter;
        style.textSize = style.selectedTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                options.textSizeSp, context.getResources().getDisplayMetrics());
        wheel.setStyle(style);
        wheel.setSkin(WheelView.Skin.Holo);
        wheel.setDividerColor(options.dividerColor);
        wheel.setLoop(options.cyclic);
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (label != null && !label.isEmpty()) {
            TextView labelView = new TextView(context);
            labelView.setText(label);
            labelView.setTextColor(options.textColorCenter);
            wheels.addView(labelView);
        }
        return wheel;
    }

    /** Hands the selection to the listener; called when submit is pressed. */
    protected abstract void returnData(View submit);

    /** Shows the picker. */
    public void l() {
        dialog.show();
    }

    /** The dialog the picker shows in. */
    public Dialog d() {
        return dialog;
    }

    /** The picker's content (title bar and wheels), a child of a FrameLayout. */
    public ViewGroup e() {
        return container;
    }
}
