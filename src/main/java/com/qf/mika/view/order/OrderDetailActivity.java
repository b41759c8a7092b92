/*
 * Fetches one order by the order_id extra and shows its store name and status above a key-value
 * list. getData takes the first element of info and rebuilds the shared list in a fixed order: the
 * rows from addGoods, then number, time and total. addGoods is the step subclasses override, so
 * they change only those first rows. The header, network handling and trailing rows stay the same.
 * A failed request shows the network-error layout, and refreshNet retries the same request.
 */
package com.qf.mika.view.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.eb.baselibrary.bean.OrderListNewBean;
import com.eb.baselibrary.http.onCallBack;
import com.eb.baselibrary.view.BaseActivity;
import com.qf.mika.R;
import com.qf.mika.bean.KeyValueBean;
import com.qf.mika.http.OrderController;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;

/**
 * 订单详情: the order's store and status, its goods, number, time and total.
 */
public class OrderDetailActivity extends BaseActivity {

    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvStatus)
    TextView tvStatus;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Protected so a subclass's addGoods can append rows. The adapter reads this list directly, so
     * each rebuild ends with notifyDataSetChanged.
     */
    protected final List<KeyValueBean> list = new ArrayList<>();
    private CommonAdapter<KeyValueBean> adapter;

    public static void launch(Context context, String order_id) {
        context.startActivity(new Intent(context, OrderDetailActivity.class).putExtra("order_id", order_id));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
    }

    @Override
    protected void initData() {
        hideLoadingLayout();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonAdapter<KeyValueBean>(this, R.layout.item_key_value_32dp, list) {
            @Override
            protected void convert(ViewHolder holder, KeyValueBean bean, int position) {
                // A null key or value becomes an empty string, so a row with a missing field still
                // binds.
                holder.setText(R.id.tvKey, bean.key == null ? "" : bean.key);
                holder.setText(R.id.tvValue, bean.value == null ? "" : bean.value);
            }
        };
        recyclerView.setAdapter(adapter);
        getData();
    }

    private void getData() {
        showProgressDialog();
        new OrderController().getOrderDetail(getIntent().getStringExtra("order_id"), this, new onCallBack<OrderListNewBean>() {
            @Override
            public void onSuccess(OrderListNewBean data) {
                dismissProgressDialog();
                // Only the first entry of info is displayed.
                OrderListNewBean.DataBean.InfoBean order = data.data.info.get(0);
                if (order.header != null) {
                    tvName.setText(order.header.name);
                    // status_text is shown when it is non-empty; otherwise status_txt is shown.
                    tvStatus.setText(TextUtils.isEmpty(order.header.status_text) ? order.header.status_txt : order.header.status_text);
                }
                // Clearing first keeps a retry from appending a second copy of every row.
                list.clear();
                addGoods(order);
                list.add(new KeyValueBean(getString(R.string.order_no), order.order_no));
                list.add(new KeyValueBean(getString(R.string.order_time), order.add_time));
                // The total gets a ฿ prefix, so a total_price of 120 shows as "฿120".
                list.add(new KeyValueBean(getString(R.string.order_total), "฿" + order.total_price));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String errorMsg) {
                dismissProgressDialog();
                showErrorToast(errorMsg);
                // After the error toast, the network-error layout replaces the content. Retrying
                // from it goes through refreshNet.
                showNetException();
            }
        });
    }

    /** One row a product: name and price. */
    protected void addGoods(OrderListNewBean.DataBean.InfoBean order) {
        // An order without a product list adds no goods rows, leaving only number, time and total.
        if (order.product == null) return;
        for (OrderListNewBean.DataBean.InfoBean.ProductBean product : order.product) {
            list.add(new KeyValueBean(product.use_name, "฿" + product.use_price));
        }
    }

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    @Override
    protected void refreshNet() {
        // Hides the error layout before requesting again.
        hideLoadingLayout();
        getData();
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.order_detail);
    }
}
