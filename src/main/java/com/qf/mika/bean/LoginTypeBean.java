/*
 * Holds the reply listing which login methods are offered. Each info row carries one type code as
 * a String, so checks must compare text, not numbers.
 */
package com.qf.mika.bean;

import java.util.List;

/**
 * Describe:可用的登录方式
 */
public class LoginTypeBean {
    /**
     * ret : 200
     * data : {"code":0,"msg":"","info":[{"type":"1"},{"type":"2"},{"type":"4"}]}
     */

    public int ret;
    public DataBean data;
    public String msg;

    public static class DataBean {
        public int code;
        public String msg;
        public List<InfoBean> info;

        public static class InfoBean {
            /**
             * type : 1 手机号, 2 微信, 4 Google
             */
            public String type;
        }
    }
}
