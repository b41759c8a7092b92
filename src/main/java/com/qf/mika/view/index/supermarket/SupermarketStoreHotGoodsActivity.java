/*
 * Shows a store's hot goods above a bottom cart bar. launch passes the store id and type_id as
 * extras, and initData reads them, starts an asynchronous detail request, wires the cart bar and
 * puts SupermarketTypeGoodsListFragment into the fm container. Each detail response stores the
 * store info in infoBean and copies the cart count and price into the bar. A "refresh_cart_num"
 * event fetches the detail again, and "pay_success" closes the screen.
 */
package com.qf.mika.view.index.supermarket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.http.onCallBack;
import com.eb.baselibrary.view.BaseActivity;
import com.qf.mika.R;
import com.qf.mika.bean.SupermarketStoreDetailBean;
import com.qf.mika.http.SupermarketController;
import com.qf.mika.view.goods.GoodsCarActivity;
import com.qf.mika.widget.BottomGoodsCarView;

public class SupermarketStoreHotGoodsActivity extends BaseActivity {
    @BindView(R.id.goodsCarView)
    BottomGoodsCarView goodsCarView;
    String id;
    String type_id;
    SupermarketController supermarketController;
    //门店信息
    SupermarketStoreDetailBean.DataBean.InfoBean infoBean;
    @BindView(R.id.fm)
    FrameLayout fm;
    public static void launch(Context context,String id,String type_id){
        context.startActivity(new Intent(context,SupermarketStoreHotGoodsActivity.class).putExtra("id",id).putExtra("type_id",type_id));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supermarket_store_hot_goods);
        // Binding has to follow setContentView, because the views are looked up in the content
        // that call sets.
        ButterKnife.bind(this);
    }

    @Override
    protected String setTitleText() {
        return getResources().getString(R.string.hot_goods2);
    }

    @Override
    protected void initData() {
        id=getIntent().getStringExtra("id");
        type_id=getIntent().getStringExtra("type_id");
        // The request is asynchronous. infoBean stays null until the first successful response,
        // so the cart click handler below does nothing before then.
        getDetail();
        goodsCarView.setToCartClickListener(new BottomGoodsCarView.ToCartClickListener() {
            @Override
            public void onClick() {
                // A cart count of 0 also does nothing, so the cart screen only opens with at least
                // one item in it.
                if (infoBean!=null && infoBean.cart.count>0) {
                    // The fourth argument is true only when type_id is exactly "8"; the store's
                    // name and coordinates come from the latest detail response.
                    GoodsCarActivity.launch(getActivity(), id, infoBean.use_name, type_id.equals("8"), false, infoBean.lng, infoBean.lat);
                }
            }
        });
        SupermarketTypeGoodsListFragment fragment=new SupermarketTypeGoodsListFragment();
        Bundle bundle=new Bundle();
        // The list fragment gets only the store id, not type_id.
        bundle.putString("id",id);
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fm,fragment).commit();
        // Hidden at once, without waiting for getDetail, since the request only fills the cart
        // bar.
        hideLoadingLayout();
    }

    private void getDetail() {
        // Created on first use and then reused for every refresh the event handler starts.
        if (supermarketController==null){
            supermarketController=new SupermarketController();
        }
        supermarketController.getStoreDetail(id, this, new onCallBack<SupermarketStoreDetailBean>() {
            @Override
            public void onSuccess(SupermarketStoreDetailBean bean) {
                // Only the first entry of the info list is used.
                setData(bean.data.info.get(0));
            }

            @Override
            public void onFail(String errorMsg) {
                showErrorToast(errorMsg);
                // Any failed request closes the screen, including a refresh started by an event.
                finish();
            }
        });
    }

    private void setData(SupermarketStoreDetailBean.DataBean.InfoBean infoBean) {
        this.infoBean=infoBean;
        goodsCarView.setGoodsNum(infoBean.cart.count);
        goodsCarView.setTotalPrice(infoBean.cart.price);
    }

    @Override
    public void handlerEventMessage(MessageEvent messageEvent) {
        super.handlerEventMessage(messageEvent);
        // Fetching the detail again resets the bar's count and price through setData.
        if (messageEvent.getMessage().equals("refresh_cart_num")){
            getDetail();
        }else if (messageEvent.getMessage().equals("pay_success")){
            finish();
        }
    }

    @Override
    protected void refreshNet() {

    }

    @Override
    public boolean titleBarIsGone() {
        return false;
    }
}
