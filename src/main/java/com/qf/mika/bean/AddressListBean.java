/*
 * Reply whose data.info lists the addresses; ret and msg sit at the top level, and code and msg
 * inside data.
 */
package com.qf.mika.bean;

import java.util.List;

/**
 * The user's saved addresses.
 */
public class AddressListBean {
    public int ret;
    public DataBean data;
    public String msg;

    public static class DataBean {
        public int code;
        public String msg;
        public List<AddressBean> info;
    }
}
