/*
 * Shows one of two rankings, chosen by the "isFindStore" extra: find-store places with their
 * score, area and average, or food stores drawn as in the search list. Each branch builds its own
 * adapter over its own list and requests the ranking from its controller. On success, show appends
 * the answer. A tap opens the place, or the store page of the store's kind. A failure hides the
 * loading layout and shows the error message.
 */
package com.qf.mika.view;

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
import com.qf.mika.bean.SearchHomeStoreBean;
import com.qf.mika.http.FindStoreController;
import com.qf.mika.http.StoreController;
import com.qf.mika.view.index.findstore.FindStoreDetailActivity;
import com.qf.mika.widget.RankFindStoreBgViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜, of food stores or of find-store places, under its header: each row with its place number,
 * opening the store page or the place.
 */
public class RankActivity extends BaseActivity {

    @BindView(R.id.rankBg)
    RankFindStoreBgViewGroup rankBg;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Only one of the two lists is filled, depending on the branch initData takes. Each adapter
     * holds its list, so rows appear once show adds to it.
     */
    final List<SearchHomeStoreBean.DataBean.InfoBean> listStore = new ArrayList<>();
    final List<FindStoreDetailBean.DataBean.InfoBean> listPlace = new ArrayList<>();

    public static void launch(Activity activity, boolean isFindStore) {
        activity.startActivity(new Intent(activity, RankActivity.class).putExtra("isFindStore", isFindStore));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank);
    }

    @Override
    protected void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (getIntent().getBooleanExtra("isFindStore", false)) {
            rankBg.setFindStore();
            CommonAdapter<FindStoreDetailBean.DataBean.InfoBean> adapter = new CommonAdapter<FindStoreDetailBean.DataBean.InfoBean>(this, R.layout.item_personal_list, listPlace) {
                @Override
                protected void convert(ViewHolder holder, FindStoreDetailBean.DataBean.InfoBean bean, int position) {
                    // The place number is the 1-based position, so the row at position 0 is
                    // numbered 1.
                    holder.setText(R.id.tv0, getString(R.string.rank_row, position + 1, bean.use_name));
                    holder.setText(R.id.tv1, getString(R.string.find_store_row, bean.score, bean.area, bean.ave));
                }
            };
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // The position indexes listPlace directly, since the adapter shows that same
                    // list in order.
                    FindStoreDetailActivity.launch(getActivity(), listPlace.get(position).id);
                }
            });
            recyclerView.setAdapter(adapter);
            new FindStoreController().getRanking(this, new Ranking<FindStoreDetailBean>() {
                @Override
                public void onSuccess(FindStoreDetailBean bean) {
                    show(listPlace, bean.data.info, adapter);
                }
            });
        } else {
            CommonAdapter<SearchHomeStoreBean.DataBean.InfoBean> adapter = new CommonAdapter<SearchHomeStoreBean.DataBean.InfoBean>(this, R.layout.item_index_store, listStore) {
                @Override
                protected void convert(ViewHolder holder, SearchHomeStoreBean.DataBean.InfoBean bean, int position) {
                    // Reuses SearchActivity's store row, with the place-numbered name instead of
                    // the plain store name.
                    SearchActivity.bindStore(holder, bean, getString(R.string.rank_row, position + 1, bean.use_name));
                }
            };
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // openStore picks the store page by top_type_id, the same way the search
                    // screen does for a tapped store.
                    SearchActivity.openStore(getActivity(), listStore.get(position).id, listStore.get(position).top_type_id);
                }
            });
            recyclerView.setAdapter(adapter);
            new StoreController().getRanking(this, new Ranking<SearchHomeStoreBean>() {
                @Override
                public void onSuccess(SearchHomeStoreBean bean) {
                    // The store answer wraps its rows in an outer list, and only the first entry
                    // of that list holds the rows shown.
                    show(listStore, bean.data.info.get(0), adapter);
                }
            });
        }
    }

    /**
     * Appends without clearing, so it relies on each ranking being requested once per screen. The
     * empty layout is attached only once the answer has come in.
     */
    private <T> void show(List<T> list, List<T> ranked, CommonAdapter<T> adapter) {
        hideLoadingLayout();
        list.addAll(ranked);
        adapter.setEmptyLayoutId(R.layout.layout_empty);
        adapter.notifyDataSetChanged();
    }

    /** The ranking's answer; a failure shows its message. */
    private abstract class Ranking<T> implements onCallBack<T> {
        /**
         * Failure also hides the loading layout, as show does on success, so the screen does not
         * stay in its loading state.
         */
        @Override
        public void onFail(String errorMsg) {
            hideLoadingLayout();
            showErrorToast(errorMsg);
        }
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.rank);
    }

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    @Override
    protected void refreshNet() {
    }
}
