/*
 * Maps a page of store comments. DataBean.info is a list of lists of InfoBean comments, each with
 * a rating, time, text, picture paths, like and reply state, a UserBean for the author and
 * optional merchant reply fields. reply is List<?>, so its elements have no declared type and must
 * be cast before use.
 */
package com.qf.mika.bean;

import java.util.List;

public class ServerStoreCommentBean {

    /**
     * ret : 200
     * data : {"code":1,"msg":"获取数据成功！","info":[[{"id":1,"uid":1,"overall_star":5,"addtime":"2020-08-19 16:13:39","comment":"评论内容","pics":["","",""],"is_like":"0","like":"0","is_anonymous":"0","is_reply":"0","overall_star_txt":"好评","reply":[],"user":{"avatar":"/adca/chshb.png","user_nickname":""}}]]}
     */

    public int ret;
    public DataBean data;
    public String msg;

    public static class DataBean {
        /**
         * code : 1
         * msg : 获取数据成功！
         * info : [[{"id":1,"uid":1,"overall_star":5,"addtime":"2020-08-19 16:13:39","comment":"评论内容","pics":["","",""],"is_like":"0","like":"0","is_anonymous":"0","is_reply":"0","overall_star_txt":"好评","reply":[],"user":{"avatar":"/adca/chshb.png","user_nickname":""}}]]
         */

        public int code;
        public String msg;
        public List<List<InfoBean>> info;

        public static class InfoBean {
            /**
             * id : 1
             * uid : 1
             * overall_star : 5
             * addtime : 2020-08-19 16:13:39
             * comment : 评论内容
             * pics : ["","",""]
             * is_like : 0
             * like : 0
             * is_anonymous : 0
             * is_reply : 0
             * overall_star_txt : 好评
             * reply : []
             * user : {"avatar":"/adca/chshb.png","user_nickname":""}
             * merchant_reply_content:
             * merchant_reply_time
             */

            public String id;
            public String uid;
            public String overall_star;
            public String addtime;
            public String comment;
            /**
             * is_like is an int while like and the other flags are strings. The sample sends "0"
             * for both, and a missing is_like reads 0.
             */
            public int is_like;
            public String like;
            public String is_anonymous;
            public String is_reply;
            public String overall_star_txt;
            public UserBean user;
            public List<?> reply;
            /**
             * pics may hold empty strings, as in the sample's three "" entries, so empty paths
             * need skipping before loading.
             */
            public List<String> pics;
            /**
             * merchant_reply_content and merchant_reply_time are flat fields not present in the
             * sample, and they are null when the key is absent.
             */
            public String merchant_reply_content;
            public String merchant_reply_time;

            public static class UserBean {
                /**
                 * avatar : /adca/chshb.png
                 * user_nickname :
                 */
                public String avatar;
                public String user_nickname;
            }
        }
    }
}
