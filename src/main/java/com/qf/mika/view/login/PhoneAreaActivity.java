/*
 * Lists area codes read from the bundled phone_area.json asset and returns the tapped one to the
 * caller. initData parses the whole file with Gson into PhoneAreaBean and binds its list to a
 * RecyclerView that shows the city and "+code". The click handler indexes the same list, so the
 * row position and the returned entry match. Callers must start it for a result with their own
 * request code.
 */
package com.qf.mika.view.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.eb.baselibrary.view.BaseActivity;
import com.google.gson.Gson;
import com.qf.mika.R;
import com.qf.mika.bean.PhoneAreaBean;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * 选择手机号区号（assets/phone_area.json）；点选后以 extra "code" 返回
 */
public class PhoneAreaActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    public static void launch(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, PhoneAreaActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_area);
    }

    @Override
    protected void initData() {
        PhoneAreaBean bean;
        // try-with-resources closes the reader whether parsing succeeds or fails. A missing or
        // unreadable asset is rethrown unchecked, which ends the screen with a crash instead of an
        // empty list.
        try (Reader reader = new InputStreamReader(getAssets().open("phone_area.json"), StandardCharsets.UTF_8)) {
            bean = new Gson().fromJson(reader, PhoneAreaBean.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        CommonAdapter<PhoneAreaBean.ListBean> adapter = new CommonAdapter<PhoneAreaBean.ListBean>(this, R.layout.item_phone_area, bean.list) {
            @Override
            protected void convert(ViewHolder holder, PhoneAreaBean.ListBean item, int position) {
                holder.setText(R.id.tvCity, item.city);
                holder.setText(R.id.tvCode, "+" + item.code);
            }
        };
        adapter.setOnItemClickListener((view, holder, position) -> {
            // Only a tap sets a result. It carries the bare code without "+", e.g. "12", and the
            // screen finishes at once.
            setResult(RESULT_OK, new Intent().putExtra("code", bean.list.get(position).code));
            finish();
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.select_area_code);
    }

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    @Override
    protected void refreshNet() {
    }
}
