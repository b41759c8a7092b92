/*
 * Maps a store detail reply. DataBean.info holds InfoBean stores with names, rating, description,
 * address, coordinates, distance, operating state and hours. Each store also has a cart, banner
 * entries and environment image paths.
 */
package com.qf.mika.bean;

import java.util.List;

public class ServerStoreDetailBean {

    /**
     * ret : 200
     * data : {"code":1,"msg":"商户详情","info":[{"id":"2","name":"","th_name":"cc","stars":"4.5","use_name":"静安寺商户","about":"商户简介","address":"商户地址","banner":[{"id":"1","image":"/aa/bb.jpg","title":"轮播图","url":"轮播地址"}],"environment":["/ce/eee.jpg","/ce/eee.jpg","/ce/eee.jpg"],"lng":31.1235433,"lat":120.3452344,"distance":1200,"operating_state":"0","open_time":"08:00","open_date":"周一","cart":{"isXxm":"2","store_id":"2","id":"1","name":"一个外卖车","use_name":"显示的车","th_name":"mmxx","type":"1","attr_id":"1","product_id":"1","uid":"1","num":3,"price":20,"code":1,"remark":"车到后再存储的备注信息","coupon_id":"1","is_invoice":"2","user_name":"","user_phone":"","shipping_type":"1","address":"","address_id":"","store_address":"","store_distance":29.95}}]}
     */

    public int ret;
    public DataBean data;
    public String msg;

    public static class DataBean {
        /**
         * code : 1
         * msg : 商户详情
         * info : [{"id":"2","name":"","th_name":"cc","stars":"4.5","use_name":"静安寺商户","about":"商户简介","address":"商户地址","banner":[{"id":"1","image":"/aa/bb.jpg","title":"轮播图","url":"轮播地址"}],"environment":["/ce/eee.jpg","/ce/eee.jpg","/ce/eee.jpg"],"lng":31.1235433,"lat":120.3452344,"distance":1200,"operating_state":"0","open_time":"08:00","open_date":"周一","cart":{"isXxm":"2","store_id":"2","id":"1","name":"一个外卖车","use_name":"显示的车","th_name":"mmxx","type":"1","attr_id":"1","product_id":"1","uid":"1","num":3,"price":20,"code":1,"remark":"车到后再存储的备注信息","coupon_id":"1","is_invoice":"2","user_name":"","user_phone":"","shipping_type":"1","address":"","address_id":"","store_address":"","store_distance":29.95}}]
         */

        public int code;
        public String msg;
        public List<InfoBean> info;

        public static class InfoBean {
            /**
             * id : 2
             * name :
             * th_name : cc
             * stars : 4.5
             * use_name : 静安寺商户
             * about : 商户简介
             * address : 商户地址
             * banner : [{"id":"1","image":"/aa/bb.jpg","title":"轮播图","url":"轮播地址"}]
             * environment : ["/ce/eee.jpg","/ce/eee.jpg","/ce/eee.jpg"]
             * lng : 31.1235433
             * lat : 120.3452344
             * distance : 1200
             * operating_state : 0
             * open_time : 08:00
             * open_date : 周一
             * cart : {"isXxm":"2","store_id":"2","id":"1","name":"一个外卖车","use_name":"显示的车","th_name":"mmxx","type":"1","attr_id":"1","product_id":"1","uid":"1","num":3,"price":20,"code":1,"remark":"车到后再存储的备注信息","coupon_id":"1","is_invoice":"2","user_name":"","user_phone":"","shipping_type":"1","address":"","address_id":"","store_address":"","store_distance":29.95}
             */

            public String id;
            public String name;
            public String th_name;
            public String stars;
            public String use_name;
            public String about;
            public String address;
            /**
             * lng and lat are primitive doubles, so a missing key reads as 0.0.
             */
            public double lng;
            public double lat;
            /**
             * distance is a String even though the sample sends the number 1200.
             */
            public String distance;
            /**
             * operating_state is an int while the sample sends "0" quoted, and 0 is also what a
             * missing key yields.
             */
            public int operating_state;
            public String open_time;
            public String open_date;
            /**
             * cart uses this package's CartBean, the same type as the cart field in
             * StoreDetailBean.
             */
            public CartBean cart;
            /**
             * Banner entries use the nested InfoBean type of BannerBean's reply, and the sample
             * entries carry id, image, title and url. StoreDetailBean, by contrast, models banner
             * as a list of path strings.
             */
            public List<BannerBean.DataBean.InfoBean> banner;
            public List<String> environment;
            /**
             * remark is not in the sample and stays null when absent.
             */
            public String remark;
        }
    }
}
