/*
 * Calls TicketController and one OrderController method against a local backend started once for
 * the class. It checks how searches filter and page tickets, what a ticket's detail holds, and
 * what an order costs or why it is refused. Callbacks go through TripControllerTest's Result and
 * its await. Each test logs in as user 1, and tearDown puts the static page size back to 20
 * because the paging test lowers it.
 */
package com.qf.mika.http;

import static com.qf.mika.TestSupport.idle;
import static com.qf.mika.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.eb.baselibrary.bean.OrderListNewBean;
import com.eb.baselibrary.http.NetWorkLink;
import com.eb.baselibrary.util.UserUtil;
import com.qf.mika.bean.PayBean;
import com.qf.mika.bean.TicketDetailBean;
import com.qf.mika.bean.TicketSearchBean;
import com.qf.mika.view.index.travel.TravelIndexActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/**
 * The rules the ticket screens rest on: what a search and a page hold, and what an order costs.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketControllerTest {

    private static Backend backend;
    /**
     * A live activity handed to every controller call as its host.
     */
    private TravelIndexActivity host;
    private final TicketController controller = new TicketController();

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
        host = Robolectric.buildActivity(TravelIndexActivity.class).setup().get();
        UserUtil.getInstanse().setToken(backend.issueToken("1"));
        UserUtil.getInstanse().setUserId("1");
    }

    @After
    public void tearDown() {
        // page_limit is static and shared with the app, so a test that lowers it would otherwise
        // shrink every later page.
        NetWorkLink.page_limit = 20;
        idle();
    }

    /**
     * Joins each ticket's name and price into one string, so both order and price are compared at
     * once.
     */
    private List<String> search(String type, String area, String day, String keywords, String page) {
        TripControllerTest.Result<TicketSearchBean> result = new TripControllerTest.Result<>();
        controller.search(type, area, day, keywords, page, host, result);
        List<String> found = new ArrayList<>();
        for (TicketSearchBean.DataBean.InfoBean ticket : result.await().data.info) found.add(ticket.name + ticket.price);
        return found;
    }

    /**
     * Orders ticket 1 with a fixed contact name and phone, returning the Result so callers can
     * check either the payment data or the error.
     */
    private TripControllerTest.Result<PayBean> order(String session, String level, int number, String address, int payType) {
        TripControllerTest.Result<PayBean> result = new TripControllerTest.Result<>();
        controller.getPayData("1", session, level, number, address, "小米卡", "0812345678", payType, host, result);
        result.await();
        return result;
    }

    @Test
    public void aSearchKeepsTheTicketsOfTheTypeAreaDayAndKeywordsFromTheirLowestPrice() {
        // Each filter is passed alone, with the other arguments null.
        assertEquals(List.of("大皇宫门票250", "普吉幻多奇乐园1800"), search("2", null, null, null, null));
        assertEquals(List.of("曼谷跨年演唱会1500", "大皇宫门票250"), search(null, "1", null, null, null));
        // The same concert shows 1800 rather than 1500 when only one day's sessions count, so the
        // price shown is the lowest among the matching sessions.
        assertEquals(List.of("曼谷跨年演唱会1800"), search(null, null, "2026-12-31", null, null));
        assertEquals(List.of("大皇宫门票250", "清迈灯节展览300"), search(null, null, "2026-12-20", null, null));
        assertEquals(List.of("清迈灯节展览300"), search(null, null, null, "灯节", null));
    }

    @Test
    public void pagesFollowOnUntilTheyRunOut() {
        // With three per page, page 1 is full, page 2 holds the one ticket left, and page 3 is
        // empty, so there are four tickets in all.
        NetWorkLink.page_limit = 3;
        assertEquals(3, search(null, null, null, null, "1").size());
        assertEquals(List.of("普吉幻多奇乐园1800"), search(null, null, null, null, "2"));
        assertEquals(List.of(), search(null, null, null, null, "3"));
    }

    @Test
    public void aTicketsDetailHoldsItsSessionsWithTheirLevels() {
        TripControllerTest.Result<TicketDetailBean> detail = new TripControllerTest.Result<>();
        controller.getDetail("1", host, detail);
        TicketDetailBean.DataBean.InfoBean info = detail.await().data.info;

        // Ticket 1 has two sessions, each with its list of price levels.
        assertEquals(2, info.prices.size());
        assertEquals("2026-12-31 20:00", info.prices.get(0).session.name);
        assertEquals("内场", info.prices.get(0).level.get(0).name);
        assertEquals("฿", info.prices.get(1).level.get(0).currency);

        TripControllerTest.Result<TicketDetailBean> unknown = new TripControllerTest.Result<>();
        controller.getDetail("9", host, unknown);
        unknown.await();
        assertEquals("门票不存在", unknown.error);
    }

    @Test
    public void anOrderCostsTheLevelsPriceTimesTheNumberAndIsListedUnpaid() {
        // WeChat payment (type 2) returns a prepay id; Alipay (type 1) returns order info with the
        // amount.
        PayBean.DataBean.InfoBean wx = order("11", "112", 3, "1", 2).data.data.info.get(0);
        assertTrue(wx.wx.prepayid.length() > 0);
        PayBean.DataBean.InfoBean ali = order("12", "121", 2, "1", 1).data.data.info.get(0);
        // 3000.00 for two tickets at level 121 means 1500 each.
        assertTrue(ali.ali.orderinfo.contains("total_amount=3000.00"));

        TripControllerTest.Result<OrderListNewBean> orders = new TripControllerTest.Result<>();
        // Page 1 of the user's orders is searched for the order just placed.
        new OrderController().getOrderList(1, host, orders);
        OrderListNewBean.DataBean.InfoBean latest = null;
        for (OrderListNewBean.DataBean.InfoBean one : orders.await().data.info) {
            if (one.order_id.equals(wx.order_id)) latest = one;
        }
        // Three tickets at level 112 total 5400.00, so that level costs 1800.
        assertEquals("5400.00", latest.total_price);
        assertEquals("3", latest.total_num);
        assertEquals("待支付", latest.header.status_txt);
        assertEquals("2026-12-31 20:00", latest.ticket.session_name);
        assertEquals("看台", latest.ticket.level_name);
        assertEquals("曼谷", latest.ticket.area_name);
    }

    @Test
    public void anOrderIsRefusedWithoutAValidLevelNumberContactOrPayment() {
        int before = backend.list("orders").size();
        // Level 121 belongs to session 12, not session 11, so it is refused.
        assertEquals("请选择票档", order("11", "121", 1, "1", 2).error);
        assertEquals("请选择场次", order("", "", 1, "1", 2).error);
        assertEquals("请选择购票数量", order("11", "111", 0, "1", 2).error);
        // Contact address "3" is refused for user 1.
        assertEquals("请选择联系人", order("11", "111", 1, "3", 2).error);
        assertEquals("请选择支付方式", order("11", "111", 1, "1", 99).error);
        // None of the refused orders added a row to the backend.
        assertEquals(before, backend.list("orders").size());
        assertNull(order("11", "111", 1, "1", 2).error);
    }
}
