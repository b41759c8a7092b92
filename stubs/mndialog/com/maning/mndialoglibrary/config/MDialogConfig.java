/*
 * Stand-in for MNProgressHUD's dialog config (not served by a registry). The app builds it but
 * never shows an MNProgressHUD dialog, so the builder only keeps what it is given.
 */
package com.maning.mndialoglibrary.config;

import com.maning.mndialoglibrary.listeners.OnDialogDismissListener;

public class MDialogConfig {

    public int minWidth, minHeight, backgroundWindowColor, progressRimWidth, textSize;
    public boolean windowFullscreen, canceledOnTouchOutside, cancelable;
    public float cornerRadius, strokeWidth, progressWidth;
    public int[] padding;
    public OnDialogDismissListener onDialogDismissListener;

    public static class Builder {
        private final MDialogConfig c = new MDialogConfig();

        public Builder setMinWidthAndHeight(int width, int height) { c.minWidth = width; c.minHeight = height; return this; }
        public Builder isWindowFullscreen(boolean b) { c.windowFullscreen = b; return this; }
        public Builder isCanceledOnTouchOutside(boolean b) { c.canceledOnTouchOutside = b; return this; }
        public Builder isCancelable(boolean b) { c.cancelable = b; return this; }
        public Builder setBackgroundWindowColor(int color) { c.backgroundWindowColor = color; return this; }
        public Builder setCornerRadius(float r) { c.cornerRadius = r; return this; }
        public Builder setStrokeWidth(float w) { c.strokeWidth = w; return this; }
        public Builder setProgressWidth(float w) { c.progressWidth = w; return this; }
        public Builder setProgressRimWidth(int w) { c.progressRimWidth = w; return this; }
        public Builder setTextSize(int size) { c.textSize = size; return this; }
        public Builder setPadding(int l, int t, int r, int b) { c.padding = new int[]{l, t, r, b}; return this; }
        public Builder setOnDialogDismissListener(OnDialogDismissListener l) { c.onDialogDismissListener = l; return this; }

        public MDialogConfig build() {
            return c;
        }
    }
}
