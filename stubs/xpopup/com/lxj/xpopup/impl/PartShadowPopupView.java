/*
 * Stand-in for XPopup's PartShadowPopupView (the XPopup library is not served by a registry): a
 * popup that opens below its anchor view and shades the part of the screen it covers.
 */
package com.lxj.xpopup.impl;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

public class PartShadowPopupView extends BasePopupView {

    public PartShadowPopupView(Context context) {
        super(context);
        setBackgroundColor(0x66000000);
    }
}
