/*
 * Drives the login screen, where a two-page pager holds a phone-entry fragment and a code-entry
 * fragment. getCode requests an SMS code and moves the pager to the code page, and login submits a
 * phone and code. initData builds the pager, asks the server which third-party buttons to show,
 * and registers an SMS receiver that passes received codes to the code page. WeChat results are
 * posted through LoginHandler to thirdPartyLogin, while Google results arrive in onActivityResult
 * and call thirdPartyLogin directly. Each successful login posts a "login_success" EventBus event
 * and finishes the activity, and onDestroy unregisters the receiver and clears queued handler
 * messages.
 */
package com.qf.mika.view.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.donkingliang.imageselector.utils.MD5Utils;
import com.eb.baselibrary.adapter.ViewPagerAdapter;
import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.http.onCallBack;
import com.eb.baselibrary.util.CountDownUtil;
import com.eb.baselibrary.util.UserUtil;
import com.eb.baselibrary.view.BaseActivity;
import com.eb.baselibrary.widget.XViewPager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.qf.mika.R;
import com.qf.mika.bean.LoginBean;
import com.qf.mika.bean.LoginTypeBean;
import com.qf.mika.bean.SmsCodeBean;
import com.qf.mika.http.LoginController;
import com.qf.mika.util.LoginUtil;
import com.qf.mika.util.SMSReceiver;
import com.qf.mika.util.SmsUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.rlWechat)
    RelativeLayout rlWechat;
    @BindView(R.id.rlGoogle)
    RelativeLayout rlGoogle;
    @BindView(R.id.ivCheck)
    ImageView ivCheck;
    @BindView(R.id.tvService)
    TextView tvService;
    @BindView(R.id.tvPrivate)
    TextView tvPrivate;
    @BindView(R.id.llAgree)
    LinearLayout llAgree;
    @BindView(R.id.viewPager)
    XViewPager viewPager;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    /**
     * Agreement state. It starts true to match the success icon set in initData, and getCode
     * refuses to request an SMS while it is false.
     */
    boolean isCheck = true;


    LoginInputPhoneFragment loginInputPhoneFragment;
    LoginInputCodeFragment loginInputCodeFragment;
    List<Fragment> listFragment;
    List<String> listTabTitle;
    ViewPagerAdapter viewPagerAdapter;
    /**
     * Created at most once in initData, and its receiver is unregistered in onDestroy.
     */
    SmsUtil smsUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
    }


    CountDownUtil countDownUtil;

    @Override
    protected void initData() {
        // Any stored selected address id is reset to 0 before login proceeds.
        if (UserUtil.getInstanse().getSelectAddressId() != 0) {
            UserUtil.getInstanse().setSelectAddressId(0);
        }
        setDontShowTokenInvalidDialog(true);
        initViewPager();
        ivCheck.setImageDrawable(getResources().getDrawable(R.drawable.icon_success));

        hideLoadingLayout();
        getLoginType();

        // The null check keeps a repeated initData call from registering a second receiver. SMS
        // permission is requested before the receiver is registered.
        if (smsUtil == null) {
            SmsUtil.getsmsPermission(getActivity(), null);
            smsUtil = new SmsUtil();
            smsUtil.registerReceiver(getActivity(), new SMSReceiver.CallBack() {
                @Override
                public void callBack(String code) {
                    // Codes are forwarded only while page 1, the code page, is showing. A code
                    // that arrives while the phone page is showing is dropped.
                    if (viewPager.getCurrentItem() == 1) {
                        if (loginInputCodeFragment != null) {
                            loginInputCodeFragment.refreshCode(code);
                        }
                    }
                }
            });

        }


    }

    /**
     * The pager is built only once, guarded by listTabTitle being null. Page 0 is the phone
     * fragment and page 1 the code fragment, which are the indices that getCode and the SMS
     * callback rely on.
     */
    private void initViewPager() {
        if (listTabTitle == null) {
            listFragment = new ArrayList<>();
            listTabTitle = new ArrayList<>();

            listTabTitle.add("手机号");
            listTabTitle.add("验证码");
            loginInputPhoneFragment = new LoginInputPhoneFragment();
            listFragment.add(loginInputPhoneFragment);
            loginInputCodeFragment = new LoginInputCodeFragment();
            listFragment.add(loginInputCodeFragment);
            if (null == viewPagerAdapter) {
                viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), listFragment, listTabTitle);
            }
            viewPager.setAdapter(viewPagerAdapter);
            // With swiping off, pages change only through setCurrentItem in getCode. A limit of 2
            // keeps both fragments alive, so the hidden code page can still receive setData and
            // refreshCode.
            viewPager.setScroll(false);
            viewPager.setOffscreenPageLimit(2);
        }
    }

    /**
     * The buttons are only ever made visible here, for info types "2" and "4". Other types and a
     * failed request leave them as they are.
     */
    private void getLoginType() {
        LoginController loginController = new LoginController();
        loginController.getLoginType(LoginActivity.this, new onCallBack<LoginTypeBean>() {
            public void onSuccess(LoginTypeBean bean) {
                for (int i = 0; i < bean.data.info.size(); i++) {
                    if (bean.data.info.get(i).type.equals("2")) {//微信登录
                        rlWechat.setVisibility(View.VISIBLE);
                    } else if (bean.data.info.get(i).type.equals("4")) {//google登录
                        rlGoogle.setVisibility(View.VISIBLE);
                    }
                }
            }

            public void onFail(String message) {
            }
        });
    }

    @Override
    protected void refreshNet() {

    }


    @Override
    protected String setTitleText() {
        return null;
    }

    /**
     * Both third-party paths call LoginUtil.mobInit before starting. The agreement row flips
     * isCheck and swaps the check image to match the new state.
     */
    @OnClick({R.id.rlWechat, R.id.rlGoogle, R.id.llAgree, R.id.tvService, R.id.tvPrivate})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlWechat:
                LoginUtil.mobInit();
                getWeChatData();
                break;
            case R.id.rlGoogle:
                LoginUtil.mobInit();
                getGoogleData();
                break;
            case R.id.llAgree:
                isCheck = !isCheck;
                if (isCheck) {
                    ivCheck.setImageDrawable(getResources().getDrawable(R.drawable.icon_success));
                } else {
                    ivCheck.setImageDrawable(getResources().getDrawable(R.drawable.bg_oval_stroke_a8));
                }
                break;
            case R.id.tvService:
                WebViewUrlActivity.launch(getActivity(), "https://api.shop.example/appapi/page/detail?id=4&lang=zh");
                break;
            case R.id.tvPrivate:
                WebViewUrlActivity.launch(getActivity(), "https://api.shop.example/appapi/page/detail?id=5&lang=zh");
                break;
        }

    }

    /**
     * Asks for id, profile and email, then starts the sign-in screen with request code 999, which
     * is the code onActivityResult matches.
     */
    private void getGoogleData() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestId()
                .requestProfile()
                .requestEmail()
                .build();

        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(getActivity(), gso);
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, 999);

    }

    /**
     * A progress dialog is shown first. A null result map dismisses it and stops.
     */
    private void getWeChatData() {
        showProgressDialog();
        LoginUtil.wxLogin(new LoginUtil.LoginCallback() {
            @Override
            public void onComplete(int i, HashMap<String, Object> data) {
                if (data == null) {
                    dismissProgressDialog();
                    return;
                }
                for (HashMap.Entry<String, Object> entry : data.entrySet()) {
                    Object key = entry.getKey();
                    // only keys are logged; the values may hold tokens
                    System.out.println(key);
                    Log.e("login-8-31", "-------------------------" + key);


                }
                Log.e("login-8-31", "-------wechatLogin-------------- i = " + i);
                // Only result code 8 goes on. The map is sent to loginHandler, so thirdPartyLogin
                // runs on the handler's thread and reaches the activity through a weak reference.
                if (i == 8) {
                    Message message = new Message();
                    message.what = MSG_WECHAT_LOGIN;
                    message.obj = data;

                    // onDestroy sets the handler to null, so it is recreated here if a result
                    // arrives after that.
                    if (loginHandler == null) {
                        loginHandler = new LoginHandler(LoginActivity.this);
                    }
                    loginHandler.sendMessage(message);

                }

            }
        });

    }

    /**
     * On success, stores the phone in UserUtil, posts login_success and finishes the activity. On
     * failure, it only shows the server's message.
     */
    public void login(String phone, String mobileCode) {
        LoginUtil.mobInit();
        showProgressDialog();
        LoginController loginController = new LoginController();
        loginController.login(phone, mobileCode, LoginActivity.this, new onCallBack<LoginBean>() {
            public void onSuccess(LoginBean bean) {
                UserUtil.getInstanse().setUserPhone(phone);
                dismissProgressDialog();
                showSuccessToast(getResources().getString(R.string.login_success));
                EventBus.getDefault().post(new MessageEvent("login_success"));
                finish();
            }

            public void onFail(String message) {
                dismissProgressDialog();
                showErrorToast(message);
            }
        });
    }

    /**
     * Codes that LoginHandler compares against msg.what.
     */
    private final int MSG_WECHAT_LOGIN = 1;

    private final int MSG_GOOGLE_LOGIN = 2;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 carries a "code" extra, which is handed to the phone page. A null intent
        // is ignored.
        if (requestCode == 1 && data != null) {
            String code = data.getStringExtra("code");
            if (loginInputPhoneFragment != null) {
                loginInputPhoneFragment.setCode(code);
            }
        } else if (requestCode == 999) { //google 登录回调
            // getResult throws ApiException when sign-in fails. A network error shows a fixed
            // message, and any other error shows the library's name for its status code.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                Log.e("http", "account--------------->>>" + account.getEmail() + " ," + account.getAccount() + " ," + "");

                String name = account.getDisplayName();

                // Google accounts log in with platform type 8 and no avatar URL.
                thirdPartyLogin(account.getId(), name, null, 8);

            } catch (ApiException e) {
                Log.e("http", "signInResult:failed code=" + e.getStatusCode() + "  " + GoogleSignInStatusCodes.getStatusCodeString(e.getStatusCode()));
                if (e.getStatusCode() == GoogleSignInStatusCodes.NETWORK_ERROR) {
                    showErrorToast("网络异常");
                } else {
                    showErrorToast(GoogleSignInStatusCodes.getStatusCodeString(e.getStatusCode()));
                }


            }
        }
    }

    @Override
    public boolean titleBarIsGone() {
        return true;
    }


    /**
     * Unregisters the SMS receiver and drops queued handler messages, so a pending WeChat message
     * cannot start thirdPartyLogin after the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (smsUtil != null) {
            smsUtil.unregisterReceiver(getActivity());
        }

        if (countDownUtil != null) {
            countDownUtil.onDestroy();
        }

        if (loginHandler != null) {
            loginHandler.removeCallbacksAndMessages(null);
        }

        loginHandler = null;

    }

    /**
     * Does nothing but show a tip while the agreement is unchecked. After a successful request it
     * moves to page 1 and gives the phone and area code to the code fragment. It does the same on
     * a failure whose message says a code was already sent or must not be sent again, so the user
     * can still enter the existing code.
     */
    public void getCode(String phone, String areaCode) {
        if (!isCheck) {
            showTipToast("请阅读并同意服务协议及隐私政策");
            return;
        }

        showProgressDialog();
        LoginController loginController = new LoginController();
        loginController.getSms(1, phone, areaCode, LoginActivity.this, new onCallBack<SmsCodeBean>() {
            public void onSuccess(SmsCodeBean bean) {
                dismissProgressDialog();
                showSuccessToast(bean.data.msg);
                if (viewPager.getCurrentItem() != 1) {
                    viewPager.setCurrentItem(1);
                }
                loginInputCodeFragment.setData(phone, areaCode);
            }

            public void onFail(String message) {
                dismissProgressDialog();
                showErrorToast(message);

                if (message.contains("验证码为") || message.contains("请勿多次发送")) {//已获得验证码
                    if (viewPager.getCurrentItem() != 1) {
                        viewPager.setCurrentItem(1);
                    }
                    loginInputCodeFragment.setData(phone, areaCode);
                }
            }
        });
    }

    /**
     * The request is signed with an MD5 of "openid=" + id + "&type=" + type + "&" followed by a
     * fixed key string; for example, id abc with type 2 hashes "openid=abc&type=2&" plus that key.
     * On success, if the first info entry has no mobile number, BindPhoneActivity is opened before
     * login_success is posted and the activity finishes.
     */
    private void thirdPartyLogin(String openid, final String nickName, final String headImg, final int platformType) {
        Log.e("http", "-------wechatLogin--------------  ");
        showProgressDialog();
        LoginController loginController = new LoginController();
        loginController.loginByThird(openid, platformType, nickName, headImg, MD5Utils.md5("openid=" + openid + "&type=" + platformType + "&YOUR_SIGN_KEY"), this , new onCallBack<LoginBean>() {
            @Override
            public void onSuccess(LoginBean bean) {
                dismissProgressDialog();
                showSuccessToast(getResources().getString(R.string.login_success));
                if (TextUtils.isEmpty(bean.data.info.get(0).mobile)) {// 进入绑定手机号页面
                    BindPhoneActivity.launch(getActivity(), false);
                }
                EventBus.getDefault().post(new MessageEvent("login_success"));
                finish();
            }

            @Override
            public void onFail(String message) {
                dismissProgressDialog();
                showErrorToast(message);
            }
        });
    }

    /**
     * Created along with the activity, and set to null in onDestroy.
     */
    LoginHandler loginHandler = new LoginHandler(LoginActivity.this);


    /**
     * Static, holding only a weak reference, so queued messages do not keep a destroyed activity
     * alive. Messages that arrive after the activity has been collected are ignored.
     */
    static class LoginHandler extends Handler {


        WeakReference<LoginActivity> loginActivityWeakReference;

        public LoginHandler(LoginActivity loginActivity) {
            loginActivityWeakReference = new WeakReference<>(loginActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            LoginActivity loginActivity = loginActivityWeakReference.get();
            if (loginActivity != null) {
                // WeChat maps supply openid, headimgurl and nickname, and log in as platform type
                // 2. The Google branch reads id and DisplayName and logs in as type 8 with no
                // avatar.
                if (msg.what == loginActivity.MSG_WECHAT_LOGIN) {
                    HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
                    String openID = (String) map.get("openid");
                    String imgUrl = (String) map.get("headimgurl");
                    String nickName = (String) map.get("nickname");

                    loginActivity.thirdPartyLogin(openID, nickName, imgUrl, 2);

                } else if (msg.what == loginActivity.MSG_GOOGLE_LOGIN) {
                    HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
                    String googleId = (String) map.get("id");
                    String name = (String) map.get("DisplayName");


                    loginActivity.thirdPartyLogin(googleId, name, null, 8);


                }
            }
        }
    }


}
