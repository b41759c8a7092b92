/*
 * Loads one rental store's cars by the int "id" extra. The user picks a car, sets counts for its
 * added services and chooses a start day and a number of days. The car and the period then go to
 * CarPreOrderActivity. currentCar marks the selected car row and decides whose added_service list
 * fills the service list. startTime and day are shared by the date picker, the day buttons and the
 * next button, and setPeriod redraws the dates after each change.
 */
package com.qf.mika.view.index.car;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.eb.baselibrary.http.onCallBack;
import com.eb.baselibrary.util.OnMultiClickListener;
import com.eb.baselibrary.util.TimeUtil;
import com.eb.baselibrary.view.BaseActivity;
import com.qf.mika.R;
import com.qf.mika.bean.CarDetailBean;
import com.qf.mika.http.CarController;
import com.qf.mika.util.LoginUtil;
import com.qf.mika.widget.BottomButtonView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import butterknife.BindView;

/**
 * 租车店铺: the store's cars. The user picks a car, the added services and how many of each, the
 * day the rental starts and how many days it lasts, and books it on the pre-order screen.
 */
public class CarStoreDetailActivity extends BaseActivity {

    /**
     * One day in milliseconds, 86,400,000; the long factor makes the product long.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @BindView(R.id.recyclerViewCar)
    RecyclerView recyclerViewCar;
    @BindView(R.id.recyclerViewAddValueServer)
    RecyclerView recyclerViewAddValueServer;
    @BindView(R.id.tvStartTime)
    TextView tvStartTime;
    @BindView(R.id.tvDaySub)
    TextView tvDaySub;
    @BindView(R.id.tvDays)
    TextView tvDays;
    @BindView(R.id.tvDayAdd)
    TextView tvDayAdd;
    @BindView(R.id.tvEndTime)
    TextView tvEndTime;
    @BindView(R.id.btnNext)
    BottomButtonView btnNext;

    private final List<CarDetailBean.DataBean.InfoBean> listCar = new ArrayList<>();
    private final List<CarDetailBean.DataBean.InfoBean.AddedServiceBean> listService = new ArrayList<>();
    private CommonAdapter<CarDetailBean.DataBean.InfoBean> adapterCar;
    private CommonAdapter<CarDetailBean.DataBean.InfoBean.AddedServiceBean> adapterService;
    /**
     * Index into listCar of the selected car; it starts at 0, the first car loaded.
     */
    private int currentCar;
    /**
     * Start of the rental in epoch milliseconds, at local midnight.
     */
    private long startTime;
    /**
     * Rental length in days; never below 1, since the minus button stops at 1.
     */
    private int day = 1;

    public static void launch(Context context, int id) {
        context.startActivity(new Intent(context, CarStoreDetailActivity.class).putExtra("id", id));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_store_detail);
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.car_rental);
    }

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    @Override
    protected void refreshNet() {
    }

    @Override
    protected void initData() {
        // The rental starts tomorrow at midnight unless the user picks another day.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Today's midnight plus one day: opened at 15:30 on the 10th, the start is midnight at the
        // beginning of the 11th.
        startTime = calendar.getTimeInMillis() + DAY;
        setPeriod();
        initCarList();
        initServiceList();
        tvStartTime.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Calendar start = Calendar.getInstance();
                start.setTimeInMillis(startTime);
                // The dialog opens on the current start day. DatePickerDialog months are
                // zero-based, as Calendar's are, so they pass through unchanged.
                new DatePickerDialog(getActivity(), (view, year, month, dayOfMonth) -> {
                    Calendar picked = Calendar.getInstance();
                    // clear() zeroes the time fields, so a picked day starts at midnight, like the
                    // default.
                    picked.clear();
                    picked.set(year, month, dayOfMonth);
                    startTime = picked.getTimeInMillis();
                    setPeriod();
                }, start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        tvDaySub.setOnClickListener(v -> {
            if (day > 1) {
                day--;
                setPeriod();
            }
        });
        tvDayAdd.setOnClickListener(v -> {
            // There is no upper limit on the number of days.
            day++;
            setPeriod();
        });
        // Disabled until getData has a car, since the click reads listCar.get(currentCar).
        btnNext.setEnabled(false);
        btnNext.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Stops here whenever LoginUtil.interceptLogin returns true.
                if (LoginUtil.interceptLogin(getActivity())) {
                    return;
                }
                CarDetailBean.DataBean.InfoBean car = listCar.get(currentCar);
                // The end is startTime plus whole days: a start at midnight on the 11th with day 3
                // ends at midnight on the 14th.
                CarPreOrderActivity.launch(getActivity(), car, startTime, startTime + day * DAY, car.id);
            }
        });
        getData();
    }

    private void setPeriod() {
        tvStartTime.setText(TimeUtil.timeToData(startTime, "yyyy年MM月dd日"));
        tvDays.setText(getString(R.string.car_days, day));
        // Uses the same sum as the booking, so a start on the 11th with 1 day shows the 12th.
        tvEndTime.setText(getString(R.string.car_end_date) + "  " + TimeUtil.timeToData(startTime + day * DAY, "yyyy年MM月dd日"));
    }

    private void initCarList() {
        recyclerViewCar.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewCar.setNestedScrollingEnabled(false);
        adapterCar = new CommonAdapter<CarDetailBean.DataBean.InfoBean>(getActivity(), R.layout.item_car_store_car, listCar) {
            @Override
            protected void convert(ViewHolder holder, CarDetailBean.DataBean.InfoBean car, int position) {
                // Shows the first image; a car with no images passes null along with the
                // placeholder resource.
                holder.setImageViewByGlide(R.id.iv, car.images.isEmpty() ? null : car.images.get(0), R.drawable.icon_mika);
                holder.setText(R.id.tvName, car.name);
                holder.setText(R.id.tvPrice, car.price.currency + car.price.value + "/" + car.price.period);
                // Only the row at currentCar gets icon_success; every other row gets the other
                // drawable.
                holder.setImageDrawable(R.id.ivSelect, getResources().getDrawable(position == currentCar ? R.drawable.icon_success : R.drawable.bg_oval_stroke_a8));
            }
        };
        adapterCar.setOnItemClickListener((view, holder, position) -> {
            // Redraws the whole car list, so both the old and the new selection update, then swaps
            // in the new car's services.
            currentCar = position;
            adapterCar.notifyDataSetChanged();
            showServices();
        });
        recyclerViewCar.setAdapter(adapterCar);
    }

    private void initServiceList() {
        recyclerViewAddValueServer.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewAddValueServer.setNestedScrollingEnabled(false);
        adapterService = new CommonAdapter<CarDetailBean.DataBean.InfoBean.AddedServiceBean>(getActivity(), R.layout.item_car_store_service, listService) {
            @Override
            protected void convert(ViewHolder holder, CarDetailBean.DataBean.InfoBean.AddedServiceBean service, int position) {
                holder.setText(R.id.tvName, service.name);
                holder.setText(R.id.tvDesc, service.desc + "  " + service.price.currency + service.price.value + "/" + service.price.period);
                // The count lives on the service bean itself, so choices stay with that car's
                // service objects and come back when the car is selected again.
                holder.setText(R.id.tvNum, service.price.count + "");
                holder.getView(R.id.tvSub).setOnClickListener(v -> {
                    // Counts never go below 0, while plus has no limit.
                    if (service.price.count > 0) {
                        service.price.count--;
                        adapterService.notifyDataSetChanged();
                    }
                });
                holder.getView(R.id.tvAdd).setOnClickListener(v -> {
                    service.price.count++;
                    adapterService.notifyDataSetChanged();
                });
            }
        };
        recyclerViewAddValueServer.setAdapter(adapterService);
    }

    private void showServices() {
        listService.clear();
        listService.addAll(listCar.get(currentCar).added_service);
        adapterService.notifyDataSetChanged();
    }

    private void getData() {
        new CarController().getCarDetail(getIntent().getIntExtra("id", 0), this, new onCallBack<CarDetailBean>() {
            @Override
            public void onSuccess(CarDetailBean bean) {
                hideLoadingLayout();
                listCar.clear();
                listCar.addAll(bean.data.info);
                adapterCar.notifyDataSetChanged();
                // An empty answer leaves the title, services and next button as they were, so
                // nothing can be booked.
                if (!listCar.isEmpty()) {
                    // The first car's merchant name becomes the title.
                    setTitleText(listCar.get(0).merchant.name);
                    showServices();
                    btnNext.setEnabled(true);
                }
            }

            @Override
            public void onFail(String message) {
                showErrorToast(message);
                // A failed load closes the screen after showing the message.
                finish();
            }
        });
    }
}
