/*
 * Maps a store's product menu. DataBean carries one reserve product and info, a list of lists of
 * InfoBean categories. Each category has a list of ListBean products, and each product holds
 * AttrBean options. A caller walks info to a category, then list to a product, then attr to its
 * options. Every type in this tree implements Serializable, and the isCheck and cart_num fields
 * are absent from the sample, so they start false or 0.
 */
package com.qf.mika.bean;

import java.io.Serializable;
import java.util.List;

public class StoreGoodsListBean {

    /**
     * ret : 200
     * data : {"code":1,"msg":"商家商品列表","reserve":{"id":21,"use_name":"blurname123","th_name":"cc","use_price":"123456","des":"阿斯达","image":"/aa/bb.jpg","month_sales":"19","starts":"6","good_starts":"6","starts_rate":"6","evaluate":"6","repertory":"6"},"info":[[{"id":1,"use_name":"自定义分类名称","list":[{"id":21,"use_name":"blurname123","use_price":"123456","image":"/ce/eee.jpg","evaluate":"12","month_sales":"13","repertory":"14"}]}]]}
     */

    public int ret;
    public DataBean data;
    public String msg;

    public static class DataBean {
        /**
         * code : 1
         * msg : 商家商品列表
         * reserve : {"id":21,"use_name":"blurname123","th_name":"cc","use_price":"123456","des":"阿斯达","image":"/aa/bb.jpg","month_sales":"19","starts":"6","good_starts":"6","starts_rate":"6","evaluate":"6","repertory":"6"}
         * info : [[{"id":1,"use_name":"自定义分类名称","list":[{"id":21,"use_name":"blurname123","use_price":"123456","image":"/ce/eee.jpg","evaluate":"12","month_sales":"13","repertory":"14"}]}]]
         */

        public int code;
        public String msg;
        /**
         * reserve is a single product outside the category lists, and it is null when the reply
         * has no reserve key.
         */
        public ReserveBean reserve;
        /**
         * There are two levels of lists. The sample's single inner list holds one category, id 1,
         * whose list holds one product, id 21.
         */
        public List<List<InfoBean>> info;

        /**
         * The sample's reserve object includes th_name, which has no field here and is dropped.
         */
        public static class ReserveBean implements Serializable {
            /**
             * id : 21
             * use_name : blurname123
             * th_name : cc
             * use_price : 123456
             * des : 阿斯达
             * image : /aa/bb.jpg
             * month_sales : 19
             * starts : 6
             * good_starts : 6
             * starts_rate : 6
             * evaluate : 6
             * repertory : 6
             */

            public String id;
            public String use_name;
            public String use_price;
            public String des;
            public String image;
            public String month_sales;
            public String starts;
            public String good_starts;
            public String starts_rate;
            public String evaluate;
            public String repertory;
        }

        /**
         * A menu category. isCheck is absent from the sample, starts false and can mark the active
         * category.
         */
        public static class InfoBean implements Serializable{
            /**
             * id : 1
             * use_name : 自定义分类名称
             * list : [{"id":21,"use_name":"blurname123","use_price":"123456","image":"/ce/eee.jpg","evaluate":"12","month_sales":"13","repertory":"14"}]
             */

            public boolean isCheck;
            public String id;
            public String use_name;
            public List<ListBean> list;

            /**
             * A product row. cart_num is absent from the sample and starts at 0 until code sets
             * it.
             */
            public static class ListBean implements Serializable{
                public int cart_num;
                /**
                 * id : 21
                 * use_name : blurname123
                 * use_price : 123456
                 * image : /ce/eee.jpg
                 * evaluate : 12
                 * month_sales : 13
                 * repertory : 14
                 */
                public String id;
                public String use_name;
                public String use_price;
                public String image;
                public String evaluate;
                public String month_sales;
                /**
                 * repertory and the sales and rating fields are strings ("14", "13" and "12" in
                 * the sample). Parse repertory before comparing it with cart_num, which is an int.
                 */
                public String repertory;
                public String  good_starts;
                public String  starts;
                public String  starts_rate;
                /**
                 * attr is the product's list of options, and it is null when the reply omits it.
                 */
                public List<AttrBean> attr;

                /**
                 * An option entry whose level and pid fields link options in a tree. children is
                 * List<?>, so nested options have no declared type here. cart_num is a per-option
                 * int that starts at 0.
                 */
                public static class AttrBean implements  Serializable{
                    /**
                     * id : 1
                     * product_id : 1
                     * level : 1
                     * pid : 0
                     * attr_name : 中杯
                     * th_attr_name :
                     * use_attr_name : 123_1593843993
                     * price : 0
                     * use_price : 12.00
                     * children : []
                     */

                    public String id;
                    public String product_id;
                    public String level;
                    public String pid;
                    public String attr_name;
                    public String th_attr_name;
                    public String use_attr_name;
                    public String price;
                    public String use_price;
                    public List<?> children;
                    public int cart_num;
                }
            }
        }
    }
}
