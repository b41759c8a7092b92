/*
 * Shows the user's orders and opens the detail screen that matches each order's type. getData
 * checks for a login token first. Without one, it empties the list and shows a login tip; with
 * one, it fetches page 1 and replaces the list. It runs on initData, on the login_success,
 * pay_success and logout events, and when the host calls refresh.
 */
package com.qf.mika.view.order;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.bean.OrderListNewBean;
import com.eb.baselibrary.http.onCallBack;
import com.eb.baselibrary.util.UserUtil;
import com.eb.baselibrary.view.BaseFragment;
import com.qf.mika.R;
import com.qf.mika.http.OrderController;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;

/**
 * The user's orders (MainActivity's orders tab): store, status, total and time of each; a row
 * opens the order's detail.
 */
public class OrderListFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tvTip)
    TextView tvTip;

    /**
     * Shared by the adapter and the click handler, which reads the tapped order from it by
     * position.
     */
    private final List<OrderListNewBean.DataBean.InfoBean> list = new ArrayList<>();
    private CommonAdapter<OrderListNewBean.DataBean.InfoBean> adapter;
    /**
     * Created on the first request made with a token, then reused.
     */
    private OrderController orderController;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_order_list;
    }

    @Override
    protected void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CommonAdapter<OrderListNewBean.DataBean.InfoBean>(getActivity(), R.layout.item_order_list, list) {
            @Override
            protected void convert(ViewHolder holder, OrderListNewBean.DataBean.InfoBean bean, int position) {
                // A missing header shows the fallback icon and a blank name and status.
                holder.setImageViewByGlide(R.id.ivLogo, bean.header == null ? null : bean.header.logo, R.drawable.icon_mika);
                holder.setText(R.id.tvName, bean.header == null ? "" : bean.header.name);
                // Same choice as the detail screen: status_text unless it is empty, then
                // status_txt. A null result becomes "" on the next line.
                String status = bean.header == null ? "" : (TextUtils.isEmpty(bean.header.status_text) ? bean.header.status_txt : bean.header.status_text);
                holder.setText(R.id.tvStatus, status == null ? "" : status);
                holder.setText(R.id.tvPrice, "฿" + bean.total_price);
                holder.setText(R.id.tvTime, bean.add_time == null ? "" : bean.add_time);
            }
        };
        adapter.setEmptyLayoutId(R.layout.layout_empty);
        // A row opens its order's detail: an errand order (order_type "2") the errand one.
        adapter.setOnItemClickListener((view, holder, position) -> {
            if ("2".equals(list.get(position).order_type)) {
                OrderDetailLegWorkActivity.launch(getActivity(), list.get(position).id);
            } else {
                OrderDetailActivity.launch(getActivity(), list.get(position).id);
            }
        });
        recyclerView.setAdapter(adapter);
        getData();
    }

    private void getData() {
        // The logged-out path clears any orders still shown, for example after a logout event. The
        // empty layout and the tip then stand in for the list.
        if (TextUtils.isEmpty(UserUtil.getInstanse().getToken())) {
            list.clear();
            adapter.notifyDataSetChanged();
            tvTip.setText(R.string.order_login_tip);
            return;
        }
        // Cleared before the request so the login tip does not stay up once a token exists.
        tvTip.setText("");
        if (orderController == null) orderController = new OrderController();
        // Only page 1 is requested, and each success replaces the list.
        orderController.getOrderList(1, this, new onCallBack<OrderListNewBean>() {
            @Override
            public void onSuccess(OrderListNewBean data) {
                list.clear();
                // A null info array leaves the list empty instead of failing.
                if (data.data.info != null) list.addAll(data.data.info);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String errorMsg) {
                // On failure, the previous list stays on screen.
                showErrorToast(errorMsg);
            }
        });
    }

    @Override
    public void handlerEventMessage(MessageEvent event) {
        super.handlerEventMessage(event);
        // A logout reaches getData with no token, which empties the list. A login or payment
        // reloads it.
        if (event.getMessage().equals("login_success") || event.getMessage().equals("pay_success")
                || event.getMessage().equals("logout")) {
            getData();
        }
    }

    /** Shows the list as it is now (MainActivity calls it when the tab is opened). */
    public void refresh() {
        // The adapter is created in initData, so a call made before that is ignored instead of
        // reaching getData with a null adapter.
        if (adapter != null) getData();
    }
}
