package com.qf.mika;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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
}
