/*
 * Drop-down filter popup that lists destination areas as selectable tags and reports one chosen
 * area index. The constructor only stores the list and the callback. When the popup library calls
 * onCreate after inflating the layout from getImplLayoutId, the views are looked up, the tag
 * adapter is bound and the buttons are wired. Reset clears the selection; confirm turns it into
 * one index through getSelect, passes it to OnConfirmCallBack and dismisses; a tap on the root
 * layout dismisses without reporting.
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
import com.qf.mika.bean.TripHomeDataBean;
import com.qf.mika.util.XUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class TripAreaPopupView extends PartShadowPopupView {

    private final Context context;
    LinearLayout llRoot;
    LinearLayout llReset;
    TextView tvConfirm;

    TagFlowLayout flowLayout0;

    List<TripHomeDataBean.DataBean.InfoBean.DestBean> listArea;
    OnConfirmCallBack onConfirmCallBack;

    /**
     * Views do not exist until onCreate, so listArea must be non-null by then. A null callback
     * makes confirm return without dismissing.
     */
    public TripAreaPopupView(Context context, List<TripHomeDataBean.DataBean.InfoBean.DestBean> listArea,OnConfirmCallBack onConfirmCallBack) {
        super(context);
        this.context = context;
        this.listArea = listArea;
        this.onConfirmCallBack = onConfirmCallBack;

    }

    @Override
    protected void doDismissAnimation() {
        super.doDismissAnimation();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_trip_area;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        llRoot = findViewById(R.id.llRoot);
        llReset = findViewById(R.id.llReset);
        tvConfirm = findViewById(R.id.tvConfirm);

        flowLayout0 = findViewById(R.id.flowLayout0);

        llRoot.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dismiss();
            }
        });

        initArea();

        //重置
        llReset.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Calling setSelectedList with no positions empties the selection; the popup stays
                // open.
                flowLayout0.getAdapter().setSelectedList();

            }
        });

        //确认
        tvConfirm.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (onConfirmCallBack == null) {
                    return;
                }

                Set<Integer> selectedAreas = flowLayout0.getSelectedList();

                // Example: with the tag at position 2 selected, area is 2; with nothing selected
                // it is -1, and the callback still receives it.
                int area = getSelect(selectedAreas);

                onConfirmCallBack.onCallBack(area);

                dismiss();
            }
        });
    }

    private void initArea() {
        flowLayout0.setAdapter(new TagAdapter<TripHomeDataBean.DataBean.InfoBean.DestBean>(listArea) {
            @Override
            public View getView(FlowLayout parent, int position, TripHomeDataBean.DataBean.InfoBean.DestBean dictBean) {
                // Each tag is a TextView inflated from the shared tag layout, labelled with the
                // area name and given a 12dp text size converted to pixels.
                TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.flow_goods_size,
                        flowLayout0, false);

                tv.setText(dictBean.name);

                XUtil.setTextViewSizePx(tv, DisplayUtil.dip2px(getContext(), 12));

                return tv;
            }

            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);

                // onSelected and unSelected swap text color and background, so the adapter's
                // selection state drives the look of each tag.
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

    //未选中返回-1，否则返回第一个选中项
    private int getSelect(Set<Integer> ids) {
        // With several tags selected, only the first index the set's iterator yields is used and
        // the rest are ignored.
        if (ids.size() == 0) {
            return -1;
        }
        Iterator<Integer> iterator = ids.iterator();
        if (iterator.hasNext()) {
            return iterator.next();
        }
        return 0;
    }

    public interface OnConfirmCallBack {
        void onCallBack(int area);
    }
}
