/*
 * Holds the reply to an order-creation request. The top level carries ret and msg, and data
 * carries a code, a msg and a list of InfoBean payment entries. Each InfoBean has one payload
 * field per channel: wx, ali, ios, h5, mp and small. The sample fills only wx, so the other
 * channel fields stay null in that case. Callers check the field for their channel before reading
 * it.
 */
package com.qf.mika.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PayBean {

    /**
     * ret : 200
     * data : {"code":1,"msg":"生成订单","info":[{"money":10,"wx":{"appid":"YOUR_WX_APP_ID","noncestr":"lOVifo4lm6QRTDVG","package":"Sign=WXPay","partnerid":"YOUR_PARTNER_ID","prepayid":"YOUR_PREPAY_ID","sign":"YOUR_SIGN","timestamp":"1595329861"}}]}
     */

    public int ret;
    public DataBean data;
    public String msg;

    public static class DataBean {
        /**
         * code : 1
         * msg : 生成订单
         * info : [{"money":10,"wx":{"appid":"YOUR_WX_APP_ID","noncestr":"lOVifo4lm6QRTDVG","package":"Sign=WXPay","partnerid":"YOUR_PARTNER_ID","prepayid":"YOUR_PREPAY_ID","sign":"YOUR_SIGN","timestamp":"1595329861"}}]
         */

        public int code;
        public String msg;
        public List<InfoBean> info;

        public static class InfoBean {
            /**
             * money : 10
             * wx : {"appid":"YOUR_WX_APP_ID","noncestr":"lOVifo4lm6QRTDVG","package":"Sign=WXPay","partnerid":"YOUR_PARTNER_ID","prepayid":"YOUR_PREPAY_ID","sign":"YOUR_SIGN","timestamp":"1595329861"}
             */
            public String orderid;
            /**
             * money is a String even though the sample sends the number 10, so any arithmetic
             * needs a parse first.
             */
            public String money;
            public WxBean wx;
            public AliBean ali;
            public IosBean ios;
            public String h5;
            public String mp;
            /**
             * orderid and order_id are separate fields, and each is filled only from its own exact
             * key.
             */
            public String order_id;
            public String small;

            public static class WxBean {
                /**
                 * appid : YOUR_WX_APP_ID
                 * noncestr : lOVifo4lm6QRTDVG
                 * package : Sign=WXPay
                 * partnerid : YOUR_PARTNER_ID
                 * prepayid : YOUR_PREPAY_ID
                 * sign : YOUR_SIGN
                 * timestamp : 1595329861
                 */

                public String appid;
                public String noncestr;
                /**
                 * package is a Java keyword, so the field is named packageX and Gson's
                 * SerializedName maps the JSON key package onto it. Changing the annotation value
                 * breaks that mapping.
                 */
                @SerializedName("package")
                public String packageX;
                public String partnerid;
                public String prepayid;
                public String sign;
                public String timestamp;
            }


            public static class AliBean {
                public String orderinfo;
            }

            public static class IosBean {
                public String notifyurl;
            }
        }
    }
}
