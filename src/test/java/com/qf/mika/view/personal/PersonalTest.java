/*
 * Robolectric tests for MainActivity's "me" tab and the personal screens it leads to, run against
 * a Backend started once per class. login() logs user 1 in by writing UserUtil directly, meTab()
 * opens the main screen and returns the visible PersonalNewFragment, and tests then click views
 * and check started intents, UserUtil, the backend's user record through user1(), and EventBus
 * messages through Events. Tests call idle() between clicks on the same screen so that each click
 * is handled.
 */
package com.qf.mika.view.personal;

import static com.qf.mika.TestSupport.idle;
import static com.qf.mika.TestSupport.settle;
import static com.qf.mika.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.util.UserUtil;
import com.eb.baselibrary.view.ImageSelectorActivity;
import com.google.gson.JsonObject;
import com.qf.mika.MainActivity;
import com.qf.mika.R;
import com.qf.mika.view.login.BindPhoneActivity;
import com.qf.mika.view.login.LoginActivity;
import com.qf.mika.view.personal.account.SysSettingActivity;
import com.qf.mika.view.personal.address.AddressMangeActivity;
import com.qf.mika.view.personal.question.HelpQuestionActivity;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIC2CChatActivity;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class PersonalTest {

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

    /**
     * Collects the message of each MessageEvent while registered; only the portrait test registers
     * one, inside try/finally.
     */
    public static class Events {
        final List<String> got = new ArrayList<>();

        @Subscribe
        public void on(MessageEvent event) {
            got.add(event.getMessage());
        }
    }

    /** Logs user 1 in as the login screen leaves it. */
    static void login() {
        // Writes the same fields the login screen stores, with a real backend token, without going
        // through any login request.
        UserUtil user = UserUtil.getInstanse();
        user.setToken(backend.issueToken("1"));
        user.setUserId("1");
        user.setUserName("小米卡");
        user.setUserPhone("0812345678");
        user.setUserGender("1");
    }

    private static JsonObject user1() {
        return backend.byId("users", "1");
    }

    /** MainActivity with its "me" tab shown, location allowed earlier (else the start asks for it). */
    private static PersonalNewFragment meTab() {
        // Granting location first keeps the start of MainActivity from asking for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout bar = main.findViewById(R.id.llTabBar);
        // Finds the tab by its label "我的", so the position of the tab in the bar does not matter.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (((TextView) bar.getChildAt(i)).getText().toString().equals("我的")) bar.getChildAt(i).performClick();
        }
        // Lets the tab switch finish so the fragment is attached and visible before the search.
        idle();
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only the visible instance counts; if none is found the test fails with "no me tab".
            if (f instanceof PersonalNewFragment && f.isVisible()) return (PersonalNewFragment) f;
        }
        throw new AssertionError("no me tab");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Class<?> nextStarted(Activity activity) {
        return classOf(shadowOf(activity).getNextStartedActivity());
    }

    private static Class<?> classOf(Intent intent) {
        try {
            // Turns the intent's component name into a Class so it can be compared with class
            // literals; an unknown name fails the test.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theMeTabGreetsTheUserAndCountsTheirCoupons() {
        login();
        View tab = meTab().getView();
        // Waits for both the base-info greeting and the coupon count; the backend holds three
        // usable coupons for user 1.
        waitUntil(() -> text(tab, R.id.tvDesc).equals("欢迎回来") && text(tab, R.id.tvCanUseCoupon).contains("3"));
        assertEquals("Hello,小米卡", text(tab, R.id.tvName));
        assertEquals("共剩余3张优惠券待使用", text(tab, R.id.tvCanUseCoupon));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ivEdit).getVisibility());

        UserUtil.getInstanse().setUserName("米卡");
        // The name is checked right after the post with no waiting, so the reset_nick handler is
        // expected to update the header synchronously.
        EventBus.getDefault().post(new MessageEvent("reset_nick"));
        assertEquals("Hello,米卡", text(tab, R.id.tvName));
    }

    @Test
    public void loggedOutTheHeaderAndMenuAskForLoginButCouponsOpen() {
        // Request count before the tab opens; the last line checks that none of the later requests
        // fetched base info.
        int earlier = backend.requests.size();
        PersonalNewFragment me = meTab();
        View tab = me.getView();
        assertEquals("请登录", text(tab, R.id.tvName));
        assertEquals(View.INVISIBLE, tab.findViewById(R.id.tvDesc).getVisibility());

        tab.findViewById(R.id.clPersonalInfo).performClick();
        assertEquals(LoginActivity.class, nextStarted(me.getActivity()));
        idle();
        RecyclerView menu = tab.findViewById(R.id.recyclerView);
        menu.getChildAt(0).performClick();
        assertEquals(LoginActivity.class, nextStarted(me.getActivity()));
        tab.findViewById(R.id.clCoupon).performClick();
        assertEquals(CouponActivity.class, nextStarted(me.getActivity()));
        // Logged out, the tab must not request App.User.GetBaseInfo.
        assertEquals(0, backend.requests.stream().skip(earlier).filter(r -> "App.User.GetBaseInfo".equals(r.param("s"))).count());
    }

    @Test
    public void theHeaderTheServiceAndEachMenuEntryOpenTheirScreens() {
        login();
        PersonalNewFragment me = meTab();
        View tab = me.getView();
        tab.findViewById(R.id.ivPortrait).performClick();
        assertEquals(PersonalInfoActivity.class, nextStarted(me.getActivity()));

        RecyclerView menu = tab.findViewById(R.id.recyclerView);
        // The expected screens, in menu order; the menu must have exactly this many entries.
        Class<?>[] screens = {AddressMangeActivity.class, LikeActivity.class, TicketOrderListActivity.class,
                HelpQuestionActivity.class, SysSettingActivity.class};
        assertEquals(screens.length, menu.getChildCount());
        List<Intent> started = new ArrayList<>();
        for (int i = 0; i < screens.length; i++) {
            // Lets the previous click's work finish so this click is handled.
            idle();
            menu.getChildAt(i).performClick();
            started.add(shadowOf(me.getActivity()).getNextStartedActivity());
            assertEquals(screens[i], classOf(started.get(i)));
        }
        // The address screen opens in management rather than selection mode, and the likes screen
        // opens with isLike set.
        assertEquals(false, started.get(0).getBooleanExtra("isSelect", true));
        assertEquals(true, started.get(1).getBooleanExtra("isLike", false));

        tab.findViewById(R.id.llServer).performClick();
        // The chat screen starts asynchronously; peek waits for it without taking the intent off
        // the queue.
        waitUntil(() -> shadowOf(me.getActivity()).peekNextStartedActivity() != null);
        Intent chat = shadowOf(me.getActivity()).getNextStartedActivity();
        assertEquals(TUIC2CChatActivity.class, classOf(chat));
        assertEquals("im_service", chat.getStringExtra("chatId"));
    }

    @Test
    public void aCustomerServiceMessageRaisesTheUnreadCountAndAnotherPartnersDoesNot() {
        login();
        View tab = meTab().getView();
        // A message from im_service counts as customer service, raising the unread label to (1).
        V2TIMManager.getMessageManager().receiveC2CTextMessage("im_service", "Mika客服", "", "您好");
        waitUntil(() -> text(tab, R.id.tvUnRead).equals("(1)"));

        V2TIMManager.getMessageManager().receiveC2CTextMessage("im_user_2", "张三", "", "在吗");
        // Waits until the app has asked the backend about im_user_2, then settles, so any change
        // caused by that message would already show.
        waitUntil(() -> backend.requests.stream().anyMatch(r -> "im_user_2".equals(r.param("id"))));
        settle();
        assertEquals("(1)", text(tab, R.id.tvUnRead));
        assertEquals(1, UserUtil.getInstanse().getCustomerServiceMsgCount());
    }

    @Test
    public void theMenuScreensShowTheUsersCouponsLikesQuestionsAndTickets() {
        login();
        RecyclerView coupons = Robolectric.buildActivity(CouponActivity.class).setup().get().findViewById(R.id.recyclerView);
        // Waits for both the adapter's three items and three laid-out rows.
        waitUntil(() -> coupons.getAdapter().getItemCount() == 3 && coupons.getChildCount() == 3);
        assertEquals("฿30  新人券", text(coupons.getChildAt(0), R.id.tv0));

        RecyclerView likes = Robolectric.buildActivity(LikeActivity.class, new Intent().putExtra("isLike", true)).setup().get().findViewById(R.id.recyclerView);
        waitUntil(() -> likes.getChildCount() == 1 && likes.getChildAt(0).findViewById(R.id.tv0) != null);
        assertEquals("清迈咖啡", text(likes.getChildAt(0), R.id.tv0));

        RecyclerView questions = Robolectric.buildActivity(HelpQuestionActivity.class).setup().get().findViewById(R.id.recyclerView);
        waitUntil(() -> questions.getChildCount() == 3);
        assertEquals("如何修改收货地址？", text(questions.getChildAt(0), R.id.tv0));

        // Copies the first order under id 9001 and gives it a ticket block; the ticket list row
        // joins area_name and address with a space. The copy is removed from the list at the end
        // of the test.
        JsonObject ticket = backend.list("orders").get(0).getAsJsonObject().deepCopy();
        ticket.addProperty("id", "9001");
        JsonObject seat = new JsonObject();
        seat.addProperty("session_name", "12月20日 19:30");
        seat.addProperty("level_name", "VIP");
        seat.addProperty("area_name", "曼谷");
        seat.addProperty("address", "Impact Arena");
        ticket.add("ticket", seat);
        backend.list("orders").add(ticket);
        RecyclerView tickets = Robolectric.buildActivity(TicketOrderListActivity.class).setup().get().findViewById(R.id.recyclerView);
        waitUntil(() -> tickets.getChildCount() == 1 && tickets.getChildAt(0).findViewById(R.id.tv1) != null);
        assertEquals("曼谷 Impact Arena", text(tickets.getChildAt(0), R.id.tv1));
        backend.list("orders").remove(backend.list("orders").size() - 1);
    }

    @Test
    public void loggingOutForgetsTheUserAndTheMeTabAsksForLogin() {
        login();
        View tab = meTab().getView();
        SysSettingActivity setting = Robolectric.buildActivity(SysSettingActivity.class).setup().get();
        // The bottom button logs out and closes the settings; the tab that is already open shows
        // 请登录 without being reopened.
        setting.findViewById(R.id.tvBottomBtn).performClick();
        assertTrue(setting.isFinishing());
        assertEquals("", UserUtil.getInstanse().getToken());
        assertEquals("请登录", text(tab, R.id.tvName));
    }

    @Test
    public void personalInfoShowsTheUserAndOpensNickAndPhone() {
        login();
        // Gender code 2 is shown as 女.
        UserUtil.getInstanse().setUserGender("2");
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        assertEquals("小米卡", text(info.childView, R.id.tvNick));
        assertEquals("0812345678", text(info.childView, R.id.tvPhone));
        assertEquals("女", text(info.childView, R.id.tvGender));

        info.findViewById(R.id.llPhone).performClick();
        Intent phone = shadowOf(info).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class, classOf(phone));
        // Lets the first click's work finish before the second click.
        idle();
        info.findViewById(R.id.llNick).performClick();
        Intent nick = shadowOf(info).getNextStartedActivity();
        assertEquals("小米卡", nick.getStringExtra("nick"));

        // Saving the nick updates the backend record, UserUtil and the info screen that is still
        // open.
        SetNickActivity setNick = Robolectric.buildActivity(SetNickActivity.class, nick).setup().get();
        ((EditText) setNick.findViewById(R.id.etNick)).setText("Mika");
        setNick.findViewById(R.id.tvBottomBtn).performClick();
        waitUntil(setNick::isFinishing);
        assertEquals("Mika", user1().get("name").getAsString());
        assertEquals("Mika", UserUtil.getInstanse().getUserName());
        assertEquals("Mika", text(info.childView, R.id.tvNick));
    }

    @Test
    public void aPortraitFromTheGalleryIsUploadedAndSaved() throws Exception {
        login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registered inside try/finally so the subscriber is removed even if the test fails.
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
            info.findViewById(R.id.ivPortrait).performClick();
            Intent picker = shadowOf(info).getNextStartedActivityForResult().intent;
            assertEquals(ImageSelectorActivity.class, classOf(picker));

            File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
            // A three-byte file is enough, since only the upload URL and the saved portrait are
            // checked.
            Files.write(image.toPath(), new byte[]{1, 2, 3});
            ArrayList<String> picked = new ArrayList<>(List.of(image.getPath()));
            // Feeds back a picker result listing the file under select_result, the key the info
            // screen reads.
            shadowOf(info).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
            waitUntil(() -> events.got.contains("reset_portrait"));
        } finally {
            EventBus.getDefault().unregister(events);
        }
        String portrait = UserUtil.getInstanse().getUserPortrait();
        // The saved portrait is a URL on the backend's origin ending in the file name, and it
        // matches user 1's record.
        assertTrue(portrait.startsWith(backend.origin()) && portrait.endsWith("me.png"));
        assertEquals(portrait, user1().get("portrait").getAsString());
    }

    @Test
    public void genderIsPickedAndSentAsItsCode() {
        login();
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        // The label at each index maps to the code at the same index: 男 to 1, 女 to 2, 保密 to 0.
        String[] picked = {"男", "女", "保密"};
        String[] codes = {"1", "2", "0"};
        for (int i = 0; i < picked.length; i++) {
            idle();
            info.findViewById(R.id.tvGender).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            NumberPickerView picker = dialog.findViewById(R.id.picker);
            // Chooses the value by the label's index in the displayed values, so the test does not
            // depend on their order.
            picker.setValue(java.util.Arrays.asList(picker.getDisplayedValues()).indexOf(picked[i]));
            dialog.findViewById(R.id.tvConfirm).performClick();
            settle();
            String code = codes[i];
            // Both the backend record and the local user must carry the code before the label is
            // checked.
            waitUntil(() -> code.equals(user1().get("gender").getAsString()) && code.equals(UserUtil.getInstanse().getUserGender()));
            assertEquals(picked[i], text(info.childView, R.id.tvGender));
        }
        // A newly opened info screen shows the last pick, 保密, read from the stored gender.
        assertEquals("保密", text(Robolectric.buildActivity(PersonalInfoActivity.class).setup().get().childView, R.id.tvGender));
    }
}
