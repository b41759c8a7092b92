package com.qf.mika.bean;

import java.util.List;

/**
 * A confirmed cart: the key of the order to price and to create.
 */
public class OrderConfirmBean {

    public int ret;
    public DataBean data;
    public String msg;

    public static class DataBean {
        public int code;
        public String msg;
        public List<InfoBean> info;

        public static class InfoBean {
            public String order_key;
        }
    }
}
