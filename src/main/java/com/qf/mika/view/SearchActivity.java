package com.qf.mika.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.eb.baselibrary.view.BaseActivity;
import com.qf.mika.R;

/**
 * 搜索: where the search was opened from (type: 1 food or a store's menu, 2 a food category, 6 find
 * store, 9 home), with the store or category id and the category's name as its title.
 */
public class SearchActivity extends BaseActivity {

    @BindView(R.id.tvContent)
    TextView tvContent;

    public static void launch(Activity activity, int type, String id) {
        launch(activity, type, id, null);
    }

    public static void launch(Activity activity, int type, String id, String name) {
        activity.startActivity(new Intent(activity, SearchActivity.class).putExtra("type", type).putExtra("id", id).putExtra("name", name));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_text);
    }

    @Override
    protected void initData() {
        hideLoadingLayout();
        String id = getIntent().getStringExtra("id");
        String name = getIntent().getStringExtra("name");
        if (name != null) setTitleText(name);
        tvContent.setText(getString(R.string.search) + "：" + (id == null ? "全部" : (getIntent().getIntExtra("type", 0) == 2 ? "分类 " : "店铺 ") + id));
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.search);
    }

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    @Override
    protected void refreshNet() {
    }
}
