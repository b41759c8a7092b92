package com.qf.mika.view.personal.address;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.eb.baselibrary.util.UserUtil;
import com.qf.mika.util.PermissionUtil;
import com.qf.mika.view.login.LoginActivity;

/**
 * Adds a delivery address from a store's cart: the add-address page, answering "add_address";
 * its map starts at the store when no location of the user is known.
 */
public class SaveReceiptAddressActivity extends AddressAddActivity {

    public static void launch(Activity activity, double lng, double lat) {
        if (TextUtils.isEmpty(UserUtil.getInstanse().getToken())) {
            LoginActivity.launch(activity);
            return;
        }
        PermissionUtil.getLocationPermission((FragmentActivity) activity, new PermissionUtil.PermissionCallBack() {
            @Override
            public void allow() {
                activity.startActivity(new Intent(activity, SaveReceiptAddressActivity.class).putExtra("lng", lng).putExtra("lat", lat));
            }

            @Override
            public void refuse() {

            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        if (saveLat == 0 && saveLng == 0) {
            saveLat = getIntent().getDoubleExtra("lat", 0);
            saveLng = getIntent().getDoubleExtra("lng", 0);
        }
    }
}
