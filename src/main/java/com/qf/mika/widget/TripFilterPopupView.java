/*
 * Drop-down filter popup with three tag groups (minimum score, award level and business type) that
 * reports one selected index per group. The constructor stores the type list, the award list and
 * the callback. onCreate runs after the popup library inflates the layout from getImplLayoutId; it
 * binds the adapters in the order score, award, type and wires the buttons. Reset clears all three
 * groups, and confirm turns each group's selection into an index or -1 through getSelect, passes
 * them to the callback and dismisses. A tap on the root layout dismisses without reporting.
 */
package com.qf.mika.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eb.baselibrary.util.DisplayUtil;
import com.eb.baselibrary.util.OnMultiClickListener;
import com.lxj.xpopup.impl.PartShadowPopupView;
import com.qf.mika.R;
import com.qf.mika.bean.AwardListBean;
import com.qf.mika.util.XUtil;
import com.qf.mika.view.index.trip.TripIndexActivity;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class TripFilterPopupView extends PartShadowPopupView {

    private final Context context;
    LinearLayout llRoot;
    LinearLayout llReset;
    TextView tvConfirm;

    TagFlowLayout flowLayout0;
    TagFlowLayout flowLayout1;
    TagFlowLayout flowLayout2;

    List<AwardListBean.DataBean.InfoBean> listAward;
    List<TripIndexActivity.TripTypeBean> tripTypeBeanList;
    OnConfirmCallBack onConfirmCallBack;

    /**
     * The lists arrive as type then award, unlike the callback order. Both are used in onCreate
     * and must be non-null by then; a null callback makes confirm return without dismissing.
     */
    public TripFilterPopupView(Context context,List<TripIndexActivity.TripTypeBean> tripTypeBeanList, List<AwardListBean.DataBean.InfoBean> listAward,OnConfirmCallBack onConfirmCallBack) {
        super(context);
        this.context = context;
        this.tripTypeBeanList = tripTypeBeanList;
        this.listAward = listAward;
        this.onConfirmCallBack = onConfirmCallBack;

    }

    @Override
    protected void doDismissAnimation() {
        super.doDismissAnimation();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_trip_filter;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        llRoot = findViewById(R.id.llRoot);
        llReset = findViewById(R.id.llReset);
        tvConfirm = findViewById(R.id.tvConfirm);

        flowLayout0 = findViewById(R.id.flowLayout0);
        flowLayout1 = findViewById(R.id.flowLayout1);
        flowLayout2 = findViewById(R.id.flowLayout2);

        llRoot.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dismiss();
            }
        });


        initScore();
        initAward();
        initType();

        //重置
        llReset.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Each call with no positions empties one group, including any type preselected
                // from isCheck; the popup stays open.
                flowLayout0.getAdapter().setSelectedList();
                flowLayout1.getAdapter().setSelectedList();
                flowLayout2.getAdapter().setSelectedList();
            }
        });

        //确认
        tvConfirm.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (onConfirmCallBack == null) {
                    return;
                }

                // flowLayout2 (type) becomes tag, and flowLayout0 (score) becomes score.
                Set<Integer> selectedTags = flowLayout2.getSelectedList();
                Set<Integer> selectedAwards = flowLayout1.getSelectedList();
                Set<Integer> selectedScores = flowLayout0.getSelectedList();

                // Each value is a position in its own list: tag in tripTypeBeanList, award in
                // listAward, score in the three fixed options; e.g. selecting the second score tag
                // gives score 1, and an empty group gives -1.
                int tag = getSelect(selectedTags);
                int award = getSelect(selectedAwards);
                int score = getSelect(selectedScores);

                // Arguments go in score, award, tag order, matching OnConfirmCallBack rather than
                // the order they were computed.
                onConfirmCallBack.onCallBack(score,award,tag);

                dismiss();
            }
        });
    }

    //未选中返回-1，否则返回第一个选中项
    private int getSelect(Set<Integer> ids) {
        // With several tags selected in one group, only the first index from the set's iterator is
        // kept.
        if (ids.size() == 0) {
            return -1;
        }
        Iterator<Integer> iterator = ids.iterator();
        if (iterator.hasNext()){
            return iterator.next();
        }
        return 0;
    }

    /**
     * Type tags index into tripTypeBeanList; a checked type starts selected.
     */
    private void initType() {

        flowLayout2.setAdapter(new TagAdapter<TripIndexActivity.TripTypeBean>(tripTypeBeanList) {
            @Override
            public View getView(FlowLayout parent, int position, TripIndexActivity.TripTypeBean dictBean) {
                TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.flow_goods_size,
                        flowLayout2, false);

                // The label comes from the nested storeTypeBean, so each entry needs a non-null
                // storeTypeBean.
                tv.setText(dictBean.storeTypeBean.name);

                XUtil.setTextViewSizePx(tv, DisplayUtil.dip2px(getContext(),12));

                return tv;
            }

            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);

                TextView tv = (TextView) view;
                tv.setTextColor(Color.WHITE);
                tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_radiu6_main));

            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);

                TextView tv = (TextView) view;
                tv.setTextColor(getResources().getColor(R.color.color_text));
                tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_radiu6_e9ebec));
            }
        });
        // Preselection runs after setAdapter, passing each position whose isCheck flag is set to
        // the adapter as selected.
        for (int i = 0; i < tripTypeBeanList.size(); i++) {
            if (tripTypeBeanList.get(i).isCheck) {
                flowLayout2.getAdapter().setSelectedList(i);
            }
        }
    }

    private void initAward() {
        // Award tags show each entry's name; nothing is preselected here, so this group starts
        // empty.
        flowLayout1.setAdapter(new TagAdapter<AwardListBean.DataBean.InfoBean>(listAward) {
            @Override
            public View getView(FlowLayout parent, int position, AwardListBean.DataBean.InfoBean dictBean) {
                TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.flow_goods_size,
                        flowLayout1, false);

                tv.setText(dictBean.name);

                XUtil.setTextViewSizePx(tv, DisplayUtil.dip2px(getContext(),12));

                return tv;
            }

            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);

                TextView tv = (TextView) view;
                tv.setTextColor(Color.WHITE);
                tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_radiu6_main));

            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);

                TextView tv = (TextView) view;
                tv.setTextColor(getResources().getColor(R.color.color_text));
                tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_radiu6_e9ebec));
            }
        });
    }

    private void initScore() {

        // The options are rebuilt on each onCreate. The reported score is the option's index (0, 1
        // or 2), not the number shown on the tag.
        List<String> scores=new ArrayList<>();
        scores.add("≥3分");
        scores.add("≥4分");
        scores.add("≥5分");

        flowLayout0.setAdapter(new TagAdapter<String>(scores) {
            @Override
            public View getView(FlowLayout parent, int position, String dictBean) {
                TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.flow_goods_size,
                        flowLayout0, false);

                tv.setText(dictBean);

                XUtil.setTextViewSizePx(tv, DisplayUtil.dip2px(getContext(),12));

                return tv;
            }

            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);

                // Selected tags get white text and the main background; unSelected restores the
                // default text color and background. All three groups use the same pair.
                TextView tv = (TextView) view;
                tv.setTextColor(Color.WHITE);
                tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_radiu6_main));

            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);

                TextView tv = (TextView) view;
                tv.setTextColor(getResources().getColor(R.color.color_text));
                tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_radiu6_e9ebec));
            }
        });
    }

    /**
     * Each argument is a list position, or -1 when that group has no selection.
     */
    public interface OnConfirmCallBack{
        //score评分，award奖励等级，tag业务类型
        void onCallBack(int score,int award,int tag);
    }
}
