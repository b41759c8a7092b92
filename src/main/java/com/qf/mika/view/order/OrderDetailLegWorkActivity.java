/*
 * Shows an errand order with the same screen and request as OrderDetailActivity. Only the rows
 * placed before number, time and total change.
 */
package com.qf.mika.view.order;

import android.content.Context;
import android.content.Intent;

import com.eb.baselibrary.bean.OrderListNewBean;
import com.qf.mika.R;
import com.qf.mika.bean.KeyValueBean;

/**
 * 跑腿订单详情: as the order detail, with where the errand picks up and delivers in place of goods.
 */
public class OrderDetailLegWorkActivity extends OrderDetailActivity {

    public static void launch(Context context, String order_id) {
        context.startActivity(new Intent(context, OrderDetailLegWorkActivity.class).putExtra("order_id", order_id));
    }

    @Override
    protected void addGoods(OrderListNewBean.DataBean.InfoBean order) {
        // Four rows replace the goods: the pickup name and phone, then its address under an empty
        // key, then the recipient in the same way.
        list.add(new KeyValueBean(getString(R.string.order_pick), order.pick_name + " " + order.pick_phone));
        list.add(new KeyValueBean("", order.pick_addr));
        list.add(new KeyValueBean(getString(R.string.order_recip), order.recip_name + " " + order.recip_phone));
        list.add(new KeyValueBean("", order.recip_addr));
    }
}
