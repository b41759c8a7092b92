/*
 * Loads one goods item by the "id" extra and fills its picture, name, description, price, monthly
 * sales and store name once the backend answers. showSeeRunning sets the status line's visibility
 * before the request. isRecommend decides whether the store name opens that store's page.
 */
package com.qf.mika.view.goods;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.eb.baselibrary.http.onCallBack;
import com.eb.baselibrary.util.ImageUtil;
import com.eb.baselibrary.view.BaseActivity;
import com.qf.mika.R;
import com.qf.mika.bean.ServerGoodsDetailBean;
import com.qf.mika.http.GoodsController;
import com.qf.mika.view.SearchActivity;

/**
 * 商品详情 of one goods, from the backend: its picture, name, description, price, monthly sales and
 * store. showSeeRunning when its store is resting; isRecommend when it was opened away from its
 * store (a pick of the food home), so its store's row leads to the store.
 */
public class GoodsDetailActivity extends BaseActivity {

    @BindView(R.id.ivCovert)
    ImageView ivCovert;
    @BindView(R.id.tvStatus)
    TextView tvStatus;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvDes)
    TextView tvDes;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.tvSaleNum)
    TextView tvSaleNum;
    @BindView(R.id.tvStoreName)
    TextView tvStoreName;

    /**
     * All values travel as intent extras; initData reads id and the two flags, and a missing flag
     * counts as false.
     */
    public static void launch(Activity activity, String id, int type, boolean isRecommend, boolean showSeeRunning) {
        activity.startActivity(new Intent(activity, GoodsDetailActivity.class).putExtra("id", id).putExtra("type", type)
                .putExtra("isRecommend", isRecommend).putExtra("showSeeRunning", showSeeRunning));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
    }

    @Override
    protected void initData() {
        // Set before the request, so the status line shows or hides even if the detail fails to
        // load.
        tvStatus.setVisibility(getIntent().getBooleanExtra("showSeeRunning", false) ? View.VISIBLE : View.GONE);
        new GoodsController().getGoodsDetail(getIntent().getStringExtra("id"), this, new onCallBack<ServerGoodsDetailBean>() {
            @Override
            public void onSuccess(ServerGoodsDetailBean bean) {
                hideLoadingLayout();
                // The detail is the first entry of the answer's info list.
                ServerGoodsDetailBean.DataBean.InfoBean goods = bean.data.info.get(0);
                ImageUtil.setImage(getActivity(), goods.image, ivCovert, R.drawable.icon_mika);
                tvName.setText(goods.use_name);
                tvDes.setText(goods.des);
                // The price shows as the currency sign, a space and the price string as received.
                tvPrice.setText(getString(R.string.money_sign) + " " + goods.use_price);
                tvSaleNum.setText(getString(R.string.month_sale) + " " + goods.monthly_sales);
                // goods_store is a format string that takes the store's name.
                tvStoreName.setText(getString(R.string.goods_store, goods.store.use_name));
                if (getIntent().getBooleanExtra("isRecommend", false)) {
                    // Only recommended goods link to their store. openStore is used so the page
                    // matches the store's top type.
                    tvStoreName.setOnClickListener(v -> SearchActivity.openStore(getActivity(), goods.store.id, goods.store.top_type_id));
                }
            }

            @Override
            public void onFail(String errorMsg) {
                // Failure also hides the loading layout and shows the message, leaving the screen
                // open with empty fields.
                hideLoadingLayout();
                showErrorToast(errorMsg);
            }
        });
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.goods_detail);
    }

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    @Override
    protected void refreshNet() {
    }
}
