/*
 * Holds the food home reply. data.info is a list whose entry groups banner pictures, top products,
 * store types and nearby stores.
 */
package com.qf.mika.bean;

import java.util.List;

/**
 * The food home: banner, recommended goods, store types and the stores nearby.
 */
public class FoodHomeDataBean {

    public int ret;
    public DataBean data;
    public String msg;

    public static class DataBean {
        public int code;
        public String msg;
        public List<InfoBean> info;

        public static class InfoBean {
            /**
             * The rows reuse BannerBean's InfoBean, so any change to that type also changes what
             * this banner holds.
             */
            public List<BannerBean.DataBean.InfoBean> banner;
            public List<TopProductBean> top_product;
            public List<StoreTypeBean> store_type;
            public List<StoreBean> distance_store;

            public static class TopProductBean {
                public String id;
                public String image;
                public String name;
            }

            /**
             * This type is separate from FindStoreIndexBean's StoreTypeBean, and it adds a name
             * field.
             */
            public static class StoreTypeBean {
                public String id;
                public String name;
                public String th_name;
                public String use_name;
                public String font_color;
                public String thumb;
            }
        }
    }
}
