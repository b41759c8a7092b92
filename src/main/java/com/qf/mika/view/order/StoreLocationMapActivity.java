/*
 * Shows a place's name as the title, and its address followed by its latitude and longitude as
 * plain text, all taken from the launch extras.
 */
package com.qf.mika.view.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.eb.baselibrary.view.BaseActivity;
import com.qf.mika.R;

import butterknife.BindView;

/**
 * Where a place is: its name as the title, its address and coordinates.
 */
public class StoreLocationMapActivity extends BaseActivity {

    @BindView(R.id.tvContent)
    TextView tvContent;

    public static void launch(Context context, double lat, double lng, String name, String address) {
        context.startActivity(new Intent(context, StoreLocationMapActivity.class).putExtra("lat", lat).putExtra("lng", lng)
                .putExtra("name", name).putExtra("address", address));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_page);
    }

    @Override
    protected void initData() {
        hideLoadingLayout();
        // Two lines: the address, then "lat, lng". Address "A" with lat 1.5 and lng 2.25 gives
        // "A", then "1.5, 2.25" on the next line. Missing coordinates read as 0.
        tvContent.setText(getIntent().getStringExtra("address") + "\n"
                + getIntent().getDoubleExtra("lat", 0) + ", " + getIntent().getDoubleExtra("lng", 0));
    }

    @Override
    protected String setTitleText() {
        return getIntent().getStringExtra("name");
    }

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    @Override
    protected void refreshNet() {
    }
}
