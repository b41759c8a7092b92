/*
 * Shows a store's menu as two linked lists: a category column on the left and, on the right, a
 * list of rows built from the category data passed in the fragment arguments (an optional banner,
 * then for each category a title row and its goods rows). Scrolling the goods list moves the
 * category column with it and checks the category whose title is at the top. Tapping a category
 * scrolls the goods list by a distance added up from cached row heights. The plus and minus
 * steppers, and a size dialog for goods with attributes, send cart changes through StoreController
 * and then ask the hosting StoreDetailByCoordinatorLayoutActivity to reload. Cart counts are kept
 * on the row beans and are changed only after the server call succeeds.
 */
package com.qf.mika.view.index.store;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.ItemViewDelegate;
import com.eb.baselibrary.adapter.MultiItemTypeAdapter;
import com.eb.baselibrary.adapter.MultiItemTypeFloatItemAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.eb.baselibrary.dialog.DialogUtil;
import com.eb.baselibrary.http.NetWorkLink;
import com.eb.baselibrary.http.onCallBack;
import com.eb.baselibrary.util.DisplayUtil;
import com.eb.baselibrary.util.OnMultiClickListener;
import com.eb.baselibrary.view.BaseFragment;
import com.qf.mika.R;
import com.qf.mika.adapter.BannerViewHolder;
import com.qf.mika.bean.SearchHomeStoreBean;
import com.qf.mika.bean.StoreDetailBean;
import com.qf.mika.bean.StoreGoodsListBean;
import com.qf.mika.bean.UpdataCartNumBean;
import com.qf.mika.http.StoreController;
import com.qf.mika.interfaceutil.SelectedPosition;
import com.qf.mika.interfaceutil.SuccessFailCallBack;
import com.qf.mika.util.XUtil;
import com.qf.mika.view.BigPicActivity;
import com.qf.mika.view.goods.GoodsDetailActivity;
import com.qf.mika.widget.AddButtonView;
import com.qf.mika.widget.GoodsTitleDecoration;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.utils.BannerUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Needs a StoreDetailByCoordinatorLayoutActivity host, because the click handlers cast
 * getActivity() to it for the open state, the reserve flag, the cart page and refreshData.
 * initData must run before refreshData, since refreshData reads infoBean and adapterGoods.
 */
public class StoreMenuFragment extends BaseFragment {

    @BindView(R.id.recyclerViewType)
    RecyclerView recyclerViewType;
    @BindView(R.id.recyclerViewGoods)
    RecyclerView recyclerViewGoods;

    /**
     * Left-column adapter; each bound row reads the category bean's isCheck flag to pick its
     * colours.
     */
    CommonAdapter<StoreGoodsListBean.DataBean.InfoBean> adapterType;

    /**
     * Category beans shown on the left; isCheck on these beans is the only selection state.
     */
    List<StoreGoodsListBean.DataBean.InfoBean> listType;
    /**
     * Flat row list for the right side; the index of a row here is its adapter position, which the
     * click callbacks and the animator maps use as a key.
     */
    List<RightAdapterBean> listGoods;
    MultiItemTypeFloatItemAdapter<RightAdapterBean> adapterGoods;
    /**
     * Banner pager for each adapter position that bound one, kept so that onDestroy can stop
     * auto-play.
     */
    Map<Integer, BannerViewPager> mapBanner = new HashMap<>();
    int page = NetWorkLink.first_page;
    /**
     * Categories from the arguments, each holding its own goods list; getData and setData expect
     * it to be non-null.
     */
    List<StoreGoodsListBean.DataBean.InfoBean> goods;
    /**
     * Store details from the arguments; supplies the banner image list and the id that clearCart
     * sends.
     */
    StoreDetailBean.DataBean.InfoBean infoBean;
    /**
     * Measured height of the banner row; it is both the top margin of the category column and the
     * farthest the column may be moved up.
     */
    int bannerHeight;
    StoreController storeController;
    /**
     * Row heights cached the first time a row of each type is bound, and later added up to work
     * out how far to scroll for a category tap; they stay 0 until then.
     */
    int goodsItemHeight = 0;
    int titleItemHeight = 0;
    int bannerItemHeight = 0;
    /**
     * Running sum of the negated vertical scroll deltas, so it is 0 at the top and goes negative
     * as the list scrolls down.
     */
    int totalDy = 0;
    /**
     * First visible goods position when the categories were last synced; it lets refreshTypeCheck
     * skip repeated work.
     */
    int lastPosition = 0;
    /**
     * Set by a category tap so that the next scroll callback does not re-check a category from the
     * position the list is passing through.
     */
    boolean isClickType = false;


    /**
     * Scroll distance worked out by the last category tap.
     */
    int scrollY = 0;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_store_menu;
    }


    /**
     * Both lists and adapters are set up before the arguments are read, so with no arguments the
     * screen stays empty and getData never runs.
     */
    @Override
    protected void initData() {
        initTypeRecyclerView();
        initGoodsRecyclerView();
        if (getArguments() == null) {
            return;
        }
        // Both extras must have been stored as Serializable under these keys; the casts are
        // unchecked.
        infoBean = (StoreDetailBean.DataBean.InfoBean) getArguments().getSerializable("infoBean");
        goods = (List<StoreGoodsListBean.DataBean.InfoBean>) getArguments().getSerializable("goods");
        getData();
    }

    /**
     * Sets up the right list with four row delegates chosen by tyep (1 banner, 2 title, 3 goods, 4
     * placeholder), adds the title decoration and a scroll listener that drives the category
     * column.
     */
    private void initGoodsRecyclerView() {
        recyclerViewGoods.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        listGoods = new ArrayList<>();
        adapterGoods = new MultiItemTypeFloatItemAdapter<RightAdapterBean>(getActivity().getApplicationContext(), listGoods) {

            @Override
            public void setOnViewAttachedToWindow(ViewHolder holder) {

            }

            @Override
            public void setOnAttachedToRecyclerView(RecyclerView recyclerView) {

            }
        };
        // Banner row: binds the pager and, after layout, measures the row so the category column
        // can start just below it.
        adapterGoods.addItemViewDelegate(new ItemViewDelegate<RightAdapterBean>() {
            @Override
            public boolean isForViewType(RightAdapterBean item, int position) {
                return item.tyep == 1;
            }

            @Override
            public void convert(ViewHolder holder, RightAdapterBean item, int position) {
                ConstraintLayout clRoot = holder.getView(R.id.clRoot);
                BannerViewPager banner = holder.getView(R.id.banner_view);
                // The map key is the adapter position, so a pager bound again at the same position
                // replaces the earlier entry.
                mapBanner.put(position, banner);
                setBanner(banner, item.banner);
                // The height is only known after layout, so the read is posted; setleftViewTop
                // then updates bannerHeight and the column's margin.
                clRoot.post(new Runnable() {
                    @Override
                    public void run() {
                        bannerItemHeight = clRoot.getHeight();
                        setleftViewTop(bannerItemHeight);
                    }
                });
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_store_detail_banner;
            }
        });
        // Category title row.
        adapterGoods.addItemViewDelegate(new ItemViewDelegate<RightAdapterBean>() {
            @Override
            public boolean isForViewType(RightAdapterBean item, int position) {
                return item.tyep == 2;
            }

            @Override
            public void convert(ViewHolder holder, RightAdapterBean item, int position) {
                TextView tv = holder.getView(R.id.tv);
                tv.setText(item.title);
                // titleItemHeight is not measured here: it is set once to 12 dp converted to
                // pixels, for example 36 px at a density of 3.
                if (titleItemHeight == 0) {
                    tv.post(new Runnable() {
                        @Override
                        public void run() {
                            titleItemHeight = DisplayUtil.dip2px(getContext(), 12);
                        }
                    });
                }
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_store_detail_goods_title;
            }
        });


        // Placeholder row with no data, added by setData after the last category.
        adapterGoods.addItemViewDelegate(new ItemViewDelegate<RightAdapterBean>() {
            @Override
            public boolean isForViewType(RightAdapterBean item, int position) {
                return item.tyep == 4;
            }

            @Override
            public void convert(ViewHolder holder, RightAdapterBean item, int position) {

            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_store_detail_goods_bottom_view;
            }
        });
        // Goods row: image, name, optional tag, sales, rating, price and either a plus/minus
        // stepper or a size button, depending on whether the goods has attributes.
        adapterGoods.addItemViewDelegate(new ItemViewDelegate<RightAdapterBean>() {
            @Override
            public boolean isForViewType(RightAdapterBean item, int position) {
                return item.tyep == 3;
            }

            @Override
            public void convert(ViewHolder holder, RightAdapterBean item, int position) {
                ConstraintLayout clRoot = holder.getView(R.id.clRoot);
                // The height of the first goods row to be laid out is cached and used for every
                // goods row in the scroll sum.
                if (goodsItemHeight == 0) {
                    clRoot.post(new Runnable() {
                        @Override
                        public void run() {
                            goodsItemHeight = clRoot.getHeight();
                        }
                    });
                }

                TextView tvNum = holder.getView(R.id.tvNum);
                AddButtonView ivSub = holder.getView(R.id.ivSub);
                AddButtonView ivAdd = holder.getView(R.id.ivAdd);
                holder.setImageViewByGlide(R.id.ivCovert, item.bean.image, R.drawable.icon_mika);
                holder.setText(R.id.tvGoodsName, item.bean.use_name);
                // An empty evaluate hides the tag entirely; otherwise it is shown with that text.
                if (TextUtils.isEmpty(item.bean.evaluate)) {
                    holder.setGone(R.id.tvTag, true);
                } else {
                    holder.setVisible(R.id.tvTag, true);
                }
                holder.setText(R.id.tvTag, item.bean.evaluate);
                holder.setText(R.id.tvSaleNum, getResources().getString(R.string.month_sale) + " " + item.bean.month_sales);
                holder.setText(R.id.tvGoodRate, getResources().getString(R.string.good_comment) + " " + item.bean.starts_rate);
                holder.setText(R.id.tvPrice, item.bean.use_price + "");
                holder.setText(R.id.tvSelectNum, item.bean.cart_num + "");
                // Goods without attributes use the inline stepper; at a count of 0 only the plus
                // button is visible.
                if (item.bean.attr == null || item.bean.attr.size() == 0) {
                    holder.setVisible(R.id.clNum, true);
                    holder.setVisible(R.id.tvSelectNum, false);
                    holder.setVisible(R.id.tvSelectSize, false);
                    if (item.bean.cart_num == 0) {
                        holder.setVisible(R.id.ivSub, false);
                        holder.setVisible(R.id.tvNum, false);
                    } else {
                        holder.setVisible(R.id.ivSub, true);
                        holder.setVisible(R.id.tvNum, true);
                        tvNum.setText(item.bean.cart_num + "");
                    }
                } else {
                    if (item.bean.attr.size() == 0) {
                        holder.setVisible(R.id.tvSelectSize, false);
                        holder.setVisible(R.id.clNum, true);
                        holder.setText(R.id.tvNum, item.bean.cart_num + "");
                    } else {
                        // Goods with attributes hide the stepper and show a size button that opens
                        // showSizeDialog; tvSelectNum shows the count when it is above zero.
                        holder.setVisible(R.id.tvSelectSize, true);
                        holder.setVisible(R.id.clNum, false);
                    }
                    holder.setVisible(R.id.tvSelectNum, item.bean.cart_num == 0 ? false : true);
                }

                ConstraintLayout clNum = holder.getView(R.id.clNum);
                // position is the one captured at bind time; the handlers read
                // listGoods.get(position) again when they fire, so they see the current bean.
                holder.getView(R.id.tvSelectSize).setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View view) {
                        showSizeDialog(position);
                    }
                });
                // Minus button: when getStoreOpenState() returns 0 it only shows a tip; otherwise
                // it starts the button's progress state and requests a change of -1 with no price
                // id.
                ivSub.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (((StoreDetailByCoordinatorLayoutActivity) getActivity()).getStoreOpenState() == 0) {
                            showTipToast("本店休息啦");
                            return;
                        }
                        ivSub.start();
                        updataCartNum(listGoods.get(position).bean.id, null, -1, new SuccessFailCallBack() {
                            @Override
                            public void onSuccess() {
                                ivSub.onSuccess();
                                //如果数量减1之后为0，执行动画
                                if (listGoods.get(position).bean.cart_num == 1) {
                                    startHideAnimation(clNum, position);
                                }
                                // The local count changes only on success; a failed request leaves
                                // it as it was and only ends the button's progress state.
                                listGoods.get(position).bean.cart_num--;
                                refreshListCartNum(position);
                                tvNum.setText(listGoods.get(position).bean.cart_num + "");
                                //如果数量减为0，隐藏数量按钮
                                if (listGoods.get(position).bean.cart_num == 0) {
                                    tvNum.setVisibility(View.INVISIBLE);
                                    ivSub.setVisibility(View.INVISIBLE);
                                }
                                adapterGoods.notifyDataSetChanged();
                            }

                            @Override
                            public void onFail() {
                                ivSub.onFail();
                            }
                        });
                    }
                });
                // Plus button: the same flow as minus with +1; the show animation starts when the
                // count goes from 0 to 1.
                ivAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (((StoreDetailByCoordinatorLayoutActivity) getActivity()).getStoreOpenState() == 0) {
                            showTipToast("本店休息啦");
                            return;
                        }
                        ivAdd.start();
                        updataCartNum(listGoods.get(position).bean.id, null, 1, new SuccessFailCallBack() {
                            @Override
                            public void onSuccess() {
                                ivAdd.onSuccess();
                                //如果数量加1之前为0，执行动画
                                if (listGoods.get(position).bean.cart_num == 0) {
                                    startShowAnimation(clNum, position);
                                }
                                listGoods.get(position).bean.cart_num++;
                                refreshListCartNum(position);
                                tvNum.setText(listGoods.get(position).bean.cart_num + "");
                                //显示数量按钮
                                tvNum.setVisibility(View.VISIBLE);
                                ivSub.setVisibility(View.VISIBLE);
                                adapterGoods.notifyDataSetChanged();
                            }

                            @Override
                            public void onFail() {
                                ivAdd.onFail();
                            }
                        });
                    }
                });
                // Tapping the row opens goods details; the last flag is true when the store's open
                // state is 0.
                holder.getView(R.id.clRoot).setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View view) {
                        boolean showSeeRunning = false;
                        if (((StoreDetailByCoordinatorLayoutActivity) getActivity()).getStoreOpenState() == 0) {
                            showSeeRunning = true;
                        }
                        GoodsDetailActivity.launch(getActivity(), listGoods.get(position).bean.id, 1, false, showSeeRunning);
                    }
                });
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_store_menu_goods;
            }
        });
        adapterGoods.setEmptyLayoutId(R.layout.layout_empty);
        recyclerViewGoods.addItemDecoration(new GoodsTitleDecoration(getActivity()));
        recyclerViewGoods.setAdapter(adapterGoods);
        // Moves the category column with the list. With bannerHeight 300: after scrolling down 120
        // px totalDy is -120 and the column moves up 120; after 500 px totalDy is -500, and the
        // offset is held at -300 so the column stays pinned at the top.
        recyclerViewGoods.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                totalDy -= dy;
                int offset = totalDy > 0 - bannerHeight ? totalDy : 0 - bannerHeight;
                recyclerViewType.setTranslationY(offset);
                // Only the first callback after a tap is skipped, because the flag is cleared
                // right away.
                if (isClickType) {
                    isClickType = false;
                } else {
                    refreshTypeCheck();
                }
            }
        });
        adapterGoods.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

            }

        });
    }

    /**
     * Checks the category whose name matches the title of the first visible goods row. Goods and
     * title rows carry their category name in title; banner and placeholder rows do not, so with
     * those at the top no category matches and all are unchecked.
     */
    private void refreshTypeCheck() {
        int firstVisiblePosition = ((LinearLayoutManager) recyclerViewGoods.getLayoutManager()).findFirstVisibleItemPosition();
        // Skipping an unchanged position avoids rebinding the whole column on every scroll pixel.
        if (firstVisiblePosition == lastPosition) {
            return;
        }
        lastPosition = firstVisiblePosition;
        String title = listGoods.get(firstVisiblePosition).title;

        for (int i = 0; i < listType.size(); i++) {
            if (listType.get(i).use_name.equals(title)) {
                listType.get(i).isCheck = true;
            } else {
                listType.get(i).isCheck = false;
            }
        }
        adapterType.notifyDataSetChanged();
    }

    /**
     * Besides caching the banner height, sets the column's top margin to it and its height to the
     * screen height minus 126 dp and 64 dp; for example, a 2000 px screen at density 3 gives 2000
     * - 378 - 192 = 1422 px.
     */
    private void setleftViewTop(int height) {
        bannerHeight = height;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) recyclerViewType.getLayoutParams();
        params.topMargin = height;
        params.height = DisplayUtil.getScreenHeight(getContext()) - DisplayUtil.dip2px(getContext(), 126) - DisplayUtil.dip2px(getContext(), 64);
        recyclerViewType.setLayoutParams(params);
    }

    /**
     * 设置Banner内容
     *
     * @param pager
     * @param data
     */
    private void setBanner(BannerViewPager pager, List<String> data) {
        // The same copied list is given to both the pager and the click handler, so the page index
        // passed to BigPicActivity matches the images shown.
        List<String> imgs = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            imgs.add(data.get(i));
        }
        // Auto-plays and loops every 3000 ms with a 1000 ms page change; the indicator is made
        // invisible and transparent, and a page tap opens the full image viewer at that index.
        pager.setInterval(3000)
                .setCanLoop(true)
                .setAutoPlay(true)
                .setIndicatorColor(Color.parseColor("#00ffffff"), Color.parseColor("#00ffffff"))
                .setIndicatorStyle(4)
                .setIndicatorVisibility(View.INVISIBLE)
                .setIndicatorRadius(BannerUtils.dp2px(1), BannerUtils.dp2px(1))
                .setIndicatorHeight(BannerUtils.dp2px(4))
                .setIndicatorWidth(BannerUtils.dp2px(4), BannerUtils.dp2px(10))
                .setScrollDuration(1000)
                .setHolderCreator(new BannerViewHolder<>(getActivity(), R.layout.item_banner_food))
                .setOnPageClickListener(position -> BigPicActivity.launch(getActivity(), imgs, position))
                .create(imgs);
    }

    /**
     * Dialog for goods with attributes: it starts on attribute 0, so attr must be non-empty, and
     * it lets the user pick a size and change that size's cart count.
     */
    private void showSizeDialog(int position) {
        DialogUtil.showViewDialog(getActivity(), true, new DialogUtil.InitDialogView() {
            @Override
            public int getLayoutId() {
                return R.layout.dialog_goods_size;
            }

            @Override
            public void initView(Dialog dialog, View view) {
                TextView tvGoodsName = view.findViewById(R.id.tvGoodsName);
                TextView tvSelectSize = view.findViewById(R.id.tvSelectSize);
                TextView tvPrice = view.findViewById(R.id.tvPrice);
                TextView tvNum = view.findViewById(R.id.tvNum);
                AddButtonView ivSub = view.findViewById(R.id.ivSub);
                AddButtonView ivAdd = view.findViewById(R.id.ivAdd);
                tvGoodsName.setText(listGoods.get(position).bean.use_name);
                tvPrice.setText(listGoods.get(position).bean.use_price);
                if (XUtil.isThLang()) {
                    tvSelectSize.setText(listGoods.get(position).bean.attr.get(0).th_attr_name);
                } else {
                    tvSelectSize.setText(listGoods.get(position).bean.attr.get(0).attr_name);
                }
                tvNum.setText(listGoods.get(position).bean.attr.get(0).cart_num + "");
                if (listGoods.get(position).bean.attr.get(0).cart_num == 0) {
                    tvNum.setVisibility(View.INVISIBLE);
                    ivSub.setVisibility(View.INVISIBLE);
                } else {
                    tvNum.setVisibility(View.VISIBLE);
                    ivSub.setVisibility(View.VISIBLE);
                }
                TagFlowLayout flowLayout = view.findViewById(R.id.flowLayout);
                // Picking a tag updates the name, price and count to that attribute and hides the
                // minus button and count while the count is 0.
                setSizeFlow(flowLayout, position, new SelectedPosition() {
                    @Override
                    public void onSelected(int selectedPosition) {
                        if (XUtil.isThLang()) {
                            tvSelectSize.setText(listGoods.get(position).bean.attr.get(selectedPosition).th_attr_name);
                        } else {
                            tvSelectSize.setText(listGoods.get(position).bean.attr.get(selectedPosition).attr_name);
                        }
                        tvPrice.setText(listGoods.get(position).bean.attr.get(selectedPosition).use_price);
                        tvNum.setText(listGoods.get(position).bean.attr.get(selectedPosition).cart_num + "");
                        if (listGoods.get(position).bean.attr.get(selectedPosition).cart_num == 0) {
                            tvNum.setVisibility(View.INVISIBLE);
                            ivSub.setVisibility(View.INVISIBLE);
                        } else {
                            tvNum.setVisibility(View.VISIBLE);
                            ivSub.setVisibility(View.VISIBLE);
                        }
                    }
                });
                // Minus in the dialog: same open-state and reserve checks as the row stepper, but
                // it sends the id of the selected attribute as the price id.
                ivSub.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View view) {
                        if (((StoreDetailByCoordinatorLayoutActivity) getActivity()).getStoreOpenState() == 0) {
                            showTipToast("本店休息啦");
                            return;
                        }
                        ivSub.start();
                        // The selected tag is read when the click happens, so the request always
                        // uses the size currently highlighted.
                        int selectPosition = getFlowSelectPosition(flowLayout);
                        updataCartNum(listGoods.get(position).bean.id, listGoods.get(position).bean.attr.get(selectPosition).id, -1, new SuccessFailCallBack() {
                            @Override
                            public void onSuccess() {
                                ivSub.onSuccess();
                                // Changes the count on the attribute, not on the goods bean; the
                                // row list is not notified here and is rebuilt only when the
                                // activity reloads.
                                listGoods.get(position).bean.attr.get(selectPosition).cart_num--;
                                refreshListCartNum(position);
                                tvNum.setText(listGoods.get(position).bean.attr.get(selectPosition).cart_num + "");
                                //如果数量减为0，隐藏数量按钮
                                if (listGoods.get(position).bean.attr.get(selectPosition).cart_num == 0) {
                                    tvNum.setVisibility(View.INVISIBLE);
                                    ivSub.setVisibility(View.INVISIBLE);
                                }
                            }

                            @Override
                            public void onFail() {
                                ivSub.onFail();
                            }
                        });
                    }
                });
                // Plus in the dialog: a +1 request for the selected attribute; on success the
                // count and minus button become visible.
                ivAdd.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View view) {
                        if (((StoreDetailByCoordinatorLayoutActivity) getActivity()).getStoreOpenState() == 0) {
                            showTipToast("本店休息啦");
                            return;
                        }
                        ivAdd.start();
                        int selectPosition = getFlowSelectPosition(flowLayout);
                        updataCartNum(listGoods.get(position).bean.id, listGoods.get(position).bean.attr.get(selectPosition).id, 1, new SuccessFailCallBack() {
                            @Override
                            public void onSuccess() {
                                ivAdd.onSuccess();
                                listGoods.get(position).bean.attr.get(selectPosition).cart_num++;
                                refreshListCartNum(position);
                                tvNum.setText(listGoods.get(position).bean.attr.get(selectPosition).cart_num + "");
                                tvNum.setVisibility(View.VISIBLE);
                                ivSub.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onFail() {
                                ivAdd.onFail();
                            }
                        });
                    }
                });
                // Closing only dismisses the dialog; counts already sent stay sent.
                view.findViewById(R.id.signClose).setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View view) {
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * 更改购物车数量
     *
     * @param productId
     * @param num
     */
    private void updataCartNum(String productId, String priceId, int num, SuccessFailCallBack successFailCallBack) {
        // When the host reports reserved goods in the cart, the callback's onFail runs first so
        // the button leaves its progress state, then the reserve dialog is shown and no request is
        // sent.
        if (((StoreDetailByCoordinatorLayoutActivity) getActivity()).hasReserveGoods) {
            if (successFailCallBack != null) {
                successFailCallBack.onFail();
            }
            showHasReserveGoodsDialog();
            return;
        }
        // The controller is created lazily and shared with clearCart.
        if (storeController == null) {
            storeController = new StoreController();
        }
        // num goes as a string, "1" or "-1"; priceId is null for goods without attributes.
        storeController.updataCartNum(productId, priceId, num + "", this, new onCallBack<UpdataCartNumBean>() {
            @Override
            public void onSuccess(UpdataCartNumBean successBean) {
                dismissProgressDialog();
                if (successFailCallBack != null) {
                    successFailCallBack.onSuccess();
                }
            }

            @Override
            public void onFail(String errorMessage) {
                dismissProgressDialog();
                showErrorToast(errorMessage);
                if (successFailCallBack != null) {
                    successFailCallBack.onFail();
                }
            }
        });
    }

    /**
     * Two-button prompt: the cancel side clears the cart, the confirm side sends the host to its
     * cart page.
     */
    private void showHasReserveGoodsDialog() {
        DialogUtil.showDefaultDialog(getActivity(), "提示",
                "购物车已有预约服务，请先结算或者清空购物车才能再次添加商品",
                "清空购物车", "去结算",
                getActivity().getResources().getColor(R.color.color_text), getActivity().getResources().getColor(R.color.main_color),
                new DialogUtil.DialogClickLisenter() {
                    @Override
                    public void cancel() {
                        clearCart();
                    }

                    @Override
                    public void confirm() {
                        ((StoreDetailByCoordinatorLayoutActivity) getActivity()).toGoodsCart();
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
    }

    /**
     * Clears the cart for this store's id, so infoBean must already have been read from the
     * arguments; on success the host reloads its data before the progress dialog closes.
     */
    private void clearCart() {
        showProgressDialog();
        if (storeController == null) {
            storeController = new StoreController();
        }
        storeController.clearCart(infoBean.id, this, new onCallBack<SearchHomeStoreBean>() {
            @Override
            public void onSuccess(SearchHomeStoreBean successBean) {
                ((StoreDetailByCoordinatorLayoutActivity) getActivity()).refreshData();
                dismissProgressDialog();
                showTipToast("预约服务已清空，您可以添加商品啦");
            }

            @Override
            public void onFail(String errorMessage) {
                dismissProgressDialog();
                showErrorToast(errorMessage);
            }
        });
    }

    /**
     * Every cart change ends here, which asks the host to reload; the position argument does not
     * change what is called.
     */
    private void refreshListCartNum(int position) {
        ((StoreDetailByCoordinatorLayoutActivity) getActivity()).refreshData();
    }

    /**
     * Returns the first element of the selected set's array form, or 0 when nothing is selected.
     */
    private int getFlowSelectPosition(TagFlowLayout flowLayout) {
        Set<Integer> set = flowLayout.getSelectedList();
        Object[] lists = set.toArray();
        int position = 0;
        for (int i = 0; i < lists.length; i++) {
            position = (int) lists[0];
        }
        return position;
    }

    /**
     * Fills the tag layout with one tag per attribute, named by language, styles selected and
     * unselected tags, passes selections to the callback, and then marks index 0 as selected.
     */
    private void setSizeFlow(TagFlowLayout flowLayout, int position, SelectedPosition selectedPosition) {
        List<StoreGoodsListBean.DataBean.InfoBean.ListBean.AttrBean> attr = listGoods.get(position).bean.attr;
        flowLayout.setAdapter(new TagAdapter<StoreGoodsListBean.DataBean.InfoBean.ListBean.AttrBean>(attr) {
            @Override
            public View getView(FlowLayout parent, int position, StoreGoodsListBean.DataBean.InfoBean.ListBean.AttrBean attrBean) {
                TextView tv = (TextView) LayoutInflater.from(getActivity())
                        .inflate(R.layout.flow_goods_size, flowLayout, false);
                if (XUtil.isThLang()) {
                    tv.setText(attrBean.th_attr_name);
                } else {
                    tv.setText(attrBean.attr_name);
                }
                return tv;
            }

            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
                TextView tv = (TextView) view;
                tv.setTextColor(Color.WHITE);
                tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_radiu6_main));
                if (selectedPosition != null) {
                    selectedPosition.onSelected(position);
                }
            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
                TextView tv = (TextView) view;
                tv.setTextColor(getResources().getColor(R.color.color_text));
                tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_radiu6_e9ebec));
            }
        });
        // Index 0 is added to the layout's current selected set and handed back to the adapter.
        Set<Integer> defaultList = flowLayout.getSelectedList();
        defaultList.add(0);
        flowLayout.getAdapter().setSelectedList(defaultList);
    }

    /**
     * Sets up the category column; a tap checks that category and scrolls the goods list to its
     * title.
     */
    private void initTypeRecyclerView() {
        recyclerViewType.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        listType = new ArrayList<>();
        adapterType = new CommonAdapter<StoreGoodsListBean.DataBean.InfoBean>(getActivity().getApplicationContext(),
                R.layout.item_store_menu_type, listType) {
            @Override
            protected void convert(ViewHolder holder, StoreGoodsListBean.DataBean.InfoBean item, int position) {
                if (item.isCheck) {
                    holder.setBackgroundColor(R.id.clRoot, Color.WHITE);
                    holder.setTextColor(R.id.tv, getResources().getColor(R.color.color_text));
                } else {
                    holder.setBackgroundColor(R.id.clRoot, getResources().getColor(R.color.page_background));
                    holder.setTextColor(R.id.tv, getResources().getColor(R.color.color_6f));
                }
                holder.setText(R.id.tv, item.use_name);
            }
        };
        adapterType.setEmptyLayoutId(R.layout.layout_empty);
        recyclerViewType.setAdapter(adapterType);
        // Only the tapped category is checked; isClickType stops the first scroll callback from
        // overriding that choice.
        adapterType.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                for (int i = 0; i < listType.size(); i++) {
                    listType.get(i).isCheck = i == position;
                }
                adapterType.notifyDataSetChanged();
                isClickType = true;
                String typeName = listType.get(position).use_name;
                scrollY = 0;
                Log.e("xing", "bannerItemHeight = " + bannerItemHeight);
                Log.e("xing", "titleItemHeight = " + titleItemHeight);
                Log.e("xing", "goodsItemHeight = " + goodsItemHeight);
                // Sums the cached heights of all rows up to and including the tapped category's
                // title, with 3 dp extra per goods row. Example with banner 400, title 36, goods
                // 300, 3 dp = 9: banner, title A, two goods, title B gives 400, 436, 745, 1054,
                // 1090 when B matches.
                for (int i = 0; i < listGoods.size(); i++) {
                    if (listGoods.get(i).tyep == 1) {
                        scrollY += bannerItemHeight;
                        Log.e("xing", i + " tyep = 1    scrollY = " + scrollY);
                    } else if (listGoods.get(i).tyep == 2) {
                        scrollY += titleItemHeight;
                        Log.e("xing", i + " tyep = 2    scrollY = " + scrollY);
                    } else if (listGoods.get(i).tyep == 3) {
                        scrollY += goodsItemHeight;
                        scrollY += DisplayUtil.dip2px(getActivity(), 3);
                        Log.e("xing", i + " tyep = 3    scrollY = " + scrollY);
                    }
                    Log.e("xing", "listGoods.get(i).tyep = " + listGoods.get(i).tyep + "     listGoods.get(i).title = " + listGoods.get(i).title);

                    if (listGoods.get(i).tyep == 2 && listGoods.get(i).title.equals(typeName)) {
                        Log.e("xing", "smoothScrollToPosition i = " + i + "     scrollY = " + scrollY);
                        // After the sum, the first category loses one title height and categories
                        // past the second gain one title height for each position above 1; for
                        // example, position 3 adds 2 × 36.
                        if (position == 0) {
                            scrollY -= titleItemHeight;
                        }
                        if (position > 1) {
                            scrollY += (position - 1) * titleItemHeight;
                        }
                        // The list may already be scrolled; subtracting |totalDy| turns the
                        // absolute distance into a relative one, so with 1090 and totalDy -400 the
                        // list moves 690.
                        scrollY -= Math.abs(totalDy);
                        recyclerViewGoods.smoothScrollBy(0, scrollY);
                        break;
                    }
                }
            }
        });
    }

    /**
     * The first category starts out checked, matching the list's first position.
     */
    private void getData() {
        if (goods.size() > 0) {
            goods.get(0).isCheck = true;
        }
        setData();
    }

    /**
     * Rebuilds both lists from goods and infoBean; the rows are banner, then for each category a
     * title and its goods rows, then placeholders.
     */
    private void setData() {
        if (page == NetWorkLink.first_page) {
            listType.clear();
            listGoods.clear();
        }
        listType.addAll(goods);
        adapterType.notifyDataSetChangedByMultiItemTypeAdapter();
        String title;
        int size = 0;
        // A banner row is added only when infoBean has at least one banner image; without it,
        // bannerHeight stays 0 and the column never moves.
        if (infoBean.banner != null && infoBean.banner.size() > 0) {
            listGoods.add(new RightAdapterBean(1, infoBean.banner));
        }
        for (int i = 0; i < goods.size(); i++) {
            StoreGoodsListBean.DataBean.InfoBean infoBean = goods.get(i);
            title = infoBean.use_name;
            listGoods.add(new RightAdapterBean(2, title));
            List<StoreGoodsListBean.DataBean.InfoBean.ListBean> categoryGoods = infoBean.list;
            // size is reset for each category, so after the loop it holds the goods count of the
            // last category only.
            size = 0;
            for (int j = 0; j < categoryGoods.size(); j++) {
                listGoods.add(new RightAdapterBean(3, categoryGoods.get(j), title));
                size++;
            }
        }
        // When the last category has fewer than two goods, placeholder rows make up the
        // difference: 1 goods adds one, 0 goods adds two.
        if (size < 2) {
            for (int i = 0; i < 2 - size; i++) {
                listGoods.add(new RightAdapterBean(4, ""));
            }
        }
        adapterGoods.notifyDataSetChanged();
    }

    /**
     * One row of the right-hand list; each constructor fills the fields that one row type needs,
     * and the rest stay null.
     */
    public class RightAdapterBean {
        public int tyep;
        public String title;
        List<String> banner;
        StoreGoodsListBean.DataBean.InfoBean.ListBean bean;
        //布局类型    1=banner  2=商品标题  3=商品内容  4=底部占位

        @Override
        public String toString() {
            return "RightAdapterBean{" +
                    "tyep=" + tyep +
                    ", title='" + title + '\'' +
                    '}';
        }

        public RightAdapterBean(int tyep, StoreGoodsListBean.DataBean.InfoBean.ListBean bean, String title) {
            this.tyep = tyep;
            this.bean = bean;
            this.title = title;
        }

        public RightAdapterBean(int tyep, StoreGoodsListBean.DataBean.InfoBean.ListBean bean) {
            this.tyep = tyep;
            this.bean = bean;
        }

        public RightAdapterBean(int tyep, String title) {
            this.tyep = tyep;
            this.title = title;
        }

        public RightAdapterBean(int tyep, List<String> banner) {
            this.tyep = tyep;
            this.banner = banner;
        }
    }

    /**
     * Previous animated width, shared by the show and hide animators so that a repeated integer
     * frame does not trigger another layout.
     */
    int lastValue = 0;
    /**
     * Animators kept per adapter position so that a second tap while one runs does not start
     * another, and so that onDestroy can cancel them.
     */
    Map<Integer, ValueAnimator> listHideValueAnimator = new HashMap<>();
    Map<Integer, ValueAnimator> listShowValueAnimator = new HashMap<>();

    /**
     * @param position 开始执行消失动画
     */
    private void startHideAnimation(ConstraintLayout clSetNum, int position) {
        Log.e("xing", "startHideAnimation  position = " + position);
        // One hide animator is kept per adapter position. A hide that is already running is not
        // restarted; otherwise a new one is built for the row's current view, since a recycled
        // position may be bound to another view.
        if (listHideValueAnimator.get(position) != null) {
            if (listHideValueAnimator.get(position).isRunning()) {
                return;
            }
        }
        // Shrinks the stepper from 78 dp to 25 dp over 200 ms at a linear rate, then hides the
        // count and minus button once it ends.
        ValueAnimator oneWidthAnimator = ValueAnimator.ofInt(DisplayUtil.dip2px(getActivity(), 78), DisplayUtil.dip2px(getActivity(), 25));
        oneWidthAnimator.setDuration(200);
        lastValue = 0;
        oneWidthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                // Frames that repeat the last width are skipped, and the width never goes below 1
                // px.
                if (lastValue == value) {
                    return;
                }
                lastValue = value;
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) clSetNum.getLayoutParams();
                params.width = value < 1 ? 1 : value;
                clSetNum.setLayoutParams(params);
            }
        });
        oneWidthAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                lastValue = 0;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // GONE is set only after the shrink finishes, so the views stay visible while the
                // width animates.
                clSetNum.findViewById(R.id.tvNum).setVisibility(View.GONE);
                clSetNum.findViewById(R.id.ivSub).setVisibility(View.GONE);
            }
        });
        oneWidthAnimator.setInterpolator(new LinearInterpolator());
        oneWidthAnimator.start();
        listHideValueAnimator.put(position, oneWidthAnimator);
    }

    /**
     * @param position 开始执行显示动画
     */
    private void startShowAnimation(ConstraintLayout clSetNum, int position) {
        Log.e("xing", "startShowAnimation  position = " + position);
        // The count and minus are made visible before the running check, so they appear even when
        // a show animation is already in progress.
        clSetNum.findViewById(R.id.tvNum).setVisibility(View.VISIBLE);
        clSetNum.findViewById(R.id.ivSub).setVisibility(View.VISIBLE);
        if (listShowValueAnimator.get(position) != null) {
            if (listShowValueAnimator.get(position).isRunning()) {
                return;
            }
        }
        // The stepper grows from 20 dp to 78 dp over 200 ms. Its animator is kept per position
        // like the hide animator.
        ValueAnimator oneWidthAnimator = ValueAnimator.ofInt(DisplayUtil.dip2px(getActivity(), 20), DisplayUtil.dip2px(getActivity(), 78));
        oneWidthAnimator.setDuration(200);
        // Reset here and again in onAnimationStart, so the first frame is never skipped as a
        // repeat of a value left by an earlier animation.
        lastValue = 0;
        oneWidthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                if (lastValue == value) {
                    return;
                }
                lastValue = value;
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) clSetNum.getLayoutParams();
                params.width = value < 1 ? 1 : value;
                clSetNum.setLayoutParams(params);
            }
        });
        oneWidthAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                lastValue = 0;
            }
        });
        oneWidthAnimator.setInterpolator(new LinearInterpolator());
        oneWidthAnimator.start();
        listShowValueAnimator.put(position, oneWidthAnimator);

    }

    /**
     * Stops the auto-play of every banner that was bound and cancels every stored animator; map
     * entries are added only after an animator is built, so get(i) returns one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        Set<Integer> set = mapBanner.keySet();
        for (Integer i : set) {
            if (mapBanner.get(i) != null) {
                mapBanner.get(i).stopLoop();
            }
        }
        Set<Integer> set1 = listShowValueAnimator.keySet();
        for (Integer i : set1) {
            listShowValueAnimator.get(i).cancel();
        }
        Set<Integer> set2 = listHideValueAnimator.keySet();
        for (Integer i : set2) {
            listHideValueAnimator.get(i).cancel();
        }
    }

    /**
     * Rebuilds only the goods rows from a new category list, with the banner from infoBean. The
     * category column and its checks are left unchanged, and no placeholder rows are added.
     */
    public void refreshData(List<StoreGoodsListBean.DataBean.InfoBean> goods) {
        listGoods.clear();
        String title;
        if (infoBean.banner != null && infoBean.banner.size() > 0) {
            listGoods.add(new RightAdapterBean(1, infoBean.banner));
        }
        for (int i = 0; i < goods.size(); i++) {
            StoreGoodsListBean.DataBean.InfoBean infoBean = goods.get(i);
            title = infoBean.use_name;
            listGoods.add(new RightAdapterBean(2, title));
            List<StoreGoodsListBean.DataBean.InfoBean.ListBean> categoryGoods = infoBean.list;
            for (int j = 0; j < categoryGoods.size(); j++) {
                listGoods.add(new RightAdapterBean(3, categoryGoods.get(j), title));
            }
        }
        adapterGoods.notifyDataSetChanged();
    }

}
