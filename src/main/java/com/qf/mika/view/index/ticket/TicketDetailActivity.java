/*
 * Loads one ticket for the "id" extra, fills in its name, address and tags, and builds two tag
 * rows: one session per info.prices entry, then the levels of the picked session. The session and
 * level fields hold the picked indexes into info.prices and into that session's level list, and
 * num holds the count. Picking a session rebuilds the level row, and picking a level recomputes
 * the total. Buy sends the info, session and level as JSON to checkout with the total and the
 * count. A failed load shows the error and closes the screen.
 */
package com.qf.mika.view.index.ticket;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.eb.baselibrary.http.onCallBack;
import com.eb.baselibrary.util.FormatUtil;
import com.eb.baselibrary.view.BaseActivity;
import com.google.gson.Gson;
import com.qf.mika.R;
import com.qf.mika.bean.TicketDetailBean;
import com.qf.mika.http.TicketController;
import com.qf.mika.interfaceutil.SelectedPosition;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;

/**
 * 门票详情: pick a session, a level and how many, then check out. The first session and level
 * start picked.
 */
public class TicketDetailActivity extends BaseActivity {

    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.tvTags)
    TextView tvTags;
    @BindView(R.id.flowSession)
    TagFlowLayout flowSession;
    @BindView(R.id.flowLevel)
    TagFlowLayout flowLevel;
    @BindView(R.id.tvMinus)
    TextView tvMinus;
    @BindView(R.id.tvNum)
    TextView tvNum;
    @BindView(R.id.tvPlus)
    TextView tvPlus;
    @BindView(R.id.tvTotalPrice)
    TextView tvTotalPrice;
    @BindView(R.id.tvBuy)
    TextView tvBuy;

    /**
     * Null until the detail arrives; buy checks it, so a tap before the response does nothing.
     */
    TicketDetailBean.DataBean.InfoBean info;
    /**
     * Index into info.prices of the picked session.
     */
    int session;
    /**
     * Index into the picked session's level list.
     */
    int level;
    int num = 1;

    public static void launch(Context context, String id) {
        context.startActivity(new Intent(context, TicketDetailActivity.class).putExtra("id", id));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_detail);
    }

    @Override
    protected void initData() {
        tvMinus.setOnClickListener(v -> {
            // The count never drops below 1: at 1, max(1, 0) keeps it at 1.
            num = Math.max(1, num - 1);
            showTotal();
        });
        tvPlus.setOnClickListener(v -> {
            num++;
            showTotal();
        });
        tvBuy.setOnClickListener(v -> {
            if (info == null) {
                return;
            }
            TicketDetailBean.DataBean.InfoBean.PricesBean prices = info.prices.get(session);
            Gson gson = new Gson();
            // The beans travel as Gson JSON strings in intent extras; the total is computed at the
            // moment of the tap from the current picks.
            TicketCheckOutActivity.launch(getActivity(), gson.toJson(info), gson.toJson(prices.session), gson.toJson(prices.level.get(level)),
                    total(), "" + num);
        });
        new TicketController().getDetail(getIntent().getStringExtra("id"), this, new onCallBack<TicketDetailBean>() {
            @Override
            public void onSuccess(TicketDetailBean bean) {
                hideLoadingLayout();
                info = bean.data.info;
                tvName.setText(info.name);
                tvAddress.setText(info.city_name + " " + info.address);
                tvTags.setText(TextUtils.join(" · ", info.tags));
                List<String> sessions = new ArrayList<>();
                for (TicketDetailBean.DataBean.InfoBean.PricesBean prices : info.prices) {
                    sessions.add(prices.session.name);
                }
                flowSession.setAdapter(tags(flowSession, sessions, position -> {
                    // A different session may have fewer levels, so the level goes back to the
                    // first one. For example, level 2 on session 0, then picking session 1, gives
                    // level 0. Picking the same session again keeps the level.
                    if (position != session) {
                        level = 0;
                    }
                    session = position;
                    showLevels();
                }));
                // Preselecting index 0 is what picks the first session, and through onSelected it
                // runs the callback above, which builds the level row.
                flowSession.getAdapter().setSelectedList(0);
            }

            @Override
            public void onFail(String errorMsg) {
                showErrorToast(errorMsg);
                finish();
            }
        });
    }

    /**
     * Replaces the level row's adapter on each call so it lists only the current session's levels,
     * labelled as name, currency and value, then reselects the current level index (0 after a
     * session change). That reselection runs the level callback, which is where the first total is
     * shown.
     */
    private void showLevels() {
        List<String> levels = new ArrayList<>();
        for (TicketDetailBean.DataBean.InfoBean.PricesBean.LevelBean one : info.prices.get(session).level) {
            levels.add(one.name + " " + one.currency + one.value);
        }
        flowLevel.setAdapter(tags(flowLevel, levels, position -> {
            level = position;
            showTotal();
        }));
        flowLevel.getAdapter().setSelectedList(level);
    }

    private float total() {
        // The picked level's value times the count; for example, a value of 12.5 with num 3 gives
        // 37.5.
        return Float.valueOf(info.prices.get(session).level.get(level).value) * num;
    }

    private void showTotal() {
        tvNum.setText("" + num);
        tvTotalPrice.setText(getString(R.string.money_sign) + FormatUtil.setDoubleToString(total()));
    }

    /** Tags of which one is picked: tapping another picks it, tapping the picked one keeps it. */
    private TagAdapter<String> tags(TagFlowLayout layout, List<String> names, SelectedPosition onSelected) {
        return new TagAdapter<String>(names) {
            @Override
            public View getView(FlowLayout parent, int position, String name) {
                TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.flow_goods_size, layout, false);
                tv.setText(name);
                return tv;
            }

            @Override
            public void onSelected(int position, View view) {
                ((TextView) view).setTextColor(Color.WHITE);
                view.setBackgroundResource(R.drawable.bg_radiu6_main);
                // Runs for programmatic preselection as well as for taps, so the index fields
                // always follow what is highlighted.
                onSelected.onSelected(position);
            }

            @Override
            public void unSelected(int position, View view) {
                ((TextView) view).setTextColor(getResources().getColor(R.color.color_text));
                view.setBackgroundResource(R.drawable.bg_radiu6_e9ebec);
                // The check is posted so that it runs after the layout has finished changing the
                // selection. If nothing is picked then, the same tag is selected again, and its
                // onSelected reruns the callback with the unchanged position.
                layout.post(() -> {
                    if (layout.getSelectedList().isEmpty()) {
                        setSelectedList(position);
                    }
                });
            }
        };
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.ticket_detail);
    }

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    @Override
    protected void refreshNet() {
    }
}
