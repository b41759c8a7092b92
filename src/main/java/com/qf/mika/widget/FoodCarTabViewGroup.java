/*
 * Shows an order cart's delivery-or-pickup panel and collects the values the order needs from the
 * user. Type 1 is delivery and type 2 is pickup. init inflates one layout and wires every click;
 * choices land in plain fields that the host reads through the getters. The host pushes data in
 * through setters such as setDateTime, setPickUpList, setExpressTarget and setAddAddressResult.
 * Most changes call OnViewClickListener.refreshStatus so the host can re-check the order, so
 * setOnViewClickListener should come before those setters or their callbacks are skipped. Dialogs
 * and toasts go to AppManager's current activity, which the toast calls cast to BaseToastActivity.
 */
package com.qf.mika.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.MultiItemTypeAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.eb.baselibrary.dialog.DialogUtil;
import com.eb.baselibrary.util.AppManager;
import com.eb.baselibrary.util.DisplayUtil;
import com.eb.baselibrary.util.OnMultiClickListener;
import com.eb.baselibrary.util.PhoneUtil;
import com.eb.baselibrary.util.TimeUtil;
import com.eb.baselibrary.util.UserUtil;
import com.eb.baselibrary.view.BaseToastActivity;
import com.eb.baselibrary.widget.TriangleView;
import com.eb.baselibrary.widget.TriangleView2;
import com.qf.mika.R;
import com.qf.mika.bean.AddressBean;
import com.qf.mika.bean.StoreDetailBean;
import com.qf.mika.bean.TakeOutTimesBean;
import com.qf.mika.util.PickViewUtil;
import com.qf.mika.util.XUtil;
import com.qf.mika.view.personal.address.AddressMangeActivity;
import com.qf.mika.view.personal.address.SaveReceiptAddressActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds all selection state in fields of this view. The tab visuals come only from the layout
 * until a tab is tapped or setType(2) runs, even though type already starts at 1.
 */
public class FoodCarTabViewGroup extends RelativeLayout {

    OnViewClickListener onViewClickListener;
    TextView tvWaiMai;
    TextView tvZiTi;
    TriangleView triangleViewZiTi;
    TriangleView2 triangleViewWaiMai;
    TextView tvTagetTime;
    TextView tvAddAddress;
    /**
     * Set only by setAddAddressResult. init may fill addressId from UserUtil without setting this,
     * so tvAddAddress can still open the add screen while clAddress opens the manage screen.
     */
    AddressBean currentAddressBean;
    ConstraintLayout clAddress;
    TextView tvName;
    RelativeLayout rlTagetTime;
    /**
     * 1 means delivery and 2 means pickup. Changed by the two tab clicks and by setType.
     */
    int type = 1;
    TextView tvZiTiAddress;
    RelativeLayout rlGroup;
    ConstraintLayout clZiTiAddress;
    ConstraintLayout clPickUpPhone;
    ConstraintLayout clPickUpName;
    ConstraintLayout clPickUpNum;
    TextView tvGroupName;
    TextView tvZiTiPhone;
    TextView tvAddress;
    TextView tvUserAdd;
    TextView tvUserSub;
    TextView tvUserNum;
    /**
     * 0 means no address is chosen. clAddress uses it to choose between adding an address and
     * managing addresses.
     */
    int addressId;
    String scheduled_time; //快速配送时间
    String pickup_date; //自提时间取的时间
    String pickup_time; //自提时间取的时间
    String pickup_phone; //自提联系人的电话
    String pickup_name; //自提店联系人的名称
    RecyclerView recyclerViewDate; //选择时间
    RecyclerView recyclerViewTime; //选择时间
    List<GroupDate> listDate; //所有日期数据
    List<StoreDetailBean.DataBean.InfoBean.GroupTimesBean> listTime; //所有时间段数据
    CommonAdapter<GroupDate> adapterDate;
    CommonAdapter<StoreDetailBean.DataBean.InfoBean.GroupTimesBean> adapterTime;
    ConstraintLayout clPickUpDate;
    ConstraintLayout clPickUpTime;
    /**
     * Id given by the host in setExpressTarget, passed back when the time row is tapped.
     */
    String org_time;
    /**
     * Stay 0.0 until setStoreLocation runs. They are passed to the add-address screen.
     */
    double store_lng;
    double store_lat;

    public FoodCarTabViewGroup(Context context) {
        this(context, null);
    }

    public FoodCarTabViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors lead here, so init runs exactly once per instance.
     */
    public FoodCarTabViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // With a null root, the layout's root layout_* attributes are dropped and addView gives
        // the child default params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_food_goods_car_tab, null);
        addView(view);
        tvWaiMai = view.findViewById(R.id.tvWaiMai);
        tvZiTi = view.findViewById(R.id.tvZiTi);
        triangleViewZiTi = view.findViewById(R.id.triangleViewZiTi);
        triangleViewWaiMai = view.findViewById(R.id.triangleViewWaiMai);
        tvTagetTime = view.findViewById(R.id.tvTagetTime);
        tvAddAddress = view.findViewById(R.id.tvAddAddress);
        clAddress = view.findViewById(R.id.clAddress);
        tvName = view.findViewById(R.id.tvName);
        rlTagetTime = view.findViewById(R.id.rlTagetTime);
        tvZiTiAddress = view.findViewById(R.id.tvZiTiAddress);
        rlGroup = view.findViewById(R.id.rlGroup);
        clZiTiAddress = view.findViewById(R.id.clZiTiAddress);
        clPickUpPhone = view.findViewById(R.id.clPickUpPhone);
        clPickUpName = view.findViewById(R.id.clPickUpName);
        clPickUpNum = view.findViewById(R.id.clPickUpNum);
        tvGroupName = view.findViewById(R.id.tvGroupName);
        tvZiTiPhone = view.findViewById(R.id.tvZiTiPhone);
        tvAddress = view.findViewById(R.id.tvAddress);
        tvUserAdd = view.findViewById(R.id.tvUserAdd);
        tvUserSub = view.findViewById(R.id.tvUserSub);
        tvUserNum = view.findViewById(R.id.tvUserNum);
        clPickUpDate = view.findViewById(R.id.clPickUpDate);
        recyclerViewDate = view.findViewById(R.id.recyclerViewDate);
        clPickUpTime = view.findViewById(R.id.clPickUpTime);
        recyclerViewTime = view.findViewById(R.id.recyclerViewTime);
        // Both adapters and their lists must exist before setDateTime calls notifyDataSetChanged
        // on them.
        initRecyclerViewDate();
        initRecyclerViewTime();
        //数量+
        tvUserAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count lives only as the text of tvUserNum, and getPickup_Num reads it back.
                // Tapping at 99 does nothing, so the count stops there.
                int n = Integer.valueOf(tvUserNum.getText().toString());
                if (n == 99) {
                    return;
                }
                n++;
                tvUserNum.setText(n + "");
            }
        });
        //数量-
        tvUserSub.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lower bound is 1, so the count stays between 1 and 99.
                int n = Integer.valueOf(tvUserNum.getText().toString());
                if (n == 1) {
                    return;
                }
                n--;
                tvUserNum.setText(n + "");
            }
        });
        // Shown by default here; the saved-address branch at the end of init may hide it again.
        tvAddAddress.setVisibility(VISIBLE);
        tvAddAddress.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // With no bean yet, the add screen gets the store location, presumably to check
                // delivery range; otherwise the address manager opens in its choose mode.
                if (currentAddressBean == null) {
                    SaveReceiptAddressActivity.launch(AppManager.getAppManager().currentActivity(), store_lng, store_lat);
                } else {
                    AddressMangeActivity.launch(getContext(), true);
                }
            }
        });
        //点击外卖
        tvWaiMai.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                type = 1;
                showWaiMai();
            }
        });
        //点击自提
        tvZiTi.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                type = 2;
                showZiTi();
            }
        });
        clAddress.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Same choice as tvAddAddress, but keyed on addressId, so an address restored in
                // init leads to the manager.
                if (addressId == 0) {
                    SaveReceiptAddressActivity.launch(AppManager.getAppManager().currentActivity(), store_lng, store_lat);
                } else {
                    AddressMangeActivity.launch(getContext(), true);
                }
            }
        });
        tvTagetTime.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (onViewClickListener != null) {
                    // Hands back org_time, the id last passed to setExpressTarget. A time picked in
                    // showExpressTargetTimeDialog changes scheduled_time only, so this value stays
                    // the same.
                    onViewClickListener.onExpressTargetTimeClick(org_time);
                }
            }
        });
        clPickUpPhone.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showPickUpPhoneDialog();
            }
        });
        clPickUpName.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showPickUpNameDialog();
            }
        });

        // Restores the last address from UserUtil. Id 0 shows the last located address with the
        // add button. Any other id fills the address, the receiver and addressId, and hides the
        // button.
        tvTagetTime.setText("");
        if (UserUtil.getInstanse().getSelectAddressId() == 0) {
            tvAddAddress.setVisibility(VISIBLE);
            tvAddress.setText(UserUtil.getInstanse().getLastLocationAddress() + UserUtil.getInstanse().getLastLocationAddressRoute());
        } else {
            tvAddAddress.setVisibility(INVISIBLE);
            tvAddress.setText(UserUtil.getInstanse().getSelectAddress() + UserUtil.getInstanse().getSelectAddressName());
            tvName.setText(UserUtil.getInstanse().getSelectAddressNameReceiverName() + " " + UserUtil.getInstanse().getSelectAddressNameReceiverPhone());
            addressId = UserUtil.getInstanse().getSelectAddressId();
        }
    }

    /**
     * Shows the pickup slots as one horizontal row. setDateTime refills listTime in place, so this
     * adapter keeps seeing the same list object.
     */
    private void initRecyclerViewTime() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerViewTime.setLayoutManager(manager);
        recyclerViewTime.setNestedScrollingEnabled(false);
        listTime = new ArrayList<>();
        adapterTime = new CommonAdapter<StoreDetailBean.DataBean.InfoBean.GroupTimesBean>(getContext(), R.layout.item_goods_car_time, listTime) {
            @Override
            protected void convert(ViewHolder holder, StoreDetailBean.DataBean.InfoBean.GroupTimesBean groupTime, int position) {
                // The text color marks the checked slot. The isCheck flags are the only selection
                // state the list draws from.
                if (groupTime.isCheck) {
                    holder.setTextColor(R.id.tvTime, getResources().getColor(R.color.main_color));
                } else {
                    holder.setTextColor(R.id.tvTime, Color.parseColor("#616163"));
                }
                holder.setText(R.id.tvTime, groupTime.start_txt + "-" + groupTime.end_txt);
            }
        };
        recyclerViewTime.setAdapter(adapterTime);
        adapterTime.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // A slot with isopen 0 only shows a toast. The previous check and pickup_time stay
                // as they were.
                if (listTime.get(position).isopen == 0) {
                    ((BaseToastActivity) AppManager.getAppManager().currentActivity()).showTipToast("该时间段未开放");
                    return;
                }
                // Single selection: only the tapped slot ends up checked, and every other flag is
                // cleared.
                for (int i = 0; i < listTime.size(); i++) {
                    listTime.get(i).isCheck = position == i;
                }
                adapterTime.notifyDataSetChanged();
                // The slot becomes "start-end"; for example, start_txt "10:00" and end_txt "10:30"
                // give "10:00-10:30".
                pickup_time = listTime.get(position).start_txt + "-" + listTime.get(position).end_txt;
            }
        });
    }

    private void initRecyclerViewDate() {
        // Seven columns, so a list of dates wraps to a new row after each week.
        recyclerViewDate.setLayoutManager(new GridLayoutManager(getContext(), 7));
        recyclerViewDate.setNestedScrollingEnabled(false);
        listDate = new ArrayList<>();
        adapterDate = new CommonAdapter<GroupDate>(getContext(), R.layout.item_goods_car_date, listDate) {
            @Override
            protected void convert(ViewHolder holder, GroupDate groupDate, int position) {
                if (groupDate.isCheck) {
                    holder.setTextColor(R.id.tvWeek, getResources().getColor(R.color.main_color));
                    holder.setTextColor(R.id.tvDay, getResources().getColor(R.color.main_color));
                } else {
                    holder.setTextColor(R.id.tvWeek, Color.parseColor("#616163"));
                    holder.setTextColor(R.id.tvDay, Color.parseColor("#616163"));
                }
                holder.setText(R.id.tvWeek, groupDate.week);
                holder.setText(R.id.tvDay, groupDate.date);
            }
        };
        recyclerViewDate.setAdapter(adapterDate);
        adapterDate.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Single selection again. pickup_date takes the full date string, not the day
                // label shown.
                for (int i = 0; i < listDate.size(); i++) {
                    listDate.get(i).isCheck = i == position;
                }
                adapterDate.notifyDataSetChanged();
                pickup_date = listDate.get(position).dateAll;
            }
        });
    }

    /**
     * Edits the pickup contact name, prefilled from the current label. An empty entry is refused
     * with a toast and keeps the dialog open. Confirm updates the label and pickup_name together;
     * cancel changes neither.
     */
    private void showPickUpNameDialog() {
        DialogUtil.showViewDialog(AppManager.getAppManager().currentActivity(), true, new DialogUtil.InitDialogView() {
            @Override
            public void initView(Dialog dialog, View view) {
                EditText et = view.findViewById(R.id.et);
                TextView tvCancel = view.findViewById(R.id.tv_cancel);
                TextView tvConfirm = view.findViewById(R.id.tv_confirm);
                et.setText(tvGroupName.getText().toString());
                // Puts the cursor after the prefilled text.
                et.setSelection(et.getText().toString().length());
                tvCancel.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        dialog.dismiss();
                    }
                });
                tvConfirm.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        if (TextUtils.isEmpty(et.getText().toString())) {
                            ((BaseToastActivity) AppManager.getAppManager().currentActivity()).showToast("请输入姓名");
                        } else {
                            tvGroupName.setText(et.getText().toString());
                            pickup_name = et.getText().toString();
                            if (onViewClickListener != null) {
                                onViewClickListener.refreshStatus();
                            }
                            dialog.dismiss();
                        }
                    }
                });
            }

            @Override
            public int getLayoutId() {
                return R.layout.dialog_edit_name;
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * Edits the pickup phone. Input goes through PhoneUtil.isPhone; on failure a toast shows and
     * the dialog stays open. Only a valid number reaches tvZiTiPhone and pickup_phone.
     */
    private void showPickUpPhoneDialog() {
        DialogUtil.showViewDialog(AppManager.getAppManager().currentActivity(), true, new DialogUtil.InitDialogView() {
            @Override
            public void initView(Dialog dialog, View view) {
                EditText et = view.findViewById(R.id.et);
                TextView tvCancel = view.findViewById(R.id.tv_cancel);
                TextView tvConfirm = view.findViewById(R.id.tv_confirm);
                et.setText(tvZiTiPhone.getText().toString());
                et.setSelection(et.getText().toString().length());
                tvCancel.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        dialog.dismiss();
                    }
                });
                tvConfirm.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        if (PhoneUtil.isPhone(et.getText().toString())) {
                            tvZiTiPhone.setText(et.getText().toString());
                            pickup_phone = et.getText().toString();
                            if (onViewClickListener != null) {
                                onViewClickListener.refreshStatus();
                            }
                            dialog.dismiss();
                        } else {
                            ((BaseToastActivity) AppManager.getAppManager().currentActivity()).showToast("电话号码格式错误");
                        }

                    }
                });
            }

            @Override
            public int getLayoutId() {
                return R.layout.dialog_edit_phone;
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * Builds a two-column bottom picker: days in picker0 and that day's slots in picker1. It
     * removes past slots from the caller's own lists, so the host's data shrinks too.
     */
    public void showExpressTargetTimeDialog(List<TakeOutTimesBean.DataBean.InfoBean> info) {
        DialogUtil.showBottomToTopDialog(AppManager.getAppManager().currentActivity(), true, new DialogUtil.InitDialogView() {
            @Override
            public void initView(Dialog dialog, View v) {
                TextView tvTitle = v.findViewById(R.id.tvTitle);
                TextView tvConfirm = v.findViewById(R.id.tvConfirm);
                NumberPickerView picker0 = v.findViewById(R.id.picker0);
                NumberPickerView picker1 = v.findViewById(R.id.picker1);
                // Day names are taken before pruning, so a day whose slots have all passed still
                // shows in picker0.
                String[] days = new String[info.size()];
                for (int i = 0; i < info.size(); i++) {
                    days[i] = info.get(i).name;
                    // Walks backwards so a removal cannot shift slots not yet checked. servetime
                    // is compared with epoch seconds, so it is in seconds. A slot equal to now is
                    // kept.
                    for (int j = info.get(i).list.size() - 1; j > -1; j--) {
                        // Read again on every pass, so the cutoff can move forward during the
                        // loop.
                        long date = System.currentTimeMillis() / 1000;
                        if (info.get(i).list.get(j).servetime < date) {
                            info.get(i).list.remove(j);
                        }
                    }
                }
                // The first day's slot labels are built once and reused whenever picker0 returns
                // to index 0.
                String[] arrayToDayTimes = new String[info.get(0).list.size()];
                for (int i = 0; i < info.get(0).list.size(); i++) {
                    arrayToDayTimes[i] = info.get(0).list.get(i).time;
                }
                PickViewUtil.showPickDisplayData(picker0, days);
                PickViewUtil.showPickDisplayData(picker1, arrayToDayTimes);
                picker0.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                        // On every change of picker0, picker1 is reloaded with the chosen day's
                        // slots.
                        if (picker0.getValue() == 0) {
                            PickViewUtil.showPickDisplayData(picker1, arrayToDayTimes);
                        } else {
                            String[] times = new String[info.get(picker0.getValue()).list.size()];
                            for (int i = 0; i < info.get(picker0.getValue()).list.size(); i++) {
                                times[i] = info.get(picker0.getValue()).list.get(i).time;
                            }
                            PickViewUtil.showPickDisplayData(picker1, times);
                        }
                    }
                });

                tvConfirm.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // picker1's value indexes the slot list of the day chosen in picker0. This
                        // holds because every change of picker0 reloads picker1 with that day's
                        // list. A day whose slots have all passed has none to confirm.
                        if (info.get(picker0.getValue()).list.size() == 0) {
                            return;
                        }
                        dialog.dismiss();
                        // The label joins the two picker texts. scheduled_time gets the chosen
                        // slot's servetime as a decimal string, replacing any id from
                        // setExpressTarget.
                        tvTagetTime.setText(picker0.getContentByCurrValue() + " " + picker1.getContentByCurrValue());
                        scheduled_time = info.get(picker0.getValue()).list.get(picker1.getValue()).servetime + "";
                        Log.e("xing", "scheduled_time = " + scheduled_time);
                        if (onViewClickListener != null) {
                            onViewClickListener.refreshStatus();
                        }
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
     * Switches to pickup: shows the contact, count, date and time rows and hides the delivery
     * address and time rows. refreshStatus runs first; then the host is asked for pickup data and
     * is expected to answer through setPickUpList.
     */
    private void showZiTi() {
        tvZiTi.setBackground(null);
        // The unselected tab gets the tinted background, and the selected one is drawn at 15dp
        // against 13dp.
        tvWaiMai.setBackground(getResources().getDrawable(R.drawable.bg_top_left_radiu8_f6e4ff));
        tvZiTi.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dip2px(getContext(), 15));
        tvWaiMai.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dip2px(getContext(), 13));
        triangleViewZiTi.setVisibility(INVISIBLE);
        triangleViewWaiMai.setVisibility(VISIBLE);
        tvWaiMai.setTextColor(getResources().getColor(R.color.main_color));
        tvZiTi.setTextColor(getResources().getColor(R.color.color_text));
        clZiTiAddress.setVisibility(VISIBLE);
        clPickUpPhone.setVisibility(VISIBLE);
        clPickUpName.setVisibility(VISIBLE);
        clPickUpNum.setVisibility(VISIBLE);
        clPickUpDate.setVisibility(VISIBLE);
        clPickUpTime.setVisibility(VISIBLE);
        clAddress.setVisibility(GONE);
        rlTagetTime.setVisibility(GONE);
        if (onViewClickListener != null) {
            onViewClickListener.refreshStatus();
        }
        getPickUpList();
    }

    private void getPickUpList() {
        if (onViewClickListener != null) {
            onViewClickListener.getPickUpList();
        }
    }

    /**
     * Switches to delivery, the reverse of showZiTi. No data is requested from the host here; only
     * refreshStatus runs.
     */
    private void showWaiMai() {
        tvWaiMai.setBackground(null);
        tvZiTi.setBackground(getResources().getDrawable(R.drawable.bg_top_right_radiu8_f6e4ff));
        triangleViewZiTi.setVisibility(VISIBLE);
        triangleViewWaiMai.setVisibility(INVISIBLE);
        tvWaiMai.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dip2px(getContext(), 15));
        tvZiTi.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dip2px(getContext(), 13));
        tvWaiMai.setTextColor(getResources().getColor(R.color.color_text));
        tvZiTi.setTextColor(getResources().getColor(R.color.main_color));
        clAddress.setVisibility(VISIBLE);
        rlTagetTime.setVisibility(VISIBLE);
        clZiTiAddress.setVisibility(GONE);
        clPickUpPhone.setVisibility(GONE);
        clPickUpName.setVisibility(GONE);
        clPickUpNum.setVisibility(GONE);
        clPickUpDate.setVisibility(GONE);
        clPickUpTime.setVisibility(GONE);
        if (onViewClickListener != null) {
            onViewClickListener.refreshStatus();
        }
    }

    /**
     * text is only displayed. id becomes both the scheduled_time sent with the order and org_time,
     * which is passed back on the next tap of the time row.
     */
    public void setExpressTarget(String text, String id) {
        XUtil.setText(tvTagetTime, text);
        scheduled_time = id;
        Log.e("xing", "setExpressTarget scheduled_time = " + scheduled_time);
        this.org_time = id;
        if (onViewClickListener != null) {
            onViewClickListener.refreshStatus();
        }
    }

    /**
     * Callbacks to the host. refreshStatus is the general "something changed" signal sent after
     * most edits.
     */
    public interface OnViewClickListener {
        void onPickUpTimeClick(String time);

        void getPickUpList();

        void refreshStatus();

        void onExpressTargetTimeClick(String targetTime);
    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }


    /**
     * Only the address of result is shown, and only when tvZiTiAddress exists.
     */
    public void setPickUpList(StoreDetailBean.DataBean.InfoBean result) {
        if (tvZiTiAddress != null) tvZiTiAddress.setText(result.address);
        if (onViewClickListener != null) {
            onViewClickListener.refreshStatus();
        }
    }

    public int getAddressId() {
        return addressId;
    }

    /**
     * bean.id must be a decimal integer string, since Integer.valueOf throws otherwise. Unlike
     * most setters, this one does not call refreshStatus.
     */
    public void setAddAddressResult(AddressBean bean) {
        currentAddressBean = bean;
        addressId = Integer.valueOf(bean.id);
        tvAddAddress.setVisibility(GONE);
        tvAddress.setText(bean.place + bean.addr);
        tvName.setText(bean.name + " " + bean.mobile);
    }

    /**
     * 1 for delivery, 2 for pickup.
     */
    public int getType() {
        return type;
    }

    /**
     * Either the id from setExpressTarget or the servetime picked in the dialog. It is null if
     * neither has run.
     */
    public String getScheduled_time() {
        return scheduled_time;
    }

    public String getPickup_date() {
        return pickup_date;
    }

    public String getPickup_time() {
        return pickup_time;
    }

    /**
     * Returned as the displayed text, from "1" up to "99".
     */
    public String getPickup_Num() {
        return tvUserNum.getText().toString();
    }

    /**
     * Null until setDefPhone runs or the phone dialog is confirmed.
     */
    public String getPickup_phone() {
        return pickup_phone;
    }

    public String getPickup_name() {
        return pickup_name;
    }

    /**
     * Used only when the add-address screen is launched.
     */
    public void setStoreLocation(double lng, double lat) {
        store_lng = lng;
        store_lat = lat;
    }

    /**
     * Fills both the label and the stored phone without calling refreshStatus.
     */
    public void setDefPhone(String mobile) {
        tvZiTiPhone.setText(mobile);
        pickup_phone = mobile;
    }

    /**
     * Rebuilds both pickup lists. Each date string needs at least two dashes: the part after the
     * second dash becomes the day label, and the whole string becomes dateAll.
     */
    public void setDateTime(List<String> list, List<StoreDetailBean.DataBean.InfoBean.GroupTimesBean> listTime) {
        if (listDate == null) {
            listDate = new ArrayList<>();
        }
        if (this.listTime == null) {
            this.listTime = new ArrayList<>();
        }
        // Cleared and refilled in place, so any earlier tap is lost. If list is empty, pickup_date
        // keeps its old value.
        listDate.clear();
        for (int i = 0; i < list.size(); i++) {
            String date = list.get(i);
            String week = TimeUtil.getWeekDay3(date);
            String[] parts = date.split("-");
            listDate.add(new GroupDate(date, parts[2], week));
        }
        if (listDate.size() > 0) {
            // The first date is preselected and becomes pickup_date without a tap.
            listDate.get(0).isCheck = true;
            pickup_date = listDate.get(0).dateAll;
        }
        adapterDate.notifyDataSetChanged();
        // The field is cleared here. Inside the loop, the bare listTime is the parameter, which
        // hides the field, and this.listTime is the field.
        this.listTime.clear();
        // 当前时间换算成当天的分钟数,只保留尚未开始的时间段
        String date = TimeUtil.timeToData(System.currentTimeMillis(), "HH:mm");
        String[] sDate = date.split(":");
        // For example, 14:05 gives 14*60+5 = 845. A slot whose start is 840 is dropped and one
        // starting at 900 is kept. start is in minutes from midnight, and the cut uses today's
        // clock whatever date is checked.
        int time = Integer.valueOf(sDate[0]) * 60 + Integer.valueOf(sDate[1]);
        for (int i = 0; i < listTime.size(); i++) {
            if (listTime.get(i).start >= time) {
                this.listTime.add(listTime.get(i));
            }
        }
        // The first remaining slot is preselected. Slots are added by reference, so the caller's
        // beans get the isCheck flag too. If none remain, pickup_time keeps its old value.
        if (this.listTime.size() > 0) {
            this.listTime.get(0).isCheck = true;
            pickup_time = this.listTime.get(0).start_txt + "-" + this.listTime.get(0).end_txt;
        }
        adapterTime.notifyDataSetChanged();
    }

    /**
     * One cell of the date grid. dateAll is the full string sent as pickup_date, date is the day
     * label, week is the weekday label, and isCheck marks the single selection.
     */
    class GroupDate {
        String dateAll;
        String date;
        String week;
        boolean isCheck;

        public GroupDate(String dateAll, String date, String week) {
            this.dateAll = dateAll;
            this.date = date;
            this.week = week;
        }

    }

    class GroupTime {
        String time;
        boolean isCheck;

        public GroupTime(String time) {
            this.time = time;
        }
    }

    /**
     * Only 2 has an effect: it stores the type and switches to pickup. Any other value leaves both
     * type and the tabs unchanged.
     */
    public void setType(int type) {
        if (type == 2) {
            this.type = type;
            showZiTi();
        }
    }

    /**
     * Only hides the group row. Passing true leaves its visibility as the layout or an earlier
     * call set it.
     */
    public void setHasGroup(boolean hasGroup) {
        if (!hasGroup) {
            rlGroup.setVisibility(GONE);
        }
    }
}
