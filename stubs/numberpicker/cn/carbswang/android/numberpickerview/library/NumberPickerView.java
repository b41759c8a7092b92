/*
 * Stand-in for the NumberPickerView library (not served by a registry), over the framework's
 * NumberPicker. Only the members the app calls.
 */
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class NumberPickerView extends NumberPicker {

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    private OnValueChangeListener listener;

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (listener != null) listener.onValueChange(this, oldVal, newVal);
        });
    }

    /** Replaces the entries, resizing the range to fit them. */
    @Override
    public void setDisplayedValues(String[] values) {
        super.setDisplayedValues(null);
        if (values != null && values.length > 0) {
            setMinValue(0);
            setMaxValue(values.length - 1);
        }
        super.setDisplayedValues(values);
    }

    public void refreshByNewDisplayedValues(String[] values) {
        setDisplayedValues(values);
    }

    /**
     * Jumps straight to the value with no scroll animation, unlike the library's picker, which
     * scrolls there; here the listener is told only when needRespond is set and the value really
     * changed.
     */
    public void smoothScrollToValue(int value, boolean needRespond) {
        int old = getValue();
        setValue(value);
        if (needRespond && listener != null && old != getValue()) {
            listener.onValueChange(this, old, getValue());
        }
    }

    public String getContentByCurrValue() {
        String[] values = getDisplayedValues();
        return values == null ? String.valueOf(getValue()) : values[getValue() - getMinValue()];
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        this.listener = listener;
    }
}
