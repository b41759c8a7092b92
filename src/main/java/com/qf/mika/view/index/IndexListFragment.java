/*
 * Lists the stores of the category given by the "type_id" argument, loaded from the backend, and
 * opens a tapped store's page according to its top type. getData replaces the list with each
 * answer. It runs once at start and again whenever the "refresh_index_select_address" event
 * arrives. A failure only shows a toast and keeps the rows already shown.
 */
package com.qf.mika.view.index;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.MultiItemTypeAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.http.onCallBack;
import com.eb.baselibrary.view.BaseFragment;
import com.qf.mika.R;
import com.qf.mika.bean.SearchHomeStoreBean;
import com.qf.mika.http.IndexController;
import com.qf.mika.view.index.service.ServiceStoreDetailActivity;
import com.qf.mika.view.index.store.StoreDetailByCoordinatorLayoutActivity;
import com.qf.mika.view.index.supermarket.SupermarketStoreDetailActivity;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;

/**
 * 首页-美食、超市、服务的附近商家: the stores of the "type_id" argument (1, 5 or 3; 131 the pet
 * services) nearest to the selected place; a tap opens the store's page of that kind.
 */
public class IndexListFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Filled only by getData, which clears it first. The adapter holds this same list, so it must
     * be changed in place rather than replaced.
     */
    List<SearchHomeStoreBean.DataBean.InfoBean> list = new ArrayList<>();
    CommonAdapter<SearchHomeStoreBean.DataBean.InfoBean> adapter;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_index_list;
    }

    @Override
    protected void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CommonAdapter<SearchHomeStoreBean.DataBean.InfoBean>(getActivity(), R.layout.item_index_store, list) {
            @Override
            protected void convert(ViewHolder holder, SearchHomeStoreBean.DataBean.InfoBean bean, int position) {
                holder.setImageViewByGlide(R.id.iv, bean.thumb, R.drawable.icon_mika);
                holder.setText(R.id.tvName, bean.use_name);
                // With an empty month_sales, only the stars show; otherwise the line is the stars,
                // two spaces, the month-sales label and the count.
                holder.setText(R.id.tvScore, TextUtils.isEmpty(bean.month_sales) ? bean.stars : bean.stars + "  " + getString(R.string.month_sale) + bean.month_sales);
                holder.setText(R.id.tvTypeName, bean.type_name);
                holder.setText(R.id.tvDistance, bean.distance);
            }
        };
        // The empty layout is attached from the start, before the first answer arrives.
        adapter.setEmptyLayoutId(R.layout.layout_empty);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                SearchHomeStoreBean.DataBean.InfoBean bean = list.get(position);
                // The same routing as SearchActivity.openStore: 1 opens the food page, 3 or 131
                // the service page, and any other value the supermarket page with its top type.
                if (bean.top_type_id.equals("1")) {
                    StoreDetailByCoordinatorLayoutActivity.launch(getActivity(), bean.id);
                } else if (bean.top_type_id.equals("3") || bean.top_type_id.equals("131")) {
                    ServiceStoreDetailActivity.launch(getActivity(), bean.id);
                } else {
                    SupermarketStoreDetailActivity.launch(getActivity(), bean.id, bean.top_type_id);
                }
            }
        });
        getData();
    }

    private void getData() {
        // The fragment must be created with arguments holding "type_id", as getArguments() returns
        // null when none were set.
        new IndexController().getStoreList(getArguments().getInt("type_id"), 1, this, new onCallBack<SearchHomeStoreBean>() {
            @Override
            public void onSuccess(SearchHomeStoreBean bean) {
                list.clear();
                // The stores sit in the first entry of the answer's outer list; clearing first
                // keeps a refresh from doubling the rows.
                list.addAll(bean.data.info.get(0));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String error) {
                // On failure, the previous rows stay on screen.
                showErrorToast(error);
            }
        });
    }

    @Override
    public void handlerEventMessage(MessageEvent messageEvent) {
        // The base handling runs first; then only the place-change message reloads the list.
        super.handlerEventMessage(messageEvent);
        // The home stores a newly picked place before it posts this.
        if (messageEvent.getMessage().equals("refresh_index_select_address")) {
            getData();
        }
    }
}
