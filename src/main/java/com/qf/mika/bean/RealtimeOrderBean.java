/*
 * Maps a real-time order feed. DataBean.info is a list of lists of InfoBean orders, each with ids,
 * a status code and texts, a type, a shipping type, weather advice and two route summaries.
 * localion and order_localion share one shape: distance and duration as doubles plus display text.
 * They are still separate classes. status, is_good and the route figures are primitive numbers, so
 * a missing key reads as 0.
 */
package com.qf.mika.bean;

import java.util.List;

public class RealtimeOrderBean {

    /**
     * ret : 200
     * data : {"code":1,"msg":"实时订单数据","info":[[{"delivery_uid":"5","uid":"1","id":"1","status_txt":"骑手状态描述","status":"21","status_des":"新订单","type":"1","localion":{"distance":234.6,"distance_text":"23.4km","duration":62.2,"duration_text":"1小时2分钟"},"weather":{"is_good":"1","des":"适合","text":"晴","wind_dir":"东风","wind_scale":"4-7","des_title":"雨衣"},"shipping_type":"1","order_localion":{"distance":234.6,"distance_text":"23.4km","duration":62.2,"duration_text":"1小时2分钟"}}]]}
     */

    public int ret;
    public DataBean data;
    public String msg;

    public static class DataBean {
        /**
         * code : 1
         * msg : 实时订单数据
         * info : [[{"delivery_uid":"5","uid":"1","id":"1","status_txt":"骑手状态描述","status":"21","status_des":"新订单","type":"1","localion":{"distance":234.6,"distance_text":"23.4km","duration":62.2,"duration_text":"1小时2分钟"},"weather":{"is_good":"1","des":"适合","text":"晴","wind_dir":"东风","wind_scale":"4-7","des_title":"雨衣"},"shipping_type":"1","order_localion":{"distance":234.6,"distance_text":"23.4km","duration":62.2,"duration_text":"1小时2分钟"}}]]
         */

        public int code;
        public String msg;
        /**
         * There are two levels of lists. The sample has one inner list holding one order, reached
         * as info.get(0).get(0) once both lists are checked non-empty.
         */
        public List<List<InfoBean>> info;

        public static class InfoBean {
            /**
             * delivery_uid : 5
             * uid : 1
             * id : 1
             * status_txt : 骑手状态描述
             * status : 21
             * status_des : 新订单
             * type : 1
             * localion : {"distance":234.6,"distance_text":"23.4km","duration":62.2,"duration_text":"1小时2分钟"}
             * weather : {"is_good":"1","des":"适合","text":"晴","wind_dir":"东风","wind_scale":"4-7","des_title":"雨衣"}
             * shipping_type : 1
             * order_localion : {"distance":234.6,"distance_text":"23.4km","duration":62.2,"duration_text":"1小时2分钟"}
             */

            public String delivery_uid;
            public String uid;
            public String id;
            public String status_txt;
            /**
             * status is an int even though the sample shows it quoted as "21". Code compares it
             * numerically, and 0 covers both an absent key and a zero code.
             */
            public int status;
            public String status_des;
            public String type;
            public LocalionBean localion;
            public WeatherBean weather;
            public String shipping_type;
            public OrderLocalionBean order_localion;

            /**
             * distance and duration are raw numbers (234.6 and 62.2 in the sample), while
             * distance_text and duration_text are ready-made strings. Nothing here keeps the two
             * in step, so display the text and calculate with the doubles.
             */
            public static class LocalionBean {
                /**
                 * distance : 234.6
                 * distance_text : 23.4km
                 * duration : 62.2
                 * duration_text : 1小时2分钟
                 */

                public double distance;
                public String distance_text;
                public double duration;
                public String duration_text;
            }

            /**
             * is_good is an int flag (1 in the sample) and reads 0 when absent. des, text,
             * wind_dir, wind_scale and des_title are display text.
             */
            public static class WeatherBean {
                /**
                 * is_good : 1
                 * des : 适合
                 * text : 晴
                 * wind_dir : 东风
                 * wind_scale : 4-7
                 * des_title : 雨衣
                 */

                public int is_good;
                public String des;
                public String text;
                public String wind_dir;
                public String wind_scale;
                public String des_title;
            }

            /**
             * Has the same fields as LocalionBean but is a separate type, so a value of one class
             * cannot be assigned to a field of the other.
             */
            public static class OrderLocalionBean {
                /**
                 * distance : 234.6
                 * distance_text : 23.4km
                 * duration : 62.2
                 * duration_text : 1小时2分钟
                 */

                public double distance;
                public String distance_text;
                public double duration;
                public String duration_text;
            }
        }
    }
}
