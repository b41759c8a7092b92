package com.qf.mika.view.index.legwork;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.eb.baselibrary.view.BaseActivity;
import com.qf.mika.R;

/**
 * 跑腿首页: the errands home, opened from the home's menu and hot strip.
 */
public class LegWorkIndexActivity extends BaseActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, LegWorkIndexActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_page);
    }

    @Override
    protected void initData() {
        hideLoadingLayout();
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.legwork_title);
    }

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    @Override
    protected void refreshNet() {
    }
}
