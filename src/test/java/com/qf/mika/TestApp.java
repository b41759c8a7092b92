package com.qf.mika;

import com.eb.baselibrary.util.PreferenceManager;

import io.reactivex.plugins.RxJavaPlugins;

/**
 * The application under Robolectric (it takes a class named Test + the manifest's application in
 * the same package). Every test gets a new application but keeps the app's static singletons, so
 * the preferences singleton is pointed at this test's fresh preferences, and a crash in a test
 * stays a test failure.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        super.onCreate();
        // Bugly's crash handler ends the process after a crash; here that would end the test JVM
        Thread.setDefaultUncaughtExceptionHandler(before);
        new PreferenceManager(this);
        RxJavaPlugins.setScheduleHandler(TestSupport::counted);
    }
}
