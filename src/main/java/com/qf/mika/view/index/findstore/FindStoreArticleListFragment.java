/*
 * Lists the articles of one strategy, named by the "id" fragment argument, showing each article's
 * title and summary. initData first attaches an adapter over the fragment's own list and then asks
 * FindStoreController for the articles. On success the reply's articles go into that same list and
 * the adapter redraws. On failure the fragment only shows a toast.
 */
package com.qf.mika.view.index.findstore;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.eb.baselibrary.http.onCallBack;
import com.eb.baselibrary.view.BaseFragment;
import com.qf.mika.R;
import com.qf.mika.bean.FindStoreArticleBean;
import com.qf.mika.http.FindStoreController;

import java.util.ArrayList;
import java.util.List;

/**
 * One strategy tab of the find-store home: the strategy's articles, title and summary.
 */
public class FindStoreArticleListFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Owned by the fragment and handed to the adapter by reference, so filling it and calling
     * notifyDataSetChanged is how rows appear. Nothing here clears it.
     */
    private final List<FindStoreArticleBean.DataBean.InfoBean> list = new ArrayList<>();

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_index_list;
    }

    @Override
    protected void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        CommonAdapter<FindStoreArticleBean.DataBean.InfoBean> adapter = new CommonAdapter<FindStoreArticleBean.DataBean.InfoBean>(getActivity(), R.layout.item_personal_list, list) {
            @Override
            protected void convert(ViewHolder holder, FindStoreArticleBean.DataBean.InfoBean bean, int position) {
                holder.setText(R.id.tv0, bean.title);
                holder.setText(R.id.tv1, bean.summary);
            }
        };
        // Set before the adapter is attached, while the list is still empty and the request has
        // not yet been sent.
        adapter.setEmptyLayoutId(R.layout.layout_empty);
        recyclerView.setAdapter(adapter);
        // The strategy id is read from the arguments under the "id" key, so whoever creates the
        // fragment must put it there. The request is sent once for each initData run.
        new FindStoreController().getArticleList(getArguments().getString("id"), 1, this, new onCallBack<FindStoreArticleBean>() {
            @Override
            public void onSuccess(FindStoreArticleBean bean) {
                // Rows are appended to the list the adapter already holds rather than handed over
                // as a new list, which is why a single notifyDataSetChanged is enough to show
                // them.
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
