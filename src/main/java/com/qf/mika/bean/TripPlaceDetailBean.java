/*
 * Holds a place's detail. data.info is one object with the place's pictures, position, followers,
 * review summary, reviews and nearby places.
 */
package com.qf.mika.bean;

import java.util.List;

/**
 * Reply of a place's detail (App.Trip.GetTripDetail): info is one place.
 */
public class TripPlaceDetailBean {

    public int ret;
    public DataBean data;
    public String msg;

    public static class DataBean {
        public int code;
        public String msg;
        public InfoBean info;

        public static class InfoBean {
            public String name;
            public String city_name;
            public int rank;
            public String address;
            public String distance;
            public List<String> images;
            public List<String> photos;
            /**
             * Latitude and longitude come as Strings, unlike the doubles in FindStoreDetailBean,
             * so they must be parsed before use. Double.parseDouble throws on null or non-numeric
             * text.
             */
            public String product_lat;
            public String product_lng;
            public String store_id;
            /** The user's like of the place, 0 when it isn't liked. */
            public int favorited_id;
            public FollowBean follow;
            public ReplyReportBean reply_report;
            /**
             * The rows reuse TripPlaceEvaluateBean's InfoBean, so that type's layout governs both
             * this list and its own reply.
             */
            public List<TripPlaceEvaluateBean.DataBean.InfoBean> reply_list;
            public List<ProductListBean> product_list;

            public static class FollowBean {
                public List<String> avatar;
                public int quantity;
            }

            public static class ReplyReportBean {
                public String score;
                public String score_text;
                /** The share of good reviews, e.g. "98%". */
                public String rank;
                public int total;
                public LanguageBean language;

                public static class LanguageBean {
                    /**
                     * These are counts of reviews by language, as ints that stay 0 when unset.
                     */
                    public int en;
                    public int cn;
                }
            }

            /** A place nearby. */
            public static class ProductListBean {
                public String id;
                public String image;
                public String name;
                /**
                 * starts, distance and score are all Strings here and stay text until parsed.
                 */
                public String starts;
                public String distance;
                public String city_name;
                public String score;
            }
        }
    }
}
