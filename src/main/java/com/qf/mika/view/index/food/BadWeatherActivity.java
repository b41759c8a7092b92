/*
 * Full-screen notice screen opened through launch(Context): onCreate inflates the bad-weather
 * layout and binds a tap on tvConfirm to finish(), so this screen closes and the one below it
 * shows again. initData only hides the base loading layout, and titleBarIsGone returning true
 * removes the title bar, which is why setTitleText can return null.
 */
package com.qf.mika.view.index.food;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.eb.baselibrary.util.OnMultiClickListener;
import com.eb.baselibrary.view.BaseActivity;
import com.qf.mika.R;

public class BadWeatherActivity extends BaseActivity {


    /**
     * Adds no extras or flags, so the caller should pass an Activity context; by Android rules, a
     * non-activity context would need FLAG_ACTIVITY_NEW_TASK.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, BadWeatherActivity.class));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bad_weather);
        findViewById(R.id.tvConfirm).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
               BadWeatherActivity.this.finish();
            }
        });

    }

    @Override
    protected void initData() {
        hideLoadingLayout();
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    public boolean titleBarIsGone() {
        return true;
    }

    @Override
    protected void refreshNet() {

    }
}
