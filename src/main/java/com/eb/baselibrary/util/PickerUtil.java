/*
 * Loads a string array into a NumberPickerView and then scrolls it to a chosen index. Both
 * overloads set the values, fix the range to the array's indices with wrapping off, and post the
 * scroll. They differ only in the boolean passed to smoothScrollToValue: false in the first, and
 * the caller's isNeedRespond in the second.
 */
package com.eb.baselibrary.util;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

/**
 * picker tool类
 */
public class PickerUtil {

    public static void showPickDisplayData(NumberPickerView numberPickerView, String[] data, int defPosition) {
        // Only a picker that already holds a list of a different length is refreshed; otherwise
        // the values are set directly. An empty array becomes a single blank entry with a max of
        // 0.
        if (numberPickerView.getDisplayedValues() != null && numberPickerView.getDisplayedValues().length != data.length && data.length != 0) {
            numberPickerView.refreshByNewDisplayedValues(data);
        } else if (data.length == 0) {
            numberPickerView.refreshByNewDisplayedValues(new String[]{""});
        } else {
            numberPickerView.setDisplayedValues(data);
        }
        numberPickerView.setMinValue(0);
        numberPickerView.setMaxValue(data.length == 0 ? 0 : data.length - 1);
        numberPickerView.setWrapSelectorWheel(false);
        // The scroll is posted so that it runs once the view processes its queue, after the new
        // values and range are in place.
        numberPickerView.post(new Runnable() {
            @Override
            public void run() {
                numberPickerView.smoothScrollToValue(defPosition, false);

            }
        });
    }

    public static void showPickDisplayData(NumberPickerView numberPickerView, String[] data, int defPosition, boolean isNeedRespond) {
        if (numberPickerView.getDisplayedValues() != null && numberPickerView.getDisplayedValues().length != data.length && data.length != 0) {
            numberPickerView.refreshByNewDisplayedValues(data);
        } else if (data.length == 0) {
            numberPickerView.refreshByNewDisplayedValues(new String[]{""});
        } else {
            numberPickerView.setDisplayedValues(data);
        }
        numberPickerView.setMinValue(0);
        numberPickerView.setMaxValue(data.length == 0 ? 0 : data.length - 1);
        numberPickerView.setWrapSelectorWheel(false);
        numberPickerView.post(new Runnable() {
            @Override
            public void run() {
                numberPickerView.smoothScrollToValue(defPosition, isNeedRespond);

            }
        });
    }



}
