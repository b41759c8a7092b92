package com.qf.mika;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Waits for the app's HTTP round trips: runs the main looper until the condition holds.
 */
public final class TestSupport {

    /** RxJava tasks running now, such as a request on an io thread (TestApp counts them). */
    private static final AtomicInteger running = new AtomicInteger();

    private TestSupport() {
    }

    /** The task, counted while it runs. */
    static Runnable counted(Runnable task) {
        return () -> {
            running.incrementAndGet();
            try {
                task.run();
            } finally {
                running.decrementAndGet();
            }
        };
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until no request has been on its way, and the main looper has run what came back, for a while. */
    public static void settle() {
        int[] quiet = {0};
        waitUntil(() -> (quiet[0] = running.get() == 0 ? quiet[0] + 1 : 0) == 10);
    }

    public static void waitUntil(BooleanSupplier condition) {
        long end = System.nanoTime() + 15_000_000_000L;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.nanoTime() > end) fail("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Types the keyword into the page's search field and sends it with the keyboard's search key. */
    public static void search(Activity page, String keyword) {
        EditText et = page.findViewById(R.id.et);
        et.setText(keyword);
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** What each row of the list shows in the first of the text views given that it has, laid out 480 by 4000. */
    public static List<String> rows(RecyclerView list, int... ids) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            for (int id : ids) {
                TextView tv = list.getChildAt(i).findViewById(id);
                if (tv != null) {
                    texts.add(tv.getText().toString());
                    break;
                }
            }
        }
        return texts;
    }
}
