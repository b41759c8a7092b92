/*
 * Shows a checkout screen for a cart, lets the user pick a payment method, places the order and
 * hands payment to Alipay or WeChat, or completes it directly. initData reads the store name,
 * order key, price breakdown and cart items from the launching Intent, fills three lists, then
 * asks the server for payment methods. The payment list's isSelected flags are the only record of
 * the user's choice. createOrder turns that choice into pay_type, stores the returned order_id,
 * and routes to a payment helper. Every successful path ends in paySuccess, which broadcasts
 * EventBus events and opens the order detail screen.
 */
package com.qf.mika.view.goods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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
import com.eb.baselibrary.view.BaseActivity;
import com.qf.mika.R;
import com.qf.mika.bean.GoodsCartDataBean;
import com.qf.mika.bean.KeyValueBean;
import com.qf.mika.bean.OrderComputeBean;
import com.qf.mika.bean.PayBean;
import com.qf.mika.bean.PayListBean;
import com.qf.mika.http.GoodsController;
import com.qf.mika.util.XUtil;
import com.qf.mika.view.order.OrderDetailActivity;
import com.qf.mika.widget.GoodsCarTopViewGroup;
import com.qf.mika.wxapi.WXPayUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CheckOutActivity extends BaseActivity {
    @BindView(R.id.ivTopBack)
    ImageView ivTopBack;
    @BindView(R.id.tvStoreName)
    TextView tvStoreName;
    @BindView(R.id.goodsCarTopView)
    GoodsCarTopViewGroup goodsCarTopView;
    @BindView(R.id.recyclerViewGoods)
    RecyclerView recyclerViewGoods;
    @BindView(R.id.recyclerViewOrderInfo)
    RecyclerView recyclerViewOrderInfo;
    @BindView(R.id.tvTotalPrice)
    TextView tvTotalPrice;
    @BindView(R.id.tvTakeOrder)
    TextView tvTakeOrder;
    @BindView(R.id.recyclerViewPay)
    RecyclerView recyclerViewPay;

    String storeName;

    List<GoodsCartDataBean.DataBean.InfoBean> listGoods;
    List<PayListBean.DataBean.InfoBean> listPay;

    CommonAdapter<GoodsCartDataBean.DataBean.InfoBean> adapterGoods;
    CommonAdapter<PayListBean.DataBean.InfoBean> adapterPay;
    GoodsController goodsController;

    /**
     * Cleared by the first successful payment-list response, so the top progress view is advanced
     * only once.
     */
    boolean isFirst = true;
    boolean isFromFood = false;
    boolean isReserve = false;
    int shippingType;
    String order_key;
    /**
     * Text form of the selected payment method's id, sent with the order; if no entry is selected
     * it keeps its previous value, which starts as "".
     */
    String pay_type = "";
    /**
     * Taken from the first entry of the create-order response; paySuccess needs it to open the
     * order detail screen.
     */
    String order_id;
    OrderComputeBean.DataBean.InfoBean currentOrderComputeBean;

    AliPayUtil aliPayUtil;
    WXPayUtil wxPayUtil;

    /**
     * initData reads each extra back under these same keys, so a key renamed here must be renamed
     * there. The list is cast to Serializable, so the caller must pass a serializable List
     * implementation such as ArrayList.
     */
    public static void launch(Context context,boolean isFromFood,String storeName,String order_key,
                              OrderComputeBean.DataBean.InfoBean currentOrderComputeBean, List<GoodsCartDataBean.DataBean.InfoBean> list, boolean isReserve, int shippingType){
        context.startActivity(new Intent(context, CheckOutActivity.class)
                .putExtra("storeName",storeName)
                .putExtra("order_key",order_key)
                .putExtra("isFromFood",isFromFood)
                .putExtra("isReserve",isReserve)
                .putExtra("shippingType",shippingType)
                .putExtra("currentOrderComputeBean",currentOrderComputeBean)
                .putExtra("list", (Serializable)  list));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_out);
        // Fills the @BindView fields and wires onClick through CheckOutActivity_ViewBinding; the
        // views are null until this runs.
        ButterKnife.bind(this);
    }

    @Override
    protected void refreshNet() {

    }

    @Override
    public boolean titleBarIsGone() {
        return true;
    }

    @Override
    protected String setTitleText() {
        return getIntent().getStringExtra("storeName");
    }

    @Override
    protected void initData() {
        order_key = getIntent().getStringExtra("order_key");
        storeName = getIntent().getStringExtra("storeName");
        isFromFood = getIntent().getBooleanExtra("isFromFood",false);
        isReserve = getIntent().getBooleanExtra("isReserve",false);
        shippingType = getIntent().getIntExtra("shippingType",0);
        // The list and order bean extras are required: both are used below without null checks.
        List<GoodsCartDataBean.DataBean.InfoBean> list = (List<GoodsCartDataBean.DataBean.InfoBean>) getIntent().getSerializableExtra("list");
        currentOrderComputeBean = (OrderComputeBean.DataBean.InfoBean) getIntent().getSerializableExtra("currentOrderComputeBean");
        // Order matters here, because these calls create listPay, listGoods and their adapters,
        // and the lines below write into them.
        initPayList();
        initGoods();
        initOrder();

        XUtil.setText(tvTotalPrice,currentOrderComputeBean.pay_price);
        XUtil.setText(tvStoreName, storeName);
        //初始化数据
        listGoods.addAll(list);
        adapterGoods.notifyDataSetChanged();
        // Runs after initPayList, because setPayList fills listPay and refreshes adapterPay.
        getPaylist();
    }

    private void initPayList() {
        recyclerViewPay.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        recyclerViewPay.setNestedScrollingEnabled(false);
        listPay = new ArrayList<>();
        adapterPay = new CommonAdapter<PayListBean.DataBean.InfoBean>(getActivity().getApplicationContext(), R.layout.item_pay,listPay) {
            @Override
            protected void convert(ViewHolder holder, PayListBean.DataBean.InfoBean infoBean, int position) {
                // A method with id 99 gets a bundled icon; every other method loads its thumb
                // through Glide.
                if (infoBean.id==99){
                    holder.setImageResource(R.id.ivIcon,R.mipmap.icon_cach_pay);
                }else {
                    holder.setImageViewByGlide(R.id.ivIcon,infoBean.thumb);
                }
                holder.setText(R.id.tv,infoBean.name);
                // Selection is shown by swapping the ivSelect drawable, so each bind must set one
                // of the two images on the recycled holder.
                if (infoBean.isSelected){
                    holder.setImageDrawable(R.id.ivSelect,getResources().getDrawable(R.drawable.icon_success));
                }else {
                    holder.setImageDrawable(R.id.ivSelect,getResources().getDrawable(R.drawable.bg_oval_stroke_a8));
                }

            }
        };
        recyclerViewPay.setAdapter(adapterPay);
        adapterPay.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Keeps a single selection: the tapped row becomes true and all others false. For
                // example, tapping position 2 of three rows gives false, false, true.
                for (int i=0;i<listPay.size();i++){
                    listPay.get(i).isSelected = i==position;
                }
                adapterPay.notifyDataSetChanged();
            }
        });
    }

    private void getPaylist() {
        if (goodsController == null) {
            goodsController = new GoodsController();
        }
        // If this fails the error is shown and the activity finishes, so the user never sees an
        // empty payment list.
        goodsController.getPaylist(3,this, new onCallBack<PayListBean>() {
            @Override
            public void onSuccess(PayListBean payListBean) {
                if (isFirst){
                    isFirst=false;
                    goodsCarTopView.setCurrentProgress(3);
                }
                hideLoadingLayout();
                setPayList(payListBean.data.info);
            }

            @Override
            public void onFail(String msg) {
                showErrorToast(msg);
                finish();
            }
        });
    }

    /*设置支付方式，默认选中第一项*/
    private void setPayList(List<PayListBean.DataBean.InfoBean> list) {
        // Clears and refills the existing list instead of replacing it, because adapterPay holds a
        // reference to this same list object.
        listPay.clear();
        listPay.addAll(list);
        if (!listPay.isEmpty()){
            listPay.get(0).isSelected = true;
        }
        adapterPay.notifyDataSetChanged();
    }
    /**
     * Builds fixed key/value rows: subtotal, then the delivery fee unless shippingType is 5, then
     * the discount. The discount value is prefixed with "-฿", so a coupon_price of "10" shows as
     * "-฿10".
     */
    private void initOrder() {
        recyclerViewOrderInfo.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        recyclerViewOrderInfo.setNestedScrollingEnabled(false);
        List<KeyValueBean> list = new ArrayList<>();
        list.add(new KeyValueBean(getResources().getString(R.string.subtotal),currentOrderComputeBean.product_price));
        if (shippingType!=5){
            list.add(new KeyValueBean(getResources().getString(R.string.delivery_fee),currentOrderComputeBean.take_out_price));
        }
        list.add(new KeyValueBean(getResources().getString(R.string.discount),"-฿"+currentOrderComputeBean.coupon_price));
        CommonAdapter adapter =new CommonAdapter<KeyValueBean>(getActivity().getApplicationContext(), R.layout.item_key_value_32dp,list) {
            @Override
            protected void convert(ViewHolder holder, KeyValueBean keyValueBean, int position) {
                holder.setText(R.id.tvKey,keyValueBean.key);
                holder.setText(R.id.tvValue,keyValueBean.value);

                // Rows are told apart by comparing the key with the discount string. The discount
                // row hides its unit and gets a 22dp pill with 10dp side padding.
                if (keyValueBean.key.equals(getResources().getString(R.string.discount))){
                    holder.setVisible(R.id.tvUnit,false);
                    TextView view = holder.getView(R.id.tvValue);
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.height = DisplayUtil.dip2px(getActivity(),22);
                    view.setLayoutParams(layoutParams);
                    view.setPadding(DisplayUtil.dip2px(getActivity(),10),0,DisplayUtil.dip2px(getActivity(),10),0);
                    holder.setBackgroundDrawable(R.id.tvValue,getResources().getDrawable(R.drawable.bg_radiu13_f6e4ff));
                    holder.setTextColor(R.id.tvValue,getResources().getColor(R.color.main_color));
                }else {
                    // Recycled holders can carry discount styling, so this branch restores the
                    // unit, clears the background and resets the text color.
                    holder.setVisible(R.id.tvUnit,true);
                    holder.setBackgroundDrawable(R.id.tvValue,null);
                    holder.setTextColor(R.id.tvValue,getResources().getColor(R.color.color_text));
                }
            }
        };
        recyclerViewOrderInfo.setAdapter(adapter);
    }

    private void initGoods() {
        recyclerViewGoods.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        recyclerViewGoods.setNestedScrollingEnabled(false);
        // Starts empty; initData adds the cart items after this adapter exists.
        listGoods = new ArrayList<>();
        adapterGoods = new CommonAdapter<GoodsCartDataBean.DataBean.InfoBean>(getApplicationContext(), R.layout.item_check_out_goods,listGoods) {
            @Override
            protected void convert(ViewHolder holder, GoodsCartDataBean.DataBean.InfoBean infoBean, int position) {
                // A quantity is shown with an "x" suffix, e.g. cart_num 2 becomes "2x".
                holder.setText(R.id.tvNum,infoBean.cart_num+"x");
                holder.setText(R.id.tvName,infoBean.use_name);
                holder.setText(R.id.tvPrice,infoBean.use_price);
                // The size line is shown only when the item has an attr with a non-empty name.
                // Otherwise it is set to gone so it takes no space.
                if (infoBean.attr!=null&&!TextUtils.isEmpty(infoBean.attr.use_attr_name)){
                    holder.setVisible(R.id.tvSize,true);
                    holder.setText(R.id.tvSize,infoBean.attr.use_attr_name);
                }else {
                    holder.setGone(R.id.tvSize,true);
                }
            }
        };
        recyclerViewGoods.setAdapter(adapterGoods);
    }

    @OnClick({R.id.ivTopBack, R.id.tvTakeOrder})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivTopBack:
                finish();
                break;
            case R.id.tvTakeOrder:
                createOrder();
                break;
        }
    }

    private void createOrder() {
        showProgressDialog();
        if (goodsController == null) {
            goodsController = new GoodsController();
        }
        // Scans every entry and keeps the last selected id. The click handler keeps at most one
        // selected, so normally only that entry matches.
        for (int i=0;i<listPay.size();i++){
            if (listPay.get(i).isSelected){
                pay_type = listPay.get(i).id+"";
            }
        }
        // On success "99" is completed at once with no payment app. Otherwise Alipay is used when
        // ali has a non-empty orderinfo, else WeChat when wx is present. If neither is present,
        // nothing happens after the dialog is dismissed.
        goodsController.createOrder(order_key, pay_type, this, new onCallBack<PayBean>() {
            @Override
            public void onSuccess(PayBean payBean) {
                dismissProgressDialog();
                order_id = payBean.data.info.get(0).order_id;
                if (pay_type.equals("99")){
                    paySuccess();
                }else {
                    if (payBean.data.info.get(0).ali!=null&&!TextUtils.isEmpty(payBean.data.info.get(0).ali.orderinfo)){
                        alipay(payBean.data.info.get(0).ali.orderinfo);
                    }else if (payBean.data.info.get(0).wx!=null){
                        weChatPay(payBean.data.info.get(0).wx);
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                dismissProgressDialog();
                showErrorToast(msg);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The payment helpers are created lazily, so each is released only if a payment was
        // actually started.
        if (aliPayUtil!=null){
            aliPayUtil.onDestroy();
        }
        if (wxPayUtil!=null){
            wxPayUtil.onDestroy();
        }
    }
    /*支付宝支付*/
    private void alipay(String info) {
        if (aliPayUtil==null){
            aliPayUtil = new AliPayUtil();
        }
        // Both outcomes lead to the shared handlers, so Alipay and WeChat end the same way.
        aliPayUtil.startPay(info, new AliPayUtil.aliPayCallBack() {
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
    /*支付失败*/
    private void payFail() {
        showErrorToast(getResources().getString(R.string.pay_fail));
    }
    /*支付成功*/
    private void paySuccess() {
        //支付成功通知
        EventBus.getDefault().post(new MessageEvent("pay_success"));
        //刷新优惠券
        EventBus.getDefault().post(new MessageEvent("refresh_coupon"));
        //刷新 购物车数量
        EventBus.getDefault().post(new MessageEvent("refresh_cart_num"));
        GoodsController controller = new GoodsController();
        showSuccessToast(getResources().getString(R.string.pay_success));
        showProgressDialog();
        // Shows a progress dialog for 500 ms after the success toast, then opens the order detail
        // screen for order_id. Calling finish afterwards removes checkout from the back stack.
        tvStoreName.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                //直接跳转到 订单详情
                OrderDetailActivity.launch(getActivity(),order_id
                );
                finish();
            }
        },500);
    }
    /*微信支付*/
    private void weChatPay(PayBean.DataBean.InfoBean.WxBean data) {
        if (wxPayUtil==null){
            wxPayUtil = new WXPayUtil();
        }
        // The numeric timestamp is passed as text through string concatenation.
        wxPayUtil.pay(this, data.appid,data.sign,data.partnerid,
                data.prepayid,data.noncestr,data.timestamp+"", new WXPayUtil.weChatPayRespond() {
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
}
