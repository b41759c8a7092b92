package com.qf.mika.bean;

import java.util.List;

/**
 * 自提数据集合javabean
 */
public class PickUpListBean {

    /**
     * ret : 200
     * data : {"code":1,"msg":"获取数据成功","info":{"info":[[{"id":"11","name":"衣服","address":"","doorplate":"/ce/aaa.jpg","store_id":"31"},{"id":"10","name":"","address":"","doorplate":"/ce/aaa.jpg","store_id":"30"}]]}}
     */

    public int ret;
    public DataBean data;
    public String msg;

    public static class DataBean {
        /**
         * code : 1
         * msg : 获取数据成功
         * info : {"info":[[{"id":"11","name":"衣服","address":"","doorplate":"/ce/aaa.jpg","store_id":"31"},{"id":"10","name":"","address":"","doorplate":"/ce/aaa.jpg","store_id":"30"}]]}
         */

        public int code;
        public String msg;
        /**
         * An object whose info is a list of lists of pickup points, so callers walk info.info and
         * two list levels to reach each InfoBean.
         */
        public InfoListBean info;

        public static class InfoListBean {
            public List<List<InfoBean>> info;
        }

        public static class InfoBean {
            /**
             * id : 11
             * name : 衣服
             * address :
             * doorplate : /ce/aaa.jpg
             * store_id : 31
             */

            public String id;
            public String name;
            /**
             * address and name can be empty strings, as in the sample; doorplate holds an image
             * path there.
             */
            public String address;
            public String doorplate;
            public String store_id;
        }
    }
}
