/*
 * Public-field holder for an order push: a message text, an order block whose values are all
 * strings, and a distance block.
 */
package com.qf.mika.push;

public class PushReceiveOrderBean {

    public OrderInfoBean order_info;
    public String text;
    public DistanceBean distance;

    /**
     * Distance and duration each pair an int with a separate text form, and nothing here keeps the
     * two in step.
     */
    public static class DistanceBean {
        public int distance;
        public String distance_text;
        public int duration;
        public String duration_text;
    }

    public static class OrderInfoBean {
        public String id;
        public String order_id;
        public String uid;
        public String address_id;
        public String delivery_uid;
        public String store_id;
        public String scheduled_time;
        public String mark;
        public String top_type_id;
        public String paid;
        public String freight_price;
        public String pay_type;
        public String preset_time;
        public String shipping_type;
        public String is_channel;
    }

}
