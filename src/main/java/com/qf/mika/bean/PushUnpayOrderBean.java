/*
 * Holds an unpaid-order push message: a text label plus an OrderInfoBean. The OrderInfoBean
 * carries the order's ids, shipping and payment codes, fee text and two timing fields, all as
 * String.
 */
package com.qf.mika.bean;

/**
 * Describe:未支付订单推送
 */
public class PushUnpayOrderBean {

    /**
     * text : 未支付
     * order_info : {"id":"1","uid":"1","order_id":"1","is_channel":"0","address_id":"1","store_id":"1","shipping_type":"1","pay_type":"1","paid":"0","mark":"运费【5.0元】满减优惠【3.0元】","freight_price":"5.0","delivery_uid":"0","top_type_id":"1","preset_time":"发单倒计时","scheduled_time":"剩余支付时间"}
     */

    public OrderInfoBean order_info;
    public String text;

    public static class OrderInfoBean {
        /**
         * id : 1
         * uid : 1
         * order_id : 1
         * is_channel : 0
         * address_id : 1
         * store_id : 1
         * shipping_type : 1
         * pay_type : 1
         * paid : 0
         * mark : 运费【5.0元】满减优惠【3.0元】
         * freight_price : 5.0
         * delivery_uid : 0
         * top_type_id : 1
         * preset_time : 发单倒计时
         * scheduled_time : 剩余支付时间
         */

        public String id;
        public String uid;
        public String order_id;
        public String is_channel;
        public String address_id;
        public String store_id;
        public String shipping_type;
        public String pay_type;
        /**
         * paid, pay_type and shipping_type are code strings such as "0" or "1". Nothing here
         * converts them, so compare them as text or parse them first.
         */
        public String paid;
        /**
         * mark is display text with figures embedded in it. freight_price holds the freight figure
         * on its own as decimal text.
         */
        public String mark;
        public String freight_price;
        public String delivery_uid;
        public String top_type_id;
        public String preset_time;
        public String scheduled_time;
    }
}
