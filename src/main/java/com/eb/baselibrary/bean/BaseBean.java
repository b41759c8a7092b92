/*
 * Holds a response's message, msg and ret. The accessor names cross over: getMsg and setMsg reach
 * message, getError reads msg, and getCode reads ret.
 */
package com.eb.baselibrary.bean;

import android.text.TextUtils;

public class BaseBean {

    String message;
    String msg;
    int ret;

    public String getMsg() {
        return message;
    }

    public void setMsg(String message) {
        this.message = message;
    }

    public String getError() {
        return msg;
    }

    public void setError(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return ret;
    }

    public void setCode(int ret) {
        this.ret = ret;
    }

    public String getMessage() {

        // A null or empty message falls back to ret and msg. For example, ret 500 with msg "busy"
        // gives "500 busy".
        if (TextUtils.isEmpty(this.message)){
            return ret + " " +msg;
        }else {
            return this.message;
        }
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
