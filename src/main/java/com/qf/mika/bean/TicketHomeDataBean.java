package com.qf.mika.bean;

import java.util.List;

/**
 * Reply of the ticket home (App.Ticket.Home): the ticket types and areas to filter by.
 */
public class TicketHomeDataBean {

    public int ret;
    public DataBean data;
    public String msg;

    public static class DataBean {
        public int code;
        public String msg;
        public List<InfoBean> info;

        public static class InfoBean {
            public List<TripHomeDataBean.DataBean.InfoBean.DestBean> ticket_type;
            public List<TripHomeDataBean.DataBean.InfoBean.DestBean> area;
        }
    }
}
