/*
 * Shows one store's page, opened with a store id, inside a collapsing app bar whose top strip
 * fades from transparent to white as the header scrolls away. initData starts two independent
 * requests, store detail and goods, plus a coupon request. setStoreData fills the header, cart bar
 * and tabs only once both detail and goods are present, so whichever callback comes second
 * triggers it. A skeleton placeholder covers the layout until then. Coupons load into their own
 * list and can be claimed one at a time, the collect icon toggles a like record whose id is kept
 * in isLike, and event-bus messages can reload everything or close the screen.
 */
package com.qf.mika.view.index.store;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.eb.baselibrary.adapter.ViewPagerAdapter;
import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.http.onCallBack;
import com.eb.baselibrary.util.DisplayUtil;
import com.eb.baselibrary.util.ImageUtil;
import com.eb.baselibrary.util.OnMultiClickListener;
import com.eb.baselibrary.view.BaseIndexActivity;
import com.eb.baselibrary.widget.RoundImageView;
import com.eb.baselibrary.widget.XViewPager;
import com.eb.baselibrary.widget.tablayout.XTabLayout;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.qf.mika.R;
import com.qf.mika.bean.CommonBean;
import com.qf.mika.bean.LikeIdBean;
import com.qf.mika.bean.StoreCouponBean;
import com.qf.mika.bean.StoreDetailBean;
import com.qf.mika.bean.StoreGoodsListBean;
import com.qf.mika.http.StoreController;
import com.qf.mika.util.IMUtil;
import com.qf.mika.util.LoginUtil;
import com.qf.mika.util.XUtil;
import com.qf.mika.view.BigPicActivity;
import com.qf.mika.view.RankActivity;
import com.qf.mika.view.SearchActivity;
import com.qf.mika.view.goods.GoodsCarActivity;
import com.qf.mika.widget.AppBarStateChangeListener;
import com.qf.mika.widget.FoodBottomGoodsCarView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class StoreDetailByCoordinatorLayoutActivity extends BaseIndexActivity {

    @BindView(R.id.tabLayout)
    XTabLayout tabLayout;
    @BindView(R.id.viewPager)
    XViewPager viewPager;

    @BindView(R.id.tvStatus)
    TextView tvStatus;
    @BindView(R.id.fmSkeleton)
    FrameLayout fmSkeleton;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.collapsing)
    CollapsingToolbarLayout collapsing;
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;

    @BindView(R.id.goodsCarView)
    FoodBottomGoodsCarView goodsCarView;
    @BindView(R.id.recyclerViewCoupon)
    RecyclerView recyclerViewCoupon;

    @BindView(R.id.ivBg)
    ImageView ivBg;
    @BindView(R.id.ivCovert)
    RoundImageView ivCovert;
    @BindView(R.id.tvScore)
    TextView tvScore;
    @BindView(R.id.tvSaleNum)
    TextView tvSaleNum;
    @BindView(R.id.tvDeliveryTime)
    TextView tvDeliveryTime;
    @BindView(R.id.tvTag)
    TextView tvTag;
    @BindView(R.id.tvGroupRate)
    TextView tvGroupRate;

    @BindView(R.id.llGroup)
    LinearLayout llGroup;

    @BindView(R.id.tvStoreName)
    TextView tvStoreName;
    @BindView(R.id.ivBack)
    ImageView ivBack;

    @BindView(R.id.ivCollect)
    ImageView ivCollect;
    @BindView(R.id.ivShare)
    ImageView ivShare;
    @BindView(R.id.rlSearch)
    RelativeLayout rlSearch;
    @BindView(R.id.clTop)
    ConstraintLayout clTop;

    @BindView(R.id.ll)
    LinearLayout ll;

    private SkeletonScreen skeletonScreen;

    StoreController storeController;
    /**
     * Store id from the launching intent. It is sent with the detail, goods, coupon and like-add
     * requests and passed to the search and cart screens.
     */
    String id;
    boolean hasReserveGoods;
    /**
     * Total collapse distance of the app bar in px, read lazily in the offset callback. It stays 0
     * until the app bar reports a nonzero range, and while it is 0 the fade branch cannot run.
     */
    int appbarTotalScrollRange;
    /**
     * 0 means not collected. Any other value is the like record id, set from the detail's is_like
     * or from likeAdd's reply, and likeDelete sends it to remove the like.
     */
    int isLike = 0;
    int goodsCartNum;
    long reserve_time = 0;
    String reserve_number;
    ViewPagerAdapter viewPagerAdapter;
    /**
     * Null until initTablayout first builds the tabs; that null check separates the first build
     * from later refreshes.
     */
    List<String> listTabTitle;
    List<Fragment> listFragment;
    /**
     * First element of the goods reply. Together with infoBean it decides when setStoreData may
     * run.
     */
    List<StoreGoodsListBean.DataBean.InfoBean> goods;
    StoreGoodsListBean.DataBean.ReserveBean reserve;
    List<StoreCouponBean.DataBean.InfoBean> listCoupon;
    CommonAdapter<StoreCouponBean.DataBean.InfoBean> adapterCoupon;
    /**
     * First element of the detail reply, null until getDetail succeeds; the cart, picture and chat
     * handlers read it when clicked.
     */
    StoreDetailBean.DataBean.InfoBean infoBean;


    /**
     * Does nothing when LoginUtil.interceptLogin returns true; otherwise starts this screen with
     * the store id in the "id" extra that initData reads back.
     */
    public static void launch(Activity activity, String id) {
        if (LoginUtil.interceptLogin(activity)) return;
        Intent intent = new Intent(activity, StoreDetailByCoordinatorLayoutActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }


    @Override
    public boolean titleBarIsGone() {
        return true;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected void refreshNet() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_detail2);
        // Binding must follow setContentView, because ButterKnife looks up the @BindView ids in
        // the layout just set.
        ButterKnife.bind(this);
    }


    @Override
    protected void initData() {
        setStateBarUi(0);

        id = getIntent().getStringExtra("id");

        // The fade listener is registered only on API 23 and up, so older devices get no fade of
        // the top strip.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            appbar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
                @Override
                public void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset) {   //AppBarLayout 状态改变回调
                    // Read here rather than in initData because the range is only known once the
                    // app bar has been laid out; a 0 result is simply retried on the next
                    // callback.
                    if (appbarTotalScrollRange == 0)
                        appbarTotalScrollRange = Math.abs(appBarLayout.getTotalScrollRange());
                    // 这里 verticalOffset 竖直偏移量， totalScrollRange 最大高度
                    // 根据实际需求，设置透明度（不透明、渐变过程、透明）
                    int scrolled = Math.abs(verticalOffset);

                    // Example: a 400 px range scrolled by 100 px gives alpha 100 * 255 / 400 = 63
                    // (truncated), hex "3f", colour "#3fffffff", so white at about 25% opacity.
                    // Parsed as AARRGGBB. While the range is still 0 this branch can't run,
                    // because scrolled < 0 is never true, so there is no division by zero.
                    if (scrolled < appbarTotalScrollRange) {
                        int alpha = (int) (scrolled * 255f / appbarTotalScrollRange);
                        String alphaHex = Integer.toHexString(alpha < 0 ? 0 : alpha);
                        // Pads to two hex digits so the colour string always has eight: alpha 10
                        // gives "a", then "0a", then "#0affffff". Without padding, "#affffff" has
                        // seven digits and Color.parseColor would throw.
                        alphaHex = alphaHex.length() == 1 ? "0" + alphaHex : alphaHex;
                        clTop.setBackgroundColor(Color.parseColor("#" + alphaHex + "ffffff"));
                        setStateBarUi(0);
                    } else {
                        // Fully collapsed: solid white strip, and status-bar mode 4 instead of 0.
                        clTop.setBackgroundColor(Color.WHITE);
                        setStateBarUi(4);
                    }
                }
            });
        }


        // The skeleton overlay, with a 1000 ms shimmer, stays on fmSkeleton until setStoreData
        // hides it; if either load fails, the screen finishes instead.
        skeletonScreen = Skeleton.bind(fmSkeleton).load(R.layout.layout_store_skeleton).duration(1000)
                .color(R.color.shimmer_color_for_image).angle(0).show();


        // Starts the detail and goods requests, whose callbacks may arrive in either order.
        refreshData();

        // initCoupon must run before getCoupon so listCoupon and adapterCoupon exist when the
        // coupon callback fills them.
        initCoupon();
        getCoupon();

        rlSearch.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                SearchActivity.launch(getActivity(), 1, id);
            }
        });
    }

    /**
     * Sets up a vertical coupon list backed by listCoupon. Each row shows amount, name and expiry,
     * and its claim button calls receivCoupon with the row position captured when the row was
     * bound.
     */
    private void initCoupon() {
        recyclerViewCoupon.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The coupon list does not take part in nested scrolling with the surrounding
        // CoordinatorLayout.
        recyclerViewCoupon.setNestedScrollingEnabled(false);
        listCoupon = new ArrayList<>();
        adapterCoupon = new CommonAdapter<StoreCouponBean.DataBean.InfoBean>(getActivity(), R.layout.item_store_coupon, listCoupon) {
            @Override
            protected void convert(ViewHolder holder, StoreCouponBean.DataBean.InfoBean coupon, int position) {
                holder.setText(R.id.tvPrice, coupon.limit_money);
                holder.setText(R.id.tvTitle, coupon.name);
                holder.setText(R.id.tvTime, "到期:" + coupon.remark);
                // is_get 1 marks a claimed coupon, shown with the claimed label on a grey button;
                // any other value shows the claim label on the main-colour background.
                if (coupon.is_get == 1) {
                    holder.setText(R.id.tvGet, "已领取");
                    holder.setBackgroundRes(R.id.tvGet, R.drawable.bg_radiu5_ccccce);
                } else {
                    holder.setText(R.id.tvGet, "领取");
                    holder.setBackgroundRes(R.id.tvGet, R.drawable.bg_radiu5_main);
                }
                holder.getView(R.id.tvGet).setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        receivCoupon(position);
                    }
                });
            }
        };
        recyclerViewCoupon.setAdapter(adapterCoupon);
    }

    /**
     * Claims the coupon at position, skipping ones already marked claimed. On success it notifies
     * other screens through the "refresh_coupon" event and removes the row locally rather than
     * reloading; on failure the list stays as it is.
     */
    private void receivCoupon(int position) {
        if (listCoupon.get(position).is_get == 1) return;
        showProgressDialog();
        if (storeController == null)
            storeController = new StoreController();
        storeController.receiveCoupon(listCoupon.get(position).id, this, new onCallBack<CommonBean>() {
            @Override
            public void onSuccess(CommonBean bean) {
                dismissProgressDialog();
                EventBus.getDefault().post(new MessageEvent("refresh_coupon"));
                showSuccessToast("领取成功");
                listCoupon.remove(position);
                // A full notify rebinds every row, so the positions captured in the click
                // listeners follow the removal. For example, removing row 0 of three makes the old
                // row 1 bind as position 0.
                adapterCoupon.notifyDataSetChanged();
            }

            @Override
            public void onFail(String errorMsg) {
                dismissProgressDialog();
                showErrorToast(errorMsg);
            }
        });

    }


    /**
     * Loads coupons for the city id in XUtil.test_city_id and this store. The reply's info is a
     * list of lists, and only its first element is used. A failed request is ignored, which leaves
     * the coupon list empty.
     */
    private void getCoupon() {
        if (storeController == null)
            storeController = new StoreController();
        storeController.getStoreCoupon(XUtil.test_city_id, id, this, new onCallBack<StoreCouponBean>() {
            @Override
            public void onSuccess(StoreCouponBean bean) {
                setCouponData(bean.data.info.get(0));
            }

            @Override
            public void onFail(String errorMsg) {
            }
        });
    }

    /**
     * Keeps only unclaimed coupons: a reply whose is_get values are 1, 0, 0 shows two rows.
     */
    private void setCouponData(List<StoreCouponBean.DataBean.InfoBean> list) {
        listCoupon.clear();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).is_get != 1)
                listCoupon.add(list.get(i));
        }
        adapterCoupon.notifyDataSetChanged();
    }

    /**
     * Loads the goods list and reserve data. Whichever of this and getDetail succeeds second finds
     * both goods and infoBean set and calls setStoreData. A failure closes the screen with an
     * error toast.
     */
    private void getFoodType() {
        if (storeController == null)
            storeController = new StoreController();
        storeController.getFoodType(XUtil.test_city_id, id, this, new onCallBack<StoreGoodsListBean>() {
            @Override
            public void onSuccess(StoreGoodsListBean bean) {
                goods = bean.data.info.get(0);
                reserve = bean.data.reserve;
                if (goods != null && infoBean != null)
                    setStoreData();
            }

            @Override
            public void onFail(String errorMsg) {
                finish();
                showErrorToast(errorMsg);
            }
        });
    }

    /**
     * Loads the store detail into infoBean, with the same both-present check and close-on-failure
     * behaviour as getFoodType.
     */
    private void getDetail() {
        if (storeController == null)
            storeController = new StoreController();
        storeController.getStoreDetail(XUtil.test_city_id, id, this, new onCallBack<StoreDetailBean>() {
            @Override
            public void onSuccess(StoreDetailBean bean) {
                infoBean = bean.data.info.get(0);
                if (goods != null && infoBean != null)
                    setStoreData();

            }

            @Override
            public void onFail(String errorMsg) {
                finish();
                showErrorToast(errorMsg);
            }
        });
    }

    /**
     * Returns operating_state, which setStoreData treats as open when it is 1. It needs getDetail
     * to have succeeded, since infoBean is null before that.
     */
    public int getStoreOpenState() {
        return infoBean.operating_state;
    }

    /**
     * Fills the page from infoBean and goods: hides the skeleton, then sets the like icon, open
     * state, group-dining banner, cart bar, header texts, images, click handlers and tabs. On a
     * refresh both fields are already set, so both callbacks call this method. It then runs twice,
     * and the first run mixes one fresh value with one old one.
     */
    private void setStoreData() {
        skeletonScreen.hide();
        fmSkeleton.setVisibility(View.GONE);
        isLike = infoBean.is_like;
        initLikeIcon();

        // operating_state 1 shows the R.string.working text; any other value shows R.string.reset.
        if (infoBean.operating_state == 1) {
            XUtil.setText(tvStatus, getResources().getString(R.string.working));
        } else
            XUtil.setText(tvStatus, getResources().getString(R.string.reset));

        // open_reserve is compared as the string "1". When it matches, the banner shows the
        // group_rate discount; otherwise the banner is hidden and so is the cart bar's group
        // option.
        if (infoBean.open_reserve.equals("1")) {
            llGroup.setVisibility(View.VISIBLE);
            tvGroupRate.setText("到店吃，打" + getDiscount(infoBean.group_rate) + "折！");
        } else {
            llGroup.setVisibility(View.GONE);
            goodsCarView.hideGroup();
        }

        goodsCarView.setGoodsCartData(infoBean.cart, infoBean.group_rate, infoBean.time, infoBean.operating_state, infoBean.open_reserve);
        XUtil.setText(tvStoreName, infoBean.name);
        XUtil.setText(tvScore, infoBean.stars);

        XUtil.setText(tvSaleNum, getResources().getString(R.string.month_sale) + infoBean.month_sales);
        XUtil.setText(tvDeliveryTime, getResources().getString(R.string.delivery_time) + infoBean.time);

        XUtil.setText(tvTag, infoBean.circle_ranking);

        ImageUtil.setImage(getActivity(), infoBean.background, ivBg, R.drawable.bg_white);
        ImageUtil.setImage(getActivity(), infoBean.thumb, ivCovert, R.drawable.icon_mika);

        ivBg.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                BigPicActivity.launch(getActivity(), infoBean.background);
            }
        });
        ivCovert.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                BigPicActivity.launch(getActivity(), infoBean.thumb);
            }
        });

        goodsCarView.setToCartClickListener(new FoodBottomGoodsCarView.ToCartClickListener() {
            @Override
            public void onClickToCart() {
                // Both cart actions do nothing while the detail's cart count is 0.
                if (infoBean.cart.count > 0)
                    toGoodsCart();
            }

            @Override
            public void onClickGroupBuy() {
                if (infoBean.cart.count > 0)
                    toGroupBuy();
            }
        });


        // Builds the tabs on the first call and only refreshes the menu on later ones.
        initTablayout();
    }


    /**
     * Turns a rate such as "0.85" into Chinese numerals for the banner by mapping each character
     * from index 2 onward through digits. So "0.85" gives "八五", and the banner reads "到店吃，打八五折！".
     * A rate starting with 1, like an empty rate, gives "". The first character and every
     * character from index 2 onward must be decimal digits.
     */
    private String getDiscount(String rate) {
        if (TextUtils.isEmpty(rate)) return "";
        if (Integer.valueOf("" + rate.charAt(0)) == 1) return "";
        String[] digits = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
        StringBuilder sb = new StringBuilder();
        if (rate.length() > 2)
            for (int i = 2; i < rate.length(); i++) {
                sb.append(digits[Integer.valueOf("" + rate.charAt(i))]);
            }
        return sb.toString();
    }

    private void getGoodsCartData() {

    }

    private void initGoodsCarView() {

    }

    private void setFlow(List<StoreDetailBean.DataBean.InfoBean.CouponBean> coupon) {

    }

    private void toGroupBuy() {
        GoodsCarActivity.launchGroupBuy(getActivity(), id, infoBean.use_name, false, true, infoBean.lng, infoBean.lat);
    }

    public void toGoodsCart() {
        // The reserve flag passed to the cart screen is whether open_reserve equals "1".
        GoodsCarActivity.launchByFood(getActivity(), id, infoBean.use_name, infoBean.open_reserve.equals("1"), true, infoBean.lng, infoBean.lat);
    }

    private void initLikeIcon() {
        if (isLike == 0)
            ivCollect.setImageDrawable(getResources().getDrawable(R.drawable.icon_collect));
        else
            ivCollect.setImageDrawable(getResources().getDrawable(R.drawable.icon_collect_full));
    }


    /**
     * The first call creates the menu, comment and store-info fragments over one Bundle object
     * holding infoBean and goods. The info tab's keys are added to that same object after the
     * first two fragments receive it. The titles are menu, evaluate with evaluate_count appended,
     * and store. Later calls only push the new goods to the menu fragment, which is assumed to be
     * at index 0, so titles such as the evaluate count are not rebuilt.
     */
    private void initTablayout() {
        if (null == listTabTitle) {
            listFragment = new ArrayList<>();
            listTabTitle = new ArrayList<>();
            Bundle bundle = new Bundle();
            bundle.putSerializable("infoBean", infoBean);
            bundle.putSerializable("goods", (Serializable) goods);
            StoreMenuFragment storeMenuFragment = new StoreMenuFragment();
            storeMenuFragment.setArguments(bundle);
            listFragment.add(storeMenuFragment);
            StoreCommentFragment storeCommentFragment = new StoreCommentFragment();
            storeCommentFragment.setArguments(bundle);
            listFragment.add(storeCommentFragment);
            StoreInfoFragment fragment = new StoreInfoFragment();

            bundle.putString("address", infoBean.address);
            bundle.putString("phone", infoBean.phone);
            bundle.putString("open_date", infoBean.open_date);
            bundle.putString("open_time", infoBean.open_time);
            bundle.putString("about", infoBean.about);
            bundle.putDouble("lat", infoBean.lat);
            bundle.putDouble("lng", infoBean.lng);
            bundle.putString("storeName", infoBean.use_name);
            // infoBean.industry must be non-null at this point; its two image lists are stored as
            // Serializable.
            bundle.putSerializable("business_image", (Serializable) infoBean.industry.business_image);
            bundle.putSerializable("license_image", (Serializable) infoBean.industry.license_image);
            fragment.setArguments(bundle);
            listFragment.add(fragment);
            listTabTitle.add(getResources().getString(R.string.select_menu));

            listTabTitle.add(getResources().getString(R.string.evaluate) +
                    infoBean.evaluate_count);
            listTabTitle.add(getResources().getString(R.string.store2));

            if (null == viewPagerAdapter)
                viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), listFragment, listTabTitle);
            viewPager.setAdapter(viewPagerAdapter);

            // 将XTabLayout与ViewPager进行关联
            tabLayout.setIndicatorMargin(DisplayUtil.dip2px(getActivity().getApplicationContext(), 35));
            tabLayout.setIndicatorRadius(DisplayUtil.dip2px(getActivity().getApplicationContext(), 1));
            tabLayout.setTextSize(DisplayUtil.dip2px(getActivity().getApplicationContext(), 14));
            tabLayout.setupWithViewPager(viewPager);

            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });


            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentItem(0);
                }
            }, 100);
        } else {
            ((StoreMenuFragment) listFragment.get(0)).refreshData(goods);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * The back button finishes the screen. The collect button adds a like when isLike is 0 and
     * deletes it otherwise. ivShare opens the store's IM chat with the service uid, store name and
     * thumbnail, and is ignored until the detail has loaded. tvTag opens the rank screen.
     */
    @OnClick({R.id.ivBack, R.id.ivCollect, R.id.ivShare, R.id.tvTag})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivCollect:
                if (isLike == 0) {
                    likeAdd();
                } else {
                    likeDelete();
                }
                break;
            case R.id.ivShare:
                if (infoBean == null) return;
                IMUtil.connectStoreIM(infoBean.service.im_uid, infoBean.use_name, infoBean.thumb, null, true);
                break;
            case R.id.tvTag:
                RankActivity.launch(getActivity(), false);
                break;

        }
    }


    /**
     * Sends isLike as a one-element JSON string array to the named API method; for example, isLike
     * 57 becomes ["57"]. On success isLike goes back to 0 and the icon returns to the outline.
     */
    private void likeDelete() {
        showProgressDialog();
        if (storeController == null)
            storeController = new StoreController();
        List<String> list = new ArrayList<>();
        list.add(isLike + "");
        Gson gson = new Gson();
        storeController.storeLikeDelete("App.MerchantStoreLike.ListDelete", gson.toJson(list), this, new onCallBack<StoreDetailBean>() {
            @Override
            public void onSuccess(StoreDetailBean bean) {
                dismissProgressDialog();
                showSuccessToast(getResources().getString(R.string.cancel_collect));
                isLike = 0;
                initLikeIcon();
            }

            @Override
            public void onFail(String errorMsg) {
                dismissProgressDialog();
                showErrorToast(errorMsg);
            }
        });
    }

    /**
     * Adds a like for this store and stores the returned record id in isLike, which switches the
     * icon and makes the next tap call likeDelete.
     */
    private void likeAdd() {
        showProgressDialog();
        if (storeController == null)
            storeController = new StoreController();
        storeController.storeLikeAdd(id, null, this, new onCallBack<LikeIdBean>() {
            @Override
            public void onSuccess(LikeIdBean bean) {
                dismissProgressDialog();
                showSuccessToast(getResources().getString(R.string.collect_success));
                isLike = bean.data.info.get(0).id;
                initLikeIcon();
            }

            @Override
            public void onFail(String errorMsg) {
                dismissProgressDialog();
                showErrorToast(errorMsg);
            }
        });

    }


    /**
     * Reissues both requests without clearing goods or infoBean, so the skeleton is not shown
     * again and setStoreData runs on each reply.
     */
    public void refreshData() {
        getDetail();
        getFoodType();
    }


    /**
     * reserve_time, reserve_number and hasReserveGoods are written only through these public
     * setters.
     */
    public void setReserve_time(long reserve_time) {
        this.reserve_time = reserve_time;
        initGoodsCarView();
    }

    public void setReserve_number(String reserve_number) {
        this.reserve_number = reserve_number;
        initGoodsCarView();
    }

    public void setHasReserveGoods(boolean hasReserveGoods) {
        this.hasReserveGoods = hasReserveGoods;
    }


    /**
     * Runs the base handling first. "refresh_cart_num" reloads detail and goods, so setStoreData
     * hands the new infoBean.cart to the cart bar, and "pay_success" closes the screen.
     */
    @Override
    public void handlerEventMessage(MessageEvent event) {
        super.handlerEventMessage(event);
        if (event.getMessage().equals("refresh_cart_num")) {
            refreshData();
        } else if (event.getMessage().equals("pay_success")) {
            finish();
        }
    }

}
