/*
 * Fetches the index data for the tile id in the intent. Once it arrives, the tile id and the first
 * info's distance_store list are handed to a new SupermarketIndexStoreFragment in R.id.fm. The
 * title comes from the intent. If the fetch fails, a toast is shown and the screen closes.
 */
package com.qf.mika.view.index.supermarket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.eb.baselibrary.http.onCallBack;
import com.eb.baselibrary.view.BaseActivity;
import com.qf.mika.R;
import com.qf.mika.bean.SupermarketIndexBean;
import com.qf.mika.http.SupermarketController;

import java.io.Serializable;

/**
 * The stores of one of the home's supermarket tiles, listed by SupermarketIndexStoreFragment.
 */
public class SupermarketIndexActivity extends BaseActivity {

    public static void launch(Activity activity, String typeId, String name) {
        activity.startActivity(new Intent(activity, SupermarketIndexActivity.class).putExtra("type_id", typeId).putExtra("titleTxt", name));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supermarket_store_info);
    }

    @Override
    protected void initData() {
        // Read as text; SelfSupermarketActivity passes "133".
        String typeId = getIntent().getStringExtra("type_id");
        new SupermarketController().getIndexData(typeId, this, new onCallBack<SupermarketIndexBean>() {
            @Override
            public void onSuccess(SupermarketIndexBean bean) {
                hideLoadingLayout();
                SupermarketIndexStoreFragment fragment = new SupermarketIndexStoreFragment();
                Bundle args = new Bundle();
                args.putString("type_id", typeId);
                // The store list is cast to Serializable because a Bundle needs that type, and it
                // is passed on as is.
                args.putSerializable("bean", (Serializable) bean.data.info.get(0).distance_store);
                fragment.setArguments(args);
                // replace, not add, keeps a single store fragment in the container.
                getSupportFragmentManager().beginTransaction().replace(R.id.fm, fragment).commit();
            }

            @Override
            public void onFail(String errorMsg) {
                showErrorToast(errorMsg);
                // Without data there is nothing to show, so the screen closes.
                finish();
            }
        });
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
