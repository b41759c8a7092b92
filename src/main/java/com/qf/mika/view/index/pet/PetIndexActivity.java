package com.qf.mika.view.index.pet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.eb.baselibrary.view.BaseActivity;
import com.qf.mika.R;

/**
 * 宠物服务首页: the pet services home, opened from the home's menu with its title.
 */
public class PetIndexActivity extends BaseActivity {

    public static void launch(Context context, String titleTxt) {
        context.startActivity(new Intent(context, PetIndexActivity.class).putExtra("titleTxt", titleTxt));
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
