/*
 * Business cooperation page that so far shows only its title over the shared personal list layout;
 * it loads no data, and initData only hides the loading layout.
 */
package com.qf.mika.view.personal.store_settleIn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.eb.baselibrary.view.BaseActivity;
import com.qf.mika.R;

/**
 * 商务合作 (no menu entry leads here yet).
 */
public class StoreSettleInNewActivity extends BaseActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, StoreSettleInNewActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_list);
    }

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    @Override
    protected void refreshNet() {
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.store_settle_in);
    }

    @Override
    protected void initData() {
        // Nothing else on this page hides the loading layout, so this is the only place where
        // loading ends.
        hideLoadingLayout();
    }
}
