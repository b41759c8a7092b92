package com.qf.mika.bean;

import java.util.List;

/**
 * The extra services a store offers with an order (info[0]); isSelected is the user's choice.
 */
public class StoreServeListBean {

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
            public boolean isSelected;
        }
    }
}
