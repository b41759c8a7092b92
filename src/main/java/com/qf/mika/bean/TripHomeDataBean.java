package com.qf.mika.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the trip home (App.Trip.Home): destinations, a page of places and the place types.
 */
public class TripHomeDataBean {

    public int ret;
    public DataBean data;
    public String msg;

    public static class DataBean {
        public int code;
        public String msg;
        public List<InfoBean> info;

        public static class InfoBean {
            public List<DestBean> dest;
            public List<ProductListBean> product_list;
            public List<StoreTypeBean> store_type;

            public static class DestBean implements Serializable {
                public String id;
                public String name;
            }

            public static class ProductListBean {
                public String id;
                public String image;
                public String use_name;
                public String city_id;
                public int rank;
            }

            public static class StoreTypeBean implements Serializable {
                public int type_id;
                public String name;
                public String image;
                /** Local: the chip is checked. */
                public boolean isCheck;
                /** Local: the places found for this type (the trip search page's rows). */
                public transient List<TripTypeSearchBean.DataBean.InfoBean> chaildData;
            }
        }
    }
}
