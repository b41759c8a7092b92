package com.qf.mika.util;

import com.eb.baselibrary.util.DateUtil;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

/**
 * Fills a number picker with the given entries and scrolls it to the first one.
 */
public class PickViewUtil {

    public static void showPickDisplayData(NumberPickerView numberPickerView, String[] data) {
        DateUtil.setPickData(numberPickerView, data);
    }
}
