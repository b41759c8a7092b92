/*
 * Checks the store lists of the service and pet home tiles, a service store page and its cart,
 * under Robolectric. setUp starts a Backend for each test, logs in user 1, saves a last location
 * and builds a bare home activity. Each page is built from the intent the previous page started,
 * through next and open. tearDown destroys every opened page and then stops the Backend. The cart
 * tests compare what the store page shows with the carts list in the Backend's state, which they
 * read through inCart.
 */
package com.qf.mika.view.index.service;

import static com.qf.mika.TestSupport.idle;
import static com.qf.mika.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eb.baselibrary.util.UserUtil;
import com.google.gson.JsonElement;
import com.qf.mika.R;
import com.qf.mika.view.goods.GoodsCarActivity;
import com.qf.mika.view.index.pet.PetIndexActivity;
import com.qf.mika.view.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** The home's service and pet tiles' pages and a service store's page, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServiceScreensTest {

    /**
     * An instance field, set up and stopped around each test, so no test sees another's cart rows.
     */
    private Backend backend;
    private Activity home;
    /** The pages a test opened; closed after it, so that none of them hears a later test's events. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** A fresh stand-in each test: the cart changes its state. */
    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        backend.connectApp();
        UserUtil.getInstanse().setToken(backend.issueToken("1"));
        UserUtil.getInstanse().setUserId("1");
        // The third argument here is the coordinates written as text.
        UserUtil.getInstanse().setLastLocation(13.7300, 100.5690, "13.73000,100.56900", "Sukhumvit Rd", "曼谷市");
        home = open(Activity.class, new Intent());
    }

    @After
    public void tearDown() {
        idle();
        // Pages are destroyed first and the Backend stopped after, so no page of this test is
        // still open when its Backend stops.
        for (ActivityController<?> page : opened) page.destroy();
        backend.stop();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the page through create, start and resume, so its first requests are already
        // sent when the test goes on.
        ActivityController<T> page = Robolectric.buildActivity(type, intent).setup();
        opened.add(page);
        return page.get();
    }

    /** The screen the activity started last, opened. */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        // Consumes the intent, so a second call sees the following one; a wrong target class fails
        // here.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    private static RecyclerView rows(Activity page, int count) {
        // Waits until the list exists, has exactly count rows, and its first row has a tvName,
        // which shows the rows are bound as store rows.
        waitUntil(() -> page.findViewById(R.id.recyclerView) != null && ((RecyclerView) page.findViewById(R.id.recyclerView)).getChildCount() == count
                && ((RecyclerView) page.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.tvName) != null);
        return page.findViewById(R.id.recyclerView);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theServiceAndPetTilesListTheirStoresAndARowOpensItsServicePage() {
        ServiceIndexActivity.launch(home, "服务");
        ServiceIndexActivity services = next(home, ServiceIndexActivity.class);
        assertEquals("米卡家政", text(rows(services, 2).getChildAt(0), R.id.tvName));

        PetIndexActivity.launch(home, "宠物服务");
        PetIndexActivity pets = next(home, PetIndexActivity.class);
        RecyclerView list = rows(pets, 2);
        assertEquals("萌宠美容", text(list.getChildAt(0), R.id.tvName));
        // The second pet row is checked through its type label, tvTypeName.
        assertEquals("宠物医疗", text(list.getChildAt(1), R.id.tvTypeName));
        list.getChildAt(0).performClick();
        ServiceStoreDetailActivity store = next(pets, ServiceStoreDetailActivity.class);
        // The store's info and its services both arrive from the Backend, so the test waits for
        // both, with two services.
        waitUntil(() -> store.infoBean != null && store.list.size() == 2);
        assertEquals("萌宠美容", store.tvStoreName.getText().toString());
        assertEquals("宠物洗护", store.list.get(0).use_name);
    }

    /** The service store of tile 132 once its services and cart are shown. */
    private ServiceStoreDetailActivity store() {
        ServiceStoreDetailActivity.launch(home, "409576");
        ServiceStoreDetailActivity store = next(home, ServiceStoreDetailActivity.class);
        waitUntil(() -> store.infoBean != null && store.list.size() == 2);
        return store;
    }

    /** The store's row of a service, laid out with room for all rows. */
    private static View row(ServiceStoreDetailActivity store, int position) {
        // idle first lets the bindings from the last click finish; the 1000 by 2000 layout then
        // gives every row room, and each call lays out anew so it reflects the latest state.
        idle();
        store.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        store.recyclerView.layout(0, 0, 1000, 2000);
        return store.recyclerView.getChildAt(position);
    }

    private int inCart(String productId) {
        for (JsonElement e : backend.list("carts")) {
            // Returns cart_num of the first cart row with that product id, or 0 when none matches,
            // so a removed line reads as 0.
            if (e.getAsJsonObject().get("product_id").getAsString().equals(productId)) return e.getAsJsonObject().get("cart_num").getAsInt();
        }
        return 0;
    }

    @Test
    public void aServiceAddedOnTheStorePageShowsInTheServiceCart() {
        ServiceStoreDetailActivity store = store();
        // The score and the monthly count are joined by two spaces.
        assertEquals("4.9  月售326", store.tvScore.getText().toString());
        assertEquals("地址：素坤逸 Soi 31 号", store.tvAddress.getText().toString());
        assertEquals("399.00", text(row(store, 0), R.id.tvPrice));
        // With nothing in the cart, the minus button is hidden but keeps its place: INVISIBLE, not
        // GONE.
        assertEquals(View.INVISIBLE, row(store, 0).findViewById(R.id.ivSub).getVisibility());

        row(store, 0).findViewById(R.id.ivAdd).performClick();
        // The cart bar changes only after the Backend answers, hence the wait. The Backend then
        // holds 1 of product 4001, and the total is one service at 399.00.
        waitUntil(() -> text(store.goodsCarView, R.id.tvCarNum).equals("1"));
        assertEquals(1, inCart("4001"));
        assertEquals("฿399.00", text(store.goodsCarView, R.id.tvTotalPrice));

        store.goodsCarView.findViewById(R.id.tvLookCar).performClick();
        Intent intent = shadowOf(store).getNextStartedActivity();
        // The cart screen opens with isFromServer true, and in that mode it shows the service cart
        // with its address group.
        assertTrue(intent.getBooleanExtra("isFromServer", false));
        GoodsCarActivity cart = open(GoodsCarActivity.class, intent);
        RecyclerView goods = cart.findViewById(R.id.recyclerViewGoods);
        // Waits for one bound row carrying the service's name.
        waitUntil(() -> goods.getChildCount() == 1 && goods.getChildAt(0).findViewById(R.id.tvName) != null
                && text(goods.getChildAt(0), R.id.tvName).equals("日常保洁 2小时"));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.serverCarAddressViewGroup).getVisibility());
    }

    @Test
    public void loggedOutPlusOpensTheLoginScreenAndSendsNothing() {
        UserUtil.getInstanse().setToken("");
        ServiceStoreDetailActivity store = store();
        // Request count before the tap, to show that the tap sent none.
        int sent = backend.requests.size();
        View add = row(store, 0).findViewById(R.id.ivAdd);
        add.performClick();

        assertEquals(LoginActivity.class.getName(), shadowOf(store).getNextStartedActivity().getComponent().getClassName());
        assertEquals(sent, backend.requests.size());
        // The plus button stays enabled after the redirect, so it still works once the user comes
        // back.
        assertTrue(add.isEnabled());
    }

    @Test
    public void minusTakesAServiceOutAgain() {
        ServiceStoreDetailActivity store = store();
        row(store, 1).findViewById(R.id.ivAdd).performClick();
        waitUntil(() -> text(store.goodsCarView, R.id.tvCarNum).equals("1"));
        // idle lets the add finish updating the row before minus is tapped on a freshly laid-out
        // row.
        idle();
        row(store, 1).findViewById(R.id.ivSub).performClick();
        waitUntil(() -> text(store.goodsCarView, R.id.tvCarNum).equals("0"));
        assertEquals(0, inCart("4002"));
        // At zero the Backend line is gone and the row's count text is hidden too.
        assertEquals(View.INVISIBLE, row(store, 1).findViewById(R.id.tvNum).getVisibility());
    }
}
