/*
 * Hosts three fragments stacked in one container and shown one at a time, each with a text tab in
 * llTabBar whose index matches the fragment list. onCreate builds the map view before
 * setContentView and forwards the activity lifecycle to it. initData runs after onCreate. It
 * starts location, builds the tabs and picks the starting tab, then asks for location permission,
 * sets up push and checks the version. The order tab is refreshed whenever the user switches to it
 * from another tab.
 */
package com.qf.mika;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.view.BaseActivity;
import com.here.sdk.mapview.MapView;
import com.qf.mika.push.PushUtil;
import com.qf.mika.util.AppVersionUtil;
import com.qf.mika.util.HereLocationUtil;
import com.qf.mika.util.PermissionUtil;
import com.qf.mika.view.index.IndexFragment;
import com.qf.mika.view.login.LoginActivity;
import com.qf.mika.view.order.OrderListFragment;
import com.qf.mika.view.personal.PersonalNewFragment;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;

/**
 * The launcher: the app's tabs over a bottom tab bar. It keeps the map view that the home's
 * address dialog borrows, asks for and follows the device's location, registers for push messages
 * (again after a login, for the user's tag) and checks for a newer release of the app.
 */
public class MainActivity extends BaseActivity {

    @BindView(R.id.llTabBar)
    LinearLayout llTabBar;

    private final List<Fragment> fragments = new ArrayList<>();
    /**
     * Stays -1 until the order tab is added. currentTab is -1 until the first selectTab, so the
     * first selection never triggers a refresh.
     */
    private int orderTab = -1;
    private int currentTab = -1;
    private MapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in code rather than from the layout, so each lifecycle call below is forwarded to
        // it by hand.
        mapView = new MapView(this);
        mapView.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    @Override
    public boolean titleBarIsGone() {
        return true;
    }

    @Override
    protected void refreshNet() {
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected void initData() {
        // a position already known goes with the tabs' first requests
        HereLocationUtil.startLocation(this);
        addTab(getString(R.string.tab_home), new IndexFragment());
        orderTab = addTab(getString(R.string.tab_order), new OrderListFragment());
        addTab(getString(R.string.tab_personal), new PersonalNewFragment());
        // The "isJumpOrder" extra opens the order tab; otherwise the first tab, index 0, is shown.
        selectTab(getIntent().getBooleanExtra("isJumpOrder", false) ? orderTab : 0);
        hideLoadingLayout();
        PermissionUtil.getLocationPermission(this, null);
        PushUtil.init();
        new AppVersionUtil().start();
    }

    /** Adds a tab to the bar; returns its index. */
    private int addTab(String title, Fragment fragment) {
        int index = fragments.size();
        // When the activity is re-created, the fragment manager has already restored the tab
        // fragment under the same "tab"+index tag. The restored fragment is reused so a duplicate
        // is not added to flContent.
        Fragment restored = getSupportFragmentManager().findFragmentByTag("tab" + index);
        if (restored != null) {
            fragment = restored;
        } else {
            // commitNow adds the fragment hidden at once, so selectTab can show or hide it right
            // after.
            getSupportFragmentManager().beginTransaction().add(R.id.flContent, fragment, "tab" + index).hide(fragment).commitNow();
        }
        fragments.add(fragment);
        TextView tab = (TextView) getLayoutInflater().inflate(R.layout.item_main_tab, llTabBar, false);
        tab.setText(title);
        tab.setOnClickListener(v -> selectTab(index));
        llTabBar.addView(tab);
        return index;
    }

    private void selectTab(int index) {
        // Ignores indices outside the list, such as orderTab while it is still -1.
        if (index < 0 || index >= fragments.size()) return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (i == index) transaction.show(fragments.get(i));
            else transaction.hide(fragments.get(i));
            llTabBar.getChildAt(i).setSelected(i == index);
        }
        transaction.commitNow();
        // Refreshes only on a switch: going from home (0) to orders (1) refreshes, but the first
        // selection (currentTab -1) or a repeat tap on orders does not.
        if (index == orderTab && currentTab != -1 && currentTab != index) {
            ((OrderListFragment) fragments.get(index)).refresh();
        }
        currentTab = index;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A later intent carrying the extra switches to the order tab; other intents leave the tab
        // unchanged.
        if (intent.getBooleanExtra("isJumpOrder", false)) {
            selectTab(orderTab);
        }
    }

    public MapView getMapView() {
        return mapView;
    }

    @Override
    public void handlerEventMessage(MessageEvent event) {
        super.handlerEventMessage(event);
        if (event.getMessage().equals("mainActivity_launch_login")) {
            LoginActivity.launch(this);
        } else if (event.getMessage().equals("login_success")) {
            PushUtil.init();
        }
    }

    @Override
    protected boolean isMainActivity() {
        return true;
    }

    @Override
    protected boolean getCanFinishAllActivity() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // Location is stopped and the map destroyed before super.onDestroy, while the activity is
        // still intact.
        HereLocationUtil.stopLocation(this);
        mapView.onDestroy();
        super.onDestroy();
    }
}
