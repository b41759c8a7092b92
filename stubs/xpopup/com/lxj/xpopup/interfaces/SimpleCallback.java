/*
 * Stand-in for XPopup's popup callback (the XPopup library is not served by a registry): told
 * before a popup shows and after it is dismissed. The back key closes a focused popup (see
 * XPopup.Builder.isRequestFocus); onBackPressed is there for callers to override.
 */
package com.lxj.xpopup.interfaces;

public class SimpleCallback {

    public void beforeShow() {
    }

    public void onDismiss() {
    }

    public boolean onBackPressed() {
        return false;
    }
}
