/*
 * Walks through the travel home, the ticket list with its type, area and keyword filters and its
 * scroll-dependent filter bar, a ticket's detail, the checkout, the price detail popup and
 * payment, under Robolectric. One Backend serves the whole class and is connected to the app
 * before each test. The payment result is forced through WXAPIFactory.setPaidForTest, which
 * tearDown resets to false. Pages are opened and followed with the shared helpers from
 * TripTestSupport. The checkout helper logs in as user 1, orders two of the first level and waits
 * until the pay button is enabled.
 */
package com.qf.mika.view.index.ticket;

import static com.qf.mika.TestSupport.idle;
import static com.qf.mika.TestSupport.waitUntil;
import static com.qf.mika.view.index.trip.TripTestSupport.later;
import static com.qf.mika.view.index.trip.TripTestSupport.next;
import static com.qf.mika.view.index.trip.TripTestSupport.open;
import static com.qf.mika.view.index.trip.TripTestSupport.row;
import static com.qf.mika.view.index.trip.TripTestSupport.search;
import static com.qf.mika.view.index.trip.TripTestSupport.started;
import static com.qf.mika.view.index.trip.TripTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eb.baselibrary.util.DisplayUtil;
import com.eb.baselibrary.util.UserUtil;
import com.google.gson.Gson;
import com.qf.mika.R;
import com.qf.mika.bean.TicketDetailBean;
import com.qf.mika.view.index.travel.TravelIndexActivity;
import com.qf.mika.view.index.trip.TripIndexActivity;
import com.qf.mika.view.personal.address.AddressMangeActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/**
 * The travel home and the ticket screens as a user goes through them.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketScreensTest {

    /**
     * Shared by all tests, so orders written by one test remain for the next; the payment test
     * counts orders before paying for that reason.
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
        // Runs before every test against the one class-wide Backend.
        backend.connectApp();
    }

    @After
    public void tearDown() {
        // A payment in a later test then fails until that test sets the flag again, as the first
        // payment in the payment test expects.
        WXAPIFactory.setPaidForTest(false);
        idle();
    }

    private static String title(android.app.Activity page) {
        // The title id comes from the base library's R, not the app's.
        return text(page.getWindow().getDecorView(), com.eb.baselibrary.R.id.tv_title);
    }

    private static TicketIndexActivity tickets() {
        TicketIndexActivity page = open(TicketIndexActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TicketIndexActivity.class).putExtra("titleTxt", "门票"));
        // Both the ticket list and the area list must be loaded before the filters are used.
        waitUntil(() -> page.list.size() > 0 && page.listArea.size() > 0);
        idle();
        return page;
    }

    private static void pick(View popup, int position) {
        ((TagFlowLayout) popup.findViewById(R.id.flowLayout0)).getChildAt(position).performClick();
        popup.findViewById(R.id.tvConfirm).performClick();
    }

    private static TicketDetailActivity detail(String id) {
        TicketDetailActivity page = open(TicketDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TicketDetailActivity.class).putExtra("id", id));
        // info is set once the detail response arrives; idle then lets the views bind it.
        waitUntil(() -> page.info != null);
        idle();
        return page;
    }

    @Test
    public void theTravelHomeLeadsToTheTrips() {
        TravelIndexActivity page = open(TravelIndexActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TravelIndexActivity.class).putExtra("titleTxt", "旅游"));
        assertEquals("旅游", title(page));

        page.findViewById(R.id.tvTrip).performClick();
        started(page, TripIndexActivity.class);
    }

    @Test
    public void theTicketListShowsEachTicketFromItsLowestPrice() {
        TicketIndexActivity page = tickets();

        assertEquals("门票", title(page));
        assertEquals(4, page.list.size());
        View first = row(page.recyclerView, 0);
        assertEquals("曼谷跨年演唱会", text(first, R.id.tvName));
        assertEquals("曼谷 Rajamangala 国家体育场", text(first, R.id.tvAddress));
        // Each row shows its lowest price with a suffix, ฿1500 for the first ticket.
        assertEquals("฿1500起", text(first, R.id.tvPrice));

        row(page.recyclerView, 1).performClick();
        // The second row opens the detail for ticket id 2.
        assertEquals("2", started(page, TicketDetailActivity.class).getStringExtra("id"));
    }

    @Test
    public void typeAreaAndKeywordNarrowTheTickets() {
        TicketIndexActivity page = tickets();
        page.tvType.performClick();
        // Type at index 1 leaves 2 of the 4 tickets, and its name replaces the label.
        pick(page.popType, 1);
        waitUntil(() -> page.list.size() == 2);
        assertEquals("景点门票", page.tvType.getText().toString());

        page.tvArea.performClick();
        // The area at index 2 narrows the typed list to 1 ticket.
        pick(page.popArea, 2);
        waitUntil(() -> page.list.size() == 1);
        assertEquals("普吉幻多奇乐园", page.list.get(0).name);

        later();
        page.tvArea.performClick();
        // The same area picked again widens the list back to 2, and the area label is back to its
        // default text at the end, so a repeated pick clears the area.
        pick(page.popArea, 2);
        waitUntil(() -> page.list.size() == 2);
        // The keyword narrows, within the chosen type, to the one ticket whose name contains it.
        search(page.et, "皇宫");
        waitUntil(() -> page.list.size() == 1 && page.list.get(0).name.equals("大皇宫门票"));
        assertEquals("区域", page.tvArea.getText().toString());
    }

    @Test
    public void theFilterBarWidensWhileTheListIsScrolledAndNarrowsAtItsTop() {
        TicketIndexActivity page = tickets();
        // At the top of the list the filter bar is 200dp wide.
        int small = DisplayUtil.dip2px(page, 200);
        assertEquals(small, page.llFilter.getLayoutParams().width);

        // Scrolling 200px down widens the bar to the screen width.
        page.recyclerView.scrollBy(0, 200);
        later();
        assertEquals(DisplayUtil.getScreenWidth(page), page.llFilter.getLayoutParams().width);

        // Scrolling up by more than was scrolled stops at the top, where the bar returns to 200dp.
        page.recyclerView.scrollBy(0, -1000);
        later();
        assertEquals(small, page.llFilter.getLayoutParams().width);
    }

    @Test
    public void aTicketsDetailPricesTheChosenSessionLevelAndNumber() {
        TicketDetailActivity page = detail("1");
        assertEquals("曼谷跨年演唱会", page.tvName.getText().toString());
        assertEquals("电子票 · 不支持退票", page.tvTags.getText().toString());
        // The default choice is the first session's first level with a number of 1, giving ฿3500.
        assertEquals("฿3500.00", page.tvTotalPrice.getText().toString());

        page.flowLevel.getChildAt(1).performClick();
        page.tvPlus.performClick();
        // The second level with the number raised to 2 gives ฿3600, that is ฿1800 each.
        assertEquals("฿3600.00", page.tvTotalPrice.getText().toString());
        page.flowSession.getChildAt(1).performClick();
        idle();
        // The second session has one level; the level list is rebuilt for it and the total becomes
        // 1500 x 2 = ฿3000, so the number 2 is kept across the session change.
        assertEquals(1, page.flowLevel.getChildCount());
        assertEquals("看台 ฿1500", ((android.widget.TextView) page.flowLevel.getChildAt(0)).getText().toString());
        assertEquals("฿3000.00", page.tvTotalPrice.getText().toString());

        page.tvBuy.performClick();
        Intent checkout = started(page, TicketCheckOutActivity.class);
        // Level and session reach the checkout as JSON strings, the number as a string and the
        // total as a float.
        TicketDetailBean.DataBean.InfoBean.PricesBean.LevelBean level = new Gson().fromJson(checkout.getStringExtra("level"),
                TicketDetailBean.DataBean.InfoBean.PricesBean.LevelBean.class);
        assertEquals("121", level.id);
        assertEquals("12", new Gson().fromJson(checkout.getStringExtra("session"), TicketDetailBean.DataBean.InfoBean.PricesBean.SessionBean.class).id);
        assertEquals("2", checkout.getStringExtra("num"));
        assertEquals(3000f, checkout.getFloatExtra("totalPrice", 0), 0);
    }

    /** Two of the first session's first level, checked out by user 1. */
    private static TicketCheckOutActivity checkout() {
        // The token is issued by the class-wide Backend for user 1, so the checkout is loaded as
        // that user.
        UserUtil.getInstanse().setToken(backend.issueToken("1"));
        UserUtil.getInstanse().setUserId("1");
        TicketDetailActivity detail = detail("1");
        // One plus from the default of 1 makes the number 2.
        detail.tvPlus.performClick();
        detail.tvBuy.performClick();
        TicketCheckOutActivity page = next(detail, TicketCheckOutActivity.class);
        // Callers get the page only after the pay button has become enabled.
        waitUntil(() -> page.tvPay.isEnabled());
        return page;
    }

    @Test
    public void theCheckoutShowsTheTicketAndTheDefaultContact() {
        TicketCheckOutActivity page = checkout();

        assertEquals("选择票档", title(page));
        assertEquals("曼谷跨年演唱会", page.tvTicketName.getText().toString());
        assertEquals("2026-12-31 20:00", page.tvTime.getText().toString());
        // 3500 x 2 = 7000.00, and the default contact is address 1.
        assertEquals("内场 ฿3500x2张", page.tvPriceNum.getText().toString());
        assertEquals("7000.00", page.tvTotalPrice.getText().toString());
        assertEquals("小米卡", page.tvName.getText().toString());
        assertEquals("1", page.address_id);
        assertEquals(View.VISIBLE, page.clUser.getVisibility());
    }

    @Test
    public void theContactIsPickedFromTheAddresses() {
        TicketCheckOutActivity page = checkout();
        page.tvSelectUser.performClick();
        // This next returns the started page itself, so its address list can be driven.
        AddressMangeActivity addresses = next(page, AddressMangeActivity.class);
        RecyclerView list = addresses.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        idle();
        // Tapping the second address sets address_id 2 on the checkout and finishes the address
        // page, both checked straight after the tap.
        row(list, 1).performClick();

        assertEquals("2", page.address_id);
        assertTrue(addresses.isFinishing());
    }

    @Test
    public void aTapMovesThePaymentChoice() {
        TicketCheckOutActivity page = checkout();
        // Tapping the second payment row selects it and clears the first.
        row(page.recyclerViewPay, 1).performClick();
        idle();

        assertTrue(page.listPay.get(1).isSelected);
        assertFalse(page.listPay.get(0).isSelected);
        TextView name = row(page.recyclerViewPay, 1).findViewById(R.id.tv);
        assertEquals("支付宝", name.getText().toString());
        // The selected mark is checked by the resource its drawable was created from.
        assertEquals(R.drawable.icon_success, shadowOf(((android.widget.ImageView) row(page.recyclerViewPay, 1)
                .findViewById(R.id.ivSelect)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void thePriceDetailShowsThePriceTimesTheNumberAndTheTotal() {
        TicketCheckOutActivity page = checkout();
        page.llPriceDetail.performClick();
        idle();

        // The popup is read from the application shadow's latest popup window.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View first = row((RecyclerView) popup.findViewById(R.id.recyclerView), 0);
        assertEquals("票价", text(first, R.id.tvKey));
        // The first row is unit price times number, 3500.0x2, and the total is ฿7000.0.
        assertEquals("3500.0x2", text(first, R.id.tvValue));
        assertEquals("฿7000.0", text(popup, R.id.tvTotalPrice));

        // a checkout with a session of no price and no level
        Intent intent = new Intent(page.getIntent()).putExtra("session", "{\"id\":\"11\",\"value\":\"\"}");
        intent.removeExtra("level");
        TicketCheckOutActivity bare = open(TicketCheckOutActivity.class, intent);
        bare.llPriceDetail.performClick();
        idle();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("1.0x2", text(row((RecyclerView) popup.findViewById(R.id.recyclerView), 0), R.id.tvValue));
    }

    @Test
    public void payingOrdersTheTicketsAndOpensTheOrderOncePaid() {
        TicketCheckOutActivity page = checkout();
        // With the Backend shared across the class, the order count is taken before paying rather
        // than assumed.
        int orders = backend.list("orders").size();
        page.tvPay.performClick();
        waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // A failed payment still leaves exactly one new order, for 7000.00.
        assertEquals(orders + 1, backend.list("orders").size());
        assertEquals("7000.00", backend.list("orders").get(orders).getAsJsonObject().get("total_price").getAsString());

        // From here payments succeed; the next pay opens the order detail and finishes the
        // checkout.
        WXAPIFactory.setPaidForTest(true);
        later();
        page.tvPay.performClick();
        waitUntil(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        later();
        TicketOrderDetailActivity order = next(page, TicketOrderDetailActivity.class);
        assertTrue(page.isFinishing());
        // The order detail lists name, venue, time, level and number, total and contact, one per
        // line.
        assertEquals("曼谷跨年演唱会\n曼谷 Rajamangala 国家体育场\n2026-12-31 20:00\n内场 ฿3500x2张\n合计：฿7000.00\n联系人：小米卡 0812345678",
                text(order.getWindow().getDecorView(), R.id.tvContent));
    }
}
