/*
 * Stand-in for XPopup (not served by a registry): the builder that sets up a custom popup view.
 */
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

public class XPopup {

    public static class Builder {
        private boolean dismissOnBackPressed = true;
        private boolean dismissOnTouchOutside = true;
        private boolean requestFocus = true;
        private View atView;
        private SimpleCallback callback;

        public Builder(Context context) {
        }

        public Builder dismissOnBackPressed(boolean dismiss) {
            this.dismissOnBackPressed = dismiss;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean dismiss) {
            this.dismissOnTouchOutside = dismiss;
            return this;
        }

        public Builder isRequestFocus(boolean requestFocus) {
            this.requestFocus = requestFocus;
            return this;
        }

        /** The popup opens below this view; without one it opens at the bottom of the screen. */
        public Builder atView(View atView) {
            this.atView = atView;
            return this;
        }

        public Builder setPopupCallback(SimpleCallback callback) {
            this.callback = callback;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.setup(atView, callback, dismissOnTouchOutside, requestFocus && dismissOnBackPressed);
            return popupView;
        }
    }
}
