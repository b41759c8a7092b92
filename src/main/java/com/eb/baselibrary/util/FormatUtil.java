package com.eb.baselibrary.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Numbers as text for prices and distances.
 */
public class FormatUtil {

    /** Two decimals, e.g. 12.5 gives "12.50". */
    public static String setDoubleToString(double value) {
        return new BigDecimal(String.valueOf(value)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** One decimal, e.g. 2.345 gives "2.3". */
    public static String setDoubleOneToString(double value) {
        return new BigDecimal(String.valueOf(value)).setScale(1, RoundingMode.HALF_UP).toPlainString();
    }
}
