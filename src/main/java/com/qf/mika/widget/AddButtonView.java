package com.qf.mika.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The + or - button of a goods count. start() shows it busy while the change is sent: dimmed and
 * disabled until onSuccess() or onFail() gives it back.
 */
public class AddButtonView extends AppCompatTextView {

    public AddButtonView(Context context) {
        super(context);
    }

    public AddButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        setEnabled(false);
        setAlpha(0.4f);
    }

    public void onSuccess() {
        stop();
    }

    public void onFail() {
        stop();
    }

    private void stop() {
        setEnabled(true);
        setAlpha(1f);
    }
}
