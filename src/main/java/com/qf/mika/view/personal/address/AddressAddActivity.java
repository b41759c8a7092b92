/*
 * Lets a signed-in user add a new delivery address or edit an existing one, with a HERE map
 * centred on the chosen point. The static launcher sends users without a token to login and
 * otherwise opens the screen only after location permission is granted; a passed AddressBean
 * switches the form into edit mode. The form fields, the tag radio buttons and the default toggle
 * feed either addAddress or updateAddress, which both send the shared saveLat/saveLng pair. A
 * picked map location arrives as an EventBus "select_map_address" message that refills the address
 * fields and moves the camera. MapView lifecycle calls are forwarded from the matching activity
 * callbacks.
 */
package com.qf.mika.view.personal.address;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.http.onCallBack;
import com.eb.baselibrary.util.PhoneUtil;
import com.eb.baselibrary.util.UserUtil;
import com.eb.baselibrary.view.BaseActivity;
import com.google.gson.Gson;
import com.here.sdk.core.GeoCoordinates;
import com.here.sdk.core.LanguageCode;
import com.here.sdk.core.Location;
import com.here.sdk.core.engine.SDKNativeEngine;
import com.here.sdk.core.engine.SDKOptions;
import com.here.sdk.core.errors.InstantiationErrorException;
import com.here.sdk.gestures.GestureType;
import com.here.sdk.mapview.LocationIndicator;
import com.here.sdk.mapview.MapError;
import com.here.sdk.mapview.MapMeasure;
import com.here.sdk.mapview.MapScene;
import com.here.sdk.mapview.MapScheme;
import com.here.sdk.mapview.MapView;
import com.qf.mika.R;
import com.qf.mika.bean.AddAddressBean;
import com.qf.mika.bean.AddressBean;
import com.qf.mika.bean.SelectMapAddressEventBean;
import com.qf.mika.bean.UpUserInfoBean;
import com.qf.mika.http.PersonalController;
import com.qf.mika.util.HereLocationUtil;
import com.qf.mika.util.PermissionUtil;
import com.qf.mika.view.login.LoginActivity;
import com.qf.mika.widget.BottomButtonView;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加或编辑地址
 */
public class AddressAddActivity extends BaseActivity {

    @BindView(R.id.ivMapBack)
    ImageView ivMapBack;
    @BindView(R.id.tvAddressNum)
    TextView tvAddressNum;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.clLocation)
    ConstraintLayout clLocation;
    @BindView(R.id.etAddressDetail)
    EditText etAddressDetail;
    @BindView(R.id.rbHome)
    RadioButton rbHome;
    @BindView(R.id.rbSchool)
    RadioButton rbSchool;
    @BindView(R.id.rbCompany)
    RadioButton rbCompany;
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.tvBottomBtn)
    BottomButtonView tvBottomBtn;
    @BindView(R.id.tvTypeTitle)
    TextView tvTypeTitle;
    @BindView(R.id.llDef)
    LinearLayout llDef;
    @BindView(R.id.ivCheck)
    ImageView ivCheck;
    @BindView(R.id.tvDef)
    TextView tvDef;

    /**
     * Coordinates sent with every save. They are seeded from the last cached location, replaced by
     * the edited bean's coordinates or a map pick, and overwritten by each moveCamera call.
     */
    double saveLng, saveLat;
    PersonalController personalController;
    /**
     * Default-address flag, shown by initDefView, flipped by each llDef tap and sent to the server
     * as 1 or 0.
     */
    boolean isDef;
    /**
     * True only when an AddressBean came in the intent; it decides whether the bottom button
     * updates or adds.
     */
    boolean isEdit;
    /**
     * Address being edited; its id is what updateAddress sends to identify the record, so it must
     * be non-null in edit mode.
     */
    AddressBean bean;

    @BindView(R.id.map_view)
    MapView mapView;//地图

    /**
     * 跳转类
     */
    public static void launch(FragmentActivity context, AddressBean bean) {
        // Without a token the user goes to login and this screen is not opened.
        if (TextUtils.isEmpty(UserUtil.getInstanse().getToken())) {
            LoginActivity.launch(context);
            return;
        }
        // The activity starts only from allow(); refuse() does nothing, so denial just leaves the
        // caller's screen in place. A null bean puts the form in add mode.
        PermissionUtil.getLocationPermission(context, new PermissionUtil.PermissionCallBack() {
            @Override
            public void allow() {
                context.startActivity(new Intent(context, AddressAddActivity.class).putExtra("bean", bean));
            }

            @Override
            public void refuse() {

            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_add);
        ButterKnife.bind(this);
        // mapView is only set after ButterKnife.bind, so the map's onCreate must come after
        // binding.
        mapView.onCreate(savedInstanceState);
        saveLng = UserUtil.getInstanse().getLastLocationLng();
        saveLat = UserUtil.getInstanse().getLastLocationLat();
        // The scene loads asynchronously, so the indicator and camera use whatever saveLat/saveLng
        // hold when the callback runs, not necessarily these cached values.
        loadMapScene();
    }

    private void loadMapScene() {
        // Load a scene from the SDK to render the map with a map scheme.
        MapView.setPrimaryLanguage(LanguageCode.ZH_CN);
        mapView.getMapScene().loadScene(MapScheme.NORMAL_DAY, new MapScene.LoadSceneCallback() {
            @Override
            public void onLoadScene(MapError mapError) {
                // A null error means the scene loaded; only then is the pedestrian indicator
                // placed and the camera centred.
                if (mapError == null) {

                    LocationIndicator locationIndicator = new LocationIndicator();
                    locationIndicator.setLocationIndicatorStyle(LocationIndicator.IndicatorStyle.PEDESTRIAN);
                    Location location = new Location(new GeoCoordinates(saveLat, saveLng));
                    // The indicator's location carries the current time as its timestamp.
                    location.time = new Date();
                    locationIndicator.updateLocation(location);
                    mapView.addLifecycleListener(locationIndicator);

                    moveCamera(saveLat, saveLng);
                } else {
                    Log.d("loadMapScene()", "Loading map failed: mapError: " + mapError.name());
                }
            }
        });
        // Double tap and two-finger tap lose their default map actions, so those gestures do not
        // change the zoom.
        mapView.getGestures().disableDefaultAction(GestureType.DOUBLE_TAP);
        mapView.getGestures().disableDefaultAction(GestureType.TWO_FINGER_TAP);
    }

    private void initializeHERESDK() {
        Log.e("xing", "initializeHERESDK  ");
        // Set your credentials for the HERE SDK.
        String accessKeyId = "YOUR_ACCESS_KEY_ID";
        String accessKeySecret = "YOUR_ACCESS_KEY_SECRET";
        SDKOptions options = new SDKOptions(accessKeyId, accessKeySecret);
        try {
            SDKNativeEngine.makeSharedInstance(this, options);
        } catch (InstantiationErrorException e) {
            Log.e("xing", "initializeHERESDK InstantiationErrorException " + e.toString());
            throw new RuntimeException("Initialization of HERE SDK failed: " + e.error.name());
        }
    }

    @Override
    protected void initData() {

        bean = (AddressBean) getIntent().getSerializableExtra("bean");
        // The presence of the extra alone selects the mode; no other flag is passed.
        isEdit = bean != null;
        if (isEdit) {//编辑地址
            tvBottomBtn.setText(getResources().getString(R.string.confirm_reset));
            tvTypeTitle.setText(getResources().getString(R.string.edit_address));
            tvAddressNum.setText(bean.place);
            etAddressDetail.setText(bean.addr);
            etPhone.setText(bean.mobile);
            etName.setText(bean.name);
            saveLat = bean.lat;
            saveLng = bean.lng;
            isDef = bean.is_default == 1;
            initDefView();
            // The stored tag is compared with the radio buttons' visible labels; a tag that
            // matches none of them leaves no button checked.
            if (!TextUtils.isEmpty(bean.tag)) {
                if (bean.tag.equals(rbCompany.getText().toString())) {
                    rbCompany.setChecked(true);
                } else if (bean.tag.equals(rbSchool.getText().toString())) {
                    rbSchool.setChecked(true);
                } else if (bean.tag.equals(rbHome.getText().toString())) {
                    rbHome.setChecked(true);
                }
            }
        } else {//添加地址
            tvBottomBtn.setText(getResources().getString(R.string.save2));
            tvTypeTitle.setText(getResources().getString(R.string.add_address));
            // In add mode the form starts from the last cached location and its route text.
            saveLat = UserUtil.getInstanse().getLastLocationLat();
            saveLng = UserUtil.getInstanse().getLastLocationLng();
            tvAddressNum.setText(UserUtil.getInstanse().getLastLocationAddress());
            etAddressDetail.setText(UserUtil.getInstanse().getLastLocationAddressRoute());
        }
        // Each of the three text watchers re-runs setBtnStatus after every edit so the button
        // tracks the form.
        etAddressDetail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setBtnStatus();
            }
        });
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setBtnStatus();
            }
        });
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setBtnStatus();
            }
        });
        hideLoadingLayout();
        // Sets the initial button state for the prefilled values, since watchers added after
        // setText were not called for them.
        setBtnStatus();
    }

    private void initDefView() {
        if (isDef) {
            ivCheck.setImageResource(R.drawable.icon_success);
            tvDef.setTextColor(getResources().getColor(R.color.main_color));
        } else {
            ivCheck.setImageResource(R.drawable.bg_oval_stroke_a8);
            tvDef.setTextColor(getResources().getColor(R.color.color_aa));
        }
    }

    /**
     * Enables saving only when the address, detail and name are non-empty and PhoneUtil accepts
     * the phone. For example, a filled form with an empty name leaves the button disabled until a
     * name is typed.
     */
    private void setBtnStatus() {
        tvBottomBtn.setEnabled(!TextUtils.isEmpty(tvAddressNum.getText().toString()) && !TextUtils.isEmpty(etAddressDetail.getText().toString())
                && PhoneUtil.isPhone(etPhone.getText().toString()) && !TextUtils.isEmpty(etName.getText().toString()));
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


    @OnClick({R.id.ivMapBack, R.id.clLocation, R.id.tvBottomBtn, R.id.llDef})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivMapBack:
                finish();
                break;
            case R.id.clLocation:
                MapSearch5Activity.launch(getActivity());
                break;
            case R.id.tvBottomBtn:
                // The mode fixed in initData picks the server call.
                if (isEdit) {
                    updateAddress();
                } else {
                    addAddress();
                }
                break;
            case R.id.llDef:
                // Flips the flag, then redraws the check icon and text colour to match.
                isDef = !isDef;
                initDefView();
                break;
            default:
                break;
        }
    }

    private void updateAddress() {
        showProgressDialog();
        // Tag defaults to an empty string when no radio button is checked; otherwise it is the
        // matching resource string.
        String addTag = "";
        if (rbCompany.isChecked()) {
            addTag = getResources().getString(R.string.company);
        } else if (rbHome.isChecked()) {
            addTag = getResources().getString(R.string.home);
        } else if (rbSchool.isChecked()) {
            addTag = getResources().getString(R.string.school);
        }
        // The controller is created lazily on the first save and reused for later ones.
        if (personalController == null) {
            personalController = new PersonalController();
        }
        personalController.upAddAddress(bean.id, tvAddressNum.getText().toString(), etAddressDetail.getText().toString(), etName.getText().toString()
                , etPhone.getText().toString(),
                saveLng, saveLat, addTag, isDef ? 1 : 0, AddressAddActivity.this, new onCallBack<UpUserInfoBean>() {

                    @Override
                    public void onSuccess(UpUserInfoBean data) {
                        // Other screens are told to reload their address lists before this one
                        // closes.
                        EventBus.getDefault().post(new MessageEvent("refresh_address"));
                        // The close, the success toast and dismissal of the progress dialog wait
                        // 100 ms after the event is posted.
                        tvAddress.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                                showSuccessToast(getResources().getString(R.string.reset_success));
                                finish();
                            }
                        }, 100);
                    }

                    @Override
                    public void onFail(String msg) {
                        // On failure the dialog is dismissed and the screen stays open so the user
                        // can retry.
                        dismissProgressDialog();
                        showErrorToast(msg);
                    }
                });
    }

    private void addAddress() {
        showProgressDialog();
        if (personalController == null) {
            personalController = new PersonalController();
        }
        String addTag = "";
        if (rbCompany.isChecked()) {
            addTag = getResources().getString(R.string.company);
        } else if (rbHome.isChecked()) {
            addTag = getResources().getString(R.string.home);
        } else if (rbSchool.isChecked()) {
            addTag = getResources().getString(R.string.school);
        }
        personalController.addAddress(tvAddressNum.getText().toString(), etAddressDetail.getText().toString(), etName.getText().toString()
                , etPhone.getText().toString(),
                saveLng, saveLat, addTag, isDef ? 1 : 0, AddressAddActivity.this, new onCallBack<AddAddressBean>() {
                    @Override
                    public void onSuccess(AddAddressBean data) {
                        EventBus.getDefault().post(new MessageEvent("refresh_address"));

                        Gson gson = new Gson();
                        // Serialises the first returned info entry and posts it as an
                        // "add_address" event; this expects info to hold at least one entry.
                        String json = gson.toJson(data.data.info.get(0));
                        MessageEvent event = new MessageEvent("add_address");
                        event.setText(json);
                        EventBus.getDefault().post(event);


                        tvAddress.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                                showSuccessToast(getResources().getString(R.string.save_success));
                                finish();
                            }
                        }, 100);
                    }

                    @Override
                    public void onFail(String msg) {
                        dismissProgressDialog();
                        showErrorToast(msg);
                    }
                });
    }

    @Override
    public void handlerEventMessage(MessageEvent event) {
        super.handlerEventMessage(event);
        // Only "select_map_address" is handled here; other messages go just to the base class.
        if (event.getMessage().equals("select_map_address")) {
            String msg = event.getText();
            Gson gson = new Gson();

            // The event text is JSON read into SelectMapAddressEventBean, whose address, name and
            // coordinates replace the form values.
            SelectMapAddressEventBean selectBean = gson.fromJson(msg, SelectMapAddressEventBean.class);
            tvAddressNum.setText(selectBean.selectAddress);
            etAddressDetail.setText(selectBean.selectName);
            // Puts the cursor at the end of the new detail text.
            etAddressDetail.setSelection(etAddressDetail.getText().toString().length());
            saveLat = selectBean.selectLat;
            saveLng = selectBean.selectLng;
            moveCamera(saveLat, saveLng);
            // Re-evaluates the button because the address text changed outside any watcher.
            setBtnStatus();

        }
    }

    /**
     * 移动位置
     *
     * @param lat
     * @param lng
     */
    private void moveCamera(double lat, double lng) {
        // Returns when mapView has been cleared, for example after unbinding.
        if (mapView == null) {
            return;
        }

        // Center map on a specific coordinate, and zoom to a distance value.
        MapMeasure mapMeasureZoom = new MapMeasure(MapMeasure.Kind.DISTANCE, HereLocationUtil.Here_Map_Zoom);
        // Updating saveLat/saveLng here keeps the values sent on save equal to the map's centre.
        saveLat = lat;
        saveLng = lng;
        mapView.getCamera().lookAt(
                new GeoCoordinates(lat, lng), mapMeasureZoom);
    }

    @Override
    protected void onPause() {
        // The map is paused before the activity and resumed before it, mirroring the activity
        // lifecycle.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Remove the tap listener that might leak the activity if it is not removed from the map view.
        mapView.getGestures().setTapListener(null);
        // Clear any MapCamera listeners that might leak the activity if they are not removed from the map view.
        mapView.getCamera().removeListeners();
        // The map view must be the last in the list since other components may access the map view from their listener callbacks.
        mapView.onDestroy();
        // The map is destroyed before the activity's own teardown.
        super.onDestroy();
    }


    private void disposeHERESDK() {
        // Free HERE SDK resources before the application shuts down.
        SDKNativeEngine sdkNativeEngine = SDKNativeEngine.getSharedInstance();
        if (sdkNativeEngine != null) {
            sdkNativeEngine.dispose();
            // For safety reasons, we explicitly set the shared instance to null to avoid situations,
            // where a disposed instance is accidentally reused.
            SDKNativeEngine.setSharedInstance(null);
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The map writes its state into the same bundle before the activity saves its own.
        mapView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

}
