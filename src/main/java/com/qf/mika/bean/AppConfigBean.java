package com.qf.mika.bean;

import java.util.List;

/**
 * The app's published release: version ("v1.2.3"), APK address and description.
 */
public class AppConfigBean {

    public int ret;
    public DataBean data;
    public String msg;

    public static class DataBean {

        public int code;
        public String msg;
        public List<InfoBean> info;

        public static class InfoBean {

            public String apk_ver;
            public String apk_url;
            public String apk_des;
        }
    }
}
