/*
 * Shows a placed ticket order as one block of text built only from intent extras; nothing is
 * fetched. launch packs the ticket info, session and level as Gson JSON strings of the
 * TicketDetailBean parts, along with the total, the count, and the contact name and phone.
 * initData decodes them and joins them into lines.
 */
package com.qf.mika.view.index.ticket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.eb.baselibrary.util.FormatUtil;
import com.eb.baselibrary.view.BaseActivity;
import com.google.gson.Gson;
import com.qf.mika.R;
import com.qf.mika.bean.TicketDetailBean;

import butterknife.BindView;

/**
 * 门票订单详情: the ticket, session, level and number bought, the total and the contact.
 */
public class TicketOrderDetailActivity extends BaseActivity {

    @BindView(R.id.tvContent)
    TextView tvContent;

    /**
     * The json, session and level arguments must be Gson JSON of InfoBean, SessionBean and
     * LevelBean; the total is a float and the count a string.
     */
    public static void launch(Context context, String json, String session, String level, float totalPrice, String num,
                              String name, String phone) {
        context.startActivity(new Intent(context, TicketOrderDetailActivity.class).putExtra("json", json).putExtra("session", session)
                .putExtra("level", level).putExtra("totalPrice", totalPrice).putExtra("num", num)
                .putExtra("name", name).putExtra("phone", phone));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_page);
    }

    @Override
    protected void initData() {
        // There is no request to wait for, so the loading layout is hidden at once.
        hideLoadingLayout();
        Gson gson = new Gson();
        // Each JSON extra must be present, because Gson returns null for a null string and the
        // fields are read below without a check.
        TicketDetailBean.DataBean.InfoBean info = gson.fromJson(getIntent().getStringExtra("json"), TicketDetailBean.DataBean.InfoBean.class);
        TicketDetailBean.DataBean.InfoBean.PricesBean.SessionBean session = gson.fromJson(getIntent().getStringExtra("session"),
                TicketDetailBean.DataBean.InfoBean.PricesBean.SessionBean.class);
        TicketDetailBean.DataBean.InfoBean.PricesBean.LevelBean level = gson.fromJson(getIntent().getStringExtra("level"),
                TicketDetailBean.DataBean.InfoBean.PricesBean.LevelBean.class);
        // The lines are: name; city and address; session; level with price and count; total;
        // contact. For example, a value of 80 with num "2" reads "80x2张". The total is the passed
        // float (0 if absent), not recomputed here.
        tvContent.setText(info.name + "\n" + info.city_name + " " + info.address + "\n"
                + session.name + "\n" + level.name + " " + level.currency + level.value + "x" + getIntent().getStringExtra("num") + "张\n"
                + getString(R.string.total_price) + getString(R.string.money_sign) + FormatUtil.setDoubleToString(getIntent().getFloatExtra("totalPrice", 0f)) + "\n"
                + getString(R.string.ticket_contact) + "：" + getIntent().getStringExtra("name") + " " + getIntent().getStringExtra("phone"));
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.ticket_order_detail);
    }

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    @Override
    protected void refreshNet() {
    }
}
