/*
 * Maps a food search reply. DataBean.info is a list of lists of InfoBean products, each with
 * price, sales and rating figures and a nested StoreBean for the shop that sells it. Every product
 * and store field is a String, including values the sample sends as numbers, such as id 21 or
 * price 19. Callers therefore parse these before comparing or sorting. ret and code are Integer
 * and null when absent.
 */
package com.qf.mika.bean;

import java.util.List;

public class SearchFoodBean {

    /**
     * ret : 200
     * data : {"code":1,"msg":"商品列表","info":[[{"id":21,"store_id":8,"name":"商品名称","use_name":"blurname123","use_price":"123456","price":19,"image":"/ce/eee.jpg","views_day":1,"monthly_sales":1,"good_starts":1,"starts":1,"store":{"distance":66726,"time":"26小时","id":"3","name":"版本兼容商户","up_to_send":30,"stars":5,"top_type_id":"5","use_name":"k5","thumb":"/aaa/bbb.jpg"}}]]}
     */

    public Integer ret;
    public DataBean data;
    public String msg;

    public static class DataBean {
        /**
         * code : 1
         * msg : 商品列表
         * info : [[{"id":21,"store_id":8,"name":"商品名称","use_name":"blurname123","use_price":"123456","price":19,"image":"/ce/eee.jpg","views_day":1,"monthly_sales":1,"good_starts":1,"starts":1,"store":{"distance":66726,"time":"26小时","id":"3","name":"版本兼容商户","up_to_send":30,"stars":5,"top_type_id":"5","use_name":"k5","thumb":"/aaa/bbb.jpg"}}]]
         */

        public Integer code;
        public String msg;
        public List<List<InfoBean>> info;

        public static class InfoBean {
            /**
             * id : 21
             * store_id : 8
             * name : 商品名称
             * use_name : blurname123
             * use_price : 123456
             * price : 19
             * image : /ce/eee.jpg
             * views_day : 1
             * monthly_sales : 1
             * good_starts : 1
             * starts : 1
             * store : {"distance":66726,"time":"26小时","id":"3","name":"版本兼容商户","up_to_send":30,"stars":5,"top_type_id":"5","use_name":"k5","thumb":"/aaa/bbb.jpg"}
             */

            public String id;
            public String store_id;
            public String name;
            public String use_name;
            /**
             * use_price and price are independent strings, and nothing here derives one from the
             * other.
             */
            public String use_price;
            public String price;
            public String image;
            public String views_day;
            public String monthly_sales;
            public String good_starts;
            public String starts;
            /**
             * This StoreBean is the nested SearchFoodBean.DataBean.InfoBean.StoreBean, which
             * shadows the package-level StoreBean inside this class. The two are different types
             * and are not interchangeable.
             */
            public StoreBean store;

            public static class StoreBean {
                /**
                 * distance : 66726
                 * time : 26小时
                 * id : 3
                 * name : 版本兼容商户
                 * up_to_send : 30
                 * stars : 5
                 * top_type_id : 5
                 * use_name : k5
                 * thumb : /aaa/bbb.jpg
                 */

                public String distance;
                /**
                 * distance (66726 in the sample) is raw text, while time is a duration string
                 * already formatted for display.
                 */
                public String time;
                public String id;
                public String name;
                public String up_to_send;
                public String stars;
                public String top_type_id;
                public String use_name;
                public String thumb;
            }
        }
    }
}
