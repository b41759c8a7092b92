package com.qf.mika.view.index.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.eb.baselibrary.view.BaseActivity;
import com.qf.mika.R;

import butterknife.BindView;

/**
 * 服务商家详情: the service store of the given id.
 */
public class ServiceStoreDetailActivity extends BaseActivity {

    @BindView(R.id.tvContent)
    TextView tvContent;

    public static void launch(Context context, String id) {
        context.startActivity(new Intent(context, ServiceStoreDetailActivity.class).putExtra("id", id));
    }

    /** The hot strip's form; what its flag means its callers don't say, and the page is the same. */
    public static void launch(Context context, String id, boolean flag) {
        launch(context, id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_page);
    }

    @Override
    protected void initData() {
        hideLoadingLayout();
        tvContent.setText(getString(R.string.service_store_id) + getIntent().getStringExtra("id"));
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.service_store_detail);
    }

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    @Override
    protected void refreshNet() {
    }
}
