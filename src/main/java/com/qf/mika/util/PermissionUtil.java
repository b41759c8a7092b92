package com.qf.mika.util;

import android.Manifest;

import androidx.fragment.app.FragmentActivity;

import com.permissionx.guolindev.PermissionX;

/**
 * Asks for the permissions a job needs, as SmsUtil does for SMS: permanently denied ones offer the
 * way to the app settings, and a partial grant counts as refusal.
 */
public class PermissionUtil {

    public interface PermissionCallBack {
        void allow();

        void refuse();
    }

    public static void getCamera_Read_WritePermission(FragmentActivity activity, PermissionCallBack callBack) {
        request(activity, callBack, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void getPhonePermission(FragmentActivity activity, PermissionCallBack callBack) {
        request(activity, callBack, Manifest.permission.CALL_PHONE);
    }

    /** Once allowed, the device's position is followed (HereLocationUtil) before the callback runs. */
    public static void getLocationPermission(FragmentActivity activity, PermissionCallBack callBack) {
        request(activity, new PermissionCallBack() {
            @Override
            public void allow() {
                HereLocationUtil.startLocation(activity);
                if (callBack != null) callBack.allow();
            }

            @Override
            public void refuse() {
                if (callBack != null) callBack.refuse();
            }
        }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private static void request(FragmentActivity activity, PermissionCallBack callBack, String... permissions) {
        PermissionX.init(activity)
                .permissions(permissions)
                .onForwardToSettings((scope, deniedList) -> scope.showForwardToSettingsDialog(deniedList,
                        "您需要去应用程序设置当中手动开启" + deniedList.toString() + "权限", "我已明白"))
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        callBack.allow();
                    } else {
                        callBack.refuse();
                    }
                });
    }
}
