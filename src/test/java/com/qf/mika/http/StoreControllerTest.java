package com.qf.mika.http;

import static com.qf.mika.TestSupport.idle;
import static com.qf.mika.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.eb.baselibrary.http.onCallBack;
import com.eb.baselibrary.util.UserUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qf.mika.bean.LikeIdBean;
import com.qf.mika.bean.StoreDetailBean;
import com.qf.mika.view.BigPicActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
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
public class StoreControllerTest {

    private static Backend backend;
    private BigPicActivity host;
    private final StoreController controller = new StoreController();

    static class Result<T> implements onCallBack<T> {
        T data;
        String error;

        @Override
        public void onSuccess(T data) {
            this.data = data;
        }

        @Override
        public void onFail(String errorMsg) {
            error = errorMsg;
        }

        boolean done() {
            return data != null || error != null;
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
        backend.connectApp();
        backend.state.add("store_likes", new JsonArray());
        UserUtil.getInstanse().setToken(backend.issueToken("1"));
        UserUtil.getInstanse().setUserId("1");
        host = Robolectric.buildActivity(BigPicActivity.class, new Intent(RuntimeEnvironment.getApplication(), BigPicActivity.class)
                .putStringArrayListExtra("list", new ArrayList<>(Collections.singletonList("a.png")))).setup().get();
    }

    @After
    public void tearDown() {
        idle();
    }

    @Test
    public void aUserCollectsAStoreAndTakesItBack() {
        Result<LikeIdBean> added = new Result<>();
        controller.storeLikeAdd("2", null, host, added);
        waitUntil(added::done);

        JsonObject like = backend.list("store_likes").get(0).getAsJsonObject();
        assertEquals(like.get("id").getAsInt(), added.data.data.info.get(0).id);
        assertEquals("1", like.get("uid").getAsString());
        assertEquals("2", like.get("store_id").getAsString());

        Result<StoreDetailBean> deleted = new Result<>();
        controller.storeLikeDelete("App.MerchantStoreLike.ListDelete", "[\"" + added.data.data.info.get(0).id + "\"]", host, deleted);
        waitUntil(deleted::done);

        assertNull(deleted.error);
        assertEquals(0, backend.list("store_likes").size());
    }

    @Test
    public void unknownStoresAndOtherUsersLikesAreRefused() {
        Result<LikeIdBean> unknown = new Result<>();
        controller.storeLikeAdd("999", null, host, unknown);
        waitUntil(unknown::done);
        assertEquals("店铺不存在", unknown.error);

        Result<LikeIdBean> added = new Result<>();
        controller.storeLikeAdd("1", "7", host, added);
        waitUntil(added::done);
        UserUtil.getInstanse().setToken(backend.issueToken("2"));
        UserUtil.getInstanse().setUserId("2");
        Result<StoreDetailBean> deleted = new Result<>();
        controller.storeLikeDelete("App.MerchantStoreLike.ListDelete", "[\"" + added.data.data.info.get(0).id + "\"]", host, deleted);
        waitUntil(deleted::done);

        assertEquals("收藏不存在", deleted.error);
        assertEquals(1, backend.list("store_likes").size());
    }
}
