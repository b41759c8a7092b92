/*
 * Loads the store's detail and its service list in two independent requests, both keyed by id and
 * XUtil.test_city_id. A +/- on a row asks the backend to change that service's count. On success
 * it changes the row's count locally and reloads the detail so the cart bar shows the new total. A
 * "refresh_cart_num" event reloads both requests. infoBean also serves as the loaded flag: until
 * it is set, the cart bar does nothing and a failed detail load closes the page.
 */
package com.qf.mika.view.index.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.http.onCallBack;
import com.eb.baselibrary.util.ImageUtil;
import com.eb.baselibrary.view.BaseActivity;
import com.qf.mika.R;
import com.qf.mika.bean.StoreDetailBean;
import com.qf.mika.bean.StoreGoodsListBean;
import com.qf.mika.bean.UpdataCartNumBean;
import com.qf.mika.http.StoreController;
import com.qf.mika.util.LoginUtil;
import com.qf.mika.util.XUtil;
import com.qf.mika.view.goods.GoodsCarActivity;
import com.qf.mika.widget.AddButtonView;
import com.qf.mika.widget.BottomGoodsCarView;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;

/**
 * 服务商家详情: the service store of the given id: its picture, name, score and address, its services
 * with their price and a +/- that changes the user's cart of the store, and the cart bar that opens
 * the service cart.
 */
public class ServiceStoreDetailActivity extends BaseActivity {

    @BindView(R.id.ivStore)
    ImageView ivStore;
    @BindView(R.id.tvStoreName)
    TextView tvStoreName;
    @BindView(R.id.tvScore)
    TextView tvScore;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.goodsCarView)
    BottomGoodsCarView goodsCarView;

    /**
     * The store id from the intent, used by every request and by the cart.
     */
    String id;
    /** Null until the detail has loaded. */
    StoreDetailBean.DataBean.InfoBean infoBean;
    /**
     * A flat list of every category's services backing the adapter; the categories themselves are
     * not kept.
     */
    final List<StoreGoodsListBean.DataBean.InfoBean.ListBean> list = new ArrayList<>();
    CommonAdapter<StoreGoodsListBean.DataBean.InfoBean.ListBean> adapter;
    /**
     * One controller is shared by all of this page's requests.
     */
    StoreController storeController = new StoreController();

    public static void launch(Context context, String id) {
        context.startActivity(new Intent(context, ServiceStoreDetailActivity.class).putExtra("id", id));
    }

    /** The hot strip's form; what its flag means its callers don't say, and the page is the same. */
    public static void launch(Context context, String id, boolean flag) {
        // The flag is dropped and the page opens as from the plain form.
        launch(context, id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_store_detail);
    }

    @Override
    protected void initData() {
        id = getIntent().getStringExtra("id");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The row layout is shared with the store menu; convert hides the views this page does not
        // use.
        recyclerView.setAdapter(adapter = new CommonAdapter<StoreGoodsListBean.DataBean.InfoBean.ListBean>(this, R.layout.item_store_menu_goods, list) {
            @Override
            protected void convert(ViewHolder holder, StoreGoodsListBean.DataBean.InfoBean.ListBean bean, int position) {
                // The store menu's row, without the menu's category column beside it.
                ((ViewGroup.MarginLayoutParams) holder.getView(R.id.clRoot).getLayoutParams()).leftMargin = 0;
                holder.setImageViewByGlide(R.id.ivCovert, bean.image, R.drawable.icon_mika);
                holder.setText(R.id.tvGoodsName, bean.use_name);
                holder.setText(R.id.tvSaleNum, getString(R.string.month_sale) + bean.month_sales);
                holder.setText(R.id.tvPrice, bean.use_price);
                holder.setText(R.id.tvNum, bean.cart_num + "");
                holder.setGone(R.id.tvSelectSize, true);
                holder.setGone(R.id.tvSelectNum, true);
                // At zero the - button and the count are hidden, so only + can be pressed.
                // Example: cart_num 0 shows only +; after a successful +, cart_num 1 shows -, "1"
                // and +.
                holder.setVisible(R.id.ivSub, bean.cart_num > 0);
                holder.setVisible(R.id.tvNum, bean.cart_num > 0);
                // ivSub and ivAdd are AddButtonViews and show the request's progress.
                holder.getView(R.id.ivSub).setOnClickListener(v -> updataCartNum(bean, -1, holder.getView(R.id.ivSub)));
                holder.getView(R.id.ivAdd).setOnClickListener(v -> updataCartNum(bean, 1, holder.getView(R.id.ivAdd)));
            }
        });
        goodsCarView.setToCartClickListener(() -> {
            // Opens the cart only after the detail has loaded and the cart is not empty.
            if (infoBean != null && infoBean.cart.count > 0) {
                GoodsCarActivity.launch(getActivity(), id, infoBean.use_name, true, false, infoBean.lng, infoBean.lat);
            }
        });
        // The two requests run independently; either answer may arrive first.
        getDetail();
        getServices();
    }

    private void getDetail() {
        storeController.getStoreDetail(XUtil.test_city_id, id, this, new onCallBack<StoreDetailBean>() {
            @Override
            public void onSuccess(StoreDetailBean bean) {
                hideLoadingLayout();
                // The detail is the first element of info.
                infoBean = bean.data.info.get(0);
                ImageUtil.setImage(getActivity(), infoBean.thumb, ivStore, R.drawable.icon_mika);
                tvStoreName.setText(infoBean.use_name);
                tvScore.setText(infoBean.stars + "  " + getString(R.string.month_sale) + infoBean.month_sales);
                tvAddress.setText(getString(R.string.store_address) + infoBean.address);
                // The cart bar is refreshed from the detail's cart on every load, which is how a
                // +/- reaches the bar.
                goodsCarView.setGoodsNum(infoBean.cart.count);
                goodsCarView.setTotalPrice(infoBean.cart.price);
            }

            @Override
            public void onFail(String errorMsg) {
                showErrorToast(errorMsg);
                // Only a failed first load closes the page; a failed reload after a cart change
                // leaves it open.
                if (infoBean == null) finish();
            }
        });
    }

    /** The store's services of every category, with the user's count of each. */
    private void getServices() {
        storeController.getFoodType(XUtil.test_city_id, id, this, new onCallBack<StoreGoodsListBean>() {
            @Override
            public void onSuccess(StoreGoodsListBean bean) {
                // The list is cleared before it is filled, so a refresh does not duplicate rows.
                list.clear();
                // Categories are appended in the order received, each with its services in order.
                for (StoreGoodsListBean.DataBean.InfoBean category : bean.data.info.get(0)) list.addAll(category.list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String errorMsg) {
                showErrorToast(errorMsg);
            }
        });
    }

    private void updataCartNum(StoreGoodsListBean.DataBean.InfoBean.ListBean bean, int num, AddButtonView button) {
        if (LoginUtil.interceptLogin(this)) return;
        // start() begins the button's progress; onSuccess or onFail ends it.
        button.start();
        // The change is sent as the text "1" or "-1".
        storeController.updataCartNum(bean.id, null, num + "", this, new onCallBack<UpdataCartNumBean>() {
            @Override
            public void onSuccess(UpdataCartNumBean data) {
                button.onSuccess();
                // The local count changes only after the backend accepts the change. Example: 2
                // with -1 becomes 1; 1 with -1 becomes 0 and hides - and the count.
                bean.cart_num += num;
                adapter.notifyDataSetChanged();
                // Reloading the detail updates the cart bar's count and price.
                getDetail();
            }

            @Override
            public void onFail(String errorMsg) {
                // On failure the row's count stays as it was.
                button.onFail();
                showErrorToast(errorMsg);
            }
        });
    }

    @Override
    public void handlerEventMessage(MessageEvent messageEvent) {
        super.handlerEventMessage(messageEvent);
        // Both lists are reloaded because the cart may have changed on another page.
        if (messageEvent.getMessage().equals("refresh_cart_num")) {
            getDetail();
            getServices();
        }
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.service_store_detail);
    }

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    @Override
    protected void refreshNet() {
    }
}
