/*
 * Checks input loosely: a phone number passes when at least nine characters remain after spaces
 * are removed, and a code passes when it is exactly six characters long, with no digit checks in
 * either.
 */
package com.eb.baselibrary.util;

import android.text.TextUtils;

public class PhoneUtil {
    public static boolean isPhone(String phoneNumber) {
        phoneNumber=phoneNumber.replace(" ","");
        if (TextUtils.isEmpty(phoneNumber)){
            return false;
        }
        if (!(phoneNumber.length()>=9)) {
            return false;
        }
        return true;
    }

    public static boolean isSixCode(String code) {
        if (TextUtils.isEmpty(code)){
            return false;
        }
        if (code.length()==6){
            return true;
        }
        return false;
    }
}
