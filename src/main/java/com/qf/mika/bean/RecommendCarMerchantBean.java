/*
 * Maps a list of recommended car brands into DataBean.info. Each InfoBean holds an int id, a name
 * and a logo path.
 */
package com.qf.mika.bean;

import java.util.List;

public class RecommendCarMerchantBean {

    /**
     * ret : 200
     * data : {"code":1,"msg":"必点车品牌","info":[{"id":1,"name":"路虎","logo":"/路虎.jpg"}]}
     */

    public int ret;
    public DataBean data;
    public String msg;

    public static class DataBean {
        /**
         * code : 1
         * msg : 必点车品牌
         * info : [{"id":1,"name":"路虎","logo":"/路虎.jpg"}]
         */

        public int code;
        public String msg;
        public List<InfoBean> info;

        public static class InfoBean {
            /**
             * id : 1
             * name : 路虎
             * logo : /路虎.jpg
             */

            public int id;
            public String name;
            public String logo;
        }
    }
}
