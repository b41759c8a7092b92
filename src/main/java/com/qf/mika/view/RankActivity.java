package com.qf.mika.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.eb.baselibrary.view.BaseActivity;
import com.qf.mika.R;
import com.qf.mika.widget.RankFindStoreBgViewGroup;

/**
 * 排行榜, of food stores or of find-store places.
 */
public class RankActivity extends BaseActivity {

    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.rankBg)
    RankFindStoreBgViewGroup rankBg;

    public static void launch(Activity activity, boolean isFindStore) {
        activity.startActivity(new Intent(activity, RankActivity.class).putExtra("isFindStore", isFindStore));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank);
    }

    @Override
    protected void initData() {
        hideLoadingLayout();
        tvContent.setText(getIntent().getBooleanExtra("isFindStore", false) ? "探店" : "美食");
        if (getIntent().getBooleanExtra("isFindStore", false)) rankBg.setFindStore();
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.rank);
    }

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    @Override
    protected void refreshNet() {
    }
}
