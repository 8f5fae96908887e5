/*
 * Asks the input method service to show or hide the soft keyboard for a given view.
 */
package com.taobao.taopai.business.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard for an input view.
 */
public final class SoftKeyboardUtil {

    private SoftKeyboardUtil() {
    }

    public static void openKeybord(View input, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A null service or view makes the call do nothing.
        if (imm == null || input == null) {
            return;
        }
        // Focus comes first, since the keyboard is shown only for the focused view; SHOW_IMPLICIT
        // marks the request as not made explicitly by the user.
        input.requestFocus();
        imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void closeKeybord(View input, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null || input == null) {
            return;
        }
        // Hiding goes through the view's window token, so the view must be attached to a window
        // for this to have effect.
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
    }
}
