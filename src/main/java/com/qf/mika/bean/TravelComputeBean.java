package com.qf.mika.bean;

import java.util.List;

/**
 * The price of a trip by car: the rate per kilometre times the distance, the return trip and the
 * discount.
 */
public class TravelComputeBean {
    public int ret;
    public DataBean data;
    public String msg;

    public static class DataBean {
        public int code;
        public String msg;
        public InfoBean info;

        public static class InfoBean {
            public List<ProductsBean> products;
            public String product_total_amount;
            public String return_total_amount;
            public String coupon_total_amount;
            public String paid_total_amount;

            public static class ProductsBean {
                public String price;
            }
        }
    }
}
