/*
 * Shows the signed-in user's portrait, nickname, phone and gender from UserUtil and lets the user
 * change each one. Taps go through onClick. The nickname and phone rows open other screens. The
 * gender row opens a bottom picker whose choice goes to setGender. The portrait opens the gallery
 * after a permission check; the picked image comes back in onActivityResult, uploadImg uploads it,
 * and savePortrait saves the returned URL. After each successful server update the new value is
 * written back into UserUtil, and a portrait change is also broadcast on EventBus.
 */
package com.qf.mika.view.personal;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.dialog.DialogUtil;
import com.eb.baselibrary.http.onCallBack;
import com.eb.baselibrary.util.ImageUtil;
import com.eb.baselibrary.util.OnMultiClickListener;
import com.eb.baselibrary.util.SelectorImageUtil;
import com.eb.baselibrary.util.UserUtil;
import com.eb.baselibrary.view.BaseActivity;
import com.eb.baselibrary.widget.RoundImageView;
import com.qf.mika.R;
import com.qf.mika.bean.UpUserInfoBean;
import com.qf.mika.bean.UploadFileBean;
import com.qf.mika.http.FileController;
import com.qf.mika.http.PersonalController;
import com.qf.mika.util.PermissionUtil;
import com.qf.mika.util.PickViewUtil;
import com.qf.mika.view.login.BindPhoneActivity;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class PersonalInfoActivity extends BaseActivity {


    @BindView(R.id.ivPortrait)
    RoundImageView ivPortrait;
    @BindView(R.id.tvNick)
    TextView tvNick;
    @BindView(R.id.llNick)
    LinearLayout llNick;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.llPhone)
    LinearLayout llPhone;
    @BindView(R.id.tvGender)
    TextView tvGender;
    /**
     * Created on first use and then shared by setGender and savePortrait; uploadImg creates
     * fileController the same way.
     */
    PersonalController personalController;
    FileController fileController;

    /**
     * Starts the screen with a plain intent and no extras, because initData reads everything it
     * shows from UserUtil.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, PersonalInfoActivity.class));
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        ButterKnife.bind(this);
    }

    @Override
    protected void refreshNet() {

    }

    /**
     * Fills the views from the cached user rather than the network, so there is nothing to wait
     * for and the loading layout is hidden at once. Gender is kept as a string: "1" shows the man
     * label, "2" the woman label, and any other value, such as "0", the secrecy label.
     */
    @Override
    protected void initData() {
        setBarBackgroundColor(Color.parseColor("#F5F6F7"));
        hideLoadingLayout();
        ImageUtil.setImage(getActivity(), UserUtil.getInstanse().getUserPortrait(), ivPortrait, R.drawable.ic_mika_logo);
        tvPhone.setText(UserUtil.getInstanse().getUserPhone());
        tvNick.setText(UserUtil.getInstanse().getUserName());
        if (UserUtil.getInstanse().getUserGender().equals("1") ) {
            tvGender.setText(getResources().getString(R.string.man));
        } else if (UserUtil.getInstanse().getUserGender().equals("2")) {
            tvGender.setText(getResources().getString(R.string.woman));
        } else {
            tvGender.setText(getResources().getString(R.string.secrecy));
        }
    }

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    /**
     * One handler serves all four bound views, and the view id picks the action. The nickname
     * screen receives the text currently shown.
     */
    @OnClick({R.id.ivPortrait, R.id.llNick, R.id.tvGender, R.id.llPhone})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivPortrait:
                showPicDialog();
                break;
            case R.id.llNick:
                SetNickActivity.launch(getActivity(), tvNick.getText().toString());
                break;
            case R.id.tvGender:
                showGenderDialog();
                break;
            case R.id.llPhone:
                BindPhoneActivity.launch(getActivity(), true);
                break;
        }
    }

    /**
     * The gallery opens only inside allow(). refuse() is empty, so a denial leaves the screen
     * unchanged. The picked image arrives in onActivityResult.
     */
    private void showPicDialog() {
        PermissionUtil.getCamera_Read_WritePermission(getActivity(), new PermissionUtil.PermissionCallBack() {
            @Override
            public void allow() {
                SelectorImageUtil.openGallery(PersonalInfoActivity.this, 1, null);
            }

            @Override
            public void refuse() {

            }
        });
    }

    /**
     * The picker lists woman, man and secrecy in that order. The labels come from the same string
     * resources that setGender compares against, so both places must stay identical. Confirm
     * dismisses the dialog before passing the chosen label on; cancel only dismisses.
     */
    private void showGenderDialog() {
        DialogUtil.showBottomToTopDialog(getActivity(), true, new DialogUtil.InitDialogView() {
            @Override
            public int getLayoutId() {
                return R.layout.dialog_one_picker;
            }

            @Override
            public void initView(Dialog dialog, View view) {
                final NumberPickerView picker = view.findViewById(R.id.picker);
                PickViewUtil.showPickDisplayData(picker, new String[]{getResources().getString(R.string.woman), getResources().getString(R.string.man), getResources().getString(R.string.secrecy)});
                view.findViewById(R.id.tvCancel).setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View view) {
                        dialog.dismiss();
                    }
                });

                view.findViewById(R.id.tvConfirm).setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View view) {
                        dialog.dismiss();
                        setGender(picker.getContentByCurrValue());
                    }
                });

            }

            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * Maps the chosen label back to a code: man gives 1, woman 2 and anything else 0. The code is
     * sent as a one-field JSON body, for example {"sex":2} for woman.
     */
    private void setGender(String contentByCurrValue) {
        showProgressDialog();
        if (personalController == null) {
            personalController = new PersonalController();
        }
        int finalGender = 1;
        if (contentByCurrValue.equals(getResources().getString(R.string.man))) {
            finalGender = 1;
        } else if (contentByCurrValue.equals(getResources().getString(R.string.woman))) {
            finalGender = 2;
        } else {
            finalGender = 0;
        }
        String json = "{\"sex\":" + finalGender + "}";
        // finalGender is reassigned above, so the anonymous callback cannot capture it; this copy
        // is assigned once, so it can.
        int gender = finalGender;
        personalController.upUserInfo(json, PersonalInfoActivity.this, new onCallBack<UpUserInfoBean>() {
            @Override
            public void onSuccess(UpUserInfoBean bean) {
                dismissProgressDialog();
                UserUtil.getInstanse().setUserGender("" + gender);
                showSuccessToast(getResources().getString(R.string.reset_success));
                tvGender.setText(contentByCurrValue);
            }

            @Override
            public void onFail(String errorMsg) {
                dismissProgressDialog();
                showErrorToast(errorMsg);
            }
        });
    }

    /**
     * The "reset_nick" message means the cached name has changed, so the label is reloaded from
     * UserUtil rather than from the event.
     */
    @Override
    public void handlerEventMessage(MessageEvent event) {
        super.handlerEventMessage(event);
        if (event.getMessage().equals("reset_nick")) {
            tvNick.setText(UserUtil.getInstanse().getUserName());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A pick that returns no intent stops here before the result list is read.
        if (data == null) return;
        if (resultCode == RESULT_OK && requestCode == SelectorImageUtil.REQUEST_CODE) {
            // Only the first path in the returned list is uploaded.
            ArrayList<String> images = data.getStringArrayListExtra(SelectorImageUtil.SELECT_RESULT);
            uploadImg(images.get(0));
        }
    }

    /**
     * First of two requests for a new portrait. The file upload returns a URL, and savePortrait
     * stores it on the profile only if the upload succeeds. The progress dialog is dismissed
     * either by the upload failure branch here or by savePortrait's callbacks.
     */
    private void uploadImg(String path) {
        showProgressDialog();
        if (fileController == null) {
            fileController = new FileController();
        }
        fileController.uploadFile(new File(path), PersonalInfoActivity.this, new onCallBack<UploadFileBean>() {
            @Override
            public void onSuccess(final UploadFileBean bean) {
                // Uses url_all of the first item in the response's info list as the image address.
                savePortrait(bean.data.info.get(0).url_all);
            }

            @Override
            public void onFail(String errorMsg) {
                dismissProgressDialog();
                showErrorToast(errorMsg);
            }
        });
    }

    /**
     * Sends the URL as {"avatar":"<url>"}. On success it caches the URL, reloads the portrait from
     * that cache, and posts "reset_portrait" so PersonalNewFragment rebuilds its header with the
     * new image.
     */
    private void savePortrait(final String imgNet) {
        showProgressDialog();
        if (personalController == null) {
            personalController = new PersonalController();
        }
        String json = "{\"avatar\":\"" + imgNet + "\"}";
        personalController.upUserInfo(json, PersonalInfoActivity.this, new onCallBack<UpUserInfoBean>() {
            @Override
            public void onSuccess(UpUserInfoBean bean) {
                dismissProgressDialog();
                UserUtil.getInstanse().setUserPortrait(imgNet);
                showSuccessToast(getResources().getString(R.string.reset_success));
                ImageUtil.setImage(getActivity(), UserUtil.getInstanse().getUserPortrait(), ivPortrait, R.drawable.ic_mika_logo);
                EventBus.getDefault().post(new MessageEvent("reset_portrait"));
            }

            @Override
            public void onFail(String errorMsg) {
                dismissProgressDialog();
                showErrorToast(errorMsg);
            }
        });
    }
}
