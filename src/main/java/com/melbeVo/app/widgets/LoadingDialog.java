package com.melbeVo.app.widgets;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The waiting dialog of the screens: a spinner with an optional message (setMessage), shown and
 * dismissed by the screens around slow work. Android's ProgressDialog does the drawing.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
        setIndeterminate(true);
    }
}
