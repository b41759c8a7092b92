package com.qf.mika.bean;

import java.util.List;

/**
 * The user's coupons: amount off (price) above a spend (full), until end_time.
 */
public class CouponListBean {
    public int ret;
    public DataBean data;
    public String msg;

    public static class DataBean {
        public int code;
        public String msg;
        public List<InfoBean> info;

        public static class InfoBean {
            public String couponid;
            public String name;
            public String price;
            public String full;
            public String end_time;
            public String store_id;
        }
    }
}
