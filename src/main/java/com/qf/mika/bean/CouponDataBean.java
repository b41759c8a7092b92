package com.qf.mika.bean;

import java.util.List;

/**
 * The user's coupons of one kind (usable or not) for a store and price, in info[0].
 */
public class CouponDataBean {

    public int ret;
    public DataBean data;
    public String msg;

    public static class DataBean {
        public int code;
        public String msg;
        public List<List<CouponListBean.DataBean.InfoBean>> info;
    }
}
