/*
 * Holds the home tab reply. data.info is a list whose entry carries two menu groups, the food
 * types and banner images; every row except the banner uses MerchantTypeBean.
 */
package com.qf.mika.bean;

import java.util.List;

/**
 * The home tab: merchant_type[0] the top menu, merchant_type[1] the centre tiles, the food types
 * and the banner.
 */
public class IndexDataBean {

    public int ret;
    public DataBean data;
    public String msg;

    public static class DataBean {
        public int code;
        public String msg;
        public List<InfoBean> info;

        public static class InfoBean {
            /**
             * This is a list of lists, so reading merchant_type.get(1) needs at least two inner
             * groups, or it throws IndexOutOfBoundsException.
             */
            public List<List<MerchantTypeBean>> merchant_type;
            public List<MerchantTypeBean> eat_merchant_type;
            public List<HomeBannerBean> home_banner;

            public static class MerchantTypeBean {
                public String id;
                public String name;
                public String use_name;
                public String thumb;
                public String background;
                public String font_color;
            }

            public static class HomeBannerBean {
                public String image;
            }
        }
    }
}
