package com.qf.mika.bean;

import java.util.List;

/**
 * A place's review options (口味, 环境, 服务, ...), in info[0].
 */
public class EvaluateOptionsBean {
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
        }
    }
}
