package com.qf.mika.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The amounts of a confirmed order: goods, delivery fee ("免运费" when there is none), coupon
 * discount and the amount to pay; distance_basic_money is the fee of the delivery option asked for
 * and distance_more_time_quality the minutes priority delivery saves.
 */
public class OrderComputeBean {

    public int ret;
    public DataBean data;
    public String msg;

    public static class DataBean {
        public int code;
        public String msg;
        public List<InfoBean> info;

        public static class InfoBean implements Serializable {
            public String product_price;
            public String take_out_price;
            public String coupon_price;
            public String pay_price;
            public String distance_basic_money;
            public String distance_more_time_quality;
        }
    }
}
