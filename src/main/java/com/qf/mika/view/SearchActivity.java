/*
 * Searches stores, goods or find-store places depending on the "type" extra and lists whatever
 * comes back in one mixed list. The keyboard's search action triggers search, and type 2 also runs
 * an empty-keyword search at start. search chooses the controller call; for store searches other
 * than type 2, it chains a goods search so that stores and goods appear together. Each row's bean
 * class picks its layout through a Row delegate, and a tap dispatches on the same class. openStore
 * and bindStore are also used by other screens.
 */
package com.qf.mika.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.eb.baselibrary.adapter.ItemViewDelegate;
import com.eb.baselibrary.adapter.MultiItemTypeAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.eb.baselibrary.http.onCallBack;
import com.eb.baselibrary.util.InputKeywordUtil;
import com.eb.baselibrary.view.BaseActivity;
import com.qf.mika.R;
import com.qf.mika.bean.FindStoreDetailBean;
import com.qf.mika.bean.SearchFoodBean;
import com.qf.mika.bean.SearchHomeStoreBean;
import com.qf.mika.http.FindStoreController;
import com.qf.mika.http.StoreController;
import com.qf.mika.view.goods.GoodsDetailActivity;
import com.qf.mika.view.index.findstore.FindStoreDetailActivity;
import com.qf.mika.view.index.service.ServiceStoreDetailActivity;
import com.qf.mika.view.index.store.StoreDetailByCoordinatorLayoutActivity;
import com.qf.mika.view.index.supermarket.SupermarketStoreDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索: where the search was opened from (type: 1 food or a store's menu, 2 a food category, 6 find
 * store, 9 home), with the store or category id and the category's name as its title. Type 2 lists
 * the category's food stores at once; a keyword searches that category's stores, the store's goods
 * (type 1 with a store id), the food stores and their goods (type 1), all stores and goods (type 9)
 * or the find-store places (type 6). A row opens its store page, goods detail or place.
 */
public class SearchActivity extends BaseActivity {

    @BindView(R.id.et)
    EditText et;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /** The rows: stores, goods or find-store places. */
    final List<Object> list = new ArrayList<>();
    MultiItemTypeAdapter<Object> adapter;
    /**
     * The launch type. It is 0 when the extra is missing, and search then takes the same route as
     * type 1 without a store id.
     */
    private int type;
    /**
     * The store id for type 1 or the category id for type 2. A null id makes type 1 search all
     * food stores instead of one store's goods.
     */
    private String id;

    /**
     * No name is passed, so the default title from setTitleText stays.
     */
    public static void launch(Activity activity, int type, String id) {
        launch(activity, type, id, null);
    }

    public static void launch(Activity activity, int type, String id, String name) {
        activity.startActivity(new Intent(activity, SearchActivity.class).putExtra("type", type).putExtra("id", id).putExtra("name", name));
    }

    /** Opens a store's page of its kind: 1 food, 3 and 131 a service store's, the others a supermarket's. */
    public static void openStore(Activity activity, String id, String topTypeId) {
        // The comparison is written as "1".equals, so a null top_type_id falls through to the
        // supermarket page.
        if ("1".equals(topTypeId)) {
            StoreDetailByCoordinatorLayoutActivity.launch(activity, id);
        } else if ("3".equals(topTypeId) || "131".equals(topTypeId)) {
            ServiceStoreDetailActivity.launch(activity, id);
        } else {
            SupermarketStoreDetailActivity.launch(activity, id, topTypeId);
        }
    }

    /** A store row, as the home's store list shows it, under the name given. */
    public static void bindStore(ViewHolder holder, SearchHomeStoreBean.DataBean.InfoBean bean, String name) {
        holder.setImageViewByGlide(R.id.iv, bean.thumb, R.drawable.icon_mika);
        holder.setText(R.id.tvName, name);
        // With no monthly sales, the score line is the stars alone. Otherwise it is the stars, two
        // spaces, the month-sales label and the count.
        holder.setText(R.id.tvScore, TextUtils.isEmpty(bean.month_sales) ? bean.stars
                : bean.stars + "  " + holder.itemView.getContext().getString(R.string.month_sale) + bean.month_sales);
        holder.setText(R.id.tvTypeName, bean.type_name);
        holder.setText(R.id.tvDistance, bean.distance);
    }

    /**
     * A goods row, as the store menu shows it, with its store's name and without the cart buttons
     * or the room the menu leaves for its categories.
     */
    public static void bindGoods(ViewHolder holder, SearchFoodBean.DataBean.InfoBean bean) {
        ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).leftMargin = 0;
        holder.setImageViewByGlide(R.id.ivCovert, bean.image, R.drawable.icon_mika);
        holder.setText(R.id.tvGoodsName, bean.use_name);
        holder.setText(R.id.tvSaleNum, holder.itemView.getContext().getString(R.string.month_sale) + " " + bean.monthly_sales);
        // The store's name goes in the text view the menu uses for the rating. Goods without a
        // store get an empty text.
        holder.setText(R.id.tvGoodRate, bean.store == null ? "" : bean.store.use_name);
        holder.setText(R.id.tvPrice, bean.use_price);
        // Hides the tag, the quantity controls and the size and count selectors that the menu
        // layout carries for ordering.
        for (int id : new int[]{R.id.tvTag, R.id.clNum, R.id.tvSelectSize, R.id.tvSelectNum}) {
            holder.setGone(id, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
    }

    @Override
    protected void initData() {
        hideLoadingLayout();
        // Read before the adapter and listeners are set up, since search and the click handler
        // depend on type and id.
        type = getIntent().getIntExtra("type", 0);
        id = getIntent().getStringExtra("id");
        String name = getIntent().getStringExtra("name");
        // A passed name, such as a category's, replaces the title; otherwise the search title
        // stays.
        if (name != null) setTitleText(name);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // One adapter serves all three row kinds. Each Row delegate claims the items of its bean
        // class, so the list can hold stores followed by goods.
        adapter = new MultiItemTypeAdapter<>(this, list);
        adapter.addItemViewDelegate(new Row<SearchHomeStoreBean.DataBean.InfoBean>(SearchHomeStoreBean.DataBean.InfoBean.class, R.layout.item_index_store) {
            @Override
            void bind(ViewHolder holder, SearchHomeStoreBean.DataBean.InfoBean bean) {
                bindStore(holder, bean, bean.use_name);
            }
        });
        adapter.addItemViewDelegate(new Row<SearchFoodBean.DataBean.InfoBean>(SearchFoodBean.DataBean.InfoBean.class, R.layout.item_store_menu_goods) {
            @Override
            void bind(ViewHolder holder, SearchFoodBean.DataBean.InfoBean bean) {
                bindGoods(holder, bean);
            }
        });
        adapter.addItemViewDelegate(new Row<FindStoreDetailBean.DataBean.InfoBean>(FindStoreDetailBean.DataBean.InfoBean.class, R.layout.item_personal_list) {
            @Override
            void bind(ViewHolder holder, FindStoreDetailBean.DataBean.InfoBean bean) {
                holder.setText(R.id.tv0, bean.use_name);
                holder.setText(R.id.tv1, getString(R.string.find_store_row, bean.score, bean.area, bean.ave));
            }
        });
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Dispatches on the row's class as the delegates do; anything that is neither a
                // store nor goods is taken as a find-store place.
                Object row = list.get(position);
                if (row instanceof SearchHomeStoreBean.DataBean.InfoBean) {
                    openStore(getActivity(), ((SearchHomeStoreBean.DataBean.InfoBean) row).id, ((SearchHomeStoreBean.DataBean.InfoBean) row).top_type_id);
                } else if (row instanceof SearchFoodBean.DataBean.InfoBean) {
                    // Opened with neither isRecommend nor showSeeRunning, so the detail hides its
                    // status line and its store name does not open the store.
                    GoodsDetailActivity.launch(getActivity(), ((SearchFoodBean.DataBean.InfoBean) row).id, 1, false, false);
                } else {
                    FindStoreDetailActivity.launch(getActivity(), ((FindStoreDetailBean.DataBean.InfoBean) row).id);
                }
            }
        });
        recyclerView.setAdapter(adapter);

        et.setOnEditorActionListener((v, actionId, event) -> {
            // Only the search action with a keyword searches; an empty one sends nothing.
            if (actionId == EditorInfo.IME_ACTION_SEARCH && !TextUtils.isEmpty(et.getText().toString().trim())) {
                search(et.getText().toString().trim());
                InputKeywordUtil.hideKeyword(getActivity(), et);
            }
            // Returning false reports the action as not consumed, so the editor's default handling
            // still runs.
            return false;
        });
        // A category search lists its stores straight away with an empty keyword; the other types
        // wait for the user to search.
        if (type == 2) {
            search("");
        }
    }

    private void search(String keyword) {
        // Type 6 searches places, and type 1 with a store id searches that store's goods. Every
        // other case searches stores first: limited to the category for type 2, and to top type
        // "1" unless the type is 9.
        if (type == 6) {
            new FindStoreController().search(keyword, this, new Result<FindStoreDetailBean>() {
                @Override
                public void onSuccess(FindStoreDetailBean bean) {
                    show(bean.data.info, null);
                }
            });
        } else if (type == 1 && id != null) {
            searchGoods(keyword, id, null, null);
        } else {
            // For example, type 1 without an id gives topTypeId "1" and no category, and goods of
            // top type "1" follow the stores. Type 9 passes null for both, so stores and goods of
            // all kinds are searched.
            String topTypeId = type == 9 ? null : "1";
            new StoreController().searchStore(keyword, type == 2 ? id : null, topTypeId, this, new Result<SearchHomeStoreBean>() {
                @Override
                public void onSuccess(SearchHomeStoreBean bean) {
                    // Type 2 shows only the stores. Other types pass the stores on, so they stay
                    // above the goods.
                    if (type == 2) {
                        // The stores sit in the first entry of the answer's outer list.
                        show(bean.data.info.get(0), null);
                    } else {
                        searchGoods(keyword, null, topTypeId, bean.data.info.get(0));
                    }
                }
            });
        }
    }

    /** The goods found, shown after the stores found before them, if any. */
    private void searchGoods(String keyword, String storeId, String topTypeId, List<?> stores) {
        // stores is null when a single store's goods are searched, so then only goods are listed.
        new StoreController().searchGoods(keyword, storeId, topTypeId, this, new Result<SearchFoodBean>() {
            @Override
            public void onSuccess(SearchFoodBean bean) {
                show(stores, bean.data.info.get(0));
            }
        });
    }

    /**
     * Replaces the whole list on each search, so results never pile up across keywords; rows come
     * first, then more.
     */
    private void show(List<?> rows, List<?> more) {
        list.clear();
        if (rows != null) list.addAll(rows);
        if (more != null) list.addAll(more);
        adapter.setEmptyLayoutId(R.layout.layout_empty);
        adapter.notifyDataSetChanged();
    }

    /** A row type of the list: the rows of one bean class, in their layout. */
    private abstract static class Row<T> implements ItemViewDelegate<Object> {
        /**
         * The bean class this row type accepts; isForViewType and convert both use it.
         */
        private final Class<T> kind;
        private final int layout;

        Row(Class<T> kind, int layout) {
            this.kind = kind;
            this.layout = layout;
        }

        abstract void bind(ViewHolder holder, T bean);

        @Override
        public int getItemViewLayoutId() {
            return layout;
        }

        @Override
        public boolean isForViewType(Object item, int position) {
            // A delegate matches by class alone, so each of the three bean classes maps to exactly
            // one layout.
            return kind.isInstance(item);
        }

        @Override
        public void convert(ViewHolder holder, Object item, int position) {
            // kind.cast narrows the item to the bean type that bind expects.
            bind(holder, kind.cast(item));
        }
    }

    /** A search's answer; a failure shows its message. */
    private abstract class Result<T> implements onCallBack<T> {
        @Override
        public void onFail(String errorMsg) {
            // No loading layout is hidden here, since initData hides it before any search runs.
            showErrorToast(errorMsg);
        }
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.search);
    }

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    @Override
    protected void refreshNet() {
    }
}
