/*
 * Maps the full store detail reply. DataBean.info holds InfoBean stores with profile, location and
 * hours, plus a CartBean, a ServiceBean, coupons, an EvaluateBean, group time slots with their
 * dates and rate, and an IndustryBean. InfoBean and all five nested types declared here implement
 * Serializable, so a store serializes whole only if the referenced CartBean does too. Most
 * numeric-looking values are String; operating_state, is_like, lat and lng are primitives that
 * read 0 when absent.
 */
package com.qf.mika.bean;

import java.io.Serializable;
import java.util.List;

public class StoreDetailBean {

    /**
     * ret : 200
     * data : {"code":1,"msg":"商户详情","info":[{"id":"1","name":"哦豁啦","th_name":"fds","stars":3,"use_name":"静安寺","about":"1254hgfd \r\nhggfd","address":"闸北区","banner":["/ce/eee.jpg"],"environment":["/ce/eee.jpg"],"lng":113.532,"lat":23.145,"distance":3990,"operating_state":0,"phone":"","open_date":"周一","open_time":"11:55-23:59","thumb":"/ce/eee.jpg","cart":{"isXxm":"2","store_id":"2","id":"1","name":"一个外卖车","use_name":"显示的车","th_name":"mmxx","type":"1","attr_id":"1","product_id":"1","uid":"1","num":3,"price":20,"code":1,"remark":"车到后再存储的备注信息","coupon_id":"1","is_invoice":"2","user_name":"","user_phone":"","shipping_type":"1","address":"","address_id":"","store_address":"","store_distance":29.95},"service":{"im_uid":"11111"},"coupon":[{"id":"2","name":"优惠券","th_name":"优惠券"}],"group_times":[{"start":540,"end":600,"isopen":"1"}],"group_rate":"0%","group_date":["今天","周一","周二","周三","周四","周五","周六"],"time":"3","evaluate_count":"2","month_sales":"36","open_reserve":1,"is_like":1,"circle_ranking":1,"background":"/aa/ff.jpg","circle_id":1,"remark":"商用开餐饮管理体验"}]}
     */

    public int ret;
    public DataBean data;
    public String msg;

    public static class DataBean {
        /**
         * code : 1
         * msg : 商户详情
         * info : [{"id":"1","name":"哦豁啦","th_name":"fds","stars":3,"use_name":"静安寺","about":"1254hgfd \r\nhggfd","address":"闸北区","banner":["/ce/eee.jpg"],"environment":["/ce/eee.jpg"],"lng":113.532,"lat":23.145,"distance":3990,"operating_state":0,"phone":"","open_date":"周一","open_time":"11:55-23:59","thumb":"/ce/eee.jpg","cart":{"isXxm":"2","store_id":"2","id":"1","name":"一个外卖车","use_name":"显示的车","th_name":"mmxx","type":"1","attr_id":"1","product_id":"1","uid":"1","num":3,"price":20,"code":1,"remark":"车到后再存储的备注信息","coupon_id":"1","is_invoice":"2","user_name":"","user_phone":"","shipping_type":"1","address":"","address_id":"","store_address":"","store_distance":29.95},"service":{"im_uid":"11111"},"coupon":[{"id":"2","name":"优惠券","th_name":"优惠券"}],"group_times":[{"start":540,"end":600,"isopen":"1"}],"group_rate":"0%","group_date":["今天","周一","周二","周三","周四","周五","周六"],"time":"3","evaluate_count":"2","month_sales":"36","open_reserve":1,"is_like":1,"circle_ranking":1,"background":"/aa/ff.jpg","circle_id":1,"remark":"商用开餐饮管理体验"}]
         */

        public int code;
        public String msg;
        public List<InfoBean> info;

        public static class InfoBean implements Serializable{
            /**
             * id : 1
             * name : 哦豁啦
             * th_name : fds
             * stars : 3
             * use_name : 静安寺
             * about : 1254hgfd
             * hggfd
             * address : 闸北区
             * banner : ["/ce/eee.jpg"]
             * environment : ["/ce/eee.jpg"]
             * lng : 113.532
             * lat : 23.145
             * distance : 3990
             * operating_state : 0
             * phone :
             * open_date : 周一
             * open_time : 11:55-23:59
             * thumb : /ce/eee.jpg
             * cart : {"isXxm":"2","store_id":"2","id":"1","name":"一个外卖车","use_name":"显示的车","th_name":"mmxx","type":"1","attr_id":"1","product_id":"1","uid":"1","num":3,"price":20,"code":1,"remark":"车到后再存储的备注信息","coupon_id":"1","is_invoice":"2","user_name":"","user_phone":"","shipping_type":"1","address":"","address_id":"","store_address":"","store_distance":29.95}
             * service : {"im_uid":"11111"}
             * coupon : [{"id":"2","name":"优惠券","th_name":"优惠券"}]
             * group_times : [{"start":540,"end":600,"isopen":"1"}]
             * group_rate : 0%
             * group_date : ["今天","周一","周二","周三","周四","周五","周六"]
             * time : 3
             * evaluate_count : 2
             * month_sales : 36
             * open_reserve : 1
             * is_like : 1
             * circle_ranking : 1
             * background : /aa/ff.jpg
             * circle_id : 1
             * remark : 商用开餐饮管理体验
             */

            public String id;
            public String name;
            public String th_name;
            /**
             * stars is a String even though the sample sends the number 3, so parse it before
             * numeric use.
             */
            public String stars;
            public String use_name;
            public String about;
            public String address;
            public String distance;
            public int operating_state;
            public String phone;
            public String open_date;
            public String open_time;
            public String thumb;
            /**
             * cart uses this package's CartBean, shared with ServerStoreDetailBean.
             */
            public CartBean cart;
            /**
             * service holds the sample's service object, whose only key is im_uid.
             */
            public ServiceBean service;
            public String time;
            public String evaluate_count;
            public List<String> environment;
            public String month_sales;
            public String open_reserve;
            public int is_like;
            public String circle_ranking;
            public String background;
            public String circle_id;
            public String remark;
            /**
             * banner is a list of image path strings here, while ServerStoreDetailBean models
             * banner entries as objects, so banner-handling code cannot serve both replies as is.
             */
            public List<String> banner;
            /**
             * lat and lng are primitive doubles (23.145 and 113.532 in the sample) and read 0.0
             * when absent.
             */
            public double lat;
            public double lng;
            public List<CouponBean> coupon;
            /**
             * evaluate and industry are absent from the sample and stay null unless the reply
             * sends them.
             */
            public EvaluateBean evaluate;
            /**
             * group_times and group_date come as separate lists, one slot and seven date labels in
             * the sample, and nothing here pairs them up.
             */
            public List<GroupTimesBean> group_times;
            /**
             * group_rate is text with a percent sign ("0%"), so numeric use has to strip the sign
             * first.
             */
            public String group_rate;
            public List<String> group_date;
            public IndustryBean industry;

            public static class ServiceBean implements Serializable{
                /**
                 * im_uid : 11111
                 */

                public String im_uid;
            }

            /**
             * One coupon's id, name and th_name, all as strings.
             */
            public static class CouponBean implements Serializable{
                /**
                 * id : 2
                 * name : 优惠券
                 * th_name : 优惠券
                 */

                public String id;
                public String name;
                public String th_name;
            }

            /**
             * Holds the overall star score and three sub-scores, all as strings.
             */
            public static class EvaluateBean implements Serializable{
                public String stars;
                public String taste_star;
                public String packaging_star;
                public String distribution_star;
            }

            /**
             * start, end and isopen are ints from the reply (540, 600 and 1 in the sample).
             * start_txt and end_txt are not in the sample and stay null unless code fills them.
             * isCheck starts false and can mark a chosen slot.
             */
            public static class GroupTimesBean implements Serializable{
                /**
                 * start : 540
                 * end : 600
                 * isopen : 1
                 */
                public boolean isCheck;
                public String  end_txt;
                public String  start_txt;
                public int start;
                public int end;
                public int isopen;
            }

            /**
             * Holds an id and two lists of image paths, license_image and business_image.
             */
            public static class IndustryBean implements Serializable{
                /**
                 * id : 1
                 * license_image : ["/ce/eee.jpg"]
                 * business_image : ["/ce/eee.jpg"]
                 */
                public String id;
                public List<String> license_image;
                public List<String> business_image;
            }
        }
    }
}
