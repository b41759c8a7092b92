package com.qf.mika.bean;

import java.util.List;

/**
 * Reply of a new like (collect): the id of the like record.
 */
public class LikeIdBean {

    public DataBean data;
    public int ret;
    public String msg;

    public static class DataBean {
        public int code;
        public String msg;
        public List<InfoBean> info;

        public static class InfoBean {
            public int id;
        }
    }
}
