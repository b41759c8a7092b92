/*
 * Renders the address, service-time and pickup-phone block of a service order, and switches
 * between the in-store case (type 5) and the home-service case. The host supplies the mode with
 * setServiceGoodsType, the store data with setStoreLocation and setPickUpList, and the slot data
 * with setExpressTarget and showExpressTargetTimeDialog. Several of these branch on
 * serviceGoodsType, so the type should be set before them. The user's choices of time, address and
 * phone end up in scheduled_time, currentAddressBean and pickup_phone. After most changes it calls
 * refreshStatus, so the host can re-check isCanNext and then read getScheduled_time,
 * getPickup_phone and getAddressId.
 */
package com.qf.mika.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.eb.baselibrary.dialog.DialogUtil;
import com.eb.baselibrary.util.AppManager;
import com.eb.baselibrary.util.OnMultiClickListener;
import com.eb.baselibrary.util.PhoneUtil;
import com.eb.baselibrary.util.TimeUtil;
import com.eb.baselibrary.util.UserUtil;
import com.eb.baselibrary.util.Util;
import com.eb.baselibrary.view.BaseToastActivity;
import com.qf.mika.R;
import com.qf.mika.bean.AddressBean;
import com.qf.mika.bean.StoreDetailBean;
import com.qf.mika.bean.TakeOutTimesBean;
import com.qf.mika.util.PermissionUtil;
import com.qf.mika.util.PickViewUtil;
import com.qf.mika.util.XUtil;
import com.qf.mika.view.order.StoreLocationMapActivity;
import com.qf.mika.view.personal.address.AddressMangeActivity;
import com.qf.mika.view.personal.address.SaveReceiptAddressActivity;

import java.util.List;

public class ServerGoodsCarViewGroup extends RelativeLayout {
    ImageView ivLocation;
    ImageView ivPhone;
    ImageView ivArrow;
    TextView tvName;
    TextView tvType;
    TextView tvTypeTime;
    TextView tvAddAddress;
    TextView tvTagetTime;
    TextView tvAddress;
    TextView tvZiTiPhone;
    RelativeLayout rlTagetTime;
    int serviceGoodsType; //5 = 到店服务
    AddressBean currentAddressBean;
    OnViewClickListener onViewClickListener;
    String scheduled_time; //预约时间
    /**
     * Raw value last given to setExpressTarget; it is handed back to the listener when the time
     * row is tapped.
     */
    String org_time;
    double store_lat;
    double store_lng;
    String storePhone;
    ConstraintLayout clAddress;
    ConstraintLayout clPickUpPhone;
    /**
     * Starts empty, so isCanNext fails for type 5 until a phone is confirmed in the dialog or set
     * through setPickup_phone.
     */
    String pickup_phone = "";
    /**
     * Set only by setRegularTime; once true, address taps are ignored and the type 5 branches stop
     * writing the time prompt.
     */
    boolean isReserve;
    /**
     * Store info from setPickUpList, which the map button reads.
     */
    StoreDetailBean.DataBean.InfoBean infoBean;

    public ServerGoodsCarViewGroup(Context context) {
        this(context, null);
    }

    public ServerGoodsCarViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ServerGoodsCarViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.layout_server_goods_car_address, null);
        // The null-root inflate drops the layout's root params, so these set the width to fill and
        // the height to wrap.
        inflate.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(inflate);
        ivLocation = inflate.findViewById(R.id.ivLocation);
        ivPhone = inflate.findViewById(R.id.ivPhone);
        ivArrow = inflate.findViewById(R.id.ivArrow);
        tvType = inflate.findViewById(R.id.tvType);
        tvTypeTime = inflate.findViewById(R.id.tvTypeTime);
        tvTagetTime = inflate.findViewById(R.id.tvTagetTime);
        tvAddAddress = inflate.findViewById(R.id.tvAddAddress);
        clAddress = inflate.findViewById(R.id.clAddress);
        tvName = inflate.findViewById(R.id.tvName);
        rlTagetTime = inflate.findViewById(R.id.rlTagetTime);
        tvAddress = inflate.findViewById(R.id.tvAddress);
        tvZiTiPhone = inflate.findViewById(R.id.tvZiTiPhone);
        tvAddAddress.setVisibility(VISIBLE);
        clAddress.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // A reserved order keeps its address, so the row does nothing.
                if (isReserve) {
                    return;
                }
                // With no address yet, this opens the add-address screen with the store
                // coordinates, passed longitude first. Otherwise it opens address management.
                if (currentAddressBean == null) {
                    //添加地址
                    SaveReceiptAddressActivity.launch(AppManager.getAppManager().currentActivity(), store_lng, store_lat);
                } else {
                    AddressMangeActivity.launch(getContext(), true);
                }
            }
        });
        tvTagetTime.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                //选择到店时间
                if (onViewClickListener != null) {
                    // This only reports the tap with org_time; the picker itself is shown by
                    // showExpressTargetTimeDialog.
                    onViewClickListener.onExpressTargetTimeClick(org_time);
                }
            }
        });

        ivLocation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //查看到店地址地图
                StoreLocationMapActivity.launch(AppManager.getAppManager().currentActivity(), infoBean.lat, infoBean.lng, infoBean.name, infoBean.address);

            }
        });

        ivPhone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call is placed only after the phone permission is granted; a refusal does
                // nothing.
                PermissionUtil.getPhonePermission((FragmentActivity) AppManager.getAppManager().currentActivity(), new PermissionUtil.PermissionCallBack() {
                    @Override
                    public void allow() {
                        //打电话
                        Util.call(getContext(), storePhone);
                    }

                    @Override
                    public void refuse() {

                    }
                });


            }
        });

        clPickUpPhone = inflate.findViewById(R.id.clPickUpPhone);
        clPickUpPhone.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showPickUpPhoneDialog();
            }
        });


        // The time row starts blank until setServiceGoodsType, setExpressTarget or setRegularTime
        // fills it.
        tvTagetTime.setText("");

    }


    /**
     * Opens a bottom dialog with two linked pickers: days in picker0 and that day's slot times in
     * picker1. The caller's list is changed in place, because slots that have already passed are
     * removed from it.
     */
    public void showExpressTargetTimeDialog(final List<TakeOutTimesBean.DataBean.InfoBean> info) {
        DialogUtil.showBottomToTopDialog(AppManager.getAppManager().currentActivity(), true, new DialogUtil.InitDialogView() {
            @Override
            public int getLayoutId() {
                return R.layout.dialog_choose_time;
            }

            @Override
            public void initView(Dialog dialog, View view) {
                TextView tvTitle = view.findViewById(R.id.tvTitle);
                TextView tvConfirm = view.findViewById(R.id.tvConfirm);
                NumberPickerView picker0 = view.findViewById(R.id.picker0);
                NumberPickerView picker1 = view.findViewById(R.id.picker1);
                tvTitle.setText(getResources().getString(R.string.select_service_time));
                String[] arrayName = new String[info.size()];

                for (int i = 0; i < info.size(); i++) {
                    arrayName[i] = info.get(i).name;
                    // Walks backwards so each removal does not shift slots that have not been
                    // checked yet. servetime is compared in seconds: with now at 1,700,000,000,000
                    // ms, the cutoff is 1,700,000,000, and a slot at 1,699,999,000 is dropped.
                    for (int j = info.get(i).list.size() - 1; j > -1; j--) {
                        if (info.get(i).list.get(j).servetime < System.currentTimeMillis() / 1000) {
                            info.get(i).list.remove(j);
                        }
                    }
                }

                // Day 0's times are built once, since the picker opens on day 0 and returns to it.
                final String[] arrayToDayTimes = new String[info.get(0).list.size()];

                for (int i = 0; i < info.get(0).list.size(); i++) {
                    arrayToDayTimes[i] = info.get(0).list.get(i).time;
                }

                PickViewUtil.showPickDisplayData(picker0, arrayName);
                PickViewUtil.showPickDisplayData(picker1, arrayToDayTimes);
                picker0.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {

                        // For any other day, the times array is rebuilt from that day's
                        // already-filtered list each time the day changes.
                        if (picker0.getValue() == 0) {
                            PickViewUtil.showPickDisplayData(picker1, arrayToDayTimes);
                        } else {
                            String[] arrayTimes = new String[info.get(picker0.getValue()).list.size()];
                            for (int i = 0; i < info.get(picker0.getValue()).list.size(); i++) {
                                arrayTimes[i] = info.get(picker0.getValue()).list.get(i).time;
                            }

                            PickViewUtil.showPickDisplayData(picker1, arrayTimes);
                        }


                    }
                });
                tvConfirm.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A day whose slots have all passed has none to confirm.
                        if (info.get(picker0.getValue()).list.size() == 0) {
                            return;
                        }
                        dialog.dismiss();
                        // The label shows the two picker texts joined by a space.
                        tvTagetTime.setText(picker0.getContentByCurrValue() + " " + picker1.getContentByCurrValue());
                        // picker1's index selects from the chosen day's list, and the slot's
                        // servetime in seconds is stored as a string, which is what isCanNext
                        // tests.
                        scheduled_time = (info.get(picker0.getValue()).list.get(picker1.getValue()).servetime) + "";
                        if (onViewClickListener != null) {
                            onViewClickListener.refreshStatus();
                        }
                    }
                });
            }

            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * For type 5 only the prompt may change, and scheduled_time waits for the picker. For other
     * types, info becomes scheduled_time directly, so isCanNext can pass without the dialog. In
     * both cases org_time keeps info.
     */
    public void setExpressTarget(String result, String info) {
        Log.e("xing", "http setExpressTarget " + info);
        if (serviceGoodsType == 5) {
            if (!isReserve) {
                XUtil.setText(tvTagetTime, getResources().getString(R.string.select_to_store_time));
            }
        } else {
            XUtil.setText(tvTagetTime, "选择预约时间");
            scheduled_time = info;
        }
        org_time = info;
        if (onViewClickListener != null) {
            onViewClickListener.refreshStatus();
        }
    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    /**
     * Storing the bean makes later address taps open management instead of add. place and addr are
     * joined with no separator. The mobile is also shown as the pickup phone, but pickup_phone
     * itself is not changed.
     */
    public void setAddAddressResult(AddressBean addressBean) {
        Log.e("xing", "setAddAddressResult " + addressBean.toString());
        currentAddressBean = addressBean;
        tvAddAddress.setVisibility(GONE);
        tvAddress.setText(addressBean.place + addressBean.addr);
        tvName.setText(addressBean.name + " " + addressBean.mobile);
        tvZiTiPhone.setText(addressBean.mobile);
    }


    public String getScheduled_time() {
        return scheduled_time;
    }

    /**
     * Only read by the add-address launch.
     */
    public void setStoreLocation(double lng, double lat) {
        store_lng = lng;
        store_lat = lat;
    }

    /**
     * Sets the labels and visibility for the chosen mode. In the home mode it also fills the
     * address from what UserUtil has stored.
     */
    public void setServiceGoodsType(int serviceGoodsType) {

        this.serviceGoodsType = serviceGoodsType;
        if (serviceGoodsType == 5) {
            tvType.setText(getResources().getString(R.string.to_store_server));
            tvTypeTime.setText(getResources().getString(R.string.to_store_time));
            if (!isReserve) {
                XUtil.setText(tvTagetTime, getResources().getString(R.string.select_to_store_time));
            }

            ivPhone.setVisibility(VISIBLE);
            ivLocation.setVisibility(VISIBLE);
            clPickUpPhone.setVisibility(VISIBLE);
            // INVISIBLE keeps the arrow's space, so the row layout does not shift between modes.
            ivArrow.setVisibility(INVISIBLE);
            tvName.setVisibility(GONE);


        } else {
            tvType.setText(getResources().getString(R.string.to_home_server));
            tvTypeTime.setText(getResources().getString(R.string.service_time));
            clPickUpPhone.setVisibility(GONE);
            // An id of 0 means no saved address is selected. Only the last located address text is
            // shown, and currentAddressBean is left as it was.
            if (UserUtil.getInstanse().getSelectAddressId() == 0) {
                // 当地地址
                tvAddress.setText(UserUtil.getInstanse().getLastLocationAddress()+UserUtil.getInstanse().getLastLocationAddressRoute());
                // The add prompt is shown again only when its own text is empty.
                if (TextUtils.isEmpty(tvAddAddress.getText().toString())) {
                    tvAddAddress.setVisibility(VISIBLE);
                }

            } else {
                // Rebuilds currentAddressBean from the stored selection, so getAddressId returns
                // its id and address taps go to management.
                tvAddAddress.setVisibility(INVISIBLE);
                tvName.setText(UserUtil.getInstanse().getSelectAddressNameReceiverName() + " " + UserUtil.getInstanse().getSelectAddressNameReceiverPhone());
                tvAddress.setText(UserUtil.getInstanse().getSelectAddress() + UserUtil.getInstanse().getSelectAddressName());
                currentAddressBean = new AddressBean();
                currentAddressBean.place = UserUtil.getInstanse().getSelectAddress();
                currentAddressBean.addr = UserUtil.getInstanse().getSelectAddressName();
                currentAddressBean.name = UserUtil.getInstanse().getSelectAddressNameReceiverName();
                currentAddressBean.mobile = UserUtil.getInstanse().getSelectAddressNameReceiverPhone();
                currentAddressBean.id = UserUtil.getInstanse().getSelectAddressId() + "";

            }

        }
    }

    /**
     * refreshStatus is called after a time is confirmed, after setExpressTarget, after a pickup
     * phone is accepted and after setPickUpList.
     */
    public interface OnViewClickListener {
        public void onExpressTargetTimeClick(String dateTime);

        public void refreshStatus();
    }

    /**
     * Pre-fills the edit box with the displayed phone and puts the cursor at its end.
     */
    private void showPickUpPhoneDialog() {
        DialogUtil.showViewDialog(AppManager.getAppManager().currentActivity(), true, new DialogUtil.InitDialogView() {
            @Override
            public int getLayoutId() {
                return R.layout.dialog_edit_phone;
            }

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
                        // Only numbers that PhoneUtil accepts are saved; anything else shows a
                        // toast and leaves the dialog open for another try.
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
            public void onDismiss() {
            }
        });
    }


    /**
     * storePhone feeds the call button. For type 5, the address row shows the store address and
     * hides the add prompt.
     */
    public void setPickUpList(StoreDetailBean.DataBean.InfoBean info) {
        Log.e("http", "setPickUpList ");
        infoBean = info;
        storePhone = info.phone;
        if (serviceGoodsType == 5) {
            tvAddAddress.setVisibility(INVISIBLE);
            tvAddress.setText(info.address);
        }
        if (onViewClickListener != null) {
            onViewClickListener.refreshStatus();
        }
    }

    public String getPickup_phone() {
        return pickup_phone;
    }

    /**
     * This changes only the field and not the displayed number; setPhone does the reverse, so
     * callers may need both.
     */
    public void setPickup_phone(String pickup_phone) {
        this.pickup_phone = pickup_phone;
    }

    /**
     * First it requires scheduled_time. Type 5 then also needs pickup_phone, while other types
     * need tvName to be non-empty, which happens only after an address is added or a saved one is
     * selected. For example, type 3 with a time but no saved address returns false.
     */
    public boolean isCanNext() {
        Log.e("xing", "isCanNext scheduled_time = " + scheduled_time + "    serviceGoodsType = " + serviceGoodsType+"    pickup_phone "+pickup_phone);
        if (TextUtils.isEmpty(scheduled_time)) {
            return false;
        }
        if (serviceGoodsType == 5) {
            if (TextUtils.isEmpty(scheduled_time) || TextUtils.isEmpty(pickup_phone)) {
                return false;
            }

        } else if (TextUtils.isEmpty(tvName.getText().toString())) {
            return false;
        }

        return true;
    }

    public int getType() {
        return serviceGoodsType;
    }

    /**
     * Type 5 has no delivery address and gives null. Other types return the id of
     * currentAddressBean.
     */
    public String getAddressId() {
        Log.e("http", "getAddressId serviceGoodsType " + serviceGoodsType);
        if (serviceGoodsType == 5) {
            return null;
        } else {
            return currentAddressBean.id;
        }
    }

    /**
     * time is formatted as year-month-day hour:minute. The row is disabled, and isReserve is set
     * so the address row and the type 5 prompt code leave it alone.
     */
    public void setRegularTime(long time) {
        isReserve = true;
        tvTagetTime.setText(TimeUtil.timeToData(time, "yyyy-MM-dd HH:mm"));
        tvTagetTime.setEnabled(false);
    }

    /**
     * Changes only the displayed number; isCanNext reads pickup_phone, which this does not touch.
     */
    public void setPhone(String phone) {

        tvZiTiPhone.setText(phone);
    }
}
