/*
 * Offers a place picker built from the last location stored in the UserUtil singleton. initData
 * adds one SelectMapAddressEventBean from that location's lat, lng, route and address when the
 * address is non-empty. No request is made. A row tap posts the bean as Gson JSON in a
 * "select_map_address" MessageEvent on the default EventBus and finishes, so the caller gets the
 * choice from that event.
 */
package com.qf.mika.view.personal.address;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.util.UserUtil;
import com.eb.baselibrary.view.BaseActivity;
import com.google.gson.Gson;
import com.qf.mika.R;
import com.qf.mika.bean.SelectMapAddressEventBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;

/**
 * Picks a place: the places known here (the last location), one tap hands it back as
 * "select_map_address" (SelectMapAddressEventBean JSON) and closes.
 */
public class MapSearch5Activity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Holds at most one entry, added in initData before the adapter is created.
     */
    private final List<SelectMapAddressEventBean> list = new ArrayList<>();

    public static void launch(Context context) {
        context.startActivity(new Intent(context, MapSearch5Activity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_list);
    }

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    @Override
    protected void refreshNet() {
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.address_location);
    }

    @Override
    protected void initData() {
        UserUtil user = UserUtil.getInstanse();
        // With no stored address the list stays empty and nothing can be picked.
        if (!TextUtils.isEmpty(user.getLastLocationAddress())) {
            // The constructor takes lat before lng, then route and address.
            list.add(new SelectMapAddressEventBean(user.getLastLocationLat(), user.getLastLocationLng(),
                    user.getLastLocationAddressRoute(), user.getLastLocationAddress()));
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        CommonAdapter<SelectMapAddressEventBean> adapter = new CommonAdapter<SelectMapAddressEventBean>(this, R.layout.item_personal_list, list) {
            @Override
            protected void convert(ViewHolder holder, SelectMapAddressEventBean bean, int position) {
                holder.setText(R.id.tv0, bean.selectName);
                holder.setText(R.id.tv1, bean.selectAddress);
            }
        };
        adapter.setEmptyLayoutId(R.layout.layout_empty);
        adapter.setOnItemClickListener((view, holder, position) -> {
            MessageEvent event = new MessageEvent("select_map_address");
            // position indexes list directly; the bean is sent whole as JSON in the event text.
            event.setText(new Gson().toJson(list.get(position)));
            EventBus.getDefault().post(event);
            // The page finishes right after posting, so it does not stay on the back stack once a
            // place is chosen.
            finish();
        });
        recyclerView.setAdapter(adapter);
        hideLoadingLayout();
    }
}
