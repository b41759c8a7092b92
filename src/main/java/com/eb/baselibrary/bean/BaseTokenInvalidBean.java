/*
 * Gson target used to spot ret 200 with data.code 700; absent numbers stay null.
 */
package com.eb.baselibrary.bean;

public class BaseTokenInvalidBean {

    public Integer ret;
    public DataBean data;
    public String msg;



    public static class DataBean {

        public Integer code;
        public String msg;

    }
}
