package com.qf.mika.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The cars of a car store, each with its store, pictures, attributes and the services that can be
 * added to a rental.
 */
public class CarDetailBean {
    public int ret;
    public DataBean data;
    public String msg;

    public static class DataBean {
        public int code;
        public String msg;
        public List<InfoBean> info;

        /** Travels to the rental pre-order in an Intent. */
        public static class InfoBean implements Serializable {
            public int id;
            public String name;
            public List<String> images;
            public PriceBean price;
            public List<AttributesBean> attributes;
            public List<AddedServiceBean> added_service;
            public MerchantBean merchant;

            public static class PriceBean implements Serializable {
                public String currency;
                public String value;
                public String period;
                /** How many the user picked (added services only). */
                public int count;
            }

            public static class AttributesBean implements Serializable {
                public String key;
                public String value;
            }

            public static class AddedServiceBean implements Serializable {
                public String id;
                public String name;
                public String desc;
                public String image;
                public PriceBean price;
            }

            public static class MerchantBean implements Serializable {
                public String id;
                public String name;
            }
        }
    }
}
