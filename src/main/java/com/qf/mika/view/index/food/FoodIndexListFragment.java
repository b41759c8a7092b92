/*
 * Shows a vertical list of stores, one row per StoreBean, taken from the fragment arguments under
 * the key "list". initData reads the list and passes it to initRecyclerView. That method builds an
 * adapter whose convert fills each row's text, badges and tags. convert also resizes the row
 * depending on whether the store has recommended products; rows that do get a nested horizontal
 * product list from setChildRecommend. Tapping a row opens the store detail screen with that
 * store's id. The last row's bottom margin depends on the shared IndexFragment.floatOrderBean,
 * which is read every time a row is bound.
 */
package com.qf.mika.view.index.food;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.MultiItemTypeAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.eb.baselibrary.util.DisplayUtil;
import com.eb.baselibrary.view.BaseFragment;
import com.eb.baselibrary.widget.RoundImageView;
import com.qf.mika.R;
import com.qf.mika.bean.StoreBean;
import com.qf.mika.view.index.IndexFragment;
import com.qf.mika.view.index.store.StoreDetailByCoordinatorLayoutActivity;

import java.util.List;

/**
 * 美食首页-店铺列表
 * 这里有个recyclerView的逻辑。
 */
public class FoodIndexListFragment extends BaseFragment {

    /**
     * Used directly by initRecyclerView, so it must already be bound when initData runs.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_index_list;
    }

    @Override
    protected void initData() {
        // Without arguments the list is left without a layout manager or adapter.
        if (getArguments() == null) {
            return;
        }

        // Unchecked cast: the "list" argument must be a serializable List of StoreBean. A missing
        // key gives null, which is passed unchanged to the adapter.
        List<StoreBean> list = (List<StoreBean>) getArguments().getSerializable("list");

        initRecyclerView(list);
    }

    /**
     * 初始化recyclerView
     */
    private void initRecyclerView(List<StoreBean> mData) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));

        // mData is captured by both convert and the click listener, so adapter positions index the
        // same list the rows show.
        CommonAdapter<StoreBean> adapter = new CommonAdapter<StoreBean>(getActivity().getApplicationContext(), R.layout.item_food_index_store, mData) {

            @Override
            protected void convert(ViewHolder holder, StoreBean bean, int position) {
                ConstraintLayout clRoot = holder.getView(R.id.clRoot);
                // The cast requires clRoot to be the row's top-level view directly inside the
                // RecyclerView.
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) clRoot.getLayoutParams();

                // With 5 stores only position 4 gets a margin: 100dp while floatOrderBean is set,
                // otherwise 40dp. Every other row is reset to 0 because holders are recycled, and
                // a reused former last row would otherwise keep its margin.
                if (position == mData.size() - 1) {
                    if (IndexFragment.floatOrderBean != null) {
                        layoutParams.bottomMargin = DisplayUtil.dip2px(getActivity(), 100);
                    } else {
                        layoutParams.bottomMargin = DisplayUtil.dip2px(getActivity(), 40);
                    }
                } else {
                    layoutParams.bottomMargin = 0;
                }


                holder.setImageViewByGlide(R.id.ivCovert, bean.thumb, R.drawable.icon_mika);
                holder.setText(R.id.tvName, bean.name);
                holder.setText(R.id.tvScore, bean.stars);
                holder.setText(R.id.tvSaleNum, "月销" + bean.monthly_sales);
                holder.setText(R.id.tvTypeName, bean.type_name);
                holder.setText(R.id.tvDistance, bean.distance);

                holder.setVisible(R.id.llStoreShippingType, true);

                // Only the exact string "1" shows the group tag; null or any other value hides it
                // with gone.
                if ("1".equals(bean.open_reserve)) {
                    holder.setVisible(R.id.llStoreGroup, true);
                } else {
                    holder.setGone(R.id.llStoreGroup, true);
                }

                // Only shipping type 0 gets the crown and white text; any other value gets the
                // grey style. Both branches set text, colour and background so a recycled row does
                // not keep the previous style.
                if (bean.store_shipping_type == 0) {
                    holder.setVisible(R.id.ivCrown, true);
                    holder.setText(R.id.tvStoreShippingType, "米卡专送");
                    holder.setTextColor(R.id.tvStoreShippingType, Color.WHITE);
                    holder.setBackgroundDrawable(R.id.llStoreShippingType, getResources().getDrawable(R.drawable.bg_radiu3_f9b247));
                } else {
                    holder.setGone(R.id.ivCrown, true);
                    holder.setText(R.id.tvStoreShippingType, "商家自送");
                    holder.setTextColor(R.id.tvStoreShippingType, Color.parseColor("#929292"));
                    holder.setBackgroundDrawable(R.id.llStoreShippingType, getResources().getDrawable(R.drawable.bg_radiu3_stroke_db));
                }

                // A null or empty comment hides the tag; otherwise the comment text is shown in
                // it.
                if (TextUtils.isEmpty(bean.default_positive_comments)) {
                    holder.setVisible(R.id.tvTag, false);
                } else {
                    holder.setVisible(R.id.tvTag, true);
                    holder.setText(R.id.tvTag, bean.default_positive_comments);
                }

                /**
                 * 店铺 类型
                 * 1: 品牌 2:新店  3:连锁  4:自营
                 */
                if (bean.store_attr_type == 1) {
                    holder.setVisible(R.id.tvStoreAttrType, true);
                    holder.setText(R.id.tvStoreAttrType, "品牌");
                    holder.setBackgroundDrawable(R.id.tvStoreAttrType, getResources().getDrawable(R.drawable.icon_store_attr_type03));
                } else if (bean.store_attr_type == 2) {
                    holder.setVisible(R.id.tvStoreAttrType, true);
                    holder.setText(R.id.tvStoreAttrType, "新店");
                    holder.setBackgroundDrawable(R.id.tvStoreAttrType, getResources().getDrawable(R.drawable.icon_store_attr_type02));
                } else if (bean.store_attr_type == 3) {
                    holder.setVisible(R.id.tvStoreAttrType, true);
                    holder.setText(R.id.tvStoreAttrType, "连锁");
                    holder.setBackgroundDrawable(R.id.tvStoreAttrType, getResources().getDrawable(R.drawable.icon_store_attr_type04));
                } else if (bean.store_attr_type == 4) {
                    holder.setVisible(R.id.tvStoreAttrType, true);
                    holder.setText(R.id.tvStoreAttrType, "自营");
                    holder.setBackgroundDrawable(R.id.tvStoreAttrType, getResources().getDrawable(R.drawable.icon_store_attr_type01));
                } else {
                    // Any value outside 1–4, including 0, hides the label.
                    holder.setVisible(R.id.tvStoreAttrType, false);
                }


                RoundImageView ivCovert = holder.getView(R.id.ivCovert);
                View viewPosition = holder.getView(R.id.viewPosition);

                // These casts require ivCovert and viewPosition to sit directly in a
                // ConstraintLayout.
                ConstraintLayout.LayoutParams ivCovertParams = (ConstraintLayout.LayoutParams) ivCovert.getLayoutParams();
                ConstraintLayout.LayoutParams viewPositionParams = (ConstraintLayout.LayoutParams) viewPosition.getLayoutParams();


                // The recommend style needs recommend equal to "1" and a non-empty product_list; a
                // flagged store with no products falls back to the plain style.
                if (bean.recommend != null && bean.recommend.equals("1") && bean.product_list != null && bean.product_list.size() > 0) {
                    // 用于推荐的样式
                    layoutParams.height = DisplayUtil.dip2px(getActivity(), 150);

                    // Recommend rows are 150dp tall with a 76×126dp cover and a 62dp position
                    // view; plain rows are 96dp tall with a 96×72dp cover and a 72dp position
                    // view.
                    ivCovertParams.width = DisplayUtil.dip2px(getActivity(), 76);
                    ivCovertParams.height = DisplayUtil.dip2px(getActivity(), 126);
                    viewPositionParams.height = DisplayUtil.dip2px(getActivity(), 62);

                    RecyclerView recyclerViewRecommend = holder.getView(R.id.recyclerViewRecommend);
                    setChildRecommend(recyclerViewRecommend, bean.product_list);
                } else {
                    // 一般样式
                    layoutParams.height = DisplayUtil.dip2px(getActivity(), 96);
                    ivCovertParams.width = DisplayUtil.dip2px(getActivity(), 96);
                    ivCovertParams.height = DisplayUtil.dip2px(getActivity(), 72);
                    viewPositionParams.height = DisplayUtil.dip2px(getActivity(), 72);
                }


                // The changed params are set back on each view so the new sizes and margins take
                // effect.
                clRoot.setLayoutParams(layoutParams);
                viewPosition.setLayoutParams(viewPositionParams);
                ivCovert.setLayoutParams(ivCovertParams);


            }
        };

        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes mData directly, so the list must not change without the adapter
                // being told.
                StoreDetailByCoordinatorLayoutActivity.launch(getActivity(), mData.get(position).id);
            }
        });
    }

    /**
     * Called every time a recommend row is bound, so each binding gets a new horizontal layout
     * manager and adapter for that row's products.
     */
    private void setChildRecommend(RecyclerView recyclerViewRecommend, List<StoreBean.ProductBean> productBeans) {

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewRecommend.setLayoutManager(layoutManager);
        // Nested scrolling is turned off so the inner list's scrolling is not passed on to its
        // scrolling parents.
        recyclerViewRecommend.setNestedScrollingEnabled(false);

        CommonAdapter recommendAdapter = new CommonAdapter<StoreBean.ProductBean>(getActivity(), R.layout.item_food_recommend, productBeans) {

            @Override
            protected void convert(ViewHolder holder, StoreBean.ProductBean bean, int position) {

                holder.setImageViewByGlide(R.id.ivCovert, bean.image, R.drawable.icon_mika);
                // The price is the money_sign string, a space, then use_price; for example, a
                // use_price of "12.5" is shown as the sign followed by " 12.5".
                holder.setText(R.id.tvPrice, getResources().getString(R.string.money_sign) + " " + bean.use_price);
                holder.setText(R.id.tvName, bean.use_name);
            }
        };

        recyclerViewRecommend.setAdapter(recommendAdapter);

    }


}
