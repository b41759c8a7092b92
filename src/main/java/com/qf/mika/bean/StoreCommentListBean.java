/*
 * Maps a page of comments with replies. DataBean.info is a list of lists of InfoBean comments,
 * each with a rating, time, text, pictures, like state and a UserBean author. Reply data is kept
 * as replyJson text and as an OrderReplyBean. ret, code and is_like are Integer and null when
 * absent, while like is a primitive int.
 */
package com.qf.mika.bean;

import java.util.List;

public class StoreCommentListBean {

    /**
     * ret : 200
     * data : {"code":1,"msg":"评论再现","info":[[{"id":12,"uid":5,"overall_star":5,"addtime":"1592222919","comment":"大大滴大大滴","pics":["/ce/eee.jpg"],"is_like":"0","like":"0","is_anonymous":"0","is_reply":"0","overall_star_txt":"好评","reply":[{"merchant_reply_content":"。","merchant_reply_time":"2020-07-01 07:25:41"}],"user":{"avatar":"/ce/eee.jpg","user_nickname":""}}]]}
     */

    public Integer ret;
    public DataBean data;
    public String msg;

    public static class DataBean {
        /**
         * code : 1
         * msg : 评论再现
         * info : [[{"id":12,"uid":5,"overall_star":5,"addtime":"1592222919","comment":"大大滴大大滴","pics":["/ce/eee.jpg"],"is_like":"0","like":"0","is_anonymous":"0","is_reply":"0","overall_star_txt":"好评","reply":[{"merchant_reply_content":"。","merchant_reply_time":"2020-07-01 07:25:41"}],"user":{"avatar":"/ce/eee.jpg","user_nickname":""}}]]
         */

        public Integer code;
        public String msg;
        public List<List<InfoBean>> info;

        public static class InfoBean {
            /**
             * id : 12
             * uid : 5
             * overall_star : 5
             * addtime : 1592222919
             * comment : 大大滴大大滴
             * pics : ["/ce/eee.jpg"]
             * is_like : 0
             * like : 0
             * is_anonymous : 0
             * is_reply : 0
             * overall_star_txt : 好评
             * reply : [{"merchant_reply_content":"。","merchant_reply_time":"2020-07-01 07:25:41"}]
             * user : {"avatar":"/ce/eee.jpg","user_nickname":""}
             */

            public String id;
            public String uid;
            public String overall_star;
            /**
             * addtime here is numeric text (1592222919 in the sample), unlike the date-time text
             * in the other comment beans, so display formatting depends on which reply it came
             * from.
             */
            public String addtime;
            public String comment;
            public Integer is_like;
            /**
             * like is a primitive int, so a missing value reads 0, while is_like above is an
             * Integer and can be null.
             */
            public int like;
            public String is_anonymous;
            public String is_reply;
            public String overall_star_txt;
            public UserBean user;
            public List<String> pics;
            /**
             * The sample's reply key has no field of that name here. Reply data sits in replyJson
             * as a string and in orderReplyBean as an object, and both stay null unless filled.
             */
            public String replyJson;
            public OrderReplyBean orderReplyBean;

            /**
             * Matches one element of the sample's reply array: a merchant reply text and its time.
             */
            public static class ReplyBean {
                public String merchant_reply_content;
                public String merchant_reply_time;
            }

            public static class UserBean {
                /**
                 * avatar : /ce/eee.jpg
                 * user_nickname :
                 */
                public String avatar;
                public String user_nickname;
            }
        }
    }
}
