/*
 * Checks the trip queries against the test backend: keyword, type, city, score and award filters
 * in search, per-city ranking, paging, and server refusals. Each test builds a travel index screen
 * as the host context and calls the controller. The controller answers through a callback, and the
 * nested Result blocks until that callback has fired. The search and rank helpers reduce each
 * answer to a list of place names, so every assertion compares plain string lists. Page size is a
 * static field, so tearDown restores it after any test that changes it.
 */
package com.qf.mika.http;

import static com.qf.mika.TestSupport.idle;
import static com.qf.mika.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import com.eb.baselibrary.http.NetWorkLink;
import com.eb.baselibrary.http.onCallBack;
import com.eb.baselibrary.util.UserUtil;
import com.qf.mika.bean.TripPlaceDetailBean;
import com.qf.mika.bean.TripPlaceEvaluateBean;
import com.qf.mika.bean.TripRankBean;
import com.qf.mika.bean.TripTypeSearchBean;
import com.qf.mika.view.index.travel.TravelIndexActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/**
 * The rules the trip screens rest on: what a search, a ranking and a page hold, and the refusals.
 */
@RunWith(RobolectricTestRunner.class)
public class TripControllerTest {

    /**
     * One backend serves every test in the class; it is started before the first test and stopped
     * after the last.
     */
    private static Backend backend;
    private TravelIndexActivity host;
    private final TripController controller = new TripController();

    /**
     * Captures whichever callback fires. On success error stays null, and on failure data stays
     * null.
     */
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

        /**
         * Blocks until either callback has run, then returns data. After a refusal this is null,
         * so refusal tests read error instead.
         */
        T await() {
            waitUntil(() -> data != null || error != null);
            return data;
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
        // Points the app at the backend again for this test.
        backend.connectApp();
        host = Robolectric.buildActivity(TravelIndexActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The page size is static, so a changed value would carry over into later tests; 20 is the
        // size the other tests expect.
        NetWorkLink.page_limit = 20;
        idle();
    }

    private List<String> search(int award, int score, String keywords, int type, String city, int p) {
        Result<TripTypeSearchBean> result = new Result<>();
        controller.search(award, score, keywords, type, city, p, host, result);
        List<String> names = new ArrayList<>();
        // The search result holds a list of lists, and only the first inner list is read. Each
        // place is reduced to its name.
        for (TripTypeSearchBean.DataBean.InfoBean place : result.await().data.info.get(0)) names.add(place.use_name);
        return names;
    }

    private List<String> rank(int type, String city) {
        Result<TripRankBean> result = new Result<>();
        controller.getRank(type, city, 1, host, result);
        List<String> names = new ArrayList<>();
        // Appends each place's rank to its name, so "大皇宫1" means that place is first in its own
        // city.
        for (TripRankBean.DataBean.InfoBean place : result.await().data.info) names.add(place.use_name + place.rank);
        return names;
    }

    @Test
    public void aSearchKeepsThePlacesThatMeetEveryFilterBestFirst() {
        assertEquals(List.of("卧佛寺", "素贴山双龙寺"), search(0, 0, "寺", 0, null, 1));
        assertEquals(List.of("素贴山双龙寺"), search(0, 0, null, 1, "2", 1));
        // A minimum score of 4 keeps six places, and raising it to 5 leaves two.
        assertEquals(6, search(0, 4, null, 0, null, 1).size());
        assertEquals(List.of("唐人街美食街", "芭东海滩"), search(0, 5, null, 0, null, 1));
        assertEquals(List.of("芭东海滩", "大皇宫", "卧佛寺"), search(1, 0, null, 0, null, 1));
        // Combining an award filter with a keyword can leave nothing, and the result is then an
        // empty list rather than a failure.
        assertEquals(List.of(), search(2, 0, "海滩", 0, null, 1));
    }

    @Test
    public void theRankingIsOfATypeAndCityWithEachPlacesRankInItsCity() {
        // With no city, all places of the type are listed, but each rank still counts within the
        // place's own city. Two places can therefore both be 1.
        assertEquals(List.of("芭东海滩1", "大皇宫1", "卧佛寺2", "素贴山双龙寺1"), rank(1, null));
        assertEquals(List.of("大皇宫1", "卧佛寺2"), rank(1, "1"));
        assertEquals(List.of("芭东海滩1", "普吉老城美食1"), rank(0, "3"));
    }

    @Test
    public void pagesFollowOnUntilTheyRunOut() {
        // With 4 per page the nine places split 4, 4 and 1, and page 4 comes back empty.
        NetWorkLink.page_limit = 4;
        assertEquals(List.of("唐人街美食街", "芭东海滩", "大皇宫", "卧佛寺"), search(0, 0, null, 0, null, 1));
        assertEquals(List.of("素贴山双龙寺", "清迈夜市", "乍都乍周末市场", "普吉老城美食"), search(0, 0, null, 0, null, 2));
        assertEquals(List.of("考山路酒吧街"), search(0, 0, null, 0, null, 3));
        assertEquals(List.of(), search(0, 0, null, 0, null, 4));
    }

    @Test
    public void refusalsReachTheCallerAsTheServersMessage() {
        Result<TripPlaceDetailBean> detail = new Result<>();
        controller.getDetailData("99", host, detail);
        detail.await();
        assertEquals("地点不存在", detail.error);

        // Sending a photo needs a logged-in user, so a token for user 1 is issued first. The
        // refusal then comes from the empty image path, not from the login.
        UserUtil.getInstanse().setToken(backend.issueToken("1"));
        UserUtil.getInstanse().setUserId("1");
        Result<TripPlaceEvaluateBean> photo = new Result<>();
        controller.sendPhoto("", "1", "标题", null, host, photo);
        photo.await();
        assertEquals("请选择图片", photo.error);
    }
}
