/*
 * Maps the rider's coordinates. DataBean.info holds InfoBean points with longitude and latitude as
 * primitive doubles. ret and code are Integer and null when absent.
 */
package com.qf.mika.bean;

import java.util.List;

public class RiderLocationBean {

    /**
     * ret : 200
     * data : {"code":1,"msg":"获取骑手坐标","info":[{"lng":113.327293,"lat":23.135211}]}
     */

    public Integer ret;
    public DataBean data;
    public String msg;

    public static class DataBean {
        /**
         * code : 1
         * msg : 获取骑手坐标
         * info : [{"lng":113.327293,"lat":23.135211}]
         */

        public Integer code;
        public String msg;
        public List<InfoBean> info;

        public static class InfoBean {
            /**
             * lng : 113.327293
             * lat : 23.135211
             */

            public double lng;
            /**
             * A missing lng or lat reads as 0.0 rather than null. lng is declared before lat,
             * matching the sample's key order.
             */
            public double lat;
        }
    }
}
