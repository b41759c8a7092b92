package com.qf.mika.view.goods;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.eb.baselibrary.view.BaseActivity;
import com.qf.mika.R;

/**
 * 商品详情 of one goods; showSeeRunning when its store is resting.
 */
public class GoodsDetailActivity extends BaseActivity {

    @BindView(R.id.tvContent)
    TextView tvContent;

    public static void launch(Activity activity, String id, int type, boolean isRecommend, boolean showSeeRunning) {
        activity.startActivity(new Intent(activity, GoodsDetailActivity.class).putExtra("id", id).putExtra("type", type)
                .putExtra("isRecommend", isRecommend).putExtra("showSeeRunning", showSeeRunning));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_text);
    }

    @Override
    protected void initData() {
        hideLoadingLayout();
        tvContent.setText("商品 " + getIntent().getStringExtra("id")
                + (getIntent().getBooleanExtra("showSeeRunning", false) ? "\n" + getString(R.string.reset) : ""));
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.goods_detail);
    }

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    @Override
    protected void refreshNet() {
    }
}
