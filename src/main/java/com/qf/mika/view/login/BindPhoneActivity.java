/*
 * Binds a phone number to the account, or replaces it, in two network steps. The get-code button
 * checks the number and asks LoginController.getSms to send a code. Confirm checks the number and
 * the code, then calls bindPhone. The area code starts at "66" and is replaced by whatever
 * PhoneAreaActivity returns through onActivityResult. A successful bind posts an EventBus
 * "reset_phone_success" message and finishes, so subscribers learn of the change without a result
 * Intent. The isReset extra only picks the title, and both modes send the same request.
 */
package com.qf.mika.view.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.http.onCallBack;
import com.eb.baselibrary.util.PhoneUtil;
import com.eb.baselibrary.view.BaseActivity;
import com.qf.mika.R;
import com.qf.mika.bean.LoginBean;
import com.qf.mika.bean.SmsCodeBean;
import com.qf.mika.http.LoginController;

import org.greenrobot.eventbus.EventBus;

/**
 * 绑定手机号（第三方登录后）或更换手机号；成功后发 reset_phone_success
 */
public class BindPhoneActivity extends BaseActivity {
    @BindView(R.id.tvAreaCode)
    TextView tvAreaCode;
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.etCode)
    EditText etCode;

    /**
     * Sent with getSms and shown with a "+" prefix. The picker overwrites it, so a picked code
     * "12" makes the label "+12".
     */
    String areaCode = "66";

    /**
     * @param isReset true 更换手机号, false 绑定手机号
     */
    public static void launch(Context context, boolean isReset) {
        // isReset is read only by setTitleText, where a missing extra counts as false and gives
        // the bind title.
        context.startActivity(new Intent(context, BindPhoneActivity.class).putExtra("isReset", isReset));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
    }

    @Override
    protected void initData() {
        tvAreaCode.setText("+" + areaCode);
    }

    @OnClick({R.id.tvAreaCode, R.id.tvGetCode, R.id.tvConfirm})
    public void onClick(View view) {
        // Spaces are stripped first, so a number typed as "081 234 5678" is checked and sent as
        // "0812345678". The get-code and confirm branches both use this cleaned value.
        String phone = etPhone.getText().toString().replace(" ", "");
        switch (view.getId()) {
            case R.id.tvAreaCode:
                // Request code 1 must match the check in onActivityResult, or the picked code is
                // ignored.
                PhoneAreaActivity.launch(this, 1);
                return;
            case R.id.tvGetCode:
                if (!PhoneUtil.isPhone(phone)) {
                    showTipToast(getString(R.string.please_input_right_phone));
                    return;
                }
                // The dialog is dismissed in both callbacks, so either outcome closes it.
                showProgressDialog();
                new LoginController().getSms(2, phone, areaCode, this, new onCallBack<SmsCodeBean>() {
                    public void onSuccess(SmsCodeBean bean) {
                        dismissProgressDialog();
                        showSuccessToast(bean.data.msg);
                    }

                    public void onFail(String message) {
                        dismissProgressDialog();
                        showErrorToast(message);
                    }
                });
                return;
            case R.id.tvConfirm:
                // The code is only trimmed here; PhoneUtil.isSixCode decides whether it is
                // accepted before any request is made.
                String code = etCode.getText().toString().trim();
                if (!PhoneUtil.isPhone(phone)) {
                    showTipToast(getString(R.string.please_input_right_phone));
                    return;
                }
                if (!PhoneUtil.isSixCode(code)) {
                    showTipToast(getString(R.string.please_input_code));
                    return;
                }
                showProgressDialog();
                new LoginController().bindPhone(phone, code, this, new onCallBack<LoginBean>() {
                    public void onSuccess(LoginBean bean) {
                        dismissProgressDialog();
                        showSuccessToast(getString(R.string.bind_success));
                        // Only the success path posts this event; a failure keeps the screen open
                        // with the error toast so the user can retry.
                        EventBus.getDefault().post(new MessageEvent("reset_phone_success"));
                        finish();
                    }

                    public void onFail(String message) {
                        dismissProgressDialog();
                        showErrorToast(message);
                    }
                });
                return;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker sets a result Intent only on an item click. Backing out therefore delivers a
        // null data, and the current area code stays.
        if (requestCode == 1 && data != null) {
            areaCode = data.getStringExtra("code");
            tvAreaCode.setText("+" + areaCode);
        }
    }

    @Override
    protected String setTitleText() {
        return getString(getIntent().getBooleanExtra("isReset", false) ? R.string.reset_phone : R.string.bind_phone);
    }

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    @Override
    protected void refreshNet() {
    }
}
