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
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.util.UserUtil;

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

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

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
        backend.connectApp();
    }

    @After
    public void tearDown() {
        idle();
    }

    private static Intent launcher() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    @Test
    public void theLauncherShowsTheTabsAndEachTabShowsItsPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher()).setup().get();
        LinearLayout bar = main.findViewById(R.id.llTabBar);

        assertTrue(bar.getChildCount() > 0);
        for (int i = 0; i < bar.getChildCount(); i++) {
            bar.getChildAt(i).performClick();
            idle();
            assertTrue(bar.getChildAt(i).isSelected());
            assertTrue(main.getSupportFragmentManager().findFragmentByTag("tab" + i).isVisible());
        }
        assertEquals(MainActivity.class.getName(), launcher().getComponent().getClassName());
    }

    @Test
    public void isJumpOrderShowsTheUsersOrdersNewestFirst() {
        UserUtil.getInstanse().setToken(backend.issueToken("1"));
        UserUtil.getInstanse().setUserId("1");

        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher().putExtra("isJumpOrder", true)).setup().get();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);

        assertTrue(list.isShown());
        assertEquals("清迈咖啡", ((TextView) list.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        assertEquals("配送中", ((TextView) list.getChildAt(0).findViewById(R.id.tvStatus)).getText().toString());
        assertEquals("฿238.00", ((TextView) list.getChildAt(1).findViewById(R.id.tvPrice)).getText().toString());
    }

    @Test
    public void withoutLoginTheOrdersAskForIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher().putExtra("isJumpOrder", true)).setup().get();
        idle();
        assertEquals("登录后查看订单", ((TextView) main.findViewById(R.id.tvTip)).getText().toString());
        assertEquals(0, backend.requests.stream().filter(r -> "App.Order.List".equals(r.param("s"))).count());
    }

    @Test
    public void theFindStorePageHidesAndShowsTheTabBar() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher()).setup().get();
        EventBus.getDefault().post(new MessageEvent("find_store_hide_menu"));
        assertEquals(View.GONE, main.findViewById(R.id.llTabBar).getVisibility());
        EventBus.getDefault().post(new MessageEvent("find_store_show_menu"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.llTabBar).getVisibility());
    }

    public static class Announced {
        boolean location;

        @org.greenrobot.eventbus.Subscribe
        public void on(MessageEvent event) {
            location |= event.getMessage().equals("refresh_location");
        }
    }

    @Test
    public void theDevicesLocationBecomesTheLastLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(13.7563);
        fix.setLongitude(100.5018);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Announced listener = new Announced();
        EventBus.getDefault().register(listener);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher()).setup().get();
            assertSame(main, com.eb.baselibrary.util.AppManager.getAppManager().currentActivity());
        } finally {
            EventBus.getDefault().unregister(listener);
        }

        assertTrue(listener.location);
        assertEquals(13.7563, UserUtil.getInstanse().getLastLocationLat(), 1e-9);
        assertEquals("13.75630,100.50180", UserUtil.getInstanse().getLastLocationAddress());
        assertFalse(UserUtil.getInstanse().getLastLocationAddressRoute().isEmpty());
    }
}
