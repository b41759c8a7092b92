package com.qf.mika.bean;

import java.util.List;

/**
 * The home's hot strip: a product or car and its store; top_type_id tells which kind of store.
 */
public class HomeHotStoreBean {

    public int ret;
    public DataBean data;
    public String msg;

    public static class DataBean {
        public int code;
        public String msg;
        public List<InfoBean> info;

        public static class InfoBean {
            public String thumb;
            public String use_name;
            public String store_name;
            public String top_type_id;
            public String type_id;
            public String store_id;
        }
    }
}
