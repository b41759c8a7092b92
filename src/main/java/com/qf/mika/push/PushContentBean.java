/*
 * Public-field holder for a push payload: a message text, a preset time held both as a number and
 * as display text, and nested weather and order blocks, with field names kept in the payload's
 * snake_case keys.
 */
package com.qf.mika.push;

public class PushContentBean {
    public String text;
    public double preset_time;
    public String preset_time_txt;
    public WeatherBean weather;

    public OrderInfoBean order_info;

    public static class OrderInfoBean {
        public String id;
        public String order_id;
        public String uid;
        public String store_id;
        public String address_id;
        public String scheduled_time;
        public String shipping_type;
        public String is_verify;
        public String status;
        public String pay_price;
        public String verify_code;
    }


    public static class WeatherBean {
        public int is_good;
        public String wind_dir;
        public String wind_scale;
        public String text;
        public String des_title;
        public String des;
    }

}
