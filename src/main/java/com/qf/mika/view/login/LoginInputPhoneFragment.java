/*
 * First login step: the user picks an area code and types a number. Once the number passes
 * PhoneUtil.isPhone, the fragment asks LoginActivity.getCode to send a code.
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
 * 登录第一页：区号 + 手机号，获取验证码
 */
public class LoginInputPhoneFragment extends BaseFragment {
    @BindView(R.id.tvAreaCode)
    TextView tvAreaCode;
    @BindView(R.id.etPhone)
    EditText etPhone;

    /**
     * Default shown by initData and used until setCode replaces it.
     */
    String areaCode = "66";

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_login_input_phone;
    }

    @Override
    protected void initData() {
        tvAreaCode.setText("+" + areaCode);
    }

    /**
     * 选择区号后（LoginActivity 收到 requestCode 1 的结果）
     */
    public void setCode(String areaCode) {
        this.areaCode = areaCode;
        tvAreaCode.setText("+" + areaCode);
    }

    @OnClick({R.id.tvAreaCode, R.id.tvGetCode})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvAreaCode:
                // Started from the activity, so the picked code arrives in the activity's
                // onActivityResult and must come back here through setCode.
                PhoneAreaActivity.launch(getActivity(), 1);
                break;
            case R.id.tvGetCode:
                // Spaces are removed before the check, the same way BindPhoneActivity cleans its
                // number.
                String phone = etPhone.getText().toString().replace(" ", "");
                if (!PhoneUtil.isPhone(phone)) {
                    showTipToast(getString(R.string.please_input_right_phone));
                    return;
                }
                ((LoginActivity) getActivity()).getCode(phone, areaCode);
                break;
        }
    }
}
