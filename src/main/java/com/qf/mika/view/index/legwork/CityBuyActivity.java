package com.qf.mika.view.index.legwork;

/**
 * 跑腿: the kinds of errand an errand order is for.
 */
public class CityBuyActivity {

    /** 帮我买 */
    public static final int HELP_TYPE_BUY = 1;
}
