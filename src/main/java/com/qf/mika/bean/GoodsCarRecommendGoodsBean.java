package com.qf.mika.bean;

import java.util.List;

/**
 * Goods of the store recommended beside the cart (info[0]), with the user's count of each.
 */
public class GoodsCarRecommendGoodsBean {

    public int ret;
    public DataBean data;
    public String msg;

    public static class DataBean {
        public int code;
        public String msg;
        public List<List<InfoBean>> info;

        public static class InfoBean {
            public String id;
            public String image;
            public String use_name;
            public String use_price;
            public int cart_num;
            public int repertory;
        }
    }
}
