package com.qf.mika.bean;

/**
 * Reply of a change that gives back nothing but its status.
 */
public class UpUserInfoBean {
    public int ret;
    public DataBean data;
    public String msg;

    public static class DataBean {
        public int code;
        public String msg;
    }
}
