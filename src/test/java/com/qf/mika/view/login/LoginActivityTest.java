/*
 * Robolectric tests that drive the login, code, binding, area-picker and agreement screens against
 * a Backend started once for the whole class. Before each test the app is pointed at that backend
 * and the test instance subscribes to EventBus, so every MessageEvent message lands in events.
 * Tests click through the real screens, wait for async work with waitUntil, and then check toasts,
 * the fields UserUtil stores, the backend's state and the requests it recorded. issuedCode only
 * works after requestCode has run for that phone, because the code exists in backend state only
 * once it has been asked for.
 */
package com.qf.mika.view.login;

import static com.qf.mika.TestSupport.idle;
import static com.qf.mika.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.util.PreferenceManager;
import com.eb.baselibrary.util.UserUtil;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.qf.mika.MainActivity;
import com.qf.mika.R;
import com.qf.mika.util.LoginUtil;

import cn.sharesdk.wechat.friends.Wechat;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import backend.Backend;
import backend.Request;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Shared by every test in the class and never rebuilt between them, so any change a test makes
     * to its state stays for later tests unless the test restores it, as the login-types test does
     * in its finally block.
     */
    private static Backend backend;
    /**
     * A fresh list for each test, because JUnit creates a new instance per test method; it is
     * filled by onEvent while this instance is registered.
     */
    private final List<String> events = new ArrayList<>();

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
        // Registering here makes onEvent receive posts during the test; tearDown unregisters so an
        // earlier test's instance does not keep collecting events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Clears the WeChat profile a test may have set, so in later tests a WeChat click does not
        // sign in as that profile.
        Wechat.setSignedInUserForTest(null);
        idle();
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        events.add(event.getMessage());
    }

    /** The login screen, once the login types have arrived. */
    private LoginActivity open() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // rlWechat only turns visible once the login types have come back from the backend, so
        // tests start after that first request has finished.
        waitUntil(() -> activity.rlWechat.getVisibility() == View.VISIBLE);
        return activity;
    }

    /** Types the phone and asks for a code; waits for the code page. */
    private void requestCode(LoginActivity activity, String phone) {
        activity.loginInputPhoneFragment.etPhone.setText(phone);
        activity.loginInputPhoneFragment.getView().findViewById(R.id.tvGetCode).performClick();
        // Item 1 of the pager is the code page; reaching it shows that the code request went
        // through.
        waitUntil(() -> activity.viewPager.getCurrentItem() == 1);
    }

    private void enterCodeAndLogin(LoginActivity activity, String code) {
        activity.loginInputCodeFragment.etCode.setText(code);
        activity.loginInputCodeFragment.getView().findViewById(R.id.tvLogin).performClick();
    }

    private static String issuedCode(String phone) {
        // Reads login.codes.<phone>.code from the backend state. It throws if no code was issued
        // for that phone yet, so callers run requestCode first.
        return backend.state.getAsJsonObject("login").getAsJsonObject("codes").getAsJsonObject(phone).get("code").getAsString();
    }

    private static int count(String service) {
        int n = 0;
        // Matches on the "s" parameter, the service name. Tests take the count before and after an
        // action to prove no request was sent.
        for (Request r : backend.requests) if (service.equals(r.param("s"))) n++;
        return n;
    }

    private static Request lastRequest(String service) {
        Request last = null;
        // Keeps overwriting, so the latest matching request wins; returns null when none matched.
        for (Request r : backend.requests) if (service.equals(r.param("s"))) last = r;
        return last;
    }

    @Test
    public void theButtonsOfTheLoginTypesTheServerListsAreShown() {
        // Saves the original list so the finally block can put it back, since the backend state is
        // shared with later tests.
        JsonArray types = backend.state.getAsJsonObject("login").getAsJsonArray("types");
        // Only types "1" and "2" are listed, so the Google button is expected to stay hidden.
        backend.state.getAsJsonObject("login").add("types", JsonParser.parseString("[{\"type\":\"1\"},{\"type\":\"2\"}]"));
        try {
            LoginActivity activity = open();
            assertEquals(View.GONE, activity.rlGoogle.getVisibility());
        } finally {
            backend.state.getAsJsonObject("login").add("types", types);
        }
        // After the restore the Google button is shown again, which ties its hiding to the
        // server's list.
        assertEquals(View.VISIBLE, open().rlGoogle.getVisibility());
    }

    @Test
    public void aCodeIsSentAndLoginWithItStoresTheUser() {
        LoginActivity activity = open();
        requestCode(activity, "0812345678");
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        // With no area code picked, the code page shows the phone behind +66.
        assertEquals("验证码已发送至 +66 0812345678", activity.loginInputCodeFragment.tvPhone.getText().toString());

        enterCodeAndLogin(activity, issuedCode("0812345678"));
        // The screen finishes after a successful login; only then are the stored user fields
        // checked.
        waitUntil(activity::isFinishing);

        UserUtil user = UserUtil.getInstanse();
        assertEquals("1", user.getUserId());
        assertEquals("小米卡", user.getUserName());
        assertEquals("0812345678", user.getUserPhone());
        assertEquals("1", user.getUserGender());
        assertEquals("im_user_1", user.getIMuserId());
        assertTrue(user.getTokenTime() > 0);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(events.contains("login_success"));
        // afterwards the app's requests carry the session
        Activity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // interceptLogin returns false once a token is stored, so a logged-in user is let through.
        assertFalse(LoginUtil.interceptLogin(next));
        // The new screen's login-type request has to arrive with a token before it can be compared
        // with the stored token and user id.
        waitUntil(() -> lastRequest("App.Login.GetLoginType").param("token") != null);
        assertEquals(user.getToken(), lastRequest("App.Login.GetLoginType").param("token"));
        assertEquals("1", lastRequest("App.Login.GetLoginType").param("uid"));
    }

    @Test
    public void aWrongCodeIsRefused() {
        LoginActivity activity = open();
        requestCode(activity, "0844444444");
        // Picks whichever of the two codes differs from the issued one, so the wrong code can
        // never match by chance; for example, if the issued code is 000000, then 111111 is sent.
        String wrong = issuedCode("0844444444").equals("000000") ? "111111" : "000000";

        enterCodeAndLogin(activity, wrong);
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(activity.isFinishing());
        // The stored token stays empty after a refused code.
        assertEquals("", UserUtil.getInstanse().getToken());
    }

    @Test
    public void anUntickedAgreementBlocksTheCodeRequest() {
        LoginActivity activity = open();
        // The agreement starts ticked; this click unticks it, and the icon switches to the outline
        // drawable.
        activity.llAgree.performClick();
        assertEquals(R.drawable.bg_oval_stroke_a8, shadowOf(activity.ivCheck.getDrawable()).getCreatedFromResId());

        // Lets earlier queued requests finish first, so the count taken next is not raised later
        // by work that was already pending.
        idle();
        int sent = count("App.Login.GetCode");
        activity.loginInputPhoneFragment.etPhone.setText("0899999999");
        activity.loginInputPhoneFragment.getView().findViewById(R.id.tvGetCode).performClick();

        assertEquals("请阅读并同意服务协议及隐私政策", ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.viewPager.getCurrentItem());
        // An unchanged count shows the request was blocked before anything was sent.
        assertEquals(sent, count("App.Login.GetCode"));
    }

    @Test
    public void weChatLoginWithoutAPhoneGoesOnToBindingOne() {
        HashMap<String, Object> profile = new HashMap<>();
        profile.put("openid", "wx-openid-1");
        profile.put("nickname", "微信用户");
        profile.put("headimgurl", "https://wx.example/head.png");
        // With a profile set, the WeChat click signs in as that profile instead of failing.
        Wechat.setSignedInUserForTest(profile);
        LoginActivity activity = open();

        activity.rlWechat.performClick();
        waitUntil(activity::isFinishing);

        assertEquals("微信用户", UserUtil.getInstanse().getUserName());
        assertEquals("https://wx.example/head.png", UserUtil.getInstanse().getUserPortrait());
        assertFalse(UserUtil.getInstanse().getToken().isEmpty());
        assertTrue(events.contains("login_success"));
        // The test expects the next screen to be BindPhoneActivity with isReset false, the mode
        // for binding a phone for the first time.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("isReset", true));
    }

    @Test
    public void aFailedWeChatLoginTakesTheSpinnerDown() {
        LoginActivity activity = open();
        // No WeChat profile is set here, so sign-in fails; comparing the count before and after
        // proves no third-party login request went out.
        int sent = count("App.Login.UserLoginByThird");

        activity.rlWechat.performClick();
        // The latest dialog is the spinner; the test waits for it to be hidden after the failure.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

        assertFalse(activity.isFinishing());
        assertEquals(sent, count("App.Login.UserLoginByThird"));
    }

    @Test
    public void googleSignInFailingHereShowsItsError() {
        LoginActivity activity = open();
        int sent = count("App.Login.UserLoginByThird");
        activity.rlGoogle.performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        // The sign-in intent is captured with its request code, so it can be run below and its
        // result fed back to the activity.
        assertEquals(999, signIn.requestCode);

        // Runs the sign-in hub on the captured intent, then passes its result code and data back
        // as the activity result. Here that result is a failure, and its message appears as a
        // toast.
        Activity hub = Robolectric.buildActivity(SignInHubActivity.class, signIn.intent).setup().get();
        shadowOf(activity).receiveResult(signIn.intent, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());

        assertEquals("A non-recoverable sign in failure occurred", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, count("App.Login.UserLoginByThird"));
    }

    @Test
    public void theAgreementPagesOpenInTheWebView() {
        LoginActivity activity = open();
        activity.tvService.performClick();
        Intent service = shadowOf(activity).getNextStartedActivity();
        // Lets queued work run so the second click is handled like the first.
        idle();
        activity.tvPrivate.performClick();
        Intent privacy = shadowOf(activity).getNextStartedActivity();

        WebViewUrlActivity page = Robolectric.buildActivity(WebViewUrlActivity.class, service).setup().get();
        // The service agreement loads detail?id=4 and the privacy policy loads detail?id=5.
        assertTrue(shadowOf(page.webView).getLastLoadedUrl().contains("detail?id=4"));
        page = Robolectric.buildActivity(WebViewUrlActivity.class, privacy).setup().get();
        assertTrue(shadowOf(page.webView).getLastLoadedUrl().contains("detail?id=5"));
    }

    @Test
    public void thePickedAreaCodeIsSentWithThePhone() {
        LoginActivity activity = open();
        activity.loginInputPhoneFragment.getView().findViewById(R.id.tvAreaCode).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, pick.requestCode);

        PhoneAreaActivity picker = Robolectric.buildActivity(PhoneAreaActivity.class, pick.intent).setup().get();
        RecyclerView list = picker.recyclerView;
        // Measuring and laying out by hand makes the list create its view holders; without this,
        // findViewHolderForAdapterPosition returns null. Row 1 is expected to be +86.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(picker.isFinishing());
        // Returns the picker's result to the login screen as if it had finished normally.
        shadowOf(activity).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("+86", activity.loginInputPhoneFragment.tvAreaCode.getText().toString());

        idle();
        requestCode(activity, "13900000000");
        // The area code is sent without the plus sign.
        assertEquals("86", lastRequest("App.Login.GetCode").param("area_code"));
    }

    @Test
    public void aSecondRequestForTheSamePhoneIsRefusedButStillLeadsToTheCodePage() {
        // The first screen requests a code for this phone; a second screen then asks again for the
        // same phone.
        requestCode(open(), "0811111111");
        String code = issuedCode("0811111111");

        LoginActivity again = open();
        requestCode(again, "0811111111");

        assertEquals("请勿多次发送", ShadowToast.getTextOfLatestToast());
        assertEquals("验证码已发送至 +66 0811111111", again.loginInputCodeFragment.tvPhone.getText().toString());
        // The stored code is unchanged, so the refused resend did not issue a new one.
        assertEquals(code, issuedCode("0811111111"));
    }

    @Test
    public void theCodeInAnIncomingSmsIsFilledIn() {
        LoginActivity activity = open();
        requestCode(activity, "0833333333");

        // Builds an SMS_RECEIVED broadcast with a single 3GPP PDU whose text contains the issued
        // code; the screen is expected to fill that code into etCode.
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{smsPdu("8613", "【Mika】您的验证码为" + issuedCode("0833333333") + "，5分钟内有效")})
                .putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        // Lets the broadcast receiver run before the field is read.
        idle();

        assertEquals(issuedCode("0833333333"), activity.loginInputCodeFragment.etCode.getText().toString());
    }

    /** An SMS-DELIVER PDU with a UCS-2 text. */
    private static byte[] smsPdu(String from, String text) {
        // Layout: SMSC length 0, first octet, sender digit count, address type 0x81, then the
        // digits as semi-octets with each pair swapped and an F padding an odd count, then
        // protocol id, data coding 0x08, a seven-octet timestamp, the user-data length in octets
        // and the UTF-16BE text. For "8613" the digits become 0x68 then 0x31; for "123" they would
        // be 0x21 then 0xF3.
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0);                       // no SMSC
        pdu.write(0x04);                    // SMS-DELIVER
        pdu.write(from.length());
        pdu.write(0x81);
        for (int i = 0; i < from.length(); i += 2) {
            int high = i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0xF;
            pdu.write(high << 4 | (from.charAt(i) - '0'));
        }
        pdu.write(0);                       // protocol
        pdu.write(0x08);                    // UCS-2
        pdu.write(new byte[]{0x52, 0x10, 0x61, 0x21, 0x43, 0x65, 0x00}, 0, 7);
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        // write() keeps only the low 8 bits, so the encoded text must stay under 256 bytes for the
        // length to be right.
        pdu.write(body.length);
        pdu.write(body, 0, body.length);
        return pdu.toByteArray();
    }

    @Test
    public void aRunOutSessionLeadsFromTheLauncherToLoginAndTheOrdersFollowTheNewOne() {
        // Stores a token for user 2, expires the backend's tokens and moves token_time 6000 ms
        // into the past, so at launch the app finds the session has run out.
        UserUtil.getInstanse().setToken(backend.issueToken("2"));
        UserUtil.getInstanse().setUserId("2");
        backend.expireTokens();
        PreferenceManager.getInstance().spSaveLong("token_time", System.currentTimeMillis() - 6000);
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.qf.mika");
        // isJumpOrder makes the main screen go to the orders once it is logged in again.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher.putExtra("isJumpOrder", true)).setup().get();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        // Confirming the session dialog is what leads to the login screen.
        ShadowDialog.getLatestDialog().findViewById(com.eb.baselibrary.R.id.tvDialogConfirm).performClick();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        waitUntil(() -> activity.rlWechat.getVisibility() == View.VISIBLE);
        requestCode(activity, "13800138000");
        enterCodeAndLogin(activity, issuedCode("13800138000"));
        waitUntil(activity::isFinishing);

        RecyclerView orders = main.findViewById(R.id.recyclerView);
        // The orders list fills with one named row after the new login, and its request carries
        // the new token.
        waitUntil(() -> orders.getChildCount() == 1 && orders.getChildAt(0).findViewById(R.id.tvName) != null);
        assertEquals(UserUtil.getInstanse().getToken(), lastRequest("App.Order.List").param("token"));
    }

    @Test
    public void aBoundPhoneIsStoredAndAnnounced() {
        // Logs user 100 in directly. isReset true opens the screen in change-phone mode, shown by
        // its title.
        String token = backend.issueToken("100");
        UserUtil.getInstanse().setToken(token);
        UserUtil.getInstanse().setUserId("100");
        BindPhoneActivity activity = Robolectric.buildActivity(BindPhoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class).putExtra("isReset", true)).setup().get();
        assertEquals("更换手机号", ((android.widget.TextView) activity.findViewById(com.eb.baselibrary.R.id.tv_title)).getText().toString());

        activity.etPhone.setText("0822222222");
        activity.findViewById(R.id.tvGetCode).performClick();
        waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        activity.etCode.setText(issuedCode("0822222222"));
        // Lets the code-request work finish before confirming.
        idle();
        activity.findViewById(R.id.tvConfirm).performClick();
        waitUntil(activity::isFinishing);

        assertEquals("0822222222", UserUtil.getInstanse().getUserPhone());
        // The new phone is written both to the local user and to the backend's record for user
        // 100.
        assertEquals("0822222222", backend.byId("users", "100").get("phone").getAsString());
        assertTrue(events.contains("reset_phone_success"));
    }

    @Test
    public void interceptLoginOpensTheLoginScreenOnlyWhenLoggedOut() {
        // Any activity can serve as the origin; PhoneAreaActivity is used only because it can be
        // opened without extras.
        Activity screen = Robolectric.buildActivity(PhoneAreaActivity.class).setup().get();
        assertTrue(LoginUtil.interceptLogin(screen));
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        UserUtil.getInstanse().setToken(backend.issueToken("1"));
        assertFalse(LoginUtil.interceptLogin(screen));
        // When logged in, nothing is started.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
