/*
 * Lists the places of one find-store category. The "typeId" extra picks the category for
 * FindStoreController, and the "name" extra becomes the page title. initData wires a list adapter,
 * then requests page 1 and keeps the loading layout up until that request succeeds or fails. Each
 * row shows the place's use_name and a formatted line of score, area and average spend. A tap
 * opens FindStoreDetailActivity with the place's id.
 */
package com.qf.mika.view.search;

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
import com.qf.mika.bean.FindStoreDetailBean;
import com.qf.mika.http.FindStoreController;
import com.qf.mika.view.index.findstore.FindStoreDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The places of one find-store category, with their score, area and average spend; a tap opens
 * the place.
 */
public class FindStoreTypeSearchActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Filled from the response; the click handler reads ids from it by adapter position.
     */
    private final List<FindStoreDetailBean.DataBean.InfoBean> list = new ArrayList<>();

    /**
     * name titles the page and typeId picks the category fetched; both are strings passed through
     * unchanged.
     */
    public static void launch(Activity activity, String name, String typeId) {
        activity.startActivity(new Intent(activity, FindStoreTypeSearchActivity.class).putExtra("name", name).putExtra("typeId", typeId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses fragment_index_list, not the activity_personal_list layout of the personal pages.
        setContentView(R.layout.fragment_index_list);
    }

    @Override
    protected void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        CommonAdapter<FindStoreDetailBean.DataBean.InfoBean> adapter = new CommonAdapter<FindStoreDetailBean.DataBean.InfoBean>(this, R.layout.item_personal_list, list) {
            @Override
            protected void convert(ViewHolder holder, FindStoreDetailBean.DataBean.InfoBean bean, int position) {
                holder.setText(R.id.tv0, bean.use_name);
                // find_store_row is a format string taking three arguments in the order score,
                // area, ave.
                holder.setText(R.id.tv1, getString(R.string.find_store_row, bean.score, bean.area, bean.ave));
            }
        };
        adapter.setEmptyLayoutId(R.layout.layout_empty);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Opens the detail page with the id of the place at the tapped position.
                FindStoreDetailActivity.launch(getActivity(), list.get(position).id);
            }
        });
        // Only page 1 of the category is fetched.
        new FindStoreController().getStoreList(getIntent().getStringExtra("typeId"), 1, this, new onCallBack<FindStoreDetailBean>() {
            @Override
            public void onSuccess(FindStoreDetailBean bean) {
                // Loading ends in both callbacks, not before the request, so the loading layout
                // covers the whole wait.
                hideLoadingLayout();
                list.addAll(bean.data.info);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String errorMsg) {
                hideLoadingLayout();
                showErrorToast(errorMsg);
            }
        });
    }

    @Override
    protected String setTitleText() {
        // The title comes straight from the "name" extra and is null if the launcher left it out.
        return getIntent().getStringExtra("name");
    }

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    @Override
    protected void refreshNet() {
    }
}
