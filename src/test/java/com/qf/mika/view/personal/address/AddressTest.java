/*
 * Robolectric tests that drive the address pages (add or edit, the address list, map search and
 * the receipt-address page) against one in-process HTTP backend shared by the whole class. Each
 * test logs in by issuing a backend token, starts activities, and checks either their views or the
 * backend's JSON state, which saved() reads directly. MessageEvents that the app posts on the
 * default EventBus are collected by an Events subscriber, registered before each test and
 * unregistered after it, and tests poll them with waitUntil. Backend state is kept between test
 * methods, so changes one test saves are still there in the next.
 */
package com.qf.mika.view.personal.address;

import static com.qf.mika.TestSupport.idle;
import static com.qf.mika.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.http.onCallBack;
import com.eb.baselibrary.util.UserUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.qf.mika.R;
import com.qf.mika.bean.AddAddressBean;
import com.qf.mika.bean.AddressBean;
import com.qf.mika.http.PersonalController;
import com.qf.mika.view.login.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /**
     * One server for all tests; the addresses, defaults and sessions it holds in memory carry over
     * from one test method to the next.
     */
    private static Backend backend;
    /**
     * JUnit makes a fresh instance per test, so each test starts with an empty list of collected
     * events.
     */
    private final Events events = new Events();

    @BeforeClass
    public static void startBackend() throws Exception {
        // Binds an ephemeral loopback port and loads seed.json into its state once for the class.
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void setUp() {
        // Repoints the app's base URLs at this server; it has to run before any activity sends a
        // request.
        backend.connectApp();
        // Grants both location permissions on the Robolectric application before any activity is
        // built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Registered before the test body runs, so events posted while activities start are
        // caught.
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        // Unregistering first means nothing posted during the final idle() is recorded.
        EventBus.getDefault().unregister(events);
        idle();
    }

    /**
     * Records every MessageEvent posted on the default bus while registered, in posting order.
     */
    public static class Events {
        final List<MessageEvent> got = new ArrayList<>();

        @Subscribe
        public void on(MessageEvent event) {
            got.add(event);
        }

        /**
         * Returns the first recorded event with that message, or null if none has arrived yet,
         * which is what waitUntil polls on.
         */
        MessageEvent find(String message) {
            for (MessageEvent e : got) if (e.getMessage().equals(message)) return e;
            return null;
        }
    }

    /**
     * Stores a real backend session for user "1". The backend checks this token on every service
     * except App.Login.* and answers 700 once it has expired.
     */
    private static void login() {
        UserUtil.getInstanse().setToken(backend.issueToken("1"));
        UserUtil.getInstanse().setUserId("1");
    }

    /**
     * Reads personal.addresses straight from backend state rather than over HTTP, so it shows what
     * the server actually stored; returns null for an unknown id.
     */
    private static AddressBean saved(String id) {
        for (JsonElement e : backend.state.getAsJsonObject("personal").getAsJsonArray("addresses")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return new Gson().fromJson(e, AddressBean.class);
        }
        return null;
    }

    /**
     * Works for EditText fields too, since EditText is a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * setText still fires the field's TextWatchers, which is what enables or disables the bottom
     * button in the tests below.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Without a token, launch opens LoginActivity instead of the page; after login() it opens the
     * page with no "bean" extra, meaning a new address.
     */
    @Test
    public void openingAsksForLoginFirst() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AddressAddActivity.launch(host, null);
        // getNextStartedActivity removes the intent it returns, so the later check sees only the
        // second launch.
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        login();
        AddressAddActivity.launch(host, null);
        idle();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(AddressAddActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(null, opened.getSerializableExtra("bean"));
    }

    @Test
    public void aNewAddressStartsAtTheLastLocationAndIsSaved() {
        login();
        UserUtil.getInstanse().setLastLocation(13.7279, 100.5241, "是隆路", "Silom Rd 88", "曼谷");
        AddressAddActivity add = Robolectric.buildActivity(AddressAddActivity.class).setup().get();
        idle();
        assertEquals("是隆路", text(add, R.id.tvAddressNum));
        assertEquals("Silom Rd 88", text(add, R.id.etAddressDetail));
        assertEquals(13.7279, add.mapView.getCamera().target.latitude, 1e-9);
        assertEquals("新增地址", text(add, R.id.tvTypeTitle));

        type(add, R.id.etName, "李四");
        // "0812 3456" is 8 digits once the space is removed and leaves the button disabled, while
        // "081234567" has 9 and enables it. This matches the backend's rule of at least 9
        // characters without spaces.
        type(add, R.id.etPhone, "0812 3456");
        assertFalse(add.tvBottomBtn.isEnabled());
        type(add, R.id.etPhone, "081234567");
        assertTrue(add.tvBottomBtn.isEnabled());
        ((RadioButton) add.findViewById(R.id.rbSchool)).setChecked(true);
        // Toggling default gives is_default 1. The backend then clears is_default on the user's
        // other addresses, which is why saved("1") is expected to be 0.
        add.findViewById(R.id.llDef).performClick();
        idle();
        add.tvBottomBtn.performClick();
        waitUntil(() -> events.find("add_address") != null);

        // The add_address event carries the saved address as JSON; its id is the backend's highest
        // existing id plus one.
        AddressBean bean = new Gson().fromJson(events.find("add_address").getText(), AddressBean.class);
        assertEquals("李四", bean.name);
        assertEquals("学校", bean.tag);
        assertEquals(1, bean.is_default);
        assertEquals(100.5241, bean.lng, 1e-9);
        assertEquals("李四", saved(bean.id).name);
        assertEquals(0, saved("1").is_default);
        assertTrue(events.find("refresh_address") != null);
        // The page finishes only after the main looper's clock moves on; 100 ms of looper time is
        // enough here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(add.isFinishing());
    }

    @Test
    public void editingShowsTheSavedAddressAndSavesTheChange() {
        login();
        // The last location is set to a different place so the assertions show that the passed
        // bean, not the last location, fills the page.
        UserUtil.getInstanse().setLastLocation(1, 2, "别处", "别处", "");
        AddressBean bean = saved("2");
        AddressAddActivity edit = Robolectric.buildActivity(AddressAddActivity.class, new Intent().putExtra("bean", bean)).setup().get();
        idle();
        assertEquals(bean.lat, edit.mapView.getCamera().target.latitude, 1e-9);
        assertEquals("素坤逸 24巷", text(edit, R.id.tvAddressNum));
        // Address "2" is seeded with tag "家", so the home radio button starts checked, and the tag
        // is still "家" after the save.
        assertTrue(((RadioButton) edit.findViewById(R.id.rbHome)).isChecked());
        assertEquals("确认修改", text(edit, R.id.tvBottomBtn));

        type(edit, R.id.etName, "米卡");
        edit.tvBottomBtn.performClick();
        // An edit is confirmed by refresh_address; only adding posts add_address.
        waitUntil(() -> events.find("refresh_address") != null);
        AddressBean after = saved("2");
        assertEquals("米卡", after.name);
        assertEquals("家", after.tag);
        assertEquals(bean.lat, after.lat, 1e-9);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(edit.isFinishing());
    }

    @Test
    public void aPlacePickedOnTheMapReplacesThePlaceAndTheBackArrowCloses() {
        login();
        UserUtil.getInstanse().setLastLocation(13.7563, 100.5018, "大皇宫", "Na Phra Lan Rd", "曼谷");
        // The edited bean is address "1", but the map search lists the last location set just
        // above as its first row.
        AddressAddActivity edit = Robolectric.buildActivity(AddressAddActivity.class, new Intent().putExtra("bean", saved("1"))).setup().get();
        edit.findViewById(R.id.clLocation).performClick();
        Intent search = shadowOf(edit).getNextStartedActivity();
        assertEquals(MapSearch5Activity.class.getName(), search.getComponent().getClassName());

        // The search page is built from the very intent the edit page started, so its result goes
        // back to that edit page.
        MapSearch5Activity map = Robolectric.buildActivity(MapSearch5Activity.class, search).setup().get();
        RecyclerView places = map.findViewById(R.id.recyclerView);
        places.getChildAt(0).performClick();
        assertTrue(map.isFinishing());
        // Choosing the row finishes the search page and replaces the place, the detail and the
        // camera longitude on the edit page.
        assertEquals("大皇宫", text(edit, R.id.tvAddressNum));
        assertEquals("Na Phra Lan Rd", text(edit, R.id.etAddressDetail));
        assertEquals(100.5018, edit.mapView.getCamera().target.longitude, 1e-9);

        idle();
        edit.findViewById(R.id.ivMapBack).performClick();
        assertTrue(edit.isFinishing());
    }

    @Test
    public void selectModeHandsBackTheTappedAddressAndManageModeEditsIt() {
        login();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AddressMangeActivity.launch(host, true);
        Intent selectIntent = shadowOf(host).getNextStartedActivity();
        AddressMangeActivity select = Robolectric.buildActivity(AddressMangeActivity.class, selectIntent).setup().get();
        RecyclerView list = select.findViewById(R.id.recyclerView);
        // The list loads from the backend asynchronously, so the test waits until the adapter has
        // the items and the RecyclerView has laid out two rows.
        waitUntil(() -> list.getAdapter().getItemCount() >= 2 && list.getChildCount() >= 2);
        // Row index 1 is address "2", the one the test expects to get back.
        list.getChildAt(1).performClick();
        assertTrue(select.isFinishing());
        AddressBean picked = new Gson().fromJson(events.find("select_address").getText(), AddressBean.class);
        assertEquals("2", picked.id);
        assertEquals("0812345678", picked.mobile);

        AddressMangeActivity manage = Robolectric.buildActivity(AddressMangeActivity.class).setup().get();
        RecyclerView rows = manage.findViewById(R.id.recyclerView);
        // Waits for the first row's views to be bound before clicking it.
        waitUntil(() -> rows.getChildCount() >= 2 && rows.getChildAt(0).findViewById(R.id.tv0) != null);
        rows.getChildAt(0).performClick();
        idle();
        Intent edit = shadowOf(manage).getNextStartedActivity();
        assertEquals(AddressAddActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("1", ((AddressBean) edit.getSerializableExtra("bean")).id);
    }

    @Test
    public void theBackendChecksAnAddressAsThePageDoes() {
        login();
        AddressMangeActivity owner = Robolectric.buildActivity(AddressMangeActivity.class).setup().get();
        List<String> failures = new ArrayList<>();
        onCallBack<AddAddressBean> callBack = new onCallBack<AddAddressBean>() {
            @Override
            public void onSuccess(AddAddressBean data) {
                failures.add("saved");
            }

            @Override
            public void onFail(String errorMsg) {
                failures.add(errorMsg);
            }
        };
        PersonalController controller = new PersonalController();
        // "0812 3456" is 8 characters without the space, under the minimum of 9.
        controller.addAddress("是隆路", "88号", "李四", "0812 3456", 100, 13, "", 0, owner, callBack);
        // The empty first argument is the place, which the backend requires to be non-empty.
        controller.addAddress("", "88号", "李四", "081234567", 100, 13, "", 0, owner, callBack);
        // Address "3" is not among user 1's addresses, because the backend looks only at addresses
        // whose uid matches the caller, so the edit is refused and its name stays "张三".
        controller.upAddAddress("3", "考山路", "1号", "李四", "081234567", 100, 13, "", 0, owner, new onCallBack<com.qf.mika.bean.UpUserInfoBean>() {
            @Override
            public void onSuccess(com.qf.mika.bean.UpUserInfoBean data) {
                failures.add("saved");
            }

            @Override
            public void onFail(String errorMsg) {
                failures.add(errorMsg);
            }
        });
        waitUntil(() -> failures.size() == 3);
        assertTrue(failures.contains("请输入正确的手机号"));
        assertTrue(failures.contains("请填写完整地址信息"));
        assertTrue(failures.contains("地址不存在"));
        assertEquals("张三", saved("3").name);
    }

    @Test
    public void aReceiptAddressMapStartsAtTheStoreWhenNoLocationIsKnown() {
        login();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The arguments are longitude then latitude: 13.7590 comes back as the camera latitude.
        SaveReceiptAddressActivity.launch(host, 100.4975, 13.7590);
        idle();
        Intent opened = shadowOf(host).getNextStartedActivity();
        SaveReceiptAddressActivity add = Robolectric.buildActivity(SaveReceiptAddressActivity.class, opened).setup().get();
        idle();
        assertEquals(13.7590, add.mapView.getCamera().target.latitude, 1e-9);
        assertEquals("新增地址", text(add, R.id.tvTypeTitle));
    }
}
