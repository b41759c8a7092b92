/*
 * Exercises three helper utilities inside a running image-viewer screen, which serves as context:
 * sharing a mini program page to WeChat, translating the strings file to Thai, and the video
 * loading indicator. setUp builds the viewer with a one-image list, since the screen is started
 * with that extra. The share test installs a signed-in WeChat user, and tearDown clears it so
 * later tests start signed out. Each test waits for its utility's observable result: a log line, a
 * saved file, or the indicator's visibility.
 */
package com.qf.mika.util;

import static com.qf.mika.TestSupport.idle;
import static com.qf.mika.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import com.qf.mika.view.BigPicActivity;
import com.tencent.rtmp.ui.TXCloudVideoView;

import cn.sharesdk.wechat.friends.Wechat;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    private static Backend backend;
    private BigPicActivity host;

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
        // The viewer is started with a one-item image list under "list", and it serves as the
        // context for every utility.
        host = Robolectric.buildActivity(BigPicActivity.class, new Intent(RuntimeEnvironment.getApplication(), BigPicActivity.class)
                .putStringArrayListExtra("list", new ArrayList<>(Collections.singletonList("a.png")))).setup().get();
        idle();
    }

    @After
    public void tearDown() {
        Wechat.setSignedInUserForTest(null);
        idle();
    }

    @Test
    public void aMiniProgramPageIsSharedToWeChat() {
        ShadowLog.clear();
        // The share SDK is initialised before sharing, and a signed-in user with an openid stands
        // in for a WeChat login.
        LoginUtil.mobInit();
        HashMap<String, Object> user = new HashMap<>();
        user.put("openid", "wx_1");
        Wechat.setSignedInUserForTest(user);

        new ShareUtil().shaerMinProgramPage("pages/store?id=1", "曼谷泰式厨房", "好吃");
        // Success is seen only through the share callback's log line under tag "xing".
        waitUntil(() -> ShadowLog.getLogsForTag("xing").stream().anyMatch(l -> l.msg.equals("shaerMinProgramPage onComplete 9")));
    }

    @Test
    public void theStringsFileIsTranslatedToThaiAndSaved() throws Exception {
        new TranslateUtil().start();
        // The translator saves to stringXml/string.xml under the app's external files folder, and
        // the test waits until that file exists.
        File saved = new File(new File(host.getExternalFilesDir(null), "stringXml"), "string.xml");
        waitUntil(saved::exists);

        String xml = new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8);
        assertTrue(xml.contains("<string name=\"tip\">เคล็ดลับ</string>"));
        assertTrue(xml.contains("<string name=\"cancel\">ยกเลิก</string>"));
        // Not every entry is translated: these two keep their source text in the saved file.
        assertTrue(xml.contains("<string name=\"cancel_order\">取消订单</string>"));
        assertTrue(xml.contains("<string name=\"refresh\">重新加载</string>"));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLoadingIndicatorShowsUntilTheVideoIsPrepared() {
        List<Integer> shown = new ArrayList<>();
        // Records each visibility change, so the first value set can be checked after the final
        // one.
        ProgressBar bar = new ProgressBar(host) {
            @Override
            public void setVisibility(int visibility) {
                super.setVisibility(visibility);
                shown.add(visibility);
            }
        };
        new VideoUtil().initVideo(host, new TXCloudVideoView(host), "http://example.com/a.mp4", bar);
        idle();

        assertEquals(View.VISIBLE, (int) shown.get(0));
        // The bar is shown first and hidden once the player reports the video prepared.
        assertEquals(View.INVISIBLE, bar.getVisibility());
    }
}
