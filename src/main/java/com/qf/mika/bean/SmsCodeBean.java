package com.qf.mika.bean;

/**
 * Describe:短信验证码
 */
public class SmsCodeBean {
    /**
     * ret : 200
     * data : {"code":1,"msg":"验证码已下发"}
     */

    public int ret;
    public DataBean data;
    public String msg;

    /**
     * Carries no info list; only code and msg come back.
     */
    public static class DataBean {
        /**
         * code : 1
         * msg : 验证码已下发
         */

        public int code;
        public String msg;
    }
}
