/*
 * Maps the personal-centre reply. DataBean.info holds InfoBean user records with profile fields,
 * balance figures and two lists of shortcut rows. The orders list and the list list share one row
 * type, OrdersBean. Fields that only one kind of row supplies therefore stay null in the other.
 */
package com.qf.mika.bean;

import java.util.List;

public class PersonalBean {

    /**
     * ret : 200
     * data : {"code":1,"msg":"个人中心首页","info":[{"avatar":"/xxxx/xxxx.jpg","avatar_thumb":"/xxxx/xxxx.jpg","user_nickname":"","signature":"签名","sex":"0","balance":"0.00","consumption":"0.00","id":"1","mobile":"","welcome":"欢迎回来","orders":[{"name":"待付款","nums":"1","id":"1","thumb":"/xxxx/xxxx.jpg","href":"跳地址","status":"2"},{"name":"已完成","nums":"1","id":"1","thumb":"/xxxx/xxxx.jpg","href":"跳地址","status":"5"},{"name":"我的拼好饭订单","id":"1","thumb":"/xxxx/xxxx.jpg","href":"跳地址","status":"99"}],"list":[{"name":"收货地址","id":"1","thumb":"/xxxx/xxxx.jpg","href":"跳转地址"},{"name":"支付方式","id":"1","thumb":"/xxxx/xxxx.jpg","href":"跳转地址"},{"name":"特产定制","id":"1","thumb":"/xxxx/xxxx.jpg","href":"跳转地址"}]}]}
     */

    public int ret;
    public DataBean data;
    public String msg;

    public static class DataBean {

        /**
         * code : 1
         * msg : 个人中心首页
         * info : [{"avatar":"/xxxx/xxxx.jpg","avatar_thumb":"/xxxx/xxxx.jpg","user_nickname":"","signature":"签名","sex":"0","balance":"0.00","consumption":"0.00","id":"1","mobile":"","welcome":"欢迎回来","orders":[{"name":"待付款","nums":"1","id":"1","thumb":"/xxxx/xxxx.jpg","href":"跳地址","status":"2"},{"name":"已完成","nums":"1","id":"1","thumb":"/xxxx/xxxx.jpg","href":"跳地址","status":"5"},{"name":"我的拼好饭订单","id":"1","thumb":"/xxxx/xxxx.jpg","href":"跳地址","status":"99"}],"list":[{"name":"收货地址","id":"1","thumb":"/xxxx/xxxx.jpg","href":"跳转地址"},{"name":"支付方式","id":"1","thumb":"/xxxx/xxxx.jpg","href":"跳转地址"},{"name":"特产定制","id":"1","thumb":"/xxxx/xxxx.jpg","href":"跳转地址"}]}]
         */

        public int code;
        public String msg;
        public List<InfoBean> info;

        public static class InfoBean {
            /**
             * avatar : /xxxx/xxxx.jpg
             * avatar_thumb : /xxxx/xxxx.jpg
             * user_nickname :
             * signature : 签名
             * sex : 0
             * balance : 0.00
             * consumption : 0.00
             * id : 1
             * mobile :
             * welcome : 欢迎回来
             * orders : [{"name":"待付款","nums":"1","id":"1","thumb":"/xxxx/xxxx.jpg","href":"跳地址","status":"2"},{"name":"已完成","nums":"1","id":"1","thumb":"/xxxx/xxxx.jpg","href":"跳地址","status":"5"},{"name":"我的拼好饭订单","id":"1","thumb":"/xxxx/xxxx.jpg","href":"跳地址","status":"99"}]
             * list : [{"name":"收货地址","id":"1","thumb":"/xxxx/xxxx.jpg","href":"跳转地址"},{"name":"支付方式","id":"1","thumb":"/xxxx/xxxx.jpg","href":"跳转地址"},{"name":"特产定制","id":"1","thumb":"/xxxx/xxxx.jpg","href":"跳转地址"}]
             */

            public String avatar;
            public String avatar_thumb;
            public String user_nickname;
            public String signature;
            public String sex;
            /**
             * balance and consumption arrive as decimal text such as "0.00" and are kept as
             * String, so parse them before comparing or adding.
             */
            public String balance;
            public String consumption;
            public String id;
            public String mobile;
            public String welcome;
            /**
             * Order shortcut rows. In the sample each has a status text ("2", "5", "99") and the
             * first two have a nums count. The third omits nums, so its nums stays null.
             */
            public List<OrdersBean> orders;
            /**
             * Menu rows with name, id, thumb and href. They carry no nums or status, so those two
             * OrdersBean fields are null for every item in the sample.
             */
            public List<OrdersBean> list;

            /**
             * Shared row type for both lists. Only the order rows in the sample supply nums and
             * status.
             */
            public static class OrdersBean {
                /**
                 * name : 收货地址
                 * id : 1
                 * thumb : /xxxx/xxxx.jpg
                 * href : 跳转地址
                 */

                public String name;
                public String id;
                public String thumb;
                public String href;
                public String nums;
                public String status;
            }
        }
    }
}
