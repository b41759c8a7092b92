/*
 * Holds one ticket's detail. data.info is a single object with tags and a price list that pairs
 * each session with the levels sold for it.
 */
package com.qf.mika.bean;

import java.util.List;

/**
 * Reply of a ticket's detail (App.Ticket.GetTicketDetail): info is one ticket with its sessions,
 * each with the levels (price grades) on sale.
 */
public class TicketDetailBean {

    public int ret;
    public DataBean data;
    public String msg;

    public static class DataBean {
        public int code;
        public String msg;
        /**
         * info is declared as one InfoBean, not a list as in most replies, so code reads data.info
         * directly with no get(0).
         */
        public InfoBean info;

        public static class InfoBean {
            public String id;
            public String name;
            public String image;
            public String city_name;
            public String address;
            public List<String> tags;
            public List<PricesBean> prices;

            public static class PricesBean {
                public SessionBean session;
                public List<LevelBean> level;

                public static class SessionBean {
                    public String id;
                    public String name;
                    public String value;
                }

                /**
                 * A level's price is its value in its own currency, and both are Strings, so any
                 * total needs parsing first.
                 */
                public static class LevelBean {
                    public String id;
                    public String name;
                    public String currency;
                    public String value;
                }
            }
        }
    }
}
