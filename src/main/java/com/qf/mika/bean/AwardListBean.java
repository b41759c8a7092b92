package com.qf.mika.bean;

import java.util.List;

/**
 * Reply of the awards a place can have (App.Trip.AwardList).
 */
public class AwardListBean {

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
        }
    }
}
