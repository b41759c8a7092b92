/*
 * Robolectric tests for NetWorkModel's GET, POST and upload calls against a local Backend started
 * once per class. Before each test, the app is connected to that backend and an
 * ImageSelectorActivity is built as the calling context. Each call reports into a Result listener.
 * Assertions read the backend's record of the last request: the common parameters added, token
 * handling, and which listener method the reply reached.
 */
package com.eb.baselibrary;

import static com.qf.mika.TestSupport.idle;
import static com.qf.mika.TestSupport.settle;
import static com.qf.mika.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;


import com.eb.baselibrary.bean.BaseBean;
import com.eb.baselibrary.http.NetWorkLink;
import com.eb.baselibrary.http.NetWorkModel;
import com.eb.baselibrary.http.onNetWorkListener;
import com.eb.baselibrary.util.PreferenceManager;
import com.eb.baselibrary.util.UserUtil;
import com.eb.baselibrary.view.ImageSelectorActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import backend.Backend;
import backend.Request;

@RunWith(RobolectricTestRunner.class)
public class NetWorkModelTest {

    /**
     * Started in startBackend and stopped in stopBackend, so all tests share one server and its
     * growing requests list.
     */
    private static Backend backend;
    private ImageSelectorActivity activity;
    /**
     * A fresh Result comes with each test, because JUnit makes a new instance of the class for
     * every test method.
     */
    private final Result result = new Result();

    /**
     * Records what NetWorkModel reported. A call counts as done once onSuccess or onFail has
     * stored a value, and the tests wait on that.
     */
    static class Result implements onNetWorkListener<String> {
        String success;
        String fail;
        /**
         * Stays 0 unless onFail runs.
         */
        int type;

        @Override
        public void onSuccess(String data) {
            success = data;
        }

        @Override
        public void onFail(int type, String errorMsg) {
            this.type = type;
            fail = errorMsg;
        }

        boolean done() {
            return success != null || fail != null;
        }
    }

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
        // Runs before every test. aTransportFailureReachesOnFail overwrites the static
        // NetWorkLink.baseUrl, and the tests after it depend on this setup.
        backend.connectApp();
        activity = Robolectric.buildActivity(ImageSelectorActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        idle();
    }

    /**
     * Builds the query for the App.User.GetTypeByImId service. In the tests below, im_service
     * answers with type 1, im_user_2 with type 0, and nobody is refused.
     */
    private static Map<String, Object> imType(String imId) {
        Map<String, Object> params = new HashMap<>();
        params.put("s", "App.User.GetTypeByImId");
        params.put("id", imId);
        return params;
    }

    /**
     * The most recent request that the backend recorded.
     */
    private Request lastRequest() {
        return backend.requests.get(backend.requests.size() - 1);
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void getSendsCommonParamsAndPassesTheReplyRaw() {
        String token = backend.issueToken("1");
        UserUtil.getInstanse().setToken(token);
        UserUtil.getInstanse().setUserId("1");
        UserUtil.getInstanse().setLastLocation(13.75, 100.5, "Bangkok", "Sukhumvit", "Bangkok");

        NetWorkModel.get("", imType("im_service"), activity, result);
        waitUntil(result::done);

        // Besides the query, the request carried source 1, the last location as lat and lng, the
        // language of the zh-rCN locale, and the stored token and user id.
        Request sent = lastRequest();
        assertEquals("1", sent.param("source"));
        assertEquals("13.75", sent.param("lat"));
        assertEquals("100.5", sent.param("lng"));
        assertEquals("zh", sent.param("lang"));
        assertEquals(token, sent.param("token"));
        assertEquals("1", sent.param("uid"));
        // onSuccess receives the raw reply body, so the test searches the JSON text for the type
        // field.
        assertTrue(result.success, result.success.contains("\"type\":1"));
    }

    @Test
    public void theSelectedAddressWinsOverTheLastLocationAndNoTokenIsSentWithoutLogin() {
        UserUtil.getInstanse().setLastLocation(13.75, 100.5, "Bangkok", "Sukhumvit", "Bangkok");
        UserUtil.getInstanse().setSelectAddressLat(18.79);
        UserUtil.getInstanse().setSelectAddressLng(98.98);

        NetWorkModel.get("", imType("im_user_1"), activity, result);
        waitUntil(result::done);

        assertEquals("18.79", lastRequest().param("lat"));
        assertEquals("98.98", lastRequest().param("lng"));
        assertNull(lastRequest().param("token"));
        assertNull(lastRequest().param("uid"));
    }

    @Test
    public void anExpiredTokenShowsTheReloginDialogInsteadOfOnSuccess() {
        UserUtil.getInstanse().setToken(backend.issueToken("1"));
        backend.expireTokens();
        // the dialog keeps quiet for 5 s after a login
        PreferenceManager.getInstance().spSaveLong("token_time", System.currentTimeMillis() - 6000);

        // The stale token leads to the relogin dialog instead of a listener call, so both result
        // fields stay null.
        NetWorkModel.get("", imType("im_user_1"), activity, result);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("登录已过期，请重新登录", ((TextView) dialog.findViewById(R.id.tvDialogMsg)).getText().toString());
        assertNull(result.success);
        assertNull(result.fail);
    }

    @Test
    public void aTokenStoredJustNowShowsNoDialog() {
        // No back-dated token_time is written here, so the token counts as stored just now.
        UserUtil.getInstanse().setToken("unknown");

        NetWorkModel.get("", imType("im_user_1"), activity, result);
        // No listener call is expected to end this wait, so the test waits for the request
        // carrying the token itself, then settles before asserting that nothing appeared.
        waitUntil(() -> backend.requests.size() > 0 && "unknown".equals(lastRequest().param("token")));
        settle();

        assertNull(ShadowDialog.getLatestDialog());
        assertNull(result.success);
    }

    @Test
    public void aRefusedRequestStillReachesOnSuccessWithItsCode() {
        // A refused lookup still reaches onSuccess. The envelope's code is 200, and the refusal
        // text is inside the body.
        NetWorkModel.get("", imType("nobody"), activity, result);
        waitUntil(result::done);

        assertTrue(result.success.contains("IM账号不存在"));
        assertEquals(200, new Gson().fromJson(result.success, BaseBean.class).getCode());
    }

    @Test
    public void aTransportFailureReachesOnFail() throws Exception {
        // A backend that is started and stopped at once leaves an address with nothing listening.
        // The request fails in transport, and onFail gets type -1 and the busy message.
        Backend gone = Backend.start();
        gone.stop();
        NetWorkLink.baseUrl = gone.baseUrl();

        NetWorkModel.get("", imType("im_user_1"), activity, result);
        waitUntil(result::done);

        assertEquals(-1, result.type);
        assertEquals("系统繁忙", result.fail);
    }

    @Test
    public void aReplyWithoutTheEnvelopeReachesOnSuccessRaw() {
        // A full URL is passed here in place of the empty one. The translate reply has no code
        // envelope, yet it reaches onSuccess unchanged.
        NetWorkModel.get(backend.origin() + "/language/translate/v2", params("target", "th"), activity, result);
        waitUntil(result::done);

        assertNull(result.fail);
        assertTrue(result.success.contains("translations"));
    }

    @Test
    public void aGetWithNoParamsStillSendsTheCommonOnes() {
        UserUtil.getInstanse().setToken("t1");
        // Null params still get the common ones, such as the token. getNoInterceptAddCommonParam
        // also adds source and token to an empty map.
        NetWorkModel.get("", null, activity, result);
        waitUntil(result::done);
        assertEquals("t1", lastRequest().param("token"));

        Result other = new Result();
        NetWorkModel.getNoInterceptAddCommonParam("", new HashMap<>(), activity, other);
        waitUntil(other::done);
        assertEquals("1", lastRequest().param("source"));
        assertEquals("t1", lastRequest().param("token"));
    }

    private static Map<String, Object> params(String k, Object v) {
        Map<String, Object> params = new HashMap<>();
        params.put(k, v);
        return params;
    }

    @Test
    public void postSendsAFormWithTheCommonParams() {
        // The backend read both id and source from the POST body.
        NetWorkModel.post("", imType("im_user_2"), activity, result);
        waitUntil(result::done);

        assertEquals("POST", lastRequest().method);
        assertEquals("im_user_2", lastRequest().param("id"));
        assertEquals("1", lastRequest().param("source"));
        assertTrue(result.success.contains("\"type\":0"));
    }

    @Test
    public void postOfflineOnlyToasts() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, post only shows a toast. It sends nothing, and neither listener
        // method runs.
        shadowOf(cm).setActiveNetworkInfo(null);
        int before = backend.requests.size();

        NetWorkModel.post("", imType("im_user_2"), activity, result);
        idle();

        assertEquals("请连接网络", ShadowToast.getTextOfLatestToast());
        assertEquals(before, backend.requests.size());
        assertTrue(!result.done());
    }

    @Test
    public void uploadSendsTheFileAsMultipart() throws Exception {
        // Writes a four-byte temporary file. The backend must see one multipart part under the
        // field name file, with exactly those 4 bytes, and the reply contains url_all.
        File file = File.createTempFile("portrait", ".png");
        Files.write(file.toPath(), new byte[]{1, 2, 3, (byte) 0xFF});

        NetWorkModel.uploadFile(NetWorkLink.baseUrl, "file", file, params("s", "App.File.Upload"), activity, result);
        waitUntil(result::done);

        Request sent = lastRequest();
        assertEquals(1, sent.uploads.size());
        assertEquals("file", sent.uploads.get(0).field);
        assertEquals(4, sent.uploads.get(0).bytes.length);
        assertNotNull(result.success);
        assertTrue(result.success.contains("url_all"));
    }
}
