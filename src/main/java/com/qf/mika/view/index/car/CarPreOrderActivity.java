/*
 * Shows a car rental order before payment, then creates and pays for the order. The car details,
 * rental start and end times and car id come from the launching intent. Three calls then run side
 * by side: a price quote for the car and its chosen added services, the list of payment methods,
 * and the user's default address. Their results fill the banner, attribute texts, order info,
 * price breakdown and payment list. The pay button is enabled only while the name and phone fields
 * are non-empty. Pressing it creates the order with the selected payment method and hands off to
 * Alipay or WeChat, or finishes at once for method id 99. Success opens the order detail screen.
 */
package com.qf.mika.view.index.car;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.MultiItemTypeAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.http.onCallBack;
import com.eb.baselibrary.util.AliPayUtil;
import com.eb.baselibrary.util.DisplayUtil;
import com.eb.baselibrary.util.OnMultiClickListener;
import com.eb.baselibrary.util.TimeUtil;
import com.eb.baselibrary.util.UserUtil;
import com.eb.baselibrary.view.BaseActivity;
import com.google.gson.Gson;
import com.qf.mika.R;
import com.qf.mika.adapter.BannerViewHolder;
import com.qf.mika.bean.AddressBean;
import com.qf.mika.bean.AddressListBean;
import com.qf.mika.bean.CarComputedBean;
import com.qf.mika.bean.CarDetailBean;
import com.qf.mika.bean.KeyValueBean;
import com.qf.mika.bean.PayBean;
import com.qf.mika.bean.PayListBean;
import com.qf.mika.http.CarController;
import com.qf.mika.http.GoodsController;
import com.qf.mika.http.PersonalController;
import com.qf.mika.util.XUtil;
import com.qf.mika.view.BigPicActivity;
import com.qf.mika.view.order.OrderDetailActivity;
import com.qf.mika.view.personal.address.AddressMangeActivity;
import com.qf.mika.widget.BottomButtonView;
import com.qf.mika.wxapi.WXPayUtil;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.utils.BannerUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CarPreOrderActivity extends BaseActivity {


    @BindView(R.id.banner_view)
    BannerViewPager bannerView;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvSeatNum)
    TextView tvSeatNum;
    @BindView(R.id.tvDriverType)
    TextView tvDriverType;
    @BindView(R.id.tvDoorNum)
    TextView tvDoorNum;
    @BindView(R.id.tvVolume)
    TextView tvVolume;
    @BindView(R.id.llAddValueService)
    LinearLayout llAddValueService;
    @BindView(R.id.recyclerViewAddValueServer)
    RecyclerView recyclerViewAddValueServer;
    @BindView(R.id.recyclerViewOrderInfo)
    RecyclerView recyclerViewOrderInfo;
    @BindView(R.id.recyclerViewPriceInfo)
    RecyclerView recyclerViewPriceInfo;
    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.tvEditAddress)
    TextView tvEditAddress;
    @BindView(R.id.recyclerViewPay)
    RecyclerView recyclerViewPay;
    @BindView(R.id.btnPay)
    BottomButtonView btnPay;
    CarController carController;
    /**
     * Car details passed in by the launcher. The price quote and order creation read its
     * added_service counts, so initData needs it to be present.
     */
    CarDetailBean.DataBean.InfoBean info;
    int carId;
    /**
     * Rental start and end as millisecond timestamps. The quote, the order and the order info rows
     * all format them from these two fields.
     */
    long startTime;
    long endTime;
    /**
     * Whole rental days, rounded down; only the price breakdown shows it.
     */
    int day;
    CommonAdapter<KeyValueBean> adapterOrderInfo;
    List<KeyValueBean> listOrderInfo;
    CommonAdapter<KeyValueBean> adapterPriceInfo;
    List<KeyValueBean> listPriceInfo;
    List<PayListBean.DataBean.InfoBean> listPay;
    CommonAdapter<PayListBean.DataBean.InfoBean> adapterPay;
    AliPayUtil aliPayUtil;
    WXPayUtil wxPayUtil;
    /**
     * Id of the payment method sent with the order, taken from the selected list entry when pay is
     * pressed. The value 99 skips the external payment step.
     */
    int currentPayId;
    /**
     * Set from the createOrder response, then passed to the order detail screen once payment
     * succeeds.
     */
    String order_id;
    /**
     * Receiver address id sent with the order. It stays null until the default address loads or an
     * address is chosen.
     */
    String addressId;

    /**
     * Puts the four values into the intent under the keys that initData reads back. The info bean
     * travels as a Serializable extra.
     */
    public static void launch(Context context, CarDetailBean.DataBean.InfoBean info, long startTime, long endTime, int carId) {
        context.startActivity(new Intent(context, CarPreOrderActivity.class)
                .putExtra("carId", carId)
                .putExtra("info", info)
                .putExtra("startTime", startTime)
                .putExtra("endTime", endTime)
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_pre_order);
        ButterKnife.bind(this);
    }


    @Override
    protected String setTitleText() {
        return getResources().getString(R.string.order_detail);
    }

    @Override
    protected void initData() {
        setHeaderView();
        // A missing extra reads back as 0, so both the car id and the times default to zero.
        carId = getIntent().getIntExtra("carId", 0);
        info = (CarDetailBean.DataBean.InfoBean) getIntent().getSerializableExtra("info");
        startTime = getIntent().getLongExtra("startTime", 0);
        endTime = getIntent().getLongExtra("endTime", 0);
        // Integer division by the 86,400,000 ms in a day drops any part day. For example, a 3-day
        // span of 259,200,000 ms gives 3, and 2.5 days gives 2.
        day = (int) ((endTime - startTime) / (24 * 60 * 60 * 1000));
        // The three adapters are created before any request starts, because each request's
        // callback fills one of their backing lists.
        initPayList();
        initRecyclerViewOrderInfo();
        initRecyclerViewPriceInfo();
        getPaymentMethods();
        computed();
        // Disables the pay button at first, since both fields are still empty at this point.
        isCanNext();
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-checks both fields on every edit, so clearing either one disables the pay
                // button again.
                isCanNext();
            }
        });
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                isCanNext();
            }
        });
        tvEditAddress.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The true flag opens address management in a mode where a chosen address comes
                // back as a select_address event, handled in handlerEventMessage.
                AddressMangeActivity.launch(getActivity(), true);
            }
        });

        getDefAddress();

    }

    /**
     * Fetches the user's address list and pre-fills the receiver from the first entry marked
     * default. If no entry is default, it falls back to the address saved in UserUtil, provided
     * that address id is non-zero. A failed request leaves the fields untouched.
     */
    private void getDefAddress() {
        PersonalController personalController = new PersonalController();
        personalController.getAddressList(0, 0, this, new onCallBack<AddressListBean>() {
            @Override
            public void onSuccess(AddressListBean bean) {
                boolean hasDef = false;
                for (int i = 0; i < bean.data.info.size(); i++) {
                    if (bean.data.info.get(i).is_default == 1) {
                        hasDef = true;
                        etName.setText(bean.data.info.get(i).name);
                        etPhone.setText(bean.data.info.get(i).mobile);
                        addressId = bean.data.info.get(i).id;
                        // Stops at the first default entry, so only one address is applied even if
                        // several are flagged.
                        break;
                    }

                }
                if (!hasDef && UserUtil.getInstanse().getSelectAddressId() != 0) {
                    etName.setText(UserUtil.getInstanse().getSelectAddressNameReceiverName());
                    etPhone.setText(UserUtil.getInstanse().getSelectAddressNameReceiverPhone());
                    // The saved id is numeric here, so it is turned into a string to match
                    // addressId.
                    addressId = UserUtil.getInstanse().getSelectAddressId() + "";

                }
            }

            @Override
            public void onFail(String message) {

            }
        });
    }

    /**
     * Turns the button off first, then back on only when both the name and the phone are
     * non-empty. Each early return therefore leaves it disabled.
     */
    private boolean isCanNext() {
        btnPay.setEnabled(false);
        if (TextUtils.isEmpty(etName.getText().toString())) {
            return false;
        }
        if (TextUtils.isEmpty(etPhone.getText().toString())) {
            return false;
        }
        btnPay.setEnabled(true);
        return true;
    }

    /**
     * Asks the server to price the rental for the exact start and end times, one unit of this car
     * and the added services. The result fills the screen through setCarData. If pricing fails,
     * the screen cannot show an order, so it shows the error and closes.
     */
    private void computed() {
        if (carController == null) {
            carController = new CarController();
        }
        Gson gson = new Gson();
        List<ProductsBean> listProducts = new ArrayList<>();
        // The car is always ordered as a single unit. This serializes as
        // [{"id":"<carId>","number":1}].
        listProducts.add(new ProductsBean(carId + "", 1));
        String productsJson = gson.toJson(listProducts);
        //增值服务
        String serverJson = getServerListJson();
        carController.computed(9, TimeUtil.timeToData(startTime, "yyyy-MM-dd HH:mm:ss"), TimeUtil.timeToData(endTime, "yyyy-MM-dd HH:mm:ss"), productsJson, serverJson, this, new onCallBack<CarComputedBean>() {
            @Override
            public void onSuccess(CarComputedBean bean) {
                hideLoadingLayout();
                setCarData(bean.data.info);
            }

            @Override
            public void onFail(String message) {
                showErrorToast(message);
                // Closing here keeps the user from paying for an order whose price was never
                // shown.
                finish();
            }
        });
    }

    /**
     * Builds the added-services JSON from every service in the car details whose chosen count is
     * above zero. For example, counts 2, 0 and 1 give two entries with numbers 2 and 1. With no
     * chosen services the result is an empty JSON array.
     */
    private String getServerListJson() {
        List<ProductsBean> list = new ArrayList<>();
        for (int i = 0; i < info.added_service.size(); i++) {
            if (info.added_service.get(i).price.count > 0) {
                list.add(new ProductsBean(info.added_service.get(i).id + "", info.added_service.get(i).price.count));
            }
        }
        Gson gson = new Gson();
        return gson.toJson(list);
    }

    private void initRecyclerViewPriceInfo() {
        recyclerViewPriceInfo.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewPriceInfo.setNestedScrollingEnabled(false);
        listPriceInfo = new ArrayList<>();
        adapterPriceInfo = new CommonAdapter<KeyValueBean>(getActivity(), R.layout.item_key_value_32dp, listPriceInfo) {
            @Override
            protected void convert(ViewHolder holder, KeyValueBean keyValueBean, int position) {
                ConstraintLayout clRoot = holder.getView(R.id.clRoot);
                // The layout params are changed in place and set back at the end. Both margins are
                // written on every bind, so a recycled row never keeps another row's margins.
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) clRoot.getLayoutParams();
                holder.setText(R.id.tvKey, keyValueBean.key);
                holder.setText(R.id.tvValue, keyValueBean.value);
                // A valueColor of 0 marks a section header row: it keeps the divider, the layout's
                // key color and a 10dp top margin. Rows with a color hide the divider, have no top
                // margin, and apply the color to the key.
                if (keyValueBean.valueColor != 0) {
                    holder.setVisible(R.id.line, false);
                    holder.setTextColor(R.id.tvKey, keyValueBean.valueColor);
                    params.topMargin = 0;
                } else {
                    holder.setTextColor(R.id.tvKey, getResources().getColor(R.color.color_66));
                    params.topMargin = DisplayUtil.dip2px(getActivity(), 10);
                    holder.setVisible(R.id.line, true);
                }
                // The last row, the total, always gets 10dp above and below. This overrides the
                // zero top margin its colored style would otherwise give.
                if (position == listPriceInfo.size() - 1) {
                    params.topMargin = DisplayUtil.dip2px(getActivity(), 10);
                    params.bottomMargin = DisplayUtil.dip2px(getActivity(), 10);
                } else {
                    params.bottomMargin = 0;
                }
                clRoot.setLayoutParams(params);
            }
        };
        recyclerViewPriceInfo.setAdapter(adapterPriceInfo);
    }

    private void initRecyclerViewOrderInfo() {
        recyclerViewOrderInfo.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewOrderInfo.setNestedScrollingEnabled(false);
        listOrderInfo = new ArrayList<>();
        adapterOrderInfo = new CommonAdapter<KeyValueBean>(getActivity(), R.layout.item_key_value_32dp, listOrderInfo) {
            @Override
            protected void convert(ViewHolder holder, KeyValueBean keyValueBean, int position) {
                // Every order info row carries its own value color, so the shop name can stand out
                // from the date rows.
                holder.setText(R.id.tvKey, keyValueBean.key);
                holder.setText(R.id.tvValue, keyValueBean.value);
                holder.setTextColor(R.id.tvValue, keyValueBean.valueColor);
            }
        };
        recyclerViewOrderInfo.setAdapter(adapterOrderInfo);
    }

    /**
     * The view content comes from the intent's car details in the field this.info. The parameter,
     * which shadows that field, is the server's price quote and only feeds the price breakdown. If
     * the car details are missing, nothing is drawn.
     */
    private void setCarData(CarComputedBean.DataBean.InfoBean info) {
        if (this.info == null) {
            return;
        }
        XUtil.setText(tvName, this.info.name);
        setBanner(this.info.images);
        // Only four attribute keys are shown, each in its own text view. Any other key is ignored,
        // and a key that is absent leaves its view unchanged.
        for (int i = 0; i < this.info.attributes.size(); i++) {
            if (this.info.attributes.get(i).key.equals("riders_number")) {
                XUtil.setText(tvSeatNum, this.info.attributes.get(i).value);
            } else if (this.info.attributes.get(i).key.equals("transmission")) {
                XUtil.setText(tvDriverType, this.info.attributes.get(i).value);
            } else if (this.info.attributes.get(i).key.equals("doors_number")) {
                XUtil.setText(tvDoorNum, this.info.attributes.get(i).value);
            } else if (this.info.attributes.get(i).key.equals("trunk_volume")) {
                XUtil.setText(tvVolume, this.info.attributes.get(i).value);
            }
        }

        List<CarDetailBean.DataBean.InfoBean.AddedServiceBean> added_service = this.info.added_service;
        if (added_service != null && added_service.size() > 0) {
            // Goes backwards so that removing an entry does not shift the next one into the index
            // just checked. The zero-count services removed here are the ones getServerListJson
            // skips anyway, so later requests send the same JSON.
            for (int i = added_service.size() - 1; i > -1; i--) {
                if (added_service.get(i).price.count == 0) {
                    added_service.remove(i);
                }
            }
            if (added_service.size() > 0) {
                llAddValueService.setVisibility(View.VISIBLE);
                setAddedValueList(added_service);
            } else {
                llAddValueService.setVisibility(View.GONE);
            }
        } else {
            llAddValueService.setVisibility(View.GONE);
        }

        listOrderInfo.clear();
        // Four fixed rows follow: shop name, order date (today), rental start date and rental end
        // date.
        listOrderInfo.add(new KeyValueBean("店铺名称", this.info.merchant.name, getResources().getColor(R.color.main_color)));
        listOrderInfo.add(new KeyValueBean("下单时间", TimeUtil.timeToData(System.currentTimeMillis(), "yyyy年MM月dd日"), getResources().getColor(R.color.color_18)));
        listOrderInfo.add(new KeyValueBean("开始时间", TimeUtil.timeToData(startTime, "yyyy年MM月dd日"), getResources().getColor(R.color.color_18)));
        listOrderInfo.add(new KeyValueBean("结束时间", TimeUtil.timeToData(endTime, "yyyy年MM月dd日"), getResources().getColor(R.color.color_18)));
        adapterOrderInfo.notifyDataSetChanged();

        listPriceInfo.clear();
        // Price rows follow. First comes a header, then one row per priced service, then a header
        // with the daily rate from the first quoted product. Next is the day count with the rental
        // amount, and last a key-less total row. Color 0 marks the two headers.
        listPriceInfo.add(new KeyValueBean("增值服务费用明细", "", 0));
        for (int i = 0; i < info.services.size(); i++) {
            listPriceInfo.add(new KeyValueBean(info.services.get(i).name, "฿ " + info.services.get(i).total_price, getResources().getColor(R.color.color_6f)));
        }
        listPriceInfo.add(new KeyValueBean("租车时间费用明细(฿" + info.products.get(0).price + "/天)", "", 0));
        listPriceInfo.add(new KeyValueBean("共" + day + "天", "฿ " + info.product_total_amount, getResources().getColor(R.color.color_6f)));
        listPriceInfo.add(new KeyValueBean("", "总价：฿ " + info.paid_total_amount, getResources().getColor(R.color.color_6f)));
        adapterPriceInfo.notifyDataSetChanged();
    }

    /**
     * Builds a new adapter over the given list on each call. Every row shows the chosen count as
     * "x<count>", the image with the app icon as placeholder, the name and the description.
     */
    private void setAddedValueList(List<CarDetailBean.DataBean.InfoBean.AddedServiceBean> addedService) {
        recyclerViewAddValueServer.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewAddValueServer.setNestedScrollingEnabled(false);
        CommonAdapter<CarDetailBean.DataBean.InfoBean.AddedServiceBean> adapter = new CommonAdapter<CarDetailBean.DataBean.InfoBean.AddedServiceBean>(getApplicationContext(), R.layout.item_car_pre_order_add_value_service, addedService) {
            @Override
            protected void convert(ViewHolder holder, CarDetailBean.DataBean.InfoBean.AddedServiceBean addedServiceBean, int position) {
                holder.setText(R.id.tvNum, "x" + addedServiceBean.price.count);
                holder.setImageViewByGlide(R.id.iv, addedServiceBean.image, R.drawable.icon_mika);
                holder.setText(R.id.tvName, addedServiceBean.name);
                holder.setText(R.id.tvDesc, addedServiceBean.desc);
            }
        };
        recyclerViewAddValueServer.setAdapter(adapter);
    }

    private void setBanner(List<String> images) {
        // Runs a looping 3-second auto-play with a hidden indicator. Tapping a page opens the full
        // image viewer on the same image list at that position.
        bannerView.setInterval(3000)//设置轮播时间
                .setCanLoop(true)//设置可循环
                .setAutoPlay(true)//设置自动播放
                .setIndicatorColor(Color.parseColor("#88ffffff"), Color.parseColor("#ffffffff"))
                .setIndicatorStyle(4)//设置指示器样式
                .setIndicatorVisibility(View.INVISIBLE)//设置指示器不可见
                .setIndicatorRadius(BannerUtils.dp2px(1), BannerUtils.dp2px(1))//设置指示器圆角大小
                .setIndicatorHeight(BannerUtils.dp2px(4))
                .setIndicatorWidth(BannerUtils.dp2px(4), BannerUtils.dp2px(10))
                .setScrollDuration(1000)//设置滚动时间
                .setHolderCreator(new BannerViewHolder<String>(getActivity(), R.layout.item_banner_food))
                .setOnPageClickListener(position -> {
                    BigPicActivity.launch(getActivity(), images, position);
                }).create(images);
    }


    @Override
    protected void refreshNet() {

    }

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (bannerView != null) {
            // Stops auto-play while the screen is not visible.
            bannerView.stopLoop();
        }
    }

    /**
     * The payment list allows one selection. A tap marks only the tapped entry as selected and
     * redraws the list, and getPayData later reads that flag.
     */
    private void initPayList() {
        recyclerViewPay.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        recyclerViewPay.setNestedScrollingEnabled(false);
        listPay = new ArrayList<>();
        adapterPay = new CommonAdapter<PayListBean.DataBean.InfoBean>(getActivity().getApplicationContext(), R.layout.item_pay, listPay) {
            @Override
            protected void convert(ViewHolder holder, PayListBean.DataBean.InfoBean infoBean, int position) {
                holder.setImageViewByGlide(R.id.ivIcon, infoBean.thumb);
                holder.setText(R.id.tv, infoBean.name);
                if (infoBean.isSelected) {
                    holder.setImageDrawable(R.id.ivSelect, getResources().getDrawable(R.drawable.icon_success));
                } else {
                    holder.setImageDrawable(R.id.ivSelect, getResources().getDrawable(R.drawable.bg_oval_stroke_a8));
                }
            }
        };
        recyclerViewPay.setAdapter(adapterPay);
        adapterPay.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                for (int i = 0; i < listPay.size(); i++) {
                    // Clears every other entry in the same pass, so at most one stays selected.
                    listPay.get(i).isSelected = i == position;
                }
                adapterPay.notifyDataSetChanged();
            }
        });
    }

    /**
     * Loads the payment methods (the 3 is passed as is). Failure closes the screen, since an order
     * cannot be paid without a method.
     */
    private void getPaymentMethods() {
        GoodsController goodsController = new GoodsController();
        goodsController.getPaylist(3, this, new onCallBack<PayListBean>() {
            @Override
            public void onSuccess(PayListBean list) {
                setPayList(list.data.info);
            }

            @Override
            public void onFail(String message) {
                showErrorToast(message);
                finish();
            }
        });
    }

    /**
     * Replaces the list with the server's methods and preselects the first one. The data must
     * therefore hold at least one entry.
     */
    private void setPayList(List<PayListBean.DataBean.InfoBean> data) {
        listPay.clear();
        listPay.addAll(data);
        listPay.get(0).isSelected = true;
        adapterPay.notifyDataSetChanged();

    }

    private void setHeaderView() {
        setStateBarUi(0);
        rl_header.setBackgroundColor(getResources().getColor(R.color.main_color));
        setBackImgDrawable(getResources().getDrawable(R.drawable.icon_back_white));
        setTitleTextColor(getResources().getColor(R.color.white));
    }


    @OnClick(R.id.btnPay)
    public void onClick() {
        // Same checks as isCanNext, kept as a guard at the moment of the click.
        if (TextUtils.isEmpty(etName.getText().toString())) {
            return;
        }
        if (TextUtils.isEmpty(etPhone.getText().toString())) {
            return;
        }
        getPayData();

    }

    /**
     * Creates the order on the server, then routes payment by the response. It sends the car id,
     * the quoted times, the chosen services, the receiver address id and the selected payment
     * method id. The progress dialog covers the request and is dismissed in both callbacks.
     */
    private void getPayData() {
        showProgressDialog();
        // Takes the id of the selected entry. If nothing is selected, currentPayId keeps its
        // earlier value, which starts at 0.
        for (int i = 0; i < listPay.size(); i++) {
            if (listPay.get(i).isSelected) {
                currentPayId = listPay.get(i).id;
            }
        }
        if(carController == null){
            carController = new CarController();
        }
        // The order is created for the same exact times as the price quote in computed().
        carController.createOrder(carId, TimeUtil.timeToData(startTime, "yyyy-MM-dd HH:mm:ss"),
                TimeUtil.timeToData(endTime, "yyyy-MM-dd HH:mm:ss"),
                getServerListJson(), addressId, currentPayId, this, new onCallBack<PayBean>() {
            @Override
            public void onSuccess(PayBean bean) {
                dismissProgressDialog();
                // Only the first entry of the response is read, for both the order id and the
                // payment data.
                order_id = bean.data.info.get(0).order_id;
                // Id 99 is paid at once. Otherwise Alipay takes precedence when it returns a
                // non-empty order string, then WeChat.
                if (currentPayId == 99) {
                    paySuccess();
                } else if (bean.data.info.get(0).ali != null && !TextUtils.isEmpty(bean.data.info.get(0).ali.orderinfo)) {
                    alipay(bean.data.info.get(0).ali.orderinfo);
                } else if (bean.data.info.get(0).wx != null) {
                    weChatPay(bean.data.info.get(0).wx);
                }
            }

            @Override
            public void onFail(String message) {
                dismissProgressDialog();
                showErrorToast(message);
            }
        });
    }


    @Override
    public void onDestroy() {
        // Stops the banner and releases both payment helpers, if they were ever created.
        super.onDestroy();
        if (bannerView != null) {
            bannerView.stopLoop();
        }
        if (aliPayUtil != null) {
            aliPayUtil.onDestroy();
        }
        if(wxPayUtil != null){
            wxPayUtil.onDestroy();
        }
    }

    /**
     * Creates the Alipay helper only on first use and passes it the server-signed order string.
     * Its callbacks route to the shared success and failure handlers.
     */
    private void alipay(String orderinfo) {
        if (aliPayUtil == null) {
            aliPayUtil = new AliPayUtil();
        }
        aliPayUtil.startPay(orderinfo, new AliPayUtil.aliPayCallBack() {
            @Override
            public void onSuccess() {
                paySuccess();
            }

            @Override
            public void onFail() {
                payFail();
            }
        });
    }

    /**
     * Only a toast is shown. The order stays created and the user remains on this screen.
     */
    private void payFail() {
        showErrorToast(getResources().getString(R.string.pay_fail));
    }

    /**
     * Posts events so that other screens can react to the payment and refresh the cart count.
     * After a toast, it shows a progress dialog for 500 ms, posted through tvName's view handler,
     * then opens the order detail for order_id and closes this screen.
     */
    private void paySuccess() {
        EventBus.getDefault().post(new MessageEvent("pay_success"));
        EventBus.getDefault().post(new MessageEvent("refresh_cart_num"));
        showSuccessToast(getResources().getString(R.string.pay_success));
        showProgressDialog();
        tvName.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                OrderDetailActivity.launch(getActivity(), order_id);
                finish();
            }
        }, 500);


    }

    //微信支付
    private void weChatPay(PayBean.DataBean.InfoBean.WxBean wxBean) {
        // The WeChat helper is also created on first use. The numeric timestamp is sent as a
        // string, and the callbacks go to the same handlers as Alipay.
        if (wxPayUtil == null) {
            wxPayUtil = new WXPayUtil();
        }
        wxPayUtil.pay(this, wxBean.appid, wxBean.sign, wxBean.partnerid, wxBean.prepayid,
                wxBean.noncestr, wxBean.timestamp + "", new WXPayUtil.weChatPayRespond() {
                    @Override
                    public void weChatPaySuccess() {
                        paySuccess();
                    }

                    @Override
                    public void weChatPayFail() {
                        payFail();
                    }
                });

    }


    @Override
    public void handlerEventMessage(MessageEvent eventMessage) {
        super.handlerEventMessage(eventMessage);
        // The chosen address arrives as AddressBean JSON in the event text.
        if (eventMessage.getMessage().equals("select_address")) {
            String json = eventMessage.getText();
            Gson gson =new Gson();
            AddressBean addressBean = gson.fromJson(json,AddressBean.class);
            etName.setText(addressBean.name);
            etPhone.setText(addressBean.mobile);
            // Locks both fields, so the name and phone stay those of the chosen address whose id
            // is sent.
            etName.setEnabled(false);
            etPhone.setEnabled(false);
            this.addressId = addressBean.id;
            // Re-checks the fields, because the chosen address could have an empty name or phone.
            isCanNext();
        }
    }

    /**
     * Item of the products and services JSON arrays. Gson writes its two fields as "id" and
     * "number", and both computed and getServerListJson use it.
     */
    class ProductsBean {
        String id;
        int number;

        public ProductsBean(String id, int number) {
            this.id = id;
            this.number = number;
        }
    }
}
