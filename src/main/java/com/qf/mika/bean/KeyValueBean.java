package com.qf.mika.bean;

/**
 * One labelled row of a price or order list; valueColor 0 means the row's default colour.
 */
public class KeyValueBean {

    public String key;
    public String value;
    public int valueColor;

    public KeyValueBean(String key, String value) {
        this(key, value, 0);
    }

    public KeyValueBean(String key, String value, int valueColor) {
        this.key = key;
        this.value = value;
        this.valueColor = valueColor;
    }
}
