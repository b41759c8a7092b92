package com.qf.mika.view.index.store;

import android.widget.TextView;

import butterknife.BindView;

import com.eb.baselibrary.view.BaseFragment;
import com.qf.mika.R;
import com.qf.mika.bean.StoreDetailBean;

/**
 * 评价: the store's ratings as its detail gives them.
 */
public class StoreCommentFragment extends BaseFragment {

    @BindView(R.id.tvScore)
    TextView tvScore;
    @BindView(R.id.tvDetail)
    TextView tvDetail;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_store_comment;
    }

    @Override
    protected void initData() {
        if (getArguments() == null) return;
        StoreDetailBean.DataBean.InfoBean infoBean = (StoreDetailBean.DataBean.InfoBean) getArguments().getSerializable("infoBean");
        tvScore.setText("商家评分 " + infoBean.stars + "  (" + infoBean.evaluate_count + "条" + getString(R.string.evaluate) + ")");
        if (infoBean.evaluate != null) {
            tvDetail.setText("口味 " + infoBean.evaluate.taste_star + "   包装 " + infoBean.evaluate.packaging_star
                    + "   配送 " + infoBean.evaluate.distribution_star);
        }
    }
}
