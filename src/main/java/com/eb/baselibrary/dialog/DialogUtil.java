/*
 * Builds the app's dialogs from layouts. Prompt dialogs fill the title and message views, make
 * each button dismiss the dialog before calling the listener, and report every dismissal through
 * onDismiss. Custom dialogs inflate the caller's layout, size and place the window, and let the
 * caller bind views before showing. Layouts are inflated against a throwaway parent so their root
 * width survives; the top-to-bottom variant hands the caller's layout to a DialogFragment instead.
 */
package com.eb.baselibrary.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.eb.baselibrary.R;
import com.eb.baselibrary.view.FullTopScreenDialog;

/**
 * The app's dialogs: one- and two-button prompts, the loading indicator, bottom sheets, centred
 * custom views and the top-anchored dialog fragment.
 */
public class DialogUtil {

    /**
     * Callbacks for the prompt dialogs. A button tap leads to onDismiss as well as to confirm or
     * cancel, because the button dismisses the dialog.
     */
    public interface DialogClickLisenter {
        void confirm();

        void cancel();

        void onDismiss();
    }

    /**
     * The caller's layout and binding for showBottomToTopDialog and showViewDialog; initView runs
     * before the dialog is shown.
     */
    public interface InitDialogView {
        int getLayoutId();

        void initView(Dialog dialog, View view);

        void onDismiss();
    }

    /**
     * The equivalent contract handed to FullScreenDialogFragment by showTopToBottomDialogFragment.
     */
    public interface InitDialogFragmentView {
        int getLayoutId();

        void initView(DialogFragment dialogFragment, Dialog dialog, View view);

        void onDismiss();
    }

    /** One button; the caller shows it. */
    public static Dialog showOKDialog(Activity activity, String title, String msg, String confirmText, DialogClickLisenter listener) {
        // There is no cancel button, so only confirm and onDismiss are ever called on the
        // listener.
        Dialog dialog = new Dialog(activity, R.style.myDialogTheme);
        View view = inflate(activity, R.layout.dialog_base_ok);
        ((TextView) view.findViewById(R.id.tvDialogTitle)).setText(title);
        ((TextView) view.findViewById(R.id.tvDialogMsg)).setText(msg);
        TextView confirm = view.findViewById(R.id.tvDialogConfirm);
        confirm.setText(confirmText);
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            listener.confirm();
        });
        dialog.setOnDismissListener(d -> listener.onDismiss());
        // Passing the root's layout params keeps the width declared in the layout; see inflate.
        dialog.setContentView(view, view.getLayoutParams());
        return dialog;
    }

    public static void showDefaultDialog(Activity activity, String title, String msg, DialogClickLisenter listener) {
        // The defaults are the string resources for cancel and confirm, with cancel in color_99
        // and confirm in main_color.
        showDefaultDialog(activity, title, msg, activity.getString(R.string.cancel), activity.getString(R.string.confirm),
                activity.getResources().getColor(R.color.color_99), activity.getResources().getColor(R.color.main_color), listener);
    }

    /** Cancel and confirm buttons, shown at once. */
    public static void showDefaultDialog(Activity activity, String title, String msg, String cancelText, String confirmText,
                                         int cancelColor, int confirmColor, DialogClickLisenter listener) {
        Dialog dialog = new Dialog(activity, R.style.myDialogTheme);
        View view = inflate(activity, R.layout.dialog_base_default);
        ((TextView) view.findViewById(R.id.tvDialogTitle)).setText(title);
        ((TextView) view.findViewById(R.id.tvDialogMsg)).setText(msg);
        TextView cancel = view.findViewById(R.id.tvDialogCancel);
        cancel.setText(cancelText);
        cancel.setTextColor(cancelColor);
        cancel.setOnClickListener(v -> {
            dialog.dismiss();
            listener.cancel();
        });
        TextView confirm = view.findViewById(R.id.tvDialogConfirm);
        confirm.setText(confirmText);
        confirm.setTextColor(confirmColor);
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            listener.confirm();
        });
        dialog.setOnDismissListener(d -> listener.onDismiss());
        dialog.setContentView(view, view.getLayoutParams());
        dialog.show();
    }

    /** Creates and shows the loading indicator. */
    public static FullTopScreenDialog showLoadingViewDialog(Activity activity) {
        FullTopScreenDialog dialog = new FullTopScreenDialog(activity, R.style.myDialogTheme);
        dialog.setContentView(R.layout.dialog_base_loading);
        // Back can close the loading dialog but a touch outside cannot; the caller keeps the
        // returned dialog to dismiss it when loading ends.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /** A full-width sheet at the bottom; a tap outside closes it when cancelable. */
    public static Dialog showBottomToTopDialog(Activity activity, boolean cancelable, InitDialogView initDialogView) {
        return showCustomDialog(activity, cancelable, initDialogView, Gravity.BOTTOM, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /** A custom view in the middle of the screen. */
    public static Dialog showViewDialog(Activity activity, boolean cancelable, InitDialogView initDialogView) {
        return showCustomDialog(activity, cancelable, initDialogView, Gravity.CENTER, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private static Dialog showCustomDialog(Activity activity, boolean cancelable, InitDialogView initDialogView, int gravity, int width) {
        Dialog dialog = new Dialog(activity, R.style.myDialogTheme);
        View view = inflate(activity, initDialogView.getLayoutId());
        dialog.setContentView(view, view.getLayoutParams());
        // The same flag controls both the back key and taps outside.
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setCancelable(cancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            // Clearing the decor padding lets MATCH_PARENT reach the screen edges for the bottom
            // sheet.
            window.getDecorView().setPadding(0, 0, 0, 0);
            // The width comes from the caller (full width or wrap content); the height always
            // wraps the content.
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(gravity);
        }
        dialog.setOnDismissListener((DialogInterface d) -> initDialogView.onDismiss());
        // initView runs after setContentView, so the views are in place, and before show, so the
        // first frame is already bound.
        initDialogView.initView(dialog, view);
        dialog.show();
        return dialog;
    }

    /** The layout with its root's layout parameters (its width), which a null parent would drop. */
    private static View inflate(Activity activity, int layoutId) {
        // The FrameLayout only supplies layout params for the root; with attachToRoot false the
        // view is not added to it.
        return LayoutInflater.from(activity).inflate(layoutId, new FrameLayout(activity), false);
    }

    public static FullScreenDialogFragment showTopToBottomDialogFragment(Activity activity, FragmentManager manager, boolean cancelable,
                                                                         InitDialogFragmentView initDialogFragmentView) {
        FullScreenDialogFragment fragment = new FullScreenDialogFragment(activity, initDialogFragmentView);
        // Set before show; the tag names the fragment inside the FragmentManager.
        fragment.setCancelable(cancelable);
        fragment.show(manager, "FullScreenDialogFragment");
        return fragment;
    }
}
