package com.qf.mika.bean;

/**
 * A reply whose only news is success or failure.
 */
public class CommonBean {

    public int ret;
    public DataBean data;
    public String msg;

    public static class DataBean {
        public int code;
        public String msg;
    }
}
