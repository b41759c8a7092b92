/*
 * Loads one local-recommend kind at a time through FoodController and shows the answer in a single
 * list, reloading whenever the type view reports a new kind. The field type records the kind most
 * recently requested, and each answer is checked against it before it touches the list. The list
 * is shared between the adapter and the row click listener, so a row's position indexes the goods
 * it opens.
 */
package com.qf.mika.view.index.food;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.MultiItemTypeAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.eb.baselibrary.http.onCallBack;
import com.eb.baselibrary.view.BaseActivity;
import com.qf.mika.R;
import com.qf.mika.bean.SearchFoodBean;
import com.qf.mika.http.FoodController;
import com.qf.mika.view.SearchActivity;
import com.qf.mika.view.goods.GoodsDetailActivity;
import com.qf.mika.widget.FoodLocalRecommendTypeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地推荐: the local goods of the kind chosen in FoodLocalRecommendTypeView (1 特色, 2 本地, 3 必点);
 * a row opens the goods.
 */
public class FoodLocalRecommendActivity extends BaseActivity {

    @BindView(R.id.typeView)
    FoodLocalRecommendTypeView typeView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * The adapter's backing list; it is refilled in place so the adapter keeps the same reference.
     */
    final List<SearchFoodBean.DataBean.InfoBean> list = new ArrayList<>();
    CommonAdapter<SearchFoodBean.DataBean.InfoBean> adapter;
    /** The kind shown last asked for; an answer for another kind comes too late and is dropped. */
    private int type;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, FoodLocalRecommendActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_local_recommend);
    }

    @Override
    protected void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Rows use the store-menu goods layout and are filled by SearchActivity.bindGoods.
        adapter = new CommonAdapter<SearchFoodBean.DataBean.InfoBean>(this, R.layout.item_store_menu_goods, list) {
            @Override
            protected void convert(ViewHolder holder, SearchFoodBean.DataBean.InfoBean bean, int position) {
                SearchActivity.bindGoods(holder, bean);
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position indexes the shared list directly, so it matches the row as last
                // bound.
                GoodsDetailActivity.launch(getActivity(), list.get(position).id, 1, true, false);
            }
        });
        recyclerView.setAdapter(adapter);
        // The type view starts on type 1 without calling back.
        typeView.setCheckCallBack(this::getData);
        // Without this call the list stays empty until the user picks a kind.
        getData(1);
    }

    private void getData(int type) {
        // Set before the request goes out. Example: pick 2, then 3; if the answer for 2 arrives
        // last, type is already 3 and that answer is dropped.
        this.type = type;
        new FoodController().getLocalRecommend(type, this, new onCallBack<SearchFoodBean>() {
            @Override
            public void onSuccess(SearchFoodBean bean) {
                // The loading layout is hidden even for an answer that is then dropped.
                hideLoadingLayout();
                if (type != FoodLocalRecommendActivity.this.type) return;
                list.clear();
                // The goods are taken from the first element of info only.
                list.addAll(bean.data.info.get(0));
                // The empty layout is set only once an answer is in, so no empty view shows while
                // loading.
                adapter.setEmptyLayoutId(R.layout.layout_empty);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String errorMsg) {
                // On failure the list keeps whatever it showed before.
                hideLoadingLayout();
                showErrorToast(errorMsg);
            }
        });
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.local_recommend);
    }

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    @Override
    protected void refreshNet() {
    }
}
