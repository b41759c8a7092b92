/*
 * Stand-in for Tencent push (TPNS, not served): the answer to a registration or tag operation.
 */
package com.tencent.android.tpush;

public interface XGIOperateCallback {

    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
