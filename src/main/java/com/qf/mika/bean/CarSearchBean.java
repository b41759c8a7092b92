package com.qf.mika.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The cars offered for a trip, priced by distance, and the return trip's share of the price.
 */
public class CarSearchBean {
    public int ret;
    public DataBean data;
    public String msg;

    public static class DataBean {
        public int code;
        public String msg;
        public InfoBean info;

        public static class InfoBean {
            /** The return trip's share of the trip's price, e.g. 0.7. */
            public double return_fee;
            public List<CarsBean> cars;

            /** Travels to the order confirmation in an Intent. */
            public static class CarsBean implements Serializable {
                public int id;
                public String name;
                public String image;
                public PriceBean price;

                public static class PriceBean implements Serializable {
                    public String currency;
                    public String value;
                    public String period;
                }
            }
        }
    }
}
