/*
 * Opens a titled screen with the shared personal list layout. It only hides the loading layout; it
 * makes no request and binds no views.
 */
package com.qf.mika.view.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.eb.baselibrary.view.BaseActivity;
import com.qf.mika.R;

/**
 * 意见反馈 (no menu entry leads here yet).
 */
public class FeedbackActivity extends BaseActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the layout of the coupon and like screens. Its recyclerView gets no adapter here.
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
        return getString(R.string.feedback);
    }

    @Override
    protected void initData() {
        hideLoadingLayout();
    }
}
