/*
 * Holds the find-store home reply. data.info is a list whose entry bundles four separately typed
 * lists, each row holding only a few fields.
 */
package com.qf.mika.bean;

import java.util.List;

/**
 * The find-store home: categories, recommended places, hot products and the strategy tabs.
 */
public class FindStoreIndexBean {
    public int ret;
    public DataBean data;
    public String msg;

    public static class DataBean {
        public int code;
        public String msg;
        public List<InfoBean> info;

        public static class InfoBean {
            public List<StoreTypeBean> store_type;
            public List<DistanceStoreBean> recommend;
            public List<ProductListBean> product_list;
            public List<StrategyBean> strategy;

            public static class StoreTypeBean {
                public String id;
                public String thumb;
                public String font_color;
                public String th_name;
                public String use_name;
            }

            /**
             * This type is unrelated to SupermarketIndexBean's DistanceStoreBean of the same name;
             * this one has only an id and a thumb.
             */
            public static class DistanceStoreBean {
                public String id;
                public String thumb;
            }

            public static class ProductListBean {
                public String image;
                /**
                 * store_id is the only link from a hot product to its place, since the row has no
                 * id of its own.
                 */
                public String store_id;
            }

            public static class StrategyBean {
                public String id;
                public String name;
            }
        }
    }
}
