/*
 * Builds an errand order from the goods text, a buy address and a receiving address. One address
 * may come prefilled from the launch intent, and either can be picked in AddressMangeActivity,
 * whose choice comes back as a "select_address" event. The field selecting remembers which row
 * opened the picker, so the returned address lands in that row. submit checks the three fields and
 * the login, sends the order, then opens its detail and closes the form.
 */
package com.qf.mika.view.index.legwork;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.bean.OrderListNewBean;
import com.eb.baselibrary.http.onCallBack;
import com.eb.baselibrary.view.BaseActivity;
import com.google.gson.Gson;
import com.qf.mika.R;
import com.qf.mika.bean.AddressBean;
import com.qf.mika.http.OrderController;
import com.qf.mika.util.LoginUtil;
import com.qf.mika.view.order.OrderDetailLegWorkActivity;
import com.qf.mika.view.personal.address.AddressMangeActivity;

import butterknife.BindView;

/**
 * 跑腿下单: the errand order form: what to buy, where to buy it and the user's address it is brought
 * to, each address picked from the user's addresses. Placing it creates the errand order and opens
 * its detail.
 */
public class CityBuyMakeOrderActivity extends BaseActivity {

    @BindView(R.id.etGoods)
    EditText etGoods;
    @BindView(R.id.tvBuyAddress)
    TextView tvBuyAddress;
    @BindView(R.id.tvRecipAddress)
    TextView tvRecipAddress;
    @BindView(R.id.tvSubmit)
    TextView tvSubmit;

    /**
     * Both are set only by setAddress and are null until chosen.
     */
    AddressBean buyAddress;
    AddressBean recipAddress;
    /** The address row the address list was opened for, 0 for none. */
    int selecting;

    /**
     * @param address the address to buy at when isBuyAddress, else the address to bring to
     */
    public static void launch(Context context, int helpType, String goods, AddressBean address, boolean isBuyAddress) {
        // helpType is read only at submit; the other extras are read in initData.
        context.startActivity(new Intent(context, CityBuyMakeOrderActivity.class).putExtra("helpType", helpType).putExtra("goods", goods)
                .putExtra("address", address).putExtra("isBuyAddress", isBuyAddress));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_buy_make_order);
    }

    @Override
    protected void initData() {
        hideLoadingLayout();
        etGoods.setText(getIntent().getStringExtra("goods"));
        // Null when the launch had no address; setAddress ignores null.
        AddressBean address = (AddressBean) getIntent().getSerializableExtra("address");
        if (getIntent().getBooleanExtra("isBuyAddress", false)) {
            setAddress(R.id.tvBuyAddress, address);
        } else {
            setAddress(R.id.tvRecipAddress, address);
        }
        View.OnClickListener select = v -> {
            if (LoginUtil.interceptLogin(this)) return;
            // The view id, R.id.tvBuyAddress or R.id.tvRecipAddress, is the same row key that
            // setAddress takes.
            selecting = v.getId();
            AddressMangeActivity.launch(this, true);
        };
        tvBuyAddress.setOnClickListener(select);
        tvRecipAddress.setOnClickListener(select);
        tvSubmit.setOnClickListener(v -> submit());
    }

    private void setAddress(int row, AddressBean address) {
        if (address == null) return;
        // Any row id other than the buy row sets the receiving address.
        if (row == R.id.tvBuyAddress) {
            buyAddress = address;
        } else {
            recipAddress = address;
        }
        // Example: place "Mall" and addr "Room 3" give "Mall Room 3"; an empty place gives "Room
        // 3". The row reads the name, then two spaces and the mobile when there is one, then a
        // newline and this place line.
        String place = TextUtils.isEmpty(address.place) ? address.addr : address.place + " " + address.addr;
        ((TextView) findViewById(row)).setText(address.name + (TextUtils.isEmpty(address.mobile) ? "" : "  " + address.mobile) + "\n" + place);
    }

    private void submit() {
        // The text is trimmed, so spaces alone count as empty.
        String goods = etGoods.getText().toString().trim();
        if (TextUtils.isEmpty(goods)) {
            showErrorToast(getString(R.string.legwork_goods_empty));
            return;
        }
        if (buyAddress == null) {
            showErrorToast(getString(R.string.legwork_buy_address_empty));
            return;
        }
        if (recipAddress == null) {
            showErrorToast(getString(R.string.legwork_recip_address_empty));
            return;
        }
        // Login is checked after the fields, so a missing field is reported first.
        if (LoginUtil.interceptLogin(this)) return;
        showProgressDialog();
        // helpType falls back to HELP_TYPE_BUY when the extra is absent. The buy address is sent
        // whole, the receiving one by id only.
        new OrderController().legWorkOrder(getIntent().getIntExtra("helpType", CityBuyActivity.HELP_TYPE_BUY), goods, buyAddress, recipAddress.id, this,
                new onCallBack<OrderListNewBean>() {
                    @Override
                    public void onSuccess(OrderListNewBean bean) {
                        dismissProgressDialog();
                        // Opens the first order of the answer and finishes, so Back does not
                        // return to the filled form.
                        OrderDetailLegWorkActivity.launch(getActivity(), bean.data.info.get(0).id);
                        finish();
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        dismissProgressDialog();
                        showErrorToast(errorMsg);
                    }
                });
    }

    @Override
    public void handlerEventMessage(MessageEvent event) {
        super.handlerEventMessage(event);
        // An event is taken only while this screen has the picker open. Resetting selecting
        // afterwards keeps a later event from overwriting the row. The address arrives as JSON
        // text.
        if (event.getMessage().equals("select_address") && selecting != 0) {
            setAddress(selecting, new Gson().fromJson(event.getText(), AddressBean.class));
            selecting = 0;
        }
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
