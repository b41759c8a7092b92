/*
 * Holds the parsed ranking reply: outer ret and msg, an inner code and msg, and a list of places,
 * each with id, name, image, city id and rank.
 */
package com.qf.mika.bean;

import java.util.List;

/**
 * Reply of the ranking (App.Trip.RankingList): places best first.
 */
public class TripRankBean {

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
            public String image;
            public String city_id;
            public int rank;
        }
    }
}
