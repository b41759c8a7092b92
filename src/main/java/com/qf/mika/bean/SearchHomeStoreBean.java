package com.qf.mika.bean;

import java.util.List;

/**
 * Maps a ranked store search reply into DataBean.info, a list of lists of InfoBean stores. Each
 * store carries identity, category, rating, comment, sales, distance, circle and per-capita fields
 * as String, plus two int codes.
 */
public class SearchHomeStoreBean {
    /**
     * ret : 200
     * data : {"code":1,"msg":"排行榜","info":[{"id":12,"name":"版本兼容","store_area_id":"1","type_id":"1","top_type_id":"5","type_name":"快餐便当","use_name":"123456","thumb":"/ce/eee.jpg","stars":0,"evaluate":0,"sales":0,"distance":0,"use":0}]}
     */
    public int ret;
    public DataBean data;
    public String msg;

    public static class DataBean {
        /**
         * code : 1
         * msg : 排行榜
         * info : [{"id":12,"name":"版本兼容","store_area_id":"1","type_id":"1","top_type_id":"5","type_name":"快餐便当","use_name":"123456","thumb":"/ce/eee.jpg","stars":0,"evaluate":0,"sales":0,"distance":0,"use":0}]
         */

        public int code;
        public String msg;
        public List<List<InfoBean>> info;

        public static class InfoBean {
            /**
             * id : 12
             * name : 版本兼容
             * store_area_id : 1
             * type_id : 1
             * top_type_id : 5
             * type_name : 快餐便当
             * use_name : 123456
             * thumb : /ce/eee.jpg
             * stars : 0
             * evaluate : 0
             * sales : 0
             * distance : 0
             * use : 0
             */
            public String id;
            public String name;
            public String store_area_id;
            public String type_id;
            public String top_type_id;
            public String type_name;
            public String use_name;
            public String thumb;
            public String stars;
            /**
             * The field set differs from the sample. The sample keys evaluate, sales and use have
             * no field here and are dropped. Fields such as comment and month_sales are filled
             * only when the reply sends them.
             */
            public String comment;
            public String month_sales;
            public String distance;
            public String circle_id;
            public String per_capita;
            public String circle_name;
            public String default_positive_comments;
            /**
             * store_shipping_type and store_attr_type are ints, so a missing key reads as 0. The
             * package-level StoreBean declares the same two names with the same types.
             */
            public int store_shipping_type;
            public String comment_count;
            public int store_attr_type;
            public String open_reserve;
        }
    }
}
