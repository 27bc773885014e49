/*
 * Builds and shows a styled alert dialog through chained calls. build() inflates the layout, hides
 * every part and creates the Dialog. The setters then fill in text and listeners and record in the
 * has* flags which parts were supplied. show() calls setupButtons to turn those flags into
 * visibility and button backgrounds, then displays the dialog. The setters and compactContent use
 * views created by build(), so build() must be called first. setupButtons runs only in show(), so
 * its choices reflect everything set before that call.
 */
package com.melbeVo.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbeVo.app.R;

/**
 * 构造者模式 链式编程，Builder模式创建 AlertView.
 */
public class AlertDialogBuilder {
    private Context context;
    private Dialog dialog;
    private LinearLayout rootLayout;
    private TextView titleView;
    private TextView messageView;
    private Button positiveButton;
    private Button negativeButton;
    private ImageView dividerImage;
    private Display display;

    /**
     * These flags are read only by setupButtons and are never reset, so a later show keeps every
     * earlier choice.
     */
    private boolean hasTitle = false;
    private boolean hasMessage = false;
    private boolean hasPositive = false;
    private boolean hasNegative = false;

    /**
     * The display is kept so that build() can size the dialog from the screen width.
     */
    public AlertDialogBuilder(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        this.display = display;
    }

    /**
     * 设置 AlertDialog 显示样式：
     * 1.未设置标题与内容时显示默认标题"提示"；
     * 2.未设置按钮时显示单个"确定"按钮；同时有"确定"与"取消"按钮时显示分隔线。
     */
    private void setupButtons() {
        // With neither a title nor a message set, a fallback title is shown so the dialog is not
        // blank.
        if (!hasTitle && !hasMessage) {
            titleView.setText("提示");
            titleView.setVisibility(View.VISIBLE);
        }

        if (hasTitle) {
            titleView.setVisibility(View.VISIBLE);
        }

        if (hasMessage) {
            messageView.setVisibility(View.VISIBLE);
        }

        // With no button set, the positive button gets default text, the single-button background
        // and a listener that only dismisses, so the user still has a way to close the dialog.
        if (!hasPositive && !hasNegative) {
            positiveButton.setText("确定");
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        // Two buttons get left and right backgrounds with the divider between them; a single
        // button of either kind gets the single-button background.
        if (hasPositive && hasNegative) {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setBackgroundResource(R.drawable.alertdialog_right_selector);
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setBackgroundResource(R.drawable.alertdialog_left_selector);
            dividerImage.setVisibility(View.VISIBLE);
        }

        if (hasPositive && !hasNegative) {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }

        if (!hasPositive && hasNegative) {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }
    }

    public AlertDialogBuilder setTitle(String title) {
        hasTitle = true;
        // An empty string gets placeholder text; null does not match and is passed straight to
        // setText.
        if ("".equals(title)) {
            titleView.setText("标题");
        } else {
            titleView.setText(title);
        }
        return this;
    }

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * Hides the divider, positive button and title, and adds 20 px of vertical padding to the
     * message. setupButtons still runs in show(), so the has* flags or the no-button default can
     * make these views visible again.
     */
    public AlertDialogBuilder compactContent() {
        dividerImage.setVisibility(View.GONE);
        positiveButton.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        messageView.setPadding(0, 20, 0, 20);
        return this;
    }

    public void show() {
        setupButtons();
        dialog.show();
    }

    /**
     * 创建AlertDialog的视图与对话框，显示需调用 show()
     */
    public AlertDialogBuilder build() {
        View rootView = LayoutInflater.from(context).inflate(
                R.layout.view_alertdialog, null);
        rootLayout = (LinearLayout) rootView
                .findViewById(R.id.lLayout_bg);
        titleView = (TextView) rootView
                .findViewById(R.id.txt_title);
        // GONE, so the title takes no space until setupButtons decides
        // whether to show it.
        titleView.setVisibility(View.GONE);
        messageView = (TextView) rootView
                .findViewById(R.id.txt_msg);
        messageView.setVisibility(View.GONE);
        negativeButton = (Button) rootView
                .findViewById(R.id.btn_neg);
        negativeButton.setVisibility(View.GONE);
        positiveButton = (Button) rootView
                .findViewById(R.id.btn_pos);
        positiveButton.setVisibility(View.GONE);
        dividerImage = (ImageView) rootView
                .findViewById(R.id.img_line);
        dividerImage.setVisibility(View.GONE);

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(rootView);

        // The width is 85% of the display width in pixels, for example 1080 × 0.85 = 918, with any
        // fraction dropped by the cast; the height follows the content.
        rootLayout
                .setLayoutParams(new FrameLayout.LayoutParams(
                        (int) (display.getWidth() * 0.85),
                        FrameLayout.LayoutParams.WRAP_CONTENT));

        return this;
    }

    public AlertDialogBuilder setPositiveButton(String text, final View.OnClickListener listener) {
        hasPositive = true;

        if ("".equals(text)) {
            positiveButton.setText("确定");
        } else {
            positiveButton.setText(text);
        }
        // The caller's listener runs before dismiss, so it sees the dialog still open. It is
        // called without a null check, so a listener must be given.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public AlertDialogBuilder setMessage(String message) {
        hasMessage = true;

        if ("".equals(message)) {
            messageView.setText("内容");
        } else {
            messageView.setText(message);
        }
        return this;
    }

    public AlertDialogBuilder setCancelable(boolean cancel) {
        // Must follow build(), which creates the dialog this acts on.
        dialog.setCancelable(cancel);
        return this;
    }

    public AlertDialogBuilder setNegativeButton(String text, final View.OnClickListener listener) {
        hasNegative = true;

        if ("".equals(text)) {
            negativeButton.setText("取消");
        } else {
            negativeButton.setText(text);
        }
        negativeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }


}
