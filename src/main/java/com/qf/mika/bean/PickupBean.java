package com.qf.mika.bean;

/**
 * Describe:自提数据
 */
public class PickupBean {
    /**
     * id : 1
     * store_id : 1
     * name : 自提点名称
     * address : 详细地址
     * doorplate : 门牌号
     * pickup_date : 取货时间
     * pickup_phone : 取货联系电话
     */
    public String id;
    /**
     * All values are strings, including ids, date and phone, so no format is checked here.
     */
    public String store_id;
    public String name;
    public String address;
    public String doorplate;
    public String pickup_date;
    public String pickup_phone;
}
