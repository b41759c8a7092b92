package com.eb.baselibrary.view;

import android.os.Bundle;

import com.eb.baselibrary.R;

/**
 * The app's titled page. As BaseIndexActivity, but initData runs after the subclass's onCreate
 * body has finished, so what onCreate sets up after setContentView is there when the page loads.
 */
public abstract class BaseActivity extends BaseIndexActivity {

    private boolean contentViewBound;

    @Override
    protected void onContentViewBound() {
        contentViewBound = true;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (contentViewBound) {
            contentViewBound = false;
            initData();
        }
    }

    /**
     * Header in the main colour with a white back icon and title, both kept above a header image
     * the page has added to the bar.
     */
    public void setMainColorHeader() {
        rl_header.setBackgroundColor(getResources().getColor(R.color.main_color));
        findViewById(R.id.ivBaseBack).bringToFront();
        findViewById(R.id.tv_title).bringToFront();
        setBackImgDrawable(getResources().getDrawable(R.drawable.icon_back_white));
        setTitleTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }
}
