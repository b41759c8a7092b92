/*
 * Shows one store's cart before checkout and keeps its prices up to date with the order options
 * the user picks. Four static launchers set intent flags, and initData reads them to choose one of
 * three option views: the service/reserve address view, the food tab view or the goods tab view.
 * It then starts the cart, service-list, store-detail, coupon and default-address requests. Each
 * cart load and each option change runs confirm(), which asks for an order key; computed() then
 * prices that key, and refreshTotalPrice() writes the totals. The fields coupon_id, address_id,
 * shipping_server_type and the two current* beans carry state between these steps, and the Next
 * button hands the latest confirm and compute results to CheckOutActivity.
 */
package com.qf.mika.view.goods;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.MultiItemTypeAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.eb.baselibrary.adapter.ViewPagerByViewAdapter;
import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.dialog.DialogUtil;
import com.eb.baselibrary.http.onCallBack;
import com.eb.baselibrary.util.AppManager;
import com.eb.baselibrary.util.DisplayUtil;
import com.eb.baselibrary.util.FormatUtil;
import com.eb.baselibrary.util.OnMultiClickListener;
import com.eb.baselibrary.util.UserUtil;
import com.eb.baselibrary.view.BaseActivity;
import com.eb.baselibrary.widget.RoundImageView;
import com.eb.baselibrary.widget.XViewPager;
import com.eb.baselibrary.widget.tablayout.XTabLayout;
import com.google.gson.Gson;
import com.qf.mika.R;
import com.qf.mika.bean.AddressBean;
import com.qf.mika.bean.AddressListBean;
import com.qf.mika.bean.CouponDataBean;
import com.qf.mika.bean.CouponListBean;
import com.qf.mika.bean.CouponNumDataBean;
import com.qf.mika.bean.GoodsCarRecommendGoodsBean;
import com.qf.mika.bean.GoodsCartDataBean;
import com.qf.mika.bean.GoodsCartPresetTimeBean;
import com.qf.mika.bean.OrderComputeBean;
import com.qf.mika.bean.OrderConfirmBean;
import com.qf.mika.bean.StoreDetailBean;
import com.qf.mika.bean.StoreServeListBean;
import com.qf.mika.bean.TakeOutTimesBean;
import com.qf.mika.bean.UpdataCartNumBean;
import com.qf.mika.http.GoodsController;
import com.qf.mika.http.PersonalController;
import com.qf.mika.http.StoreController;
import com.qf.mika.interfaceutil.SuccessFailCallBack;
import com.qf.mika.interfaceutil.onAnimatorEnd;
import com.qf.mika.util.LoginUtil;
import com.qf.mika.util.XUtil;
import com.qf.mika.widget.AddButtonView;
import com.qf.mika.widget.CouponListView;
import com.qf.mika.widget.FoodCarTabViewGroup;
import com.qf.mika.widget.GoodsCarTabViewGroup;
import com.qf.mika.widget.GoodsCarTopViewGroup;
import com.qf.mika.widget.ServerGoodsCarViewGroup;
import com.qf.mika.widget.ShippingServerTypeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Cart screen. Its views are bound by ButterKnife, and its state lives in the fields below.
 * Network callbacks and view listeners change that state; none of them run in a fixed order.
 */
public class GoodsCarActivity extends BaseActivity {

    @BindView(R.id.serverCarAddressViewGroup)
    ServerGoodsCarViewGroup serverCarAddressViewGroup;
    @BindView(R.id.clShippingServerType)
    ConstraintLayout clShippingServerType;

    @BindView(R.id.recyclerViewGoods)
    RecyclerView recyclerViewGoods;
    @BindView(R.id.recyclerViewServer)
    RecyclerView recyclerViewServer;
    @BindView(R.id.recyclerViewRecommend)
    RecyclerView recyclerViewRecommend;
    @BindView(R.id.goodsCarTopView)
    GoodsCarTopViewGroup goodsCarTopView;
    @BindView(R.id.foodCarTabViewGroup)
    FoodCarTabViewGroup foodCarTabViewGroup;
    @BindView(R.id.tvSmallTotal)
    TextView tvSmallTotal;
    @BindView(R.id.tvDeliveryPriceSign)
    TextView tvDeliveryPriceSign;

    @BindView(R.id.tvTax_rate)
    TextView tvTax_rate;
    @BindView(R.id.tvTax_rate_price)
    TextView tvTax_rate_price;

    @BindView(R.id.tvDeliveryPrice)
    TextView tvDeliveryPrice;
    @BindView(R.id.tvCouponPrice)
    TextView tvCouponPrice;
    @BindView(R.id.tvTotalPrice)
    TextView tvTotalPrice;
    @BindView(R.id.tvAdd)
    TextView tvAdd;
    @BindView(R.id.tvStoreName)
    TextView tvStoreName;
    @BindView(R.id.tvNext)
    TextView tvNext;
    @BindView(R.id.ivTopBack)
    ImageView ivTopBack;
    @BindView(R.id.llCoupon)
    LinearLayout llCoupon;
    @BindView(R.id.tvCoupon)
    TextView tvCoupon;
    @BindView(R.id.nextLoading)
    ProgressBar nextLoading;
    @BindView(R.id.shippingServerTypeView)
    ShippingServerTypeView shippingServerTypeView;
    @BindView(R.id.goodsCarTabViewGroup)
    GoodsCarTabViewGroup goodsCarTabViewGroup;
    @BindView(R.id.llDeliveryFee)
    LinearLayout llDeliveryFee;
    @BindView(R.id.llRecommend)
    LinearLayout llRecommend;

    /**
     * Store whose cart, services, recommendations and prices are requested. It is read from the
     * intent in initData.
     */
    String store_id;
    /**
     * Coupon sent with every confirm and compute request. An empty string sends no coupon. The
     * coupon dialog sets it, and a coupon-rejection error from confirm resets it to empty.
     */
    String coupon_id = "";
    GoodsController goodsController;
    StoreController storeController;
    /**
     * Shipping type of the cart's first item. It is set only when the screen was opened for
     * service goods, or forced to 5 for reserve orders. It decides which option view applies: 1 or
     * 2 use the goods tab, while 3 and 5 use the service address view.
     */
    int serviceGoodsType;
    CommonAdapter<GoodsCartDataBean.DataBean.InfoBean> adapter;
    List<GoodsCartDataBean.DataBean.InfoBean> list;

    CommonAdapter<StoreServeListBean.DataBean.InfoBean> serverAdapter;
    List<StoreServeListBean.DataBean.InfoBean> serverList;

    CommonAdapter<GoodsCarRecommendGoodsBean.DataBean.InfoBean> adapterRecommend;
    List<GoodsCarRecommendGoodsBean.DataBean.InfoBean> listRecommendGoods;

    /**
     * Result of the last primary confirm request. Its order_key is passed to CheckOutActivity.
     */
    OrderConfirmBean.DataBean.InfoBean currentOrderConfirmBean;
    /**
     * Result of the last primary compute request. The request that prices the alternative shipping
     * option never stores into this field. While it is null, Next does nothing, and the coupon
     * requests fall back to a price of "0".
     */
    OrderComputeBean.DataBean.InfoBean currentOrderComputeBean;
    /**
     * Intent flags. Each launcher sets only some of them, so the others keep the false default
     * given in initData.
     */
    boolean isFromServer;
    boolean isFromFood;
    boolean isGroupBuy;
    boolean isHasGroup;
    boolean isReserve;
    /**
     * Reserve details from launchByReserve. They are forwarded unchanged in each confirm request.
     */
    String reserve_number;
    long reserve_time;
    String storeName;

    /**
     * Delivery target coordinates. They come from the default address, the selected address or an
     * address event. getPresetTime skips its request while target_lat is 0.
     */
    double target_lng;
    double target_lat;
    /**
     * Store coordinates from the intent. They are handed to whichever option view is shown.
     */
    double store_lng;
    double store_lat;
    /**
     * Shipping option opposite to shipping_server_type. It is used by the second confirm request
     * so that both options get a price.
     */
    String otherType = "";

    /**
     * Last width applied by an animator. It lets an update listener skip a frame whose value has
     * not changed. All four animator builders share this one field and reset it to 0 when they
     * start.
     */
    int lastValue = 0;
    /**
     * Animators are kept by adapter position. The cart rows' are built on first use and replayed
     * with start() afterwards; the recommended cards' are built anew each time. onDestroy()
     * cancels all four maps.
     */
    Map<Integer, ValueAnimator> listHideValueAnimator = new HashMap<>();
    Map<Integer, ValueAnimator> listShowValueAnimator = new HashMap<>();
    Map<Integer, ValueAnimator> listHideRecommendValueAnimator = new HashMap<>();
    Map<Integer, ValueAnimator> listShowRecommendValueAnimator = new HashMap<>();

    /**
     * Makes getData set the top progress step only on the first successful cart load.
     */
    boolean isFirst = true;

    /**
     * Opens the cart for a reserve order. If LoginUtil.interceptLogin returns true, nothing is
     * started. isFromServer and isFromFood are not put into the intent, so initData reads them as
     * false.
     */
    public static void launchByReserve(Activity activity, String store_id, String storeName, double store_lng,
                                       double store_lat, long reserve_time, String reserve_number) {
        if (LoginUtil.interceptLogin(activity)) {
            return;
        }
        activity.startActivity(new Intent(activity, GoodsCarActivity.class)
                .putExtra("store_id", store_id)
                .putExtra("storeName", storeName)
                .putExtra("store_lng", store_lng)
                .putExtra("store_lat", store_lat)
                .putExtra("reserve_time", reserve_time)
                .putExtra("reserve_number", reserve_number)
                .putExtra("isReserve", true));
    }

    /**
     * General launcher. It forwards both source flags and leaves isGroupBuy and isHasGroup unset,
     * so they read as false.
     */
    public static void launch(Activity activity, String store_id, String storeName, boolean isFromServer,
                              boolean isFromFood, double store_lng, double store_lat) {
        if (LoginUtil.interceptLogin(activity)) {
            return;
        }
        activity.startActivity(new Intent(activity, GoodsCarActivity.class)
                .putExtra("store_id", store_id)
                .putExtra("storeName", storeName)
                .putExtra("store_lng", store_lng)
                .putExtra("store_lat", store_lat)
                .putExtra("isFromFood", isFromFood)
                .putExtra("isFromServer", isFromServer));
    }

    /**
     * Launcher for food carts. It passes whether the store has group buying through isHasGroup,
     * and isFromServer reads as false.
     */
    public static void launchByFood(Activity activity, String store_id, String storeName, boolean isHaveGroup, boolean isFromFood, double store_lng, double store_lat) {
        if (LoginUtil.interceptLogin(activity)) {
            return;
        }
        activity.startActivity(new Intent(activity, GoodsCarActivity.class)
                .putExtra("store_id", store_id)
                .putExtra("storeName", storeName)
                .putExtra("store_lng", store_lng)
                .putExtra("store_lat", store_lat)
                .putExtra("isFromFood", isFromFood)
                .putExtra("isHasGroup", isHaveGroup));
    }

    /**
     * Launcher for group buying. It always sets isGroupBuy to true, which makes initData put the
     * food tab into type 2.
     */
    public static void launchGroupBuy(Activity activity, String store_id, String storeName, boolean isFromServer,
                                      boolean isFromFood, double store_lng, double store_lat) {
        if (LoginUtil.interceptLogin(activity)) {
            return;
        }
        activity.startActivity(new Intent(activity, GoodsCarActivity.class)
                .putExtra("store_id", store_id)
                .putExtra("storeName", storeName)
                .putExtra("store_lng", store_lng)
                .putExtra("store_lat", store_lat)
                .putExtra("isFromFood", isFromFood)
                .putExtra("isGroupBuy", true)
                .putExtra("isFromServer", isFromServer));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_goods_car);
        ButterKnife.bind(this);
    }

    /**
     * Reads the launch flags and shows the matching option view. It wires the listeners that
     * reprice on change and then starts every initial request.
     */
    @Override
    protected void initData() {
        isFromServer = getIntent().getBooleanExtra("isFromServer", false);
        isFromFood = getIntent().getBooleanExtra("isFromFood", false);
        isReserve = getIntent().getBooleanExtra("isReserve", false);
        isGroupBuy = getIntent().getBooleanExtra("isGroupBuy", false);
        isHasGroup = getIntent().getBooleanExtra("isHasGroup", false);
        store_id = getIntent().getStringExtra("store_id");
        storeName = getIntent().getStringExtra("storeName");
        reserve_number = getIntent().getStringExtra("reserve_number");
        reserve_time = getIntent().getLongExtra("reserve_time", 0L);
        // The 0L default widens to 0.0, so a missing coordinate arrives as 0.
        store_lng = getIntent().getDoubleExtra("store_lng", 0L);
        store_lat = getIntent().getDoubleExtra("store_lat", 0L);
        Log.e("xing", "isFromServer " + isFromServer + "  isReserve " + isReserve);

        // Service and reserve orders use the address/time view. They hide both tab views, the
        // delivery fee row and the shipping-service row. setData may later switch service carts of
        // shipping type 1 or 2 to the goods tab.
        if (isFromServer || isReserve) {
            serverCarAddressViewGroup.setVisibility(View.VISIBLE);
            // Only reserve orders have a fixed appointment time, which is the reserve_time extra
            // (0 when absent).
            if (isReserve) {
                serverCarAddressViewGroup.setRegularTime(reserve_time);
            }
            serverCarAddressViewGroup.setStoreLocation(store_lng, store_lat);
            foodCarTabViewGroup.setVisibility(View.GONE);
            goodsCarTabViewGroup.setVisibility(View.GONE);
            llDeliveryFee.setVisibility(View.GONE);
            clShippingServerType.setVisibility(View.GONE);
        } else {
            serverCarAddressViewGroup.setVisibility(View.GONE);
            if (isFromFood) {
                // Group-buy food carts start the food tab in type 2, the branch that confirm
                // treats as a group pickup.
                if (isGroupBuy) {
                    foodCarTabViewGroup.setType(2);
                }
                foodCarTabViewGroup.setVisibility(View.VISIBLE);
                foodCarTabViewGroup.setHasGroup(isHasGroup);
                goodsCarTabViewGroup.setVisibility(View.GONE);
                foodCarTabViewGroup.setStoreLocation(store_lng, store_lat);
            } else {
                foodCarTabViewGroup.setVisibility(View.GONE);
                goodsCarTabViewGroup.setVisibility(View.VISIBLE);
                goodsCarTabViewGroup.setStoreLocation(store_lng, store_lat);
            }

            // Other carts show the shipping-service row at first. The tab listeners' refreshStatus
            // later hides it unless the tab type is 1.
            clShippingServerType.setVisibility(View.VISIBLE);
        }
        // Switching the shipping-service option reprices at once. confirm reads the new option
        // because the row is visible.
        shippingServerTypeView.setEventCallBack(new ShippingServerTypeView.EventCallBack() {
            @Override
            public void change() {
                confirm();
            }
        });

        XUtil.setText(tvStoreName, storeName);
        initRecyclerView();
        initServerRecyclerView();
        initRecommendRecyclerView();
        // Goods tab events. A time click fetches the choices for that time, and a status change
        // updates the shipping row and then reprices.
        goodsCarTabViewGroup.setOnViewClickListener(new GoodsCarTabViewGroup.OnViewClickListener() {
            @Override
            public void onExpressTargetTimeClick(String time) {
                getTakeOutTimes(time);
            }

            @Override
            public void onPickUpTimeClick(String time) {
                getPickUpTimes(time);
            }

            // Each tab listener decides the shipping-service row from its own tab's type. The row
            // is shown only for type 1 and is always hidden for service orders of type 2.
            // confirm() reads the option only while this row is visible.
            @Override
            public void refreshStatus() {
                if (isFromServer && serviceGoodsType == 2) {
                    clShippingServerType.setVisibility(View.GONE);
                } else {
                    if (goodsCarTabViewGroup.getType() == 1) {
                        clShippingServerType.setVisibility(View.VISIBLE);
                    } else {
                        clShippingServerType.setVisibility(View.GONE);
                    }
                }
                confirm();
            }

            @Override
            public void getPickUpList() {
            }
        });
        // Food tab events. These are wired the same way as the goods tab, but the shipping row
        // depends on the food tab's own type.
        foodCarTabViewGroup.setOnViewClickListener(new FoodCarTabViewGroup.OnViewClickListener() {
            @Override
            public void onExpressTargetTimeClick(String time) {
                getTakeOutTimes(time);
            }

            // getPickUpTimes shows its result through the goods tab's dialog, even when the food
            // tab asked for it.
            @Override
            public void onPickUpTimeClick(String time) {
                getPickUpTimes(time);
            }

            @Override
            public void refreshStatus() {
                if (isFromServer && serviceGoodsType == 2) {
                    clShippingServerType.setVisibility(View.GONE);
                } else {
                    if (foodCarTabViewGroup.getType() == 1) {
                        clShippingServerType.setVisibility(View.VISIBLE);
                    } else {
                        clShippingServerType.setVisibility(View.GONE);
                    }
                }
                confirm();
            }

            @Override
            public void getPickUpList() {
            }
        });
        // Service view events. A time click loads the store's service times, and any status change
        // reprices.
        serverCarAddressViewGroup.setOnViewClickListener(new ServerGoodsCarViewGroup.OnViewClickListener() {
            @Override
            public void onExpressTargetTimeClick(String time) {
                getServerTime();
            }

            @Override
            public void refreshStatus() {
                confirm();
            }
        });
        // Reserve orders load the cart without recommendations; all other orders also fetch
        // recommended goods after the cart arrives.
        if (isReserve) {
            getData(false);
        } else {
            getData(true);
        }
        getServeList();
        // Tax rows are hidden for non-food carts here. refreshTotalPrice also hides them for every
        // cart once a price arrives.
        if (!isFromFood) {
            XUtil.setGone(tvTax_rate, true);
            XUtil.setGone(tvTax_rate_price, true);
        }
        // These requests are started one after another without waiting. Their callbacks may arrive
        // in any order relative to the cart load and to each other.
        getStoreDetail();
        getCouponNumData(false);
        getDefAddress();
    }

    /**
     * Finds the user's default address and copies it into all three option views so whichever is
     * shown has it. The first entry with is_default == 1 wins. Without one, the address selected
     * elsewhere in the app (UserUtil) is used when its id is non-zero; otherwise only the user's
     * phone is filled in.
     */
    private void getDefAddress() {
        PersonalController personalController = new PersonalController();
        personalController.getAddressList(0, 0, this, new onCallBack<AddressListBean>() {
            @Override
            public void onSuccess(AddressListBean bean) {
                boolean isFindDefAddress = false;
                // Stops at the first default entry. Later entries marked default are ignored.
                for (int i = 0; i < bean.data.info.size(); i++) {
                    if (bean.data.info.get(i).is_default == 1) {
                        // The coordinates are set before getPresetTime, which returns at once
                        // while target_lat is 0.
                        target_lng = bean.data.info.get(i).lng;
                        target_lat = bean.data.info.get(i).lat;
                        isFindDefAddress = true;
                        serverCarAddressViewGroup.setAddAddressResult(bean.data.info.get(i));
                        serverCarAddressViewGroup.setPickup_phone(bean.data.info.get(i).mobile);
                        foodCarTabViewGroup.setAddAddressResult(bean.data.info.get(i));
                        foodCarTabViewGroup.setDefPhone(bean.data.info.get(i).mobile);
                        goodsCarTabViewGroup.setAddAddressResult(bean.data.info.get(i));
                        goodsCarTabViewGroup.setDefPhone(bean.data.info.get(i).mobile);
                        // Reserve orders also set the service view's phone, which isCanNext checks
                        // through getPickup_phone.
                        if (isReserve) {
                            serverCarAddressViewGroup.setPhone(bean.data.info.get(i).mobile);
                        }
                        getPresetTime();
                        break;
                    }
                }
                // Fallback when the list holds no default entry.
                if (!isFindDefAddress) {
                    target_lng = UserUtil.getInstanse().getSelectAddressLng();
                    target_lat = UserUtil.getInstanse().getSelectAddressLat();
                    // A selected-address id of 0 means none is stored, so no address is built.
                    if (UserUtil.getInstanse().getSelectAddressId() != 0) {
                        // Rebuilds an AddressBean from the stored selection. The id is turned into
                        // a string, for example 37 becomes "37".
                        AddressBean addressBean = new AddressBean();
                        addressBean.mobile = UserUtil.getInstanse().getSelectAddressNameReceiverPhone();
                        addressBean.name = UserUtil.getInstanse().getSelectAddressNameReceiverName();
                        addressBean.place = UserUtil.getInstanse().getSelectAddress();
                        addressBean.addr = UserUtil.getInstanse().getSelectAddressName();
                        addressBean.lng = UserUtil.getInstanse().getSelectAddressLng();
                        addressBean.lat = UserUtil.getInstanse().getSelectAddressLat();
                        addressBean.id = UserUtil.getInstanse().getSelectAddressId() + "";
                        serverCarAddressViewGroup.setAddAddressResult(addressBean);
                        serverCarAddressViewGroup.setPickup_phone(addressBean.mobile);
                        foodCarTabViewGroup.setAddAddressResult(addressBean);
                        foodCarTabViewGroup.setDefPhone(UserUtil.getInstanse().getSelectAddressNameReceiverPhone());
                        goodsCarTabViewGroup.setAddAddressResult(addressBean);
                        goodsCarTabViewGroup.setDefPhone(UserUtil.getInstanse().getSelectAddressNameReceiverPhone());
                        getPresetTime();
                    } else {
                        // Without any address only the phone is prefilled, so delivery (type 1)
                        // cannot pass isCanNext until an address event arrives.
                        goodsCarTabViewGroup.setDefPhone(UserUtil.getInstanse().getUserPhone());
                        foodCarTabViewGroup.setDefPhone(UserUtil.getInstanse().getUserPhone());
                        // A reserve order reads its phone from the service view it shows.
                        if (isReserve) {
                            serverCarAddressViewGroup.setPickup_phone(UserUtil.getInstanse().getUserPhone());
                            serverCarAddressViewGroup.setPhone(UserUtil.getInstanse().getUserPhone());
                        }
                    }
                }
            }

            // On failure only the coordinates fall back to the stored selection. No view is
            // filled, and getPresetTime is not called.
            @Override
            public void onFail(String errorMsg) {
                target_lng = UserUtil.getInstanse().getSelectAddressLng();
                target_lat = UserUtil.getInstanse().getSelectAddressLat();
            }
        });
    }

    /**
     * Builds the horizontal recommended-goods row. Each card shows either an add control
     * (rlSetNum) when its cart count is 0 or a count badge (tvCarNum). Adding widens rlSetNum into
     * a +/- stepper through showSetNumView, and tapping the card narrows it back through
     * hideSetNumView. Animators are tracked by adapter position in the two recommend maps.
     */
    private void initRecommendRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewRecommend.setLayoutManager(manager);
        recyclerViewRecommend.setNestedScrollingEnabled(false);
        listRecommendGoods = new ArrayList<>();
        adapterRecommend = new CommonAdapter<GoodsCarRecommendGoodsBean.DataBean.InfoBean>(getActivity()
                .getApplicationContext(), R.layout.item_store_hot_goods, listRecommendGoods) {
            @Override
            protected void convert(ViewHolder holder, GoodsCarRecommendGoodsBean.DataBean.InfoBean bean, int position) {
                ConstraintLayout view = holder.getView(R.id.clRoot);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                // The first card gets a 16 dp left margin; every card gets 8 dp on the right. At
                // density 2 that is 32 px and 16 px.
                if (position == 0) {
                    layoutParams.setMargins(DisplayUtil.dip2px(getActivity(), 16), 0, DisplayUtil.dip2px(getActivity(), 8), 0);
                } else {
                    layoutParams.setMargins(0, 0, DisplayUtil.dip2px(getActivity(), 8), 0);
                }
                view.setLayoutParams(layoutParams);
                AddButtonView ivAdd = holder.getView(R.id.ivAdd);
                AddButtonView ivSub = holder.getView(R.id.ivSub);
                TextView tvSetNum = holder.getView(R.id.tvSetNum);
                RelativeLayout rlSetNum = holder.getView(R.id.rlSetNum);
                holder.setImageViewByGlide(R.id.iv, bean.image, R.drawable.icon_mika);
                holder.setText(R.id.tvPrice, bean.use_price);
                holder.setText(R.id.tvName, bean.use_name);
                // A card already in the cart shows its count badge instead of the add control.
                if (bean.cart_num == 0) {
                    holder.setVisible(R.id.rlSetNum, true);
                    holder.setVisible(R.id.tvCarNum, false);
                } else {
                    holder.setVisible(R.id.rlSetNum, false);
                    holder.setVisible(R.id.tvCarNum, true);
                }
                holder.setText(R.id.tvCarNum, "" + bean.cart_num);
                holder.setText(R.id.tvSetNum, "" + bean.cart_num);
                // Tapping the badge adds one more and expands the stepper. The handlers read
                // listRecommendGoods by the position captured at bind time.
                holder.getView(R.id.tvCarNum).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("xing", "tvCarNum onClick " + listRecommendGoods.get(position).cart_num + " " + listRecommendGoods.get(position).repertory);
                        // Stops when the cart count equals the stock (repertory). Only exact
                        // equality is checked.
                        if (listRecommendGoods.get(position).cart_num == listRecommendGoods.get(position).repertory) {
                            return;
                        }
                        // The progress dialog is closed in updataCartNum's callbacks on both
                        // success and failure.
                        showProgressDialog();
                        // Recommended items are updated by their id with no attribute id. The
                        // amount is a delta of +1.
                        updataCartNum(listRecommendGoods.get(position).id, null, 1, new SuccessFailCallBack() {
                            @Override
                            public void onSuccess() {
                                // Reloads the cart without refetching recommendations, so the
                                // local count below is the only thing keeping this card in step.
                                getData(false);
                                EventBus.getDefault().post(new MessageEvent("refresh_cart_num"));
                                holder.setVisible(R.id.tvCarNum, false);
                                // Local count mirrors the server change. For example, 2 becomes 3.
                                listRecommendGoods.get(position).cart_num++;
                                holder.setText(R.id.tvSetNum, "" + listRecommendGoods.get(position).cart_num);
                                holder.setText(R.id.tvCarNum, "" + listRecommendGoods.get(position).cart_num);
                                showSetNumView(rlSetNum, ivSub, ivAdd, tvSetNum, position);
                            }

                            @Override
                            public void onFail() {
                            }
                        });
                    }
                });
                // Plus button inside the stepper. It has the same stock check as the badge tap.
                holder.getView(R.id.ivAdd).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("xing", "ivAdd onClick " + listRecommendGoods.get(position).cart_num + " " + listRecommendGoods.get(position).repertory);
                        if (listRecommendGoods.get(position).cart_num == listRecommendGoods.get(position).repertory) {
                            return;
                        }
                        // ivAdd.start() begins the button's pending state; onSuccess or onFail
                        // ends it.
                        ivAdd.start();
                        updataCartNum(listRecommendGoods.get(position).id, null, 1, new SuccessFailCallBack() {
                            @Override
                            public void onSuccess() {
                                ivAdd.onSuccess();
                                getData(false);
                                EventBus.getDefault().post(new MessageEvent("refresh_cart_num"));
                                listRecommendGoods.get(position).cart_num++;
                                holder.setText(R.id.tvSetNum, "" + listRecommendGoods.get(position).cart_num);
                                holder.setText(R.id.tvCarNum, "" + listRecommendGoods.get(position).cart_num);
                                // The stepper expands only when no show animator is recorded for
                                // this position. hideSetNumView removes that entry when it ends,
                                // so after a collapse the next add expands again.
                                if (listShowRecommendValueAnimator.get(position) == null) {
                                    showSetNumView(rlSetNum, ivSub, ivAdd, tvSetNum, position);
                                }
                            }

                            @Override
                            public void onFail() {
                                ivAdd.onFail();
                            }
                        });
                    }
                });
                // Minus button. It has no lower-bound check of its own; the stepper collapses when
                // the count reaches 0.
                holder.getView(R.id.ivSub).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("xing", "ivSub onClick " + listRecommendGoods.get(position).cart_num + " " + listRecommendGoods.get(position).repertory);
                        ivSub.start();
                        // A delta of -1 for this recommended item.
                        updataCartNum(listRecommendGoods.get(position).id, null, -1, new SuccessFailCallBack() {
                            @Override
                            public void onSuccess() {
                                ivSub.onSuccess();
                                getData(false);
                                EventBus.getDefault().post(new MessageEvent("refresh_cart_num"));
                                listRecommendGoods.get(position).cart_num--;
                                holder.setText(R.id.tvSetNum, "" + listRecommendGoods.get(position).cart_num);
                                holder.setText(R.id.tvCarNum, "" + listRecommendGoods.get(position).cart_num);
                                // When the count reaches 0 on an expanded card, the card collapses
                                // and then shows the add control again.
                                if (listRecommendGoods.get(position).cart_num == 0) {
                                    if (listShowRecommendValueAnimator.get(position) != null) {
                                        hideSetNumView(rlSetNum, ivSub, ivAdd, tvSetNum, position, new onAnimatorEnd() {
                                            @Override
                                            public void onEnd() {
                                                holder.setVisible(R.id.rlSetNum, true);
                                                holder.setVisible(R.id.tvCarNum, false);
                                            }
                                        });
                                    }
                                }
                            }

                            @Override
                            public void onFail() {
                                ivSub.onFail();
                            }
                        });
                    }
                });
                // Tapping the card body collapses an expanded stepper. When the animation ends,
                // the count picks the badge (count above 0) or the add control (count 0).
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("xing", "clRoot onClick " + listRecommendGoods.get(position).cart_num + " " + listRecommendGoods.get(position).repertory);
                        if (listShowRecommendValueAnimator.get(position) != null) {
                            hideSetNumView(rlSetNum, ivSub, ivAdd, tvSetNum, position, new onAnimatorEnd() {
                                @Override
                                public void onEnd() {
                                    Log.e("xing", "hideSetNumView onEnd " + listRecommendGoods.get(position).cart_num);
                                    if (listRecommendGoods.get(position).cart_num == 0) {
                                        holder.setVisible(R.id.rlSetNum, true);
                                        holder.setVisible(R.id.tvCarNum, false);
                                    } else {
                                        holder.setVisible(R.id.rlSetNum, false);
                                        holder.setVisible(R.id.tvCarNum, true);
                                    }
                                }
                            });
                        }
                    }
                });
            }
        };
        recyclerViewRecommend.setAdapter(adapterRecommend);
    }

    /**
     * Widens rlSetNum from ivAdd's layout width to 72 dp over 200 ms, linearly. Example at density
     * 3 with a 24 dp ivAdd: 72 px to 216 px. A running animator for the position is left alone;
     * otherwise a new one is built for the views given now, since a scrolled card may be bound to
     * other views.
     */
    private void showSetNumView(RelativeLayout rlSetNum, AddButtonView ivSub, AddButtonView ivAdd, TextView
            tvSetNum, int position) {
        if (listShowRecommendValueAnimator.get(position) != null) {
            if (listShowRecommendValueAnimator.get(position).isRunning()) {
                return;
            }
        }
        // The start width is ivAdd's layout width, which must use RelativeLayout.LayoutParams for
        // this cast. The end width is 72 dp.
        ValueAnimator animator = ValueAnimator.ofInt(((RelativeLayout.LayoutParams) ivAdd
                .getLayoutParams()).width, DisplayUtil.dip2px(getActivity(), 72));
        animator.setDuration(200);
        lastValue = 0;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                //获得动画的值
                int animatedWidth = (int) animation.getAnimatedValue();
                if (lastValue == animatedWidth) {
                    return;
                }
                lastValue = animatedWidth;
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) rlSetNum
                        .getLayoutParams();
                int newWidth = animatedWidth;
                // Widths are clamped to at least 1 px.
                if (newWidth < 1) {
                    newWidth = 1;
                }
                layoutParams.width = newWidth;
                rlSetNum.setLayoutParams(layoutParams);
                // The control is made visible on every frame so that the growing stepper appears.
                rlSetNum.setVisibility(View.VISIBLE);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                lastValue = 0;
            }
        });
        //设置动画运作的是线性，还是非线性
        animator.setInterpolator(new LinearInterpolator());
        //开始动画
        animator.start();
        // Replaces any finished animator for this position with the new one.
        listShowRecommendValueAnimator.put(position, animator);
    }

    /**
     * Reverse of showSetNumView: from 72 dp back to ivAdd's layout width. A running one is left
     * alone; otherwise a new one is built, so the end callback given now is the one that runs.
     */
    private void hideSetNumView(RelativeLayout rlSetNum, AddButtonView ivSub, AddButtonView ivAdd, TextView
            tvSetNum, int position, onAnimatorEnd onAnimatorEnd) {
        if (listHideRecommendValueAnimator.get(position) != null) {
            if (listHideRecommendValueAnimator.get(position).isRunning()) {
                return;
            }
        }
        // The target width is ivAdd's layout width, so the stepper shrinks back to one button's
        // width.
        RelativeLayout.LayoutParams addLayoutParams = ((RelativeLayout.LayoutParams) ivAdd
                .getLayoutParams());
        ValueAnimator animator = ValueAnimator.ofInt(DisplayUtil.dip2px(getActivity(), 72), addLayoutParams.width);
        animator.setDuration(200);
        lastValue = 0;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                //获得动画的值
                int animatedWidth = (int) animation.getAnimatedValue();
                if (lastValue == animatedWidth) {
                    return;
                }
                lastValue = animatedWidth;
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) rlSetNum
                        .getLayoutParams();
                int newWidth = animatedWidth;
                if (newWidth < 1) {
                    newWidth = 1;
                }
                layoutParams.width = newWidth;
                rlSetNum.setLayoutParams(layoutParams);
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
                // Clearing the show entry marks the card as collapsed. The ivAdd and card-tap
                // handlers test that entry.
                listShowRecommendValueAnimator.remove(position);
                // The caller's callback runs only after the width is back, so it can choose which
                // control to show.
                onAnimatorEnd.onEnd();
            }
        });
        //设置动画运作的是线性，还是非线性
        animator.setInterpolator(new LinearInterpolator());
        //开始动画
        animator.start();
        // Remembers this run so that a second tap during the 200 ms is ignored.
        listHideRecommendValueAnimator.put(position, animator);
    }

    /**
     * Changes one product's cart quantity by a signed delta. For example, 1 adds one and -1
     * removes one. The delta is sent as a string. The progress dialog is dismissed on both
     * outcomes before the optional callback runs, even on paths that never showed one.
     */
    private void updataCartNum(String id, String product_attr_id, int cart_num, SuccessFailCallBack
            successFailCallBack) {
        // The store controller is created on first use and shared with getStoreDetail and
        // goodsAdd.
        if (storeController == null) {
            storeController = new StoreController();
        }
        storeController.updataCartNum(id, product_attr_id, "" + cart_num,
                this,
                new onCallBack<UpdataCartNumBean>() {
                    @Override
                    public void onSuccess(UpdataCartNumBean bean) {
                        dismissProgressDialog();
                        if (successFailCallBack != null) {
                            successFailCallBack.onSuccess();
                        }
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        dismissProgressDialog();
                        showErrorToast(errorMsg);
                        if (successFailCallBack != null) {
                            successFailCallBack.onFail();
                        }
                    }
                });
    }

    /**
     * Loads the store's details, using XUtil.test_city_id as the city. The first info entry gives
     * the pickup list to all three option views and the group date/times to the food tab.
     */
    private void getStoreDetail() {
        if (storeController == null) {
            storeController = new StoreController();
        }
        storeController.getStoreDetail(XUtil.test_city_id, store_id, this, new onCallBack<StoreDetailBean>() {
            @Override
            public void onSuccess(StoreDetailBean bean) {
                serverCarAddressViewGroup.setPickUpList(bean.data.info.get(0));
                goodsCarTabViewGroup.setPickUpList(bean.data.info.get(0));
                foodCarTabViewGroup.setPickUpList(bean.data.info.get(0));
                foodCarTabViewGroup.setDateTime(bean.data.info.get(0).group_date, bean.data.info.get(0).group_times);
            }

            @Override
            public void onFail(String errorMsg) {
                showErrorToast(errorMsg);
            }
        });
    }

    /**
     * Decides whether the order options are complete. It disables Next first and enables it only
     * when every check passes, so a false result leaves Next disabled. Branches are tried in
     * order: service goods, then reserve, then food, then plain goods.
     */
    private boolean isCanNext() {
        tvNext.setEnabled(false);
        if (isFromServer) {
            // Service items of shipping type 1 or 2 are edited on the goods tab. Delivery (type 1)
            // needs a non-zero address id; pickup (type 2) needs a date and a phone.
            if (serviceGoodsType == 1 || serviceGoodsType == 2) {
                if (goodsCarTabViewGroup.getType() == 1 && goodsCarTabViewGroup.getAddressId() == 0) {
                    Log.e("xing", "服务商品 goodsCarTabViewGroup.getType() == 1 && goodsCarTabViewGroup.getAddressId() == 0 不能下一步");
                    return false;
                }

                if (goodsCarTabViewGroup.getType() == 2 && TextUtils.isEmpty(goodsCarTabViewGroup.getPickup_date())) {
                    Log.e("xing", "服务商品 goodsCarTabViewGroup.getType() == 2 && TextUtils.isEmpty(goodsCarTabViewGroup.getPickup_date()) 不能下一步");
                    return false;
                }
                if (goodsCarTabViewGroup.getType() == 2 && TextUtils.isEmpty(goodsCarTabViewGroup.getPickup_phone())) {
                    Log.e("xing", "服务商品 goodsCarTabViewGroup.getType() == 2 && TextUtils.isEmpty(goodsCarTabViewGroup.getPickup_phone()) 不能下一步");
                    return false;
                }
            } else {
                // Other service items defer to the service view's own check.
                if (!serverCarAddressViewGroup.isCanNext()) {
                    Log.e("xing", "服务商品 serverCarAddressViewGroup 不能下一步");
                    return false;
                }
            }
        } else if (isReserve) {
            // Reserve orders need only a contact phone.
            if (TextUtils.isEmpty(serverCarAddressViewGroup.getPickup_phone())) {
                Log.e("xing", "非服务商品 TextUtils.isEmpty(serverCarAddressViewGroup.getPickup_phone()) 不能下一步");
                return false;
            }
        } else {
            // Food pickup (type 2) also needs a name and a time, besides the date and phone that
            // goods pickup needs.
            if (isFromFood) {
                if (foodCarTabViewGroup.getType() == 1 && foodCarTabViewGroup.getAddressId() == 0) {
                    Log.e("xing", "非服务商品 foodCarTabViewGroup.getType() == 1 && foodCarTabViewGroup.getAddressId() == 0 不能下一步");
                    return false;
                }
                if (foodCarTabViewGroup.getType() == 2 && TextUtils.isEmpty(foodCarTabViewGroup.getPickup_date())) {
                    Log.e("xing", "非服务商品 foodCarTabViewGroup.getType() == 2 && TextUtils.isEmpty(foodCarTabViewGroup.getPickup_date()) 不能下一步");
                    return false;
                }
                if (foodCarTabViewGroup.getType() == 2 && TextUtils.isEmpty(foodCarTabViewGroup.getPickup_phone())) {
                    Log.e("xing", "非服务商品 foodCarTabViewGroup.getType() == 2 && TextUtils.isEmpty(foodCarTabViewGroup.getPickup_phone()) 不能下一步");
                    return false;
                }
                if (foodCarTabViewGroup.getType() == 2 && TextUtils.isEmpty(foodCarTabViewGroup.getPickup_name())) {
                    Log.e("xing", "非服务商品 foodCarTabViewGroup.getType() == 2 && TextUtils.isEmpty(foodCarTabViewGroup.getPickup_name()) 不能下一步");
                    return false;
                }
                if (foodCarTabViewGroup.getType() == 2 && TextUtils.isEmpty(foodCarTabViewGroup.getPickup_time())) {
                    Log.e("xing", "非服务商品 foodCarTabViewGroup.getType() == 2 && TextUtils.isEmpty(foodCarTabViewGroup.getPickup_time()) 不能下一步");
                    return false;
                }
            } else {
                if (goodsCarTabViewGroup.getType() == 1 && goodsCarTabViewGroup.getAddressId() == 0) {
                    Log.e("xing", "非服务商品 goodsCarTabViewGroup.getType() == 1 && goodsCarTabViewGroup.getAddressId() == 0 不能下一步");
                    return false;
                }
                if (goodsCarTabViewGroup.getType() == 2 && TextUtils.isEmpty(goodsCarTabViewGroup.getPickup_date())) {
                    Log.e("xing", "非服务商品 goodsCarTabViewGroup.getType() == 2 && TextUtils.isEmpty(goodsCarTabViewGroup.getPickup_date()) 不能下一步");
                    return false;
                }
                if (goodsCarTabViewGroup.getType() == 2 && TextUtils.isEmpty(goodsCarTabViewGroup.getPickup_phone())) {
                    Log.e("xing", "非服务商品 goodsCarTabViewGroup.getType() == 2 && TextUtils.isEmpty(goodsCarTabViewGroup.getPickup_phone()) 不能下一步");
                    return false;
                }
            }
        }
        tvNext.setEnabled(true);
        return true;
    }

    /**
     * Set by confirm and read again by computed, so both requests of one pricing round use the
     * same address.
     */
    String address_id;
    /**
     * Shipping-service option read in confirm. It is set only while its row is visible and
     * otherwise keeps its previous value, which starts as null. A null or empty value skips the
     * second, alternative-option request.
     */
    String shipping_server_type;

    /**
     * Validates first, then sets the price rows to "--" and shows the spinner on Next before
     * requesting an order key. The compute step that follows restores the rows and the button; a
     * refused request only restores the button's label.
     * While the shipping-service row is visible, a second confirm/compute pair prices the other
     * option so both can be shown.
     */
    private void confirm() {
        if (!isCanNext()) {
            return;
        }
        if (goodsController == null) {
            goodsController = new GoodsController();
        }
        // Cart row ids are sent as a JSON array string, for example ["11","12"].
        List<String> listGoodsIds = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            listGoodsIds.add(list.get(i).id);
        }
        String ids = new Gson().toJson(listGoodsIds);
        listGoodsIds.clear();
        String serve_ids = "";
        // The id of the selected service is sent. The service click handler keeps at most one row
        // selected, and an empty string sends none.
        for (int i = 0; i < serverList.size(); i++) {
            if (serverList.get(i).isSelected) {
                serve_ids = serverList.get(i).id;
            }
        }
        // The order type starts from the tab view in use. Service, reserve and food orders may
        // replace it below.
        int type = goodsCarTabViewGroup.getType();
        if (isFromFood) {
            type = foodCarTabViewGroup.getType();
        }
        String scheduled_time;
        String pickup_date;
        String pickup_phone;
        // Group pickup details are only sent for food orders picked up in store
        int pickupNum = 0;
        String pickupDay = "";
        String pickupTime = "";
        String pickupName = "";
        String pickupPhoneNum = "";
        // Service and reserve orders take the type from serverCarAddressViewGroup, unless their
        // items are of shipping type 1 or 2, which use the goods tab.
        if (isFromServer || isReserve) {
            type = serverCarAddressViewGroup.getType();
            scheduled_time = serverCarAddressViewGroup.getScheduled_time();
            address_id = serverCarAddressViewGroup.getAddressId();
            // Service orders send their scheduled time as the pickup date as well.
            pickup_date = serverCarAddressViewGroup.getScheduled_time();
            pickup_phone = serverCarAddressViewGroup.getPickup_phone();
            if (serviceGoodsType == 1 || serviceGoodsType == 2) {
                type = goodsCarTabViewGroup.getType();
            }
        } else if (isFromFood) {
            scheduled_time = foodCarTabViewGroup.getScheduled_time();
            Log.e("xing", "confirm scheduled_time = " + scheduled_time);
            pickup_date = foodCarTabViewGroup.getPickup_date();
            pickup_phone = foodCarTabViewGroup.getPickup_phone();
            address_id = foodCarTabViewGroup.getAddressId() + "";
            if (foodCarTabViewGroup.getType() == 2) {
                // getPickup_Num() must hold a decimal integer string; Integer.valueOf throws
                // NumberFormatException otherwise.
                pickupNum = Integer.valueOf(foodCarTabViewGroup.getPickup_Num());
                pickupDay = foodCarTabViewGroup.getPickup_date();
                pickupTime = foodCarTabViewGroup.getPickup_time();
                pickupName = foodCarTabViewGroup.getPickup_name();
                pickupPhoneNum = foodCarTabViewGroup.getPickup_phone();
            }
        } else {
            scheduled_time = goodsCarTabViewGroup.getScheduled_time();
            Log.e("xing", "confirm scheduled_time = " + scheduled_time);
            pickup_date = goodsCarTabViewGroup.getPickup_date();
            pickup_phone = goodsCarTabViewGroup.getPickup_phone();
            address_id = goodsCarTabViewGroup.getAddressId() + "";
        }
        // Reserve orders always send type 5, whatever any view reports.
        if (isReserve) {
            type = 5;
        }
        if (clShippingServerType.getVisibility() == View.VISIBLE) {
            shipping_server_type = shippingServerTypeView.getShipping_server_type() + "";
        }
        // Placeholders are shown while pricing is pending. refreshTotalPrice replaces them, and a
        // failed compute replaces the total.
        XUtil.setText(tvSmallTotal, "--");
        XUtil.setText(tvDeliveryPrice, "--");
        XUtil.setText(tvTotalPrice, "--");
        XUtil.setText(tvTax_rate, "--");
        // Next shows a spinner in place of its label and stays disabled until a primary price
        // arrives.
        nextLoading.setVisibility(View.VISIBLE);
        tvNext.setText("");
        tvNext.setEnabled(false);
        // Primary request for the option the user picked. On success its order key goes to
        // computed with isGetOtherPrice false.
        goodsController.getOrderConfirm(
                store_id,
                ids,
                type,
                address_id,
                scheduled_time,
                coupon_id,
                "",
                pickup_date,
                pickup_phone,
                serve_ids,
                reserve_time,
                reserve_number,
                shipping_server_type,
                pickupNum, pickupDay, pickupTime, pickupName, pickupPhoneNum,
                this,
                new onCallBack<OrderConfirmBean>() {
                    @Override
                    public void onSuccess(OrderConfirmBean bean) {
                        currentOrderConfirmBean = bean.data.info.get(0);
                        computed(bean.data.info.get(0).order_key, shipping_server_type, false);
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        // Without an order key there is nothing to price, so Next stays disabled
                        // but shows its label again.
                        tvNext.setText(getResources().getString(R.string.next));
                        nextLoading.setVisibility(View.INVISIBLE);
                        if (errorMsg.contains("暂无合适时间")) {
                            return;
                        }
                        showErrorToast(errorMsg);
                        // A coupon-rejection message clears the coupon and runs confirm again
                        // without it.
                        if (errorMsg.contains("优惠券已无法使用")) {
                            coupon_id = "";
                            confirm();
                        }
                    }
                });
        // The alternative option is "0" when the picked one is "1", and "1" for any other value.
        // For example, "0" becomes "1". Both requests are in flight at once, so their compute
        // results can arrive in either order; refreshTotalPrice tells them apart.
        if (!TextUtils.isEmpty(shipping_server_type)) {
            if (shipping_server_type.equals("1")) {
                otherType = "0";
            } else {
                otherType = "1";
            }
            goodsController.getOrderConfirm(
                    store_id,
                    ids,
                    type,
                    address_id,
                    scheduled_time,
                    coupon_id,
                    "",
                    pickup_date,
                    pickup_phone,
                    serve_ids,
                    reserve_time,
                    reserve_number,
                    otherType,
                    pickupNum, pickupDay, pickupTime, pickupName, pickupPhoneNum,
                    this,
                    new onCallBack<OrderConfirmBean>() {
                        // The alternative price only feeds the option view. Its confirm result is
                        // not stored, and a failure is ignored.
                        @Override
                        public void onSuccess(OrderConfirmBean bean) {
                            computed(bean.data.info.get(0).order_key, otherType, true);
                        }

                        @Override
                        public void onFail(String errorMsg) {
                        }
                    });
        }

    }

    /**
     * Prices an order key from confirm. The type is worked out again: goods tab, food tab if food,
     * 0 for service goods and 5 for reserve. Pickup details come from the goods tab unless the
     * cart is food. Only the primary call (isGetOtherPrice false) stores currentOrderComputeBean
     * or touches Next on failure.
     */
    private void computed(String order_key, final String shipping_server_type, final boolean isGetOtherPrice) {
        if (goodsController == null) {
            goodsController = new GoodsController();
        }
        int type = goodsCarTabViewGroup.getType();
        if (isFromFood) {
            type = foodCarTabViewGroup.getType();
        }
        if (isFromServer) {
            type = 0;
            serverCarAddressViewGroup.getScheduled_time();
        } else if (isFromFood) {
            foodCarTabViewGroup.getScheduled_time();
        } else {
            goodsCarTabViewGroup.getScheduled_time();
        }
        if (isReserve) {
            type = 5;
        }
        String pickup_date = goodsCarTabViewGroup.getPickup_date();
        String pickup_phone = goodsCarTabViewGroup.getPickup_phone();
        if (isFromFood) {
            pickup_date = foodCarTabViewGroup.getPickup_date();
            pickup_phone = foodCarTabViewGroup.getPickup_phone();
        }
        // address_id and coupon_id are the fields last set by confirm and the coupon dialog.
        goodsController.computed(order_key, type, address_id, coupon_id, "", pickup_date, pickup_phone, this, new onCallBack<OrderComputeBean>() {
            @Override
            public void onSuccess(OrderComputeBean bean) {
                if (!isGetOtherPrice) {
                    currentOrderComputeBean = bean.data.info.get(0);
                }
                refreshTotalPrice(bean.data.info.get(0), shipping_server_type);
            }

            @Override
            public void onFail(String errorMsg) {
                // On a failed primary compute, Next stays disabled with its label back. The total
                // falls back to the sum of item prices; for example, use_price "10.5" and "4" sum
                // to 14.5, which FormatUtil formats.
                if (!isGetOtherPrice) {
                    tvNext.setEnabled(false);
                    tvNext.setText(getResources().getString(R.string.next));
                    nextLoading.setVisibility(View.INVISIBLE);
                    float allPrice = 0;
                    for (int i = 0; i < list.size(); i++) {
                        allPrice = allPrice + Float.valueOf(list.get(i).use_price);
                    }
                    XUtil.setText(tvTotalPrice, FormatUtil.setDoubleToString(allPrice));
                }
            }
        });
    }

    /**
     * Feeds the price to the shipping-option view and then, for the current option only, to the
     * summary rows. Option "1" fills the VIP data and any other value fills the normal data.
     */
    private void refreshTotalPrice(OrderComputeBean.DataBean.InfoBean dataBean, String shipping_server_type) {
        if (shipping_server_type != null && shipping_server_type.equals("1")) {
            shippingServerTypeView.setVIPData(dataBean);
        } else {
            shippingServerTypeView.setData(dataBean);
        }

        // A result for the alternative option returns here. For example, when the field holds "0",
        // a result tagged "1" updates only the option view. A null tag passes through.
        if (shipping_server_type != null && !shipping_server_type.equals(this.shipping_server_type)) {
            return;
        }

        XUtil.setText(tvSmallTotal, dataBean.product_price);
        // When the delivery price is the free-shipping text, the currency sign is hidden so that
        // the text stands alone.
        if (dataBean.take_out_price.equals("免运费")) {
            tvDeliveryPriceSign.setVisibility(View.INVISIBLE);
        } else {
            tvDeliveryPriceSign.setVisibility(View.VISIBLE);
        }
        XUtil.setText(tvDeliveryPrice, dataBean.take_out_price);
        // Minus signs are stripped and a single "-฿" prefix is added. Both "20" and "-20" become
        // "-฿20".
        XUtil.setText(tvCouponPrice, "-฿" + dataBean.coupon_price.replace("-", ""));
        XUtil.setText(tvTotalPrice, dataBean.pay_price);
        XUtil.setGone(tvTax_rate, true);
        XUtil.setGone(tvTax_rate_price, true);
        // Only a current-option result re-enables Next and restores its label.
        tvNext.setEnabled(true);
        nextLoading.setVisibility(View.INVISIBLE);
        tvNext.setText(getResources().getString(R.string.next));
    }

    /**
     * List of the store's add-on services. Selection is single: a tap selects that row, clears all
     * others, then reprices with the new serve_ids.
     */
    private void initServerRecyclerView() {
        recyclerViewServer.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        recyclerViewServer.setNestedScrollingEnabled(false);
        serverList = new ArrayList<>();
        serverAdapter = new CommonAdapter<StoreServeListBean.DataBean.InfoBean>(getActivity().getApplicationContext
                (), R.layout.item_goods_car_server, serverList) {
            @Override
            protected void convert(ViewHolder holder, StoreServeListBean.DataBean.InfoBean bean, int position) {
                holder.setText(R.id.tv, bean.use_name);
                if (bean.isSelected) {
                    holder.setImageDrawable(R.id.iv, getResources().getDrawable(R.drawable.icon_success));
                } else {
                    holder.setImageDrawable(R.id.iv, getResources().getDrawable(R.drawable.bg_oval_stroke_a8));
                }
            }
        };
        recyclerViewServer.setAdapter(serverAdapter);
        serverAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                for (int i = 0; i < serverList.size(); i++) {
                    if (i == position) {
                        serverList.get(i).isSelected = true;
                    } else {
                        serverList.get(i).isSelected = false;
                    }
                }
                serverAdapter.notifyDataSetChanged();
                confirm();
            }
        });
    }

    /**
     * Loads time choices from the take-out endpoint for the given time and always shows them in
     * the goods tab's pickup dialog.
     */
    private void getPickUpTimes(String scheduled_time) {
        showProgressDialog();
        if (goodsController == null) {
            goodsController = new GoodsController();
        }
        goodsController.getTakeOutTimes(store_id, scheduled_time, this, new onCallBack<TakeOutTimesBean>() {
            @Override
            public void onSuccess(TakeOutTimesBean bean) {
                dismissProgressDialog();
                goodsCarTabViewGroup.showPickUpTimeDialog(bean.data.info);
            }

            @Override
            public void onFail(String errorMsg) {
                dismissProgressDialog();
                showErrorToast(errorMsg);
            }
        });
    }

    /**
     * Loads delivery time choices for the given time and shows them on the view that matches the
     * order's source flags. The value "-1" returns before any request or dialog.
     */
    private void getTakeOutTimes(String scheduled_time) {
        if (scheduled_time.equals("-1")) {
            return;
        }
        showProgressDialog();
        if (goodsController == null) {
            goodsController = new GoodsController();
        }
        goodsController.getTakeOutTimes(store_id, scheduled_time, this, new onCallBack<TakeOutTimesBean>() {
            @Override
            public void onSuccess(TakeOutTimesBean bean) {
                dismissProgressDialog();
                if (isFromServer) {
                    serverCarAddressViewGroup.showExpressTargetTimeDialog(bean.data.info);
                } else if (isFromFood) {
                    foodCarTabViewGroup.showExpressTargetTimeDialog(bean.data.info);
                } else {
                    goodsCarTabViewGroup.showExpressTargetTimeDialog(bean.data.info);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                dismissProgressDialog();
                showErrorToast(errorMsg);
            }
        });
    }

    /**
     * Loads the store's service time slots into the service view's dialog. goodsController already
     * exists here, because getData creates it during initData and this runs only from a later
     * click. An empty or null list closes the dialog without showing a picker.
     */
    private void getServerTime() {
        showProgressDialog();
        goodsController.getPickUpTimes(store_id, this, new onCallBack<TakeOutTimesBean>() {
            @Override
            public void onSuccess(TakeOutTimesBean bean) {
                Log.e("xing", "http getPresetTime Act onSuccess");
                dismissProgressDialog();
                if (bean.data.info == null || bean.data.info.size() == 0) {
                    return;
                }
                serverCarAddressViewGroup.showExpressTargetTimeDialog(bean.data.info);
            }

            @Override
            public void onFail(String errorMsg) {
                dismissProgressDialog();
                showErrorToast(errorMsg);
            }
        });
    }

    /**
     * Asks for the preset delivery time from the store to the target coordinates. The first
     * entry's time and org_time go to all three views. A target_lat of exactly 0 skips the call.
     */
    private void getPresetTime() {
        if (target_lat == 0) {
            return;
        }
        if (goodsController == null) {
            goodsController = new GoodsController();
        }
        goodsController.getPresetTime(store_id, target_lng + "", target_lat + "", this, new onCallBack<GoodsCartPresetTimeBean>() {
            @Override
            public void onSuccess(GoodsCartPresetTimeBean bean) {
                Log.e("xing", "http getPresetTime Act onSuccess ");
                if (bean.data.info == null || bean.data.info.size() == 0) {
                    return;
                }
                serverCarAddressViewGroup.setExpressTarget(bean.data.info.get(0).time, bean.data.info.get(0).org_time);
                foodCarTabViewGroup.setExpressTarget(bean.data.info.get(0).time, bean.data.info.get(0).org_time);
                goodsCarTabViewGroup.setExpressTarget(bean.data.info.get(0).time, bean.data.info.get(0).org_time);
            }

            @Override
            public void onFail(String errorMsg) {
                dismissProgressDialog();
                showErrorToast(errorMsg);
            }
        });
    }

    /**
     * Loads the store's services; the first info entry is the list. Failures are ignored, leaving
     * the list empty so confirm sends no service id.
     */
    private void getServeList() {
        if (goodsController == null) {
            goodsController = new GoodsController();
        }
        goodsController.getStoreServeList(store_id, this, new onCallBack<StoreServeListBean>() {
            @Override
            public void onSuccess(StoreServeListBean bean) {
                if (bean.data.info != null && bean.data.info.size() > 0) {
                    setServerData(bean.data.info.get(0));
                }
            }

            @Override
            public void onFail(String errorMsg) {

            }
        });
    }

    /**
     * Refills the list in place, because serverAdapter holds this same list object.
     */
    private void setServerData(List<StoreServeListBean.DataBean.InfoBean> info) {
        serverList.clear();
        serverList.addAll(info);
        serverAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the cart list. Each row shows its product, price and count. A tap on llNum toggles
     * the +/- stepper (rlSetNum), and a tap on the row hides it. Plus and minus go to goodsAdd.
     * The adapter falls back to layout_empty when the list is empty.
     */
    private void initRecyclerView() {
        recyclerViewGoods.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        recyclerViewGoods.setNestedScrollingEnabled(false);
        list = new ArrayList<>();
        (adapter = new CommonAdapter<GoodsCartDataBean.DataBean.InfoBean>(getActivity().getApplicationContext(), R
                .layout.item_goods_car, list) {
            @Override
            protected void convert(ViewHolder holder, GoodsCartDataBean.DataBean.InfoBean bean, int position) {
                // Reserve carts hide the quantity control and shift the cover image 25 dp to the
                // right.
                if (isReserve) {
                    holder.setGone(R.id.llNum, true);
                    RoundImageView view = holder.getView(R.id.ivCovert);
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.leftMargin = DisplayUtil.dip2px(getActivity(), 25);
                    view.setLayoutParams(layoutParams);
                } else {
                    holder.setVisible(R.id.llNum, true);
                }
                holder.setImageViewByGlide(R.id.ivCovert, bean.product.image, R.drawable.icon_mika);
                // The product's th_name is shown when XUtil.isThLang() is true; otherwise its
                // use_name is.
                if (XUtil.isThLang()) {
                    holder.setText(R.id.tvName, bean.product.th_name);
                } else {
                    holder.setText(R.id.tvName, bean.product.use_name);
                }
                holder.setText(R.id.tvPrice, bean.use_price);
                holder.setText(R.id.tvNum, bean.cart_num + "");
                RelativeLayout rlSetNum = holder.getView(R.id.rlSetNum);
                holder.getView(R.id.clRoot).setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        // Hides the stepper only when it is visible, so a tap on a collapsed row
                        // does nothing.
                        if (rlSetNum.getVisibility() == View.VISIBLE) {
                            startHideAnimation(rlSetNum, position);
                        }
                    }
                });
                holder.getView(R.id.llNum).setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        if (rlSetNum.getVisibility() == View.VISIBLE) {
                            startHideAnimation(rlSetNum, position);
                        } else {
                            startShowAnimation(rlSetNum, position);
                        }
                    }
                });
                AddButtonView ivSub = holder.getView(R.id.ivSub);
                ivSub.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        goodsAdd(position, -1, ivSub);
                    }
                });
                AddButtonView ivAdd = holder.getView(R.id.ivAdd);
                ivAdd.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        goodsAdd(position, 1, ivAdd);
                    }
                });
            }
        }).setEmptyLayoutId(R.layout.layout_empty);
        recyclerViewGoods.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

            }
        });
    }

    /**
     * Changes a cart row by a delta (+1 or -1) using its product_id and product_attr_id. On
     * success it bumps the row's string count, for example "2" plus 1 gives "3". It mirrors the
     * change into any recommended card with the same id, then after 500 ms redraws the list and
     * reloads the cart, which reprices through setData and confirm.
     */
    private void goodsAdd(int position, int num, AddButtonView ivAdd) {
        ivAdd.start();
        if (storeController == null) {
            storeController = new StoreController();
        }
        storeController.updataCartNum(list.get(position).product_id, list.get(position).product_attr_id + "", num +
                        "", GoodsCarActivity.this,
                new onCallBack<UpdataCartNumBean>() {
                    @Override
                    public void onSuccess(UpdataCartNumBean bean) {
                        ivAdd.onSuccess();
                        EventBus.getDefault().post(new MessageEvent("refresh_cart_num"));
                        int newNum = Integer.valueOf(list.get(position).cart_num) + num;
                        list.get(position).cart_num = newNum + "";
                        for (int i = 0; i < listRecommendGoods.size(); i++) {
                            if (listRecommendGoods.get(i).id.equals(list.get(position).product_id)) {
                                listRecommendGoods.get(i).cart_num += num;
                            }
                        }
                        adapterRecommend.notifyDataSetChanged();
                        // The 500 ms delay is posted on the button view, so the redraw follows the
                        // button's success state.
                        ivAdd.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                                getData(false);
                            }
                        }, 500);
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        ivAdd.onFail();
                        showErrorToast(errorMsg);
                    }
                });
    }

    /**
     * Collapses a cart row's stepper from 78 dp to 1 px in 200 ms and then makes it invisible; at
     * density 3 that is 234 px to 1 px. Once built, a position's animator is restarted with the
     * view it first captured. A run in progress is left alone.
     */
    private void startHideAnimation(RelativeLayout llSetNum, int position) {
        if (listHideValueAnimator.get(position) != null) {
            if (listHideValueAnimator.get(position).isRunning()) {
                return;
            }
            listHideValueAnimator.get(position).start();
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(DisplayUtil.dip2px(getActivity(), 78), 1);
        animator.setDuration(200);
        lastValue = 0;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                //获得动画的值
                int animatedWidth = (int) animation.getAnimatedValue();
                if (lastValue == animatedWidth) {
                    return;
                }
                lastValue = animatedWidth;
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) llSetNum
                        .getLayoutParams();
                int newWidth = animatedWidth;
                if (newWidth < 1) {
                    newWidth = 1;
                }
                layoutParams.width = newWidth;
                llSetNum.setLayoutParams(layoutParams);
                llSetNum.setVisibility(View.VISIBLE);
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
                llSetNum.setVisibility(View.INVISIBLE);
            }
        });
        //设置动画运作的是线性，还是非线性
        animator.setInterpolator(new LinearInterpolator());
        //开始动画
        animator.start();
        listHideValueAnimator.put(position, animator);
    }

    /**
     * Expands a cart row's stepper from 0 to 78 dp. The first frame is clamped to 1 px, and the
     * view is made visible on every frame. Reuse follows the same rules as startHideAnimation.
     */
    private void startShowAnimation(RelativeLayout llSetNum, int position) {
        if (listShowValueAnimator.get(position) != null) {
            if (listShowValueAnimator.get(position).isRunning()) {
                return;
            }
            listShowValueAnimator.get(position).start();
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(0, DisplayUtil.dip2px(getActivity(), 78));
        animator.setDuration(200);
        lastValue = 0;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                //获得动画的值
                int animatedWidth = (int) animation.getAnimatedValue();
                if (lastValue == animatedWidth) {
                    return;
                }
                lastValue = animatedWidth;
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) llSetNum
                        .getLayoutParams();
                int newWidth = animatedWidth;
                if (newWidth < 1) {
                    newWidth = 1;
                }
                layoutParams.width = newWidth;
                llSetNum.setLayoutParams(layoutParams);
                llSetNum.setVisibility(View.VISIBLE);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                lastValue = 0;
            }
        });
        //设置动画运作的是线性，还是非线性
        animator.setInterpolator(new LinearInterpolator());
        //开始动画
        animator.start();
        listShowValueAnimator.put(position, animator);
    }

    /**
     * Loads the cart for this store and hands the first info list to setData. A failure shows the
     * error and closes the screen. Only getData(true) goes on to fetch recommendations, and only
     * after the cart has arrived, because getRecommendGoods reads the cart's product ids.
     */
    private void getData(boolean isGetRecommend) {
        if (goodsController == null) {
            goodsController = new GoodsController();
        }
        goodsController.getMerchantStoreCartData(store_id, this, new onCallBack<GoodsCartDataBean>() {
            @Override
            public void onSuccess(GoodsCartDataBean bean) {
                if (isFirst) {
                    isFirst = false;
                    goodsCarTopView.setCurrentProgress(2);
                }
                hideLoadingLayout();
                dismissProgressDialog();
                setData(bean.data.info.get(0));
                if (isGetRecommend) {
                    getRecommendGoods();
                }
            }

            @Override
            public void onFail(String errorMsg) {
                showErrorToast(errorMsg);
                finish();
            }
        });
    }

    /**
     * Replaces the cart rows and closes the screen when the cart is empty. Otherwise it shows a
     * provisional total and applies the service type to the views, then refreshes the preset time
     * and reprices. Every cart reload passes through here, so every quantity change leads to a new
     * confirm.
     */
    private void setData(List<GoodsCartDataBean.DataBean.InfoBean> info) {
        list.clear();
        list.addAll(info);
        adapter.notifyDataSetChanged();
        if (list.size() == 0) {
            showTipToast(getResources().getString(R.string.no_goods));
            finish();
            return;
        }
        // Sums item prices as floats until a computed price replaces them. For example, "12" and
        // "3.5" give 15.5 in both the subtotal and the total.
        float allPrice = 0;
        for (int i = 0; i < list.size(); i++) {
            allPrice = allPrice + Float.valueOf(list.get(i).use_price);
        }
        XUtil.setText(tvSmallTotal, FormatUtil.setDoubleToString(allPrice));
        XUtil.setText(tvTotalPrice, FormatUtil.setDoubleToString(allPrice));
        // Service carts take their shipping type from the first item only. Types 1 and 2 move the
        // cart to the goods tab, with type 1 calling hideZiti and type 2 hiding the shipping row
        // and calling hideWaimai. Types 3 and 5 go to the service view, and any other value is
        // shown as an error toast.
        if (list.size() > 0 && isFromServer) {
            serviceGoodsType = list.get(0).shipping_type;
            if (serviceGoodsType == 1 || serviceGoodsType == 2) {
                serverCarAddressViewGroup.setVisibility(View.GONE);
                goodsCarTabViewGroup.setVisibility(View.VISIBLE);
                if (serviceGoodsType == 1) {
                    goodsCarTabViewGroup.hideZiti();
                } else if (serviceGoodsType == 2) {
                    clShippingServerType.setVisibility(View.GONE);
                    goodsCarTabViewGroup.hideWaimai();
                }
            } else if (serviceGoodsType == 5) {
                serverCarAddressViewGroup.setServiceGoodsType(serviceGoodsType);
            } else if (serviceGoodsType == 3) {
                serverCarAddressViewGroup.setServiceGoodsType(serviceGoodsType);
            } else {
                showErrorToast("服务商品shipping_type " + serviceGoodsType);
            }
            // Store details are requested again so that the view chosen here receives the pickup
            // list.
            getStoreDetail();
        }
        if (isReserve) {
            serviceGoodsType = 5;
            serverCarAddressViewGroup.setServiceGoodsType(serviceGoodsType);
            getStoreDetail();
        }
        getPresetTime();
        confirm();
    }

    /**
     * Requests goods related to the cart, sending product ids joined with commas. The empty-cart
     * return keeps subSequence from getting an end of -1.
     */
    private void getRecommendGoods() {
        if (list.size() == 0) {
            return;
        }
        GoodsController goodsController = new GoodsController();
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            stringBuffer.append(list.get(i).product_id + ",");
        }
        // Drops the trailing comma. For example, "a,b," becomes "a,b".
        String productIds = stringBuffer.subSequence(0, stringBuffer.length() - 1).toString();
        goodsController.getRecommend(store_id, productIds, this, new onCallBack<GoodsCarRecommendGoodsBean>() {
            @Override
            public void onSuccess(GoodsCarRecommendGoodsBean bean) {
                setRecommendGoodsData(bean.data.info.get(0));
            }

            @Override
            public void onFail(String errorMsg) {

            }
        });
    }

    /**
     * The section is shown when goods arrive and is not hidden again here. The list is refilled in
     * place for adapterRecommend.
     */
    private void setRecommendGoodsData(List<GoodsCarRecommendGoodsBean.DataBean.InfoBean> info) {
        if (info.size() > 0) {
            llRecommend.setVisibility(View.VISIBLE);
        }
        listRecommendGoods.clear();
        listRecommendGoods.addAll(info);
        adapterRecommend.notifyDataSetChanged();
    }

    /**
     * Back and the add-more button both close the screen, returning to the previous one. The
     * coupon row opens the coupon dialog. Next requires valid options and a primary compute
     * result. currentOrderConfirmBean is set before computed is called, so it is present whenever
     * the compute bean is.
     */
    @OnClick({R.id.ivTopBack, R.id.tvAdd, R.id.tvNext, R.id.llCoupon})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivTopBack:
                finish();
                break;
            case R.id.tvAdd:
                finish();
                break;
            case R.id.llCoupon:
                getCouponNumData(true);
                break;
            case R.id.tvNext:
                if (!isCanNext()) {
                    return;
                }
                if (currentOrderComputeBean == null) {
                    return;
                }
                CheckOutActivity.launch(
                        getActivity(), isFromFood,
                        storeName,
                        currentOrderConfirmBean.order_key,
                        currentOrderComputeBean,
                        list, isReserve, serviceGoodsType
                );
                break;
            default:
                break;
        }
    }

    /**
     * Number of usable coupons from getCouponData. It is shown on the coupon row and in the
     * dialog's first tab title.
     */
    int canUseCoupon;

    /**
     * Refreshes coupon counts for the current product price, which is "0" before any compute. It
     * sends two requests: one updates the usable-coupon label, and the other supplies the unusable
     * count and, when isShowDialog is true, opens the dialog.
     */
    private void getCouponNumData(boolean isShowDialog) {
        if (isShowDialog) {
            showProgressDialog();
        }
        if (goodsController == null) {
            goodsController = new GoodsController();
        }
        String price = "0";
        if (currentOrderComputeBean != null) {
            price = currentOrderComputeBean.product_price;
        }
        // The lifecycle owner here is the activity on top of AppManager's stack, cast to
        // LifecycleOwner, not necessarily this one.
        goodsController.getCouponData(store_id, price, "1", (LifecycleOwner) AppManager.getAppManager().currentActivity(),
                new onCallBack<CouponDataBean>() {
                    @Override
                    public void onSuccess(CouponDataBean bean) {
                        canUseCoupon = bean.data.info.get(0).size();
                        // The label is only changed when at least one coupon is usable, so a count
                        // of 0 leaves the layout's text.
                        if (canUseCoupon > 0) {
                            tvCoupon.setText("优惠券(可用优惠券" + canUseCoupon + ")");
                        }
                    }

                    @Override
                    public void onFail(String errorMsg) {
                    }
                });
        goodsController.getCouponNumData(price, null, this, new onCallBack<CouponNumDataBean>() {
            @Override
            public void onSuccess(CouponNumDataBean bean) {
                dismissProgressDialog();
                if (isShowDialog) {
                    showCouponDialog(bean.data.info.get(0));
                }
            }

            @Override
            public void onFail(String errorMsg) {
                dismissProgressDialog();
                showErrorToast(errorMsg);
            }
        });
    }

    /**
     * Opens the coupon picker as a bottom sheet, using the dialog_coupon layout, and fills it in
     * setCouponData.
     */
    private void showCouponDialog(CouponNumDataBean.DataBean.InfoBean couponNumBean) {
        DialogUtil.showBottomToTopDialog(getActivity(), true, new DialogUtil.InitDialogView() {
            @Override
            public void initView(Dialog dialog, View inflate) {
                XTabLayout xTabLayout = inflate.findViewById(R.id.tabLayout);
                XViewPager viewPager = inflate.findViewById(R.id.viewPager);
                setCouponData(xTabLayout, viewPager, couponNumBean, dialog);
            }

            @Override
            public int getLayoutId() {
                return R.layout.dialog_coupon;
            }

            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Fills the coupon sheet with two pages, usable and unusable, whose titles carry their counts.
     * The selected tab's title is bold. Choosing a usable coupon, or clearing the choice, sets
     * coupon_id, closes the sheet and reprices. Each list reports its loaded count back into its
     * tab title.
     */
    private void setCouponData(XTabLayout xTabLayout, XViewPager viewPager, CouponNumDataBean.DataBean.InfoBean couponNumBean, Dialog dialog) {
        List listTabTitle = new ArrayList();
        List<View> viewList = new ArrayList<>();
        CouponListView view_can_use = new CouponListView(getActivity());
        CouponListView view_no_use = new CouponListView(getActivity());
        viewList.add(view_can_use);
        viewList.add(view_no_use);
        listTabTitle.add(getResources().getString(R.string.can_use_coupon) + "(" + canUseCoupon + ")");
        listTabTitle.add(getResources().getString(R.string.no_can_use_coupon) + "(" + couponNumBean.no + ")");
        viewPager.setAdapter(new ViewPagerByViewAdapter(viewList, getActivity(), listTabTitle));
        xTabLayout.setIndicatorMargin(DisplayUtil.dip2px(getActivity().getApplicationContext(), 25));
        xTabLayout.setIndicatorRadius(DisplayUtil.dip2px(getActivity().getApplicationContext(), 1));
        xTabLayout.setTextSize(DisplayUtil.dip2px(getActivity().getApplicationContext(), 15));
        xTabLayout.setupWithViewPager(viewPager);
        // Bolds the title of the selected page and sets every other tab's title to normal weight.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < listTabTitle.size(); i++) {
                    TextView textView = xTabLayout.getTabAt(i).getTabView().getTextView();
                    if (position == i) {
                        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    } else {
                        textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        xTabLayout.getTabAt(0).getTabView().getTextView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        view_can_use.setCouponCallBack(new CouponListView.CouponCallBack() {
            @Override
            public void selectedCallBack(CouponListBean.DataBean.InfoBean selectedCouponInfoBean) {
                // A null selection means no coupon, so the next confirm sends an empty coupon_id.
                if (selectedCouponInfoBean == null) {
                    coupon_id = "";
                } else {
                    coupon_id = selectedCouponInfoBean.couponid;
                }
                dialog.dismiss();
                confirm();
            }

            @Override
            public void countCallBack(int count) {
                xTabLayout.getTabAt(0).getTabView().getTextView().setText(getResources().getString(R.string.can_use_coupon) + "(" + count + ")");
            }
        });
        view_no_use.setCouponCallBack(new CouponListView.CouponCallBack() {
            @Override
            public void selectedCallBack(CouponListBean.DataBean.InfoBean selectedCouponInfoBean) {
            }

            @Override
            public void countCallBack(int count) {
                xTabLayout.getTabAt(1).getTabView().getTextView().setText(getResources().getString(R.string.no_can_use_coupon) + "(" + count + ")");
            }
        });
        // Each list is configured in a posted runnable, after the views have been attached. The
        // coupon lists use pay_price, while the coupon counts use product_price.
        view_can_use.post(new Runnable() {
            @Override
            public void run() {
                String price = "0";
                if (currentOrderComputeBean != null) {
                    price = currentOrderComputeBean.pay_price;
                }
                view_can_use.setUsetype(1, store_id, price);
                // Marks the coupon already in use so that it appears selected.
                view_can_use.setCurrentId(coupon_id);
            }
        });
        view_no_use.post(new Runnable() {
            @Override
            public void run() {
                String price = "0";
                if (currentOrderComputeBean != null) {
                    price = currentOrderComputeBean.pay_price;
                }
                view_no_use.setUsetype(2, store_id, price);
            }
        });
    }

    @Override
    protected void refreshNet() {
    }

    /**
     * Reacts to app-wide events. A new or selected address arrives as AddressBean JSON: it updates
     * the target coordinates and the option view that applies, then refreshes the preset time. A
     * payment success closes the cart.
     */
    @Override
    public void handlerEventMessage(MessageEvent event) {
        super.handlerEventMessage(event);
        if (event.getMessage().equals("add_address") || event.getMessage().equals("select_address")) {
            String data = event.getText();
            Gson gson = new Gson();
            AddressBean addressBean = gson.fromJson(data, AddressBean.class);
            target_lng = addressBean.lng;
            target_lat = addressBean.lat;
            if (isFromServer) {
                serverCarAddressViewGroup.setAddAddressResult(addressBean);
                // Service carts of shipping type 1 or 2 edit their address on the goods tab, so
                // that tab gets the address as well.
                if (serviceGoodsType == 1 || serviceGoodsType == 2) {
                    goodsCarTabViewGroup.setAddAddressResult(addressBean);
                }
            } else if (isFromFood) {
                foodCarTabViewGroup.setAddAddressResult(addressBean);
            } else {
                goodsCarTabViewGroup.setAddAddressResult(addressBean);
            }
            getPresetTime();
        } else if (event.getMessage().equals("pay_success")) {
            finish();
        }
    }

    /**
     * Cancels every animator recorded in the four maps so that none keeps changing layout params
     * on views that belong to a destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Iterator<Integer> iterator = listShowValueAnimator.keySet().iterator();
        while (iterator.hasNext()) {
            listShowValueAnimator.get(iterator.next()).cancel();
        }

        Iterator<Integer> iterator1 = listHideValueAnimator.keySet().iterator();
        while (iterator1.hasNext()) {
            listHideValueAnimator.get(iterator1.next()).cancel();
        }

        Iterator<Integer> iterator2 = listShowRecommendValueAnimator.keySet().iterator();
        while (iterator2.hasNext()) {
            listShowRecommendValueAnimator.get(iterator2.next()).cancel();
        }

        Iterator<Integer> iterator3 = listHideRecommendValueAnimator.keySet().iterator();
        while (iterator3.hasNext()) {
            listHideRecommendValueAnimator.get(iterator3.next()).cancel();
        }
    }

    /**
     * This screen has no base title bar; it draws its own back button (ivTopBack).
     */
    @Override
    public boolean titleBarIsGone() {
        return true;
    }

    /**
     * No title text, since the title bar is hidden.
     */
    @Override
    protected String setTitleText() {
        return null;
    }
}
