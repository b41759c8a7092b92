package com.eb.baselibrary;

import android.app.Application;

import com.eb.baselibrary.util.PreferenceManager;

/**
 * The application: keeps itself reachable for LangHelper and opens the "mika_user" preferences
 * that UserUtil reads.
 */
public class BaseApplication extends Application {

    public static BaseApplication baseApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        baseApplication = this;
        PreferenceManager.init(this);
    }
}
