/*
 * Shows a store's info page from data already loaded elsewhere, with no network request. launch
 * puts the store InfoBean into the intent as a serializable extra. initData reads it back, copies
 * the address, phone, opening days and hours and the two image lists into StoreInfoFragment's
 * arguments, and places that fragment in the fm container.
 */
package com.qf.mika.view.index.supermarket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.eb.baselibrary.view.BaseActivity;
import com.qf.mika.R;
import com.qf.mika.bean.SupermarketStoreDetailBean;
import com.qf.mika.view.index.store.StoreInfoFragment;

import java.io.Serializable;

public class SupermarketStoreInfoActivity extends BaseActivity {
    SupermarketStoreDetailBean.DataBean.InfoBean infoBean;
    public static void launch(Context context, SupermarketStoreDetailBean.DataBean.InfoBean bean){
        context.startActivity(new Intent(context,SupermarketStoreInfoActivity.class).putExtra("infoBean",bean));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supermarket_store_info);
    }

    @Override
    protected String setTitleText() {
        return getResources().getString(R.string.store_info);
    }

    @Override
    protected void initData() {
        // The bean arrives through the intent, so it is rebuilt from its serialized form, not
        // shared with the caller.
        infoBean=(SupermarketStoreDetailBean.DataBean.InfoBean) getIntent().getSerializableExtra("infoBean");
        StoreInfoFragment fragment=new StoreInfoFragment();
        Bundle args=new Bundle();
        args.putString("address",infoBean.address);
        args.putString("phone",infoBean.phone);
        args.putString("open_date",infoBean.open_date);
        args.putString("open_time",infoBean.open_time);
        // putSerializable needs a Serializable argument, so the list is cast, and the cast throws
        // if the list's runtime class does not implement Serializable.
        args.putSerializable("business_image", (Serializable) infoBean.industry.business_image);
        args.putSerializable("license_image", (Serializable) infoBean.industry.license_image);
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.fm,fragment).commit();
        // Everything shown is already in the intent, so the loading layout is hidden right away.
        hideLoadingLayout();
    }

    @Override
    protected void refreshNet() {

    }

    @Override
    public boolean titleBarIsGone() {
        return false;
    }
}
