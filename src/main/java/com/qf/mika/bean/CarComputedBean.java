package com.qf.mika.bean;

import java.util.List;

/**
 * The price of a car rental: the daily rate times the days, and the added services.
 */
public class CarComputedBean {
    public int ret;
    public DataBean data;
    public String msg;

    public static class DataBean {
        public int code;
        public String msg;
        public InfoBean info;

        public static class InfoBean {
            public List<ProductsBean> products;
            public List<ServicesBean> services;
            public String product_total_amount;
            public String paid_total_amount;

            public static class ProductsBean {
                public String price;
            }

            public static class ServicesBean {
                public String name;
                public String total_price;
            }
        }
    }
}
