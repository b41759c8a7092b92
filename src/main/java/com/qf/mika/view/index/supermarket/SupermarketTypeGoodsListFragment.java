/*
 * Shows a supermarket store's hot goods in a three-column grid, loaded once from the store detail
 * request for the "id" argument. initData gives the adapter the fragment's empty list first, then
 * fills that same list in the success callback and notifies the adapter, so the empty layout shows
 * until data arrives. The static goodsAdapter builder takes any BaseActivity and list, so other
 * screens can reuse it. Its + button needs a login, adds the goods through the cart request and,
 * on success, posts "refresh_cart_num" over EventBus.
 */
package com.qf.mika.view.index.supermarket;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.http.onCallBack;
import com.eb.baselibrary.view.BaseActivity;
import com.eb.baselibrary.view.BaseFragment;
import com.qf.mika.R;
import com.qf.mika.bean.SupermarketStoreDetailBean;
import com.qf.mika.bean.UpdataCartNumBean;
import com.qf.mika.http.StoreController;
import com.qf.mika.http.SupermarketController;
import com.qf.mika.util.LoginUtil;
import com.qf.mika.widget.AddButtonView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * A supermarket store's hot goods, each with its + button.
 */
public class SupermarketTypeGoodsListFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Owned by this fragment and handed to the adapter by reference, so appending here and
     * notifying is how rows appear.
     */
    private final List<SupermarketStoreDetailBean.DataBean.InfoBean.GoodsBean> list = new ArrayList<>();

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_index_list;
    }

    @Override
    protected void initData() {
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // The host must be a BaseActivity, because the adapter uses it for the login check and for
        // error toasts.
        CommonAdapter<SupermarketStoreDetailBean.DataBean.InfoBean.GoodsBean> adapter = goodsAdapter((BaseActivity) getActivity(), list);
        adapter.setEmptyLayoutId(R.layout.layout_empty);
        recyclerView.setAdapter(adapter);
        // The fragment must be created with arguments that hold "id", or getArguments() is null
        // and this call throws.
        new SupermarketController().getStoreDetail(getArguments().getString("id"), this, new onCallBack<SupermarketStoreDetailBean>() {
            @Override
            public void onSuccess(SupermarketStoreDetailBean bean) {
                // The response needs at least one info entry; only the first entry's hot goods are
                // shown.
                list.addAll(bean.data.info.get(0).hot);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String errorMsg) {
                showErrorToast(errorMsg);
            }
        });
    }

    /**
     * Goods with image, name and price; + puts one in the user's cart and tells the pages that
     * show the cart ("refresh_cart_num").
     */
    static CommonAdapter<SupermarketStoreDetailBean.DataBean.InfoBean.GoodsBean> goodsAdapter(BaseActivity activity,
                                                                                               List<SupermarketStoreDetailBean.DataBean.InfoBean.GoodsBean> list) {
        return new CommonAdapter<SupermarketStoreDetailBean.DataBean.InfoBean.GoodsBean>(activity, R.layout.item_supermarket_goods, list) {
            @Override
            protected void convert(ViewHolder holder, SupermarketStoreDetailBean.DataBean.InfoBean.GoodsBean bean, int position) {
                holder.setImageViewByGlide(R.id.iv, bean.image, R.drawable.icon_mika);
                holder.setText(R.id.tvName, bean.use_name);
                holder.setText(R.id.tvPrice, activity.getString(R.string.money_sign) + bean.use_price);
                // Holders are recycled, so the listener is set again on every bind and always acts
                // on the goods bound at that moment.
                AddButtonView add = holder.getView(R.id.tvAdd);
                add.setOnClickListener(v -> {
                    // When interceptLogin returns true the tap ends here and no request is sent.
                    if (LoginUtil.interceptLogin(activity)) return;
                    // start() puts the button into its pending state, which the onSuccess or
                    // onFail call below ends.
                    add.start();
                    new StoreController().updataCartNum(bean.id, null, "1", activity, new onCallBack<UpdataCartNumBean>() {
                        @Override
                        public void onSuccess(UpdataCartNumBean data) {
                            add.onSuccess();
                            // Posted only after the server accepts the change, so pages that
                            // listen reload a count that already includes this item.
                            EventBus.getDefault().post(new MessageEvent("refresh_cart_num"));
                        }

                        @Override
                        public void onFail(String errorMsg) {
                            add.onFail();
                            activity.showErrorToast(errorMsg);
                        }
                    });
                });
            }
        };
    }
}
