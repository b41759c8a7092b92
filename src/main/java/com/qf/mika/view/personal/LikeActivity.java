/*
 * Lists the stores the user has liked, or an empty footprint list, chosen by the isLike extra.
 * Both modes set up the same adapter with the empty layout. Only the like mode then requests page
 * 1 through getMerchantStoreLike and appends the first group of the response. Failures show a
 * toast and leave the list as it was.
 */
package com.qf.mika.view.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.eb.baselibrary.http.onCallBack;
import com.eb.baselibrary.view.BaseActivity;
import com.qf.mika.R;
import com.qf.mika.bean.LikeAndFootBean;
import com.qf.mika.bean.MerchantStoreLikeBean;
import com.qf.mika.http.PersonalController;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;

/**
 * 我的收藏 (isLike) or 足迹: the stores the user liked.
 */
public class LikeActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Appended to once, on success; each row shows only the entry's name.
     */
    private final List<LikeAndFootBean> list = new ArrayList<>();

    public static void launch(Context context, boolean isLike) {
        context.startActivity(new Intent(context, LikeActivity.class).putExtra("isLike", isLike));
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
        // A missing extra counts as isLike true, matching the check in initData.
        return getString(getIntent().getBooleanExtra("isLike", true) ? R.string.my_like : R.string.my_foot);
    }

    @Override
    protected void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        CommonAdapter<LikeAndFootBean> adapter = new CommonAdapter<LikeAndFootBean>(this, R.layout.item_personal_list, list) {
            @Override
            protected void convert(ViewHolder holder, LikeAndFootBean bean, int position) {
                holder.setText(R.id.tv0, bean.name);
            }
        };
        adapter.setEmptyLayoutId(R.layout.layout_empty);
        recyclerView.setAdapter(adapter);
        hideLoadingLayout();
        // Footprint mode stops here, so it shows only the empty layout.
        if (!getIntent().getBooleanExtra("isLike", true)) return;
        // The method string and page 1 are passed to PersonalController as they are.
        new PersonalController().getMerchantStoreLike("App.MerchantStoreLike.Index", 1, this, new onCallBack<MerchantStoreLikeBean>() {
            @Override
            public void onSuccess(MerchantStoreLikeBean bean) {
                // info is a list of lists, and only its first inner list is shown.
                list.addAll(bean.data.info.get(0));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String errorMsg) {
                showErrorToast(errorMsg);
            }
        });
    }
}
