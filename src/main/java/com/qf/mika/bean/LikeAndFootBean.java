package com.qf.mika.bean;

/**
 * A liked (or visited) store.
 */
public class LikeAndFootBean {
    public String id;
    public String store_id;
    public String name;
    public String logo;
}
