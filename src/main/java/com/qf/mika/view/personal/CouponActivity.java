/*
 * Lists the user's coupons, fetched once from PersonalController.getCouponList. initData sets up
 * an adapter over the list with the empty layout, hides the loading layout, then sends the
 * request. A success appends the returned coupons and refreshes the adapter; a failure only shows
 * a toast. refreshNet does nothing, so this screen has no retry.
 */
package com.qf.mika.view.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.eb.baselibrary.http.onCallBack;
import com.eb.baselibrary.view.BaseActivity;
import com.qf.mika.R;
import com.qf.mika.bean.CouponListBean;
import com.qf.mika.http.PersonalController;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;

/**
 * 我的优惠券: the user's coupons that can still be used.
 */
public class CouponActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Filled once, on the single request initData makes; nothing clears it.
     */
    private final List<CouponListBean.DataBean.InfoBean> list = new ArrayList<>();

    public static void launch(Context context) {
        context.startActivity(new Intent(context, CouponActivity.class));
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
        return getString(R.string.my_coupon);
    }

    @Override
    protected void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        CommonAdapter<CouponListBean.DataBean.InfoBean> adapter = new CommonAdapter<CouponListBean.DataBean.InfoBean>(this, R.layout.item_personal_list, list) {
            @Override
            protected void convert(ViewHolder holder, CouponListBean.DataBean.InfoBean bean, int position) {
                // The first line is the amount then the name, so price 10 and name "A" give "฿10
                // A" with two spaces.
                holder.setText(R.id.tv0, "฿" + bean.price + "  " + bean.name);
                // The second line is the minimum spend and the end time, so full 100 gives "满100可用
                // " followed by end_time.
                holder.setText(R.id.tv1, "满" + bean.full + "可用  " + bean.end_time);
            }
        };
        adapter.setEmptyLayoutId(R.layout.layout_empty);
        recyclerView.setAdapter(adapter);
        // The loading layout is hidden before the request, so the empty layout shows until coupons
        // arrive.
        hideLoadingLayout();
        new PersonalController().getCouponList(this, new onCallBack<CouponListBean>() {
            @Override
            public void onSuccess(CouponListBean bean) {
                list.addAll(bean.data.info);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String errorMsg) {
                showErrorToast(errorMsg);
            }
        });
    }
}
