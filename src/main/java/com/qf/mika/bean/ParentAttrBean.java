package com.qf.mika.bean;

import java.io.Serializable;

/**
 * Java-serializable copy of one attribute row. Every field is a String, so values such as price
 * "100" or level "1" must be parsed before arithmetic or comparison.
 */
public class ParentAttrBean implements Serializable {
    //    "id": "142",
//            "product_id": "dd_dd_e3557067aaf765ec25cc8077c77dfe21",
//            "level": "1",
//            "pid": "0",
//            "attr_name": "测试规格1",
//            "th_attr_name": "cc",
//            "use_attr_name": "137_1633585024",
//            "price": "100",
//            "use_price": "nbsj",
//            "th_price": "90",
//            "is_del": "1"
    public String id;
    public String product_id;
    public String level;
    public String pid;
    public String attr_name;
    public String th_attr_name;
    public String use_attr_name;
    public String price;
    public String use_price;
    public String th_price;
    public String is_del;
}
