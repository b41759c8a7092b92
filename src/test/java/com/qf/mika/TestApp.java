package com.qf.mika;

import com.eb.baselibrary.util.AppManager;
import com.eb.baselibrary.util.PreferenceManager;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

/**
 * The application under Robolectric (it takes a class named Test + the manifest's application in
 * the same package). Every test gets a new application but keeps the app's static singletons, so
 * the preferences singleton is pointed at this test's fresh preferences, the screens an earlier
 * test left open are forgotten (no events, no current activity), and a crash in a test stays a
 * test failure. RxJava's tasks are counted while they run, for TestSupport.settle.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        forgetEarlierTests();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        super.onCreate();
        // Bugly's crash handler ends the process after a crash; here that would end the test JVM
        Thread.setDefaultUncaughtExceptionHandler(before);
        new PreferenceManager(this);
        RxJavaPlugins.setScheduleHandler(TestSupport::counted);
    }

    private static void forgetEarlierTests() {
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            Field stack = AppManager.class.getDeclaredField("activityStack");
            stack.setAccessible(true);
            ((List<?>) stack.get(AppManager.getAppManager())).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
