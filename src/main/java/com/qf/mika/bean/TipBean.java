package com.qf.mika.bean;

/**
 * A plain push message: its text.
 */
public class TipBean {

    public String text;
}
