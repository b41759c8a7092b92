package com.qf.mika.bean;

/**
 * Reply of a cart count change; only success or failure is read.
 */
public class UpdataCartNumBean {

    public int ret;
    public DataBean data;
    public String msg;

    public static class DataBean {
        public int code;
        public String msg;
    }
}
