/*
 * Settings page whose only action is logging out. initData shows the bottom button, and a click
 * blanks each stored user field on the UserUtil singleton. It then posts a "logout" MessageEvent
 * on the default EventBus and closes the page.
 */
package com.qf.mika.view.personal.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.util.OnMultiClickListener;
import com.eb.baselibrary.util.UserUtil;
import com.eb.baselibrary.view.BaseActivity;
import com.qf.mika.R;
import com.qf.mika.widget.BottomButtonView;

import org.greenrobot.eventbus.EventBus;

import butterknife.BindView;

/**
 * 系统设置: logging out forgets the user here and posts "logout".
 */
public class SysSettingActivity extends BaseActivity {

    /**
     * Bound from activity_personal_list, the shared list layout that this page reuses only for its
     * bottom button.
     */
    @BindView(R.id.tvBottomBtn)
    BottomButtonView tvBottomBtn;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, SysSettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_list);
    }

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    @Override
    protected void refreshNet() {
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.sys_setting);
    }

    @Override
    protected void initData() {
        tvBottomBtn.setVisibility(View.VISIBLE);
        tvBottomBtn.setText(getString(R.string.logout));
        tvBottomBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Fields are set to empty strings, not null; SaveReceiptAddressActivity tests the
                // token with TextUtils.isEmpty, so an empty token there counts as logged out and
                // sends the user to login.
                UserUtil user = UserUtil.getInstanse();
                user.setToken("");
                user.setUserId("");
                user.setUserName("");
                user.setUserPhone("");
                user.setUserPortrait("");
                user.setUserGender("");
                user.setIMuserId("");
                // Posted after every field is cleared, so a subscriber that reads UserUtil on this
                // event already sees the logged-out values.
                EventBus.getDefault().post(new MessageEvent("logout"));
                finish();
            }
        });
        hideLoadingLayout();
    }
}
