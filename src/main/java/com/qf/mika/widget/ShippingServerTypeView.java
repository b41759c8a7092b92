/*
 * Shows two delivery-option cards, a regular one and a priority one, that behave as a
 * single-choice pair. init inflates the layout, sets default description text and starts with the
 * regular card selected. A tap on either card restyles both cards through initDefView and
 * initFirstView, stores the choice in shipping_server_type and then fires EventCallBack.change.
 * setData fills the regular card's price and setVIPData fills the priority card's price and
 * time-saving text; callers read the choice back with getShipping_server_type, since the callback
 * carries no value.
 */
package com.qf.mika.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eb.baselibrary.util.OnMultiClickListener;
import com.qf.mika.R;
import com.qf.mika.bean.OrderComputeBean;
import com.qf.mika.util.XUtil;

public class ShippingServerTypeView extends RelativeLayout {

    LinearLayout llDef;

    LinearLayout llFirst;

    LinearLayout llFirstTop;

    TextView tvFirstPrice;

    TextView tvFirstDesc;

    ImageView ivFirstTop;

    TextView tvFirstTop;

    LinearLayout llDefTop;

    TextView tvDefPriceSign;

    TextView tvFirstSign;

    ImageView ivDefTop;

    TextView tvDefTop;

    TextView tvDefPrice;

    TextView tvDefDesc;

    //0：常规配送，1：优先配送
    int shipping_server_type = 0;

    /**
     * Optional listener; each card tap calls change() only after the new type is stored, so the
     * listener can read it right away.
     */
    EventCallBack eventCallBack;
    OrderComputeBean.DataBean.InfoBean infoBean;

    public ShippingServerTypeView(Context context) {
        this(context, null);
    }

    public ShippingServerTypeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShippingServerTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        // Inflating with a null root drops the layout root's own layout params, so they are set
        // explicitly below: full width, height wrapping the content.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_shipping_server_type, null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        view.setLayoutParams(layoutParams);
        addView(view);

        llDef = view.findViewById(R.id.llDef);

        tvFirstSign = view.findViewById(R.id.tvFirstSign);
        tvDefPriceSign = view.findViewById(R.id.tvDefPriceSign);

        llDefTop = view.findViewById(R.id.llDefTop);
        ivDefTop = view.findViewById(R.id.ivDefTop);
        tvDefTop = view.findViewById(R.id.tvDefTop);
        tvDefPrice = view.findViewById(R.id.tvDefPrice);
        tvDefDesc = view.findViewById(R.id.tvDefDesc);

        llFirst = view.findViewById(R.id.llFirst);
        llFirstTop = view.findViewById(R.id.llFirstTop);
        ivFirstTop = view.findViewById(R.id.ivFirstTop);
        tvFirstTop = view.findViewById(R.id.tvFirstTop);
        tvFirstPrice = view.findViewById(R.id.tvFirstPrice);
        tvFirstDesc = view.findViewById(R.id.tvFirstDesc);

        // Default texts; only the priority description is replaced later, by setVIPData.
        XUtil.setTextHtml(tvDefDesc, "常规配送预估<br/>" +
                "送达时间：<font color= '#7900B2'>37分钟</font>");
        XUtil.setTextHtml(tvFirstDesc, "选择优先配送，米卡骑手<br/>" +
                "将优先配送您的订单，预<br/>" +
                "计可节约<font color= '#7900B2'>10-20</font>分钟");

        // Starting state matches shipping_server_type = 0: regular card styled as selected,
        // priority card as unselected.
        initDefView(true);
        initFirstView(false);

        llDef.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                initDefView(true);
                initFirstView(false);
                // Both cards are restyled before the type changes, and the callback runs last, so
                // a listener sees a consistent state. Tapping the card that is already selected
                // still fires change().
                shipping_server_type = 0;
                if (eventCallBack != null) {
                    eventCallBack.change();
                }
            }
        });

        llFirst.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                initDefView(false);
                initFirstView(true);
                shipping_server_type = 1;
                if (eventCallBack != null) {
                    eventCallBack.change();
                }
            }
        });
    }

    /**
     * Switches the priority card's background, header background, header icon and header text
     * color between the selected and unselected resources; it changes appearance only, not
     * shipping_server_type.
     */
    private void initFirstView(boolean isSelect) {
        if (isSelect) {
            llFirst.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_radiu10_stroke_main));
            llFirstTop.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_lefttop_radiu10_main));
            ivFirstTop.setImageResource(R.drawable.icon_wujiaoxing_main);
            tvFirstTop.setTextColor(Color.WHITE);
        } else {
            llFirst.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_radiu10_stroke_da));
            llFirstTop.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_lefttop_radiu10_da));
            ivFirstTop.setImageResource(R.drawable.icon_wujiaoxing_gray);
            tvFirstTop.setTextColor(Color.parseColor("#222222"));
        }
    }

    /**
     * Same styling switch for the regular card; in the shown code it is always called together
     * with initFirstView using the opposite flag.
     */
    private void initDefView(boolean isSelect) {

        if (isSelect) {
            llDef.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_radiu10_stroke_main));
            llDefTop.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_lefttop_radiu10_main));
            ivDefTop.setImageResource(R.drawable.icon_wujiaoxing_main);
            tvDefTop.setTextColor(Color.WHITE);
        } else {
            llDef.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_radiu10_stroke_da));
            llDefTop.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_lefttop_radiu10_da));
            ivDefTop.setImageResource(R.drawable.icon_wujiaoxing_gray);
            tvDefTop.setTextColor(Color.parseColor("#222222"));
        }
    }

    /**
     * infoBean must not be null, because its toString is logged first. A null price leaves the
     * previous text and sign untouched, while an empty string is still set as the text.
     */
    public void setData(OrderComputeBean.DataBean.InfoBean infoBean) {

        Log.e("xing","http setData " + infoBean.toString());

        if (infoBean.distance_basic_money != null) {
            // The literal "免运费" hides the price sign with INVISIBLE, which keeps its space so the
            // layout does not shift; e.g. "免运费" shows without the sign, "5" shows with it.
            if(infoBean.distance_basic_money.equals("免运费")){
                tvDefPriceSign.setVisibility(INVISIBLE);
            }else{
                tvDefPriceSign.setVisibility(VISIBLE);
            }
            tvDefPrice.setText(infoBean.distance_basic_money);
        }
    }

    public int getShipping_server_type() {
        return shipping_server_type;
    }

    public void setEventCallBack(EventCallBack eventCallBack) {
        this.eventCallBack = eventCallBack;
    }

    /**
     * Unlike setData, TextUtils.isEmpty skips both null and empty prices, leaving the old price
     * text and sign as they were.
     */
    public void setVIPData(OrderComputeBean.DataBean.InfoBean infoBean) {

        if (!TextUtils.isEmpty(infoBean.distance_basic_money)) {
            if(infoBean.distance_basic_money.equals("免运费")){
                tvFirstSign.setVisibility(INVISIBLE);
            }else{
                tvFirstSign.setVisibility(VISIBLE);
            }
            tvFirstPrice.setText(infoBean.distance_basic_money);
        }

        // Rebuilds the whole priority description with distance_more_time_quality as the
        // highlighted minute count, replacing the default 10-20 range; a null value is
        // concatenated as the text null.
        String firstStr = "选择优先配送，米卡骑手<br/>" +
                "将优先配送您的订单，预<br/>" +
                "计可节约<font color= '#7900B2'>" + infoBean.distance_more_time_quality + "</font>分钟";
        XUtil.setTextHtml(tvFirstDesc, firstStr);
    }

    public interface EventCallBack {
        void change();
    }
}
