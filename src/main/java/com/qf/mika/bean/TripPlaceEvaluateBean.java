package com.qf.mika.bean;

import java.util.List;

/**
 * Reply of a place's reviews (App.Trip.ReplyList) and of a photo post (App.Trip.SendPhoto).
 */
public class TripPlaceEvaluateBean {

    public int ret;
    public DataBean data;
    public String msg;

    public static class DataBean {
        public int code;
        public String msg;
        public List<InfoBean> info;

        public static class InfoBean {
            public String avatar;
            public String overall_star;
            public String location;
            public String title;
            public String comment;
        }
    }
}
