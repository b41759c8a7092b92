package com.qf.mika.bean;

import java.io.Serializable;

/**
 * A saved address of the user; travels in Intents and, as JSON, in the address events.
 */
public class AddressBean implements Serializable {
    public String id;
    public String name;
    public String mobile;
    public String addr;
    public String place;
    public double lat;
    public double lng;
    public String tag;
    public int is_default;
    public boolean isSelect;
}
