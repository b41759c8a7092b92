package com.qf.mika.bean;

import java.util.List;

/**
 * Reply of adding an address: info[0] is the saved address with its new id.
 */
public class AddAddressBean {
    public int ret;
    public DataBean data;
    public String msg;

    public static class DataBean {
        public int code;
        public String msg;
        public List<AddressBean> info;
    }
}
