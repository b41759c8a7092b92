package com.qf.mika.bean;

import java.util.List;

/**
 * How many of the user's coupons can (ok) and cannot (no) be used.
 */
public class CouponNumDataBean {
    public int ret;
    public DataBean data;
    public String msg;

    public static class DataBean {
        public int code;
        public String msg;
        public List<InfoBean> info;

        public static class InfoBean {
            public int ok;
            public int no;
        }
    }
}
