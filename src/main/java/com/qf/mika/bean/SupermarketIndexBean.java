/*
 * Holds one supermarket tile's stores. data.info is a list whose entry carries distance_store, the
 * rows of the store list.
 */
package com.qf.mika.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The stores of one supermarket tile, nearest first.
 */
public class SupermarketIndexBean {
    public int ret;
    public DataBean data;
    public String msg;

    public static class DataBean {
        public int code;
        public String msg;
        public List<InfoBean> info;

        public static class InfoBean {
            public List<DistanceStoreBean> distance_store;

            /**
             * This type is Serializable and has only String fields, so a row can be written as a
             * whole; stars, distance and up_to_send stay text.
             */
            public static class DistanceStoreBean implements Serializable {
                public String id;
                public String thumb;
                public String use_name;
                public String stars;
                public String type_name;
                public String up_to_send;
                public String time;
                public String distance;
            }
        }
    }
}
