package com.qf.mika.bean;

import java.util.List;

/**
 * Reply of the ticket search (App.Ticket.Search): a page of tickets, each with its lowest price.
 */
public class TicketSearchBean {

    public int ret;
    public DataBean data;
    public String msg;

    public static class DataBean {
        public int code;
        public String msg;
        public List<InfoBean> info;

        public static class InfoBean {
            public String id;
            public String name;
            public String image;
            public String city_name;
            public String address;
            public String currency;
            public String price;
        }
    }
}
