/*
 * Extends FoodCarTabViewGroup for carts that are not food. The constructor hides the container of
 * the inherited pickup-count row and wires a pickup-time row; a click on that row passes org_time
 * to the host through onPickUpTimeClick. setOnViewClickListener wraps the host listener so that
 * refreshStatus first shows the pickup-time row only when getType() is 2, then calls the host.
 * showPickUpTimeDialog builds two linked pickers of days and slots. Confirming writes the row
 * label, sets the inherited pickup_date to the slot's servetime and calls refreshStatus.
 */
package com.qf.mika.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.eb.baselibrary.dialog.DialogUtil;
import com.eb.baselibrary.util.AppManager;
import com.eb.baselibrary.util.OnMultiClickListener;
import com.qf.mika.R;
import com.qf.mika.bean.TakeOutTimesBean;
import com.qf.mika.util.PickViewUtil;

import java.util.List;

/**
 * The delivery/pickup header of a cart that is not food: FoodCarTabViewGroup without the group
 * dine-in rows. A pickup has the store's address, a phone and a pickup time, which the host fetches
 * on onPickUpTimeClick and hands to showPickUpTimeDialog; the time chosen is the pickup_date sent.
 */
public class GoodsCarTabViewGroup extends FoodCarTabViewGroup {

    /**
     * Visible only while getType() is 2, as the wrapped refreshStatus decides.
     */
    View rlPickUpTime;
    TextView tvPickUpTime;

    public GoodsCarTabViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((View) clPickUpNum.getParent()).setVisibility(GONE);
        rlPickUpTime = findViewById(R.id.rlPickUpTime);
        tvPickUpTime = findViewById(R.id.tvPickUpTime);
        rlPickUpTime.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (onViewClickListener != null) {
                    // org_time is an inherited field, read when the row is clicked, not when the
                    // view is built.
                    onViewClickListener.onPickUpTimeClick(org_time);
                }
            }
        });
    }

    /**
     * The pickup time row follows the tab: the host's listener is told after it.
     */
    @Override
    public void setOnViewClickListener(OnViewClickListener listener) {
        // The wrapper keeps the pickup row in step with the tab even though the host supplies only
        // its own listener; the other three calls pass straight through.
        super.setOnViewClickListener(new OnViewClickListener() {
            @Override
            public void onPickUpTimeClick(String time) {
                listener.onPickUpTimeClick(time);
            }

            @Override
            public void getPickUpList() {
                listener.getPickUpList();
            }

            @Override
            public void refreshStatus() {
                // Visibility is updated before the host hears refreshStatus, so the host sees the
                // row already matching the tab.
                rlPickUpTime.setVisibility(getType() == 2 ? VISIBLE : GONE);
                listener.refreshStatus();
            }

            @Override
            public void onExpressTargetTimeClick(String targetTime) {
                listener.onExpressTargetTimeClick(targetTime);
            }
        });
    }

    /**
     * The days and their slots in two pickers; the slot confirmed becomes pickup_date (seconds).
     */
    public void showPickUpTimeDialog(List<TakeOutTimesBean.DataBean.InfoBean> info) {
        // The dialog opens on AppManager's current activity, not on this view's context.
        DialogUtil.showBottomToTopDialog(AppManager.getAppManager().currentActivity(), true, new DialogUtil.InitDialogView() {
            @Override
            public void initView(Dialog dialog, View v) {
                NumberPickerView picker0 = v.findViewById(R.id.picker0);
                NumberPickerView picker1 = v.findViewById(R.id.picker1);
                ((TextView) v.findViewById(R.id.tvTitle)).setText(R.string.select_pick_up_time);
                // Day labels are each info entry's name, in the order given.
                String[] days = new String[info.size()];
                for (int i = 0; i < info.size(); i++) {
                    days[i] = info.get(i).name;
                }
                PickViewUtil.showPickDisplayData(picker0, days);
                // info must hold at least one day, because picker1 starts with the first day's
                // slots to match picker0's start.
                PickViewUtil.showPickDisplayData(picker1, times(info.get(0)));
                picker0.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                        // picker0's new value is used as the index into info, so the slot picker
                        // always shows the days' slots at that position.
                        PickViewUtil.showPickDisplayData(picker1, times(info.get(newVal)));
                    }
                });
                v.findViewById(R.id.tvConfirm).setOnClickListener(view -> {
                    dialog.dismiss();
                    // The label joins the two shown texts: day "Today" and slot "12:00" give
                    // "Today 12:00".
                    tvPickUpTime.setText(picker0.getContentByCurrValue() + " " + picker1.getContentByCurrValue());
                    // Both picker values serve as indices, first into info and then into that
                    // day's list; the slot's servetime is stored as a string.
                    pickup_date = info.get(picker0.getValue()).list.get(picker1.getValue()).servetime + "";
                    if (onViewClickListener != null) {
                        // Goes through the wrapped listener, so the pickup row's visibility is
                        // checked again before the host updates.
                        onViewClickListener.refreshStatus();
                    }
                });
            }

            @Override
            public int getLayoutId() {
                return R.layout.dialog_choose_time;
            }

            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Slot labels of one day, taken from the time of each list entry in list order.
     */
    private static String[] times(TakeOutTimesBean.DataBean.InfoBean day) {
        String[] times = new String[day.list.size()];
        for (int i = 0; i < times.length; i++) {
            times[i] = day.list.get(i).time;
        }
        return times;
    }

    /** Delivery only. */
    public void hideZiti() {
        // Hides the pickup tab and its indicator; the current type is left unchanged.
        tvZiTi.setVisibility(GONE);
        triangleViewZiTi.setVisibility(GONE);
    }

    /** Pickup only. */
    public void hideWaimai() {
        // Type 2 is set before the delivery tab is hidden, so the view sits on the pickup tab that
        // stays visible.
        setType(2);
        tvWaiMai.setVisibility(GONE);
        triangleViewWaiMai.setVisibility(GONE);
    }
}
