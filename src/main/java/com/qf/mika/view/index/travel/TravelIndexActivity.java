/*
 * Entry screen for travel services: one link opens the trip screen, and a form books a car. Start
 * and end addresses come from the address management screen as a "select_address" EventBus
 * message, and the selecting field decides which of the two it fills. Leave and return times come
 * from a date dialog followed by a time dialog. Tapping a car asks HereLocationUtil for the
 * driving route between the two addresses, then opens the order confirmation with the addresses,
 * times, car, return flag, return fee and route length in meters.
 */
package com.qf.mika.view.index.travel;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.http.onCallBack;
import com.eb.baselibrary.util.TimeUtil;
import com.eb.baselibrary.view.BaseActivity;
import com.google.gson.Gson;
import com.qf.mika.R;
import com.qf.mika.bean.AddressBean;
import com.qf.mika.bean.CarSearchBean;
import com.qf.mika.http.CarController;
import com.qf.mika.util.HereLocationUtil;
import com.qf.mika.util.LoginUtil;
import com.qf.mika.view.index.trip.TripIndexActivity;
import com.qf.mika.view.personal.address.AddressMangeActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import butterknife.BindView;

/**
 * 旅游首页: the travel services, one entry each. 出行: from one saved address to another at a time,
 * one way or there and back, in one of the cars offered.
 */
public class TravelIndexActivity extends BaseActivity {

    /**
     * One hour in milliseconds, 3,600,000.
     */
    private static final long HOUR = 60 * 60 * 1000L;

    @BindView(R.id.tvTrip)
    TextView tvTrip;
    @BindView(R.id.tvTravelStart)
    TextView tvTravelStart;
    @BindView(R.id.tvTravelEnd)
    TextView tvTravelEnd;
    @BindView(R.id.tvTravelTime)
    TextView tvTravelTime;
    @BindView(R.id.cbTravelReturn)
    CheckBox cbTravelReturn;
    @BindView(R.id.tvTravelReturnTime)
    TextView tvTravelReturnTime;
    @BindView(R.id.recyclerViewCar)
    RecyclerView recyclerViewCar;

    AddressBean start;
    AddressBean end;
    /** Which address the address list is picking: 1 the start, 2 the end, 0 none. */
    int selecting;
    long startTimeMillis;
    long endTimeMillis;
    /**
     * Taken from the car search and passed to confirmation whether or not the return box is
     * checked.
     */
    double returnFee;
    final List<CarSearchBean.DataBean.InfoBean.CarsBean> cars = new ArrayList<>();
    CommonAdapter<CarSearchBean.DataBean.InfoBean.CarsBean> adapterCar;

    public static void launch(Context context, String titleTxt) {
        context.startActivity(new Intent(context, TravelIndexActivity.class).putExtra("titleTxt", titleTxt));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_index);
    }

    @Override
    protected void initData() {
        hideLoadingLayout();
        tvTrip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TripIndexActivity.launch(getActivity());
            }
        });
        initTravel();
    }

    private void initTravel() {
        // Leaving at the next full hour but one, back four hours later.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // For example, at 14:37 the calendar is cut to 14:00, so the start is 16:00 and the return
        // 20:00.
        startTimeMillis = calendar.getTimeInMillis() + 2 * HOUR;
        endTimeMillis = startTimeMillis + 4 * HOUR;
        setTravelTime();
        tvTravelStart.setOnClickListener(v -> selectAddress(1));
        tvTravelEnd.setOnClickListener(v -> selectAddress(2));
        tvTravelTime.setOnClickListener(v -> pickTime(false));
        tvTravelReturnTime.setOnClickListener(v -> pickTime(true));
        // Only shows or hides the return time; endTimeMillis is kept and still passed on.
        cbTravelReturn.setOnCheckedChangeListener((button, checked) -> tvTravelReturnTime.setVisibility(checked ? View.VISIBLE : View.GONE));

        recyclerViewCar.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewCar.setNestedScrollingEnabled(false);
        adapterCar = new CommonAdapter<CarSearchBean.DataBean.InfoBean.CarsBean>(getActivity(), R.layout.item_car_store_car, cars) {
            @Override
            protected void convert(ViewHolder holder, CarSearchBean.DataBean.InfoBean.CarsBean car, int position) {
                holder.setImageViewByGlide(R.id.iv, car.image, R.drawable.icon_mika);
                holder.setText(R.id.tvName, car.name);
                holder.setText(R.id.tvPrice, car.price.currency + car.price.value + "/" + car.price.period);
            }
        };
        adapterCar.setOnItemClickListener((view, holder, position) -> confirm(cars.get(position)));
        recyclerViewCar.setAdapter(adapterCar);
        new CarController().searchCar(this, new onCallBack<CarSearchBean>() {
            @Override
            public void onSuccess(CarSearchBean bean) {
                returnFee = bean.data.info.return_fee;
                // Clearing first means a repeated response replaces the cars instead of adding
                // them twice.
                cars.clear();
                cars.addAll(bean.data.info.cars);
                adapterCar.notifyDataSetChanged();
            }

            @Override
            public void onFail(String message) {
                showErrorToast(message);
            }
        });
    }

    private void setTravelTime() {
        tvTravelTime.setText(getString(R.string.travel_time) + "  " + TimeUtil.timeToData(startTimeMillis, "yyyy年MM月dd日 HH:mm"));
        tvTravelReturnTime.setText(getString(R.string.travel_return_time) + "  " + TimeUtil.timeToData(endTimeMillis, "yyyy年MM月dd日 HH:mm"));
    }

    private void pickTime(boolean isReturn) {
        Calendar calendar = Calendar.getInstance();
        // Both dialogs open on the currently stored time for the chosen leg.
        calendar.setTimeInMillis(isReturn ? endTimeMillis : startTimeMillis);
        // The time dialog opens from the date dialog's callback in 24-hour mode, so one change
        // needs both picks.
        new DatePickerDialog(getActivity(), (dateView, year, month, day) -> new TimePickerDialog(getActivity(), (timeView, hour, minute) -> {
            // Seconds are set to zero; the two times are not compared with each other.
            calendar.set(year, month, day, hour, minute, 0);
            if (isReturn) {
                endTimeMillis = calendar.getTimeInMillis();
            } else {
                startTimeMillis = calendar.getTimeInMillis();
            }
            setTravelTime();
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show(),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void selectAddress(int which) {
        // Addresses belong to a logged-in user, so without a login nothing is opened and selecting
        // is not set.
        if (LoginUtil.interceptLogin(getActivity())) {
            return;
        }
        // Set before the address screen opens so that handlerEventMessage knows which slot the
        // result fills.
        selecting = which;
        AddressMangeActivity.launch(getActivity(), true);
    }

    private void confirm(CarSearchBean.DataBean.InfoBean.CarsBean car) {
        // Both addresses are needed for the route; otherwise only a tip is shown.
        if (start == null || end == null) {
            showTipToast(getString(R.string.travel_select_address));
            return;
        }
        // The route arrives through the callback, and only then does confirmation open, using the
        // times and the return flag as they are at that moment.
        HereLocationUtil.getCarDistance(start.lat, start.lng, end.lat, end.lng, route ->
                TravelOrderConfirmActivity.launch(getActivity(), start, end, startTimeMillis, endTimeMillis, car.id,
                        cbTravelReturn.isChecked(), returnFee, car, route.getLengthInMeters()));
    }

    @Override
    public void handlerEventMessage(MessageEvent event) {
        super.handlerEventMessage(event);
        // The message text is AddressBean JSON; it is used only while a pick is pending.
        if (event.getMessage().equals("select_address") && selecting != 0) {
            AddressBean address = new Gson().fromJson(event.getText(), AddressBean.class);
            if (selecting == 1) {
                start = address;
                tvTravelStart.setText(address.place);
            } else {
                end = address;
                tvTravelEnd.setText(address.place);
            }
            // Resetting to 0 makes later "select_address" messages leave both addresses alone
            // until the next pick.
            selecting = 0;
        }
    }

    @Override
    protected String setTitleText() {
        return getIntent().getStringExtra("titleTxt");
    }

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    @Override
    protected void refreshNet() {
    }
}
