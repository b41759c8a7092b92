/*
 * Shows the help questions as rows of title and answer. initData wires the adapter to the list
 * field and hides the loading layout. It then fetches the questions from PersonalController in one
 * request and appends them. A failed request only shows a toast and leaves the list empty.
 */
package com.qf.mika.view.personal.question;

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
import com.qf.mika.bean.HelpQuestionBean;
import com.qf.mika.http.PersonalController;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;

/**
 * 服务中心: the common questions with their answers.
 */
public class HelpQuestionActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Filled once by the request; the adapter holds this same list, so notifyDataSetChanged after
     * addAll is what makes the new rows appear.
     */
    private final List<HelpQuestionBean.DataBean.InfoBean> list = new ArrayList<>();

    public static void launch(Context context) {
        context.startActivity(new Intent(context, HelpQuestionActivity.class));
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
        return getString(R.string.help_center);
    }

    @Override
    protected void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        CommonAdapter<HelpQuestionBean.DataBean.InfoBean> adapter = new CommonAdapter<HelpQuestionBean.DataBean.InfoBean>(this, R.layout.item_personal_list, list) {
            @Override
            protected void convert(ViewHolder holder, HelpQuestionBean.DataBean.InfoBean bean, int position) {
                // The title goes on the first line and the content, the answer, on the second.
                holder.setText(R.id.tv0, bean.title);
                holder.setText(R.id.tv1, bean.content);
            }
        };
        adapter.setEmptyLayoutId(R.layout.layout_empty);
        recyclerView.setAdapter(adapter);
        // Hidden before the request, so the empty list shows while the questions load.
        hideLoadingLayout();
        new PersonalController().getHelpQuestionList(this, new onCallBack<HelpQuestionBean>() {
            @Override
            public void onSuccess(HelpQuestionBean bean) {
                // Appends without clearing; here the list receives only this one response, made
                // from initData.
                list.addAll(bean.data.info);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String errorMsg) {
                showErrorToast(errorMsg);
            }
        });
    }
}
