/*
 * Checks that contacting customer service confirms the IM account with the backend and then opens
 * a one-to-one chat with the service id. The test builds an image-viewer screen as the host and
 * waits for the chat screen to start. It also checks the user type the utility stores for that
 * chat id.
 */
package com.qf.mika.util;

import static com.qf.mika.TestSupport.idle;
import static com.qf.mika.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.eb.baselibrary.util.UserUtil;
import com.qf.mika.view.BigPicActivity;
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIC2CChatActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class IMUtilTest {

    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @After
    public void tearDown() {
        idle();
    }

    @Test
    public void contactingCustomerServiceChecksTheAccountAndOpensTheChat() {
        // The backend is connected inside the test, because the class has no per-test setup.
        backend.connectApp();
        BigPicActivity host = Robolectric.buildActivity(BigPicActivity.class, new Intent(RuntimeEnvironment.getApplication(), BigPicActivity.class)
                .putStringArrayListExtra("list", new ArrayList<>(Collections.singletonList("a.png")))).setup().get();

        IMUtil.connectServer(host);
        // The account check runs asynchronously, so the chat screen starts some time after the
        // call returns.
        waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null);

        Intent chat = shadowOf(host).getNextStartedActivity();
        assertEquals(TUIC2CChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(IMUtil.SERVICE_IM_ID, chat.getStringExtra("chatId"));
        // The chat is opened as type 1, and the same type is stored for the service id.
        assertEquals(1, chat.getIntExtra("chatType", 0));
        assertEquals(1, UserUtil.getInstanse().getIMuserType(IMUtil.SERVICE_IM_ID));
    }
}
