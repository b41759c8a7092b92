package com.qf.mika.view.index.food;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.eb.baselibrary.view.BaseActivity;
import com.qf.mika.R;
import com.qf.mika.widget.FoodLocalRecommendTypeView;

/**
 * 本地推荐: the three kinds of local food (特色, 本地, 必点), switched by FoodLocalRecommendTypeView; the
 * kind chosen is shown below it.
 */
public class FoodLocalRecommendActivity extends BaseActivity {

    @BindView(R.id.typeView)
    FoodLocalRecommendTypeView typeView;
    @BindView(R.id.tvContent)
    TextView tvContent;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, FoodLocalRecommendActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_local_recommend);
    }

    @Override
    protected void initData() {
        hideLoadingLayout();
        // The type view starts on type 1 without calling back.
        tvContent.setText(R.string.local_special);
        typeView.setCheckCallBack(type -> tvContent.setText(type == 1 ? R.string.local_special : type == 2 ? R.string.local_bendi : R.string.local_bidian));
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.local_recommend);
    }

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    @Override
    protected void refreshNet() {
    }
}
