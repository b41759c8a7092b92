/*
 * Maps a product detail reply. DataBean.info holds InfoBean products with name, prices, image,
 * description, stock, cart count, a StoreBean and an attr list. Attributes form a two-level tree:
 * each AttrBean is a level-1 option, and its children are level-2 ChildrenBean options. In the
 * sample, every child's pid 1 matches its parent's id 1.
 */
package com.qf.mika.bean;

import java.util.List;

public class ServerGoodsDetailBean {

    /**
     * ret : 200
     * data : {"code":1,"msg":"商品详情","info":[{"id":"21","store_id":"8","name":"商品名称","use_name":"blurname123","th_name":"cc","use_price":"123456","price":"","image":"/ce/eee.jpg","des":"水煮肉片盖饭","store":{},"attr":[{},{}]}]}
     */

    public int ret;
    public DataBean data;
    public String msg;

    public static class DataBean {
        /**
         * code : 1
         * msg : 商品详情
         * info : [{"id":"21","store_id":"8","name":"商品名称","use_name":"blurname123","th_name":"cc","use_price":"123456","price":"","image":"/ce/eee.jpg","des":"水煮肉片盖饭","store":{},"attr":[{},{}]}]
         */

        public int code;
        public String msg;
        public List<InfoBean> info;

        public static class InfoBean {
            /**
             * id : 21
             * store_id : 8
             * name : 商品名称
             * use_name : blurname123
             * th_name : cc
             * use_price : 123456
             * price :
             * image : /ce/eee.jpg
             * des : 水煮肉片盖饭
             * store : {}
             * attr : [{},{}]
             */

            public String id;
            public String store_id;
            public String name;
            public String use_name;
            public String th_name;
            public String use_price;
            public String price;
            public String image;
            public String des;
            /**
             * This is the package-level StoreBean, since this class declares no nested type of
             * that name. The sample sends an empty object for it.
             */
            public StoreBean store;
            public List<AttrBean> attr;
            /**
             * repertory and cart_num are primitive ints, unlike the String fields around them, so
             * an absent value and zero look the same.
             */
            public int repertory;
            public int cart_num;
            public String monthly_sales;

            public static class AttrBean {
                /**
                 * isSelected is absent from the sample's attribute data. It starts false and is
                 * left for code to mark the chosen attribute.
                 */
                public boolean isSelected;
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
                 * children : [{"id":2,"product_id":222,"level":2,"pid":1,"attr_name":"加辣","th_attr_name":"123456789","use_attr_name":"dada","price":12,"use_price":"123456"},{"id":3,"product_id":"456789","level":2,"pid":1,"attr_name":"中辣","th_attr_name":"kijfsk","use_attr_name":"hghasdajihf","price":100,"use_price":"146352"},{"id":4,"product_id":123,"level":2,"pid":1,"attr_name":"加糖","th_attr_name":"gasid","use_attr_name":"qyuw","price":100,"use_price":"131"}]
                 */

                public String id;
                public String product_id;
                /**
                 * level and pid are strings that place the attribute in the tree. The sample's
                 * level-1 option has pid "0", and its children have level "2" and pid "1".
                 */
                public String level;
                public String pid;
                public String attr_name;
                public String th_attr_name;
                public String use_attr_name;
                public String price;
                public String use_price;
                public List<ChildrenBean> children;

                public static class ChildrenBean {

                    /**
                     * id : 2
                     * product_id : 222
                     * level : 2
                     * pid : 1
                     * attr_name : 加辣
                     * th_attr_name : 123456789
                     * use_attr_name : dada
                     * price : 12
                     * use_price : 123456
                     */
                    public int id;
                    /**
                     * ChildrenBean.id is an int while AttrBean.id is a String, so matching a
                     * child's pid to its parent's id needs a conversion on one side. The sample's
                     * product_id also mixes numbers and text across children.
                     */
                    public String product_id;
                    public String level;
                    public String pid;
                    public String attr_name;
                    public String th_attr_name;
                    public String use_attr_name;
                    public String price;
                    public String use_price;
                    /**
                     * Stock for each child as an int, 0 when absent.
                     */
                    public int repertory;
                }
            }
        }
    }
}
