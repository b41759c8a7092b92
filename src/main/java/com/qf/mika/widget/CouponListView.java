/*
 * Shows the coupons that GoodsController returns for a store and price, with a check mark on the
 * coupon whose couponid equals currentId. setUsetype stores the usage type and loads the list;
 * after each load the row count goes to CouponCallBack.countCallBack. Taps report a choice only
 * when usetype is 1: the tapped coupon, or null if it is already the current one. The view never
 * changes currentId itself; the owner passes the choice back through setCurrentId to move the
 * check mark.
 */
package com.qf.mika.widget;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.http.onCallBack;
import com.qf.mika.R;
import com.qf.mika.bean.CouponDataBean;
import com.qf.mika.bean.CouponListBean;
import com.qf.mika.http.GoodsController;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's coupons for an order of a store, usable (1) or not (2) at its price, as
 * GoodsController finds them. A tap on a usable coupon chooses it, a tap on the chosen one chooses
 * none; the choice and the count go to the CouponCallBack.
 */
public class CouponListView extends RecyclerView {

    public interface CouponCallBack {
        void selectedCallBack(CouponListBean.DataBean.InfoBean selectedCouponInfoBean);

        void countCallBack(int count);
    }

    private final List<CouponListBean.DataBean.InfoBean> list = new ArrayList<>();
    private final CommonAdapter<CouponListBean.DataBean.InfoBean> adapter;
    private CouponCallBack couponCallBack;
    /**
     * Never null: setCurrentId turns null into "", which means no coupon is chosen.
     */
    private String currentId = "";
    /**
     * Only the value 1 makes taps report a choice; any other value just lists.
     */
    private int usetype;

    public CouponListView(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        adapter = new CommonAdapter<CouponListBean.DataBean.InfoBean>(context, R.layout.item_personal_list, list) {
            @Override
            protected void convert(com.eb.baselibrary.adapter.ViewHolder holder, CouponListBean.DataBean.InfoBean bean, int position) {
                holder.setText(R.id.tv0, "฿" + bean.price + "  " + bean.name);
                holder.setText(R.id.tv1, "满" + bean.full + "可用  " + bean.end_time);
                holder.setText(R.id.tvEdit, "✓");
                // The check mark shows only on the row whose couponid matches currentId.
                holder.setVisible(R.id.tvEdit, bean.couponid.equals(currentId));
            }
        };
        adapter.setEmptyLayoutId(R.layout.layout_empty);
        setAdapter(adapter);
        adapter.setOnItemClickListener((view, holder, position) -> {
            if (usetype == 1 && couponCallBack != null) {
                // Tapping the current coupon reports null to deselect it; tapping any other row
                // reports that row.
                couponCallBack.selectedCallBack(list.get(position).couponid.equals(currentId) ? null : list.get(position));
            }
        });
    }

    public void setCouponCallBack(CouponCallBack couponCallBack) {
        this.couponCallBack = couponCallBack;
    }

    /**
     * Loads the list; the view must be attached to a screen, whose lifecycle the request follows.
     */
    public void setUsetype(int usetype, String storeId, String price) {
        this.usetype = usetype;
        // usetype goes into the request as text, for example 1 becomes "1".
        new GoodsController().getCouponData(storeId, price, usetype + "", (LifecycleOwner) getContext(), new onCallBack<CouponDataBean>() {
            @Override
            public void onSuccess(CouponDataBean bean) {
                list.clear();
                // Only the first group in info is shown; the list is cleared first, so each call
                // replaces the rows.
                list.addAll(bean.data.info.get(0));
                adapter.notifyDataSetChanged();
                if (couponCallBack != null) {
                    // The count is the number of rows now listed, reported after the adapter
                    // refresh.
                    couponCallBack.countCallBack(list.size());
                }
            }

            @Override
            public void onFail(String errorMsg) {
            }
        });
    }

    public void setCurrentId(String couponId) {
        // Every row is rebound so the check mark moves to the new choice.
        currentId = couponId == null ? "" : couponId;
        adapter.notifyDataSetChanged();
    }
}
