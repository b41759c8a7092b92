/*
 * Shows a vertical list of stores handed in through the fragment's arguments and opens a store's
 * detail screen when a row is tapped. initData reads "type_id" and the serializable "bean" list
 * from the arguments, calls initRecyclerView to create the list and adapter, then fills that list
 * and refreshes the adapter. The click handler reads from the same list the adapter renders, so a
 * tapped position maps straight to its store.
 */
package com.qf.mika.view.index.supermarket;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.MultiItemTypeAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.eb.baselibrary.view.BaseFragment;
import com.qf.mika.R;
import com.qf.mika.bean.SupermarketIndexBean;

import java.util.ArrayList;
import java.util.List;

public class SupermarketIndexStoreFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    CommonAdapter<SupermarketIndexBean.DataBean.InfoBean.DistanceStoreBean> adapter;
    List<SupermarketIndexBean.DataBean.InfoBean.DistanceStoreBean> list;
    String type_id;

    @Override
    protected void initData() {
        // With no arguments the method returns before initRecyclerView, so list and adapter stay
        // null and the RecyclerView gets no adapter.
        if (getArguments()==null){
            return;
        }
        type_id=getArguments().getString("type_id");
        // Has to run before addAll below, because initRecyclerView is what creates list.
        initRecyclerView();
        List<SupermarketIndexBean.DataBean.InfoBean.DistanceStoreBean> beans=(List<SupermarketIndexBean.DataBean.InfoBean.DistanceStoreBean>) getArguments().getSerializable("bean");
        // The stores go into the same list instance the adapter was built with, so a notify call
        // is enough to show them.
        list.addAll(beans);
        adapter.notifyDataSetChangedByMultiItemTypeAdapter();
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        list = new ArrayList<>();
        (adapter = new CommonAdapter<SupermarketIndexBean.DataBean.InfoBean.DistanceStoreBean>(getActivity().getApplicationContext(), R.layout.item_supermarket_store, list) {
            @Override
            protected void convert(ViewHolder holder, SupermarketIndexBean.DataBean.InfoBean.DistanceStoreBean bean, int position) {
                holder.setImageViewByGlide(R.id.ivCovert, bean.thumb, R.drawable.icon_mika);
                holder.setText(R.id.tvName, bean.use_name);
                holder.setText(R.id.tvScore, bean.stars);
                holder.setText(R.id.tvTag, bean.type_name);
                holder.setText(R.id.tvDeliveryPrice, bean.up_to_send);
                // Time and distance share one text view, joined by a single space, so "30min" and
                // "1.2km" show as "30min 1.2km".
                holder.setText(R.id.tvDeliveryTimeDistance, bean.time + " " + bean.distance);
            }
        }).setEmptyLayoutId(R.layout.layout_empty);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Sends the tapped store's id together with this fragment's type_id, which all
                // rows share.
                SupermarketStoreDetailActivity.launch(getActivity(),list.get(position).id,type_id);
            }
        });
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_index_list;
    }
}
