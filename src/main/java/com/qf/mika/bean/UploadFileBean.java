package com.qf.mika.bean;

import java.util.List;

/**
 * Reply of a file upload: the stored file's path (url) and full address (url_all).
 */
public class UploadFileBean {
    public int ret;
    public DataBean data;
    public String msg;

    public static class DataBean {
        public int code;
        public String msg;
        public List<InfoBean> info;

        public static class InfoBean {
            public String url;
            public String url_all;
        }
    }
}
