package com.qf.mika.bean;

import java.util.List;

/**
 * The store the home's header recommends; store_type tells which kind of store.
 */
public class IndexRecommendStoreBean {

    public int ret;
    public DataBean data;
    public String msg;

    public static class DataBean {
        public int code;
        public String msg;
        public List<InfoBean> info;

        public static class InfoBean {
            public String image;
            public String title;
            public String button_text;
            public String store_type;
            public String store_id;
        }
    }
}
