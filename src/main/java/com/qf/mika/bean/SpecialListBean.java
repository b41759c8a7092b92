/*
 * Maps a collection list reply into DataBean.info, a list of lists of InfoBean entries. Each entry
 * has an id, a title, an update time, a thumbnail path and an href page link. ret and code are
 * Integer and null when absent.
 */
package com.qf.mika.bean;

import java.io.Serializable;
import java.util.List;

public class SpecialListBean {
    /**
     * ret : 200
     * data : {"code":1,"msg":"分享集合","info":[[{"id":"4","post_title":"英雄联盟","update_time":"2020-08-20 14:28:01","thumbnail":"/20200820/b9c37f2fe77481f99d88c787e4108ef6.png","href":"http://source.example/etc/html/collectListDetails.html?id=4"},{"id":"5","post_title":"暗黑破坏神","update_time":"2018-05-07 14:27:00","thumbnail":"/20200820/b9c37f2fe77481f99d88c787e4108ef6.png","href":"http://source.example/etc/html/collectListDetails.html?id=5"},{"id":"6","post_title":"三国杀","update_time":"2018-05-07 14:27:00","thumbnail":"/20200820/b9c37f2fe77481f99d88c787e4108ef6.png","href":"http://source.example/etc/html/collectListDetails.html?id=6"}]]}
     */

    public Integer ret;
    public DataBean data;
    public String msg;

    public static class DataBean {
        /**
         * code : 1
         * msg : 分享集合
         * info : [[{"id":"4","post_title":"英雄联盟","update_time":"2020-08-20 14:28:01","thumbnail":"/20200820/b9c37f2fe77481f99d88c787e4108ef6.png","href":"http://source.example/etc/html/collectListDetails.html?id=4"},{"id":"5","post_title":"暗黑破坏神","update_time":"2018-05-07 14:27:00","thumbnail":"/20200820/b9c37f2fe77481f99d88c787e4108ef6.png","href":"http://source.example/etc/html/collectListDetails.html?id=5"},{"id":"6","post_title":"三国杀","update_time":"2018-05-07 14:27:00","thumbnail":"/20200820/b9c37f2fe77481f99d88c787e4108ef6.png","href":"http://source.example/etc/html/collectListDetails.html?id=6"}]]
         */

        public Integer code;
        public String msg;
        /**
         * There are two levels of lists. The sample's single inner list holds three entries,
         * reached as info.get(0).get(i) for i from 0 to 2.
         */
        public List<List<InfoBean>> info;

        /**
         * Implements Serializable and holds only Strings, so an entry can be written with Java
         * serialization on its own. DataBean and SpecialListBean do not implement Serializable.
         */
        public static class InfoBean implements Serializable {
            /**
             * id : 4
             * post_title : 英雄联盟
             * update_time : 2020-08-20 14:28:01
             * thumbnail : /20200820/b9c37f2fe77481f99d88c787e4108ef6.png
             * href : http://source.example/etc/html/collectListDetails.html?id=4
             */

            public String id;
            public String post_title;
            /**
             * update_time is date-time text and is not parsed here.
             */
            public String update_time;
            public String thumbnail;
            /**
             * href is a full page address whose query carries the entry's id, matching the id
             * field in the sample (id 4 with ?id=4).
             */
            public String href;
        }
    }
}
