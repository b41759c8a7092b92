/*
 * Fills the header from the StoreDetailBean info passed as the "infoBean" argument, then sets up
 * the review list and asks StoreController for that store's reviews by its id. Without arguments
 * nothing is filled and no request is made. The adapter's list is refilled in place when the
 * reviews arrive.
 */
package com.qf.mika.view.index.store;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.eb.baselibrary.http.onCallBack;
import com.eb.baselibrary.view.BaseFragment;
import com.qf.mika.R;
import com.qf.mika.bean.StoreCommentBean;
import com.qf.mika.bean.StoreDetailBean;
import com.qf.mika.http.StoreController;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价: the store's ratings as its detail gives them, then its reviews from the backend (user,
 * stars, text, a picture, date), newest first.
 */
public class StoreCommentFragment extends BaseFragment {

    @BindView(R.id.tvScore)
    TextView tvScore;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    final List<StoreCommentBean.DataBean.InfoBean> listComment = new ArrayList<>();

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_store_comment;
    }

    @Override
    protected void initData() {
        if (getArguments() == null) return;
        StoreDetailBean.DataBean.InfoBean infoBean = (StoreDetailBean.DataBean.InfoBean) getArguments().getSerializable("infoBean");
        // Example: stars 4.5 with evaluate_count 12 gives "商家评分 4.5  (12条", then the evaluate
        // string and ")".
        tvScore.setText("商家评分 " + infoBean.stars + "  (" + infoBean.evaluate_count + "条" + getString(R.string.evaluate) + ")");
        // Without evaluate, the detail line keeps its text from the layout.
        if (infoBean.evaluate != null) {
            tvDetail.setText("口味 " + infoBean.evaluate.taste_star + "   包装 " + infoBean.evaluate.packaging_star
                    + "   配送 " + infoBean.evaluate.distribution_star);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        CommonAdapter<StoreCommentBean.DataBean.InfoBean> adapter = new CommonAdapter<StoreCommentBean.DataBean.InfoBean>(getActivity(), R.layout.item_find_store_comment, listComment) {
            @Override
            protected void convert(ViewHolder holder, StoreCommentBean.DataBean.InfoBean bean, int position) {
                holder.setText(R.id.tvName, bean.user.user_nickname);
                // overall_star is formatted into the comment_stars string.
                holder.setText(R.id.tvScore, getString(R.string.comment_stars, bean.overall_star));
                holder.setText(R.id.tvContent, bean.comment);
                holder.setText(R.id.tvTime, bean.addtime);
                // The picture is hidden when there are no pics, and only the first one is shown.
                holder.setGone(R.id.iv, bean.pics.isEmpty());
                if (!bean.pics.isEmpty()) holder.setImageViewByGlide(R.id.iv, bean.pics.get(0), R.drawable.icon_mika);
            }
        };
        recyclerView.setAdapter(adapter);
        new StoreController().getCommentList(infoBean.id, this, new onCallBack<StoreCommentBean>() {
            @Override
            public void onSuccess(StoreCommentBean bean) {
                listComment.clear();
                listComment.addAll(bean.data.info.get(0));
                // The empty layout is set only after an answer, so no empty view shows before
                // then.
                adapter.setEmptyLayoutId(R.layout.layout_empty);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String errorMsg) {
                // After a failure the empty layout is never set, so the list area stays blank.
                showErrorToast(errorMsg);
            }
        });
    }
}
