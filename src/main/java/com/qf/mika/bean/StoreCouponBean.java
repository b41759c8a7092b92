/*
 * Maps a store's coupons into DataBean.info, a list of lists of InfoBean coupons. Each coupon has
 * an id, name, remark, limit type and amount, use start, display texts and two int flags.
 */
package com.qf.mika.bean;

import java.util.List;

public class StoreCouponBean {
    /**
     * ret : 200
     * data : {"code":1,"msg":"商家优惠券","info":[[{"id":"// 优惠券表的id","name":"优惠券名称","remark":"备注","limit_type":1,"limit_money":50,"use_start":1,"th_name":"cc","desc":"优惠券显示的标识","is_use":1,"is_get":1}]]}
     */
    public int ret;
    public DataBean data;
    public String msg;

    public static class DataBean {
        /**
         * code : 1
         * msg : 商家优惠券
         * info : [[{"id":"// 优惠券表的id","name":"优惠券名称","remark":"备注","limit_type":1,"limit_money":50,"use_start":1,"th_name":"cc","desc":"优惠券显示的标识","is_use":1,"is_get":1}]]
         */

        public int code;
        public String msg;
        public List<List<InfoBean>> info;

        public static class InfoBean {
            /**
             * id : // 优惠券表的id
             * name : 优惠券名称
             * remark : 备注
             * limit_type : 1
             * limit_money : 50
             * use_start : 1
             * th_name : cc
             * desc : 优惠券显示的标识
             * is_use : 1
             * is_get : 1
             */

            public String id;
            public String name;
            public String remark;
            public String limit_type;
            /**
             * limit_type, limit_money and use_start are strings even though the sample sends
             * numbers (1, 50, 1), so parse them before any arithmetic.
             */
            public String limit_money;
            public String use_start;
            public String th_name;
            public String desc;
            /**
             * is_use and is_get are ints (1 in the sample) and read 0 when absent.
             */
            public int is_use;
            public int is_get;
        }
    }
}
