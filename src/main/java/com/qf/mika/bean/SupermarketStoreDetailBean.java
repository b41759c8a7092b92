/*
 * Holds a supermarket store's reply. data.info is a list whose entry carries the store's position,
 * contact and hours, its papers, banner strings, hot goods, goods grouped by category and the
 * user's cart.
 */
package com.qf.mika.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A supermarket store: its address and papers, banner, hot goods, goods by category and the
 * user's cart of it.
 */
public class SupermarketStoreDetailBean {
    public int ret;
    public DataBean data;
    public String msg;

    public static class DataBean {
        public int code;
        public String msg;
        public List<InfoBean> info;

        /**
         * This type is Serializable, and so is every nested type it holds, CartBean included; a
         * field of a non-serializable type would make writing the object throw
         * NotSerializableException.
         */
        public static class InfoBean implements Serializable {
            public String id;
            public String use_name;
            public double lng;
            public double lat;
            public String address;
            public String phone;
            public String open_date;
            public String open_time;
            public CartBean cart;
            public IndustryBean industry;
            public List<String> banner;
            public List<GoodsBean> hot;
            public List<CategoryBean> categories;

            public static class IndustryBean implements Serializable {
                public List<String> business_image;
                public List<String> license_image;
            }

            /**
             * GoodsBean serves both the hot list and each category's goods, so any field added
             * here appears in both.
             */
            public static class GoodsBean implements Serializable {
                public String id;
                public String use_name;
                public String image;
                public String use_price;
            }

            public static class CategoryBean implements Serializable {
                public String id;
                public String use_name;
                public List<GoodsBean> goods;
            }
        }
    }
}
