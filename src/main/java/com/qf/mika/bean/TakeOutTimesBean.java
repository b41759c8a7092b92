package com.qf.mika.bean;

import java.util.List;

/**
 * The days (name) and, in each, the time slots (servetime in seconds) an order can be delivered,
 * picked up or served.
 */
public class TakeOutTimesBean {

    public int ret;
    public DataBean data;
    public String msg;

    public static class DataBean {
        public int code;
        public String msg;
        public List<InfoBean> info;

        public static class InfoBean {
            public String name;
            public List<ListBean> list;

            public static class ListBean {
                public String time;
                public long servetime;
            }
        }
    }
}
