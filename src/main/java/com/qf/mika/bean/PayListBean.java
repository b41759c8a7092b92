/*
 * Maps the list of payment methods into DataBean.info, one InfoBean per method, each with an int
 * id, a name, a thumb path and an isSelected flag.
 */
package com.qf.mika.bean;

import java.util.List;

public class PayListBean {

    /**
     * ret : 200
     * data : {"code":1,"msg":"支付方式","info":[{"id":"1","name":"余额支付","thumb":"/xxxx/img.png","isSelected":false},{"id":"2","name":"微信支付","thumb":"/xxxx/img.png","isSelected":false},{"id":"3","name":"支付宝支付","thumb":"/xxxx/img.png","isSelected":true}]}
     */

    public int ret;
    public DataBean data;
    public String msg;

    public static class DataBean {
        /**
         * code : 1
         * msg : 支付方式
         * info : [{"id":"1","name":"余额支付","thumb":"/xxxx/img.png","isSelected":false},{"id":"2","name":"微信支付","thumb":"/xxxx/img.png","isSelected":false},{"id":"3","name":"支付宝支付","thumb":"/xxxx/img.png","isSelected":true}]
         */

        public int code;
        public String msg;
        public List<InfoBean> info;

        public static class InfoBean {
            /**
             * id : 1
             * name : 余额支付
             * thumb : /xxxx/img.png
             * isSelected : false
             */

            public int id;
            public String name;
            public String thumb;
            /**
             * isSelected comes from the response (true only on id 3 in the sample) and is a plain
             * public field, so a selection screen can flip it in place.
             */
            public boolean isSelected;

            /**
             * Builds an entry in code without a response, e.g. new InfoBean(1, name, thumb,
             * false). All four fields are assigned as given, with no checks.
             */
            public InfoBean(int id, String name, String thumb, boolean isSelected) {
                this.id = id;
                this.name = name;
                this.thumb = thumb;
                this.isSelected = isSelected;
            }
        }
    }

}
