/*
 * Checkout screen for buying a ticket. launch packs the ticket, session and level as JSON strings,
 * plus a total price and a count, into the Intent, and initData parses them back with Gson and
 * fills the summary views, tag row and payment list. The pay button stays disabled until a
 * receiver is known, either from the default address, from the stored selection or from a
 * select_address event. Tapping pay sends the order to TicketController and routes the reply to
 * Alipay, WeChat Pay or straight to paySuccess, which posts EventBus messages and opens the order
 * detail screen.
 */
package com.qf.mika.view.index.ticket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.MultiItemTypeAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.http.onCallBack;
import com.eb.baselibrary.util.AliPayUtil;
import com.eb.baselibrary.util.FormatUtil;
import com.eb.baselibrary.util.OnMultiClickListener;
import com.eb.baselibrary.util.UserUtil;
import com.eb.baselibrary.view.BaseActivity;
import com.google.gson.Gson;
import com.qf.mika.R;
import com.qf.mika.bean.AddressBean;
import com.qf.mika.bean.AddressListBean;
import com.qf.mika.bean.KeyValueBean;
import com.qf.mika.bean.PayBean;
import com.qf.mika.bean.PayListBean;
import com.qf.mika.bean.TicketDetailBean;
import com.qf.mika.http.PersonalController;
import com.qf.mika.http.TicketController;
import com.qf.mika.util.XUtil;
import com.qf.mika.view.personal.address.AddressMangeActivity;
import com.qf.mika.widget.PriceDetailPopupView;
import com.qf.mika.wxapi.WXPayUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能描述：券结算页面
 */
public class TicketCheckOutActivity extends BaseActivity {

    @BindView(R.id.recyclerViewTag)
    RecyclerView recyclerViewTag;

    @BindView(R.id.recyclerViewPay)
    RecyclerView recyclerViewPay;

    @BindView(R.id.tvPay)
    TextView tvPay;

    @BindView(R.id.tvName)
    TextView tvName;

    @BindView(R.id.tvPhone)
    TextView tvPhone;

    @BindView(R.id.clUser)
    ConstraintLayout clUser;

    @BindView(R.id.llPriceDetail)
    LinearLayout llPriceDetail;

    @BindView(R.id.tvSelectUser)
    TextView tvSelectUser;

    @BindView(R.id.tvTicketName)
    TextView tvTicketName;

    @BindView(R.id.tvArea)
    TextView tvArea;

    @BindView(R.id.tvAddress)
    TextView tvAddress;

    @BindView(R.id.tvTime)
    TextView tvTime;

    @BindView(R.id.tvPriceNum)
    TextView tvPriceNum;

    @BindView(R.id.tvTotalPrice)
    TextView tvTotalPrice;

    /**
     * Tag strings shown in the horizontal row; adapterTag holds this same list, so initView clears
     * and refills it in place instead of replacing it.
     */
    List<String> listTag;
    CommonAdapter<String> adapterTag;
    WXPayUtil wxPayUtil;
    String order_id;
    /**
     * Id of the payment row selected when pay was tapped; 2 and 1 are the WeChat and Alipay rows
     * built in initPayList, and 99 makes the order reply skip both payment SDKs.
     */
    int currentPayId;
    AliPayUtil aliPayUtil;
    CommonAdapter<PayListBean.DataBean.InfoBean> adapterPay;
    /**
     * Exactly one row has isSelected true: initPayList selects the first, and the item click
     * handler marks only the tapped row.
     */
    List<PayListBean.DataBean.InfoBean> listPay;
    /**
     * Receiver address id sent with the order; it stays null until getDefAddress or a
     * select_address event fills it, and those are also the only places that enable the pay
     * button.
     */
    String address_id;
    //票券json
    String json;
    //票券实体
    TicketDetailBean.DataBean.InfoBean infoBean;
    //场次json
    String session;
    //场次实体
    TicketDetailBean.DataBean.InfoBean.PricesBean.SessionBean sessionBean;
    //等级json
    String level;
    //等级实体
    TicketDetailBean.DataBean.InfoBean.PricesBean.LevelBean levelBean;
    //购买总数量
    int num;
    //票价乘以数量
    float totalPrice;

    /**
     * The extra keys must match those read in initData; num travels as a String and is parsed
     * there with Integer.valueOf, so it must be numeric.
     */
    public static void launch(Context context, String json, String sessionJson, String levelJson, float totalPrice, String num) {
        context.startActivity(new Intent(context, TicketCheckOutActivity.class).putExtra("json", json).putExtra("session", sessionJson)
                .putExtra("level", levelJson).putExtra("totalPrice", totalPrice)
                .putExtra("num", num));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_check_out);
    }

    @Override
    protected void initData() {
        setStateBarUi(0);
        setMainColorHeader();
        hideLoadingLayout();
        // Both lists must exist before initView, which fills listTag and notifies adapterTag, and
        // before a pay tap reads listPay.
        initPayList();
        initRecyclerviewTag();
        json = getIntent().getStringExtra("json");
        infoBean = new Gson().fromJson(json, TicketDetailBean.DataBean.InfoBean.class);
        session = getIntent().getStringExtra("session");
        sessionBean = new Gson().fromJson(session, TicketDetailBean.DataBean.InfoBean.PricesBean.SessionBean.class);
        level = getIntent().getStringExtra("level");
        levelBean = new Gson().fromJson(level, TicketDetailBean.DataBean.InfoBean.PricesBean.LevelBean.class);
        totalPrice = getIntent().getFloatExtra("totalPrice", 0f);
        num = Integer.valueOf(getIntent().getStringExtra("num"));
        initView();
        tvPay.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                getPayData();
            }
        });
        tvSelectUser.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                AddressMangeActivity.launch(getActivity(), true);
            }
        });
        llPriceDetail.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showPriceDetail();
            }
        });
        //初始化按钮为不可点击
        tvPay.setEnabled(false);
        //获取默认地址
        getDefAddress();
    }

    private void getPayData() {
        showProgressDialog();
        // The last selected row wins; with the single-selection rule this is the row the user
        // chose.
        for (int i = 0; i < listPay.size(); i++) {
            if (listPay.get(i).isSelected) {
                currentPayId = listPay.get(i).id;
            }
        }
        // A missing session or level is sent as an empty id; the receiver name and phone are read
        // back from the views that the address step filled.
        new TicketController().getPayData(infoBean.id, sessionBean != null ? sessionBean.id : "", levelBean != null ? levelBean.id : "",
                num, address_id, tvName.getText().toString(), tvPhone.getText().toString(), currentPayId,
                TicketCheckOutActivity.this, new onCallBack<PayBean>() {
                    @Override
                    public void onSuccess(PayBean bean) {
                        dismissProgressDialog();
                        // Only the first info entry supplies the order id and the payment data.
                        order_id = bean.data.info.get(0).order_id;
                        // Id 99 goes straight to paySuccess; otherwise a non-empty Alipay
                        // orderinfo takes priority over WeChat data, and if neither is present
                        // nothing more happens after the dialog is dismissed.
                        if (currentPayId == 99) {
                            paySuccess();
                        } else {
                            if (bean.data.info.get(0).ali != null && !TextUtils.isEmpty(bean.data.info.get(0).ali.orderinfo)) {
                                alipay(bean.data.info.get(0).ali.orderinfo);
                            } else if (bean.data.info.get(0).wx != null) {
                                weChatPay(bean.data.info.get(0).wx);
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

    /**
     * The popup shows one unit-by-count row, but the total is the totalPrice passed in. With a
     * level value of "0" and num 2, the row reads "1.0x2"; without a level it reads as level 0.
     */
    private void showPriceDetail() {
        float sessionPrice = sessionBean != null && !TextUtils.isEmpty(sessionBean.value) ? Float.valueOf(sessionBean.value) : 0;
        float levelPrice;
        levelPrice = levelBean != null ? Float.valueOf(levelBean.value) : 0;
        //等级价格为0时按1显示
        if (levelPrice == 0) {
            levelPrice = 1;
        }
        // The total is passed as plain float text, so a total of 160 shows as "160.0".
        PriceDetailPopupView popupView = new PriceDetailPopupView();
        List<KeyValueBean> list = new ArrayList<>();
        list.add(new KeyValueBean("票价", levelPrice + "x" + num));
        popupView.show(getActivity(), list, "" + totalPrice);
    }

    private void getDefAddress() {
        new PersonalController().getAddressList(0.0, 0.0, this, new onCallBack<AddressListBean>() {
            @Override
            public void onSuccess(AddressListBean bean) {
                // The first entry with is_default 1 fills the receiver views, sets address_id and
                // enables pay, then returns so that the stored-selection fallback below is
                // skipped.
                for (int i = 0; i < bean.data.info.size(); i++) {
                    if (bean.data.info.get(i).is_default == 1) {
                        tvName.setText(bean.data.info.get(i).name);
                        tvPhone.setText(bean.data.info.get(i).mobile);
                        address_id = bean.data.info.get(i).id;
                        clUser.setVisibility(View.VISIBLE);
                        tvPay.setEnabled(true);
                        return;
                    }
                }
                //读取地址管理中选择的地址
                if (UserUtil.getInstanse().getSelectAddressId() != 0) {
                    // Fallback when no default address exists: the address chosen earlier in
                    // address management is used only if its stored id is non-zero; otherwise pay
                    // stays disabled.
                    tvName.setText(UserUtil.getInstanse().getSelectAddressNameReceiverName());
                    tvPhone.setText(UserUtil.getInstanse().getSelectAddressNameReceiverPhone());
                    address_id = "" + UserUtil.getInstanse().getSelectAddressId();
                    clUser.setVisibility(View.VISIBLE);
                    tvPay.setEnabled(true);
                }
            }

            // Failures are ignored, so pay stays disabled until an address is picked through
            // tvSelectUser.
            @Override
            public void onFail(String msg) {
            }
        });
    }

    private void initView() {
        //初始化券数据
        XUtil.setText(tvTicketName, infoBean.name);
        XUtil.setText(tvArea, infoBean.city_name);
        XUtil.setText(tvAddress, infoBean.address);
        //初始化场次和价格数量
        if (sessionBean != null) {
            // Without a session, tvTime keeps whatever text the layout gives it.
            XUtil.setText(tvTime, sessionBean.name);
        }
        if (levelBean != null) {
            // For example, level name "VIP", currency "¥", value "80" and num 2 give "VIP ¥80x2张".
            XUtil.setText(tvPriceNum, levelBean.name + " " +
                    levelBean.currency + levelBean.value + "x" + num + "张");
        }
        //初始化标签
        listTag.clear();
        listTag.addAll(infoBean.tags);
        adapterTag.notifyDataSetChanged();
        // The shown total is the launch extra, not recomputed from the level price and count.
        XUtil.setText(tvTotalPrice, FormatUtil.setDoubleToString(totalPrice));
    }

    private void initRecyclerviewTag() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewTag.setLayoutManager(layoutManager);
        listTag = new ArrayList<>();
        adapterTag = new CommonAdapter<String>(getActivity(), R.layout.item_ticket_detail_tag, listTag) {
            @Override
            protected void convert(ViewHolder holder, String bean, int position) {
                holder.setText(R.id.tv, bean);
            }
        };
        recyclerViewTag.setAdapter(adapterTag);
    }

    private void initPayList() {
        // The application context is used for this list, while the tag list uses the activity.
        recyclerViewPay.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        recyclerViewPay.setNestedScrollingEnabled(false);
        listPay = new ArrayList<>();
        listPay.add(new PayListBean.DataBean.InfoBean(2, "微信支付", "", false));
        listPay.add(new PayListBean.DataBean.InfoBean(1, "支付宝", "", false));
        listPay.get(0).isSelected = true;
        adapterPay = new CommonAdapter<PayListBean.DataBean.InfoBean>(getActivity().getApplicationContext(), R.layout.item_pay, listPay) {
            @Override
            protected void convert(ViewHolder holder, PayListBean.DataBean.InfoBean bean, int position) {
                // Icons are picked by id; ids other than 2, 1 and 99 load thumb through Glide,
                // although initPayList adds only ids 2 and 1.
                if (bean.id == 2) {
                    holder.setImageResource(R.id.ivIcon, R.drawable.icon_pay_wechat);
                } else if (bean.id == 1) {
                    holder.setImageResource(R.id.ivIcon, R.drawable.icon_pay_zhifubao);
                } else if (bean.id == 99) {
                    holder.setImageResource(R.id.ivIcon, R.mipmap.icon_pay_promptpay);
                } else {
                    holder.setImageViewByGlide(R.id.ivIcon, bean.thumb);
                }
                holder.setText(R.id.tv, bean.name);
                if (bean.isSelected) {
                    holder.setImageDrawable(R.id.ivSelect, getResources().getDrawable(R.drawable.icon_success));
                } else {
                    holder.setImageDrawable(R.id.ivSelect, getResources().getDrawable(R.drawable.bg_oval_stroke_a8));
                }
            }
        };
        recyclerViewPay.setAdapter(adapterPay);
        adapterPay.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Every row is rewritten so that exactly one stays selected; the full refresh
                // redraws each row's tick icon.
                for (int i = 0; i < listPay.size(); i++) {
                    if (i == position) {
                        listPay.get(i).isSelected = true;
                    } else {
                        listPay.get(i).isSelected = false;
                    }
                }
                adapterPay.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void handlerEventMessage(MessageEvent messageEvent) {
        super.handlerEventMessage(messageEvent);
        // select_address is posted after a pick in AddressMangeActivity (launched with true
        // above), and it carries the address as JSON in the event text.
        if (messageEvent.getMessage().equals("select_address")) {
            //地址管理页面选择了地址，地址json在text里
            String json = messageEvent.getText();
            AddressBean bean = new Gson().fromJson(json, AddressBean.class);
            tvName.setText(bean.name);
            tvPhone.setText(bean.mobile);
            address_id = bean.id;
            clUser.setVisibility(View.VISIBLE);
            // Same effect as finding a default address: the receiver is set and paying becomes
            // possible.
            tvPay.setEnabled(true);
        }
    }

    @Override
    protected String setTitleText() {
        return "选择票档";
    }

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    @Override
    protected void refreshNet() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pay utilities are created lazily on first use, so either may still be null here.
        if (aliPayUtil != null) {
            aliPayUtil.onDestroy();
        }
        if (wxPayUtil != null) {
            wxPayUtil.onDestroy();
        }
    }

    private void alipay(String payInfo) {
        // Kept in a field so that repeated pay taps reuse one instance and onDestroy can release
        // it.
        if (aliPayUtil == null) {
            aliPayUtil = new AliPayUtil();
        }
        aliPayUtil.startPay(payInfo, new AliPayUtil.aliPayCallBack() {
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

    private void payFail() {
        showErrorToast(getResources().getString(R.string.pay_fail));
    }

    private void paySuccess() {
        //通知支付成功
        EventBus.getDefault().post(new MessageEvent("pay_success"));
        //通知刷新优惠券
        EventBus.getDefault().post(new MessageEvent("refresh_coupon"));
        //通知刷新购物车数量
        EventBus.getDefault().post(new MessageEvent("refresh_cart_num"));
        showSuccessToast(getResources().getString(R.string.pay_success));
        //延迟跳转到订单详情
        showProgressDialog();
        // The runnable runs on the main thread after 500 ms; it reopens the same ticket JSON
        // extras together with the receiver in the order detail screen, then finishes so that Back
        // does not return to checkout.
        tvPhone.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                TicketOrderDetailActivity.launch(getActivity(), json, session, level, totalPrice, num + "", tvName.getText().toString(),
                        tvPhone.getText().toString());
                finish();
            }
        }, 500);
    }

    private void weChatPay(PayBean.DataBean.InfoBean.WxBean bean) {
        if (wxPayUtil == null) {
            wxPayUtil = new WXPayUtil();
        }
        // The numeric timestamp is turned into a String for WXPayUtil.pay; both outcomes reuse
        // paySuccess and payFail, like Alipay.
        wxPayUtil.pay(TicketCheckOutActivity.this, bean.appid, bean.sign, bean.partnerid,
                bean.prepayid, bean.noncestr, bean.timestamp + "", new WXPayUtil.weChatPayRespond() {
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
