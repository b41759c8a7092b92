/*
 * Maps store search results into DataBean.info, a list of lists of InfoBean stores. Each store has
 * names, rating, thumbnail path, distance, time, evaluation, sales, minimum order, type and
 * monthly sales.
 */
package com.qf.mika.bean;

import java.util.List;

public class ServerStoreSearchListBean {

    /**
     * ret : 200
     * data : {"code":1,"msg":"商家搜索结果","info":[[{"id":4,"name":"","th_name":"cc","stars":"4","use_name":"pr25","thumb":"/a/gh.jpg","distance":"120","time":"60","evaluate":"1","sales":"2","up_to_send":"2","type_name":"限时活动","type_id":"1","monthly_sales":2134}]]}
     */

    public int ret;
    public DataBean data;
    public String msg;

    public static class DataBean {
        /**
         * code : 1
         * msg : 商家搜索结果
         * info : [[{"id":4,"name":"","th_name":"cc","stars":"4","use_name":"pr25","thumb":"/a/gh.jpg","distance":"120","time":"60","evaluate":"1","sales":"2","up_to_send":"2","type_name":"限时活动","type_id":"1","monthly_sales":2134}]]
         */

        public int code;
        public String msg;
        public List<List<InfoBean>> info;

        public static class InfoBean {
            /**
             * id : 4
             * name :
             * th_name : cc
             * stars : 4
             * use_name : pr25
             * thumb : /a/gh.jpg
             * distance : 120
             * time : 60
             * evaluate : 1
             * sales : 2
             * up_to_send : 2
             * type_name : 限时活动
             * type_id : 1
             * monthly_sales : 2134
             */

            public String id;
            /**
             * name is empty in the sample while use_name carries text, so display code cannot
             * assume name is filled.
             */
            public String name;
            public String th_name;
            public String stars;
            public String use_name;
            public String thumb;
            public String distance;
            public String time;
            public String evaluate;
            public String sales;
            public String up_to_send;
            public String type_name;
            public String type_id;
            /**
             * Every field is a String, including monthly_sales, which the sample sends as the
             * number 2134. Parse before sorting, since as text "9" sorts after "2134".
             */
            public String monthly_sales;
        }
    }
}
