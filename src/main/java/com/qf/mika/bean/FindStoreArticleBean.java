/*
 * Holds a page of strategy articles as ret, data and msg, with data.info listing each article's
 * id, title and summary.
 */
package com.qf.mika.bean;

import java.util.List;

/**
 * A page of one strategy tab's articles.
 */
public class FindStoreArticleBean {
    public int ret;
    public DataBean data;
    public String msg;

    public static class DataBean {
        public int code;
        public String msg;
        public List<InfoBean> info;

        public static class InfoBean {
            public String id;
            public String title;
            public String summary;
        }
    }
}
