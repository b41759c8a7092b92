/*
 * Holds the banner reply as ret, data and msg; data.info lists the pictures, each with an id,
 * image, title and url, and the food home's banner reuses InfoBean.
 */
package com.qf.mika.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Banner pictures.
 */
public class BannerBean {

    public int ret;
    public DataBean data;
    public String msg;

    public static class DataBean {
        public int code;
        public String msg;
        public List<InfoBean> info;

        public static class InfoBean implements Serializable {
            public String id;
            public String image;
            public String title;
            public String url;
        }
    }
}
