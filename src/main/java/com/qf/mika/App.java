package com.qf.mika;

import com.eb.baselibrary.BaseApplication;
import com.qf.mika.util.BuglyUtil;
import com.qf.mika.util.IMUtil;

/**
 * The application: the base set-up, then the app's own start-up helpers.
 */
public class App extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        BuglyUtil.init(this);
        IMUtil.listenNewMessages();
    }
}
