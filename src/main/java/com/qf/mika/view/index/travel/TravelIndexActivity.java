package com.qf.mika.view.index.travel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eb.baselibrary.view.BaseActivity;
import com.qf.mika.R;
import com.qf.mika.view.index.trip.TripIndexActivity;

import butterknife.BindView;

/**
 * 旅游首页: the travel services, one entry each.
 */
public class TravelIndexActivity extends BaseActivity {

    @BindView(R.id.tvTrip)
    TextView tvTrip;

    public static void launch(Context context, String titleTxt) {
        context.startActivity(new Intent(context, TravelIndexActivity.class).putExtra("titleTxt", titleTxt));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_index);
    }

    @Override
    protected void initData() {
        hideLoadingLayout();
        tvTrip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TripIndexActivity.launch(getActivity());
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
