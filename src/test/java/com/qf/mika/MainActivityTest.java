/*
 * Drives MainActivity end to end under Robolectric against a local backend started once for the
 * class. Each test builds the activity from the package's launch intent, sometimes with the
 * isJumpOrder extra, then reads views, started intents, EventBus posts and the backend's recorded
 * requests. Because the app only answers after HTTP round trips, checks sit behind waitUntil or
 * idle, which run the main looper. Tests that add backend rows or EventBus listeners undo them in
 * finally, since the backend's state outlives each test.
 */
package com.qf.mika;

import static com.qf.mika.TestSupport.idle;
import static com.qf.mika.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.util.UserUtil;
import com.google.gson.JsonObject;
import com.qf.mika.view.order.OrderDetailActivity;
import com.qf.mika.view.order.OrderDetailLegWorkActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.function.Supplier;

import backend.Backend;
import backend.Request;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Shared by every test in the class, so rows a test adds stay visible to later tests until it
     * removes them.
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
        // Runs before each test because each test gets a fresh application, which has to be
        // pointed at the running backend again.
        backend.connectApp();
    }

    @After
    public void tearDown() {
        // Drains main-looper work a test left queued, such as late responses, so it cannot run
        // into the next test.
        idle();
    }

    /**
     * Resolved from the manifest's launcher entry rather than naming the class, so the tests also
     * cover which activity the launcher opens.
     */
    private static Intent launcher() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    @Test
    public void theLauncherShowsTheTabsAndEachTabShowsItsPage() {
        // setup() runs the activity through create, start and resume, so the tab bar is already
        // inflated.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher()).setup().get();
        LinearLayout bar = main.findViewById(R.id.llTabBar);

        assertTrue(bar.getChildCount() > 0);
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Each tab is clicked in turn, and idle() lets the fragment transaction commit before
            // its fragment, tagged "tab" plus the index, is checked for visibility.
            bar.getChildAt(i).performClick();
            idle();
            assertTrue(bar.getChildAt(i).isSelected());
            assertTrue(main.getSupportFragmentManager().findFragmentByTag("tab" + i).isVisible());
        }
        assertEquals(MainActivity.class.getName(), launcher().getComponent().getClassName());
    }

    @Test
    public void isJumpOrderShowsTheUsersOrdersNewestFirst() {
        // Logs in as user 1 with a token the backend accepts; without this the order list asks the
        // user to log in instead.
        UserUtil.getInstanse().setToken(backend.issueToken("1"));
        UserUtil.getInstanse().setUserId("1");

        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher().putExtra("isJumpOrder", true)).setup().get();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // Waits for both the adapter's count and the laid-out children, because a filled adapter
        // does not yet mean its rows are bound and attached.
        waitUntil(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);

        assertTrue(list.isShown());
        // Row 0 is the newest order, so the first row's name and status belong to the most recent
        // one and row 1 holds the older order's price.
        assertEquals("清迈咖啡", ((TextView) list.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        assertEquals("配送中", ((TextView) list.getChildAt(0).findViewById(R.id.tvStatus)).getText().toString());
        assertEquals("฿238.00", ((TextView) list.getChildAt(1).findViewById(R.id.tvPrice)).getText().toString());
    }

    @Test
    public void withoutLoginTheOrdersAskForIt() {
        // No token is set here, and each test's fresh preferences hold none, so the app treats the
        // user as logged out.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher().putExtra("isJumpOrder", true)).setup().get();
        idle();
        assertEquals("登录后查看订单", ((TextView) main.findViewById(R.id.tvTip)).getText().toString());
        // The backend records every request, and its "s" parameter names the service, so a zero
        // count shows the app never asked for the order list.
        assertEquals(0, backend.requests.stream().filter(r -> "App.Order.List".equals(r.param("s"))).count());
    }

    @Test
    public void anOrderRowOpensItsDetailAndAnErrandOrderTheErrandDetail() {
        UserUtil.getInstanse().setToken(backend.issueToken("1"));
        UserUtil.getInstanse().setUserId("1");
        // Copied from order 1001 without store_id, with order_type 2 and a later add_time, so it
        // sorts first and is treated as an errand order.
        JsonObject errand = backend.byId("orders", "1001").deepCopy();
        errand.remove("store_id");
        errand.addProperty("id", "1200");
        errand.addProperty("order_type", "2");
        errand.addProperty("add_time", "2026-12-17 10:00:00");
        backend.list("orders").add(errand);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher().putExtra("isJumpOrder", true)).setup().get();
            RecyclerView list = main.findViewById(R.id.recyclerView);
            // With the added order there are three rows: row 0 is the errand order 1200 and row 1
            // is order 1002.
            waitUntil(() -> list.getChildCount() == 3);
            list.getChildAt(1).performClick();
            // getNextStartedActivity takes the intent off the shadow's queue, so the second
            // click's intent is the next one read.
            Intent detail = shadowOf(main).getNextStartedActivity();
            assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals("1002", detail.getStringExtra("order_id"));
            idle();
            list.getChildAt(0).performClick();
            Intent errandDetail = shadowOf(main).getNextStartedActivity();
            assertEquals(OrderDetailLegWorkActivity.class.getName(), errandDetail.getComponent().getClassName());
            assertEquals("1200", errandDetail.getStringExtra("order_id"));
        } finally {
            // Taken out again even on failure, because the shared backend would otherwise show
            // four orders to later tests.
            backend.list("orders").remove(errand);
        }
    }

    public static class Announced {
        boolean location;

        @org.greenrobot.eventbus.Subscribe
        public void on(MessageEvent event) {
            // The |= keeps the flag true once a "refresh_location" message arrives, whatever is
            // posted after it.
            location |= event.getMessage().equals("refresh_location");
        }
    }

    @Test
    public void theDevicesLocationBecomesTheLastLocation() {
        // Granted before launch, so the activity reads the location at once instead of asking for
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(13.7563, 100.5018));
        Announced listener = new Announced();
        EventBus.getDefault().register(listener);
        // Requests already recorded are skipped, so only those sent after this launch are
        // searched.
        int sent = backend.requests.size();
        Supplier<Request> firstHomeRequest = () -> {
            // Reads the slice under the list's monitor while the app may still be sending
            // requests.
            synchronized (backend.requests) {
                return backend.requests.subList(sent, backend.requests.size()).stream()
                        .filter(r -> "App.Home.Home".equals(r.param("s"))).findFirst().orElse(null);
            }
        };
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher()).setup().get();
            // The new activity must be the one AppManager treats as current.
            assertSame(main, com.eb.baselibrary.util.AppManager.getAppManager().currentActivity());
            waitUntil(() -> firstHomeRequest.get() != null);
        } finally {
            // Unregistered even when the wait times out, so the listener does not stay on the
            // default bus.
            EventBus.getDefault().unregister(listener);
        }

        assertTrue(listener.location);
        assertEquals("13.7563", firstHomeRequest.get().param("lat"));
        assertEquals(13.7563, UserUtil.getInstanse().getLastLocationLat(), 1e-9);
        // The address is stored as the two coordinates with five decimals, so 13.7563 becomes
        // "13.75630".
        assertEquals("13.75630,100.50180", UserUtil.getInstanse().getLastLocationAddress());
        assertFalse(UserUtil.getInstanse().getLastLocationAddressRoute().isEmpty());
    }

    @Test
    public void theAppAsksForLocationAtStartAndOnceAllowedFollowsIt() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(13.7563, 100.5018));
        // Permission is not granted here, so the address keeps its placeholder until the request
        // is answered.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher()).setup().get();
        TextView address = main.findViewById(R.id.tvAddress);
        assertEquals("loading...", address.getText().toString());

        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // A new int array is all zeros, and zero is PERMISSION_GRANTED, so every requested
        // permission is reported as allowed.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        idle();
        assertEquals("13.75630,100.50180", address.getText().toString());

        // Delivers a new fix to the registered listeners; the shown address must follow it.
        shadowOf(manager).simulateLocation(fix(13.7300, 100.5690));
        idle();
        assertEquals("13.73000,100.56900", address.getText().toString());
    }

    /**
     * Builds a GPS Location holding only a latitude and longitude.
     */
    private static Location fix(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        return fix;
    }
}
