/*
 * Edits the nickname. The screen starts with the nick extra, and the bottom button sends the
 * trimmed text as a JSON object to PersonalController.upUserInfo. On success it stores the new
 * name in UserUtil, posts "reset_nick" and finishes. On failure it stays open with an error toast.
 */
package com.qf.mika.view.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.http.onCallBack;
import com.eb.baselibrary.util.OnMultiClickListener;
import com.eb.baselibrary.util.UserUtil;
import com.eb.baselibrary.view.BaseActivity;
import com.google.gson.Gson;
import com.qf.mika.R;
import com.qf.mika.bean.UpUserInfoBean;
import com.qf.mika.http.PersonalController;
import com.qf.mika.widget.BottomButtonView;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;

import butterknife.BindView;

/**
 * 设置昵称: saves the nickname, keeps it in UserUtil and posts "reset_nick".
 */
public class SetNickActivity extends BaseActivity {

    @BindView(R.id.etNick)
    EditText etNick;
    @BindView(R.id.tvBottomBtn)
    BottomButtonView tvBottomBtn;

    public static void launch(Context context, String nick) {
        context.startActivity(new Intent(context, SetNickActivity.class).putExtra("nick", nick));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_nick);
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
        return getString(R.string.set_nick);
    }

    @Override
    protected void initData() {
        etNick.setText(getIntent().getStringExtra("nick"));
        tvBottomBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Trimming turns an input of only spaces into an empty string, which save rejects.
                save(etNick.getText().toString().trim());
            }
        });
        hideLoadingLayout();
    }

    private void save(String nick) {
        // Empty input shows the R.string.nick tip and sends no request.
        if (TextUtils.isEmpty(nick)) {
            showTipToast(getString(R.string.nick));
            return;
        }
        showProgressDialog();
        // Gson turns the single-entry map into a body such as {"user_nickname":"Ann"} for the nick
        // Ann.
        new PersonalController().upUserInfo(new Gson().toJson(Collections.singletonMap("user_nickname", nick)), this, new onCallBack<UpUserInfoBean>() {
            @Override
            public void onSuccess(UpUserInfoBean data) {
                dismissProgressDialog();
                // UserUtil is updated before the event is posted, so a subscriber that reads the
                // name from UserUtil gets the new one.
                UserUtil.getInstanse().setUserName(nick);
                EventBus.getDefault().post(new MessageEvent("reset_nick"));
                showSuccessToast(getString(R.string.reset_success));
                finish();
            }

            @Override
            public void onFail(String errorMsg) {
                dismissProgressDialog();
                showErrorToast(errorMsg);
            }
        });
    }
}
