/*
 * Maps the home page reply. DataBean.info holds InfoBean records, and each InfoBean bundles lists
 * of banners, business scope entries, recommended stores, recommended products, nearby stores and
 * store types. business_scope and store_type share StoreTypeBean, while recommend and
 * distance_store use separate store types with different fields. Every field in these types is a
 * String, and any list whose key is missing stays null. Only DistanceStoreBean implements
 * Serializable.
 */
package com.qf.mika.bean;

import java.io.Serializable;
import java.util.List;

public class ServerIndexDataBean {

    /**
     * ret : 200
     * data : {"code":1,"msg":"首页","info":[{"banner":[{"id":12,"title":"铂金会员","image":"/ce/eee.jpg","url":"跳转地址"}],"business_scope":[{"id":12,"name":"速食","th_name":"速食","background":"#eee","font_color":"#eee","images":"/ce/eee.jpg","top_id":"5","level":"1","thumb":"/ce/eee.jpg","use_name":"k5"}],"recommend":[{"id":12,"name":"版本兼容","store_area_id":"1","type_id":"1","top_type_id":"5","type_name":"快餐便当","use_name":"123456","thumb":"/ce/eee.jpg","stars":0,"evaluate":0,"sales":0,"distance":0,"use":0}],"recommend_product":[{"id":2147483648,"store_id":12,"store_name":"","store_type":123,"image":"/ce/eee.jpg","use_name":"909090","starts":"1","use_price":"","good_starts":"1","starts_rate":"2"}],"distance_store":[{"id":12,"name":"版本兼容","store_area_id":"1","type_id":"1","top_type_id":"5","type_name":"快餐便当","use_name":"123456","thumb":"/ce/eee.jpg","stars":0,"evaluate":0,"sales":0,"distance":0,"use":0}],"store_type":[{"id":12,"name":"速食","th_name":"速食","background":"#eee","font_color":"#eeeeee","images":"/ce/eee.jpg","top_id":"5","level":"1","thumb":"/ce/eee.jpg","use_name":"k5"}]}]}
     */

    public int ret;
    public DataBean data;
    public String msg;

    public static class DataBean {
        /**
         * code : 1
         * msg : 首页
         * info : [{"banner":[{"id":12,"title":"铂金会员","image":"/ce/eee.jpg","url":"跳转地址"}],"business_scope":[{"id":12,"name":"速食","th_name":"速食","background":"#eee","font_color":"#eee","images":"/ce/eee.jpg","top_id":"5","level":"1","thumb":"/ce/eee.jpg","use_name":"k5"}],"recommend":[{"id":12,"name":"版本兼容","store_area_id":"1","type_id":"1","top_type_id":"5","type_name":"快餐便当","use_name":"123456","thumb":"/ce/eee.jpg","stars":0,"evaluate":0,"sales":0,"distance":0,"use":0}],"recommend_product":[{"id":2147483648,"store_id":12,"store_name":"","store_type":123,"image":"/ce/eee.jpg","use_name":"909090","starts":"1","use_price":"","good_starts":"1","starts_rate":"2"}],"distance_store":[{"id":12,"name":"版本兼容","store_area_id":"1","type_id":"1","top_type_id":"5","type_name":"快餐便当","use_name":"123456","thumb":"/ce/eee.jpg","stars":0,"evaluate":0,"sales":0,"distance":0,"use":0}],"store_type":[{"id":12,"name":"速食","th_name":"速食","background":"#eee","font_color":"#eeeeee","images":"/ce/eee.jpg","top_id":"5","level":"1","thumb":"/ce/eee.jpg","use_name":"k5"}]}]
         */

        public int code;
        public String msg;
        public List<InfoBean> info;

        public static class InfoBean {
            /**
             * Banner slides, each with an id, a title, an image path and a url string.
             */
            public List<BannerBean> banner;

            /**
             * business_scope uses StoreTypeBean, the same type as store_type, so code written for
             * one list works on the other.
             */
            public List<StoreTypeBean> business_scope;

            public List<RecommendBean> recommend;

            /**
             * The sample's recommend_product id is 2147483648, one above Integer.MAX_VALUE
             * (2147483647). Keeping ids as String avoids the overflow an int field would hit.
             */
            public List<RecommendProductBean> recommend_product;
            public List<StoreTypeBean> store_type;
            /**
             * distance_store entries are DistanceStoreBean, the only type here that implements
             * Serializable. A nearby store can therefore go through Java serialization, while the
             * other entry types would throw NotSerializableException.
             */
            public List<DistanceStoreBean> distance_store;


            public static class BannerBean {
                /**
                 * id : 12
                 * title : 铂金会员
                 * image : /ce/eee.jpg
                 * url : 跳转地址
                 */

                public String id;
                public String title;
                public String image;
                public String url;
            }

            /**
             * background and font_color are colour strings, and the sample mixes the three-digit
             * #eee and six-digit #eeeeee forms.
             */
            public static class StoreTypeBean {
                /**
                 * id : 12
                 * name : 速食
                 * th_name : 速食
                 * background : #eee
                 * font_color : #eee
                 * images : /ce/eee.jpg
                 * top_id : 5
                 * level : 1
                 * thumb : /ce/eee.jpg
                 * use_name : k5
                 */
                public String id;
                public String name;
                public String th_name;
                public String background;
                public String font_color;
                public String images;
                public String top_id;
                public String level;
                public String thumb;
                public String use_name;
            }

            /**
             * Holds the sample's store fields plus comment, circle and per-capita details. The
             * sample keys evaluate, sales and use have no field here and are dropped.
             */
            public static class RecommendBean {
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
                /**
                 * stars, distance and the counts arrive as numbers in the sample but are kept as
                 * String, so parse them before sorting.
                 */
                public String stars;
                public String comment;
                public String distance;
                public String circle_id;
                public String per_capita;
                public String circle_name;
                public String comment_count;
            }

            /**
             * Repeats RecommendBean's fields and adds monthly_sales, lng, lat, up_to_send and
             * time. It implements Serializable and holds only Strings, so each instance serializes
             * with no further requirements.
             */
            public static class DistanceStoreBean implements Serializable {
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
                public String comment;
                public String monthly_sales;
                public String distance;
                public String circle_id;
                public String per_capita;
                public String circle_name;
                /**
                 * lng and lat are strings and need parsing before use as coordinates.
                 */
                public String lng;
                public String lat;
                public String up_to_send;
                public String time;
                public String comment_count;
            }

            /**
             * A product suggestion tied to a store by store_id, with its own name, price and
             * rating strings. repertory is not in the sample and is null when missing.
             */
            public static class RecommendProductBean {
                /**
                 * id : 2147483648
                 * store_id : 12
                 * store_name :
                 * store_type : 123
                 * image : /ce/eee.jpg
                 * use_name : 909090
                 * starts : 1
                 * use_price :
                 * good_starts : 1
                 * starts_rate : 2
                 */

                public String id;
                public String store_id;
                public String store_name;
                public String store_type;
                public String image;
                public String use_name;
                public String starts;
                /**
                 * use_price is empty text in the sample, so a numeric parse has to handle the
                 * empty string.
                 */
                public String use_price;
                public String good_starts;
                public String starts_rate;
                public String repertory;
            }
        }
    }
}
