package com.qf.mika.bean;

import java.util.List;

/**
 * The earliest delivery time to an address: the text shown and, in org_time, its time in seconds.
 */
public class GoodsCartPresetTimeBean {

    public int ret;
    public DataBean data;
    public String msg;

    public static class DataBean {
        public int code;
        public String msg;
        public List<InfoBean> info;

        public static class InfoBean {
            public String time;
            public String org_time;
        }
    }
}
