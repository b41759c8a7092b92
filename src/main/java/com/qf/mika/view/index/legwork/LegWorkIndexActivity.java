package com.qf.mika.view.index.legwork;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.eb.baselibrary.util.UserUtil;
import com.eb.baselibrary.view.BaseActivity;
import com.qf.mika.R;
import com.qf.mika.bean.AddressBean;

import butterknife.BindView;

/**
 * 跑腿首页: the errands home, opened from the home's menu and hot strip. Each kind of errand opens its
 * order form, bringing to the home's selected address when that is one of the user's addresses.
 */
public class LegWorkIndexActivity extends BaseActivity {

    @BindView(R.id.tvHelpBuy)
    TextView tvHelpBuy;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, LegWorkIndexActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legwork_index);
    }

    @Override
    protected void initData() {
        hideLoadingLayout();
        tvHelpBuy.setOnClickListener(v -> CityBuyMakeOrderActivity.launch(this, CityBuyActivity.HELP_TYPE_BUY, "", selectedAddress(), false));
    }

    /** The home's selected address, or null when it is no saved address (id 0, the located place). */
    private AddressBean selectedAddress() {
        UserUtil user = UserUtil.getInstanse();
        if (user.getSelectAddressId() == 0) return null;
        AddressBean address = new AddressBean();
        address.id = user.getSelectAddressId() + "";
        address.place = user.getSelectAddress();
        address.addr = user.getSelectAddressName();
        address.name = user.getSelectAddressNameReceiverName();
        address.mobile = user.getSelectAddressNameReceiverPhone();
        address.lat = user.getSelectAddressLat();
        address.lng = user.getSelectAddressLng();
        return address;
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.legwork_title);
    }

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    @Override
    protected void refreshNet() {
    }
}
