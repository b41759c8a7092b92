package com.qf.mika.bean;

import java.util.List;

/**
 * The weather where the user is; is_good 1 means good weather.
 */
public class WeatherBean {

    public int ret;
    public DataBean data;
    public String msg;

    public static class DataBean {
        public int code;
        public String msg;
        public List<InfoBean> info;

        public static class InfoBean {
            public int is_good;
            public String des;
            public String text;
        }
    }
}
