/*
 * Shows a caller-supplied layout in a dialog pinned to the top of the screen, at full width and
 * content height, sliding in with a top-to-bottom window animation. The caller passes an
 * InitDialogFragmentView, which supplies the layout id and, once the view is inflated, receives
 * the fragment, its dialog and the view to wire up. DialogFragment calls onCreateDialog before
 * onCreateView, so the window settings and the dialog already exist when the layout is inflated
 * and handed over.
 */
package com.eb.baselibrary.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.eb.baselibrary.R;
import com.eb.baselibrary.view.FullScreenDialog;

public class FullScreenDialogFragment extends DialogFragment {


    /**
     * Set only by the two-argument constructor; it stays null when the framework re-creates the
     * fragment through the empty constructor.
     */
    DialogUtil.InitDialogFragmentView initDialogView;


    /**
     * The activity argument is not stored; the dialog later takes its context from getActivity().
     */
    public FullScreenDialogFragment(Activity mActivity, DialogUtil.InitDialogFragmentView initDialogView) {
        this.initDialogView = initDialogView;

    }

    /**
     * For the framework, which re-creates a shown fragment after a rotation or a process restore.
     */
    public FullScreenDialogFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Re-created by the framework: the caller's view setup did not survive, so the dialog closes.
        if (initDialogView == null) {
            dismissAllowingStateLoss();
            return null;
        }
        View view = inflater.inflate(  initDialogView.getLayoutId(), container);
        // getDialog() is non-null here because onCreateDialog has already run.
        initDialogView.initView(this,getDialog(), view);
        return view;
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The dialog is built with myDialogTheme, and the window tweaks below are applied to that
        // instance.
        FullScreenDialog dialog = new FullScreenDialog(getActivity(), R.style.myDialogTheme);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            if (attributes != null) {
                // These edits are not lost: the later getAttributes call returns this same object,
                // so setAttributes below also applies the top gravity.
                attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                attributes.gravity = Gravity.TOP;
            }
        }


        dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim_top_to_bottom);
        // Zero decor padding lets the MATCH_PARENT width reach both screen edges instead of
        // stopping at the theme's insets.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // This call pushes the width, height and gravity set on the attributes object to the
        // window.
        window.setAttributes(attributes);
        return dialog;
    }


    @Override
    public void onStart() {

        super.onStart();
    }
}
