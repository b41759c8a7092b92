/*
 * Robolectric tests for the base library's helpers: the countdown, number pickers, phone and code
 * checks, language lookup, translation over HTTP, the user preferences, the repeated-tap guard and
 * CommonAdapter's empty row. One local Backend is started for the whole class and stopped after
 * it, and only the translation test uses it. Timing cases advance the main looper by a set
 * duration instead of sleeping.
 */
package com.eb.baselibrary;

import static com.qf.mika.TestSupport.idle;
import static com.qf.mika.TestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.eb.baselibrary.util.CountDownUtil;
import com.eb.baselibrary.util.DateUtil;
import com.eb.baselibrary.util.GoogleTranslateUtil;
import com.eb.baselibrary.util.LangHelper;
import com.eb.baselibrary.util.OnMultiClickListener;
import com.eb.baselibrary.util.PhoneUtil;
import com.eb.baselibrary.util.PickerUtil;
import com.eb.baselibrary.util.UserUtil;
import com.eb.baselibrary.view.ImageSelectorActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;
import cn.carbswang.android.numberpickerview.library.NumberPickerView;

@RunWith(RobolectricTestRunner.class)
public class BaseUtilsTest {

    /**
     * Shared by every test in the class. Its requests list records each call the app sends, and
     * the translation test reads its last entry.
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

    @After
    public void tearDown() {
        idle();
    }

    @Test
    public void theCountdownTicksEachSecondAndARestartCancelsTheFirst() {
        // Collects the callbacks of both countdowns in the order they fire.
        List<String> events = new ArrayList<>();
        CountDownUtil countDown = new CountDownUtil();
        countDown.start(60, 1, new CountDownUtil.onTimerCallBack() {
            @Override
            public void onTick(long second) {
                events.add("first " + second);
            }

            @Override
            public void onFinish() {
                events.add("first done");
            }
        });
        // Starting again on the same CountDownUtil must cancel the 60 s run, so no entry starting
        // with "first" may appear.
        countDown.start(3, 1, new CountDownUtil.onTimerCallBack() {
            @Override
            public void onTick(long second) {
                events.add(String.valueOf(second));
            }

            @Override
            public void onFinish() {
                events.add("done");
            }
        });
        // Four simulated seconds cover the 3 s countdown and its finish call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        // The first entry may be 3 or 2, so only the entries after it are fixed, as 2, 1, done.
        assertEquals(Arrays.asList("2", "1", "done"), events.subList(1, events.size()));
        assertTrue(events.get(0).equals("2") || events.get(0).equals("3"));
        // getTimeString writes two-digit minutes and seconds: 75 s gives 01 and 15, and 7 s gives
        // 00 and 07. 3600 s, a full hour, gives an empty string.
        assertEquals("01分15秒", CountDownUtil.getTimeString(75, "时", "分", "秒"));
        assertEquals("00分07秒", CountDownUtil.getTimeString(7, "时", "分", "秒"));
        assertEquals("", CountDownUtil.getTimeString(3600, "时", "分", "秒"));
    }

    @Test
    public void pickersShowTheValuesAndScrollToTheDefault() {
        ImageSelectorActivity activity = Robolectric.buildActivity(ImageSelectorActivity.class).setup().get();
        // The picker is attached to a live activity's content view so it can lay out and scroll.
        NumberPickerView picker = new NumberPickerView(activity, null);
        FrameLayout root = activity.findViewById(android.R.id.content);
        root.addView(picker);

        // setPickData fills the picker first. showPickDisplayData then replaces its values with
        // the four quarter-hour labels and selects index 2, the third label.
        DateUtil.setPickData(picker, DateUtil.get31Day());
        PickerUtil.showPickDisplayData(picker, DateUtil.get15Min(), 2);
        idle();
        assertArrayEquals(new String[]{"00分", "15分", "30分", "45分"}, picker.getDisplayedValues());
        assertEquals("30分", picker.getContentByCurrValue());

        // An empty array leaves a max value of 0 and empty current content, with no exception.
        PickerUtil.showPickDisplayData(picker, new String[0], 0);
        idle();
        assertEquals(0, picker.getMaxValue());
        assertEquals("", picker.getContentByCurrValue());
        // get24Hour pads hours to two digits, and get28Day has 28 entries.
        assertEquals("09", DateUtil.get24Hour()[9]);
        assertEquals(28, DateUtil.get28Day().length);
    }

    @Test
    public void phoneAndCodeRules() {
        // Digits separated by spaces count as a phone number. A shorter number, blanks, a
        // five-digit code and a null code are all refused.
        assertTrue(PhoneUtil.isPhone("081 234 567"));
        assertFalse(PhoneUtil.isPhone("0812 345"));
        assertFalse(PhoneUtil.isPhone("  "));
        assertTrue(PhoneUtil.isSixCode("123456"));
        assertFalse(PhoneUtil.isSixCode("12345"));
        assertFalse(PhoneUtil.isSixCode(null));
    }

    @Test
    @Config(qualifiers = "th")
    public void theLanguageComesFromTheAppConfiguration() {
        // The th qualifier on this test makes getSystemLang report th.
        assertEquals("th", LangHelper.getSystemLang());
        // Locale.TAIWAN maps to CHT, and id 5 matches no language type.
        assertEquals(LangHelper.LANG_TYPE.CHT, LangHelper.LANG_TYPE.getLangType(java.util.Locale.TAIWAN));
        assertNull(LangHelper.LANG_TYPE.getLangTypeById(5));
    }

    @Test
    public void translationGoesThroughTheMappedHost() {
        // The app is pointed at the local backend before an activity is built to give the
        // translation call a context. The third string comes back unchanged, as the assertion
        // shows.
        backend.connectApp();
        Robolectric.buildActivity(ImageSelectorActivity.class).setup();
        List<String> out = new ArrayList<>();

        GoogleTranslateUtil.translate2Th(Arrays.asList("你好", "外卖", "未收录"), new GoogleTranslateUtil.GoogleTranslateCallBack() {
            @Override
            public void onSuccess(GoogleTranslateUtil.GoogleTranslateBean bean) {
                for (GoogleTranslateUtil.GoogleTranslateBean.DataBean.TranslationsBean t : bean.data.translations) {
                    out.add(t.translatedText);
                }
            }

            @Override
            public void onFail(String s) {
                out.add("fail " + s);
            }
        });
        // The callback arrives off the calling path, so the test waits until onSuccess or onFail
        // has added something.
        waitUntil(() -> !out.isEmpty());

        assertEquals(Arrays.asList("สวัสดี", "เดลิเวอรี่", "未收录"), out);
        // The last recorded request hit the translate v2 path, so the call went to the local
        // backend.
        assertEquals("/language/translate/v2", backend.requests.get(backend.requests.size() - 1).path);
    }

    @Test
    public void theSessionIsWrittenToThePreferencesFile() throws Exception {
        // The test reads the XML file straight after the setters. This means the token must
        // already be written to mika_user.xml when setToken returns.
        UserUtil.getInstanse().setToken("abc");
        UserUtil.getInstanse().setSelectAddressReceiverName("李四");
        UserUtil.getInstanse().setSelectAddressLat(13.7563);

        File file = new File(RuntimeEnvironment.getApplication().getDataDir(), "shared_prefs/mika_user.xml");
        String xml = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(xml, xml.contains(">abc<"));
        assertEquals("李四", UserUtil.getInstanse().getSelectAddressNameReceiverName());
        assertEquals(13.7563, UserUtil.getInstanse().getSelectAddressLat(), 0);
        // Values never set read back as an empty string and 0.
        assertEquals("", UserUtil.getInstanse().getUserGender());
        assertEquals(0, UserUtil.getInstanse().getLastLocationLat(), 0);
    }

    @Test
    public void aRepeatedTapIsDropped() {
        int[] taps = new int[1];
        View view = new View(RuntimeEnvironment.getApplication());
        // OnMultiClickListener drops a tap that comes too soon after the last accepted one. Two
        // taps in a row count once, and after 600 ms of looper time a third is accepted.
        view.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                taps[0]++;
            }
        });
        view.performClick();
        view.performClick();
        assertEquals(1, taps[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        assertEquals(2, taps[0]);
    }

    @Test
    public void theAdapterShowsTheEmptyRowUntilTheListFills() {
        ImageSelectorActivity activity = Robolectric.buildActivity(ImageSelectorActivity.class).setup().get();
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(recyclerView, 480, 800);
        List<String> list = new ArrayList<>();
        List<Integer> clicked = new ArrayList<>();
        // layout_empty serves as both the item row and the empty row, and convert writes each
        // string into its tvEmpty view.
        CommonAdapter<String> adapter = new CommonAdapter<String>(activity, R.layout.layout_empty, list) {
            @Override
            protected void convert(ViewHolder holder, String s, int position) {
                holder.setText(R.id.tvEmpty, s);
            }
        };
        adapter.setEmptyLayoutId(R.layout.layout_empty);
        adapter.setOnItemClickListener((view, holder, position) -> clicked.add(position));
        recyclerView.setAdapter(adapter);
        idle();
        // The list is measured and laid out by hand at 480 x 800 so child views exist to click.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 800);

        // With an empty list the adapter reports a single item, the empty row, and a tap on it
        // reaches no item listener.
        assertEquals(1, adapter.getItemCount());
        recyclerView.getChildAt(0).performClick();
        assertTrue(clicked.isEmpty());

        list.addAll(Arrays.asList("a", "b"));
        // After the list is filled, this call swaps the empty row for the two real rows. A tap on
        // the second row reports position 1.
        adapter.notifyDataSetChangedByMultiItemTypeAdapter();
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 800);
        assertEquals(2, recyclerView.getChildCount());
        assertEquals("b", ((TextView) recyclerView.getChildAt(1)).getText().toString());
        recyclerView.getChildAt(1).performClick();
        assertEquals(Arrays.asList(1), clicked);
    }
}
