/*
 * Maps the list of refund reasons into DataBean.info. Each InfoBean has a string id, a name and an
 * isSelected flag, which the sample sends as false for all five reasons. ret and code are Integer,
 * so a comparison such as ret == 200 unboxes a null and throws when the key is absent.
 */
package com.qf.mika.bean;

import java.util.List;

public class RefundReasonBean {

    /**
     * ret : 200
     * data : {"code":1,"msg":"退款原因选择","info":[{"id":"1","name":"不想买了","isSelected":false},{"id":"2","name":"不知道尺码选哪个","isSelected":false},{"id":"3","name":"颜色与图片不符","isSelected":false},{"id":"4","name":"没有需要的颜色","isSelected":false},{"id":"5","name":"排版混乱","isSelected":false}]}
     */

    public Integer ret;
    public DataBean data;
    public String msg;

    public static class DataBean {
        /**
         * code : 1
         * msg : 退款原因选择
         * info : [{"id":"1","name":"不想买了","isSelected":false},{"id":"2","name":"不知道尺码选哪个","isSelected":false},{"id":"3","name":"颜色与图片不符","isSelected":false},{"id":"4","name":"没有需要的颜色","isSelected":false},{"id":"5","name":"排版混乱","isSelected":false}]
         */

        public Integer code;
        public String msg;
        public List<InfoBean> info;

        public static class InfoBean {
            /**
             * id : 1
             * name : 不想买了
             * isSelected : false
             */

            public String id;
            public String name;
            public boolean isSelected;
        }
    }
}
