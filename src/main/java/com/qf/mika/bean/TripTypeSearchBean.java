package com.qf.mika.bean;

import java.util.List;

/**
 * Reply of the place search (App.Trip.Search): info[0] is the page of places found.
 */
public class TripTypeSearchBean {

    public int ret;
    public DataBean data;
    public String msg;

    public static class DataBean {
        public int code;
        public String msg;
        public List<List<InfoBean>> info;

        public static class InfoBean {
            public String id;
            public String use_name;
            public String image;
            public String city_id;
            public int rank;
            /** The number of reviews. */
            public String starts;
            public String distance;
            public String trip_type;
            public String score;
        }
    }
}
