package com.qf.mika.bean;

import java.util.List;

/**
 * The user's liked stores: info[0] is the list.
 */
public class MerchantStoreLikeBean {
    public int ret;
    public DataBean data;
    public String msg;

    public static class DataBean {
        public int code;
        public String msg;
        public List<List<LikeAndFootBean>> info;
    }
}
