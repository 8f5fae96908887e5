/*
 * Hides the soft keyboard for the view currently focused in an Activity.
 */
package com.taobao.quatavio.astore.buness.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class MJAstoreUtils {
    public static void closeKeyBoard(Context context) {
        if (context == null) {
            return;
        }
        // Only Activity contexts are handled; any other context returns without doing anything.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            View currentFocus = activity.getCurrentFocus();
            // Nothing focused means no keyboard to hide
            if (currentFocus == null) {
                return;
            }
            InputMethodManager imm = (InputMethodManager)
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
            imm.hideSoftInputFromWindow(currentFocus.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
