/*
 * Holds one store as a flat Serializable record. It covers names, rating, thumbnail, distance,
 * timing, category, area, circle, sales and comment counts, coordinates, opening state and hours.
 * A product_list holds the store's ProductBean items.
 */
package com.qf.mika.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Describe:商品列表data
 */
public class StoreBean  implements  Serializable{
    public String id;
    public String name;
    public String th_name;
    public String stars;
    public String use_name;
    public String thumb;
    public String distance;
    public String time;
    public String up_to_send;
    public String type_name;
    public String type_id;
    public String comment;
    public String store_area_id;
    public String open_reserve;
    public String top_type_id;
    public String circle_id;
    /**
     * per_capita is a boxed Double, while most other numbers here are String or int. It is null
     * when absent, and unboxing it then throws.
     */
    public Double per_capita;
    public String circle_name;
    public int store_shipping_type;
    public String monthly_sales;
    public String default_positive_comments;
    public String comment_count;
    public String recommend;
    public int store_attr_type;// 0 单规格 1多规格
    /**
     * lat and lng are strings and need parsing before use as coordinates.
     */
    public String lat;
    public String lng;
    public int operating_state;
    public String open_time;
    public String open_date;
    public List<ProductBean> product_list;

    /**
     * ProductBean holds a product's price, stock, sales and rating values, all as strings.
     */
    public class ProductBean implements Serializable{
        public String  id;
        public String  evaluate;
        public String  use_price;
        public String  repertory;
        public String  month_sales;
        public String  use_name;
        public String  good_starts;
        public String  starts;
        public String  starts_rate;
        public String  image;
    }


}
