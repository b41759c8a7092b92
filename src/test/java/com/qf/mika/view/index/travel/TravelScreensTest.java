/*
 * Robolectric tests drive the travel booking screens as user 1 against a local backend. The
 * backend is started once for the class and reconnected before each test. The confirm helper
 * chains the steps the home screen would take: a car search, two saved addresses read straight
 * from the backend state, a route length from HereLocationUtil, then
 * TravelOrderConfirmActivity.launch. The intent that launch starts is replayed into a real
 * confirmation activity. Tests check the home's car and time choices and the extras it sends, the
 * confirmation's price rows and map, the round-trip rule, and paying, which the backend records as
 * orders.
 */
package com.qf.mika.view.index.travel;

import static com.qf.mika.TestSupport.idle;
import static com.qf.mika.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.eb.baselibrary.http.onCallBack;
import com.eb.baselibrary.util.UserUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qf.mika.R;
import com.qf.mika.bean.AddressBean;
import com.qf.mika.bean.CarSearchBean;
import com.qf.mika.http.CarController;
import com.qf.mika.util.HereLocationUtil;
import com.qf.mika.view.order.OrderDetailActivity;
import com.qf.mika.view.personal.address.AddressMangeActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class TravelScreensTest {

    /**
     * One day in milliseconds, 86,400,000; it puts the departure at tomorrow, and when passed as
     * the return offset it puts the return a day after the departure or, negated, a day before it.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    /**
     * Shared by every test in the class: it is started before them all and stopped after them all,
     * so orders and other state written by one test stay visible to the next.
     */
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void setUp() {
        // Before each test the app is pointed at the running backend; the token issued for user 1
        // and that user id are then stored, so every screen acts as that user.
        backend.connectApp();
        UserUtil.getInstanse().setToken(backend.issueToken("1"));
        UserUtil.getInstanse().setUserId("1");
    }

    @After
    public void tearDown() {
        // Payments fail unless a test switches this on, as the paying test relies on; switching it
        // off here keeps a success from carrying into the next test.
        PayTask.setPaidForTest(false);
        idle();
    }

    /**
     * Finds a saved address by id in the backend's personal addresses and turns that JSON entry
     * into an AddressBean with Gson; returns null when no entry has the id.
     */
    private static AddressBean address(String id) {
        for (JsonElement e : backend.state.getAsJsonObject("personal").getAsJsonArray("addresses")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return new Gson().fromJson(e, AddressBean.class);
        }
        return null;
    }

    /** From Siam to Sukhumvit 24 in the first car offered, leaving tomorrow; back after the given time. */
    private static TravelOrderConfirmActivity confirm(boolean roundTrip, long back) {
        // A bare host activity gives the car search a context and afterwards records the intent
        // that launch starts.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<CarSearchBean> found = new ArrayList<>();
        new CarController().searchCar(host, new onCallBack<CarSearchBean>() {
            @Override
            public void onSuccess(CarSearchBean bean) {
                found.add(bean);
            }

            @Override
            public void onFail(String message) {
            }
        });
        // The search answers through the callback, so the helper blocks until the first result
        // arrives; onFail adds nothing, so a failed search never meets this condition.
        waitUntil(() -> !found.isEmpty());
        CarSearchBean.DataBean.InfoBean info = found.get(0).data.info;
        AddressBean start = address("1"), end = address("2");
        // A one-element array lets the lambda store the route length; the launch call below reads
        // whatever the callback has written by then, starting from 0.
        double[] distance = new double[1];
        HereLocationUtil.getCarDistance(start.lat, start.lng, end.lat, end.lng, route -> distance[0] = route.getLengthInMeters());
        // With back equal to DAY the return is 48 hours from now, one day after leaving; with -DAY
        // it is now, before the departure, which the confirmation refuses.
        long leave = System.currentTimeMillis() + DAY;
        TravelOrderConfirmActivity.launch(host, start, end, leave, leave + back, info.cars.get(0).id, roundTrip, info.return_fee, info.cars.get(0), distance[0]);
        // The intent the host recorded is fed into a fresh confirmation activity, so it reads
        // exactly the extras launch put there.
        TravelOrderConfirmActivity confirm = Robolectric.buildActivity(TravelOrderConfirmActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Six rows mean the price list is built; a refused trip never builds it and finishes
        // instead, so either outcome ends the wait.
        waitUntil(() -> confirm.listOrder.size() == 6 || confirm.isFinishing());
        idle();
        return confirm;
    }

    /**
     * Reads each laid-out row of the price list as key=value from tvKey and tvValue, for example
     * 行程公里数=4.16km; only attached child views are read.
     */
    private static List<String> rows(TravelOrderConfirmActivity confirm) {
        RecyclerView list = confirm.recyclerViewOrderInfo;
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.tvKey)).getText() + "=" + ((TextView) list.getChildAt(i).findViewById(R.id.tvValue)).getText());
        }
        return rows;
    }

    private static JsonObject lastOrder() {
        // The newest order is the last element of the backend's orders array, so right after
        // paying it is the order just placed.
        JsonElement last = backend.state.getAsJsonArray("orders").get(backend.state.getAsJsonArray("orders").size() - 1);
        return last.getAsJsonObject();
    }

    /** Picks the address at the row of the user's address list for the start or end. */
    private static void pick(TravelIndexActivity home, View row, int index) {
        // Tapping the start or end field opens the address list, which is built here from the
        // intent the home activity started.
        row.performClick();
        AddressMangeActivity addresses = Robolectric.buildActivity(AddressMangeActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView list = addresses.findViewById(R.id.recyclerView);
        // Waits until both saved addresses are bound, with tv0 present, before tapping the one at
        // index; the choice is then shown on the home screen.
        waitUntil(() -> list.getChildCount() == 2 && list.getChildAt(index).findViewById(R.id.tv0) != null);
        list.getChildAt(index).performClick();
    }

    @Test
    public void theTravelHomeConfirmsATripBetweenTwoSavedAddressesAtTheChosenTimeInACarOffered() {
        TravelIndexActivity home = Robolectric.buildActivity(TravelIndexActivity.class, new Intent().putExtra("titleTxt", "旅游")).setup().get();
        waitUntil(() -> home.recyclerViewCar.getChildCount() == 2);
        assertEquals("฿35/公里", ((TextView) home.recyclerViewCar.getChildAt(0).findViewById(R.id.tvPrice)).getText().toString());
        // Tapping a car before both addresses are chosen only shows a toast.
        home.recyclerViewCar.getChildAt(0).performClick();
        assertEquals("请选择出发地和目的地", ShadowToast.getTextOfLatestToast());

        pick(home, home.tvTravelStart, 0);
        pick(home, home.tvTravelEnd, 1);
        assertEquals("素坤逸 24巷", home.tvTravelEnd.getText().toString());
        Calendar leave = Calendar.getInstance();
        // Three days ahead gives the date picker a future day; the time picker appears only after
        // the date is confirmed, and the label then ends with the day mark and 09:30.
        leave.add(Calendar.DAY_OF_MONTH, 3);
        home.tvTravelTime.performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(leave.get(Calendar.YEAR), leave.get(Calendar.MONTH), leave.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(home.tvTravelTime.getText().toString().endsWith("日 09:30"));
        home.cbTravelReturn.performClick();
        assertEquals(View.VISIBLE, home.tvTravelReturnTime.getVisibility());

        // The main looper clock moves on 500 ms before the same car row is tapped a second time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        home.recyclerViewCar.getChildAt(0).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(TravelOrderConfirmActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("carId", 0));
        assertEquals("2", ((AddressBean) intent.getSerializableExtra("end")).id);
        // 4164 m is the single-leg distance handed on; the confirmation shows it as 4.16km.
        assertEquals(4164, intent.getDoubleExtra("distanceSingle", 0), 0);
        assertTrue(intent.getBooleanExtra("isCheckReturn", false));
        // The return fee of 0.7 is the 70% share that the confirmation's return row uses.
        assertEquals(0.7, intent.getDoubleExtra("return_fee", 0), 1e-9);
        Calendar sent = Calendar.getInstance();
        sent.setTimeInMillis(intent.getLongExtra("startTimeMillis", 0));
        assertEquals(leave.get(Calendar.DAY_OF_MONTH), sent.get(Calendar.DAY_OF_MONTH));
        assertEquals(9, sent.get(Calendar.HOUR_OF_DAY));
    }

    @Test
    public void theConfirmationShowsTheCarTheRouteAndThePriceOfTheDistance() {
        TravelOrderConfirmActivity confirm = confirm(false, 0);
        assertEquals("丰田 埃尔法", confirm.tvCarName.getText().toString());
        assertEquals("฿35/公里", confirm.tvCarPrice.getText().toString());
        assertEquals("暹罗广场", confirm.tvAddressStart.getText().toString());
        assertEquals("素坤逸 24巷", confirm.tvAddressEnd.getText().toString());
        assertTrue(confirm.tvDesc.getText().toString().contains("本次行程共4.16km"));
        assertFalse(confirm.tvDesc.getText().toString().contains("返程时间"));
        // For a one-way trip the return row is 0.00, so the grand total equals the trip price,
        // 145.73.
        assertEquals(List.of("行程公里数=4.16km", "车辆单价=฿ 35.00", "行程总价=฿ 145.73", "返程总价（70%）=฿ 0.00",
                "优惠折扣=-฿0.00", "行程总价合计=฿ 145.73"), rows(confirm));
    }

    @Test
    public void theMapShowsBothPinsAndTheRouteFromTheStart() {
        TravelOrderConfirmActivity confirm = confirm(false, 0);
        // Two markers and one polyline for the route; the camera is centred at latitude 13.7455.
        assertEquals(2, confirm.mapView.getMapScene().markers.size());
        assertEquals(1, confirm.mapView.getMapScene().polylines.size());
        assertEquals(13.7455, confirm.mapView.getCamera().target.latitude, 1e-9);
    }

    @Test
    public void aRoundTripAddsTheReturnShareAndAReturnBeforeLeavingIsRefused() {
        TravelOrderConfirmActivity confirm = confirm(true, DAY);
        assertTrue(confirm.tvDesc.getText().toString().contains("返程时间"));
        // A round trip shows twice the distance, 4.164 × 2 ≈ 8.33 km, and adds 70% of the trip
        // price: 145.73 × 0.7 = 102.01, so the total is 145.73 + 102.01 = 247.74.
        assertEquals(List.of("行程公里数=8.33km", "车辆单价=฿ 35.00", "行程总价=฿ 145.73", "返程总价（70%）=฿ 102.01",
                "优惠折扣=-฿0.00", "行程总价合计=฿ 247.74"), rows(confirm));

        // A return a day before leaving makes the activity finish with a toast instead of building
        // the price list.
        TravelOrderConfirmActivity early = confirm(true, -DAY);
        assertTrue(early.isFinishing());
        assertEquals("返程时间须晚于出行时间", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payingRecordsTheTripWithTheChosenMethodAndShowsHowItWent() {
        TravelOrderConfirmActivity confirm = confirm(false, 0);
        // The first pay method starts selected; tapping the second moves the selection, so only
        // one stays selected.
        assertTrue(confirm.listPay.get(0).isSelected);
        confirm.recyclerViewPay.getChildAt(1).performClick();
        assertTrue(confirm.listPay.get(1).isSelected);
        assertFalse(confirm.listPay.get(0).isSelected);

        // With payments failing, the order is still recorded at 145.73, with pay_type 1 from the
        // second method, and stays waiting for payment.
        confirm.next.performClick();
        waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("145.73", lastOrder().get("total_price").getAsString());
        assertEquals(1, lastOrder().get("pay_type").getAsInt());
        assertEquals("待支付", lastOrder().getAsJsonObject("header").get("status_txt").getAsString());

        PayTask.setPaidForTest(true);
        // After 500 ms next is tapped again; the successful payment shows a toast and, once
        // another 500 ms pass, opens the order detail for the newest order's id.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        confirm.next.performClick();
        waitUntil(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent detail = shadowOf(confirm).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(lastOrder().get("order_id").getAsString(), detail.getStringExtra("order_id"));
    }
}
