/*
 * Maps an order search reply. DataBean.info is a list of lists of InfoBean orders, each with
 * totals, ids, status texts, a nested StoreBean for the shop and a list of ProductBean items. All
 * scalar fields are String, including sample numbers such as pay_price 1311 and store_id 8, so
 * callers parse them before arithmetic. StoreBean and ProductBean here are nested types that
 * shadow the package-level StoreBean inside this class.
 */
package com.qf.mika.bean;

import java.util.List;

public class SearchOrderBean {


    /**
     * ret : 200
     * data : {"code":1,"msg":"订单列表","info":[[{"id":12,"total_num":3,"pay_price":1311,"uid":"1","order_id":"123456","status":"1","cart_id":"3,2,1","product_id":"12_12_e3557067aaf765ec25cc8077c77dfe21","product":[{"id":21,"name":"商品名称","use_name":"blurname123","image":"/ce/eee.jpg","th_name":""}],"shipping_type":"","product_id_str":[],"product_attr_id":"","add_time":"123456789","store":{"use_name":"k5","thumb":"/aa/bb.jpg","operating_state":"0"},"store_id":8,"top_type_id":1,"des":"下单成功、待接单","status_txt":"配送中","product_txt":""}]]}
     */

    public int ret;
    public DataBean data;
    public String msg;

    public static class DataBean {
        /**
         * code : 1
         * msg : 订单列表
         * info : [[{"id":12,"total_num":3,"pay_price":1311,"uid":"1","order_id":"123456","status":"1","cart_id":"3,2,1","product_id":"12_12_e3557067aaf765ec25cc8077c77dfe21","product":[{"id":21,"name":"商品名称","use_name":"blurname123","image":"/ce/eee.jpg","th_name":""}],"shipping_type":"","product_id_str":[],"product_attr_id":"","add_time":"123456789","store":{"use_name":"k5","thumb":"/aa/bb.jpg","operating_state":"0"},"store_id":8,"top_type_id":1,"des":"下单成功、待接单","status_txt":"配送中","product_txt":""}]]
         */

        public int code;
        public String msg;
        public List<List<InfoBean>> info;

        public static class InfoBean {
            /**
             * id : 12
             * total_num : 3
             * pay_price : 1311
             * uid : 1
             * order_id : 123456
             * status : 1
             * cart_id : 3,2,1
             * product_id : 12_12_e3557067aaf765ec25cc8077c77dfe21
             * product : [{"id":21,"name":"商品名称","use_name":"blurname123","image":"/ce/eee.jpg","th_name":""}]
             * shipping_type :
             * product_id_str : []
             * product_attr_id :
             * add_time : 123456789
             * store : {"use_name":"k5","thumb":"/aa/bb.jpg","operating_state":"0"}
             * store_id : 8
             * top_type_id : 1
             * des : 下单成功、待接单
             * status_txt : 配送中
             * product_txt :
             */
            public String id;
            public String total_num;
            public String pay_price;
            public String uid;
            public String order_id;
            public String status;
            /**
             * cart_id is one comma-separated string. The sample "3,2,1" splits on commas into
             * three ids, while an empty string splits into a single empty element.
             */
            public String cart_id;
            public String product_id;
            public String shipping_type;
            public String product_attr_id;
            /**
             * add_time is kept as the text sent ("123456789" in the sample), and no conversion to
             * a date happens here.
             */
            public String add_time;
            public StoreBean store;
            public String store_id;
            public String top_type_id;
            public String des;
            public String status_txt;
            /**
             * product_id_str is a list of strings, empty in the sample. The product list holds the
             * item details.
             */
            public List<String> product_id_str;
            public List<ProductBean> product;

            public static class StoreBean {
                /**
                 * use_name : k5
                 * thumb : /aa/bb.jpg
                 * operating_state : 0
                 */

                public String use_name;
                public String thumb;
                /**
                 * operating_state is a code string ("0" in the sample), so compare it as text or
                 * parse it first.
                 */
                public String operating_state;
            }


            /**
             * Holds use_name, name, image and th_name. The sample's id key has no matching field
             * here and is not kept.
             */
            public static class ProductBean {
                /**
                 * id : 21
                 * name : 商品名称
                 * use_name : blurname123
                 * image : /ce/eee.jpg
                 * th_name :
                 */

                public String use_name;
                public String name;
                public String image;
                public String th_name;
            }
        }
    }
}
