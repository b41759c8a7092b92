/*
 * Shows a bottom bar for a food shop's cart with the item count, the total price, a delivery-time
 * line and a discount line, plus buttons to open the cart and to start a group purchase. All three
 * constructors lead into init. init inflates the inner layout, caches its child views and sends
 * both button clicks to the single ToCartClickListener when one is set. setGoodsCartData redraws
 * the whole bar from a CartBean, the activity type and the group flag, and setGoodsNum and
 * setTotalPrice each change one label. setEnable and hideGroup change button state that a later
 * setGoodsCartData call may overwrite.
 */
package com.qf.mika.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eb.baselibrary.util.DisplayUtil;
import com.eb.baselibrary.util.FormatUtil;
import com.qf.mika.R;
import com.qf.mika.bean.CartBean;

public class FoodBottomGoodsCarView extends RelativeLayout {
    TextView tvCarNum,tvLookCar,tvDiscount,tvTotalPrice,tvTime,tvReset,tvGroupTxt;
    ImageView iv;
    LinearLayout  llGroupBuy;
    /**
     * Gets clicks from both buttons; it may stay null, and then clicks do nothing.
     */
    ToCartClickListener toCartClickListener;
    public FoodBottomGoodsCarView(Context context) {
        this(context, null);
    }

    public FoodBottomGoodsCarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodBottomGoodsCarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(  );
    }

    private void init() {
        setBackground( getResources().getDrawable( R.drawable.bg_bottom_btn ) );
        View view = LayoutInflater.from( getContext() ).inflate( R.layout.layout_food_bottom_goods_car,null );
        // The layout is inflated with no parent, so its params are built here: full width, 48dp
        // tall, with a 16dp top margin and a 20dp bottom margin.
        LayoutParams lp = new LayoutParams( LayoutParams.MATCH_PARENT, DisplayUtil.dip2px( getContext(),48 ) );
        lp.setMargins( 0,DisplayUtil.dip2px( getContext(),16),0,DisplayUtil.dip2px( getContext(),20) );
        view.setLayoutParams( lp);
        addView(view);
        tvCarNum = view.findViewById( R.id.tvCarNum );
        tvLookCar = view.findViewById( R.id.tvLookCar );
        tvTotalPrice = view.findViewById( R.id.tvTotalPrice );
        tvTime = view.findViewById( R.id.tvTime );
        tvReset = view.findViewById( R.id.tvReset );
        llGroupBuy = view.findViewById( R.id.llGroupBuy );
        iv = view.findViewById( R.id.iv );
        tvDiscount = view.findViewById( R.id.tvDiscount );
        tvGroupTxt = view.findViewById( R.id.tvGroupTxt );
        tvLookCar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (toCartClickListener!=null){
                    toCartClickListener.onClickToCart();
                }
            }
        });
        llGroupBuy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (toCartClickListener!=null){
                    toCartClickListener.onClickGroupBuy();
                }
            }
        });
    }

    boolean isEnable = true;
    public void setGoodsCartData(CartBean bean,String discount,String dispatchingTime,int mActivityType,String isGroup) {
        // Does nothing if the count label was not found in the inflated layout.
        if (tvCarNum==null)return;
        tvCarNum.setText( ""+bean.count );
        tvTotalPrice.setText( getResources().getString( R.string.money_sign )+bean.price );
        tvTime.setText( "预估送达时间"+dispatchingTime);
        if (mActivityType==0){// inactive: only the reset label is shown
            tvReset.setVisibility( View.VISIBLE );
            tvLookCar.setVisibility( View.GONE );
            llGroupBuy.setVisibility( View.GONE );
            iv.setImageResource( R.mipmap.icon_food_delivery_gray );
            tvTotalPrice.setTextColor( Color.parseColor( "#979797" ));
        }else {
            // Any nonzero activity type takes this branch, which shows the cart button, and shows
            // the group button only when isGroup is exactly "1"; isGroup must not be null here.
            tvReset.setVisibility( View.GONE );
            tvLookCar.setVisibility( View.VISIBLE );
            if (isGroup.equals( "1" )){//支持团购
                llGroupBuy.setVisibility( View.VISIBLE );
            }else {//不支持
                llGroupBuy.setVisibility( View.GONE );
            }
            iv.setImageResource( R.mipmap.icon_food_delivery_main );
            tvTotalPrice.setTextColor( Color.parseColor( "#F49C18") );
            // With an empty cart, both buttons are disabled, the inactive icon and price color are
            // reused, and the discount line shows the dine-in rate instead of a price.
            if (bean.count==0){
                tvLookCar.setEnabled( false );
                llGroupBuy.setEnabled( false );
                tvGroupTxt.setText( "立即团购" );
                // a discount of "1" means no discount
                if (discount.equals( "1" )){
                    tvDiscount.setText( "到店吃" );
                }else {
                    // The fraction is scaled by ten for display, so a discount of "0.8" passes 8.0
                    // to the formatter; discount must parse as a number or Float.valueOf throws.
                    tvDiscount.setText("到店吃，享" + FormatUtil.setDoubleOneToString( Float.valueOf( discount )*10 )+"折");
                }
                iv.setImageResource( R.mipmap.icon_food_delivery_gray );
                tvTotalPrice.setTextColor( Color.parseColor( "#979797" ));
            }else{
                // Re-enables both buttons, which also undoes an earlier setEnable(false).
                llGroupBuy.setEnabled( true );
                tvLookCar.setEnabled( true );
                tvGroupTxt.setText( "到店团购" );
                // The discounted price is discount times cart price; for example, "0.8" and a
                // price of 25 give 20.0 before formatting.
                tvDiscount.setText("折后价 "+getResources().getString( R.string.money_sign )+FormatUtil.setDoubleToString( Float.valueOf( discount ) * Float.valueOf( bean.price ) ));
                iv.setImageResource( R.mipmap.icon_food_delivery_main );
                tvTotalPrice.setTextColor( Color.parseColor( "#F49C18" ));
            }

        }
    }


    /**
     * Changes only the count label, so button states and the discount line stay as the last
     * setGoodsCartData call left them.
     */
    public void setGoodsNum(int num ){
        if (tvCarNum==null)return;
        tvCarNum.setText( ""+num );
    }

    public void setTotalPrice(String price ){
        if (tvTotalPrice==null)return;
        tvTotalPrice.setText( getResources().getString( R.string.money_sign )+price);
    }

    public void setToCartClickListener(ToCartClickListener toCartClickListener) {
        this.toCartClickListener = toCartClickListener;
    }

    /**
     * Affects only the cart button; the group button keeps its own enabled state.
     */
    public void setEnable(boolean enable){
        this.isEnable = enable;
        tvLookCar.setEnabled( enable );
    }

    public interface ToCartClickListener {
        void onClickToCart();
        void onClickGroupBuy();
    }

    /**
     * A later setGoodsCartData call with isGroup "1" shows the group button again but does not
     * restore the cart button's background.
     */
    public void hideGroup(){
        llGroupBuy.setVisibility( View.GONE );
        tvLookCar.setBackgroundResource( R.drawable.btn_look_goods_car_radiu );
    }

}
