/*
 * Holds a find-store place reply, where data.info is a list of places. A category's list uses the
 * same types without goods, comments and reserve, so those lists can be null on such an entry and
 * need a check before reading.
 */
package com.qf.mika.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A find-store place: its scores by review option, counts, goods, reviews and reserve list, and
 * the user's like (favorited_id, 0 for none) and check-in. A category's list carries places in this
 * form without the lists.
 */
public class FindStoreDetailBean {
    public int ret;
    public DataBean data;
    public String msg;

    public static class DataBean {
        public int code;
        public String msg;
        public List<InfoBean> info;

        public static class InfoBean {
            public String id;
            public String use_name;
            public String thumb;
            public String score;
            public String ave;
            public String kouwei;
            public String huanjing;
            public String fuwu;
            public String area;
            public String address;
            /**
             * Coordinates are doubles here, unlike the String pair in TripPlaceDetailBean, so they
             * need no parsing; a field left unset stays 0.0.
             */
            public double lat;
            public double lng;
            public String phone;
            public String open_time;
            public String about;
            /**
             * The counts are ints, while score and the per-option scores above are Strings and
             * need parsing before any arithmetic.
             */
            public int comment_num;
            public int recommend_num;
            public int daka_num;
            public int is_daka;
            public int favorited_id;
            public List<GoodsBean> goods;
            public List<CommentBean> comments;
            public List<ReserveBean> reserve;

            public static class GoodsBean {
                public String id;
                public String use_name;
                public String image;
            }

            public static class CommentBean {
                public String id;
                public String user_nickname;
                public String avatar;
                public String content;
                public String score;
                public String time;
                public ArrayList<String> pics;
            }

            public static class ReserveBean {
                public String name;
                public String price;
            }
        }
    }
}
