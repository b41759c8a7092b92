package com.qf.mika.view.index.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.eb.baselibrary.view.BaseActivity;
import com.qf.mika.R;
import com.qf.mika.view.index.IndexListFragment;

/**
 * 服务首页: the service stores nearest to the selected place, as the home's 服务 tab lists them; a
 * row opens the store's page.
 */
public class ServiceIndexActivity extends BaseActivity {

    public static void launch(Context context, String titleTxt) {
        context.startActivity(new Intent(context, ServiceIndexActivity.class).putExtra("titleTxt", titleTxt));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supermarket_store_info);
    }

    /** The home tile whose stores are listed. */
    protected int typeId() {
        return 3;
    }

    @Override
    protected void initData() {
        hideLoadingLayout();
        IndexListFragment fragment = new IndexListFragment();
        Bundle args = new Bundle();
        args.putInt("type_id", typeId());
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.fm, fragment).commit();
    }

    @Override
    protected String setTitleText() {
        return getIntent().getStringExtra("titleTxt");
    }

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    @Override
    protected void refreshNet() {
    }
}
