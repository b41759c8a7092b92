/*
 * Fills NumberPickerView wheels with string arrays and builds the zero-padded label arrays those
 * wheels show. setPickData loads the values, limits the range to the array's indices, turns off
 * wrapping and then posts a scroll to index 0 or to a chosen index. The get methods supply month,
 * day, hour, minute and quarter-hour labels; month and day labels count from 01, while hour and
 * minute labels count from 00.
 */
package com.eb.baselibrary.util;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

/**
 * 日期tool类
 */
public class DateUtil {

    public static void setPickData(NumberPickerView numberPickerView, String[] data) {
        // A picker that already shows a list of another length is refreshed with the new values. A
        // non-empty list of the same length, or a picker with no values yet, just has them set.
        if (numberPickerView.getDisplayedValues() != null && numberPickerView.getDisplayedValues().length != data.length && data.length != 0) {
            numberPickerView.refreshByNewDisplayedValues(data);
        } else if (data.length == 0) {
            // An empty array is replaced by one blank entry, so the wheel still has a value at
            // index 0, which matches the max of 0 set below.
            numberPickerView.refreshByNewDisplayedValues(new String[]{""});
        } else {
            numberPickerView.setDisplayedValues(data);
        }
        numberPickerView.setMinValue(0);
        numberPickerView.setMaxValue(data.length == 0 ? 0 : data.length - 1);
        numberPickerView.setWrapSelectorWheel(false);
        // Posting delays the scroll until the view runs its queued work, after the values and
        // range set above are in place.
        numberPickerView.post(new Runnable() {
            @Override
            public void run() {
                numberPickerView.smoothScrollToValue(0, true);

            }
        });

    }

    /**
     * Same steps as the method above, except that the posted scroll goes to defPosition instead of
     * 0.
     */
    public static void setPickData(NumberPickerView numberPickerView, String[] data, int defPosition) {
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
                numberPickerView.smoothScrollToValue(defPosition, true);

            }
        });

    }


    public static String[] get12Month() {
        return getDay(12);
    }

    public static String[] get31Day() {
        return getDay(31);
    }

    public static String[] get30Day() {
        return getDay(30);
    }

    public static String[] get29Day() {
        return getDay(29);
    }

    public static String[] get28Day() {
        return getDay(28);
    }

    /**
     * Hours count from 0, so the labels run from 00 to 23, and only values below 10 get a leading
     * zero; get60min builds 00 to 59 the same way.
     */
    public static String[] get24Hour() {
        String[] hours = new String[24];
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                hours[i] = "0" + i;
            } else {
                hours[i] = i + "";
            }
        }

        return hours;
    }

    public static String[] get60min() {
        String[] mins = new String[60];
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                mins[i] = "0" + i;
            } else {
                mins[i] = i + "";
            }
        }

        return mins;
    }

    /**
     * Four fixed quarter-hour labels, each with the 分 suffix, for wheels that step by 15 minutes.
     */
    public static String[] get15Min() {
        return new String[]{"00分","15分","30分","45分"};
    }

    /**
     * Labels run from 1 to size, padded to two digits. Indices 0 to 8 give 01 to 09 and index 9
     * gives 10, so getDay(12) yields 01 through 12.
     */
    private static String[] getDay(int size) {
        String[] days = new String[size];
        for (int i = 0; i < size; i++) {
            if (i < 9) {
                days[i] = "0" + (i + 1);
            } else {
                days[i] = (i + 1) + "";
            }
        }

        return days;
    }


}
