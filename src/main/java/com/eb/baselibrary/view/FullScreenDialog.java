package com.eb.baselibrary.view;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog drawn with the given theme; its window's size and place are set by the caller.
 */
public class FullScreenDialog extends Dialog {

    public FullScreenDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
