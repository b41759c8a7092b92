package com.eb.baselibrary.view;

import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog that covers the whole window, used for the loading indicator.
 */
public class FullTopScreenDialog extends FullScreenDialog {

    public FullTopScreenDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
