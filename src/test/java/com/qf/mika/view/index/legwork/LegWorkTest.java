/*
 * Tests the errands home and its buy form under Robolectric against a Backend shared by the class,
 * logged in as user 1. Each page is built from the intent the previous page started. next reads
 * that intent, checks its target class and builds the page through open, which records the
 * controller so tearDown can destroy it. The tests follow a placed order into its detail screen
 * and the Backend's order list, and check that the form refuses missing input and an address that
 * belongs to another user.
 */
package com.qf.mika.view.index.legwork;

import static com.qf.mika.TestSupport.idle;
import static com.qf.mika.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eb.baselibrary.util.UserUtil;
import com.google.gson.JsonObject;
import com.qf.mika.R;
import com.qf.mika.bean.AddressBean;
import com.qf.mika.view.order.OrderDetailLegWorkActivity;
import com.qf.mika.view.personal.address.AddressMangeActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** The errands home and the 帮我买 form, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LegWorkTest {

    /**
     * Started once per class; tests read its orders list and look up orders by id.
     */
    private static Backend backend;
    /**
     * A bare activity that launches the first page of each test.
     */
    private Activity home;
    /** The pages a test opened; closed after it, so that none of them hears a later test's events. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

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
        backend.connectApp();
        UserUtil.getInstanse().setToken(backend.issueToken("1"));
        UserUtil.getInstanse().setUserId("1");
        home = open(Activity.class, new Intent());
    }

    @After
    public void tearDown() {
        idle();
        for (ActivityController<?> page : opened) page.destroy();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the page through create, start and resume, so the returned page has its
        // views before the test goes on.
        ActivityController<T> page = Robolectric.buildActivity(type, intent).setup();
        opened.add(page);
        return page.get();
    }

    private <T extends Activity> T next(Activity from, Class<T> type) {
        // Consumes the most recent started intent; the assert fails at once if the page started a
        // different screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void aPlacedErrandOpensItsDetailWithBothAddresses() {
        // the home's selected address: the user's address 2
        UserUtil.getInstanse().setSelectAddressId(2);
        UserUtil.getInstanse().setSelectAddress("素坤逸 24巷");
        UserUtil.getInstanse().setSelectAddressName("Sukhumvit 24 公寓 12A");
        UserUtil.getInstanse().setSelectAddressReceiverName("小米卡");
        UserUtil.getInstanse().setSelectAddressReceiverPhone("0812345678");
        // The errands home is launched from home, and its tvHelpBuy opens the form.
        LegWorkIndexActivity.launch(home);
        LegWorkIndexActivity legWork = next(home, LegWorkIndexActivity.class);
        legWork.tvHelpBuy.performClick();
        CityBuyMakeOrderActivity form = next(legWork, CityBuyMakeOrderActivity.class);
        // The form shows the selected address as receiver name and phone, two spaces apart, then a
        // new line with the address and its name.
        assertEquals("小米卡  0812345678\n素坤逸 24巷 Sukhumvit 24 公寓 12A", form.tvRecipAddress.getText().toString());

        form.etGoods.setText("两杯泰式奶茶");
        form.tvBuyAddress.performClick();
        AddressMangeActivity addresses = next(form, AddressMangeActivity.class);
        RecyclerView list = addresses.findViewById(R.id.recyclerView);
        // Waits for both rows and for the first row's tv0 view, so the row is bound to data and
        // not only created.
        waitUntil(() -> list.getChildCount() == 2 && list.getChildAt(0).findViewById(R.id.tv0) != null);
        // Choosing a row sets it as the form's buy address; idle lets that reach the form before
        // the check.
        list.getChildAt(0).performClick();
        idle();
        assertEquals("小米卡  0812345678\n暹罗广场 Rama I Rd 991号 3楼", form.tvBuyAddress.getText().toString());

        form.tvSubmit.performClick();
        // The detail screen starts only after the order request is answered, hence the wait.
        waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        OrderDetailLegWorkActivity detail = next(form, OrderDetailLegWorkActivity.class);
        RecyclerView lines = detail.findViewById(R.id.recyclerView);
        // The detail has seven lines: index 1 holds the buy address, 3 the receiving address and 6
        // the price.
        waitUntil(() -> lines.getChildCount() == 7);
        assertEquals("暹罗广场 Rama I Rd 991号 3楼", text(lines.getChildAt(1), R.id.tvValue));
        assertEquals("素坤逸 24巷 Sukhumvit 24 公寓 12A", text(lines.getChildAt(3), R.id.tvValue));
        // about 4.2 km between the two: 15 within 3 km, 5 for each further km begun
        assertEquals("฿25.00", text(lines.getChildAt(6), R.id.tvValue));
        // The detail's order_id extra finds the stored order in the Backend.
        JsonObject order = backend.byId("orders", detail.getIntent().getStringExtra("order_id"));
        // order_type 2 is stored for this order, and uid 1 ties it to the logged-in user.
        assertEquals("2", order.get("order_type").getAsString());
        assertEquals("1", order.get("uid").getAsString());
    }

    @Test
    public void anEmptyWhatToBuyOrAMissingAddressIsRefused() {
        AddressBean place = new AddressBean();
        place.name = "大皇宫";
        place.addr = "Na Phra Lan Rd";
        // Launched with empty goods text and place as the buy address; no receiving address is
        // set.
        CityBuyMakeOrderActivity.launch(home, CityBuyActivity.HELP_TYPE_BUY, "", place, true);
        CityBuyMakeOrderActivity form = next(home, CityBuyMakeOrderActivity.class);
        form.tvSubmit.performClick();
        // Read at once without waiting, so this refusal comes straight from the form.
        assertEquals("请填写要买的东西", ShadowToast.getTextOfLatestToast());
        form.etGoods.setText("门票");
        form.tvSubmit.performClick();
        // With the goods filled in, the next refusal is for the receiving address that was never
        // chosen.
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anotherUsersAddressIsRefused() {
        AddressBean place = new AddressBean();
        place.name = "大皇宫";
        place.addr = "Na Phra Lan Rd";
        CityBuyMakeOrderActivity.launch(home, CityBuyActivity.HELP_TYPE_BUY, "门票", place, true);
        CityBuyMakeOrderActivity form = next(home, CityBuyMakeOrderActivity.class);
        AddressBean other = new AddressBean();
        // Id 3 names an address that is not user 1's.
        other.id = "3";
        other.name = "张三";
        form.recipAddress = other;
        // Order count before the tap, to show afterwards that no order was added.
        int orders = backend.list("orders").size();
        form.tvSubmit.performClick();
        // Waited for rather than read at once, since this refusal comes after asynchronous work.
        waitUntil(() -> "请选择收货地址".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(orders, backend.list("orders").size());
    }
}
