/*
 * Hides the soft keyboard by using the window token of the view that currently has focus in an
 * Activity; null or non-Activity contexts are ignored.
 */
package com.taobao.quatavio.astore.buy.buness.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class MJAstoreUtils {

    public static void closeKeyBoard(Context mContext){
        if(mContext!=null&& mContext instanceof Activity){
            Activity activity = (Activity) mContext;
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            View focus = activity.getCurrentFocus();
            // nothing focused means no keyboard to hide
            if (focus == null) {
                return;
            }
            // HIDE_NOT_ALWAYS leaves the keyboard open if the user explicitly forced it to show.
            imm.hideSoftInputFromWindow(focus.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
