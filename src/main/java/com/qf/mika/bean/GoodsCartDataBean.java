package com.qf.mika.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A user's cart of one store: info[0] holds its rows. use_price is the row's price (unit price
 * times cart_num); checkout gets the rows through an Intent.
 */
public class GoodsCartDataBean {

    public int ret;
    public DataBean data;
    public String msg;

    public static class DataBean {
        public int code;
        public String msg;
        public List<List<InfoBean>> info;

        public static class InfoBean implements Serializable {
            public String id;
            public String product_id;
            public String product_attr_id;
            public String cart_num;
            public String use_price;
            public String use_name;
            public int shipping_type;
            public ProductBean product;
            public ParentAttrBean attr;

            public static class ProductBean implements Serializable {
                public String image;
                public String use_name;
                public String th_name;
            }
        }
    }
}
