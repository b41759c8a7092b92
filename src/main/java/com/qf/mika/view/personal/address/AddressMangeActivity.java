/*
 * Lists the user's saved addresses in two modes chosen by the boolean "isSelect" extra. In select
 * mode a row tap turns the AddressBean into Gson JSON, posts it as a "select_address" MessageEvent
 * and finishes. Otherwise the tap opens AddressAddActivity on that address. The row's edit link
 * also opens that address, and the bottom button opens AddressAddActivity with null. getData
 * reloads the whole list from PersonalController, once at start and again on each
 * "refresh_address" event received in handlerEventMessage.
 */
package com.qf.mika.view.personal.address;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.http.onCallBack;
import com.eb.baselibrary.util.OnMultiClickListener;
import com.eb.baselibrary.view.BaseActivity;
import com.google.gson.Gson;
import com.qf.mika.R;
import com.qf.mika.bean.AddressBean;
import com.qf.mika.bean.AddressListBean;
import com.qf.mika.http.PersonalController;
import com.qf.mika.widget.BottomButtonView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;

/**
 * 地址管理：the user's saved addresses. In select mode a tap hands the address back as
 * "select_address" (AddressBean JSON) and closes; otherwise a tap edits it.
 */
public class AddressMangeActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tvBottomBtn)
    BottomButtonView tvBottomBtn;

    /**
     * Shared by the adapter, the row click handler and getData; getData replaces its contents, so
     * a clicked position indexes the list as last loaded.
     */
    private final List<AddressBean> list = new ArrayList<>();
    private CommonAdapter<AddressBean> adapter;
    /**
     * Created on the first getData call and reused by later reloads.
     */
    private PersonalController personalController;

    /**
     * With isSelect true a row tap returns the address instead of opening it for editing.
     */
    public static void launch(Context context, boolean isSelect) {
        context.startActivity(new Intent(context, AddressMangeActivity.class).putExtra("isSelect", isSelect));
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
        return getString(isSelect() ? R.string.select_address : R.string.address_manage);
    }

    /**
     * Read from the intent on every call rather than cached; it is false when the extra is absent.
     */
    private boolean isSelect() {
        return getIntent().getBooleanExtra("isSelect", false);
    }

    @Override
    protected void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonAdapter<AddressBean>(this, R.layout.item_personal_list, list) {
            @Override
            protected void convert(ViewHolder holder, AddressBean bean, int position) {
                // Builds the bracketed tag from the default flag and the user tag: is_default 1
                // with tag "home" gives "[<default text> home]", while is_default 0 with no tag
                // adds no brackets.
                String tag = bean.is_default == 1 ? getString(R.string.default_address) : "";
                if (!TextUtils.isEmpty(bean.tag)) tag = TextUtils.isEmpty(tag) ? bean.tag : tag + " " + bean.tag;
                holder.setText(R.id.tv0, bean.name + "  " + bean.mobile + (TextUtils.isEmpty(tag) ? "" : "  [" + tag + "]"));
                holder.setText(R.id.tv1, bean.place + " " + bean.addr);
                // The edit link shows in both modes, so in select mode an address can still be
                // edited without being chosen.
                holder.setVisible(R.id.tvEdit, true);
                holder.getView(R.id.tvEdit).setOnClickListener(v -> AddressAddActivity.launch(getActivity(), bean));
            }
        };
        adapter.setEmptyLayoutId(R.layout.layout_empty);
        adapter.setOnItemClickListener((view, holder, position) -> {
            AddressBean bean = list.get(position);
            if (isSelect()) {
                MessageEvent event = new MessageEvent("select_address");
                // The receiver gets the address only as AddressBean JSON in the event text.
                event.setText(new Gson().toJson(bean));
                EventBus.getDefault().post(event);
                finish();
            } else {
                AddressAddActivity.launch(getActivity(), bean);
            }
        });
        recyclerView.setAdapter(adapter);
        tvBottomBtn.setVisibility(View.VISIBLE);
        tvBottomBtn.setText(getString(R.string.add_address));
        tvBottomBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                AddressAddActivity.launch(getActivity(), null);
            }
        });
        hideLoadingLayout();
        getData();
    }

    private void getData() {
        if (personalController == null) {
            personalController = new PersonalController();
        }
        // getAddressList is called with 0 and 0 as given; onSuccess clears before adding, so a
        // reload replaces the rows instead of duplicating them.
        personalController.getAddressList(0, 0, this, new onCallBack<AddressListBean>() {
            @Override
            public void onSuccess(AddressListBean bean) {
                list.clear();
                list.addAll(bean.data.info);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String errorMsg) {
                showErrorToast(errorMsg);
            }
        });
    }

    @Override
    public void handlerEventMessage(MessageEvent event) {
        super.handlerEventMessage(event);
        // On "refresh_address" the whole list is fetched again; other events are handled only by
        // the base class.
        if (event.getMessage().equals("refresh_address")) {
            getData();
        }
    }
}
