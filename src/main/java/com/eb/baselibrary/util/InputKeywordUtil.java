/*
 * Closes the soft keyboard of a field through the input method service.
 */
package com.eb.baselibrary.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class InputKeywordUtil {

    /** Hides the soft keyboard of the given field. */
    public static void hideKeyword(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The field's window token is null until the field is attached to a window.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
