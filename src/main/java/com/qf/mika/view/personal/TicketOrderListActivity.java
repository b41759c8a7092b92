/*
 * Lists the user's orders that carry a ticket. initData first sets up an adapter over the shared
 * list field. It then asks OrderController for page 1 of the order list and keeps only orders
 * whose ticket is present. Each row reads the ticket's session, level, area and address, and the
 * filter in onSuccess is what lets convert read bean.ticket without its own null check.
 */
package com.qf.mika.view.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.eb.baselibrary.bean.OrderListNewBean;
import com.eb.baselibrary.http.onCallBack;
import com.eb.baselibrary.view.BaseActivity;
import com.qf.mika.R;
import com.qf.mika.http.OrderController;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;

/**
 * 我的票夹: the user's orders that hold a ticket.
 */
public class TicketOrderListActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Backs the adapter and is filled only by the order request, with orders that carry a ticket.
     */
    private final List<OrderListNewBean.DataBean.InfoBean> list = new ArrayList<>();

    public static void launch(Context context) {
        context.startActivity(new Intent(context, TicketOrderListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_list);
    }

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    @Override
    protected void refreshNet() {
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.my_ticket);
    }

    @Override
    protected void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        CommonAdapter<OrderListNewBean.DataBean.InfoBean> adapter = new CommonAdapter<OrderListNewBean.DataBean.InfoBean>(this, R.layout.item_personal_list, list) {
            @Override
            protected void convert(ViewHolder holder, OrderListNewBean.DataBean.InfoBean bean, int position) {
                // A null header adds nothing before the spaces: header null, session "A", level
                // "VIP" and total_num 2 give "  A VIP x2".
                holder.setText(R.id.tv0, (bean.header == null ? "" : bean.header.name) + "  " + bean.ticket.session_name + " " + bean.ticket.level_name + " x" + bean.total_num);
                holder.setText(R.id.tv1, bean.ticket.area_name + " " + bean.ticket.address);
            }
        };
        adapter.setEmptyLayoutId(R.layout.layout_empty);
        recyclerView.setAdapter(adapter);
        // The loading layout is hidden before the request, so the list shows, empty at first,
        // while the orders load.
        hideLoadingLayout();
        // Only page 1 is requested; no further pages are fetched here.
        new OrderController().getOrderList(1, this, new onCallBack<OrderListNewBean>() {
            @Override
            public void onSuccess(OrderListNewBean bean) {
                // Rows are appended without clearing; orders with a null ticket are dropped
                // because convert reads the ticket's fields unguarded.
                for (OrderListNewBean.DataBean.InfoBean order : bean.data.info) {
                    if (order.ticket != null) list.add(order);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String errorMsg) {
                showErrorToast(errorMsg);
            }
        });
    }
}
