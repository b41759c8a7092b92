/*
 * Loads one supermarket store by id and spreads the answer over the page: the banner, the name,
 * the cart count and total, a three-column hot-goods grid, a horizontal category strip and a
 * three-column goods grid. showGoods rebuilds the goods grid from listCategory and the chosen
 * category index, and repaints the strip so the chosen name is coloured. A "refresh_cart_num"
 * event reloads the detail, which refills every list but keeps the chosen category; "pay_success"
 * closes the page. onClick ignores everything but Back until the detail has loaded.
 */
package com.qf.mika.view.index.supermarket;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.MultiItemTypeAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.http.onCallBack;
import com.eb.baselibrary.view.BaseActivity;
import com.qf.mika.R;
import com.qf.mika.adapter.BannerViewHolder;
import com.qf.mika.bean.SupermarketStoreDetailBean;
import com.qf.mika.http.SupermarketController;
import com.qf.mika.view.SearchActivity;
import com.qf.mika.view.goods.GoodsCarActivity;
import com.zhpan.bannerview.BannerViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 超市门店: banner, name, hot goods, goods by category with + buttons, and the cart bar.
 */
public class SupermarketStoreDetailActivity extends BaseActivity {

    @BindView(R.id.banner_view)
    BannerViewPager bannerView;
    @BindView(R.id.rlCenterSearch)
    RelativeLayout rlCenterSearch;
    @BindView(R.id.tvStoreName)
    TextView tvStoreName;
    @BindView(R.id.tvLookStoreInfo)
    TextView tvLookStoreInfo;
    @BindView(R.id.recyclerView0)
    RecyclerView recyclerView0;
    @BindView(R.id.tvLookAllHot)
    TextView tvLookAllHot;
    @BindView(R.id.recyclerView1)
    RecyclerView recyclerView1;
    @BindView(R.id.tvLookAllGoods)
    TextView tvLookAllGoods;
    @BindView(R.id.recyclerView2)
    RecyclerView recyclerView2;
    @BindView(R.id.tvCarNum)
    TextView tvCarNum;
    @BindView(R.id.tvLookCar)
    TextView tvLookCar;
    @BindView(R.id.tvTotalPrice)
    TextView tvTotalPrice;
    @BindView(R.id.tvGoodsTitle)
    TextView tvGoodsTitle;
    @BindView(R.id.tvTopCarNum)
    TextView tvTopCarNum;
    @BindView(R.id.ivHeaderBack)
    ImageView ivHeaderBack;
    @BindView(R.id.ivGoodsCar)
    ImageView ivGoodsCar;
    @BindView(R.id.rlHeaderSearch)
    RelativeLayout rlHeaderSearch;
    @BindView(R.id.clHeader)
    ConstraintLayout clHeader;

    /**
     * The store id, used for the detail, search, hot goods and cart.
     */
    String id;
    String type_id;
    /** Null until the detail has loaded. */
    SupermarketStoreDetailBean.DataBean.InfoBean infoBean;
    /** The category whose goods are shown; -1 for all goods. */
    int category = -1;
    /**
     * listHot and listCategory are refilled from each detail load.
     */
    List<SupermarketStoreDetailBean.DataBean.InfoBean.GoodsBean> listHot = new ArrayList<>();
    List<SupermarketStoreDetailBean.DataBean.InfoBean.CategoryBean> listCategory = new ArrayList<>();
    /**
     * Derived from listCategory by showGoods, never filled from the answer directly.
     */
    List<SupermarketStoreDetailBean.DataBean.InfoBean.GoodsBean> listGoods = new ArrayList<>();
    CommonAdapter<SupermarketStoreDetailBean.DataBean.InfoBean.GoodsBean> adapterHot;
    CommonAdapter<SupermarketStoreDetailBean.DataBean.InfoBean.CategoryBean> adapterCategory;
    CommonAdapter<SupermarketStoreDetailBean.DataBean.InfoBean.GoodsBean> adapterGoods;

    /**
     * @param type_id the store's home tile, handed on to the hot goods and the cart ("8" is a
     *                service's)
     */
    public static void launch(Activity activity, String id, String type_id) {
        activity.startActivity(new Intent(activity, SupermarketStoreDetailActivity.class).putExtra("id", id).putExtra("type_id", type_id));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supermarket_store_detail);
    }

    @Override
    protected void initData() {
        id = getIntent().getStringExtra("id");
        type_id = getIntent().getStringExtra("type_id");
        // Both goods grids use the adapter built by SupermarketTypeGoodsListFragment.goodsAdapter.
        // With nested scrolling off, they scroll with the page rather than on their own.
        recyclerView0.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView0.setNestedScrollingEnabled(false);
        recyclerView0.setAdapter(adapterHot = SupermarketTypeGoodsListFragment.goodsAdapter(this, listHot));
        recyclerView2.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView2.setNestedScrollingEnabled(false);
        recyclerView2.setAdapter(adapterGoods = SupermarketTypeGoodsListFragment.goodsAdapter(this, listGoods));
        recyclerView1.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView1.setAdapter(adapterCategory = new CommonAdapter<SupermarketStoreDetailBean.DataBean.InfoBean.CategoryBean>(this, R.layout.item_supermarket_type, listCategory) {
            @Override
            protected void convert(ViewHolder holder, SupermarketStoreDetailBean.DataBean.InfoBean.CategoryBean bean, int position) {
                holder.setText(R.id.tv, bean.use_name);
                // The chosen position is coloured main_color and the rest color_text; with -1 none
                // is coloured.
                holder.setTextColor(R.id.tv, getResources().getColor(position == category ? R.color.main_color : R.color.color_text));
            }
        });
        adapterCategory.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position indexes listCategory directly.
                category = position;
                showGoods();
            }
        });
        getDetail();
    }

    private void getDetail() {
        new SupermarketController().getStoreDetail(id, this, new onCallBack<SupermarketStoreDetailBean>() {
            @Override
            public void onSuccess(SupermarketStoreDetailBean bean) {
                hideLoadingLayout();
                // The detail is the first element of info.
                setData(bean.data.info.get(0));
            }

            @Override
            public void onFail(String errorMsg) {
                showErrorToast(errorMsg);
                // Only a failed first load closes the page; a failed reload keeps the shown data.
                if (infoBean == null) finish();
            }
        });
    }

    private void setData(SupermarketStoreDetailBean.DataBean.InfoBean infoBean) {
        // The banner is made once; a reload for the cart leaves it playing.
        if (this.infoBean == null) {
            // The banner turns every 3000 ms, loops and plays on its own.
            bannerView.setInterval(3000)
                    .setCanLoop(true)
                    .setAutoPlay(true)
                    .setIndicatorColor(Color.parseColor("#88ffffff"), Color.parseColor("#ffffffff"))
                    .setHolderCreator(new BannerViewHolder(this, R.layout.item_banner_food))
                    .create(infoBean.banner);
        }
        // Set after the banner check, because that check reads the previous value.
        this.infoBean = infoBean;
        tvStoreName.setText(infoBean.use_name);
        // The bottom bar and the header show the same cart count.
        tvCarNum.setText("" + infoBean.cart.count);
        tvTopCarNum.setText("" + infoBean.cart.count);
        tvTotalPrice.setText(getString(R.string.money_sign) + infoBean.cart.price);
        listHot.clear();
        listHot.addAll(infoBean.hot);
        adapterHot.notifyDataSetChanged();
        listCategory.clear();
        listCategory.addAll(infoBean.categories);
        showGoods();
    }

    /** The chosen category's goods, or all goods. */
    private void showGoods() {
        listGoods.clear();
        for (int i = 0; i < listCategory.size(); i++) {
            // Example: three categories with 2, 3 and 4 goods give 9 goods for -1 and 3 goods for
            // category 1.
            if (category == -1 || category == i) listGoods.addAll(listCategory.get(i).goods);
        }
        // The title is the all-goods string, or the chosen category's name.
        tvGoodsTitle.setText(category == -1 ? getString(R.string.supermarket_all_goods) : listCategory.get(category).use_name);
        adapterGoods.notifyDataSetChanged();
        // The strip is repainted so its colouring follows the new category.
        adapterCategory.notifyDataSetChanged();
    }

    /**
     * Dispatches this page's header, search, info, hot, all-goods and cart views by id.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.ivHeaderBack) {
            finish();
            return;
        }
        // Every other action needs the loaded detail, so until then the clicks are ignored.
        if (infoBean == null) return;
        switch (view.getId()) {
            case R.id.rlCenterSearch:
            case R.id.rlHeaderSearch:
                // Search is opened with 1 and this store's id.
                SearchActivity.launch(this, 1, id);
                break;
            case R.id.tvLookStoreInfo:
                SupermarketStoreInfoActivity.launch(this, infoBean);
                break;
            case R.id.tvLookAllHot:
                SupermarketStoreHotGoodsActivity.launch(this, id, type_id);
                break;
            case R.id.tvLookAllGoods:
                // Goes back to showing every category's goods.
                category = -1;
                showGoods();
                break;
            case R.id.tvLookCar:
            case R.id.ivGoodsCar:
                // The cart opens only when it holds something. The fourth argument is true only
                // for type_id "8".
                if (infoBean.cart.count > 0) {
                    GoodsCarActivity.launch(getActivity(), id, infoBean.use_name, "8".equals(type_id), false, infoBean.lng, infoBean.lat);
                }
                break;
        }
    }

    @Override
    public void handlerEventMessage(MessageEvent messageEvent) {
        super.handlerEventMessage(messageEvent);
        if (messageEvent.getMessage().equals("refresh_cart_num")) {
            getDetail();
        } else if (messageEvent.getMessage().equals("pay_success")) {
            // The page closes once a payment succeeds.
            finish();
        }
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    public boolean titleBarIsGone() {
        // The page draws its own header in clHeader, so the base title bar is hidden and
        // setTitleText returns null.
        return true;
    }

    @Override
    protected void refreshNet() {
    }
}
