/*
 * Stand-in for MNProgressHUD's dismiss listener (not served by a registry).
 */
package com.maning.mndialoglibrary.listeners;

public interface OnDialogDismissListener {
    void onDismiss();
}
