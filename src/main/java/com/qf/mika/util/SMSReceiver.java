/*
 * Joins the parts of each received SMS and passes the first code of exactly six digits to the
 * callback; a message with no such code calls nothing.
 */
package com.qf.mika.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 收到短信时取出其中的 6 位验证码
 */
public class SMSReceiver extends BroadcastReceiver {

    public interface CallBack {
        void callBack(String code);
    }

    private final CallBack callBack;

    public SMSReceiver(Activity activity, CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        StringBuilder body = new StringBuilder();
        for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            body.append(message.getMessageBody());
        }
        // The lookarounds reject six digits inside a longer run: "1234567" gives no match, while
        // "code 482913." yields 482913.
        Matcher matcher = Pattern.compile("(?<!\\d)\\d{6}(?!\\d)").matcher(body);
        if (matcher.find()) {
            callBack.callBack(matcher.group());
        }
    }
}
