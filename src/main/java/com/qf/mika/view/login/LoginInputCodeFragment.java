/*
 * Second login step: shows which number the code went to, takes a typed code or one pushed in
 * through refreshCode, and hands resend and login back to the hosting LoginActivity. Its phone and
 * area code come only from setData, so they stay null until the host calls it.
 */
package com.qf.mika.view.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.eb.baselibrary.util.PhoneUtil;
import com.eb.baselibrary.view.BaseFragment;
import com.qf.mika.R;

/**
 * 登录第二页：输入（或由短信自动填入）验证码并登录，可重新发送
 */
public class LoginInputCodeFragment extends BaseFragment {
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.etCode)
    EditText etCode;

    String phone;
    String areaCode;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_login_input_code;
    }

    @Override
    protected void initData() {
    }

    /**
     * 验证码已发往该手机号
     */
    public void setData(String phone, String areaCode) {
        this.phone = phone;
        this.areaCode = areaCode;
        // Touches a bound view, so setData only works once the fragment's views exist. The
        // code_send_to string takes the area code first, then the phone.
        tvPhone.setText(getString(R.string.code_send_to, areaCode, phone));
    }

    /**
     * 短信中读到的验证码
     */
    public void refreshCode(String code) {
        etCode.setText(code);
    }

    @OnClick({R.id.tvResend, R.id.tvLogin})
    public void onClick(View view) {
        switch (view.getId()) {
            // Resend reuses the stored number and area code. The cast requires the host to be a
            // LoginActivity.
            case R.id.tvResend:
                ((LoginActivity) getActivity()).getCode(phone, areaCode);
                break;
            case R.id.tvLogin:
                String code = etCode.getText().toString().trim();
                // A code that PhoneUtil.isSixCode rejects gets a tip toast, and no login call is
                // made.
                if (!PhoneUtil.isSixCode(code)) {
                    showTipToast(getString(R.string.please_input_code));
                    return;
                }
                ((LoginActivity) getActivity()).login(phone, code);
                break;
        }
    }
}
