/*
 * A vertical letter index that draws a text array (from attributes, or a default array) in
 * equal-height rows and picks the row under a touch. readAttributes, run by every constructor,
 * loads colours, sizes and drawables with resource defaults and builds the HintPopup that shows
 * the touched letter. dispatchTouchEvent maps the touch y to a row and notifies the listener and
 * popup only when the row changes. On release or cancel it clears the selection and dismisses the
 * popup, and onDraw draws the selected row in bold.
 */
package com.melbeVo.app.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.melbeVo.app.R;

public class DLSideBar extends View {
    private Context context;

    private TouchingLetterListener listener;
    private HintPopup hintPopup;

    private CharSequence[] letters;
    /**
     * -1 means no row is selected, and onDraw then draws every letter in the normal paint.
     */
    private int selectedIndex = -1;

    private Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int textColor;
    private int selectedTextColor;
    private float textSize;

    private Drawable backgroundDrawable;

    private int dialogTextColor;
    private float dialogTextSize;
    private Drawable dialogBackground;
    private int dialogWidth;
    private int dialogHeight;


    public interface TouchingLetterListener {
        public void onTouchingLetterChanged(String s);
    }

    public DLSideBar(Context context) {
        super(context);
        this.context = context;

        readAttributes(null);
    }

    private void readAttributes(AttributeSet attrs) {
        Resources resources = getResources();

        CharSequence[] defLetterList = resources.getTextArray(R.array.dl_side_bar_def_list);
        int defTextColor = resources.getColor(R.color.default_side_text_color);
        int defSelectedTextColor = resources.getColor(R.color.default_side_text_select_color);
        float defTextSize = resources.getDimension(R.dimen.default_side_text_size);
        Drawable defBackgroundDrawable = resources.getDrawable(R.drawable.default_side_background);
        int defDialogTextColor = resources.getColor(R.color.default_dialog_text_color);
        float defDialogTextSize = resources.getDimension(R.dimen.default_dialog_text_size);
        Drawable defDialogBackgroundDrawable = resources.getDrawable(R.drawable.default_dialog_text_background);
        int defDialogWidth = resources.getDimensionPixelSize(R.dimen.default_dialog_text_background_width);
        int defDialogHeight = resources.getDimensionPixelSize(R.dimen.default_dialog_text_background_height);

        // With null attrs from the one-argument constructor, every value below falls back to its
        // resource default.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DLSideBar);

        letters = typedArray.getTextArray(6);
        // An empty attribute array is treated like a missing one and replaced by the default list.
        if (letters == null || letters.length <= 0) {
            letters = defLetterList;
        }
        textColor = typedArray.getColor(7, defTextColor);
        selectedTextColor = typedArray.getColor(8, defSelectedTextColor);
        textSize = typedArray.getDimension(9, defTextSize);
        backgroundDrawable = typedArray.getDrawable(5);
        if (backgroundDrawable == null) {
            backgroundDrawable = defBackgroundDrawable;
        }
        dialogTextColor = typedArray.getColor(3, defDialogTextColor);
        dialogTextSize = typedArray.getDimension(4, defDialogTextSize);
        dialogBackground = typedArray.getDrawable(0);
        if (dialogBackground == null) {
            dialogBackground = defDialogBackgroundDrawable;
        }
        dialogWidth = typedArray.getDimensionPixelSize(2, defDialogWidth);
        dialogHeight = typedArray.getDimensionPixelSize(1, defDialogHeight);

        typedArray.recycle();

        hintPopup = new HintPopup(context, dialogWidth, dialogHeight, dialogTextColor, dialogTextSize, dialogBackground);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        float y = ev.getY();
        int oldIndex = selectedIndex;
        TouchingLetterListener listener = this.listener;
        // The row is y / height × count truncated, so y = 250 on a 540 px bar with 27 letters
        // gives 12; y slightly above the top truncates to 0, while further out it leaves the range
        // and is ignored below.
        int currentIndex = (int) (y / getHeight() * letters.length);

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            selectedIndex = -1;
            invalidate();

            if (hintPopup != null) {
                hintPopup.dismiss();
            }
        } else {
            // Moves within the same row do nothing, so the listener and popup fire once per row
            // change.
            if (oldIndex != currentIndex) {
                if (currentIndex >= 0 && currentIndex < letters.length) {
                    if (listener != null) {
                        listener.onTouchingLetterChanged(letters[currentIndex].toString());
                    }

                    if (hintPopup != null) {
                        hintPopup.showText(letters[currentIndex].toString());
                    }

                    selectedIndex = currentIndex;
                    invalidate();
                }
            }
        }

        // Returning true for every event keeps the move and up events coming to this view after
        // the down.
        return true;
    }




    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int height = getHeight();
        int width = getWidth();

        // Integer division: 540 px and 27 letters give 20 px rows, and letter i's baseline sits at
        // the bottom of its row, (i + 1) × 20.
        int singleHeight = height / letters.length;

        normalPaint.setColor(textColor);
        normalPaint.setTextSize(textSize);
        normalPaint.setTypeface(Typeface.DEFAULT);

        selectedPaint.setColor(selectedTextColor);
        selectedPaint.setTextSize(textSize);
        selectedPaint.setTypeface(Typeface.DEFAULT);
        selectedPaint.setFakeBoldText(true);

        for (int i = 0; i < letters.length; i++) {
            String letter = letters[i].toString();
            if (i == selectedIndex) {
                // Each letter is centred horizontally by subtracting half its measured width from
                // the middle.
                canvas.drawText(letter, width / 2.0f - selectedPaint.measureText(letter) / 2, singleHeight + (i * singleHeight), selectedPaint);

            } else {
                canvas.drawText(letter, width / 2.0f - normalPaint.measureText(letter) / 2, singleHeight + (i * singleHeight), normalPaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setOnTouchingLetterChangedListener(TouchingLetterListener listener) {
        this.listener = listener;
    }



    public DLSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        readAttributes(attrs);
    }

    public DLSideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        readAttributes(attrs);
    }

}
