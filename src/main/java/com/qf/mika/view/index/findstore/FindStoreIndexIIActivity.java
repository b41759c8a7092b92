/*
 * Hosts FindStoreIndexFragment in the fm container of a reused layout and carries the title that
 * was passed to launch in the "titleTxt" extra. getTitleTxt reads the intent on every call, so it
 * returns null if the page was started without that extra.
 */
package com.qf.mika.view.index.findstore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.eb.baselibrary.view.BaseActivity;
import com.qf.mika.R;

/**
 * The find-store home opened from the home's menu: holds FindStoreIndexFragment, which takes its
 * title from here.
 */
public class FindStoreIndexIIActivity extends BaseActivity {

    public static void launch(Activity activity, String titleTxt) {
        activity.startActivity(new Intent(activity, FindStoreIndexIIActivity.class).putExtra("titleTxt", titleTxt));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supermarket_store_info);
    }

    @Override
    protected void initData() {
        // No request is made here, so the loading layout is hidden at once.
        hideLoadingLayout();
        // Replace rather than add, so the container ends up holding a single fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.fm, new FindStoreIndexFragment()).commit();
    }

    public String getTitleTxt() {
        return getIntent().getStringExtra("titleTxt");
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    public boolean titleBarIsGone() {
        // The base title bar is hidden, and setTitleText supplies no text.
        return true;
    }

    @Override
    protected void refreshNet() {
    }
}
