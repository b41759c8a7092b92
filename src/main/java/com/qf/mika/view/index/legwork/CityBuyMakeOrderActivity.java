package com.qf.mika.view.index.legwork;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.eb.baselibrary.view.BaseActivity;
import com.qf.mika.R;
import com.qf.mika.bean.AddressBean;

import butterknife.BindView;

/**
 * 跑腿下单: the errand order form, opened with the address to buy at.
 */
public class CityBuyMakeOrderActivity extends BaseActivity {

    @BindView(R.id.tvContent)
    TextView tvContent;

    public static void launch(Context context, int helpType, String goods, AddressBean address, boolean isBuyAddress) {
        context.startActivity(new Intent(context, CityBuyMakeOrderActivity.class).putExtra("address", address));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_page);
    }

    @Override
    protected void initData() {
        hideLoadingLayout();
        AddressBean address = (AddressBean) getIntent().getSerializableExtra("address");
        tvContent.setText(getString(R.string.legwork_buy_address) + "\n" + address.name + "\n" + address.addr);
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.trip_help_buy);
    }

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    @Override
    protected void refreshNet() {
    }
}
