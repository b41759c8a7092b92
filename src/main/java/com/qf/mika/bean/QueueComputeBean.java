/*
 * Maps a fee-calculation reply into DataBean.info entries. Each entry gives a distance length, a
 * basic fee with its label, a distance surcharge with its label, and a tax rate and tax amount,
 * all as String.
 */
package com.qf.mika.bean;

import java.util.List;

public class QueueComputeBean {
    /**
     * ret : 200
     * data : {"code":1,"msg":"计算费用","info":[{"length":"1","money_basic":"10","money_basic_txt":"起步价","money_length":"2.61","money_length_txt":"超出距离费【2.61】","tax_rate":"0.00","tax_amount":"0.00"}]}
     */

    public int ret;
    public DataBean data;
    public String msg;

    public static class DataBean {
        /**
         * code : 1
         * msg : 计算费用
         * info : [{"length":"1","money_basic":"10","money_basic_txt":"起步价","money_length":"2.61","money_length_txt":"超出距离费【2.61】","tax_rate":"0.00","tax_amount":"0.00"}]
         */

        public int code;
        public String msg;
        public List<InfoBean> info;

        public static class InfoBean {
            /**
             * length : 1
             * money_basic : 10
             * money_basic_txt : 起步价
             * money_length : 2.61
             * money_length_txt : 超出距离费【2.61】
             * tax_rate : 0.00
             * tax_amount : 0.00
             */

            public String length;
            /**
             * Amounts are decimal text ("10", "2.61", "0.00"). Labels such as money_length_txt
             * embed the same figure for display. No total is computed here, so callers parse and
             * add the amounts themselves.
             */
            public String money_basic;
            public String money_basic_txt;
            public String money_length;
            public String money_length_txt;
            public String tax_rate;
            public String tax_amount;
        }
    }
}
