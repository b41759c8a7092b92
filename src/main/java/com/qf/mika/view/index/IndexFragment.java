/*
 * Builds the home screen of the app. initData sets up three menu grids, a hot-store strip and a
 * three-tab pager, and shows a shimmer skeleton. It then starts network requests whose callbacks
 * refill the shared lists and notify the matching adapters; the skeleton is hidden once the home
 * data arrives. A Handler re-runs the realtime-order query every five minutes, and that query
 * drives the floating order bar only through EventBus messages handled in handlerEventMessage. The
 * address dialog borrows the activity's MapView, stores the chosen address in the UserUtil
 * singleton and triggers a relabel plus a reload of the home data.
 */
package com.qf.mika.view.index;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.MultiItemTypeAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.eb.baselibrary.adapter.ViewPagerAdapter;
import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.dialog.DialogUtil;
import com.eb.baselibrary.dialog.FullScreenDialogFragment;
import com.eb.baselibrary.http.onCallBack;
import com.eb.baselibrary.util.DisplayUtil;
import com.eb.baselibrary.util.FormatUtil;
import com.eb.baselibrary.util.ImageUtil;
import com.eb.baselibrary.util.OnMultiClickListener;
import com.eb.baselibrary.util.TimeUtil;
import com.eb.baselibrary.util.UserUtil;
import com.eb.baselibrary.view.BaseActivity;
import com.eb.baselibrary.view.BaseFragment;
import com.eb.baselibrary.widget.CustomRoundAngleImageView;
import com.eb.baselibrary.widget.MaxHeightRecyclerView;
import com.eb.baselibrary.widget.RoundImageView;
import com.eb.baselibrary.widget.RoundRelativeLayout;
import com.eb.baselibrary.widget.XViewPager;
import com.eb.baselibrary.widget.tablayout.XTabLayout;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.here.sdk.core.GeoCoordinates;
import com.here.sdk.core.Location;
import com.here.sdk.mapview.LocationIndicator;
import com.here.sdk.mapview.MapMeasure;
import com.here.sdk.mapview.MapView;
import com.qf.mika.MainActivity;
import com.qf.mika.R;
import com.qf.mika.adapter.BannerViewHolder;
import com.qf.mika.bean.AddressBean;
import com.qf.mika.bean.AddressListBean;
import com.qf.mika.bean.HomeHotStoreBean;
import com.qf.mika.bean.IndexDataBean;
import com.qf.mika.bean.IndexRecommendStoreBean;
import com.qf.mika.bean.MerchantStoreLikeBean;
import com.qf.mika.bean.RealtimeOrderBean;
import com.qf.mika.bean.SelectMapAddressEventBean;
import com.qf.mika.http.FoodController;
import com.qf.mika.http.IndexController;
import com.qf.mika.http.OrderController;
import com.qf.mika.http.PersonalController;
import com.qf.mika.push.PushUtil;
import com.qf.mika.util.HereLocationUtil;
import com.qf.mika.util.LoginUtil;
import com.qf.mika.util.PermissionUtil;
import com.qf.mika.util.XUtil;
import com.qf.mika.view.BigPicActivity;
import com.qf.mika.view.SearchActivity;
import com.qf.mika.view.index.car.CarStoreDetailActivity;
import com.qf.mika.view.index.findstore.FindStoreDetailActivity;
import com.qf.mika.view.index.findstore.FindStoreIndexIIActivity;
import com.qf.mika.view.index.food.FoodIndexActivity;
import com.qf.mika.view.index.legwork.LegWorkIndexActivity;
import com.qf.mika.view.index.pet.PetIndexActivity;
import com.qf.mika.view.index.service.ServiceIndexActivity;
import com.qf.mika.view.index.service.ServiceStoreDetailActivity;
import com.qf.mika.view.index.store.StoreDetailByCoordinatorLayoutActivity;
import com.qf.mika.view.index.supermarket.SelfSupermarketActivity;
import com.qf.mika.view.index.supermarket.SupermarketIndexActivity;
import com.qf.mika.view.index.supermarket.SupermarketStoreDetailActivity;
import com.qf.mika.view.index.ticket.TicketIndexActivity;
import com.qf.mika.view.index.travel.TravelIndexActivity;
import com.qf.mika.view.order.OrderDetailActivity;
import com.qf.mika.view.order.OrderDetailLegWorkActivity;
import com.qf.mika.view.personal.LikeActivity;
import com.qf.mika.view.personal.address.AddressAddActivity;
import com.qf.mika.view.personal.address.MapSearch5Activity;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.utils.BannerUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * setLayoutId, initData and handlerEventMessage are overrides of BaseFragment. handlerEventMessage
 * switches on the same message strings that this class posts through EventBus, such as
 * refresh_order_float, hide_order_float, refresh_like_num and refresh_index_select_address.
 */
public class IndexFragment extends BaseFragment {

    /**
     * The search bar. Tapping it is handled by onClick, which opens SearchActivity with mode 9 and
     * no extra argument.
     */
    @BindView(R.id.llSearch)
    LinearLayout llSearch;
    @BindView(R.id.recyclerView0)
    RecyclerView recyclerView0;
    @BindView(R.id.recyclerView1)
    RecyclerView recyclerView1;
    @BindView(R.id.recyclerView2)
    RecyclerView recyclerView2;
    /**
     * Horizontal strip of hot stores. Its container llRecommendGoods is made visible only after
     * getHomeHotStore receives at least one item.
     */
    @BindView(R.id.recyclerViewRecommendGoods)
    RecyclerView recyclerViewRecommendGoods;
    @BindView(R.id.tabLayout)
    XTabLayout tabLayout;
    /**
     * Holds the three IndexListFragment tabs built in initTablayout. tabLayout mirrors its pages
     * through setupWithViewPager.
     */
    @BindView(R.id.viewPager)
    XViewPager viewPager;
    @BindView(R.id.ivIndexLogo)
    ImageView ivIndexLogo;
    /**
     * Header address label. initAddress fills it first, and later the selected-address, location
     * and map-selection events rewrite it.
     */
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    /**
     * Placeholder area that shows the shimmer skeleton until the first successful getData. After
     * that it is set to GONE.
     */
    @BindView(R.id.rlSkeleton)
    RelativeLayout rlSkeleton;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.clTop)
    ConstraintLayout clTop;

    /**
     * Floating bar for the latest unfinished order. The refresh_order_float event shows it and
     * hide_order_float hides it; queryRider decides which of the two is posted.
     */
    @BindView(R.id.clOrderFloat)
    ConstraintLayout clOrderFloat;
    @BindView(R.id.tvOrderStatus)
    TextView tvOrderStatus;

    /**
     * Favourites icon. refresh_like_num swaps its image depending on whether the posted count is
     * zero.
     */
    @BindView(R.id.ivCollect)
    ImageView ivCollect;

    @BindView(R.id.ivStoreImg)
    RoundImageView ivStoreImg;

    //TODO 首页头部推荐商家
    @BindView(R.id.clRecommendStore)
    ConstraintLayout clRecommendStore;
    /**
     * Image of the single recommended store. getHomeRecommendStore fills it from the first element
     * of the response.
     */
    @BindView(R.id.ivRecommentStoreImg)
    CustomRoundAngleImageView ivRecommentStoreImg;
    @BindView(R.id.tvRecommentStoreOrder)
    TextView tvRecommentStoreOrder;
    @BindView(R.id.tvRecommentStoreName)
    TextView tvRecommentStoreName;

    @BindView(R.id.tvOrderDesc)
    TextView tvOrderDesc;
    //TODO 首页轮播
    @BindView(R.id.banner_view)
    BannerViewPager bannerView;
    /**
     * Handle returned by Skeleton.bind in initData. getData's success callback hides it, which is
     * why initData must create it before getData is first called.
     */
    private SkeletonScreen skeletonScreen;

    /**
     * Kept parallel to listTabTitle: entry i of each list belongs to the same tab.
     * ViewPagerAdapter receives both lists.
     */
    List<Fragment> listFragment;
    List<String> listTabTitle;
    ViewPagerAdapter viewPagerAdapter;

    /**
     * Menu items for recyclerView0, taken from group 0 of merchant_type. The list object is
     * created once in initRecyclerView0 and only cleared and refilled afterwards, because
     * adapterMenu keeps a reference to it.
     */
    List<IndexDataBean.DataBean.InfoBean.MerchantTypeBean> topMenu;
    CommonAdapter<IndexDataBean.DataBean.InfoBean.MerchantTypeBean> adapterMenu;

    /**
     * Items for the two-column grid, taken from group 1 of merchant_type. It is refilled in place
     * for the same reason as topMenu.
     */
    List<IndexDataBean.DataBean.InfoBean.MerchantTypeBean> listCenter;
    CommonAdapter<IndexDataBean.DataBean.InfoBean.MerchantTypeBean> adapterCenter;

    /**
     * Food categories from eat_merchant_type. They are shown in recyclerView2, and a click opens a
     * search.
     */
    List<IndexDataBean.DataBean.InfoBean.MerchantTypeBean> listFoodType;
    CommonAdapter<IndexDataBean.DataBean.InfoBean.MerchantTypeBean> adapterFoodType;

    /**
     * Hot stores shown in recyclerViewRecommendGoods. initHomeRecommendGoods creates this list,
     * and getHomeHotStore replaces its contents.
     */
    List<HomeHotStoreBean.DataBean.InfoBean> listRecommendGoods;
    CommonAdapter<HomeHotStoreBean.DataBean.InfoBean> adapterRecommendGoods;

    /**
     * The address dialog that is currently open. showAddressDialog reassigns it each time, and the
     * row, map and backdrop listeners dismiss it.
     */
    FullScreenDialogFragment dialogAddressFragment;
    /**
     * Recycler inside the address dialog. setAddressDialogHeight animates its maximum height.
     */
    MaxHeightRecyclerView addressDialogRecyclerView;
    /**
     * Saved addresses for the open dialog. A new list is made each time the dialog opens and it is
     * cleared on dismiss. The add_address event appends to it only while it and its adapter exist.
     */
    List<AddressBean> addressDialogList;
    CommonAdapter<AddressBean> addressDialogAdapter;

    /**
     * Created lazily by getData and reused for its retries and reloads.
     */
    FoodController foodController;

    /**
     * Kept as fields so that a later refresh_location event can update the dialog's location
     * texts. Both are null checked there because they stay null until the dialog has been opened
     * once.
     */
    TextView dialogTvMaptv0;
    TextView dialogTvCurrentAddress;

    @BindView(R.id.llRecommendGoods)
    LinearLayout llRecommendGoods;

    int testOrderId = 1012;
    /**
     * Set in initData to 80 dp converted to pixels.
     */
    int appbarTotalScrollRange;

    /**
     * Static, so a single value is shared by every instance of this fragment. It is set by
     * refresh_order_float and nulled by hide_order_float. The floating bar's click listener reads
     * it when the click happens, not when the listener is created.
     */
    public static RealtimeOrderBean.DataBean.InfoBean floatOrderBean;

    /**
     * Created once on the first dialog opening. Later openings reuse it and only move it to the
     * last known position.
     */
    LocationIndicator locationIndicator;


    @Override
    protected int setLayoutId() {
        return R.layout.fragment_index;
    }


    /**
     * The three init methods for recyclerView0, recyclerView1 and recyclerView2 must run before
     * getData, because its success callback clears and refills the lists they create.
     * getHomeHotStore is started before initHomeRecommendGoods creates listRecommendGoods, so its
     * callback depends on arriving after this method has returned.
     */
    @Override
    protected void initData() {
        initRecyclerView0();
        initRecyclerView1();
        initRecyclerView2();
        initTablayout();

        // Loads the logo drawable through Glide as an animated GIF.
        Glide.with(getActivity())
                .asGif()
                .load(R.drawable.logo_gif)
                .into(ivIndexLogo);

        // Sets the header label before any data arrives, showing either a stored address or the
        // placeholder "loading...".
        initAddress();

        ((BaseActivity) getActivity()).setStateBarUi(4);

        // The skeleton is made visible and bound to layout_index_skeleton with a 1000 ms shimmer.
        // It stays until getData succeeds.
        rlSkeleton.setVisibility(View.VISIBLE);
        skeletonScreen = Skeleton.bind(rlSkeleton)
                .load(R.layout.layout_index_skeleton)
                .duration(1000)
                .color(R.color.shimmer_color_for_image)
                .angle(0)
                .show();


        getData();

        getHomeRecommendStore();
        getHomeHotStore();
        initHomeRecommendGoods();

        // Makes the first realtime-order query. That call also schedules the five-minute polling
        // through the handler.
        queryRider();

        appbarTotalScrollRange = DisplayUtil.dip2px(getActivity(),80);

        //查询一下收藏数
        if (!TextUtils.isEmpty(UserUtil.getInstanse().getToken())) {
            // The favourites count is requested only when a token is stored. A logged-out user
            // therefore keeps the icon that the layout defines.
            getMerchantStoreLike();
        }
    }

    /**
     * Requests the hot stores. If the response has at least one item, the section is shown and the
     * list is replaced. An empty response leaves the section and list unchanged, and failures are
     * ignored.
     */
    private void getHomeHotStore() {
        new IndexController().getHomeHotStore(this, new onCallBack<HomeHotStoreBean>() {
            @Override
            public void onSuccess(HomeHotStoreBean bean) {
                if (bean.data.info.size() > 0) {
                    llRecommendGoods.setVisibility(View.VISIBLE);
                    listRecommendGoods.clear();
                    listRecommendGoods.addAll(bean.data.info);
                    adapterRecommendGoods.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(String error) {
            }
        });

    }

    /**
     * Calls the like-list endpoint with method name "App.MerchantStoreLike.Index" and 1. It does
     * not change the icon itself: it posts the size of the first inner result list as
     * refresh_like_num, and handlerEventMessage reacts to that.
     */
    private void getMerchantStoreLike() {
        new PersonalController().getMerchantStoreLike("App.MerchantStoreLike.Index", 1, this, new onCallBack<MerchantStoreLikeBean>() {
            @Override
            public void onSuccess(MerchantStoreLikeBean bean) {
                MessageEvent messageEvent = new MessageEvent("refresh_like_num");
                // The count is taken from info.get(0), so the response must hold at least one
                // inner list.
                messageEvent.setParameter(bean.data.info.get(0).size());
                EventBus.getDefault().post(messageEvent);
            }

            @Override
            public void onFail(String error) {

            }
        });
    }

    /**
     * Sets up the hot-store strip: a horizontal LinearLayoutManager, an adapter bound to
     * listRecommendGoods, and click routing by top_type_id.
     */
    private void initHomeRecommendGoods() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewRecommendGoods.setLayoutManager(linearLayoutManager);
        // Turned off so the strip does not take part in nested scrolling with the enclosing
        // scrolling layout.
        recyclerViewRecommendGoods.setNestedScrollingEnabled(false);
        listRecommendGoods = new ArrayList<>();
        adapterRecommendGoods = new CommonAdapter<HomeHotStoreBean.DataBean.InfoBean>(getActivity(), R.layout.item_index_recommend_goods, listRecommendGoods) {
            @Override
            protected void convert(ViewHolder holder, HomeHotStoreBean.DataBean.InfoBean bean, int position) {
                holder.setImageViewByGlide(R.id.iv, bean.thumb, R.drawable.icon_mika);
                holder.setText(R.id.tvName, bean.use_name);
                // The price field is always written as an empty string. Because holders are
                // recycled, this also wipes any text a holder showed before.
                holder.setText(R.id.tvPrice, "");
                holder.setText(R.id.tvStoreName, bean.store_name);
            }
        };
        recyclerViewRecommendGoods.setAdapter(adapterRecommendGoods);
        // Opens a different screen depending on top_type_id. "1" opens the store detail, "2" the
        // errand screen, "3" the service store, "4" the find-store detail, "133" the self-run
        // supermarket, and "5" to "8" the supermarket store detail with that type. "51" and "53"
        // open the car store detail. Any other value does nothing.
        adapterRecommendGoods.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                //跳转具体页面
                String top_type_id = listRecommendGoods.get(position).top_type_id;
                String type_id = listRecommendGoods.get(position).type_id;
                String store_id = listRecommendGoods.get(position).store_id;
                if (top_type_id.equals("1")) {
                    StoreDetailByCoordinatorLayoutActivity.launch(getActivity(), store_id);
                } else if (top_type_id.equals("2")) {
                    LegWorkIndexActivity.launch(getActivity());
                } else if (top_type_id.equals("3")) {
                    ServiceStoreDetailActivity.launch(getActivity(), store_id, false);
                } else if (top_type_id.equals("4")) {
                    FindStoreDetailActivity.launch(getActivity(), store_id);
                } else if (top_type_id.equals("133")) {
                    SelfSupermarketActivity.launch(getActivity());
                } else if (top_type_id.equals("5") || top_type_id.equals("6") || top_type_id.equals("7") || top_type_id.equals("8")) {
                    SupermarketStoreDetailActivity.launch(getActivity(), store_id, top_type_id);
                } else if (top_type_id.equals("53") || top_type_id.equals("51")) {
                    // Integer.valueOf throws NumberFormatException if store_id is not a decimal
                    // integer.
                    CarStoreDetailActivity.launch(getActivity(), Integer.valueOf(store_id));
                }
            }
        });
    }

    /**
     * Requests the recommended store and, when the list is non-empty, shows only its first
     * element. The click listener captures the response and chooses the screen from store_type
     * when tapped. The mapping is close to the hot-store one, but only "53" opens the car screen,
     * "133" is not handled, and the service store is launched with two arguments. Failures are
     * ignored.
     */
    private void getHomeRecommendStore() {
        new IndexController().getHomeRecommendStore(this, new onCallBack<IndexRecommendStoreBean>() {
            @Override
            public void onSuccess(IndexRecommendStoreBean bean) {
                if (bean.data.info.size() > 0) {
                    clRecommendStore.setVisibility(View.VISIBLE);
                    ImageUtil.setImage(getActivity(), bean.data.info.get(0).image, ivRecommentStoreImg, R.drawable.icon_mika);
                    XUtil.setText(tvRecommentStoreName, bean.data.info.get(0).title);
                    XUtil.setText(tvRecommentStoreOrder, bean.data.info.get(0).button_text);
                    tvRecommentStoreOrder.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            String store_type = bean.data.info.get(0).store_type;
                            String store_id = bean.data.info.get(0).store_id;

                            if (store_type.equals("1")) {
                                StoreDetailByCoordinatorLayoutActivity.launch(getActivity(), store_id);
                            } else if (store_type.equals("2")) {
                                LegWorkIndexActivity.launch(getActivity());
                            } else if (store_type.equals("3")) {
                                ServiceStoreDetailActivity.launch(getActivity(), store_id);
                            } else if (store_type.equals("4")) {
                                FindStoreDetailActivity.launch(getActivity(), store_id);
                            } else if (store_type.equals("5") || store_type.equals("6") || store_type.equals("7") || store_type.equals("8")) {
                                SupermarketStoreDetailActivity.launch(getActivity(), store_id, store_type);
                            } else if (store_type.equals("53")) {
                                CarStoreDetailActivity.launch(getActivity(), Integer.valueOf(store_id));
                            }
                        }
                    });
                }
            }

            @Override
            public void onFail(String error) {
            }
        });
    }

    /**
     * Does one poll of the realtime orders and schedules the next one. Any pending message is
     * removed first, so a call from refresh_realTime_order restarts the five-minute wait rather
     * than adding a second timer. After onDestroy the handler is null and polling stops.
     */
    private void queryRider() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            // Posts what = 1 after 5 × 60 × 1000 = 300000 ms. handleMessage turns that back into a
            // call to queryRider, which forms the repeating loop.
            handler.sendEmptyMessageDelayed(1, 5 * 60 * 1000);
        }

        new OrderController().realtimeOrder(this, new onCallBack<RealtimeOrderBean>() {
            @Override
            public void onSuccess(RealtimeOrderBean bean) {
                // Only the first inner list of info is used. If info or that inner list is empty,
                // the else branch hides the floating bar.
                if (bean.data.info.size() > 0 && bean.data.info.get(0).size() > 0) {
                    //TODO 自行判断骑士配送进度 有多少个订单就循环了几次
                    for (int i = 0; i < bean.data.info.get(0).size(); i++) {
                        //进行中的订单
                        if (bean.data.info.get(0).get(i).status < 4) {
                            // An order with status below 4 is marked not complete and gets a rider
                            // notification on every poll. This method only ever stores false for
                            // an order id.
                            UserUtil.getInstanse().setOrderComplete(bean.data.info.get(0).get(i).id, false);
                            PushUtil.showRiderNotification(getActivity(), new Gson().toJson(bean.data.info.get(0).get(i)), bean.data.info.get(0).get(i).id);
                        }
                        //已完成、已取消或退款的订单
                        else {
                            // An order with status 4 or more is notified only while its stored
                            // flag is still false. Example: statuses [2, 5]. The order with status
                            // 2 is flagged false and notified. The order with status 5 is notified
                            // only if its flag has not become true.
                            boolean isComplete = UserUtil.getInstanse().getOrderComplete(bean.data.info.get(0).get(i).id);
                            if (!isComplete) {
                                PushUtil.showRiderNotification(getActivity(), new Gson().toJson(bean.data.info.get(0).get(i)), bean.data.info.get(0).get(i).id);
                            }
                        }
                    }

                    //TODO 底部悬浮显示最新的订单配送进度 bean.data.info.get(0).get(0)中infolist.size-1
                    if (bean.data.info.get(0).get(bean.data.info.get(0).size() - 1).status >= 4) {
                        // Only the last element of the inner list decides the floating bar. Status
                        // 4 or more hides it. Otherwise that order is sent as JSON in
                        // refresh_order_float. With statuses [2, 5] the bar is hidden even though
                        // one order is still in progress.
                        MessageEvent messageEvent = new MessageEvent("hide_order_float");
                        EventBus.getDefault().post(messageEvent);
                    } else {
                        String listStr = new Gson().toJson(bean.data.info.get(0).get(bean.data.info.get(0).size() - 1));
                        MessageEvent messageEvent = new MessageEvent("refresh_order_float");
                        messageEvent.setText(listStr);
                        Log.e("IndexFragment", "发出refresh_order_float");
                        EventBus.getDefault().post(messageEvent);
                    }
                } else {
                    MessageEvent messageEvent = new MessageEvent("hide_order_float");
                    EventBus.getDefault().post(messageEvent);
                }
            }

            @Override
            public void onFail(String error) {
            }
        });
    }

    /**
     * Picks the header text from the login state. Logged out, it uses the last located route.
     * Logged in, it uses the selected address name. If neither exists it shows "loading...". It
     * also runs again on logout and login_success events.
     */
    private void initAddress() {
        if (TextUtils.isEmpty(UserUtil.getInstanse().getToken())) {
            //未登录
            if (TextUtils.isEmpty(UserUtil.getInstanse().getLastLocationAddressRoute())) {
                XUtil.setText(tvAddress, "loading...");
            } else {
                XUtil.setText(tvAddress, UserUtil.getInstanse().getLastLocationAddressRoute());
            }
        } else {
            //已登录
            if (TextUtils.isEmpty(UserUtil.getInstanse().getSelectAddress())) {
                XUtil.setText(tvAddress, "loading...");
            } else {
                // Whether a selection exists is judged by getSelectAddress being non-empty, while
                // the text shown comes from getSelectAddressName.
                XUtil.setText(tvAddress, UserUtil.getInstanse().getSelectAddressName());
            }
        }
    }


    /**
     * Loads the home data with method name "App.Home.Home". On success it fills the menus and
     * banner, switches the status bar to style 0 and hides the skeleton. It runs again whenever
     * the address changes, so every reload refreshes the menus for the new location.
     */
    private void getData() {
        if (foodController == null) {
            foodController = new FoodController();
        }
        foodController.getIndexData("App.Home.Home", this, new onCallBack<IndexDataBean>() {
            @Override
            public void onSuccess(IndexDataBean bean) {
                setFoodType(bean.data.info.get(0));

                ((BaseActivity) getActivity()).setStateBarUi(0);
                skeletonScreen.hide();
                rlSkeleton.setVisibility(View.GONE);
            }

            @Override
            public void onFail(String error) {
                // tvAddress is null once the views are unbound. In that case there is no view to
                // post the retry on, so the failure is dropped.
                if (tvAddress == null) {
                    return;
                }
                //3秒后再重试
                tvAddress.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Each failure schedules another attempt 3000 ms later, with no limit on
                        // the number of tries. The only thing that stops the chain is
                        // isActivityFinish.
                        if (isActivityFinish()) {
                            return;
                        }

                        getData();
                    }
                }, 3000);
            }
        });
    }

    /**
     * Clears all three lists before refilling, so a reload does not add duplicate entries. Each
     * adapter is notified even when its group is missing, so old items disappear. For example,
     * with merchant_type holding a single group, topMenu gets that group and listCenter ends up
     * empty.
     */
    private void setFoodType(IndexDataBean.DataBean.InfoBean infoBean) {
        topMenu.clear();
        listCenter.clear();
        listFoodType.clear();

        if (infoBean.merchant_type.size() > 0) {
            List<IndexDataBean.DataBean.InfoBean.MerchantTypeBean> list = infoBean.merchant_type.get(0);
            topMenu.addAll(list);
        }
        adapterMenu.notifyDataSetChanged();

        if (infoBean.merchant_type.size() > 1) {
            List<IndexDataBean.DataBean.InfoBean.MerchantTypeBean> list = infoBean.merchant_type.get(1);
            listCenter.addAll(list);
        }
        adapterCenter.notifyDataSetChanged();

        // eat_merchant_type is added with no null check, so the response must always contain it.
        listFoodType.addAll(infoBean.eat_merchant_type);
        adapterFoodType.notifyDataSetChanged();

        // The banner is rebuilt only for a non-empty list. A reload with no banners keeps the one
        // already showing.
        if (infoBean.home_banner != null && infoBean.home_banner.size() > 0) {
            setBanner(infoBean.home_banner);
        }
    }

    /**
     * Collects the image URLs in order and hands them to the banner. The same listUrl is captured
     * by the click lambda, so BigPicActivity receives every image plus the clicked position.
     */
    private void setBanner(List<IndexDataBean.DataBean.InfoBean.HomeBannerBean> list) {
        //TODO 首页轮播
        List<String> listUrl = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            listUrl.add(list.get(i).image);
        }

        // Auto-plays in a loop, advancing every 3000 ms with a 1000 ms scroll. The indicator is
        // fully configured but set to INVISIBLE, so it takes up layout space without being drawn.
        bannerView.setInterval(3000)
                .setCanLoop(true)
                .setAutoPlay(true)
                .setIndicatorColor(Color.parseColor("#88ffffff"), Color.parseColor("#ffffffff"))
                .setIndicatorStyle(4)//设置指示器样式
                .setIndicatorVisibility(View.INVISIBLE)//指示器可见性
                .setIndicatorRadius(BannerUtils.dp2px(1f), BannerUtils.dp2px(1f))//设置指示器圆角大小
                .setIndicatorHeight(BannerUtils.dp2px(4f))
                .setIndicatorWidth(BannerUtils.dp2px(4f), BannerUtils.dp2px(10f))
                .setScrollDuration(1000)
                .setHolderCreator(new BannerViewHolder(getActivity(), R.layout.item_banner_food))
                .setOnPageClickListener(position -> {
                    BigPicActivity.launch(getActivity(), listUrl, position);
                }).create(listUrl);

    }

    /**
     * Four-column grid of the top menu. The layout manager and adapter use the application context
     * rather than the activity.
     */
    private void initRecyclerView0() {
        recyclerView0.setLayoutManager(new GridLayoutManager(getActivity().getApplicationContext(), 4));
        topMenu = new ArrayList<>();

        adapterMenu = new CommonAdapter<IndexDataBean.DataBean.InfoBean.MerchantTypeBean>(getActivity().getApplicationContext(), R.layout.item_index_menu, topMenu) {
            @Override
            protected void convert(ViewHolder holder, IndexDataBean.DataBean.InfoBean.MerchantTypeBean bean, int position) {
                holder.setText(R.id.tv, bean.use_name);

                // A non-empty background URL takes priority over thumb for the icon. Both fall
                // back to icon_mika.
                if (TextUtils.isEmpty(bean.background)) {
                    holder.setImageViewByGlide(R.id.iv, bean.thumb, R.drawable.icon_mika);
                } else {
                    holder.setImageViewByGlide(R.id.iv, bean.background, R.drawable.icon_mika);
                }
            }
        };
        recyclerView0.setAdapter(adapterMenu);
        adapterMenu.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Opens a screen by menu id and passes use_name as the title for most of them. "2"
                // launches without a title. Ids not listed here do nothing.
                if (topMenu.get(position).id.equals("1")) {      //美食
                    FoodIndexActivity.launch(getActivity(), topMenu.get(position).use_name);
                } else if (topMenu.get(position).id.equals("4")) { //发现闲置
                    FindStoreIndexIIActivity.launch(getActivity(), topMenu.get(position).use_name);
                } else if (topMenu.get(position).id.equals("3")) { //服务
                    ServiceIndexActivity.launch(getActivity(), topMenu.get(position).use_name);
                } else if (topMenu.get(position).id.equals("2")) { //急送
                    LegWorkIndexActivity.launch(getActivity());
                } else if (topMenu.get(position).id.equals("51")) { //出行/叫车
                    TravelIndexActivity.launch(getActivity(), topMenu.get(position).use_name);
                } else if (topMenu.get(position).id.equals("130")) { //精选票券
                    TicketIndexActivity.launch(getActivity(), topMenu.get(position).use_name);
                } else if (topMenu.get(position).id.equals("131")) { //宠物服务
                    PetIndexActivity.launch(getActivity(), topMenu.get(position).use_name);
                } else if (topMenu.get(position).id.equals("132")) {
                    // Id "132" always opens the same fixed store id, whatever the item contains.
                    ServiceStoreDetailActivity.launch(getActivity(), "409576");
                }
            }
        });
    }

    /**
     * Two-column grid for the second menu group. A click on id "133" opens the self-run
     * supermarket, and any other id opens SupermarketIndexActivity with that id and name.
     */
    private void initRecyclerView1() {
        recyclerView1.setLayoutManager(new GridLayoutManager(getActivity().getApplicationContext(), 2));
        listCenter = new ArrayList<>();

        adapterCenter = new CommonAdapter<IndexDataBean.DataBean.InfoBean.MerchantTypeBean>(getActivity().getApplicationContext(), R.layout.item_index_menu1, listCenter) {
            @Override
            protected void convert(ViewHolder holder, IndexDataBean.DataBean.InfoBean.MerchantTypeBean bean, int position) {
                holder.setText(R.id.tv, bean.use_name);
                // Images come from bundled mipmaps keyed by id, not from the server. An unknown id
                // gets icon_mika.
                if (bean.id.equals("5")) {          //超市类型
                    holder.setImageResource(R.id.iv, R.mipmap.bg_index_chaoshi);
                } else if (bean.id.equals("6")) {   //生鲜类型
                    holder.setImageResource(R.id.iv, R.mipmap.bg_index_shengxina);
                } else if (bean.id.equals("7")) {   //送药类型
                    holder.setImageResource(R.id.iv, R.mipmap.bg_index_songyao);
                } else if (bean.id.equals("8")) {   //到家服务类型
                    holder.setImageResource(R.id.iv, R.mipmap.bg_index_jiazheng);
                } else if (bean.id.equals("133")) {
                    holder.setImageResource(R.id.iv, R.mipmap.bg_index_maichang);
                } else {
                    holder.setImageResource(R.id.iv, R.drawable.icon_mika);
                }

                if (!TextUtils.isEmpty(bean.font_color)) {
                    // Color.parseColor throws IllegalArgumentException if font_color is not a
                    // colour string it understands, such as "#RRGGBB".
                    holder.setTextColor(R.id.tv, Color.parseColor(bean.font_color));
                } else {
                    holder.setTextColor(R.id.tv, getResources().getColor(R.color.color_text));
                }
            }
        };
        recyclerView1.setAdapter(adapterCenter);
        adapterCenter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (listCenter.get(position).id.equals("133")) {
                    SelfSupermarketActivity.launch(getActivity());
                } else {
                    SupermarketIndexActivity.launch(getActivity(), listCenter.get(position).id, listCenter.get(position).use_name);
                }
            }
        });
    }

    /**
     * Four-column grid of food categories. Each cell shows name, but a click passes use_name, so
     * the two fields can differ.
     */
    private void initRecyclerView2() {
        recyclerView2.setLayoutManager(new GridLayoutManager(getActivity().getApplicationContext(), 4));
        listFoodType = new ArrayList<>();
        adapterFoodType = new CommonAdapter<IndexDataBean.DataBean.InfoBean.MerchantTypeBean>(getActivity().getApplicationContext(), R.layout.item_index_menu2, listFoodType) {
            @Override
            protected void convert(ViewHolder holder, IndexDataBean.DataBean.InfoBean.MerchantTypeBean bean, int position) {
                holder.setText(R.id.tv, bean.name);
                if (!TextUtils.isEmpty(bean.font_color)) {
                    holder.setTextColor(R.id.tv, Color.parseColor(bean.font_color));
                }

                // The background falls back to bg_index_food_type and the icon to icon_mika when
                // loading fails or the URL is missing.
                holder.setImageViewByGlide(R.id.ivBg, bean.background, R.drawable.bg_index_food_type);
                holder.setImageViewByGlide(R.id.iv, bean.thumb, R.drawable.icon_mika);
            }
        };
        recyclerView2.setAdapter(adapterFoodType);
        adapterFoodType.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                String name = listFoodType.get(position).use_name;
                // Mode 2 together with the category id turns the search screen into a category
                // search.
                SearchActivity.launch(getActivity(), 2, listFoodType.get(position).id, name);
            }
        });
    }

    /**
     * Builds three IndexListFragment pages with type_id 1, 5 and 3, in the same order as the food,
     * supermarket and service titles. The pages use the child fragment manager, so they belong to
     * this fragment rather than to the activity.
     */
    private void initTablayout() {
        // The lists and the adapter are each created only when missing. The three pages are still
        // appended on every call.
        if (listTabTitle == null) {
            listFragment = new ArrayList<>();
            listTabTitle = new ArrayList<>();
        }

        IndexListFragment fragment = new IndexListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type_id", 1);
        fragment.setArguments(bundle);

        listFragment.add(fragment);
        listTabTitle.add(getResources().getString(R.string.index_index_food));

        IndexListFragment fragment1 = new IndexListFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("type_id", 5);
        fragment1.setArguments(bundle1);

        listFragment.add(fragment1);
        listTabTitle.add(getResources().getString(R.string.index_index_supermarkit));

        IndexListFragment fragment2 = new IndexListFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("type_id", 3);
        fragment2.setArguments(bundle2);

        listFragment.add(fragment2);
        listTabTitle.add(getResources().getString(R.string.index_index_server));


        if (viewPagerAdapter == null) {
            viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), listFragment, listTabTitle);
        }
        viewPager.setAdapter(viewPagerAdapter);

        // Indicator margin is 20 dp and corner radius 1 dp, both converted to pixels. The base
        // text size is 14 dp in pixels.
        tabLayout.setIndicatorMargin(DisplayUtil.dip2px(getActivity().getApplicationContext(), 20));
        tabLayout.setIndicatorRadius(DisplayUtil.dip2px(getActivity().getApplicationContext(), 1));
        tabLayout.setTextSize(DisplayUtil.dip2px(getActivity().getApplicationContext(), 14));
        //tabLayout与ViewPage绑定
        tabLayout.setupWithViewPager(viewPager);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Restyles every tab when the page changes: the selected one becomes bold at 16 dp,
            // the others normal at 14 dp. Sizes are set in COMPLEX_UNIT_PX because dip2px has
            // already converted them.
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < listTabTitle.size(); i++) {
                    TextView tv = tabLayout.getTabAt(i).getTabView().getTextView();
                    if (position == i) {
                        tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dip2px(getActivity().getApplicationContext(), 16));
                    } else {
                        tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dip2px(getActivity().getApplicationContext(), 14));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Tab 0 is styled directly because the page-change listener only reacts to later
        // selections.
        TextView tv = tabLayout.getTabAt(0).getTabView().getTextView();
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dip2px(getActivity().getApplicationContext(), 16));
    }

    /**
     * 检查手机上是否安装了指定的软件
     *
     * @param packageName：应用包名
     * @return 是否安装
     */
    public static boolean isPkgInstalled(Context context, String packageName) {
        // Returns true only if the PackageManager finds the package. NameNotFoundException is
        // printed and treated as not installed.
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 根据url启动外部app
     *
     * @param url
     */
    public static void gotoShop(Activity activity, String url) {
        // Starts an ACTION_VIEW intent for the given URL. Any exception, such as when no app can
        // handle the URI, is printed and swallowed, so the caller gets no signal.
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ButterKnife sends clicks on the four listed views here.
     */
    @OnClick({R.id.llSearch, R.id.ivIndexLogo, R.id.tvAddress, R.id.ivCollect})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llSearch:
                SearchActivity.launch(getActivity(), 9, null);
                break;
            // The address label and the logo both open the address dialog, but only after location
            // permission is granted. A refusal does nothing.
            case R.id.tvAddress:
            case R.id.ivIndexLogo:
                PermissionUtil.getLocationPermission(getActivity(), new PermissionUtil.PermissionCallBack() {
                    @Override
                    public void allow() {
                        showAddressDialog();
                    }

                    @Override
                    public void refuse() {
                    }
                });
                break;
            case R.id.ivCollect:
                // interceptLogin returns true when it blocks the user for not being logged in. In
                // that case the favourites screen is not opened.
                if(LoginUtil.interceptLogin(getActivity())) {
                    return;
                }

                LikeActivity.launch(getActivity(), true);
                break;
        }
    }

    /**
     * 选择地址弹框
     */
    private void showAddressDialog() {
        // Shows a dialog that slides from top to bottom and is hosted by the child fragment
        // manager. initView builds its contents each time it opens, onDismiss closes it, and
        // getLayoutId names its layout.
        dialogAddressFragment = DialogUtil.showTopToBottomDialogFragment(
                getActivity(),
                getChildFragmentManager(),
                true,
                new DialogUtil.InitDialogFragmentView() {
                    // The top block shows the current selection from UserUtil. The second block
                    // shows the last located position, and the list below holds the saved
                    // addresses for logged-in users.
                    @Override
                    public void initView(DialogFragment dialogFragment, Dialog dialog, View view) {
                        TextView tvSelectAddressName = view.findViewById(R.id.tvSelectAddressName);      //当前选择的小区名
                        TextView tvSelectAddressDetail = view.findViewById(R.id.tvSelectAddressDetail);  //当前选择的地址 小区 + 号码

                        //设置小区名
                        if (TextUtils.isEmpty(UserUtil.getInstanse().getSelectAddressName())) {
                            tvSelectAddressName.setVisibility(View.GONE);
                        } else {
                            tvSelectAddressName.setVisibility(View.VISIBLE);
                            XUtil.setText(tvSelectAddressName, UserUtil.getInstanse().getSelectAddressName());
                        }

                        //设置详细地址
                        XUtil.setText(tvSelectAddressDetail, UserUtil.getInstanse().getSelectAddress());


                        // Stored in fields so that refresh_location can update these two texts
                        // while the dialog is open.
                        dialogTvMaptv0 = view.findViewById(R.id.tvMaptv0);
                        dialogTvCurrentAddress = view.findViewById(R.id.tvCurrentAddress);
                        XUtil.setText(dialogTvMaptv0, UserUtil.getInstanse().getLastLocationAddressRoute());
                        XUtil.setText(dialogTvCurrentAddress, UserUtil.getInstanse().getLastLocationAddress());
                        RoundRelativeLayout rlMap = view.findViewById(R.id.rlMap);

                        //获取首页的地图
                        MapView mapView = ((MainActivity) getActivity()).getMapView();
                        // The MapView belongs to the activity and is moved into this dialog. A
                        // View can have only one parent, and adding it while it is still attached
                        // elsewhere throws IllegalStateException, so it is detached first.
                        if (mapView != null) {
                            ViewParent viewParent = mapView.getParent();
                            if(viewParent != null) {
                                ((ViewGroup) viewParent).removeView(mapView);
                            }

                            // Clears the container before the map is inserted so that it ends up
                            // as the only child of rlMap.
                            rlMap.removeAllViews();
                            mapView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            rlMap.addView(mapView);

                            //设置默认定位的位置
                            MapMeasure mapMeasureZoom = new MapMeasure(MapMeasure.Kind.DISTANCE, HereLocationUtil.Here_Map_Zoom);
                            // The camera and indicator use the last located coordinates, not the
                            // selected address.
                            double lat = UserUtil.getInstanse().getLastLocationLat();
                            double lng = UserUtil.getInstanse().getLastLocationLng();

                            // The indicator uses the pedestrian style and is created only on the
                            // first opening.
                            if (locationIndicator == null) {
                                locationIndicator = new LocationIndicator();
                                locationIndicator.setLocationIndicatorStyle(LocationIndicator.IndicatorStyle.PEDESTRIAN);
                            }
                            // The location is stamped with the current time before it is handed to
                            // the indicator.
                            Location myLocation = new Location(new GeoCoordinates(lat, lng));
                            myLocation.time = new Date();
                            locationIndicator.updateLocation(myLocation);
                            // Now let's hook up the location indicator with the HERE SDK
                            mapView.removeLifecycleListener(locationIndicator);
                            // The listener is removed before it is added, so opening the dialog
                            // again does not register the same indicator twice.
                            mapView.addLifecycleListener(locationIndicator);

                            // Centres the camera on the located point at the distance given by
                            // HereLocationUtil.Here_Map_Zoom.
                            mapView.getCamera().lookAt(
                                    new GeoCoordinates(lat, lng),
                                    mapMeasureZoom
                            );
                        }

                        addressDialogRecyclerView = view.findViewById(R.id.recyclerView);
                        // A new empty list is created for every opening. add_address events and
                        // the address request write into this instance.
                        addressDialogList = new ArrayList<>();
                        addressDialogRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
                        addressDialogAdapter = new CommonAdapter<AddressBean>(getActivity().getApplicationContext(), R.layout.item_index_address, addressDialogList) {
                            @Override
                            protected void convert(ViewHolder holder, AddressBean addressBean, int position) {
                                // The address matching the stored selection id gets the thicker
                                // stroke3 ring. All others get the plain ring.
                                if (addressBean.isSelect) {
                                    holder.setBackgroundDrawable(R.id.viewCheck, getResources().getDrawable(R.drawable.bg_oval_stroke3_main));
                                } else {
                                    holder.setBackgroundDrawable(R.id.viewCheck, getResources().getDrawable(R.drawable.bg_oval_stroke_main));
                                }
                                holder.setText(R.id.tv0, addressBean.addr);
                                holder.setText(R.id.tv1, addressBean.place);
                            }
                        };
                        addressDialogRecyclerView.setAdapter(addressDialogAdapter);
                        addressDialogAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                                // Stores the tapped saved address, including receiver name and
                                // phone, then closes the dialog. The id is parsed with
                                // Integer.valueOf, so it must be a decimal string.
                                setSelectAddress(addressDialogList.get(position).lat, addressDialogList.get(position).lng, addressDialogList.get(position).place, addressDialogList.get(position).addr, Integer.valueOf(addressDialogList.get(position).id), addressDialogList.get(position).name, addressDialogList.get(position).mobile);
                                dialogAddressFragment.dismiss();
                            }
                        });

                        // Closes the dialog and opens the map search screen.
                        view.findViewById(R.id.viewMap).setOnClickListener(new OnMultiClickListener() {
                            @Override
                            public void onMultiClick(View v) {
                                Log.e("IndexFragment", "click viewMap");
                                dialogAddressFragment.dismiss();
                                MapSearch5Activity.launch(getActivity());
                            }
                        });

                        // Selects the current location: place and route come from the last
                        // location, id is 0, and name and phone are null. Id 0 is the marker that
                        // handlerEventMessage uses for a selection that is not a saved address.
                        view.findViewById(R.id.clMap).setOnClickListener(new OnMultiClickListener() {
                            @Override
                            public void onMultiClick(View v) {
                                Log.e("IndexFragment", "click clMap");
                                setSelectAddress(UserUtil.getInstanse().getLastLocationLat(), UserUtil.getInstanse().getLastLocationLng(), UserUtil.getInstanse().getLastLocationAddress(), UserUtil.getInstanse().getLastLocationAddressRoute(), 0, null, null);
                                dialogAddressFragment.dismiss();
                            }
                        });

                        final LinearLayout llAdd = view.findViewById(R.id.llAdd);
                        final LinearLayout llRoot = view.findViewById(R.id.llRoot);

                        // Opens the add-address screen with no existing address. The add_address
                        // branch of handlerEventMessage appends any address posted under that
                        // message while this list exists.
                        llAdd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //跳转新增地址页面
                                AddressAddActivity.launch(getActivity(),null);
                            }
                        });


                        // A tap on the root area outside the content closes the dialog.
                        llRoot.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogAddressFragment.dismiss();
                            }
                        });

                        //添加对话框消失监听器
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Clears the list so nothing from this opening carries over. The
                                // next opening creates a new list anyway.
                                addressDialogList.clear();
                            }
                        });


                        // Logged-out users get the map and current-location rows but no
                        // saved-address request, so the list stays empty.
                        if (TextUtils.isEmpty(UserUtil.getInstanse().getToken())) {
                            //未登陆
                            return;
                        }
                        // Both numeric arguments are 0. The request is tied to the activity rather
                        // than to the fragment.
                        new PersonalController().getAddressList(0, 0, getActivity(), new onCallBack<AddressListBean>() {
                            @Override
                            public void onSuccess(AddressListBean bean) {
                                if (dialog == null) {
                                    return;
                                }
                                addressDialogList.clear();
                                addressDialogList.addAll(bean.data.info);

                                for (int i = 0; i < addressDialogList.size(); i++) {
                                    // Marks the entry whose parsed id equals the stored selection
                                    // id. With id 0, set by map or current-location choices, no
                                    // saved entry is marked.
                                    if (Integer.valueOf(addressDialogList.get(i).id) == UserUtil.getInstanse().getSelectAddressId()) {
                                        addressDialogList.get(i).isSelect = true;
                                    }
                                }
                                addressDialogAdapter.notifyDataSetChanged();
                                // Resizes the list only after the data is in, because the height
                                // depends on how many entries there are.
                                setAddressDialogHeight();
                            }

                            @Override
                            public void onFail(String error) {
                                if (dialog == null) {
                                    return;
                                }
                            }
                        });
                    }

                    // Closes the fragment dialog and then calls its onDestroy directly.
                    @Override
                    public void onDismiss() {
                        if (dialogAddressFragment != null) {
                            dialogAddressFragment.dismiss();
                        }

                        dialogAddressFragment.onDestroy();
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.dialog_index_choose_address;
                    }
                });
    }

    /**
     * The last height value applied by the animator. It is shared with the update listener and
     * reset to 0 when the animation starts.
     */
    int lastValue;

    /**
     * Animates the list's maximum height from 1 px to 60 dp per address, capped at 250 dp, over
     * 300 ms. Example: if dip2px gives 120 px for 60 dp and 500 px for 250 dp, 3 addresses animate
     * to 360 px and 6 addresses are capped at 500 px.
     */
    private void setAddressDialogHeight() {
        int totalHeight = addressDialogList.size() * DisplayUtil.dip2px(getActivity(), 60);

        // With an empty list the target is 0, so the animator runs from 1 down to 0. The clamp
        // below keeps the height at 1 px.
        ValueAnimator animator = ValueAnimator.ofInt(1, totalHeight > DisplayUtil.dip2px(getActivity(), 250) ? DisplayUtil.dip2px(getActivity(), 250) : totalHeight);
        animator.setDuration(300);
        lastValue = 0;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();

                // Skips frames where the integer value has not changed, so setmMaxHeight is called
                // only when the height actually changes.
                if (lastValue == value) {
                    return;
                }

                lastValue = value;

                if (value < 1) {
                    value = 1;
                }

                addressDialogRecyclerView.setmMaxHeight(value);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                lastValue = 0;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }


    /**
     * Writes every part of the selection into UserUtil before posting
     * refresh_index_select_address. handlerEventMessage then reads these stored values to relabel
     * the header and reload the data. The address parameter goes to setSelectAddress and
     * addressName to setSelectAddressName.
     */
    private void setSelectAddress(double lat, double lng, String address, String addressName, int id, String name, String mobile) {
        UserUtil.getInstanse().setSelectAddressLng(lng);
        UserUtil.getInstanse().setSelectAddressLat(lat);
        UserUtil.getInstanse().setSelectAddress(address);
        UserUtil.getInstanse().setSelectAddressName(addressName);
        UserUtil.getInstanse().setSelectAddressId(id);
        UserUtil.getInstanse().setSelectAddressReceiverName(name);
        UserUtil.getInstanse().setSelectAddressReceiverPhone(mobile);

        EventBus.getDefault().post(new MessageEvent("refresh_index_select_address"));
    }

    @Override
    public void handlerEventMessage(MessageEvent messageEvent) {
        super.handlerEventMessage(messageEvent);
        // Runs after setSelectAddress. It shows the stored name and reloads the home data for the
        // new position.
        if (messageEvent.getMessage().equals("refresh_index_select_address")) {
            tvAddress.setText(UserUtil.getInstanse().getSelectAddressName());
            getData();
        } else if (messageEvent.getMessage().equals("refresh_location")) {
            // Updates the open dialog's location texts. The fields stay null until the dialog has
            // been opened once.
            if (dialogTvMaptv0 != null) {
                XUtil.setText(dialogTvMaptv0, UserUtil.getInstanse().getLastLocationAddressRoute());
            }
            if (dialogTvCurrentAddress != null) {
                XUtil.setText(dialogTvCurrentAddress, UserUtil.getInstanse().getLastLocationAddress());
            }

            // With id 0 and a non-empty name, the user chose a map point or the current location,
            // so the header keeps that choice. Example: after tapping the current-location row,
            // the stored name is the route and the header is not changed here.
            if (UserUtil.getInstanse().getSelectAddressId() == 0 && !TextUtils.isEmpty(UserUtil.getInstanse().getSelectAddressName())) {
                return;
            }


            // With id 0 and no name, the header follows the new location. Any non-zero id is a
            // saved address and is left alone.
            if (UserUtil.getInstanse().getSelectAddressId() == 0) {
                tvAddress.setText(UserUtil.getInstanse().getLastLocationAddressRoute());
            }
        } else if (messageEvent.getMessage().equals("add_address")) {
            // The text is parsed as JSON into an AddressBean. It is added only while the dialog's
            // list, adapter and recycler all exist, and then the list scrolls to the new last
            // entry.
            String json = messageEvent.getText();

            AddressBean bean = new Gson().fromJson(json, AddressBean.class);

            if (addressDialogList != null && addressDialogAdapter != null && addressDialogRecyclerView != null) {
                addressDialogList.add(bean);
                addressDialogAdapter.notifyDataSetChanged();
                addressDialogRecyclerView.smoothScrollToPosition(addressDialogList.size() - 1);
            }
        } else if (messageEvent.getMessage().equals("refresh_realTime_order")) {
            //TODO  刷新订单位置
            queryRider();
        } else if (messageEvent.getMessage().equals("logout")) {
            initAddress();
        } else if (messageEvent.getMessage().equals("login_success")) {
            initAddress();
        } else if (messageEvent.getMessage().equals("refresh_order_float")) {
            // Rebuilds the floating bar from the order JSON posted by queryRider. The parsed order
            // is kept in the static floatOrderBean for the click handler.
            Log.e("IndexFragment", "接收refresh_order_float");
            String json = messageEvent.getText();
            floatOrderBean = new Gson().fromJson(json, RealtimeOrderBean.DataBean.InfoBean.class);
            clOrderFloat.setVisibility(View.VISIBLE);
            tvOrderStatus.setText(floatOrderBean.status_des);

            String distance = "距离";
            // Distances above 1000 are shown in km with one decimal through FormatUtil; for
            // example, 2350 is passed as 2.35. 1000 and below stay in metres, so exactly 1000
            // reads as 1000米.
            if (floatOrderBean.localion.distance > 1000) {          //>1000

                String strDistance = FormatUtil.setDoubleOneToString(floatOrderBean.localion.distance / (float) 1000);

                distance += strDistance + "公里";
            } else {                                         //<=1000
                distance += (int) floatOrderBean.localion.distance + "米";
            }
            // duration is treated as seconds. Multiplying by 1000l gives milliseconds, cut to a
            // long, which are added to the current time and shown as HH:mm. For example, 600
            // adds 600000 ms, ten minutes ahead. The font tag takes effect because setTextHtml
            // renders the string as HTML.
            distance += " | 预计<font color= '#7900B2'>" + TimeUtil.timeToData(System.currentTimeMillis() + (long) (floatOrderBean.localion.duration * 1000l), "HH:mm") + "</font>送达";
            XUtil.setTextHtml(tvOrderDesc, distance);

            // Set again on every refresh. An order of type "6" opens the regular order detail, and
            // any other type opens the errand order detail, using the id in floatOrderBean at the
            // time of the click.
            clOrderFloat.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (!floatOrderBean.type.equals("6")) {
                        OrderDetailLegWorkActivity.launch(getActivity(), floatOrderBean.id);
                    } else {
                        OrderDetailActivity.launch(getActivity(), floatOrderBean.id);
                    }
                }
            });
        } else if (messageEvent.getMessage().equals("hide_order_float")) {
            // Clears the shared order along with hiding the bar.
            floatOrderBean = null;
            clOrderFloat.setVisibility(View.GONE);
        } else if (messageEvent.getMessage().equals("select_map_address")) {
            // Stores the map-picked point as the selection with id 0, so later refresh_location
            // events keep it. It then relabels and reloads directly without posting another event.
            // The receiver name and phone are not changed.
            String json = messageEvent.getText();

            SelectMapAddressEventBean bean = new Gson().fromJson(json, SelectMapAddressEventBean.class);

            UserUtil.getInstanse().setSelectAddressName(bean.selectName);
            UserUtil.getInstanse().setSelectAddress(bean.selectAddress);
            UserUtil.getInstanse().setSelectAddressLat(bean.selectLat);
            UserUtil.getInstanse().setSelectAddressLng(bean.selectLng);
            UserUtil.getInstanse().setSelectAddressId(0);

            XUtil.setText(tvAddress, UserUtil.getInstanse().getSelectAddressName());

            getData();
        } else if (messageEvent.getMessage().equals("refresh_like_num")) {
            // A count of 0 shows icon_like, and any other count shows icon_collect_white.
            if (messageEvent.getParameter() == 0) {
                ivCollect.setImageResource(R.drawable.icon_like);
            } else {
                ivCollect.setImageResource(R.drawable.icon_collect_white);
            }
        }
    }

    /**
     * Message what = 1 runs queryRider, which posts the next what = 1. Together they keep polling
     * every five minutes.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                queryRider();
            }
        }
    };

    /**
     * Removes pending polls and nulls the handler, so a queryRider already running finds no
     * handler and does not reschedule. The banner loop is stopped as well.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (bannerView != null) {
            bannerView.stopLoop();
        }
    }

    /**
     * Banner auto-play pauses while the fragment is stopped. onResume starts it again.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (bannerView != null) {
            bannerView.stopLoop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerView != null) {
            bannerView.startLoop();
        }
    }
}
