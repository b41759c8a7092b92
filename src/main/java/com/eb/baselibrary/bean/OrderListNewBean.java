/*
 * Plain field holder for an order-list response: ret and msg at the top, then data with its own
 * code, msg and a list of order entries. Each entry carries a header, a ticket and a list of
 * products as nested objects. Most values are kept as strings; status and the codes are numbers.
 */
package com.eb.baselibrary.bean;

import java.util.List;

public class OrderListNewBean {

    public int ret;
    public DataBean data;
    public String msg;

    public static class DataBean {

        public int code;
        public String msg;
        public List<InfoBean> info;

        public static class InfoBean {

            public String id;
            public String uid;
            public String total_num;
            public String total_price;
            public String order_no;
            public String order_id;
            public String add_time;
            public String category;
            public String desc;
            public HeaderBean header;
            public String status_category;
            /**
             * Boxed, so a missing value reads as null rather than false.
             */
            public Boolean is_evaluate;
            public String pick_name;
            public String pick_phone;
            public String pick_addr;
            public String recip_name;
            public String recip_phone;
            public String recip_addr;
            public String type;
            public String order_type;
            public String cart_id;
            public String store_id;
            /**
             * Primitive, so a missing value reads as 0 and cannot be told apart from a real 0.
             */
            public int status;
            public TicketBean ticket;
            public List<ProductBean> product;

            public static class TicketBean {
                public String session_name;
                public String level_name;
                public String area_name;
                public String address;
                /**
                 * Coordinates are kept as text, so callers must parse them before doing any
                 * arithmetic.
                 */
                public String product_lat;
                public String product_lng;
            }

            public static class HeaderBean {
                public String logo;
                public String name;
                public String status;
                /**
                 * status_txt and status_text are two separate fields; filling one does not fill
                 * the other.
                 */
                public String status_txt;
                public String status_text;
                /**
                 * Boxed, so a missing value stays null, unlike the int status of the entry.
                 */
                public Integer merchant_status;
                public String start_time;
            }

            public static class ProductBean {
                public String id;
                public String image;
                public String name;
                public String price;
                public String th_name;
                public String use_name;
                public String use_price;
            }
        }
    }
}
